/*
 * Pairs a SyncImage built from a template image with an optional name label, and treats the two as
 * one drawable on the month canvas. Painting draws the holder's base first, then the image, then
 * the label, and moves are forwarded to both children. The holder ignores resizing, dragging and
 * keys. User actions come instead through a context menu, built only for customizable template
 * objects, whose items delegate to project actions, the template, the current page or the image.
 * Editing launches an external editor and, through PendingUpdates, reloads the image once that
 * process exits.
 */
package bridevik.ui;

import bridevik.MonthCanvas;
import bridevik.app.commands.Command;
import bridevik.app.project.ProjectActions;
import bridevik.cs.PrefrencesDialog;
import bridevik.io.Preferences;
import bridevik.template.TemplateImage;
import bridevik.template.TemplateObject;
import bridevik.utils.Environment;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.SwingFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * The Drawable base supplies the location, canvas and template object that the image and label are
 * positioned and acted on from.
 */
public class SyncImageHolder extends Drawable {

	/**
	 * Null when the constructor was asked not to show the name, and again after CleanUp.
	 */
	public SyncText fText = null;
	public SyncImage fImage = null;
	
	/**
	 * Extra vertical shift applied only to the label's y when the holder is moved; the image moves
	 * by the plain x, y.
	 */
	public int fTextOffset;
		
	public String getTypeName(){
		return "SyncImageHolder";
	}

	/**
	 * String.valueOf lets a missing label print as "null", but fImage is dereferenced directly and
	 * must be set.
	 */
	public String toString(){
		return new StringBuffer("SyncImageHolder '")
						.append(String.valueOf(fText))
						.append("' & '")
						.append(fImage.toString())
						.append("'")
						.toString();
	}
	
	public SyncImageHolder(Rectangle baseRect, String text, Font font, Color color, 
							boolean omitExtention, boolean showName, TemplateImage image, TemplateObject theTemplateObject, MonthCanvas theCanvas) {
		
		super(baseRect, 2, 2, theCanvas, false, Color.white, 1, false, Color.white, theTemplateObject);
		
		
		// The template image builds the visual for this canvas, and the result is used as a
		// SyncImage, so BuildVisual must return that type here or the cast throws.
		fImage = (SyncImage)image.BuildVisual(theCanvas, null);
		fImage.CanHaveWaterMark();
		fImage.SetBoundRotation(true);
		// The holder itself is marked not selectable.
		fSelectable = false;
		
		if(showName){
			// The check uses > 0, so a leading dot is not treated as an extension: "a.b.jpg"
			// becomes "a.b", while ".jpg" stays whole.
			if(omitExtention && text.lastIndexOf('.') > 0){
				text = text.substring(0, text.lastIndexOf('.'));
			}
			
			fText = new SyncText(text, font, color, GetLocation(),
					4, 2, 
					theCanvas, theTemplateObject);
			
			// The label is first created at the holder's location, then moved below the image's
			// framed rectangle, so a frame pushes it down by the frame width.
			fText.RepositionBelow(GetLocationWithFrame());
		}
	}

	/**
	 * Reserves twice the font size for the label, so a 12-point font gives 24.
	 */
	public static int GetLabelHeight(Font labelFont) {
		return labelFont.getSize() * 2;
	}

	/**
	 * The base is cleaned first, then each child, and both references are nulled. After this, Move
	 * and paintComponent skip the children, but methods that read fImage directly need it set.
	 */
	public void CleanUp() {	

		super.CleanUp();
		
		if(fText != null){
			fText.CleanUp();
		}
		fText = null;

		if(fImage != null){
			fImage.CleanUp();
		}
		fImage = null;
	}
	
	public Rectangle GetLocationWithFrame() {
		// The frame width is added only when the image draws a frame. For example, a width of 3
		// turns a 100x80 rectangle at (10,10) into 106x86 at (7,7).
		int grow = fImage.DoesDrawFrame() ? fImage.GetFrameWidth() : 0;
		Rectangle loc = GetLocation();
		loc.grow(grow, grow);
		return loc;
	}

	public final String GetImageName(){
		return fImage.GetImageName();
	}
	
	/**
	 * The same x, y goes to the base and the image, while the label gets y + fTextOffset so its
	 * offset from the image is kept.
	 */
	public void Move(int x, int y){
		super.Move(x, y);
		
		if(fText != null){
			fText.Move(x,y + fTextOffset);
		}
		if(fImage != null){
			fImage.Move(x, y);
		}
	}
	
	
	/**
	 * Left empty, so resize requests leave the holder, its image and its label unchanged.
	 */
	public void Resize(Rectangle newRect){
	}
	
	/**
	 * Returning no command means dragging inside the holder records nothing.
	 */
	public Command DoMouseDragged(Point prevMouse, MouseEvent theEvent) {
		return null;
	}	
	
    public boolean DoesHandleKey(int keyCode){
    	return false;
    }	

    /**
     * A double-click opens the same preview dialog as the menu item, passing no event.
     */
    public void DoDoubleClick(){
    	ImagePreviewActionPerformed(null);
    }

    /**
     * Returns null when the template object is not customizable, so callers must handle having no
     * menu. Otherwise it builds, in order: load folder or image, a separator, edit, reload, a
     * rotate submenu, info, preview, rename, a reuse submenu, color correction and a filter
     * submenu.
     */
    public JPopupMenu BuildPopUp(){
    
    	JSeparator Separator;
    	JMenuItem EditItem, UpdateItem, ColorCorrectionItem, InfoItem, PreviewItem;
    	JMenu RotateMenu, FilterMenu, ReuseImage;
    	JMenuItem RotateLeftItem, RotateRightItem, FlipItem;
		JMenuItem MakeCoverImageItem, MakeWebCoverImageItem, MakeFloatingImageItem, Move2FloatingImageItem;
		JMenuItem NoFilterItem, BWItem, SepiaItem, VanDyckItem, KalliItem, PalladiumItem, SilverItem, SilverGelatinItem, CyanItem, LightCyanItem;
		JMenuItem RenameImageItem;

		JPopupMenu thePop = null;

		if(fTheTemplateObject.IsCustomizable()){
    	
	    	thePop = new JPopupMenu();
	    	thePop.setFont(new Font("SansSerif",Font.PLAIN,11));
	    	
	    	JMenuItem loadItem = new JMenuItem("Load Folder...");
	    	loadItem.setFont(new Font("SansSerif",Font.PLAIN,11));
	    	thePop.add(loadItem);
	    	loadItem.addActionListener(new java.awt.event.ActionListener() 
	    	{ public void actionPerformed(java.awt.event.ActionEvent e) {LoadFolderPerformed(e);}});
	
	    	JMenuItem loadImage = new JMenuItem("Load Image...");
	    	loadImage.setFont(new Font("SansSerif",Font.PLAIN,11));
	    	thePop.add(loadImage);
	    	loadImage.addActionListener(new java.awt.event.ActionListener() {
	    		public void actionPerformed(java.awt.event.ActionEvent e) {
	    			LoadImagePerformed(e);}});
	    	
	    	Separator = new JSeparator();
	    	Separator.setEnabled(false);
	    	thePop.add(Separator);
	    	
			EditItem = new JMenuItem("Edit Image...");
			EditItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			thePop.add(EditItem);
			EditItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					EditImageActionPerformed(e);
				}});
			
			UpdateItem = new JMenuItem("Reload Image");
			UpdateItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			thePop.add(UpdateItem);
			UpdateItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Reload goes through the static handler with this canvas, so it reloads every
					// selected SyncImageHolder on the current page, not only this one.
					UpdateImageActionPerformed(fTheCanvas);
				}});
	
	    	RotateMenu = SwingFactory.newJMenu("Rotate");
	    	thePop.add(RotateMenu);
	    	
			RotateRightItem = new JMenuItem("Rotate Clockwise");
			RotateRightItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			RotateMenu.add(RotateRightItem);
			RotateRightItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					RotateRightActionPerformed(e);
				}});
	
			RotateLeftItem = new JMenuItem("Rotate Counter-Clockwise");
			RotateLeftItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			RotateMenu.add(RotateLeftItem);
			RotateLeftItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					RotaetLeftActionPerformed(e);
				}});
	
			FlipItem = new JMenuItem("Flip (180 Degrees)");
			FlipItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			RotateMenu.add(FlipItem);
			FlipItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					FlipActionPerformed(e);
			}});
	
			InfoItem = new JMenuItem("Image Information...");
			InfoItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			thePop.add(InfoItem);
			InfoItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					ImageInfoActionPerformed(e);
				}});
			
			PreviewItem = new JMenuItem("Preview Image...");
			PreviewItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			thePop.add(PreviewItem);
			PreviewItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					ImagePreviewActionPerformed(e);
				}});
			
			RenameImageItem = new JMenuItem("Rename Image...");
			RenameImageItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			thePop.add(RenameImageItem);
			RenameImageItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					RenameImageItemActionPerformed(e);
				}});
	
			ReuseImage = SwingFactory.newJMenu("Use Image as...");
			thePop.add(ReuseImage);
			
			MakeCoverImageItem = new JMenuItem("Use As Cover Page Image");
			MakeCoverImageItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			ReuseImage.add(MakeCoverImageItem);
			MakeCoverImageItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					MakeCoverImageActionPerformed(e);
				}});
	
			MakeWebCoverImageItem = new JMenuItem("Use As Web First Page Image");
			MakeWebCoverImageItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			ReuseImage.add(MakeWebCoverImageItem);
			MakeWebCoverImageItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					MakeWebCoverImageActionPerformed(e);
				}});
	
			MakeFloatingImageItem = new JMenuItem("Copy as a Floating Image");
			MakeFloatingImageItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			ReuseImage.add(MakeFloatingImageItem);
			MakeFloatingImageItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// False keeps the original as it is, giving a copy.
					MakeFloatingImageActionPerformed(false);
				}}); 
	
			Move2FloatingImageItem = new JMenuItem("Make Image a Floating Image");
			Move2FloatingImageItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			ReuseImage.add(Move2FloatingImageItem);
			Move2FloatingImageItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// True asks the page to delete the original once the floating image is made.
					MakeFloatingImageActionPerformed(true);
				}}); 
			
			ColorCorrectionItem = new JMenuItem("Color Correction...");
			ColorCorrectionItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			thePop.add(ColorCorrectionItem);
			ColorCorrectionItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					ColorCorrectionItemActionPerformed(e);
				}});
			
			FilterMenu = SwingFactory.newJMenu("Filter");
			thePop.add(FilterMenu);
			
			NoFilterItem = new JMenuItem("None");
			NoFilterItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			FilterMenu.add(NoFilterItem);
			NoFilterItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Each filter item passes a fixed code: None 1, B&W 2, Sepia 3, Van Dyck 4,
					// Kalli 5, Silver Gelatin 6, Palladium 7, Silver 8, Light Cyan 9, Cyan 10.
					// Changing a code changes which filter that item applies.
					FilterActionPerformed(1);
				}});
	
			BWItem = new JMenuItem("B&W");
			BWItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			FilterMenu.add(BWItem);
			BWItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					FilterActionPerformed(2);
				}});
	
			SepiaItem = new JMenuItem("Sepia");
			SepiaItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			FilterMenu.add(SepiaItem);
			SepiaItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					FilterActionPerformed(3);
				}});
	
			VanDyckItem = new JMenuItem("Van Dyck");
			VanDyckItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			FilterMenu.add(VanDyckItem);
			VanDyckItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					FilterActionPerformed(4);
				}});
	
			KalliItem = new JMenuItem(" Kalli");
			KalliItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			FilterMenu.add(KalliItem);
			KalliItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					FilterActionPerformed(5);
				}});
	
			SilverGelatinItem = new JMenuItem(" Silver Gelatin");
			SilverGelatinItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			FilterMenu.add(SilverGelatinItem);
			SilverGelatinItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					FilterActionPerformed(6);
				}});
	
			PalladiumItem = new JMenuItem(" Palladium");
			PalladiumItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			FilterMenu.add(PalladiumItem);
			PalladiumItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					FilterActionPerformed(7);
				}});
	
			SilverItem = new JMenuItem("Silver");
			SilverItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			FilterMenu.add(SilverItem);
			SilverItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					FilterActionPerformed(8);
				}});
	
			LightCyanItem = new JMenuItem("Light Cyan");
			LightCyanItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			FilterMenu.add(LightCyanItem);
			LightCyanItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					FilterActionPerformed(9);
				}});
	
			CyanItem = new JMenuItem("Cyan");
			CyanItem.setFont(new Font("SansSerif",Font.PLAIN,11));
			FilterMenu.add(CyanItem);
			CyanItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					FilterActionPerformed(10);
				}});
		}
		return thePop;
    }
    
    public final void MakeFloatingImageActionPerformed(boolean doDeleteOriginal) {
    	// Acts on the canvas's current page rather than on this holder directly.
    	GetCurrentPage().DoMakeFloating(doDeleteOriginal);
	}
    
    public void LoadFolderPerformed(ActionEvent e) {
		ProjectActions.LoadFolder(GetTemplate(), fTheCanvas.GetFrame());
	}

	public void LoadImagePerformed(ActionEvent e) {
		ProjectActions.LoadFile(GetTemplate(), fTheCanvas.GetFrame());
	}
    
    /**
     * Chooses the editor first, then opens the original image file in it and waits for it to
     * finish before reloading.
     */
    public void EditImageActionPerformed(ActionEvent e) {
	
		boolean useSystemDefaults = false;
		// An empty editor setting means none was chosen, so the user is asked before anything is
		// launched.
		if(Environment.fDefaultImageEditor.length() == 0){
			
			final String message = "You did not set up a default image editor. \n\n" +
								   "Would you like to set it up now or would you \n" + 
								   "like to use your current system default image editor?\n\n";
			
			// A true result leads to choosing an editor now; any other answer falls back to the
			// system default application.
			if(Utils.ShowApprovalDialog(GetFrame().getFrame(), 
									"Select Default Application",
									"Use System Default",
									message) ){
				
				String editor = PrefrencesDialog.SelectEditor(GetFrame().getFrame());

				// A null editor means the selection dialog gave no choice, so the system default
				// is used this time and nothing is stored.
				if(editor != null){
					
					Environment.fDefaultImageEditor = editor;
				
					Preferences prefs = Environment.GetUserPreferences();
			    	// The chosen editor is kept in Environment for later calls and written under
			    	// preference key 29, and SetPrefs then saves the preferences.
			    	prefs.SetPreference(29, editor);
			    	prefs.SetPrefs();
				}else{
					useSystemDefaults = true;
				}
			}else{
				useSystemDefaults = true;
			}
		}
		
		String imageFile = fImage.GetOrigianlImageFileName();

		Process process = useSystemDefaults ? 
				Utils.OpenInDefaultApplication(imageFile) : 
				Utils.OpenInApplication(Environment.fDefaultImageEditor, imageFile);
					
		// Without a process there is nothing to wait on, so no reload follows. Otherwise
		// PendingUpdates blocks inside its constructor until the editor exits and then reloads,
		// which holds up this action handler for that whole time.
		if(process != null){
			new PendingUpdates(fImage, process, GetTemplate().GetDefaultImageScreenSize());
		}
	}
	 /**
	  * Reloads at the template's default image screen size, the same size PendingUpdates uses
	  * after an edit.
	  */
	 void ReloadImage() {
		fImage.ReloadImage(GetTemplate().GetDefaultImageScreenSize());
	}
	
	/**
	 * Static so one menu action can cover the whole selection. Selected drawables of other types
	 * are skipped, and an empty selection does nothing.
	 */
	public static final void UpdateImageActionPerformed(MonthCanvas theCanvas) {
	
		Vector drawables = theCanvas.GetCurrentPage().GetSelectedDrawableObjects();
		
		for(int i = 0; i < drawables.size(); i++){
			
			Drawable drawable = (Drawable)drawables.elementAt(i);
			if(drawable instanceof SyncImageHolder){
				((SyncImageHolder)drawable).ReloadImage();
			}
		}
	}
	
	public void MakeCoverImageActionPerformed(ActionEvent e) {
		GetTemplate().MakeImageCoverPageImage(GetTemplateObject());
	}

	public void MakeWebCoverImageActionPerformed(ActionEvent e) {
		GetTemplate().MakeImageWebCoverPageImage(GetTemplateObject());
	}

	public void ImageInfoActionPerformed(ActionEvent e) {
		ProjectActions.displayImagePropertiesDialog(GetFrame().getFrame(), GetTemplateObject());
	}

	public void ImagePreviewActionPerformed(ActionEvent e){
		ProjectActions.displayListImagePreviewDialog(GetFrame().getFrame(), GetTemplateObject(), GetTemplate());
	}
	
	public void RenameImageItemActionPerformed(ActionEvent e) {
		ProjectActions.Rename(GetFrame(), GetTemplate(), false);
	}

	//////////////////////////////////// DRAWING //////////////////////////////////
    public void paintComponent(Graphics g, boolean preview)
	{
    	// SetUpDrawable and ResetDrawable bracket all drawing. The label is painted after the
    	// image so it stays on top, and each child is skipped once CleanUp has nulled it.
    	SetUpDrawable(g);
    	super.paintComponent(g, preview);
    	if(fImage != null) fImage.paintComponent(g, preview);
    	if(fText != null) fText.paintComponent(g, preview);		
		ResetDrawable(g);
	}
}
