/*
 * Command-line generator: reads the inventory file if it exists, rebuilds the inventory from the
 * root directory, and writes it back to the same file.
 */
package bridevik.app.net.labmetadata;

import java.io.File;

public class
LabMetadata_Application
	{

public
LabMetadata_Application(
	String filename, 
	String root_path)
{
	LabMetadata fLabMetadata = new LabMetadata();
	fLabMetadata.read(new File(filename));
	fLabMetadata.create(root_path);
	fLabMetadata.save(new File(filename));
}

public static void
main(
	String[] args)
	{
	String filename = "LabsMetadata.xml";
	String root_path = "Laboratories";

	// With fewer than two arguments both defaults are used, and a single argument is ignored.
	if(args.length >= 2)
	{
		filename = args[0];
		root_path = args[1];
	}

	new LabMetadata_Application(filename,root_path);
	}

}
