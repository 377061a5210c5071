/*
 * Stand-in for Apple's MRJ toolkit: com.apple.mrj.MRJOpenApplicationHandler, called when the
 * application is opened.
 */
package com.apple.mrj;

public interface MRJOpenApplicationHandler {

	void handleOpenApplication();
}
