/*
 * Reads one binary object record. The leading class ID picks which TemplateObject subclass to
 * create, and that object then reads its remaining fields from the stream. An unknown ID yields
 * null after only the ID is consumed.
 */
package bridevik.template;

import bridevik.app.project.Project;
import bridevik.io.CalDataInputStream;

import java.io.IOException;

public class TemplateObjectReader
{
	public TemplateObject Read( CalDataInputStream stream, int version, Project fProject ) throws IOException
	{
		int     id = stream.readInt();
		TemplateObject  theObject = null;
		switch ( id )
		{
			case TemplateObject.RECT:
				theObject = new TemplateObject( fProject );
				// The ID is set explicitly because Read does not restore it.
				theObject.SetClassID( TemplateObject.RECT );
				break;

			case TemplateObject.IMAGE:
				theObject = TemplateImage.factoryMethod( fProject );
				theObject.SetClassID( TemplateObject.IMAGE );
				break;

			case TemplateObject.TEXT:
				theObject = new TempText (fProject );
				theObject.SetClassID( TemplateObject.TEXT );
				break;

			case TemplateObject.IMAGEHOLDER:
				theObject = new TemplateImageHolder( fProject );
				theObject.SetClassID( TemplateObject.IMAGEHOLDER );
				break;
			default:
				break;
		}
		if ( theObject != null )
			theObject.Read( stream, version );
		return theObject;
	}
}
