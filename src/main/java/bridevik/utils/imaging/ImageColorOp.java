package bridevik.utils.imaging;

import bridevik.utils.Utils;
import bridevik.utils.xml.XMLObject;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;

import net.n3.nanoxml.IXMLElement;

/**
 * Contains binary image color operation--Contrast, Brightness,
 *     Color Filter, etc.
 */
public class ImageColorOp implements Cloneable
{
	/**
	 * These values are stored in the fColorType XML attribute and in the signature.
	 * DLImageFilter.CreateFilter switches on them too, so renumbering changes how saved data is
	 * read.
	 */
	public static final int kColor = 1;
    public static final int kBlackAndWhite = 2;
	public static final int kSepia = 3;
    public static final int VanDyck       = 4;
    public static final int Kalli         = 5;
	public static final int SilverGelatin = 6;
	public static final int Palladium     = 7;
	public static final int Silver        = 8;
    public static final int LightCyan     = 9;
    public static final int Cyan          = 10;
	
	int fBrightness = 0;
	int fContrast = 0;
	double fGamma = 1.0;
	int fRed = 0;
	int fGreen = 0;
	int fBlue = 0;
	boolean fAutoColorBalance = false;
	int fColorType = kColor;
    /**
     * Reference op with every setting at its neutral value. It is compared against to detect an op
     * that does nothing.
     */
    static final ImageColorOp fDefault = new ImageColorOp();
	
	/**
	 * Default constructor.
	 */
	public ImageColorOp()
	{
	}
	
	/**
	 * Constructor.
	 *
	 * @param brightness int: brightness setting
	 * @param contrast int: contrast setting
     * @param gamma double: gamma setting
     * @param red int: red adjustment
     * @param green int: green adjustment
     * @param blue int: blue adjustment
     * @param autoColorBalance boolean
     * @param int colorType
	 */
	public ImageColorOp(int brightness, int contrast, double gamma, int red, int green, int blue,
        boolean autoColorBalance, int colorType)
	{
		SetImageOp(brightness, contrast, gamma, red, green, blue, autoColorBalance, colorType);
	}
	
    /**
     * Create an image op object using data from passed object
     *
     * @param op ImageColorOp
     * @return ImageColorOp
     */
    public static final ImageColorOp CreateColorOp(ImageColorOp op)
    {
        // A null argument yields a default op.
        ImageColorOp    result = new ImageColorOp();
        if (op != null)
            result.SetImageOp(op.GetBrigtness(), op.GetContrast(), op.GetGamma(), op.GetRed(),
                op.GetGreen(), op.GetBlue(), op.GetAutoColorBalance(), op.GetColorType());
        return result;
    }
    
    /**
     * Return description of filterType
     *
     * @param int: filterType
     * @return String
     */
    public static final String GetFilterDescription(int filterType)
    {
        String result;
        switch (filterType) {
            case kColor         :   result = "Color"; break; 
            case kBlackAndWhite :   result = "B&W"; break; 
            case kSepia         :   result = "Sepia"; break; 
            case VanDyck        :   result = "VanDyck"; break; 
            case Kalli          :   result = "Kalli"; break; 
            case SilverGelatin  :   result = "Silver Gelatin"; break; 
            case Palladium      :   result = "Palladium"; break; 
            case Silver         :   result = "Silver"; break; 
            case LightCyan      :   result = "Light Cyan"; break; 
            case Cyan           :   result = "Cyan"; break;
            default             :   result = ""; break;
        }
        return result;
    }
    
    /**
     * Return a clone of this object.
     *
     * @return Object
     */
    public Object clone()
    {
        // Copies through CreateColorOp rather than super.clone, so the result is always a plain
        // ImageColorOp.
        return CreateColorOp(this);
    }
    
    /**
     * Return a copy of passed op with the values of this object added.
     * If passed op is null, this object is returned.
     *
     * @param op ImageColorOp: operation to combine with
     * @return ImageColorOp object with added values
     */
    public final ImageColorOp AddColorOp(ImageColorOp op)
    {
        // When op is null, this same instance is returned, not a copy, so changing the result
        // changes this object.
        ImageColorOp    result = this;
        if (op != null) {
            result = ImageColorOp.CreateColorOp(op);
            result.AddToImageOp(fBrightness, fContrast, fGamma, fRed, fGreen, fBlue,
                    fAutoColorBalance, fColorType);
        }
        return result;
    }
	/**
	 * Set color type of object.
     *
     * @param int: filterType
     */
    public final void SetColorType(int filterType)
    {
        fColorType = filterType;
    }

	/**
	 * Set attributes of object.
	 *
	 * @param brightness int: brightness setting
	 * @param contrast int: contrast setting
     * @param gamma double: gamma setting
     * @param red int: red adjustment
     * @param green int: green adjustment
     * @param blue int: blue adjustment
     * @param autoColorBalance boolean
     * @param int colorType
	 */
	public final void SetImageOp(int brightness, int contrast, double gamma, int red, int green, int blue,
        boolean autoColorBalance, int colorType)
	{
		fBrightness = brightness;
		fContrast = contrast;
		fGamma = gamma;
		fRed = red;
		fGreen = green;
		fBlue = blue;
		fAutoColorBalance = autoColorBalance;
		fColorType = colorType;
	}
	
	/**
     * Add to attributes of object at passed values.
     *
	 * @param brightness int: brightness setting
	 * @param contrast int: contrast setting
     * @param gamma double: gamma setting
     * @param red int: red adjustment
     * @param green int: green adjustment
     * @param blue int: blue adjustment
     * @param autoColorBalance boolean
     * @param int colorType
	 */
	public final void AddToImageOp(int brightness, int contrast, double gamma, int red, int green, int blue,
        boolean autoColorBalance, int colorType)
	{
		fBrightness += brightness;
		fContrast += contrast;
        // Gamma combines around 1.0 rather than by plain addition: 1.2 combined with 1.3 gives 1.2
        // + 0.3 = 1.5.
        fGamma += (gamma-1.0);
		fRed += red;
		fGreen += green;
		fBlue += blue;
		// Auto balance can only be switched on here. A non-color type in the argument replaces the
		// current one, and kColor leaves it unchanged.
		if (autoColorBalance)
            fAutoColorBalance = autoColorBalance;
		if (colorType != kColor)
            fColorType = colorType;
	}
    
    /**
     * Return 'true' if this is a default color operation.
     *
     * @return boolean
     */
    public final boolean DefaultColorOp()
    {
        return equal(fDefault);
    }

    /**
     * Return 'true' if two ColorOps having the same values.
     *
     * @return boolean
     */
    public final boolean equal(ImageColorOp obj)
    {
        // Gamma is compared exactly as a double.
        boolean result = (fBrightness == obj.GetBrigtness()) && (fContrast == obj.GetContrast()) &&
                (fGamma == obj.GetGamma()) && (fRed == obj.GetRed()) && (fGreen == obj.GetGreen()) &&
                (fBlue == obj.GetBlue()) && (fAutoColorBalance == obj.GetAutoColorBalance()) &&
                (fColorType == obj.GetColorType());
        return result;
    }
    
	/**
	 * Return brightness value.
	 *
	 * @return int
	 */
	public final int GetBrigtness()
	{
		return fBrightness;
	}
	
	/**
	 * Return contrast value.
	 *
	 * @return int
	 */
	public final int GetContrast()
	{
		return fContrast;
	}
    
    /**
     * Return gamma value.
     *
     * @return double
     */
    public final double GetGamma()
    {
        return fGamma;
    }

    /**
	 * Return red adjustment value.
	 *
	 * @return int
	 */
	public final int GetRed()
	{
		return fRed;
	}
    
    /**
     * Return green adjustment value.
     *
     * @return int
     */
    public final int GetGreen()
    {
        return fGreen;
    }
    
    /**
     * Return blue adjustment value.
     *
     * @return int
     */
    public final int GetBlue()
    {
        return fBlue;
    }
    
    /**
     * Return state of auto color balance.
     *
     * @return boolean
     */
    public final boolean GetAutoColorBalance()
    {
        return fAutoColorBalance;
    }

    /**
     * Return color (B&W, sepia, etc)
     *
     * @return int
     */
    public final int GetColorType()
    {
        return fColorType;
    }
    
	/**
	 * Apply color operation to image
	 *
	 * @param src BufferedImage: the image
	 * @return BufferedImage
	 */
	public final BufferedImage CorrectImage(BufferedImage src)
	{
	    return CorrectImage(src, fBrightness, fContrast, fGamma, fRed, fGreen, fBlue, fAutoColorBalance, fColorType);
	}

	/**
	 * Apply passed color operation to source image
	 * 
	 * @param src BufferedImage: the image
	 * @param brightness int: brightness setting, 
	 * @param contrast int: contrast setting, 
	 * @return BufferedImage
	 */
	public final static BufferedImage CorrectImage(BufferedImage src, int brightness, int contrast, double gamma, int red, int green, int blue,
        boolean autoColorBalance, int colorType)
	{
		BufferedImage result = null;
        // One 256-entry table per color band, in red, green, blue order.
        short[][]	opVal = new short[3][256]; //use 3 color bands => 3 rows
        // Create new operation based on given values
		for (int i = 0; i < 256; i++) {
            // base = brightness + round(255 * ((1 + contrast/255) * i/255)^(1/gamma)). With
            // contrast 0 and gamma 2, i=64 gives 255 * sqrt(0.251) = 127.75, which rounds to 128.
            // With contrast 255 and gamma 1, i=128 gives about 256 before clamping.
            int base = brightness + (int)Math.round(
                    255.0 * Math.pow((1.0 + (double)contrast/255.0) * i/255.0, 1.0/gamma));
            // Each channel's offset is added after brightness, contrast and gamma, then clamped to
            // 0-255.
            opVal[0][i] = (short)Utils.Max(0, Utils.Min(base + red, 255));
            opVal[1][i] = (short)Utils.Max(0, Utils.Min(base + green, 255));
            opVal[2][i] = (short)Utils.Max(0, Utils.Min(base + blue, 255));
		}
		// Apply the new operation
        try {
            BufferedImageOp correctOp = new LookupOp(new ShortLookupTable(0, opVal), null);
            // The output is always TYPE_INT_RGB, so any alpha in src is dropped.
            result = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
            result = correctOp.filter(src, result);
            // Auto balance runs before the tint filter, and both work on the lookup result.
            if (autoColorBalance)
                result = ImageTransforms.AutoColorBalance(result);
            if (colorType != kColor)
                result = ImageTransforms.DoColorFilter(result, colorType);
        } catch (Exception | Error e) {
            // If we can't transform for some reason, return the original image
            result = src;
        }
		return result;
	}
    
    /**
     * Store ImageColorOp values as attributes of passed XML element.
     *
     * @param elt IXMLElement
     */
    public void getXMLData(IXMLElement elt)
    {
        // The attribute names must match those read in getColorOpXML.
        elt.setAttribute("fBrightness", String.valueOf(fBrightness));
        elt.setAttribute("fContrast", String.valueOf(fContrast));
        elt.setAttribute("fGamma", String.valueOf(fGamma));
        elt.setAttribute("fRed", String.valueOf(fRed));
        elt.setAttribute("fGreen", String.valueOf(fGreen));
        elt.setAttribute("fBlue", String.valueOf(fBlue));
        elt.setAttribute("fAutoColorBalance", fAutoColorBalance ? "true" : "false");
        elt.setAttribute("fColorType", String.valueOf(fColorType));
    }
    
    /**
     * Read ImageColorOp data from an XML element and return new object.
     * If this is a default op, return 'null'
     *
     * @param elt IXMLElement
     * @param xmlObj XMLObject; not used
     * @return ImageColorOp
     */
    public static ImageColorOp getColorOpXML(IXMLElement elt, XMLObject xmlObj) throws Exception
    {
        // Missing attributes fall back to the neutral values, so an element without attributes
        // reads as a default op.
        int brightness = XMLObject.readXMLIntDefault(elt, "fBrightness", 0);
        int contrast = XMLObject.readXMLIntDefault(elt, "fContrast", 0);
        double gamma = XMLObject.readXMLDoubleDefault(elt, "fGamma", 1.0);
        int red = XMLObject.readXMLIntDefault(elt, "fRed", 0);
        int green = XMLObject.readXMLIntDefault(elt, "fGreen", 0);
        int blue = XMLObject.readXMLIntDefault(elt, "fBlue", 0);
        boolean autoColorBalance = XMLObject.readXMLBooleanDefault(elt, "fAutoColorBalance", false);
        int colorType = XMLObject.readXMLIntDefault(elt, "fColorType", kColor);
        ImageColorOp result = new ImageColorOp(brightness, contrast, gamma, red, green, blue,
                autoColorBalance, colorType);
        // A default op is returned as null, so callers must treat null as no adjustment.
        return result.equal(fDefault) ? null : result;
    }
    
    public String GetSignature()
    {
        // Built from all eight fields in a fixed order, with gamma passed with a precision
        // argument of 2.
        return Utils.Num2String(fBrightness) + Utils.Num2String(fContrast) + 
            Utils.Num2String(fGamma, 2) + Utils.Num2String(fRed) + 
            Utils.Num2String(fGreen) + Utils.Num2String(fBlue) + 
            (fAutoColorBalance ? "T" : "F") + Utils.Num2String(fColorType);
    }
}
