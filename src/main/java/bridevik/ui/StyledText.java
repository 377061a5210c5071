/*
 * Holds a text with its own copies of a font and a color, and can substitute tokens in the text in
 * place.
 */
package bridevik.ui;

import bridevik.utils.Utils;

import java.awt.Color;
import java.awt.Font;

public class StyledText {

	String fTheText;
	Font fTheFont;
	Color fTheColor;
	
	public StyledText(String theText, Font theFont, Color theColor) {
		super();
		
		fTheText = new String(theText);
		
		fTheFont = new Font(theFont.getName(), theFont.getStyle(), theFont.getSize());
		fTheColor = new Color(theColor.getRGB(), true);
	}

	public StyledText(StyledText theStyledText) {
		this(theStyledText.GetText(), theStyledText.GetFont(), theStyledText.GetColor());
	}

	public void SetText(String theText){
		fTheText = theText;
	}
	
	/**
	 * Params are token/replacement pairs passed to Utils.ReplaceAll in order, so each pair sees
	 * the text the earlier pairs produced. The length must be even, or reading the last partner
	 * fails.
	 */
	public void ParamText(String[] params){
		for(int i = 0; i < params.length; i+=2){
			fTheText = Utils.ReplaceAll(fTheText, params[i], params[i+1]);
		}
	}
	
	public String GetText(){
		return fTheText;
	}
		
	public Font GetFont(){
		return fTheFont;
	}
	
	public Color GetColor(){
		return fTheColor;
	}
}
