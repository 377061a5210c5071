/*
 * Stand-in for Apple's MRJ toolkit: com.apple.mrj.MRJQuitHandler, called when Quit is chosen
 * in the application menu.
 */
package com.apple.mrj;

public interface MRJQuitHandler {

	void handleQuit();
}
