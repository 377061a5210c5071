/*
 * Stand-in for Apple's Cocoa Java bridge: com.apple.cocoa.foundation.NSDictionary, a Foundation
 * dictionary. There is no Cocoa here, so none is made.
 */
package com.apple.cocoa.foundation;

import java.util.Enumeration;

public class NSDictionary {

	private NSDictionary() {
	}

	public Enumeration keyEnumerator() {
		throw new UnsatisfiedLinkError("Cocoa is not available");
	}

	public Object objectForKey(Object key) {
		throw new UnsatisfiedLinkError("Cocoa is not available");
	}
}
