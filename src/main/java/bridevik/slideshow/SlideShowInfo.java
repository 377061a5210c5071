/*
 * Holds one bundle of slide show settings (auto play, looping, label display with its font, color
 * and position, images per screen, frame width, sound, transition speed and transition effect) as
 * public fields with defaults. Values can be set all at once through the full constructor or
 * SetSlideShowInfo, read through the accessors, and copied with clone, which gives the copy its
 * own font and color objects. setXML writes the settings onto a NanoXML element and readXML reads
 * them back under the same names. The static factory builds a SlideShow from the settings a
 * Project holds.
 */
package bridevik.slideshow;

import bridevik.app.project.Project;
import bridevik.utils.xml.XMLObject;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JFrame;

import net.n3.nanoxml.IXMLElement;

/**
 * This class contains all the slide show information object. 
 * Mainly used to store all the default transition values.
 */

public class SlideShowInfo implements Cloneable {
	/**
	 * Label position codes 1 to 7, stored in fSlideShowLableLocation; there is no code for a
	 * center-left or center-right position.
	 */
	public static final int kTopLeft = 1;
	public static final int kTopCenter = 2;
	public static final int kTopRight = 3;
	public static final int kCenterCenter = 4;
	public static final int kBottomLeft = 5;
	public static final int kBottomCenter = 6;
	public static final int kBottomRight = 7;

	// fields
	public int fSlideShowAutoPlay = -1;
	public boolean fSlideShowLoop = true;
	public boolean fSlideShowShowLabel = true;
	/**
	 * The default label is 14-point plain Serif; clone rebuilds a font from just its name, style
	 * and size.
	 */
	public Font fSlideShowLableFont = new Font("Serif", Font.PLAIN, 14);
	/**
	 * The default label color is RGB 51, 255, 51; clone copies only the red, green and blue
	 * components, so a copied color is fully opaque.
	 */
	public Color fSlideShowLableColor = new Color(51, 255, 51);
	public int fSlideShowLableLocation = kBottomLeft;
	public int fSlideShowImagesPerScreen = 1;
	public int fSlideShowFrameWidth = 0;
	public boolean fSlideShowPlaySound = false;
	/**
	 * A speed index for GetTranstionSpeedMili; the default of 1 equals
	 * TransitionEffects.kSpeedAvrage and gives 1000 ms.
	 */
	public int fSlideShowSpeed = 1;
	/**
	 * One of the TransitionEffects effect codes kNone to kFold; DrawTransition draws any other
	 * value with no effect.
	 */
	public int fSlideShowEffect = TransitionEffects.kNone; // none..... more

	public SlideShowInfo() {
		super();
	}

	/**
	 * Delegates to SetSlideShowInfo so both paths assign the fields the same way; note that the
	 * effect argument comes before the speed argument.
	 */
	public SlideShowInfo(int aSlideShowAutoPlay, boolean aSlideShowLoop,
			boolean aSlideShowShowLabel, Font aSlideShowLableFont,
			Color aSlideShowLableColor, int aSlideShowLableLocation,
			int aImagesPerScreen, int aSlideShowFrameWidth,
			boolean aSlideShowPlaySound,int aSlideShowEffect, int aSlideShowSpeed 
		) {
		super();
		this.SetSlideShowInfo(aSlideShowAutoPlay, aSlideShowLoop, aSlideShowShowLabel,
				aSlideShowLableFont, aSlideShowLableColor,
				aSlideShowLableLocation, aImagesPerScreen, aSlideShowFrameWidth,
				aSlideShowPlaySound,aSlideShowEffect,aSlideShowSpeed);
	}


	/**
	 * Overwrites every field from the arguments; the font and color references are stored as
	 * given, so the caller's objects become shared with this instance.
	 */
	public void SetSlideShowInfo(int aSlideShowAutoPlay,
			boolean aSlideShowLoop, boolean aSlideShowShowLabel,
			Font aSlideShowLableFont, Color aSlideShowLableColor,
			int aSlideShowLableLocation, int aImagesPerScreen,
			int aSlideShowFrameWidth, boolean aSlideShowPlaySound,
			int aSlideShowEffect, int aSlideShowSpeed) {
		this.fSlideShowAutoPlay = aSlideShowAutoPlay;
		this.fSlideShowLoop = aSlideShowLoop;
		this.fSlideShowShowLabel = aSlideShowShowLabel;
		this.fSlideShowLableFont = aSlideShowLableFont;
		this.fSlideShowLableColor = aSlideShowLableColor;
		this.fSlideShowLableLocation = aSlideShowLableLocation;
		this.fSlideShowImagesPerScreen = aImagesPerScreen;
		this.fSlideShowFrameWidth = aSlideShowFrameWidth;
		this.fSlideShowFrameWidth = aSlideShowFrameWidth;
		this.fSlideShowPlaySound = aSlideShowPlaySound;
		this.fSlideShowSpeed = aSlideShowSpeed;
		this.fSlideShowEffect = aSlideShowEffect;

	}

	// Factory
	
	/**
	 * Returns a Slide Show and displays on the top of <code>parent</code>.
	 * Based on the data in fProject.fSlideShowInfo  
	 * 
	 */
	public static SlideShow CraeteSlideShow(JFrame parent, Project fProject){
		// The SlideShow is built from whatever settings object the project returns, and parent is
		// the frame it is shown over.
		SlideShow newSlideShow = new SlideShow(parent, fProject.GetSlideShowInfo());
		return newSlideShow;
	}


	// Accessors

	public int GetAutoPlay() {
		return fSlideShowAutoPlay;
	}

	public boolean GetLoop() {
		return fSlideShowLoop;
	}

	public boolean GetShowLabel() {
		return fSlideShowShowLabel;
	}

	public Font GetLableFont() {
		return fSlideShowLableFont;
	}

	public Color GetLableColor() {
		return fSlideShowLableColor;
	}

	public int GetLableLocation() {
		return fSlideShowLableLocation;
	}

	public int GetImagesPerScreen() {
		return fSlideShowImagesPerScreen;
	}

	public int GetFrameWidth() {
		return fSlideShowFrameWidth;
	}

	public boolean GetPlaySound() {
		return fSlideShowPlaySound;
	}

	public int GetTranstionSpeed() {
		return fSlideShowSpeed;
	}

	public int GetTransitionEffect() {
		return fSlideShowEffect;
	}
	
	/* returns the transition time in milliseconds for the speed setting
	 * faster->slower transtition   0 to 2
	 * time    0.5sec   1sec     1.5sec
	 */
	public int GetTranstionSpeedMili(){
		// Maps speed 0, 1, 2 to 500, 1000, 1500 ms; for example speed 2 gives 500 * (2 + 1) =
		// 1500. There is no range check, so speed 5 would give 3000.
		return (500 * (fSlideShowSpeed + 1));
	}

	public Object clone() {
		SlideShowInfo obj = null;
		try {
			// Object.clone copies every primitive field; the two lines after it replace the shared
			// font and color references with new instances.
			obj = (SlideShowInfo) super.clone();
			obj.fSlideShowLableFont = new Font(
					this.fSlideShowLableFont.getName(), this.fSlideShowLableFont.getStyle(),
					this.fSlideShowLableFont.getSize());
			obj.fSlideShowLableColor = new Color(this.fSlideShowLableColor.getRed(),
					this.fSlideShowLableColor.getGreen(), this.fSlideShowLableColor.getBlue());

		} catch (java.lang.CloneNotSupportedException e) {
		}
		return (obj);
	}

	// XML Read and Write
	public void setXML(IXMLElement input) {

		// Scalars go out as string attributes, with booleans written as "true" or "false"; readXML
		// looks up these same names, so any renaming must be made in both methods.
		input.setAttribute("fSlideShowAutoPlay", String.valueOf((int) this.fSlideShowAutoPlay));
		input.setAttribute("fSlideShowLoop", String.valueOf((boolean) this.fSlideShowLoop ?"true":"false"));

		input.setAttribute("fSlideShowShowLabel",
				String.valueOf((boolean) this.fSlideShowShowLabel ? "true" : "false"));

		// Font and color are stored as child elements built by XMLObject rather than as
		// attributes, and readXML finds them by these child names.
		input.addChild(XMLObject.getXMLFont("fSlideShowLableFont",
				this.fSlideShowLableFont));
		input.addChild(XMLObject.getXMLColor("fSlideShowLableColor",
				this.fSlideShowLableColor));
		input.setAttribute("fSlideShowLableLocation", String
				.valueOf((int) this.fSlideShowLableLocation));
		input.setAttribute("fSlideShowImagesPerScreen", String
				.valueOf((int) this.fSlideShowImagesPerScreen));
		input.setAttribute("fSlideShowFrameWidth", String
				.valueOf((int) this.fSlideShowFrameWidth));

		input.setAttribute("fSlideShowPlaySound",
				String.valueOf((boolean) this.fSlideShowPlaySound? "true" : "false"));
		input.setAttribute("fSlideShowSpeed",
				String.valueOf((int) this.fSlideShowSpeed));
		input.setAttribute("fSlideShowEffect",
				String.valueOf((int) this.fSlideShowEffect));

	}

	
	public void readXML(XMLObject xmlObject, IXMLElement elt) throws Exception {	    
		// Fields are read in sequence, so when one read throws, the fields before it keep their
		// new values and those after it keep whatever they held before the call.
		try {
			this.fSlideShowAutoPlay = XMLObject.readXMLInt(elt, "fSlideShowAutoPlay");
			this.fSlideShowLoop = XMLObject.readXMLBoolean(elt, "fSlideShowLoop");
			this.fSlideShowShowLabel = XMLObject.readXMLBoolean(elt, "fSlideShowShowLabel");
			this.fSlideShowLableFont = XMLObject.readXMLFont(XMLObject.findChild(elt, "fSlideShowLableFont"));
			this.fSlideShowLableColor = XMLObject.readXMLColor(XMLObject.findChild(elt,"fSlideShowLableColor"));
			this.fSlideShowLableLocation = XMLObject.readXMLInt(elt, "fSlideShowLableLocation");
			this.fSlideShowImagesPerScreen = XMLObject.readXMLInt(elt, "fSlideShowImagesPerScreen");
			this.fSlideShowFrameWidth = XMLObject.readXMLInt(elt, "fSlideShowFrameWidth");
			this.fSlideShowPlaySound = XMLObject.readXMLBoolean(elt, "fSlideShowPlaySound");
			this.fSlideShowSpeed = XMLObject.readXMLInt(elt, "fSlideShowSpeed");
			this.fSlideShowEffect = XMLObject.readXMLInt(elt, "fSlideShowEffect");
	
		} catch (Exception e) {
		// some of the tags may have been missing from the xml file
		// but should  be set to default values
		}
	}
};
