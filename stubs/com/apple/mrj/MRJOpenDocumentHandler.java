/*
 * Stand-in for Apple's MRJ toolkit: com.apple.mrj.MRJOpenDocumentHandler, called when a
 * document is opened.
 */
package com.apple.mrj;

import java.io.File;

public interface MRJOpenDocumentHandler {

	void handleOpenFile(File f);
}
