/*
 * Static helpers that take a BufferedImage and hand back a changed one: scaling, quarter-turn
 * rotation, cropping, watermarking, colour filters, gamma and colour-balance lookups, ICC
 * colour-space conversion and inversion. AutoColorBalance, GammaCorrect, InvertImage, and
 * ConvertToColorSpace when it keeps the source all write into the source image and return that
 * same object. The Graphics2D-based methods draw into a new TYPE_INT_RGB image whenever they
 * change anything. The only shared state is the profile-name map filled by
 * setICCProfileDescription and read when ConvertToColorSpace logs. The createBufferedImage family
 * builds images from an ImageProducer, packed int pixels, gray bytes or raw BMP bytes, and the BMP
 * reader decodes into ints and finishes through the int variant, using the little-endian helpers
 * at the end.
 */
package bridevik.utils.imaging;

import bridevik.image.WaterMark;
import bridevik.utils.Debug;
import bridevik.utils.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorConvertOp;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.LookupOp;
import java.awt.image.RGBImageFilter;
import java.awt.image.RescaleOp;
import java.awt.image.ShortLookupTable;
import java.awt.image.WritableRaster;
import java.util.Hashtable;
import java.util.Map;

/** A Abstract Class with function to work on images, transforms etc
 */
public abstract class ImageTransforms {

  //////////////////////////////////////////////////////////////////////////// 
  //                                                                        //
  //   Scaling                                                              //
  //                                                                        // 
  ////////////////////////////////////////////////////////////////////////////

	public static final BufferedImage ScaleImage(BufferedImage image, float scaleFactor) {
		// Bicubic interpolation is passed as a hint to the transform op, and the same factor is
		// used on both axes, so the aspect ratio is kept.
		RenderingHints rh = new RenderingHints(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		AffineTransformOp op = new AffineTransformOp(AffineTransform.getScaleInstance(scaleFactor, scaleFactor), rh);
		BufferedImage scaled = op.createCompatibleDestImage(image, null);
		// With a null destination the op makes its own image sized to the transformed bounds, so a
		// 200x100 image at 0.5 comes back about 100x50.
		scaled = op.filter(image, null);
		return scaled;
	}

	/**
	 * Shrinks the image to wantedWidth while keeping the aspect ratio. An image that is already
	 * that wide or narrower is returned as the same object, so this never enlarges.
	 */
	public static final BufferedImage ScaleImage(BufferedImage image, int wantedWidth, int scaleType) {
    BufferedImage scaled = image;
    Dimension imageSize = new Dimension(image.getWidth(), image.getHeight());
    if (imageSize.width > wantedWidth) {
      // Height uses integer arithmetic: 1000x750 scaled to width 400 gives 400*750/1000 = 300.
      Dimension drawingSize = new Dimension(wantedWidth, wantedWidth * imageSize.height/imageSize.width);
      scaled = new BufferedImage(drawingSize.width, drawingSize.height, BufferedImage.TYPE_INT_RGB);
      // Example: 400/1000 gives a uniform scale of 0.4 for the drawing transform.
      double scale = (double)(drawingSize.width) / imageSize.getWidth();
      Graphics2D g2D = scaled.createGraphics();
      // Only scaleType 1 asks for quality rendering and bilinear interpolation; any other value
      // draws with the context defaults.
      if (scaleType == 1) {
          g2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
          g2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      }
      AffineTransform tx = new AffineTransform();
      tx.scale(scale, scale);
      g2D.drawImage(image, tx, null);
      g2D.dispose();
    }
    
    return scaled;
  }

	/**
	 * The target size is screenSize times wantedDPI over 72 on each axis, so 800x600 at 144 gives
	 * 1600x1200. The scale is taken from the widths only, and the image is redrawn only when that
	 * scale is below 1; otherwise the original object is returned.
	 */
	public static final BufferedImage ScaleImage(BufferedImage image, int wantedDPI, Dimension screenSize) {
    BufferedImage scaled = image;
    Dimension scaledSize = new Dimension((screenSize.width*wantedDPI)/72, (screenSize.height*wantedDPI)/72);
    double scale = (double)(scaledSize.width) / image.getWidth();
    if (scale < 1.0d) {
      // The new image takes the computed screen-based height, so when the source proportions
      // differ from the screen the drawing leaves part of it blank or clips it.
      scaled = new BufferedImage(scaledSize.width, scaledSize.height, BufferedImage.TYPE_INT_RGB);
      Graphics2D g2D = scaled.createGraphics();
      AffineTransform tx = new AffineTransform();
      tx.scale(scale, scale);
      g2D.drawImage(image, tx, null);
      g2D.dispose();
    }
    return scaled;
  }

  //////////////////////////////////////////////////////////////////////////// 
  //                                                                        //
  //   Rotation                                                             //
  //                                                                        // 
  ////////////////////////////////////////////////////////////////////////////

	public static final BufferedImage RotateImage(BufferedImage image, int rotationDegree) {
    // Only multiples of a quarter turn produce a new image; every other angle, including 0,
    // returns the input object untouched.
    BufferedImage rotated;
    
    // Adds whole turns until the angle is non-negative, so -90 becomes 270; the modulo then folds
    // 450 to 90.
    for (;rotationDegree <0; rotationDegree += 360);
    rotationDegree = rotationDegree % 360;
    
    AffineTransform tx = new AffineTransform();
    switch (rotationDegree) {
      case 90 : 
        // A quarter turn swaps the sides. Translating by the new width after the rotation maps
        // source point (x,y) to (height-y, x), which is a clockwise turn on screen.
        rotated = new BufferedImage(image.getHeight(), image.getWidth(), BufferedImage.TYPE_INT_RGB);
        tx.translate(rotated.getWidth(), 0);
        tx.rotate(Utils.Degree2Radian(90));
        break;
      case 180 : 
        rotated = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        // The half turn maps (x,y) to (width-x, height-y), keeping the original size.
        tx.translate(rotated.getWidth(), rotated.getHeight());
        tx.rotate(Utils.Degree2Radian(180));
        break;
      case 270 : 
        rotated = new BufferedImage(image.getHeight(), image.getWidth(), BufferedImage.TYPE_INT_RGB);
        // The three-quarter turn maps (x,y) to (y, width-x), so the source's right edge becomes
        // the top.
        tx.translate(0, rotated.getHeight());
        tx.rotate(Utils.Degree2Radian(270));
        break;
      default : return image;
    }
    Graphics2D g2D = rotated.createGraphics();
    g2D.setColor(Color.white);
    g2D.drawImage(image, tx, null);
    g2D.dispose();
    return rotated;
  }

  //////////////////////////////////////////////////////////////////////////// 
  //                                                                        //
  //   Color Transforms                                                     //
  //                                                                        // 
  ////////////////////////////////////////////////////////////////////////////

  //------------------------------------------------------------------------------
  //   ConvertTo : Converts source image to image to another Image (i.e. Grayscale)
  //------------------------------------------------------------------------------

	private static final BufferedImage ConvertTo(BufferedImage src, RGBImageFilter filter) {
		// Starts as src so that any failure while filtering returns the input unchanged.
		BufferedImage result = src;
		try {
			// The filter runs through a FilteredImageSource, and the result is rebuilt with src's
			// colour model as the reference.
			result = createBufferedImage(new FilteredImageSource(src.getSource(), filter), src);
		} catch (Exception e) {
			Debug.InternalDebugStr("Error in ConvertTo " + e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
	
  //-----------------------------------------------------------------------------
  //   DoColorFilter : Applies a filter to change image; from color to grayscale for example
  //-----------------------------------------------------------------------------

	public static final BufferedImage DoColorFilter(BufferedImage src, int filterType) {
		// When the factory yields no filter for filterType, src itself is returned.
		DLImageFilter filter = DLImageFilter.CreateFilter(filterType);
		return filter == null ? src : ConvertTo(src, filter);
	}

  //-----------------------------------------------------------------------------
  //   ConvertToRGB : Converts image to type RGB color
  //-----------------------------------------------------------------------------

	public static final BufferedImage ConvertToRGB(BufferedImage src) {
    // Drawing onto a TYPE_INT_RGB canvas flattens any other layout, including alpha or indexed
    // colour, into packed RGB.
    BufferedImage newImage = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);

    Graphics2D g2D = newImage.createGraphics();
    g2D.drawImage(src, new AffineTransform(), null);
    g2D.dispose();

    return newImage;
  }
	
  //-----------------------------------------------------------------------------
  //   AddWaterMark : Adds Watermarking to the image
  //-----------------------------------------------------------------------------
	
  public static final BufferedImage AddWaterMark(BufferedImage image, WaterMark waterMark) {
    // The image is drawn first and the watermark second, so the mark sits on top. It is given the
    // full image bounds starting at 0,0.
    BufferedImage newImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g2D = newImage.createGraphics();

    g2D.drawImage(image, new AffineTransform(), null);
    waterMark.DrawWaterMark(g2D, false, null, new Rectangle(new Dimension(image.getWidth(), image.getHeight())));
    g2D.dispose();
    return newImage;
  }

  //-----------------------------------------------------------------------------------------
  //   CropImage : Crops the image according to crop_rect
  //-----------------------------------------------------------------------------------------
  
  public static final BufferedImage CropImage(BufferedImage src, Rectangle crop_rect) {
    // A null or empty rectangle gives null rather than an image.
    if ((crop_rect == null) || (crop_rect.width < 1) || (crop_rect.height < 1)) {
      return null;
    }
    BufferedImage result = new BufferedImage(crop_rect.width, crop_rect.height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2D = result.createGraphics();
    g2D.setColor(java.awt.Color.white);
    // White is filled first so any part of the rectangle lying outside the source stays white
    // instead of black.
    g2D.fillRect(0, 0, crop_rect.width, crop_rect.height);
    // Drawing at the negated origin shifts the wanted region to 0,0: with a rect at (50,20),
    // source pixel (50,20) lands at (0,0).
    g2D.drawImage(src, -crop_rect.x, -crop_rect.y, null);
    g2D.dispose();
    return result;
  }

  //-----------------------------------------------------------------------------------------
  //   setICCProfileDescription
  //-----------------------------------------------------------------------------------------
  
	private static final Map fICCMap = new Hashtable();

	/**
	 * Records a display name for a profile so that conversion logging can show it. Hashtable
	 * rejects null keys and values with a NullPointerException.
	 */
	public static void setICCProfileDescription(ICC_Profile icc, String name) {
		fICCMap.put(icc, name);
	}
	//-----------------------------------------------------------------------------------------
	//   Image Enhancement
	//-----------------------------------------------------------------------------------------

	public static BufferedImage AutoColorBalance(BufferedImage srcImage) {

		try {
			// Index 1 of the averages is the reference, and the other two channels are scaled
			// toward it.
			int avrages[] = Imaging.GetColorAvrages(srcImage);
			// Correction is applied only when index 1 differs from index 0 or index 2 by more than
			// 2.
			if ((avrages[1] > avrages[0] + 2) || (avrages[1] < avrages[0] - 2) || (avrages[1] > avrages[2] + 2)
					|| (avrages[1] < avrages[2] - 2)) {
				short sdata[][] = new short[3][256];
				for (int i = 0; i < 256; i++) {
					// Integer maths with a cap at 255: for averages {100,120,150}, entry 200
					// becomes 240 in channel 0 and 160 in channel 2. An average of 0 in either
					// scaled channel throws here, and the catch returns the image unchanged.
					sdata[0][i] = (short) Utils.Min((i * avrages[1] / avrages[0]), 255);
					sdata[1][i] = (short) i;
					sdata[2][i] = (short) Utils.Min((i * avrages[1] / avrages[2]), 255);
				}
				// One table per band, so the op expects exactly three bands; a mismatch throws and
				// falls through to returning srcImage.
				BufferedImageOp invertOp = new LookupOp(new ShortLookupTable(0, sdata), null);
				// Filters in place: srcImage is both source and destination and is the object
				// returned.
				return invertOp.filter(srcImage, srcImage);
			}
		} catch (Exception e) {
		}
		return srcImage;
	}

	/**
	 * Package-visible switch. While true, values up to 32 use the straight-line segment in
	 * GammaCorrect instead of the power curve.
	 */
	static boolean kUseAdobeGammaMethod = true;

	/**
	 * Maps a 0..255 value by 255*(val/255)^(curentGamma/targetGamma), rounded. For 1.0 to 2.2, 128
	 * becomes 186.
	 */
	public static int GammaCorrect(int val, double curentGamma, double targetGamma) {
		if (kUseAdobeGammaMethod && (val <= 32)) {
			// linear slope for the dark values
			double slope = Math.round(255 * Math.pow(32 / 255d, (curentGamma / targetGamma))) / 32d;
			return ((int) (val * slope));
		} else {
			return ((int) (Math.round(255 * Math.pow(val / 255d, (curentGamma / targetGamma)))));
		}
	}

	public static Color GammaCorrect(Color cval, double curentGamma, double targetGamma) {
		// Each channel gets the same scalar correction, and alpha is not carried into the new
		// Color.
		return (new Color(GammaCorrect(cval.getRed(), curentGamma, targetGamma),
				GammaCorrect(cval.getGreen(), curentGamma, targetGamma),
				GammaCorrect(cval.getBlue(), curentGamma, targetGamma)));
	}

	/**
	 * gamma is given in hundredths (180 means 1.8) and is corrected toward a fixed target of 2.2.
	 * The single table applies to each colour band, and the image is changed in place.
	 */
	public static BufferedImage GammaCorrect(BufferedImage srcImage, int gamma) {
		try {
			short gTable[] = new short[256];
			double currentGamma = gamma / 100.0d;
			for (int i = 0; i < 256; i++) {
				// With gamma 180 the exponent is 1.8/2.2, about 0.82, which lifts mid-tones.
				gTable[i] = (short) GammaCorrect(i, currentGamma, 2.2d);
			}

			BufferedImageOp invertOp = new LookupOp(new ShortLookupTable(0, gTable), null);
			return invertOp.filter(srcImage, srcImage);

		} catch (Exception e) {
		}
		// Reached only when building or applying the table throws; the input is returned as it
		// was.
		return srcImage;
	}

  //-----------------------------------------------------------------------------------------
  //   getICCProfileDescription
  //-----------------------------------------------------------------------------------------
  
	private static String getICCProfileDescription(ICC_Profile icc) {
		// Profiles without a registered name fall back to their toString text.
		String result = (String) fICCMap.get(icc);
		if (result != null) {
			return result;
		}
		return "Unknown Profile: '" + icc.toString() + "'";
	}

  //-----------------------------------------------------------------------------------------
  //   ConvertToColorSpace : Converts image to the particular colorSpace
  //-----------------------------------------------------------------------------------------
  
	public static final BufferedImage ConvertToColorSpace(BufferedImage source, ICC_Profile target, boolean useOriginal) {
		// The target profile's name is logged before conversion, so unregistered profiles show the
		// fallback text.
		Debug.InternalDebugStr("ConvertToColorSpace converting to: " + getICCProfileDescription(target));
		BufferedImage result = source;
		try {
			ColorSpace cs = new ICC_ColorSpace(target);
			ColorConvertOp convert = new ColorConvertOp(source.getColorModel().getColorSpace(), cs,
					new RenderingHints(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY));
			// The source is reused as the destination only when useOriginal is set and both spaces
			// have the same component count. Otherwise a new opaque byte image in the target space
			// is made.
			if (!useOriginal || (source.getColorModel().getColorSpace().getNumComponents() != cs.getNumComponents())) {
				ComponentColorModel cm = new ComponentColorModel(cs, null, false, false, Transparency.OPAQUE,
						DataBuffer.TYPE_BYTE);
				result = convert.createCompatibleDestImage(source, cm);
			}
			// The filter writes into whichever destination was chosen above. On exception the
			// message is logged and result is returned as it stands.
			result = convert.filter(source, result);
		} catch (Exception e) {
			Debug.DebugStr("Error in ConvertToColorSpac: " + e.getMessage());
		}
		return result;
	}

  //-----------------------------------------------------------------------------------------
  //   InvertImage : Inverts an image using equation : outval[band]=255-srcval
  //-----------------------------------------------------------------------------------------
  
	public static final BufferedImage InvertImage(BufferedImage source) {
		// Table maps each value to 255 minus itself: 0 to 255, 200 to 55.
		short sdata[] = new short[256];
		for (int i = 0; i < 256; i++) {
			sdata[i] = (short) (255 - i);
		}
		BufferedImageOp invertOp = new LookupOp(new ShortLookupTable(0, sdata), null);
		// Like the other lookups, this modifies source in place and returns it.
		return invertOp.filter(source, source);
	}

  //////////////////////////////////////////////////////////////////////////// 
  //                                                                        //
  //   Initialization                                                       //
  //                                                                        // 
  ////////////////////////////////////////////////////////////////////////////

	/*
	 * Creates a buffered image from an image producer.
	 */
	public static final BufferedImage createBufferedImage(ImageProducer prod) {
		BufferedImageConsumer bic = new BufferedImageConsumer();
		// The image is whatever the consumer holds once startProduction returns.
		prod.startProduction(bic);
		return bic.getImage();
	}

	/**
	 * Same as first variant but sets the color model from some reference image.
	 */
	public static final BufferedImage createBufferedImage(ImageProducer prod, BufferedImage src) {
		BufferedImageConsumer bic = new BufferedImageConsumer();
		// The reference colour model is set on the consumer before production starts, so it is in
		// place when pixels arrive.
		bic.setColorModel(src.getColorModel());
		prod.startProduction(bic);
		return bic.getImage();
	}

	/**
	 * src holds packed RGB ints row-major and must have at least width*height entries.
	 */
	public static final BufferedImage createBufferedImage(int src[], Dimension d) {
		int width = d.width;
		int height = d.height;
		BufferedImage result = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
		WritableRaster raster = result.getRaster();
		// The fast path writes the whole int array straight into the raster; it needs int transfer
		// and one element per pixel, which TYPE_INT_RGB normally gives.
		boolean use_raster = ((raster.getTransferType() == DataBuffer.TYPE_INT) && (raster.getNumDataElements() == 1));
		if (!use_raster) {
			int buffer[] = new int[d.width];
			for (int y = 0; y < d.height; ++y) {
				// Fallback copies one row at a time: with width 3, row y=2 takes src[6..8].
				System.arraycopy(src, y * d.width, buffer, 0, d.width);
				result.setRGB(0, y, d.width, 1, buffer, 0, d.width);
			}
		} else {
			raster.setDataElements(0, 0, d.width, d.height, src);
		}
		result.flush();

		return result;
	}

	/**
	 * Creates a 8 bit buffered image with gray scale color map.
	 */
	public static final BufferedImage createBufferedImage(byte src[], Dimension d) {
		// src holds one gray byte per pixel, row-major.
		int width = d.width;
		int height = d.height;
		BufferedImage result = new BufferedImage(d.width, d.height, BufferedImage.TYPE_BYTE_GRAY);
		WritableRaster raster = result.getRaster();
		boolean use_raster = ((raster.getTransferType() == DataBuffer.TYPE_BYTE)
				&& (raster.getNumDataElements() == 1));
		if (use_raster) {
			raster.setDataElements(0, 0, d.width, d.height, src);
		} else {
			// null when the raster cannot take one byte per pixel directly.
			return null;
		}
		return result;
	}

	/**
	 * Create buffered image from Windows BMP. Only 8bit and 24bit supported as input.
	 */

	public static final BufferedImage createBufferedImageBMP(byte src[], Dimension d) {
		// Builds the image at the size in d rather than the header's width and height. It decodes
		// 8-bit paletted or 24-bit data into packed ints, returns null for other depths, and
		// expects the whole file in src.
		int size = d.width * d.height;
		// Header fields are read little-endian at their fixed BMP offsets.
		int bmp_offset = intelInt(src, 0x0a);
		int bmp_filesize = intelInt(src, 0x02);
		int header2_offset = 0x0e;
		int bmp_header_size = intelInt(src, header2_offset);
		int bmp_width = intelInt(src, 0x12);
		int bmp_height = intelInt(src, 0x16);
		int bmp_planes = intelShort(src, 0x1a); /* "planes" is always 1 */
		int bmp_bits = intelShort(src, 0x1c); /* 1, 4, 8 or 24 */
		int bmp_compression = intelInt(src, 0x1e); /* 0 = none, 1 = RLE8, 2 = RLE4 */
		int bmp_imagesize = intelInt(src, 0x22); /* size of image, 0 if uncompressed */
		int bmp_xresolution = intelInt(src, 0x26); /* 0 if not used */
		int bmp_yresolution = intelInt(src, 0x2a); /* 0 if not used */
		int bmp_ncolours = intelInt(src, 0x2e); /* 0 if not used */
		int bmp_importantcolours = intelInt(src, 0x32); /* 0 if all colours are important */

		// Every call prints each header field and the derived sizes to standard output.
		System.out.println("createBufferedImage 2. bmp_filesize: " + bmp_filesize);
		System.out.println("createBufferedImage 2. bmp_offset: " + bmp_offset);
		System.out.println("createBufferedImage 2. bmp_header_size: " + bmp_header_size);
		System.out.println("createBufferedImage 2. bmp_width: " + bmp_width);
		System.out.println("createBufferedImage 2. bmp_height: " + bmp_height);
		System.out.println("createBufferedImage 2. bmp_bits: " + bmp_bits);
		System.out.println("createBufferedImage 2. bmp_xresolution: " + bmp_xresolution);
		System.out.println("createBufferedImage 2. bmp_yresolution: " + bmp_yresolution);
		System.out.println("createBufferedImage 2. bmp_ncolours: " + bmp_ncolours);
		System.out.println("createBufferedImage 2. bmp_planes: " + bmp_planes);
		System.out.println("createBufferedImage 2. bmp_compression: " + bmp_compression);
		System.out.println("createBufferedImage 2. bmp_imagesize: " + bmp_imagesize);
		System.out.println("createBufferedImage 2. bmp_importantcolours: " + bmp_importantcolours);

		System.out.println("createBufferedImage 2. substract_size: " + (src.length - bmp_offset));
		System.out.println("createBufferedImage 2. mult_size: " + (size * 3));

		if (bmp_bits == 8) {
			int array[] = new int[size];
			int substract_size = (src.length - bmp_offset);
			// Bytes per stored row are inferred from the data after the offset divided by the row
			// count, which includes any row padding.
			int line_width = substract_size / d.height;

			System.out.println("createBufferedImage 2. src.length: " + (src.length));
			System.out.println("createBufferedImage 2. d.width: " + (d.width));

			System.out.println("createBufferedImage 2. d.height: " + (d.height));
			System.out.println("createBufferedImage 2. d.width * d.height: " + (d.width * d.height));

			System.out.println("createBufferedImage 2. src.length: " + (src.length));

			System.out.println("createBufferedImage 2. d.width: " + (d.width));

			System.out.println("createBufferedImage 2. substract_size: " + (substract_size));
			System.out.println("createBufferedImage 2. line_width: " + (line_width));

			System.out.println("createBufferedImage 2. mult_size: " + (size * 3));

			for (int x = 0; x < d.width; x++) {
				for (int y = 0; y < d.height; y++) {
					int dst_index = (x+y*d.width);
					// BMP rows are stored bottom-up, so output row 0 reads the last stored row.
					int src_index = bmp_offset + x+(d.height-y-1)*line_width;

					// The palette starts right after the info header, 4 bytes per entry: with a
					// 40-byte header, index 5 is read at 14+40+20 = 74.
					int srci = header2_offset + bmp_header_size + (src[src_index] & 0xFF) * 4;

					// The byte value indexes the palette after the info header; entries are stored
					// as blue, green, red, reserved, and are used with full alpha.
					array[dst_index] = 0xff000000 | ((src[srci + 2] & 0xFF) << 16) | ((src[srci + 1] & 0xFF) << 8) | (src[srci] & 0xFF);


				}
			}

			return createBufferedImage(array, d);
		} else if (bmp_bits == 24) {
			int array[] = new int[size];
			int substract_size = (src.length - bmp_offset);
			// Example: width 3, height 2, rows padded to 12 bytes, 24 data bytes give a line_width
			// of 12.
			int line_width = substract_size / d.height;

			for (int x = 0; x < d.width; x++) {
				for (int y = 0; y < d.height; y++) {
					int dst_index = (x+y*d.width);
					/* WARNING: picture rows are alligned by 4 bytes !!! */					
					int src_index = bmp_offset + (x*3)+(d.height-y-1)*line_width;

					// Each pixel is stored blue, green, red, so offset +2 supplies the red byte.
					array[dst_index] = 0xff000000 |
							((src[src_index + 2] & 0xFF) << 16) |
							((src[src_index + 1] & 0xFF) << 8) |
							((src[src_index]) & 0xFF);
				}
			}

			return createBufferedImage(array, d);
		} else {
			// bmp_bits == 4 || bmp_bits == 1 || bmp_bits == 32 are not supported
			return null;
		}
	}

	/**
	 * Reads four bytes at offset as a little-endian int.
	 */
	protected static int intelInt(byte b[], int offset) {
		return (intelInt(b[offset], b[offset + 1], b[offset + 2], b[offset + 3]));
	}

	protected static int intelInt(byte byte1, byte byte2, byte byte3, byte byte4) {
		// Lowest byte first: 0x36,0x00,0x00,0x00 gives 54. The masks stop sign extension of each
		// byte.
		return ((byte1 & 0xff) | ((byte2 & 0xff) << 8) | ((byte3 & 0xff) << 16) | ((byte4 & 0xff) << 24));
	}

	/**
	 * Reads two bytes at offset as an unsigned little-endian value.
	 */
	protected static int intelShort(byte b[], int offset) {
		return (intelShort(b[offset], b[offset + 1]));
	}

	protected static int intelShort(byte byte1, byte byte2) {
		// 0x18,0x00 gives 24. The result is always between 0 and 65535.
		return (((int) byte1 & 0xff) | (((int) byte2 & 0xff) << 8));

	}

}
