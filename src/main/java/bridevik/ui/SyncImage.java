/*
 * Represents one placed picture on a calendar page: it paints a screen copy of an image blob, or a
 * high-resolution copy when printing, into a rectangle of the canvas. Screen painting first looks
 * in a static thumbnail cache keyed by blob signature and otherwise starts an asynchronous load
 * whose result comes back through setImage, which caches it and triggers a repaint. Until an image
 * is available a "Loading..." placeholder is drawn and a repaint is rescheduled, and after five
 * load failures the retries stop. The fSetSizeSet flag makes the next paint snap fLocation to the
 * image's aspect-fitted rectangle, so resize and reload set it before painting. Printing either
 * hands the blob to the PDF graphics or loads a print-sized tile, and on a PDF failure it retries
 * the tile route.
 */
package bridevik.ui;

import bridevik.MonthCanvas;
import bridevik.SettingDialog;
import bridevik.app.commands.FrameSettingsCommand;
import bridevik.app.project.ProjectActions;
import bridevik.image.Blob;
import bridevik.image.WaterMark;
import bridevik.spool.CustomPdfGraphics2D;
import bridevik.template.TemplateObject;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.GeometricTransforms;
import bridevik.utils.Utils;
import bridevik.utils.dialogs.SwingFactory;
import bridevik.utils.dialogs.ThumbnailCache;
import bridevik.utils.imaging.ImageTransforms;
import bridevik.utils.imaging.Imaging;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * SyncImage is a drawable that references an image blob and provides
 * functionality to load and paint the image on screen and for printing.
 * 
*/
public final class SyncImage extends Drawable {

	/**
	 * Scale value taken from the constructors and stored without further use in this class.
	 */
	int fScale;

	/**
	 * Image currently shown on screen; it is filled from the cache, the asynchronous load or
	 * setImage, and cleared by UnLoadImage or by a DPI drop in Resized.
	 */
	Image fOriginalImage = null;
	/**
	 * When true, the next paint computes the aspect-fitted drawing rectangle and writes it back
	 * into fLocation, then clears the flag.
	 */
	boolean fSetSizeSet = true;
	/**
	 * Last computed resolution; starts at zero, so the first Resized call never counts as a drop.
	 */
	int fDPI = 0;

	/**
	 * Pixel size of the source image; in this class it is set in paintComponentPrint and cleared
	 * by ReloadImage, and CalculateDPI keeps the old DPI while it is null.
	 */
	Dimension fOriginalImageSize = null;

	/**
	 * Tracker created by LoadOriginalImage for fOriginalImage; UnLoadImage uses it to deregister
	 * the image before flushing.
	 */
	MediaTracker fOriginalMediaTracker = null;

	/**
	 * Image data source for this drawable
	 */
	Blob fImageBlob = null;

	/** Indicates whether a watermark is drawn over this image */
	boolean fCanHaveWaterMark = false;

	/**
	 * When true and the rotation is a quarter turn, GetDrawingLocation fits the swapped dimensions
	 * into the box and centres them instead of applying the justification.
	 */
	boolean fBoundRotation = false;

	public String toString() {
		// Assumes a blob is set; the text is built from the blob's original file path.
		return "SyncImage '" + fImageBlob.GetOriginalFile().getPath() + "'";
	}

	public String getTypeName() {
		return "SyncImage";
	}

	/**
	 * Creates a new SyncImage item and links it to canvas area
	 * 
	 * @param vJust
	 *            vertical justification
	 * @param hJust
	 *            horizontal justification
	 * @param theCanvas
	 *            canvas where the item resides
	 */
	public SyncImage(Blob image, Rectangle location, int vJust, int hJust,
			int scale, double rotation, MonthCanvas theCanvas,
			TemplateObject theTemplateObject) {
		// Frame is off, with a white colour and zero width; the remaining frame arguments are
		// filled the same way as in the framed constructor.
		super(location, vJust, hJust, theCanvas, false, Color.white, 0, false,
				Color.white, theTemplateObject);

		fImageBlob = image; // set the File reference to this image

		// Rotation is in radians; for example 2π converts to 360 degrees, and 360 % 360 is zero,
		// so the rotation is stored as 0.
		fScale = scale;

		// Rotations that are a multiple of 360 degrees are reset to zero.
		fRotation = (Utils.Radian2Degree(rotation) % 360) == 0 ? 0 : rotation;
	}

	/**
	 * Creates a new SyncImage item with a frame and links it to canvas area
	 * 
	 * @param image
	 * @param location
	 * @param doFrame
	 * @param frameColor
	 * @param frameWidth
	 * 
	 * @param vJust
	 *            vertical justification
	 * @param hJust
	 *            horizontal justification
	 * @param theCanvas
	 *            canvas where the item resides
	 */
	public SyncImage(Blob image, Rectangle location, boolean doFrame,
			Color frameColor, int frameWidth, int vJust, int hJust, int scale,
			double rotation, MonthCanvas theCanvas,
			TemplateObject theTemplateObject) {
		// Same as the unframed constructor, except that the frame flag, colour and width are
		// passed through to the base class.
		super(location, vJust, hJust, theCanvas, doFrame, frameColor,
				frameWidth, false, Color.white, theTemplateObject);

		fImageBlob = image; // set the File reference to this image

		fScale = scale;

		// Rotations that are a multiple of 360 degrees are reset to zero.
		fRotation = (Utils.Radian2Degree(rotation) % 360) == 0 ? 0 : rotation;
	}

	/**
	 * Registers the original image with a media tracker
	 * 
	 */
	private final void LoadOriginalImage() {
		// Without an image there is nothing to track, and without a canvas there is no component
		// to give the MediaTracker.
		if (fOriginalImage == null || fTheCanvas == null) {
			return;
		}

		fOriginalMediaTracker = new MediaTracker(fTheCanvas);
		fOriginalMediaTracker.addImage(fOriginalImage, 1);
		// checkAll(true) starts loading the image if it has not started yet, so the wait in
		// IsOriginalImageLoaded has work in progress.
		fOriginalMediaTracker.checkAll(true);
	}

	/**
	 * Waits for the image to be loaded
	 * 
	 * @throws InterruptedException
	 * @return
	 */
	private final boolean IsOriginalImageLoaded() throws InterruptedException {
		// Returns false when no tracker exists, which paintComponent treats as "not ready" and
		// answers with the placeholder.
		boolean result = false;

		if (fOriginalMediaTracker != null) {
			try {
				// Blocks for at most 250 ms, so a slow image does not stall painting for long; a
				// later repaint checks again.
				fOriginalMediaTracker.waitForAll(250L);
			} catch (InterruptedException e) {
				throw e;
			}

			// A load error is reported as an InterruptedException so that the caller's single
			// catch handles both cases and counts a load failure.
			if (fOriginalMediaTracker.isErrorAny()) {
				Debug.DebugStr("Error loading image (IsOriginalImageLoaded)");

				InterruptedException e = new InterruptedException(
						"Error loading image");
				throw e;
			}
			result = fOriginalMediaTracker.checkAll(true);
		}

		return result;
	}

	public void CleanUp() {
		super.CleanUp();

		// Clearing the tracker first means UnLoadImage flushes the image without trying to
		// deregister it from the tracker.
		fOriginalMediaTracker = null;
		UnLoadImage();
	}

	/**
	 * Sets this drawable to allow for water marking
	 * 
	 */
	public final void CanHaveWaterMark() {
		fCanHaveWaterMark = true;
	}

	/**
	 * Forces the images for this drawable to be reloaded from original sources
	 * 
	 */
	public final void ReloadImage(Dimension defaultImageScreenSize) {
		UnLoadImage();

		// Clearing the size makes CalculateDPI keep the current DPI until a print pass measures
		// the image again.
		fOriginalImageSize = null;
		// Resetting the counter lets painting try loading again after up to five earlier failures.
		resetImageLoadingErrorCount();
		// The reloaded image may have a different aspect ratio, so the next paint refits fLocation
		// to it.
		fSetSizeSet = true;

		fImageBlob.ReloadImage(GetFrame(), defaultImageScreenSize);

		// A drawable that has not been placed yet has no area to redraw.
		if (fLocation != null) {
			requestRedraw();
		}
	}

	protected Dimension getSizeConstraintRatio() {
		// The blob's pixel size serves as the width-to-height ratio that resizing keeps.
		Dimension ratio = fImageBlob.GetImageSize();

		return ratio;
	}

	public void Resize(Rectangle newRect, int sideAdjust) {
		super.Resize(newRect, sideAdjust);
	}

	public void Resize(Rectangle newRect) {
		// Ensures the next paint snaps the new box to the image's aspect ratio; 4 is the side
		// argument this overload always passes to the two-argument Resize.
		fSetSizeSet = true;
		Resize(newRect, 4);
	}

	/**
	 * Sets the DPI for the resized drawable and forces the reloading of
	 * Original Image when the DPI drops
	 * 
	 */
	public void Resized() {
		int oldDPI = fDPI;

		// The DPI is measured against the aspect-fitted size rather than the raw box, because the
		// image may not fill the whole box.
		Dimension drawingSize = GetImageDrawingSize();
		fDPI = CalculateDPI(drawingSize);

		// A lower DPI means the image is drawn larger, so the screen copy and blob data are
		// dropped and reloaded on redraw; a higher DPI keeps them.
		if (oldDPI > fDPI) {
			fOriginalImage = null;
			fImageBlob.UnLoadImage();

			requestRedraw();
		}
	}

	public void DoDoubleClick() {
		// Only customizable template objects react; on others a double-click does nothing.
		if (fTheTemplateObject.IsCustomizable()) {
			ChangeImageActionPerformed();
		}
	}

	public JPopupMenu BuildPopUp() {
		// Stays null for non-customizable objects, so callers must expect a null menu.
		JPopupMenu thePop = null;

		if (fTheTemplateObject.IsCustomizable()) {
			thePop = new JPopupMenu();
			thePop.setFont(new Font("SansSerif", Font.PLAIN, 11));

			JMenuItem loadItem = new JMenuItem("Change Image...");
			loadItem.setFont(new Font("SansSerif", Font.PLAIN, 11));

			thePop.add(loadItem);
			loadItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ChangeImageActionPerformed();
				}
			});

			JMenuItem SettingsItem = new JMenuItem("Picture Settings...");
			SettingsItem.setFont(new Font("SansSerif", Font.PLAIN, 11));

			thePop.add(SettingsItem);
			SettingsItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FrameSettingsActionPerformed(e);
				}
			});

			JMenuItem ColorCorrectionItem = new JMenuItem("Color Correction...");
			ColorCorrectionItem
					.setFont(new Font("SansSerif", Font.PLAIN, 11));

			thePop.add(ColorCorrectionItem);
			ColorCorrectionItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ColorCorrectionItemActionPerformed(e);
				}
			});

			// Filters menu
			JMenu FilterMenu = SwingFactory.newJMenu("Filter");
			thePop.add(FilterMenu);

			JMenuItem NoFilterItem = new JMenuItem("None");
			NoFilterItem.setFont(new Font("SansSerif", Font.PLAIN, 11));

			FilterMenu.add(NoFilterItem);
			// Filter items pass codes 1 to 10 to FilterActionPerformed in menu order, from "None"
			// through "Cyan".
			NoFilterItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FilterActionPerformed(1);
				}
			});

			JMenuItem BWItem = new JMenuItem("B&W");
			BWItem.setFont(new Font("SansSerif", Font.PLAIN, 11));

			FilterMenu.add(BWItem);
			BWItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FilterActionPerformed(2);
				}
			});

			JMenuItem SepiaItem = new JMenuItem("Sepia");
			SepiaItem.setFont(new Font("SansSerif", Font.PLAIN, 11));

			FilterMenu.add(SepiaItem);
			SepiaItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FilterActionPerformed(3);
				}
			});

			JMenuItem VanDyckItem = new JMenuItem("Van Dyck");
			VanDyckItem.setFont(new Font("SansSerif", Font.PLAIN, 11));

			FilterMenu.add(VanDyckItem);
			VanDyckItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FilterActionPerformed(4);
				}
			});

			JMenuItem KalliItem = new JMenuItem(" Kalli");
			KalliItem.setFont(new Font("SansSerif", Font.PLAIN, 11));

			FilterMenu.add(KalliItem);
			KalliItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FilterActionPerformed(5);
				}
			});

			JMenuItem SilverGelatinItem = new JMenuItem(" Silver Gelatin");
			SilverGelatinItem.setFont(new Font("SansSerif", Font.PLAIN, 11));

			FilterMenu.add(SilverGelatinItem);
			SilverGelatinItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FilterActionPerformed(6);
				}
			});

			JMenuItem PalladiumItem = new JMenuItem(" Palladium");
			PalladiumItem.setFont(new Font("SansSerif", Font.PLAIN, 11));

			FilterMenu.add(PalladiumItem);
			PalladiumItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FilterActionPerformed(7);
				}
			});

			JMenuItem SilverItem = new JMenuItem("Silver");
			SilverItem.setFont(new Font("SansSerif", Font.PLAIN, 11));

			FilterMenu.add(SilverItem);
			SilverItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FilterActionPerformed(8);
				}
			});

			JMenuItem LightCyanItem = new JMenuItem("Light Cyan");
			LightCyanItem.setFont(new Font("SansSerif", Font.PLAIN, 11));

			FilterMenu.add(LightCyanItem);
			LightCyanItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FilterActionPerformed(9);
				}
			});

			JMenuItem CyanItem = new JMenuItem("Cyan");
			CyanItem.setFont(new Font("SansSerif", Font.PLAIN, 11));

			FilterMenu.add(CyanItem);
			CyanItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FilterActionPerformed(10);
				}
			});

			// Rotate menu
			JMenu RotateMenu = SwingFactory.newJMenu("Rotate");
			thePop.add(RotateMenu);

			JMenuItem RotateRightItem = new JMenuItem("Rotate Clockwise");
			RotateRightItem.setFont(new Font("SansSerif", Font.PLAIN, 11));

			RotateMenu.add(RotateRightItem);
			RotateRightItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					RotateRightActionPerformed(e);
				}
			});

			JMenuItem RotateLeftItem = new JMenuItem("Rotate Counter-Clockwise");
			RotateLeftItem.setFont(new Font("SansSerif", Font.PLAIN, 11));

			RotateMenu.add(RotateLeftItem);
			RotateLeftItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					RotaetLeftActionPerformed(e);
				}
			});

			JMenuItem FlipItem = new JMenuItem("Flip (180 Degrees)");
			FlipItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
			RotateMenu.add(FlipItem);

			FlipItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FlipActionPerformed(e);
				}
			});

			JMenuItem MakeCoverImageItem = new JMenuItem(
					"Make Image Cover Page Image");
			MakeCoverImageItem
					.setFont(new Font("SansSerif", Font.PLAIN, 11));
			thePop.add(MakeCoverImageItem);

			MakeCoverImageItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					MakeCoverImageActionPerformed(e);
				}
			});

			JMenuItem MakeWebCoverImageItem = new JMenuItem(
					"Make Image Web First Page Image");
			MakeWebCoverImageItem.setFont(new Font("SansSerif", Font.PLAIN, 11));
			thePop.add(MakeWebCoverImageItem);

			MakeWebCoverImageItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					MakeWebCoverImageActionPerformed(e);
				}
			});

			// Resize entries are appended last by the base class helper.
			addResizePopupItems(thePop);
		}

		return thePop;
	}

	public final void ChangeImageActionPerformed() {
		ProjectActions.ChangeImage(fTheCanvas.GetTemplate(), GetFrame(),
				fTheTemplateObject);
	}

	/**
	 * Changes settings of the image
	 * 
	 * @param e
	 */
	public final void FrameSettingsActionPerformed(ActionEvent e) {
		// The dialog is given the current frame flag, width, colour, location and rotation as
		// starting values.
		SettingDialog dialog = new SettingDialog(fTheCanvas.GetWindow()
				.getFrame(), this, fFrame, fFrameWidth, fFrameColor,
				GetLocation(), fRotation);
		dialog.show();
		// Only status 1 applies changes; the command receives both the old and new values of every
		// setting, and DoIt performs the change.
		if (dialog.GetStatus() == 1) {
			FrameSettingsCommand command = new FrameSettingsCommand(
					GetFrame(), fTheCanvas, fTheTemplateObject, fFrame,
					fFrameWidth, fFrameColor, dialog.HasFrame(),
					dialog.GetFrameWidth(), dialog.GetFrameColor(),
					fLocation, dialog.GetNewLocation(), fRotation, dialog.GetRotation());
			command.DoIt();
		}

	}

	/**
	 * Sets this image as the Cover image for the current template
	 * 
	 * @param e
	 */
	public final void MakeCoverImageActionPerformed(ActionEvent e) {
		// The template marks this object as its cover page image; MakeWebCoverImageActionPerformed
		// does the same for the web first page.
		GetTemplate().MakeImageCoverPageImage(GetTemplateObject());
	}

	public final void MakeWebCoverImageActionPerformed(ActionEvent e) {
		GetTemplate().MakeImageWebCoverPageImage(GetTemplateObject());
	}

	private final int CalculateDPI(Dimension drawingSize) {

		// Either size missing leaves the DPI unchanged, as does a null drawing size.
		if (drawingSize == null || fOriginalImageSize == null) {
			return fDPI;
		}

		if (fOriginalImageSize != null) {
			// Scales the source pixels per drawn point (72 per inch) on each axis and takes
			// Utils.Min of the two; for a 3000x2000 image drawn at 500x400 the values are 432 and
			// 360.
			return Utils.Min(fOriginalImageSize.width * 72 / drawingSize.width,
					fOriginalImageSize.height * 72 / drawingSize.height);
		} else {
			return fDPI;
		}
	}

	private final void UnLoadImage() {
		// Blob data is released even when no screen image is held.
		fImageBlob.UnLoadImage();
		if (fOriginalImage != null) {
			try {
				if (fOriginalMediaTracker != null) {
					// The image is removed from the tracker before flushing so the tracker no
					// longer refers to it.
					fOriginalMediaTracker.removeImage(fOriginalImage);
				}

				fOriginalImage.flush();
				fOriginalImage = null;

			} catch (Exception e) {
				Debug.DebugStr("Error in UnLoadImage " + e.getMessage());
			}
		}
	}

	/**
	 * Retrieves the DPI for this image.
	 * 
	 * @return
	 */
	public final int GetDPI() {
		return fDPI;
	}

	/**
	 * Retrieves the name of the image
	 * 
	 * @return
	 */
	public String GetImageName() {
		// Keeps only the last path element of the original file name.
		return new File(GetOrigianlImageFileName()).getName();
	}

	/**
	 * Retrieves the full path of the original image
	 * 
	 * @return
	 */
	public final String GetOrigianlImageFileName() {
		return fImageBlob.GetOriginalFileName();
	}

	/**
	 * Retrieves the screen resolution image
	 * 
	 * @return
	 */
	public final Image GetImage() {
		// Returns null while the image is not loaded or after it has been unloaded.
		return fOriginalImage;
	}

	/**
	 * Paints selection outline for this drawable
	 * 
	 * @param g
	 */
	public void paintSelection(Graphics g) {
		// Selection handles 1 to 4 are drawn one by one from the base class rectangles.
		for (int i = 1; i <= 4; i++) {
			PaintSelectionRect(g, GetSelectionRect(i));
		}
	}

	/**
	 * Indicates if the rotation is to bound the drawing area
	 * 
	 * @param value
	 */
	public final void SetBoundRotation(boolean value) {
		fBoundRotation = value;
	}

	/**
	 * Calculates the size necesary to draw the image
	 * 
	 * @return
	 */
	public Dimension GetImageDrawingSize() {
		// Fits the blob's image size into the box size; GetDrawingLocation and Resized both start
		// from this size.
		return GeometricTransforms.GetRatioSize(fImageBlob.GetImageSize(),
				fLocation.getSize());
	}

	/**
	 * Calculates the coordinates for drawing the image
	 * 
	 * @return
	 */
	public Rectangle GetDrawingLocation() {
		// Before an image exists the plain box is returned, since there is nothing to fit yet.
		return (fOriginalImage != null) ? GetDrawingLocation(fOriginalImage)
				: GetLocation();
	}

	/**
	 * Calculates the coordinates for drawing the image
	 * 
	 * @param theImage
	 * @return
	 */
	public Rectangle GetDrawingLocation(Image theImage) {

		// The image argument is not read here; the size comes from the blob, so null may be
		// passed.
		Dimension drawingSize = GetImageDrawingSize();

		int x = fLocation.x;
		int y = fLocation.y;

		// A quarter turn is detected by the absolute angle in degrees being exactly 90 or 270.
		boolean isRotated = (Math.abs(Utils.Radian2Degree(fRotation)) == 90 || Math
				.abs(Utils.Radian2Degree(fRotation)) == 270);

		if (isRotated && fBoundRotation) {
			// With a quarter turn the visible footprint has width and height swapped, so the fit
			// is computed on the swapped size.
			Dimension originalDrawingSize = new Dimension(drawingSize.height,
					drawingSize.width);
			// Scales by whichever axis is tighter; for a box of 200x100 and a fitted size of 80x40
			// the swapped size is 40x80, and since 200/40 = 5 is not below 100/80 = 1.25 the
			// height ratio 1.25 applies, giving 100x50.
			if ((float) fLocation.width / (float) originalDrawingSize.width < (float) fLocation.height
					/ (float) originalDrawingSize.height) {
				// Scale up according to width

				float ScaleRatio = (float) fLocation.width
						/ (float) originalDrawingSize.width;
				drawingSize = new Dimension(
						(int) (drawingSize.width * ScaleRatio),
						(int) (drawingSize.height * ScaleRatio));
			} else {
				// Scale up according to height
				float ScaleRatio = (float) fLocation.height
						/ (float) originalDrawingSize.height;
				drawingSize = new Dimension(
						(int) (drawingSize.width * ScaleRatio),
						(int) (drawingSize.height * ScaleRatio));
			}

			// The result is centred in the box; for the 100x50 example this adds 50 to x and 25 to
			// y.
			x += (fLocation.width - drawingSize.width) / 2;
			y += (fLocation.height - drawingSize.height) / 2;
		} else {
			// Horizontal codes: 1 keeps the left edge, 2 centres and 3 right-aligns; for a
			// 200-wide box and a 100-wide image, 2 adds 50 to x and 3 adds 100.
			switch (fhJust) {
				case 1:
					x = fLocation.x;

					break;
				case 2:
					x += (fLocation.width - drawingSize.width) / 2;

					break;
				case 3:
					x += fLocation.width - drawingSize.width;

					break;
			}

			// Vertical codes: 2 centres, 4 keeps the top edge and 5 aligns to the bottom; any
			// other code leaves y at the box origin.
			switch (fvJust) {
				case 2:
					y += (fLocation.height - drawingSize.height) / 2;

					break;
				case 4:
					y = fLocation.y;

					break;
				case 5:
					y += (fLocation.height - drawingSize.height);

					break;
			}
		}

		Rectangle dvRect = new Rectangle(x, y, drawingSize.width,
				drawingSize.height);

		return dvRect;
	}

	/**
	 * Retrives the center coordinates of the image
	 * 
	 * @return
	 */
	public final Point GetCenter() {
		// Uses the fitted rectangle while a snap is pending, because fLocation has not yet been
		// updated to it.
		return GetCenter((fSetSizeSet == true) ? GetDrawingLocation(fOriginalImage)
				: GetLocation());
	}
	
	/**
	 * One cache of up to twelve entries shared by every SyncImage, keyed by blob signature, so
	 * identical images are loaded only once.
	 */
	private static final ThumbnailCache cache = new ThumbnailCache(12);
	
	public static BufferedImage getFromCache(String signature)
	{
		return cache.getFromCache(signature);
	}
	
	public static void addToCache(String signature, BufferedImage image)
	{
		cache.addToCache(signature, image);
	}
	
	public static void removeFromCache(String signature)
	{
		cache.removeFromCache(signature);
	}
	
	public static void removeFromCache(TemplateObject to)
	{
		// Objects without a blob, or whose blob has no screen file, have nothing cached to remove.
		Blob blob = to.GetBlob();
		if (blob == null)
		{
			return;
		}
		
		File file = blob.GetScreenFile();
		if (file == null)
		{
			return;
		}
		
		cache.removeFromCache(blob.GetSignature());
	}
	
	public static void emptyCache()
	{
		cache.clear();
	}

	/**
	 * Retrieves the screen image from the cache or starts loading it
	 * asynchronously
	 * 
	 * @return
	 * @throws Exception
	 */
	public final Image LoadImage() throws Exception {
		// The screen size is computed but not passed to the load below.
		Dimension screenSize = new Dimension(
				GetScreenLocation().getSize());

		Image result = null;

		File file = fImageBlob.GetScreenFile();

		// A cache hit skips the file entirely; the signature identifies the blob's image data.
		result = getFromCache(fImageBlob.GetSignature());

		if (result != null) {
			return result;
		}

		// Passing this drawable registers it as the callback, so an image that finishes later
		// arrives through setImage.
		result = fImageBlob.LoadImageAsynch(file, this);

		if (result != null) {
			// Only an immediate result is cached here; asynchronous results are cached in
			// setImage.
			addToCache(fImageBlob.GetSignature(), (BufferedImage) result);
		}

		return result;
	}

	/**
	 * Draws the watermark onto this image
	 * 
	 * @param g
	 * @param isPrinting
	 */
	public final void DrawWaterMark(Graphics g, boolean isPrinting) {

		// Watermarks are drawn only after CanHaveWaterMark has been called and when the template
		// supplies one.
		if (fCanHaveWaterMark) {
			WaterMark waterMark = GetTemplate().GetWaterMark();

			if (waterMark != null) {
				// Drawn over the fitted image rectangle, not the whole box.
				waterMark.DrawWaterMark(g, isPrinting, fTheCanvas,
						GetDrawingLocation());
			}
		}
	}

	/**
	 * Retrieves the image for rendering on screen
	 * 
	 * @return
	 */
	private final Image getScreenDrawImage() {

		if (fOriginalImage != null) {
			return fOriginalImage;
		} else {
			// Screen mode 1 is selected on the blob before its screen file is queried.
			fImageBlob.SetBlobMode(1);

			// Same limit of five failures as paintComponent, after which no more decoding is
			// attempted.
			if (image_load_errors < 5) {
				File file = fImageBlob.GetScreenFile();

				// When the screen file is still the original and thumbnails are not finished, a
				// repaint is scheduled in 1250 ms and null is returned instead of decoding the
				// original file.
				if (file.equals(fImageBlob.GetOriginalFile()) &&
						!fImageBlob.getThumbnailsComplete()) {
					requestRepaint(1250);
					return null;
				}

				try {
					fOriginalImage = Imaging.getImage(file, null);
				} catch (Exception e) {
					image_load_errors++;
					Debug.DebugStr("image_load_error: " + e.getMessage());
				}
			}
		}

		return fOriginalImage;
	}

	/**
	 * Paints the component on screen
	 * 
	 * @param g
	 * @param isPrinting
	 */
	public void paintComponent(Graphics g, boolean isPrinting) {
		Image drawImage = null;
		boolean stateSet = false;
		try {
			if (fTheCanvas == null) {
				return;
			} else {
				// The screen path runs only when not printing and the canvas does not force
				// images; otherwise the print path draws at full resolution even on screen.
				if (!isPrinting && !fTheCanvas.DoForceImages()) {
					fImageBlob.SetBlobMode(1);

					// Loading is attempted only while no image is held and fewer than five
					// failures have happened; otherwise the held image, possibly null, is drawn.
					if (fOriginalImage == null && image_load_errors < 5) {
						try {
							fOriginalImage = LoadImage();

							if (fOriginalImage != null) {
								// The image is registered with a tracker and waited on briefly; if
								// it is not complete yet, drawImage stays null and the placeholder
								// is painted.
								LoadOriginalImage();
								if (IsOriginalImageLoaded()) {
									drawImage = fOriginalImage;
								}
							}
						} catch (Exception e) {
							image_load_errors++;

							Debug.DebugStr("image_load_error: " + e.getMessage());
						}
					} else {
						drawImage = fOriginalImage;
					}

					if (drawImage != null) {
						// stateSet records that the drawable's graphics state is set up, so the
						// error handlers below do not set it up twice.
						SetUpDrawable(g);
						stateSet = true;

						Rectangle newFlocation = (fSetSizeSet == true) ? GetDrawingLocation(drawImage)
								: GetLocation();

						// Scales the whole source image into the target rectangle through the
						// corner-to-corner drawImage overload.
						g.drawImage(drawImage, newFlocation.x,
								newFlocation.y, newFlocation.x
										+ newFlocation.width, newFlocation.y
										+ newFlocation.height, 0, 0, drawImage
										.getWidth(null), drawImage
										.getHeight(null), null);

						// The fitted rectangle replaces the box once, and later paints use
						// GetLocation directly until the flag is set again.
						if (fSetSizeSet == true) {
							fLocation.setBounds(newFlocation);
							fSetSizeSet = false;
						}

						// Base painting such as the frame runs over the image, then the state is
						// restored before the watermark is drawn.
						super.paintComponent(g, isPrinting);
						ResetDrawable(g);
						DrawWaterMark(g, isPrinting);

					} else {
						if (fSetSizeSet == true) {
							// Null is accepted because the fitted size comes from the blob, so the
							// box can be snapped before the image arrives.
							Rectangle newFlocation = GetDrawingLocation(drawImage);

							fLocation.setBounds(newFlocation);
							fSetSizeSet = false;
						}

						SetUpDrawable(g);
						super.paintComponent(g, false);
						paintX(g, "Loading...");
						ResetDrawable(g);

						// Retries every 1250 ms, stopping once five failures have been counted.
						if (image_load_errors < 5) {
							requestRepaint(1250);
						}

					}

				} else {
					paintComponentPrint(g, false);
				}
			}
		} catch (OutOfMemoryError e) {
			Debug
					.DebugStr("Out of memory error while loading image "
							+ e.getMessage());
			e.printStackTrace();

			// reset and draw an image out of memory image
			if (!stateSet) {
				SetUpDrawable(g);
			}

			// Frame and error text are drawn with the screen flag, and the image is released
			// afterwards to free memory.
			super.paintComponent(g, false);

			paintX(g, "Out of memory error");

			ResetDrawable(g);

			UnLoadImage();
		} catch (Exception e) {
			Debug.DebugStr("Unknown error in" + "paintComponent "
					+ e.getMessage());

			if (!stateSet) {
				SetUpDrawable(g);
			}

			super.paintComponent(g, false);
			paintX(g, "Error while loading");

			ResetDrawable(g);

			UnLoadImage();
		}
	}
	
	/**
	 * Callback method for the loading thread to set the image. If there was a problem
	 * image should be null
	 * @param image
	 */
	public void setImage(BufferedImage image)
	{
		// A null image from the loader counts as one load failure and leaves the current state
		// unchanged.
		if (image == null)
		{
			image_load_errors ++;
			return;
		}
		
		// Cached before being shown, so other drawables with the same signature can reuse it.
		addToCache(fImageBlob.GetSignature(), (BufferedImage) image);
		
		fOriginalImage = image;
		requestRepaint(0);
	}

	/**
	 * Repaints the display area immediately when delay is zero, otherwise
	 * schedules a redraw
	 * 
	 * @param delay
	 */
	private void requestRepaint(int delay) {
		// Zero repaints just the display rectangle at once; the null checks cover a drawable that
		// has been detached or has no display area.
		if (delay == 0 ) { 
			Rectangle r = getDisplayRectangle();
			if (r != null && fTheCanvas != null)
				fTheCanvas.repaint(0, r.x, r.y, r.width, r.height);
		} else {
			requestRedraw(delay);
		}
	}
	
	/**
	 * Counts failed screen loads; paintComponent and getScreenDrawImage stop trying once it
	 * reaches 5, and ReloadImage resets it.
	 */
	private int image_load_errors = 0;
	private final int max_image_load_errors = 5;
	
	private final void resetImageLoadingErrorCount() {
		image_load_errors = 0;
	}

	/**
	 * Paints the component for printing
	 * 
	 */
	public void paintComponentPrint(Graphics g, boolean theJavaWay) {
		// Mode 2 is selected on the blob before the print file or tile is requested.
		fImageBlob.SetBlobMode(2);

		try {
			SetUpDrawable(g);
			// Uses the aspect-fitted rectangle while a snap is pending; the null argument is not
			// read by GetDrawingLocation.
			Rectangle newFlocation = (fSetSizeSet == true) ? GetDrawingLocation(null)
					: GetLocation();

			// The tile route is used for any graphics other than the PDF type, or when a PDF
			// attempt has already failed.
			if (theJavaWay || !(g instanceof CustomPdfGraphics2D)) {
				BufferedImage tile = null;

				// Recording the source size here lets later CalculateDPI calls compute a real DPI.
				fOriginalImageSize = fImageBlob.GetImageSize();

				// The tile is requested at the target rectangle size and at the resolution given
				// by Environment.fRDPI.
				tile = fImageBlob.LoadPrintingImage(new Dimension(
						newFlocation.width, newFlocation.height),
						Environment.fRDPI);

				// Wait until the printing image is fully loaded
				MediaTracker mt = new MediaTracker(fTheCanvas);
				mt.addImage(tile, 1);
				// Waits for up to 300000 ms, which is five minutes, for a large tile to load
				// before drawing.
				mt.waitForAll(300000);
				mt.removeImage(tile);

				// When the canvas has an ICC profile the tile is converted to that colour space
				// before drawing.
				if (fTheCanvas.GetIccProfile() != null) {
					tile = ImageTransforms.ConvertToColorSpace(tile,
							fTheCanvas.GetIccProfile(), true);
				}

				g
						.drawImage(tile, newFlocation.x,
								newFlocation.y, newFlocation.x
										+ newFlocation.width, newFlocation.y
										+ newFlocation.height, 0, 0, tile
										.getWidth(null), tile.getHeight(null),
								null);

				// Release the tile's resources
				tile.flush();
				// Flushing and dropping the tile right after drawing keeps only one print-sized
				// image in memory at a time.
				tile = null;
			} else {
				// On failure fall back to drawing the image the Java way
				try {
					((CustomPdfGraphics2D) g).DrawImage(fImageBlob, newFlocation);
				} catch (OutOfMemoryError e) {
					Debug.DebugStr("OutOfMemoryError (paintComponentPrint from CustomPdfGraphics2D) - "
							+ e.getMessage());
					// The state is reset before the retry because the recursive call with
					// theJavaWay set to true sets it up again and takes the tile route.
					ResetDrawable(g);
					paintComponentPrint(g, true);
					return;
				} catch (Exception e) {
					Debug.DebugStr("Exception (paintComponentPrint from CustomPdfGraphics2D) - "
							+ e.getMessage());
					ResetDrawable(g);
					paintComponentPrint(g, true);
					return;
				}
			}

			// Printing can also perform the pending snap of fLocation to the fitted rectangle.
			if (fSetSizeSet == true) {
				fLocation.setBounds(newFlocation);
				fSetSizeSet = false;
			}

			super.paintComponent(g, true);

			ResetDrawable(g);
			DrawWaterMark(g, true);

			// Printed images are released right after drawing so that many pages do not accumulate
			// in memory.
			UnLoadImage();
		} catch (OutOfMemoryError e) {
			Debug.DebugStr("OutOfMemoryError (paintComponentPrint) "
					+ e.getMessage());

			// reset and draw an image out of memory image
			super.paintComponent(g, false);
			paintX(g, "Out of memory error while loading image");
			ResetDrawable(g);

			UnLoadImage();

			// The class name is compared as text, and only the PDF graphics gets the failed file
			// recorded as a print error.
			if (g.getClass().getName().equalsIgnoreCase(
					"bridevik.spool.CustomPdfGraphics2D")) {
				((CustomPdfGraphics2D) g).RecordPrintError(fImageBlob
						.GetFileForPrinting());
			}
		} catch (Exception e) {
			Debug.DebugStr("Exception (paintComponentPrint) " + e.getMessage());
			Debug.DebugStr("", e);

			// Reset and draw an error image
			super.paintComponent(g, false);
			paintX(g, "Error while loading image");
			ResetDrawable(g);

			UnLoadImage();

			// For general exceptions the recorded error text is the print file followed by the
			// exception message.
			if (g.getClass().getName().equalsIgnoreCase(
					"bridevik.spool.CustomPdfGraphics2D")) {
				((CustomPdfGraphics2D) g).RecordPrintError(fImageBlob
						.GetFileForPrinting()
						+ e.getMessage());
			}
		}
	}
}
