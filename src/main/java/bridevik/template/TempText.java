/*
 * A template element that draws a piece of text with its own font, color and box flag, on top of
 * the placement, justification and frame data kept by TemplateObject. It can start from defaults,
 * from an XML element, or from keyword/value pairs read out of a TabFile up to ENDTEXT. Save and
 * Read move the same fields through the binary streams in a fixed order, and getXMLData writes the
 * attributes and children that the XML constructor reads back. BuildVisual hands the text to the
 * owning Template for final rewriting and wraps the result in a SyncText for the canvas.
 */
package bridevik.template;

import bridevik.MonthCanvas;
import bridevik.app.project.Project;
import bridevik.io.CalDataInputStream;
import bridevik.io.CalDataOutputStream;
import bridevik.ui.Drawable;
import bridevik.ui.SyncText;
import bridevik.utils.Debug;
import bridevik.utils.TabFile;
import bridevik.utils.Utils;
import bridevik.utils.xml.XMLObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.IOException;

import net.n3.nanoxml.IXMLElement;

public class TempText extends TemplateObject implements Cloneable
{
	String fTheText;
	Font   fTheFont;
	Color  fTheColor;
	boolean fBox;

	public String toString()
	{
		return new StringBuffer().append("TempText: ").append(fTheText).toString();
	}

	// Default constructor
	public TempText(Project fProject)
	{
		super(fProject);

		fTheText = "";
		fTheFont = new Font("Sanserif", Font.PLAIN, 14);
		fTheColor = Color.black;
		fBox = true;
		fClassTypeID = 3;
		// Uses the same 100x100 box at the origin and the same vJust 4 / hJust 1 defaults as the
		// template-file constructor, with no frame and rotation 0.
		Init(new Rectangle(0,0,100,100), 4, 1, false, Color.white, 1, false, Color.white, 0);
	}

	// Constructor from XML element
	public TempText(Project fProject, IXMLElement elt) throws Exception
	{
		super(fProject, elt);
		fTheText = XMLObject.readXMLString(elt, "fTheText");
		fTheText=Utils.RestoreLineBreaksFromXMLSaving(fTheText);
		// The check runs after line breaks are restored, and box, font and color are read only if
		// it passes, so a text-less element aborts construction with an exception.
		if (fTheText == null)
			throw new Exception("TempText(): Missing data");
		fBox=XMLObject.readXMLBoolean(elt,"fBox");
		// Font and color live in child elements rather than attributes, matching the layout
		// getXMLData writes.
		fTheFont=XMLObject.readXMLFont(XMLObject.findChild(elt, "fTheFont"));
		fTheColor=XMLObject.readXMLColor(XMLObject.findChild(elt, "fTheColor"));
	}

	// Constructor from template file text
	public TempText(TabFile templateFile, Project fProject) throws IOException
	{
		super(fProject);

		fTheText = "";
		fTheFont = new Font("Sanserif", Font.PLAIN, 14);
		fTheColor = Color.black;
		fBox = true;
		int vJust = 4;
		int hJust = 1;
		Rectangle textLocation = null;
		int rotation = 0;
		fClassTypeID = 3;

		String keyWord;
		// Each keyword is matched without regard to case and consumes exactly one value. An
		// unknown keyword consumes nothing, so the token after it is read as the next keyword.
		while (!(keyWord = templateFile.GetString()).equalsIgnoreCase("ENDTEXT"))
		{
			if (keyWord.equalsIgnoreCase("TEXT"))
			{
				fTheText = templateFile.GetString();
			}
			else if (keyWord.equalsIgnoreCase("FONT"))
			{
				fTheFont = templateFile.GetFont();
			}
			else if (keyWord.equalsIgnoreCase("COLOR"))
			{
				fTheColor = templateFile.GetColor();
			}
			else if (keyWord.equalsIgnoreCase("TEXTBOX"))
			{
				fBox = templateFile.GetBoolean();
			}
			else if (keyWord.equalsIgnoreCase("LOCATION"))
			{
				textLocation = templateFile.GetRect();
			}
			else if (keyWord.equalsIgnoreCase("VJUST"))
			{
				vJust = templateFile.GetInt();
			}
			else if (keyWord.equalsIgnoreCase("HJUST"))
			{
				hJust = templateFile.GetInt();
			}
		}

		// Initialize base class
		Init(textLocation, vJust, hJust, false, Color.white, 1, false, Color.white, 0);
	}

	/**
	 * Font and color are rebuilt as fresh objects, and the string is shared since Strings are
	 * immutable. The color keeps only red, green and blue, so the copy is opaque. On any failure
	 * the error is logged and null is returned.
	 */
	public Object clone(Project  fProject)
	{
		TempText  obj = null;

		try
		{
			obj = (TempText)super.clone(fProject);

			// Clone the basic data
			obj.fTheText = fTheText;
			obj.fTheFont = new Font(fTheFont.getName(), fTheFont.getStyle(), fTheFont.getSize());
			obj.fTheColor = new Color(	fTheColor.getRed(),
																fTheColor.getGreen(),
																fTheColor.getBlue());
		}
		catch (Exception e)
		{
			Debug.DebugStr("Error in TempText.clone ", e.getMessage());
		}

		return obj;
	}

	public Object clone()
	{
		try
		{
			TempText  obj;

			obj = (TempText)super.clone();

			obj.fTheText = fTheText;
			// GetFont and GetColor already return newly built objects, so no extra copy is needed.
			obj.fTheFont = GetFont();
			obj.fTheColor = GetColor();

			return obj;
		}
		catch (Exception e)
		{
			Debug.DebugStr("Error in TemplateText.clone ", e.getMessage());
			e.printStackTrace();
		}

		return null;
	}

	public final String GetText()
	{
		return fTheText;
	}

	public final void SetText(String theText)
	{
		fTheText = theText;
	}

	/**
	 * Returns a new Font built from name, style and size; other attributes of the stored font are
	 * not carried over.
	 */
	public final Font GetFont()
	{
		return new Font(fTheFont.getName(), fTheFont.getStyle(), fTheFont.getSize());
	}

	public final void SetFont(Font theFont)
	{
		fTheFont = theFont;
	}

	public final Color GetColor()
	{
		return new Color(fTheColor.getRed(),fTheColor.getGreen(),fTheColor.getBlue());
	}

	public final void SetColor(Color theColor)
	{
		fTheColor = theColor;
	}

	public final void Save(CalDataOutputStream stream, Template theTemplate) throws IOException
	{
		// Superclass data goes first, then text, font, color and box; Read must consume them in
		// exactly this order.
		super.Save(stream, theTemplate);

		stream.writeUTF(fTheText);
		stream.writeFont(fTheFont);
		stream.writeColor(fTheColor);
		stream.writeBoolean(fBox);
	}

	public final void Read(CalDataInputStream stream, int version) throws IOException
	{
		// Every version takes the default branch, so all versions share one layout.
		switch (version)
		{
			default:
				super.Read(stream, version);
				fTheText = stream.readUTF();
				fTheFont = stream.readFont();
				fTheColor = stream.readColor();
				fBox = stream.readBoolean();
				break;
		}
	}

	public final Drawable BuildVisual(MonthCanvas theCanvas, Template theTemplate)
	{
		// Only the rewritten copy is drawn; fTheText itself keeps the unprocessed text, and the
		// SyncText receives this object as its back-reference.
		String finalText = theTemplate.FinilizeText(fTheText);
		return(new SyncText(finalText, fTheFont, fTheColor, fLocation, fvJust, fhJust, theCanvas, fFrame, fFrameWidth, fFrameColor, fBackground, fBgColor, this));
	}

	/*
	 * Accessor function
	 */
	public final Object GetClipBoardRepresentation()
	{
		return fTheText;
	}

	// XML related stuff

	public String getXMLType()
	{
		return(XMLType);
	}

	public static final String XMLType = "TempText";

	protected void getXMLData(IXMLElement elt)
	{
		// Line breaks are encoded before storing the text as an attribute, and the XML constructor
		// reverses this with RestoreLineBreaksFromXMLSaving.
		elt.setAttribute("fTheText", String.valueOf(Utils.ReplaceLineBreaksForXMLSaving(fTheText)));
		elt.addChild(XMLObject.getXMLFont("fTheFont", fTheFont));
		elt.addChild(XMLObject.getXMLColor("fTheColor", fTheColor));
		elt.setAttribute("fBox",fBox?"true":"false");
	}
}
