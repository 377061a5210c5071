/*
 * Holds one cover design: two image paths plus rectangles, fonts and colors for the name, date and
 * photographer text. BuildCovers reads a fixed number of these from a tab-separated data file
 * chosen by orientation, reading fields in a fixed order. Every rectangle is shifted by an offset
 * that depends on orientation. The constructor prefixes both image names with the cover page
 * folder.
 */
package bridevik.cs;

import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.TabFile;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Covers {
	
	public String		fThumbNail;			//	Thumbnail of the full Image
	public String		fCoverImage;		//	Full Image	
	public Rectangle	fCoverLoacation;
	public Rectangle	fCustomeImageLoacation;
	public Rectangle	fNameLoacation;
	public Font			fNameFont;
	public Color		fNameColor;
	public Rectangle	fDateLoacation;
	public Font			fDateFont;
	public Color		fDateColor;
	public Rectangle	fPhotgrapherInfoLoacation;
	public Font			fPhogFont;
	public Color		fPhogColor;
	
	public Covers(String	thumbNail, String coverImage, Rectangle coverLoacation, Rectangle customeImageLoacation,
			Rectangle nameLoacation, Font nameFont, Color nameColor, Rectangle dateLoacation,
			Font dateFont, Color dateColor, Rectangle photgrapherInfoLoacation, Font phogFont,
			Color phogColor){
		// Stored paths are the folder string joined directly to the file name, so the folder value
		// must already end with a separator.
		fThumbNail = Environment.fCoverPageFolder + thumbNail;
		fCoverImage = Environment.fCoverPageFolder + coverImage;
		fCoverLoacation = coverLoacation;
		fCustomeImageLoacation = customeImageLoacation;
		fNameLoacation = nameLoacation;
		fNameFont = nameFont;
		fNameColor = nameColor;
		fDateLoacation = dateLoacation;
		fDateFont = dateFont;
		fDateColor = dateColor;
		fPhotgrapherInfoLoacation = photgrapherInfoLoacation;
		fPhogFont = phogFont;
		fPhogColor = phogColor;
	}
	
	public static Covers[]		BuildCovers(boolean	portrait) {
		// Exactly 11 records are read. Slots not filled before a read error remain null in the
		// returned array.
		final int			kNumOfCovers = 11;
		Covers[]			theCovers = new Covers[kNumOfCovers];
		String				fileName = Environment.fDataFolder + (portrait ? "coversp.txt" : "coversl.txt");
		// Portrait rectangles move 612 along x, landscape ones move 612 along y. For example, a
		// portrait rect at (10, 20) becomes (622, 20).
		int					deltaX = portrait ? 612 : 0;
		int					deltaY = portrait ? 0 : 612;
		try {
			TabFile	coversFile = new TabFile(fileName);
			try {
			for (int i=0; i<kNumOfCovers; i++) {
				// The skip counts step over fields between the values used. They must match the
				// column layout of both data files, or every later read lands on the wrong field.
				coversFile.SkipStrings(3);
				String 		coverImage = coversFile.GetString();
				coversFile.SkipStrings(1);
				String 		thumbNail = coversFile.GetString();
				coversFile.SkipStrings(1);
				Rectangle 	coverLoacation = coversFile.GetRect();
				// translate changes the Rectangle returned by GetRect in place before it is stored
				// in the cover.
				coverLoacation.translate(deltaX, deltaY);
				coversFile.SkipStrings(3);
				Rectangle 	customeImageLoacation = coversFile.GetRect();
				customeImageLoacation.translate(deltaX, deltaY);
				coversFile.SkipStrings(5);
				Font 	nameFont = coversFile.GetFont();
				coversFile.SkipStrings(1);
				Color 	nameColor = coversFile.GetColor();
				coversFile.SkipStrings(1);
				Rectangle 	nameLoacation = coversFile.GetRect();
				nameLoacation.translate(deltaX, deltaY);
				coversFile.SkipStrings(5);
				Font 	dateFont = coversFile.GetFont();
				coversFile.SkipStrings(1);
				Color 	dateColor = coversFile.GetColor();
				coversFile.SkipStrings(1);
				Rectangle 	dateLoacation = coversFile.GetRect();
				dateLoacation.translate(deltaX, deltaY);
				coversFile.SkipStrings(5);
				Font 	phogFont = coversFile.GetFont();
				coversFile.SkipStrings(1);
				Color 	phogColor = coversFile.GetColor();
				coversFile.SkipStrings(1);
				Rectangle 	photgrapherInfoLoacation = coversFile.GetRect();
				photgrapherInfoLoacation.translate(deltaX, deltaY);
				coversFile.SkipStrings(2);
				// The file gives the cover image before the thumbnail, but the constructor takes
				// the thumbnail first, so the arguments are passed in swapped order here.
				Covers theCover = new Covers(thumbNail, coverImage, coverLoacation, customeImageLoacation,
						nameLoacation, nameFont, nameColor, dateLoacation, dateFont, dateColor,
						photgrapherInfoLoacation, phogFont, phogColor);
				theCovers[i] = theCover;
			}
			} finally {
				// The file is closed whether the loop finishes or a read throws. The exception
				// then reaches the catch blocks below.
				coversFile.close();
			}
			return theCovers;
		}
		catch (FileNotFoundException e) {
			Debug.DebugStr("Cant find Cover file");
		}
		catch (IOException e) {
			Debug.DebugStr("Error reading Cover file" + e.getMessage());
		}
		return theCovers;
	}
}
