/*
 * Stand-in for Apple's MRJ toolkit: com.apple.mrj.MRJPrintDocumentHandler, called when a
 * document is to be printed.
 */
package com.apple.mrj;

import java.io.File;

public interface MRJPrintDocumentHandler {

	void handlePrintFile(File f);
}
