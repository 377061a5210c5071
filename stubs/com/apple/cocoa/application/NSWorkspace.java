/*
 * Stand-in for Apple's Cocoa Java bridge: com.apple.cocoa.application.NSWorkspace, which opens
 * files and addresses in their applications. There is no Cocoa here.
 */
package com.apple.cocoa.application;

import java.net.URL;

import com.apple.cocoa.foundation.NSDictionary;

public class NSWorkspace {

	private NSWorkspace() {
	}

	public static NSWorkspace sharedWorkspace() {
		throw new UnsatisfiedLinkError("Cocoa is not available");
	}

	/** Facts about the active application. */
	public NSDictionary activeApplication() {
		throw new UnsatisfiedLinkError("Cocoa is not available");
	}

	public boolean openFile(String fileName, String appName, boolean deactivate) {
		throw new UnsatisfiedLinkError("Cocoa is not available");
	}

	/** The application that opens fileName. */
	public String applicationForFile(String fileName) {
		throw new UnsatisfiedLinkError("Cocoa is not available");
	}

	public boolean openURL(URL url) {
		throw new UnsatisfiedLinkError("Cocoa is not available");
	}
}
