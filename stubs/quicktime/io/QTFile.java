/*
 * Stand-in for QuickTime for Java: quicktime.io.QTFile, a file as QuickTime names it.
 */
package quicktime.io;

import java.io.File;

public class QTFile extends File {

	public QTFile(File f) {
		super(f.getPath());
	}
}
