/*
 * Runs the block package layout on six fixed package definitions against a 576 by 720 page and
 * previews each result. A FormatPricing is filled first from rows of width, height and price; each
 * package then gets its own PackageDescription, pre-parser, spacing and driver, and any solution
 * returned is shown in its own preview frame and described with that pricing under the "8 x 10
 * Packages" category.
 */
package bridevik.utils.testing;

import bridevik.app.output.packages.BlockPackageLayoutDriver;
import bridevik.app.output.packages.BlockPackagePreParser;
import bridevik.app.output.packages.FormatPricing;
import bridevik.app.output.packages.PackageBase;
import bridevik.app.output.packages.PackageDescription;
import bridevik.app.output.packages.PackageLayoutDriver;
import bridevik.app.output.packages.PackageLayoutPreviewFrame;
import bridevik.app.output.packages.PackageLayoutSolution;
import bridevik.app.output.packages.PackagePreParser;
import bridevik.app.output.packages.spacing.BlockPackageLayoutSpacing;
import bridevik.app.output.packages.spacing.PackageLayoutSpacing;

import java.awt.Dimension;
import java.util.Vector;

public class TestWriteOutputDialog {

	private static final int spacing = 7;

	/**
	 * Each inner array is one package listing one or two input groups; the constructor loop lays
	 * out all six rows in order.
	 */
	private static final PackageBase.InputGroup fPackages[][] = { {
		new PackageBase.InputGroup(	8, 252, 180)
		},{
		new PackageBase.InputGroup(	2, 504, 360)
		},{
		new PackageBase.InputGroup(	1, 504, 360),
		new PackageBase.InputGroup(	4, 252, 180) }
		,{
		new PackageBase.InputGroup(	1, 504, 360),
		new PackageBase.InputGroup(	2, 288, 360) }
		,{
		new PackageBase.InputGroup(	4, 288, 360)
		},{
		new PackageBase.InputGroup(	2, 288, 360),
		new PackageBase.InputGroup(	4, 252, 180)	},

	} ;

	public TestWriteOutputDialog() {

		// make up a pricing scheme
		FormatPricing fFormatPricing = new FormatPricing();

		int fpricing[][] = {
			{ 180, 252, 50},           
			{ 576, 576, 215},          
			{ 1152, 1440, 2500},       

			{ 216, 360, 50},         	
			{ 576, 720, 225},        	
			{ 1440, 1440, 3000},     	

			{ 288, 360, 50},         	
			{ 576, 864, 259},        	
			{ 1440, 1728, 3500},     	

			{ 288, 432, 50},        	
			{ 720, 720, 395},        	
			{ 1440, 2160, 4000},     	

			{ 360, 360, 90},        	
			{ 792, 1008, 595},       	
			{ 1728, 2160, 4500},     	

			{ 360, 504, 125},        	
			{ 864, 1296, 995},       	
			{ 1728, 2592, 5000},     	

			{ 2160, 2880, 8900},		
			{ 2880, 2880, 9900}
		};     
		
		// Each row becomes a Dimension of its first two values priced at the third, e.g. {576,
		// 720, 225} prices 576 by 720 at 225.
		for (int i = 0; i < fpricing.length; ++i) {
			int[] fp = fpricing[i];
			Dimension d = new Dimension(fp[0], fp[1]);
			int price = fp[2];
			fFormatPricing.addPrice(d, price);
		}

		String fFormatCategory = "8 x 10 Packages";

		Dimension page_size = new Dimension(576, 720);

		for (int i = 0; i < fPackages.length; ++i) {
			// collect garbage between layout runs
			if (i > 0)
				System.gc();

			PackageBase.InputGroup[] fPackage = fPackages[i];
			int min_spacing = 0, max_page_count = -1;
			PackageDescription fPackageDescription =
				new PackageDescription(page_size, fPackage, min_spacing, max_page_count);

			// Fresh pre-parser, spacing and driver instances per run, so no layout object is
			// reused between packages.
			PackagePreParser fPackagePreParser = new BlockPackagePreParser();
			PackageLayoutSpacing fPackageLayoutSpacing = new BlockPackageLayoutSpacing();

			// get a package solution and preview it
			PackageLayoutDriver down = new BlockPackageLayoutDriver(fPackagePreParser);

			PackageLayoutSolution result = down.doLayout(fPackageDescription, fPackageLayoutSpacing);
			// A null solution skips the preview and description for that package, and the loop
			// moves on to the next.
			if (result != null) {

				// The preview frame takes a vector of solutions; here it holds only this run's
				// result.
				Vector v2 = new Vector();
				v2.add(result);
				new PackageLayoutPreviewFrame(
					fPackageDescription.getName(),
					page_size,
					result.getPackageLayoutInput().getElements(),
					v2);

				result.describe(fFormatPricing, "8 x 10 Packages");

			}

		} // for
	}

}
