/*
 * Applies a font, color, text and justification to one text object and can restore four earlier
 * values, which the caller supplies rather than the command reading them. DoIt and UndoIt each set
 * all four and then ask the canvas for a partial update of that object with the argument 3.
 */
package bridevik.app.commands;

import bridevik.MonthCanvas;
import bridevik.app.project.ProjectWindow;
import bridevik.template.TempText;
import bridevik.template.TemplateObject;

import java.awt.Color;
import java.awt.Font;

public class TextSettingsCommand extends Command {

	MonthCanvas fTheCanvas;
	TempText    fTheTemplateObject;
	Color		fOldColor;
	Font		fOldFont;
	String		fOldText;
	int 		fOldJust;
	Color		fColor; // text color
	Font		fFont;
	String		fText; // text
	int 		fJust; // Justification
	
	
	protected String getName() {
		return "TextSettingsCommand";
	}
	
	public TextSettingsCommand(ProjectWindow theWindow, MonthCanvas theCanvas, TemplateObject theTemplateObject, 
                             Font oldFont, Color oldColor, String oldText, int oldJust,
                             Font  font,   Color color,   String text, int just) {
		super(theWindow);
		
		fTheCanvas   = theCanvas;
		// The cast throws ClassCastException at construction if the object is not a TempText.
		fTheTemplateObject = (TempText)theTemplateObject;
		
		// Undo restores exactly these caller-given values, so they must be what the object held
		// before DoIt.
		fOldColor  = oldColor;
		fOldFont   = oldFont;
		fOldText   = oldText;
		fOldJust   = oldJust;
		
		fColor     = color;
		fFont      = font;
		fText      = text;
		fJust      = just;
		
		fUndoString = "Undo Text Settings";
	}

	/**
	 * Object references are cleared, while the two int justifications remain.
	 */
	public void Commit() {
		fTheCanvas = null;
		fTheTemplateObject = null;
		
		fOldColor = null;
		fOldFont = null;
		fOldText = null;
		
		fColor = null;
		fFont = null;
		fText = null;
		
		super.Commit();
	}

	public void DoIt() {
		fTheTemplateObject.SetFont(fFont);
		fTheTemplateObject.SetColor(fColor);
		fTheTemplateObject.SetText(fText);
		fTheTemplateObject.SetJust(fJust);
	
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);
		
		super.DoIt();
	}
	
	public void UndoIt() {
		
		fTheTemplateObject.SetFont(fOldFont);
		fTheTemplateObject.SetColor(fOldColor);
		fTheTemplateObject.SetText(fOldText);
		fTheTemplateObject.SetJust(fOldJust);
		
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);
		
		super.UndoIt();
	}
		
}
