/*
 * Stand-in for Apple's MRJ toolkit: com.apple.mrj.MRJAboutHandler, called when About is chosen
 * in the application menu.
 */
package com.apple.mrj;

public interface MRJAboutHandler {

	void handleAbout();
}
