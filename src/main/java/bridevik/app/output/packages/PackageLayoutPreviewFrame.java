/*
 * Window that wraps a PackageLayoutPreview, sizes itself to fit it, takes its title from the given
 * name and appears as soon as it is built.
 */
package bridevik.app.output.packages;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JFrame;

public class PackageLayoutPreviewFrame extends JFrame {
	public PackageLayoutPreviewFrame( String name, Dimension fPageSize, Vector objects, Vector solutions ) {
		super();
		
		PackageLayoutPreview fPackageLayoutPreview = new PackageLayoutPreview( fPageSize, objects, solutions );
		
		Container cp = getContentPane();
		cp.add("Center",fPackageLayoutPreview);
		
		// Sizes the frame to the preview's preferred size before the frame is shown.
		pack();
		
		setTitle(new StringBuffer("Preview: ").append( name ).toString());
		addWindowListener(new PackageLayoutPreviewFrameCloseListener(this));
		
		show();
	}
}
