/*
 * Wraps a native bitmap descriptor behind format-specific loaders, offering size queries, scaling,
 * conversion to BufferedImage and JPEG, PNG or TIFF export. A factory picks the subclass by file
 * extension. Each subclass's LoadImage reads the header, allocates and fills fTheImage, and sets
 * fImageLoaded and fBitsPerPixel. Most operations call LoadImage first, so the file is read once
 * until FreeImage releases the buffer.
 */
package bridevik.image.vic;

import bridevik.app.misc.porting.NativeLib;
import bridevik.image.HelperImage;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import org.devlib.schmidt.imageinfo.ImageInfo;
import bridevik.utils.imaging.ImageTransforms;
import bridevik.utils.imaging.adapter2.ImagingAdapter2;
import bridevik.utils.imaging.adapter2.ImagingAdapter2ImageIO;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import vic.imgdes;
import vic.refvar;
import vic.vic32jni;

public abstract class VicImage extends HelperImage {

	/**
	 * Owns the native buffer while fImageLoaded is true; ScaleImage overwrites this same object in
	 * place.
	 */
	imgdes fTheImage; //the image will be held by this opject

	int fFileType;
	/**
	 * Stays -1 until a loader sets it; GetBufferedImage treats anything but 24, -1 included, as a
	 * BMP decode.
	 */
	protected int fBitsPerPixel = -1;

	public VicImage(String fileName) {
		super(fileName);
		fTheImage = new imgdes();
		vic32jni.enableunicode(1);
	}

	/**
	 * The type is the text after the last dot, lowercased, so "Scan.TIFF" gives a VicTiffImage.
	 * Without a dot the whole name is tested, and an unmatched type returns null.
	 */
	public static VicImage CreateVicImageInstanse(String fileName) {
		String fileType=fileName.substring(fileName.lastIndexOf(".")+1);
		fileType = fileType.toLowerCase();
		if (fileType.equals("jpg") || fileType.equals("jpeg"))
			return new VicJpegImage(fileName);
		else if (fileType.equals("bmp"))
			return new VicBmpImage(fileName);
		else if (fileType.equals("tif") || fileType.equals("tiff"))
			return new VicTiffImage(fileName);
		else if (fileType.equals("gif"))
			return new VicGifImage(fileName);
		else if (fileType.equals("png"))
			return new VicPngImage(fileName);
		else
			return null;
	}


	/**
	 * Marked loaded so the subclass loaders skip the file and the size getters read the
	 * descriptor.
	 */
	public VicImage(imgdes image) {
		super("");
		this.fTheImage = image;
		this.fImageLoaded = true;
	}

	abstract public void LoadImage() throws IOException;

	abstract public Dimension GetImageSize() throws IOException;

	public Dimension GetImageSizeSlow() throws IOException {
		return GetImageSize();
	}

	/**
	 * Tries an ImageInfo header parse, then the subclass GetImageSize with its exceptions
	 * swallowed, then an ImageIO reader. An IOException in that last step is logged and answered
	 * with 1x1.
	 */
	public Dimension GetImageSizeFast() throws IOException {
		boolean debug = false;

		Dimension result = null;

		ImageInfo imageInfo = new ImageInfo();
		FileInputStream in = new FileInputStream(fImageFileName);
		imageInfo.setInput(in);
		if (imageInfo.check()) {
			int w = imageInfo.getWidth();
			int h = imageInfo.getHeight();

			result = new Dimension(w, h);
		}
		in.close();
		if (result != null) {
			return result;
		}
		try {
			Dimension d = GetImageSize();
			if (d != null) {
				return d;
			}
		}
		catch (Exception e) {}
		// fall back to the Java ImageIO readers for this file extension
		try {
			String extension = fImageFileName.substring(fImageFileName.
				lastIndexOf(".") + 1);
			Iterator readers = ImageIO.getImageReadersBySuffix(extension);
			ImageReader fImageReader= (ImageReader) readers.next();

			File f = new File(fImageFileName);
			ImageInputStream iis = ImageIO.createImageInputStream(f);
			try {
			// Only image 0 is measured; the finally block closes the stream and disposes the
			// reader either way.
			fImageReader.setInput(iis, true);
			int w = fImageReader.getWidth(0);
			int h = fImageReader.getHeight(0);

			Dimension d = new Dimension(w,h);

			return d;
			} finally {
			iis.close();

			fImageReader.dispose();
			}
		}
		catch (IOException e) {
			Debug.DebugStr("Exception in VicImage.GetImageSizeFast: " +
						   e.getLocalizedMessage());
			Debug.DebugStr("", e);
			return new Dimension(1,1);
		}
	}

	/**
	 * Once loaded, the descriptor's dimensions reflect any earlier scaling; before that only the
	 * header is read.
	 */
	public final Dimension getSize() throws IOException {
		if (this.fImageLoaded) {
			return new Dimension(this.fTheImage.biwidth,this.fTheImage.biheight);
		}
		return this.GetImageSizeFast();
	}

	public int GetImageWidth() throws IOException {
		return fImageLoaded?fTheImage.biwidth:GetImageSizeFast().width;
	}

	public int GetBitsPerPixel() {
		return fBitsPerPixel;
	}


	public int GetImageHeight() throws IOException {
		return fImageLoaded?fTheImage.biheight:GetImageSizeFast().height;
	}

	/**
	 * The guard makes repeated calls free the buffer once; a later LoadImage rereads the file.
	 */
	public void FreeImage() {
		if (fImageLoaded) {
			vic32jni.freeimage(fTheImage);
			fImageLoaded=false;
		}
	}

	/**
	 * Bounds both sides by the same extent, keeping the aspect ratio: 800 makes 1000x500 800x400.
	 */
	public int ScaleImage(int maxExtent) throws IOException {
	     // A null from fitInDimensions requests the current size, which the scaler then treats as
	     // nothing to shrink.
	     Dimension d = ImagingAdapter2.fitInDimensions(getSize(), new Dimension(maxExtent,maxExtent));
	     return this.ScaleImage( d != null ? d : getSize() );
	}

	/**
	 * Swaps the scaled bitmap into fTheImage and returns 0; failures arrive as IOException.
	 */
	public int ScaleImage( Dimension d) throws IOException {
	     int rcode=0;
	     imgdes oimage;
	     oimage = this.ScaleImage(d,GetResizeMode());

			// optionally run noise removal on the scaled bitmap
			if (Environment.fReduceNoise) {
				imgdes rimage = new imgdes();
				rcode=vic32jni.allocimage(rimage,oimage.biwidth,oimage.biheight,oimage.bibitcount);
				if (rcode==0) {
    				// On success the scaled buffer is freed and oimage takes rimage's descriptor.
    				// On failure the denoised buffer is dropped and the scaled one is kept.
    				rcode=vic32jni.removenoise(oimage,rimage);
					if (rcode==0) {
		    			  vic32jni.freeimage(oimage);
		    			  vic32jni.copyimgdes(rimage,oimage);
					} else {
		    			  vic32jni.freeimage(rimage);
					}
				}
			}

	     // When nothing was scaled, oimage is fTheImage, so it must not be freed. Otherwise the
	     // full-size buffer is released before fTheImage adopts oimage.
	     if (fTheImage!=oimage) vic32jni.freeimage(fTheImage);
	     vic32jni.copyimgdes(oimage,fTheImage);

	     return 0;
	}



	/**
	 * Returns fTheImage itself when it fits, else a new bitmap the caller must adopt or free. A
	 * 1000x500 image asked for 800x400 is resized, while a 600x300 image is returned as is. A
	 * nonzero native code frees the new buffer and throws.
	 */
	public imgdes ScaleImage(Dimension d, int scaleType) throws IOException {
		 int rcode=0;
		 LoadImage();

	     if ((d.width>=this.fTheImage.biwidth) && (d.height>=this.fTheImage.biheight)) {
	     // image is already smaller than or equal to the requested size
	        return this.fTheImage;
	     }
		 imgdes oimage = new imgdes();
	     rcode=vic32jni.allocimage(oimage,d.width,d.height,this.fTheImage.bibitcount);
	     if (rcode==0) {
	          rcode=vic32jni.resizeex(fTheImage,oimage,scaleType);
	          if (rcode==0) return oimage;
		 }
		 vic32jni.freeimage(oimage);
	     throw new IOException("VicImage: Error scaling image.  rcode: "+rcode);
	}


	/**
	 * Finds the largest red, green or blue byte over all pixels, ignoring alpha: red 51, green
	 * 102, blue 153 gives 153, and an empty array gives -1.
	 */
	private int getMaximumColorValue(int[] buf) {
	   int index, arbg, red, green, blue;
	   int max=-1;

	   for (index=0; index<buf.length; index++) {
	     arbg = buf[index];
	     red = (arbg >> 16) & 0xFF;
	     green = (arbg >> 8) & 0xFF;
	     blue = (arbg) & 0xFF;

	     if (red>max) max = red;
	     if (green>max) max = green;
	     if (blue>max) max = blue;

	   }
	   System.out.println("vvalidatePixelData max: "+max);
	   return max;

	}


	/**
	 * True at the first channel above 32; all channels at most 32, or an empty array, give false.
	 */
	private boolean validatePixelData(int[] buf) {
	   int index, arbg, red, green, blue;

	   int threshold = 32;

	   for (index=0; index<buf.length; index++) {
	     arbg = buf[index];
	     red = (arbg >> 16) & 0xFF;
	     green = (arbg >> 8) & 0xFF;
	     blue = (arbg) & 0xFF;

	     if (red>threshold || green>threshold || blue>threshold) {
	       return true;
	     }
	   }

	   return false;
	}



	public BufferedImage GetBufferedImage() throws Exception {
		return GetBufferedImage(false);
	}


	/**
	 * The bitmap goes to a native BMP buffer. At 24 bits it becomes an int pixel array; otherwise
	 * its bytes are decoded as BMP. A nonzero native code returns null.
	 */
	public BufferedImage GetBufferedImage(boolean free_after) throws Exception {

      LoadImage();
      refvar ptr = new refvar();
	  BufferedImage img;
      try {
      	int rcode=vic32jni.savebmptobuffer(ptr,fTheImage,0);
      	if (rcode==0) {
			Dimension d = new Dimension(fTheImage.biwidth,fTheImage.biheight);

				int biwidth = fTheImage.biwidth;
				int biheight= fTheImage.biheight;

			if (free_after) {
				this.FreeImage();
			}

			if (fBitsPerPixel!=24) {
				byte[] buf = NativeLib.getNativeLib().PtrToByteArray(ptr.value);
				// ptr is nulled after each free so the finally block does not free it again.
				NativeLib.getNativeLib().GlobalFreePtr(ptr.value); ptr=null;
				img = ImagingAdapter2ImageIO.LoadBMPFromBuffer(buf);
				return img;
			}

            // the native buffer is freed by the conversion itself
            int[] buf = NativeLib.getNativeLib().PtrToBMPIntArrayAndFreePtr(ptr.value);
			ptr=null;

			img = ImageTransforms.createBufferedImage(buf, d);
      	} else return null;
      } catch (Exception e) {
		String message = "VicImage.GetBufferedImage Exception: "+e.getLocalizedMessage();
		System.out.println(message);
		Debug.DebugStr("", e);
      	throw e;
      } finally {
		// Runs on every exit; FreeImage's guard makes this second call a no-op.
		if (free_after) {
			this.FreeImage();
		}
		if (ptr!=null) NativeLib.getNativeLib().GlobalFreePtr(ptr.value);
	  }

	   return img;


	}

    private final static java.util.Random random = new java.util.Random();
    private final static boolean useFileNotMemory = false;

  /**
   * Draws random non-negative numbers until temp_<n>.tmp is absent from the temp folder; the file
   * is only named, not created.
   */
  private final File getUniqueTempFile() {
    File result=null;
    String uuid_str;
    while (result==null || result.exists()) {
      int i = random.nextInt(Integer.MAX_VALUE);
      uuid_str = "temp_"+i+".tmp";
      result = new File(Environment.fTempFolder,uuid_str);
    }
    return result;
  }




    /**
     * Returns null on a nonzero native code, where GetAsJpeg throws.
     */
    public final byte[] getJPEGByteArray(int quality) throws IOException {
      byte[] result=null;
      this.LoadImage();

      refvar ptr = new refvar();
      int rcode=vic32jni.savejpgtobuffer(ptr,fTheImage,quality);
      if (rcode==0) {
        byte[] buf = NativeLib.getNativeLib().PtrToByteArray(ptr.value);
        NativeLib.getNativeLib().GlobalFreePtr(ptr.value); ptr=null;
        result=buf;
      }
      return result;
    };


    /**
     * Works like getJPEGByteArray, with compression scheme 0 and null on failure.
     */
    public final byte[] getTIFFByteArray() throws IOException {
      byte[] result=null;
      this.LoadImage();

      int compression_scheme=0;

      refvar ptr = new refvar();
      int rcode= vic32jni.savetiftobuffer(ptr,fTheImage,compression_scheme);
      if (rcode==0) {
        byte[] buf = NativeLib.getNativeLib().PtrToByteArray(ptr.value);
        NativeLib.getNativeLib().GlobalFreePtr(ptr.value); ptr=null;
        result=buf;
      }
      return result;
    };



	public byte[] GetAsJpeg(int quality) throws IOException {
    int rcode=0;
    this.LoadImage();
    refvar ptr = new refvar();
		byte[] buf=null;
    rcode=vic32jni.savejpgtobuffer(ptr,fTheImage,quality);
    if (rcode==0) {
        buf = NativeLib.getNativeLib().PtrToByteArray(ptr.value);
        NativeLib.getNativeLib().GlobalFreePtr(ptr.value);
		return buf;
	} else {
		throw new IOException("Erorr creating JPEG byte Array");
	}
	}



	/**
	 * Only the extension changes: "dir/photo.tif" becomes "dir/photo.jpg" and "photo" gains
	 * ".jpg". A name like ".x" stays whole because the dot must be past index 0.
	 */
	public void SaveAsJpeg(String fName,int quality) throws IOException {
		 String dir = new File(fName).getParent();
		 String name = new File(fName).getName();

		 int i = name.lastIndexOf(".");
		 if (i>0)
		 	name=name.substring(0,i)+".jpg";
		 else
		    name=name+".jpg";

		 File jpg_file = new File(dir,name);

		 doSaveAsJpeg(jpg_file,quality);

	     return;
	}

	public void SaveAsJpegSimple(String fullPath,int quality) throws IOException {
		 doSaveAsJpeg( new File(fullPath),quality);
	}

	private final void doSaveAsJpeg(File output,int quality) throws IOException{
		this.LoadImage();
     	int rcode=0;
         rcode=vic32jni.savejpgex(output.getPath(),
		  this.fTheImage,quality,2);

	  if (rcode!=0)
	     throw new IOException("Erorr saving file 3: "+ output.getPath() );
	}




	/**
	 * Uses the same extension rule as SaveAsJpeg, but the error names the path as given, not the
	 * one written.
	 */
	public void SaveAsPng(String fName,boolean compress) throws IOException {
		String dir = new File(fName).getParent();
		String name = new File(fName).getName();
		int i = name.lastIndexOf(".");
		if (i>0)
			name=name.substring(0,i)+".png";
	   	else
			name=name+".png";

		this.LoadImage();
		int rcode=0;

		rcode=vic32jni.savepng(new File(dir,name).getPath(),
			this.fTheImage,compress?0:2);
		if (rcode!=0)
			throw new IOException("Erorr saving file 4: "+ fName );
	}

  /**
   * Always throws; the message tells a null path, a missing file and an existing file apart.
   */
  protected void throwImageError(String s_in,String path, int rcode) throws IOException {
    if (path==null) {
      throw new IOException(""+s_in+": rcode: "+rcode +", path == null" );
    } else {
      File f = new File(path);
      if (!f.exists()) {
        throw new IOException(""+s_in+": rcode: "+rcode + ", !path.exists(): "+path);
      } else {
        throw new IOException(""+s_in+": '"+path+"' rcode: "+rcode);
      }
    }
  }

}
