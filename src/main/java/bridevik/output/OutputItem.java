package bridevik.output;

import bridevik.image.Blob;
import bridevik.template.Template;
import bridevik.template.TemplateImageHolder;
import bridevik.utils.Environment;
import bridevik.utils.GeometricTransforms;
import bridevik.utils.TextFormatting;
import bridevik.utils.imaging.ImageColorOp;
import bridevik.utils.imaging.ImageTransforms;
import bridevik.utils.imaging.Imaging;
import bridevik.utils.xml.MyXMLElement;
import bridevik.utils.xml.XMLManager;
import bridevik.utils.xml.XMLObject;
import bridevik.utils.xml.XMLSerializable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

/**
 * One image (a TemplateImageHolder) printed in one OutputFormat, with one Element per element of
 * the format. Crop rectangles are kept in pixels of the source image, before any rotation.
 */
public final class OutputItem implements XMLSerializable, OrderXMLItem, Comparable {

	public static class Element implements XMLSerializable, Cloneable {
		public static final String kScalingMode_AutoCrop="Auto Crop";
		public static final String kScalingMode_FitWithin="Fit Within";
		public static final String kScalingMode_Manual="Manual";
		public static final String[] kScalingModes = {
			kScalingMode_AutoCrop,
			kScalingMode_FitWithin,
			kScalingMode_Manual};
		// The manual scaling is the crop size relative to the Auto Crop size, from 1.0 (the
		// whole Auto Crop) down to 0.1, the range of the dialog's zoom slider.
		private static final double kMaximumScaling = 1.0;
		private static final double kMinimumScaling = 0.1;
		private static final double kZoomStep = 1.25;
		public static final String XMLType="Element";

		private final int id;
		private OutputItem parent;
		private String fScalingMode = kScalingMode_AutoCrop;
		private double fScaling = kMaximumScaling;
		private int fRotationAngle = 0;
		private boolean fRotateFormat = false;
		private Rectangle fCropRectangle = null;

		private Element(int id, OutputItem parent) {
			this.id = id;
			this.parent = parent;
		}
		private Element(IXMLElement elt, OutputItem parent) throws Exception {
			this.id = XMLObject.readXMLInt(elt, "id");
			this.parent = parent;
			fScalingMode = XMLObject.readXMLStringDefault(elt, "ScalingMode", kScalingMode_AutoCrop);
			fScaling = XMLObject.readXMLDoubleDefault(elt, "Scaling", kMaximumScaling);
			fRotationAngle = XMLObject.readXMLIntDefault(elt, "RotationAngle", 0);
			fRotateFormat = XMLObject.readXMLBooleanDefault(elt, "RotateFormat", false);
			fCropRectangle = XMLObject.readXMLRect(elt);
		}
		public IXMLElement getXML() {
			IXMLElement result = new XMLElement(XMLType);
			result.setAttribute("id", String.valueOf(this.id));
			result.setAttribute("ScalingMode", fScalingMode);
			result.setAttribute("Scaling", String.valueOf(fScaling));
			result.setAttribute("RotationAngle", String.valueOf(fRotationAngle));
			result.setAttribute("RotateFormat", fRotateFormat ? "true" : "false");
			if (fCropRectangle != null) XMLObject.setXMLRect(result, fCropRectangle);
			return result;
		}
		/**
		 * A copy attached to another item; the crop rectangle is copied too.
		 */
		private Element copy(OutputItem parent) {
			try {
				Element result = (Element)super.clone();
				result.parent = parent;
				if (fCropRectangle != null) result.fCropRectangle = new Rectangle(fCropRectangle);
				return result;
			} catch (CloneNotSupportedException ex) {
				throw new InternalError();
			}
		}

		public OutputFormat.Element getOutputFormatElement() { return parent.fOutputFormat.getElement(id); }

		public String getScalingMode() { return fScalingMode; }
		public void setScalingMode(String s) {
			fScalingMode = s;
			validate();
		}
		public double getScalingValue() { return fScaling; }
		public void setScaling(double value) {
			fScaling = Math.max(kMinimumScaling, Math.min(kMaximumScaling, value));
			validate();
		}
		public void zoomIn() { setScaling(fScaling / kZoomStep); }
		public void zoomOut() { setScaling(fScaling * kZoomStep); }

		/**
		 * Degrees clockwise, one of 0, 90, 180 and 270.
		 */
		public int getRotationAngle() { return fRotationAngle; }
		public void rotateClockwise() {
			fRotationAngle = GeometricTransforms.normalizeDegreeAngle(fRotationAngle + 90);
			validate();
		}
		public void rotateCounterClockwise() {
			fRotationAngle = GeometricTransforms.normalizeDegreeAngle(fRotationAngle - 90);
			validate();
		}
		/**
		 * A rotated format turns the box by a quarter: the image is drawn turned clockwise into
		 * the format's box, so the print is read across its other side.
		 */
		public boolean getRotateFormat() { return fRotateFormat; }
		public void setRotateFormat(boolean value) {
			fRotateFormat = value;
			validate();
		}
		private int getDrawingAngle() {
			return GeometricTransforms.normalizeDegreeAngle(fRotationAngle + (fRotateFormat ? 90 : 0));
		}

		public Rectangle getCropRectangle() { return (fCropRectangle == null) ? null : new Rectangle(fCropRectangle); }
		public void setCropRectangle(Rectangle r) { fCropRectangle = new Rectangle(r); }

		/**
		 * The box the image fills, in 72nds within the format: bleed grows it and a border
		 * shrinks it. With use_clip it is cut to the format's own bounds.
		 */
		public Rectangle getFormatBounds(boolean use_clip) {
			boolean can_apply = parent.fOutputFormat.getCanApplyBleedAndBorder();
			Rectangle result = getOutputFormatElement().getBoundsAdjustedIn72nds(
				can_apply && parent.fApplyBleed, can_apply && parent.fApplyBorder);
			if (use_clip) result = result.intersection(new Rectangle(parent.getOutputSizeIn72nds()));
			return result;
		}

		private void validate() {
			Dimension src_d = null;
			try {
				src_d = parent.getSourceImageSize();
			} catch (Exception e) {}
			if (src_d != null) validate(src_d);
		}
		/**
		 * Sizes the crop rectangle for the scaling mode and the box's shape as the image is turned,
		 * keeping its centre, then keeps the image covering the box (Auto Crop, Manual) or inside it
		 * (Fit Within), moving the rectangle no more than needed.
		 */
		private void validate(Dimension src_d) {
			Rectangle box = getFormatBounds(false);
			Dimension target = GeometricTransforms.rotateAboutOrigin(getDrawingAngle(), new Dimension(box.width, box.height));
			Rectangle src_r = new Rectangle(0, 0, src_d.width, src_d.height);
			boolean fit_within = fScalingMode.compareTo(kScalingMode_FitWithin) == 0;
			Rectangle r = GeometricTransforms.fitInsideRect(target, src_r, !fit_within);
			int width = r.width;
			int height = r.height;
			if (fScalingMode.compareTo(kScalingMode_Manual) == 0) {
				width = (int)Math.round(width * fScaling);
				height = (int)Math.round(height * fScaling);
			}
			int center_x = src_d.width / 2;
			int center_y = src_d.height / 2;
			if (fCropRectangle != null) {
				center_x = (int)Math.floor(fCropRectangle.getCenterX());
				center_y = (int)Math.floor(fCropRectangle.getCenterY());
			}
			fCropRectangle = new Rectangle(
				limit(center_x - width / 2, src_d.width - width),
				limit(center_y - height / 2, src_d.height - height),
				width, height);
		}
		private static int limit(int value, int slack) {
			return Math.max(Math.min(0, slack), Math.min(Math.max(0, slack), value));
		}

		/**
		 * The crop of image (a copy of the source at any size), turned as it is drawn.
		 */
		private BufferedImage getImage(BufferedImage image, Dimension src_d) {
			Dimension image_d = new Dimension(image.getWidth(), image.getHeight());
			if (src_d == null) src_d = image_d;
			if (fCropRectangle == null) validate(src_d);
			Rectangle crop = GeometricTransforms.scaleRectFromDToD(fCropRectangle, src_d, image_d);
			BufferedImage result = ImageTransforms.CropImage(image, crop);
			return ImageTransforms.RotateImage(result, getDrawingAngle());
		}
		/**
		 * The size to load the source at so the crop fills the box at dpi; null for full size.
		 */
		private Dimension getLoadSize(Dimension src_d, Integer dpi) {
			if (dpi == null || src_d == null) return null;
			if (fCropRectangle == null) validate(src_d);
			Rectangle box = getFormatBounds(false);
			Dimension target = GeometricTransforms.rotateAboutOrigin(getDrawingAngle(), new Dimension(box.width, box.height));
			double scale = target.width * dpi.intValue() / 72.0 / fCropRectangle.width;
			if (scale >= 1.0) return null;
			return new Dimension((int)Math.ceil(src_d.width * scale), (int)Math.ceil(src_d.height * scale));
		}

	}

	public static final String kPackageMode_AllPrintsIdentical="All Prints Identical";
	public static final String kPackageMode_EachPrintDifferent="Each Print Different";
	public static final String[] kPackageModes = {
		kPackageMode_AllPrintsIdentical,
		kPackageMode_EachPrintDifferent};

	private static final int kCutMarkLength = 9;

	public long fDateTimeCreated = System.currentTimeMillis();

	private TemplateImageHolder fTemplateImageHolder;
	public TemplateImageHolder getTemplateImageHolder() { return fTemplateImageHolder; }
	/**
	 * The element settings stay; the crop rectangles are made again for the new image.
	 */
	public void setTemplateImageHolder(TemplateImageHolder value) {
		fTemplateImageHolder = value;
		for (int i=0; i<fElements.size(); i++) {
			((Element)fElements.get(i)).fCropRectangle = null;
		}
		validate();
	}
	public String getFilePath() { return fTemplateImageHolder.GetImagePath(); }

	private OutputFormat fOutputFormat;
	public OutputFormat getOutputFormat() { return fOutputFormat; }
	public void setOutputFormat(OutputFormat value) {
		if (value == fOutputFormat) return;
		fOutputFormat = value;
		updateElements();
	}
	public Dimension getOutputSizeIn72nds() { return fOutputFormat.getOutputSizeIn72nds(); }

	private List fElements = new Vector();
	/**
	 * Returns a copy of the list; the elements are shared.
	 */
	public List getElements() { return new Vector(fElements); }
	/**
	 * One element per element of the format, in the format's order. An element whose id the
	 * format still has keeps its settings.
	 */
	private void updateElements() {
		List old_elements = fElements;
		fElements = new Vector();
		List format_elements = fOutputFormat.getElements();
		for (int i=0; i<format_elements.size(); i++) {
			int id = ((OutputFormat.Element)format_elements.get(i)).getId();
			Element element = null;
			for (int j=0; j<old_elements.size(); j++) {
				Element old_element = (Element)old_elements.get(j);
				if (old_element.id == id) element = old_element;
			}
			if (element == null) element = new Element(id, this);
			fElements.add(element);
			element.validate();
		}
	}
	public boolean isSimpleFormatAndRotated() {
		return fElements.size() == 1 && ((Element)fElements.get(0)).getRotateFormat();
	}
	/**
	 * The other elements take the scaling, rotation and crop centre of element.
	 */
	public void makeAllLikeThisElement(Element element) {
		for (int i=0; i<fElements.size(); i++) {
			Element item = (Element)fElements.get(i);
			if (item == element) continue;
			item.fScalingMode = element.fScalingMode;
			item.fScaling = element.fScaling;
			item.fRotationAngle = element.fRotationAngle;
			item.fRotateFormat = element.fRotateFormat;
			item.fCropRectangle = element.getCropRectangle();
			item.validate();
		}
	}
	public void validate() {
		for (int i=0; i<fElements.size(); i++) {
			((Element)fElements.get(i)).validate();
		}
	}

	private int fQuantity = 1;
	public int getQuantity() { return fQuantity; }
	public void setQuantity(int i) { fQuantity = i; }

	private String fComments = "";
	public String getComments() { return fComments; }
	public void setComments(String s) { fComments = s; }

	private boolean fApplyBleed = false;
	public boolean getApplyBleed() { return fApplyBleed; }
	public void setApplyBleed(boolean value) { fApplyBleed = value; validate(); }

	private boolean fApplyBorder = false;
	public boolean getApplyBorder() { return fApplyBorder; }
	public void setApplyBorder(boolean value) { fApplyBorder = value; validate(); }

	private boolean fApplyCutMarks = false;
	public boolean getApplyCutMarks() { return fApplyCutMarks; }
	public void setApplyCutMarks(boolean value) { fApplyCutMarks = value; }

	private String fPackageMode = kPackageMode_AllPrintsIdentical;
	public String getPackageMode() { return fPackageMode; }
	public void setPackageMode(String s) { fPackageMode = s; }

	private OutputItemDecorator fOutputItemDecorator = null;
	public void setOutputItemDecorator(OutputItemDecorator value) { fOutputItemDecorator = value; }

	/** Per-image options: map of option name to OutputOption.Value. */
	private Map fOutputOptions = new Hashtable();
	/**
	 * A missing value is filled from the option's default and stored.
	 */
	public OutputOption.Value getOutputOptionValue(OutputOption option) {
		OutputOption.Value result = (OutputOption.Value)fOutputOptions.get(option.getName());
		if (result == null) {
			result = option.getDefaultValue();
			if (result != null) setOutputOptionValue(result);
		}
		return result;
	}
	public void setOutputOptionValue(OutputOption.Value value) {
		fOutputOptions.put(value.getOptionName(), value);
	}
	public List getOutputOptionValues() {
		Collection values = fOutputOptions.values();
		return new Vector(values);
	}

	/**
	 * Keeps the option values; the format becomes the provider's one with the same ID, or its
	 * default format.
	 */
	public void updateOutputProvider(OutputProvider provider) {
		OutputFormat format = findOutputFormat(provider, fOutputFormat.getID());
		if (format == null) format = provider.getDefaultOutputFormat();
		setOutputFormat(format);
	}
	private static OutputFormat findOutputFormat(OutputProvider provider, String id) {
		List formats = provider.getOutputFormatsAll();
		for (int i=0; i<formats.size(); i++) {
			OutputFormat format = (OutputFormat)formats.get(i);
			if (format.getID().compareTo(id) == 0) return format;
		}
		return null;
	}

	/**
	 * Quantity times the format's cost, plus each option value's cost, times the quantity when the
	 * value is charged per copy; then the provider's bulk discount for the quantity.
	 */
	public int getCostCents() {
		int result = fQuantity * fOutputFormat.getCostCents();
		List values = getOutputOptionValues();
		for (int i=0; i<values.size(); i++) {
			OutputOption.Value value = (OutputOption.Value)values.get(i);
			result += value.getCostPerCopy() ? fQuantity * value.getCostCents() : value.getCostCents();
		}
		return fOutputFormat.getOutputProvider().applyDiscount(fQuantity, result);
	}
	public boolean getHasExtraCost() {
		if (fOutputFormat.getHasExtraCost()) return true;
		List values = getOutputOptionValues();
		for (int i=0; i<values.size(); i++) {
			if (((OutputOption.Value)values.get(i)).getHasExtraCost()) return true;
		}
		return false;
	}

	public OutputItem(TemplateImageHolder fTemplateImageHolder, OutputFormat fOutputFormat) {
		this.fTemplateImageHolder = fTemplateImageHolder;
		this.fOutputFormat = fOutputFormat;
		updateElements();
		List options = fOutputFormat.getOutputProvider().GetOutputOptionsPerImage();
		for (int i=0; i<options.size(); i++) {
			OutputOption.Value value = ((OutputOption)options.get(i)).getDefaultValue();
			if (value != null) setOutputOptionValue(value);
		}
	}
	/**
	 * The image is found by its id in the manager's template, the format by its ID in provider.
	 */
	public OutputItem(OutputManager manager, IXMLElement elt, OutputProvider provider) throws Exception {
		long image_id = XMLObject.readXMLLong(elt, "ImageID");
		Template template = manager.fTemplate;
		fTemplateImageHolder = template.getTIHbyId(image_id);
		if (fTemplateImageHolder == null) throw new Exception("Unknown image: '"+image_id+"'");
		String format_id = XMLObject.readXMLString(elt, "OutputFormatID");
		fOutputFormat = findOutputFormat(provider, format_id);
		if (fOutputFormat == null) throw new Exception("Unknown OutputFormat: '"+format_id+"'");
		fQuantity = XMLObject.readXMLIntDefault(elt, "Quantity", 1);
		fComments = XMLObject.readXMLStringDefault(elt, "Comments", "");
		fApplyBleed = XMLObject.readXMLBooleanDefault(elt, "ApplyBleed", false);
		fApplyBorder = XMLObject.readXMLBooleanDefault(elt, "ApplyBorder", false);
		fApplyCutMarks = XMLObject.readXMLBooleanDefault(elt, "ApplyCutMarks", false);
		fPackageMode = XMLObject.readXMLStringDefault(elt, "PackageMode", kPackageMode_AllPrintsIdentical);
		fDateTimeCreated = XMLObject.readXMLLongDefault(elt, "DateTimeCreated", fDateTimeCreated);
		IXMLElement elements_xml = XMLObject.findChild(elt, "Elements");
		if (elements_xml != null) {
			Vector elements_v = elements_xml.getChildren();
			for (int j=0; j<elements_v.size(); j++) {
				fElements.add(new Element((IXMLElement)elements_v.elementAt(j), this));
			}
		}
		updateElements();
		IXMLElement options_xml = XMLObject.findChild(elt, "Options");
		if (options_xml != null) {
			Vector options_v = options_xml.getChildren();
			for (int j=0; j<options_v.size(); j++) {
				setOutputOptionValue(new OutputOption.Value((IXMLElement)options_v.elementAt(j)));
			}
		}
	}
	public static final String XMLType="OutputItem";
	public IXMLElement getXML() {
		IXMLElement result = new XMLElement(XMLType);
		result.setAttribute("ImageID", String.valueOf(fTemplateImageHolder.GetTemplateImage().getID()));
		result.setAttribute("OutputFormatID", fOutputFormat.getID());
		result.setAttribute("Quantity", String.valueOf(fQuantity));
		result.setAttribute("Comments", fComments);
		result.setAttribute("ApplyBleed", fApplyBleed ? "true" : "false");
		result.setAttribute("ApplyBorder", fApplyBorder ? "true" : "false");
		result.setAttribute("ApplyCutMarks", fApplyCutMarks ? "true" : "false");
		result.setAttribute("PackageMode", fPackageMode);
		result.setAttribute("DateTimeCreated", String.valueOf(fDateTimeCreated));
		IXMLElement elements_xml = new XMLElement("Elements");
		for (int i=0; i<fElements.size(); i++) {
			elements_xml.addChild(((Element)fElements.get(i)).getXML());
		}
		result.addChild(elements_xml);
		List values = getOutputOptionValues();
		if (values.size() > 0) {
			IXMLElement options_xml = new XMLElement("Options");
			for (int i=0; i<values.size(); i++) {
				options_xml.addChild(((OutputOption.Value)values.get(i)).getXML());
			}
			result.addChild(options_xml);
		}
		return result;
	}

	public MyXMLElement getOrderXML(MyXMLElement parent) {
		MyXMLElement result = XMLManager.newElement(parent, "print");
		result.MyAddAttribute("label", new File(getFilePath()).getName());
		result.MyAddAttribute("quantity", String.valueOf(fQuantity));
		result.MyAddAttribute("price", TextFormatting.formatCentsString(getCostCents()));
		result.MyAddAttribute("comments", fComments);
		result.MyAddChild(fOutputFormat.getOrderXML(result));
		List values = getOutputOptionValues();
		for (int i=0; i<values.size(); i++) {
			result.MyAddChild(((OutputOption.Value)values.get(i)).getOrderXML(result));
		}
		return result;
	}

	/**
	 * Every field but fDateTimeCreated is taken from item; the elements are copied.
	 */
	public void update(OutputItem item) {
		fTemplateImageHolder = item.fTemplateImageHolder;
		fOutputFormat = item.fOutputFormat;
		fElements = new Vector();
		for (int i=0; i<item.fElements.size(); i++) {
			fElements.add(((Element)item.fElements.get(i)).copy(this));
		}
		fQuantity = item.fQuantity;
		fComments = item.fComments;
		fApplyBleed = item.fApplyBleed;
		fApplyBorder = item.fApplyBorder;
		fApplyCutMarks = item.fApplyCutMarks;
		fPackageMode = item.fPackageMode;
		fOutputItemDecorator = item.fOutputItemDecorator;
		fOutputOptions = new Hashtable(item.fOutputOptions);
	}
	public OutputItem duplicate() {
		OutputItem result = new OutputItem(fTemplateImageHolder, fOutputFormat);
		result.update(this);
		result.fDateTimeCreated = fDateTimeCreated;
		return result;
	}

	/**
	 * Items order by the path of their image.
	 */
	public int compareTo(Object o) {
		OutputItem other = (OutputItem)o;
		return getFilePath().compareTo(other.getFilePath());
	}

	public String toString() {
		return fTemplateImageHolder.toString() + " (" + fOutputFormat.getName() + ")";
	}

	//////////////////////////////////////////////////
	//	Imaging
	//////////////////////////////////////////////////

	/**
	 * Pixel size of the source image file; null when the file is missing.
	 */
	public Dimension getSourceImageSize() throws Exception {
		return Imaging.getImageSize(new File(getFilePath()));
	}

	/**
	 * The last image loaded, kept while a job is spooled (the same image is drawn once per copy
	 * and element) until emptyCache.
	 */
	private static String cache_key = null;
	private static BufferedImage cache_image = null;
	public static synchronized void emptyCache() {
		cache_key = null;
		cache_image = null;
	}
	private static synchronized BufferedImage loadImage(Blob blob, String key, Dimension d) throws Exception {
		if (key.equals(cache_key)) return cache_image;
		cache_image = null;
		cache_key = null;
		BufferedImage result = blob.getCorrectedQualityBufferedImage(d);
		cache_image = result;
		cache_key = key;
		return result;
	}
	/**
	 * The colour-corrected image, fitted within d (null for full size).
	 */
	public BufferedImage loadImage(Dimension d) throws Exception {
		String key = getFilePath() + fTemplateImageHolder.GetSignature() + String.valueOf(d);
		return loadImage(fTemplateImageHolder.GetBlob(), key, d);
	}

	/**
	 * Draws the item into its format's box at the origin of g, in 72nds: each element's crop,
	 * turned and scaled into its box, then the overlay, the cut marks and the decorator. The image
	 * is loaded for dpi (full size when null) and converted to icc when given.
	 */
	public void draw(Graphics g, Integer dpi, ICC_Profile icc) throws Exception {
		Dimension src_d = getSourceImageSize();
		for (int i=0; i<fElements.size(); i++) {
			Element element = (Element)fElements.get(i);
			BufferedImage image = element.getImage(loadImage(element.getLoadSize(src_d, dpi)), src_d);
			if (fOutputFormat.getIsBlackAndWhite()) image = ImageTransforms.DoColorFilter(image, ImageColorOp.kBlackAndWhite);
			if (icc != null) image = ImageTransforms.ConvertToColorSpace(image, icc, true);
			Rectangle box = element.getFormatBounds(false);
			g.drawImage(image, box.x, box.y, box.width, box.height, null);
		}
		Dimension size = getOutputSizeIn72nds();
		Rectangle format_r = new Rectangle(0, 0, size.width, size.height);
		drawOverlay(g, fOutputFormat, format_r);
		if (fApplyCutMarks) {
			for (int i=0; i<fElements.size(); i++) {
				drawCutMarks(g, ((Element)fElements.get(i)).getOutputFormatElement().getBoundsRawIn72nds());
			}
		}
		if (fOutputItemDecorator != null) fOutputItemDecorator.decorate(g, format_r, this);
	}
	private static void drawOverlay(Graphics g, OutputFormat format, Rectangle r) {
		BufferedImage overlay = format.getOverlayImage();
		if (overlay != null) g.drawImage(overlay, r.x, r.y, r.width, r.height, null);
	}
	/**
	 * Short lines outside each corner of r along its edges, a bleed away from it.
	 */
	private static void drawCutMarks(Graphics g, Rectangle r) {
		int gap = OutputFormat.bleed_size;
		int left = r.x, top = r.y, right = r.x + r.width, bottom = r.y + r.height;
		g.setColor(Color.black);
		g.drawLine(left - gap - kCutMarkLength, top, left - gap, top);
		g.drawLine(right + gap, top, right + gap + kCutMarkLength, top);
		g.drawLine(left - gap - kCutMarkLength, bottom, left - gap, bottom);
		g.drawLine(right + gap, bottom, right + gap + kCutMarkLength, bottom);
		g.drawLine(left, top - gap - kCutMarkLength, left, top - gap);
		g.drawLine(right, top - gap - kCutMarkLength, right, top - gap);
		g.drawLine(left, bottom + gap, left, bottom + gap + kCutMarkLength);
		g.drawLine(right, bottom + gap, right, bottom + gap + kCutMarkLength);
	}

	/**
	 * The lab file: the format's size at dpi (times Environment.fBlackAndWhiteDPIFactor for a
	 * black and white format), converted to icc when given, as TIFF when the provider is a lab
	 * whose image format is TIFF and as JPEG otherwise.
	 */
	public byte[] generateByteArray(Integer dpi, int jpegQuality, ICC_Profile icc) throws Exception {
		int resolution = dpi.intValue();
		if (fOutputFormat.getIsBlackAndWhite()) resolution *= Environment.fBlackAndWhiteDPIFactor;
		double scale = resolution / 72.0;
		Dimension size = getOutputSizeIn72nds();
		int width = (int)Math.round(size.width * scale);
		int height = (int)Math.round(size.height * scale);
		BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = result.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.scale(scale, scale);
		draw(g, new Integer(resolution), null);
		g.dispose();
		if (icc != null) result = ImageTransforms.ConvertToColorSpace(result, icc, true);
		OutputProvider provider = fOutputFormat.getOutputProvider();
		if (provider instanceof LaboratoryDescription
			&& LaboratoryDescription.fImageFormat_TIFF.equals(((LaboratoryDescription)provider).getImageFormat())) {
			return Imaging.writeImageToTIFFByteArray(result);
		}
		return Imaging.writeImageToJPEGByteArray(result, jpegQuality);
	}

	/**
	 * Draws the item from src_image (a copy of the source at any size) into the format's shape
	 * fitted in bounds, unturned: white paper, each element's crop cut to the format, the overlay.
	 */
	public void drawPreview2(Graphics2D g, BufferedImage src_image, Rectangle bounds) throws Exception {
		Dimension size = getOutputSizeIn72nds();
		Rectangle size_r = new Rectangle(0, 0, size.width, size.height);
		Rectangle format_r = GeometricTransforms.fitInsideRect(size, bounds, true);
		Dimension src_d = getSourceImageSize();
		Shape clip = g.getClip();
		g.clipRect(format_r.x, format_r.y, format_r.width, format_r.height);
		g.setColor(Color.white);
		g.fillRect(format_r.x, format_r.y, format_r.width, format_r.height);
		for (int i=0; i<fElements.size(); i++) {
			Element element = (Element)fElements.get(i);
			BufferedImage image = element.getImage(src_image, src_d);
			if (fOutputFormat.getIsBlackAndWhite()) image = ImageTransforms.DoColorFilter(image, ImageColorOp.kBlackAndWhite);
			Rectangle box = GeometricTransforms.scaleRectFromRToR(element.getFormatBounds(false), size_r, format_r);
			g.drawImage(image, box.x, box.y, box.width, box.height, null);
		}
		drawOverlay(g, fOutputFormat, format_r);
		g.setClip(clip);
	}
	/**
	 * The preview as an image of the format's shape fitted in d; src_image null loads the image
	 * at d.
	 */
	public BufferedImage getPreviewImage(Dimension d, BufferedImage src_image) throws Exception {
		if (src_image == null) src_image = loadImage(d);
		Rectangle r = GeometricTransforms.fitInsideRect(getOutputSizeIn72nds(), new Rectangle(0, 0, d.width, d.height), true);
		BufferedImage result = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = result.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		drawPreview2(g, src_image, new Rectangle(0, 0, r.width, r.height));
		g.dispose();
		return result;
	}
	public byte[] generatePreviewAsJPEGByteArray(int maxSide, int quality) throws Exception {
		Dimension d = new Dimension(maxSide, maxSide);
		return Imaging.writeImageToJPEGByteArray(getPreviewImage(d, null), quality);
	}

	/**
	 * A format shown with image: every element filled by the image's centre, the overlay and an
	 * outline, fitted in bounds.
	 */
	public static void previewFormat(Graphics2D g, OutputFormat format, BufferedImage image, Rectangle bounds) {
		Dimension size = format.getOutputSizeIn72nds();
		Rectangle size_r = new Rectangle(0, 0, size.width, size.height);
		Rectangle format_r = GeometricTransforms.fitInsideRect(size, bounds, true);
		Rectangle image_r = new Rectangle(0, 0, image.getWidth(), image.getHeight());
		g.setColor(Color.white);
		g.fillRect(format_r.x, format_r.y, format_r.width, format_r.height);
		List elements = format.getElements();
		for (int i=0; i<elements.size(); i++) {
			OutputFormat.Element element = (OutputFormat.Element)elements.get(i);
			Rectangle box = GeometricTransforms.scaleRectFromRToR(element.getBoundsRawIn72nds(), size_r, format_r);
			Rectangle crop = GeometricTransforms.fitInsideRect(new Dimension(box.width, box.height), image_r, true);
			g.drawImage(image, box.x, box.y, box.x + box.width, box.y + box.height,
				crop.x, crop.y, crop.x + crop.width, crop.y + crop.height, null);
		}
		drawOverlay(g, format, format_r);
		g.setColor(Color.black);
		g.drawRect(format_r.x, format_r.y, format_r.width - 1, format_r.height - 1);
	}
}
