/*
 * Defines the numbered preference tags, their default values and typed get and set accessors over
 * an element store that subclasses supply through GetElement and SetElement. Tags are plain int
 * constants, and indexToLabel together with the label map built at construction translates between
 * a tag and its name string. factoryMethod picks the store for a path: it returns a PreferencesXML
 * for the path with its extension replaced by .xml, first copying values from a PreferencesFlat
 * when only the given file exists. The typed getters cast whatever the store returns, so a tag
 * must be read with the type it was stored with.
 */
package bridevik.io;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class Preferences
{
	/**
	 * Family name used by every default Font that setDefaults creates.
	 */
	public static final String kDefaultJavaFont = "SansSerif";

	/**
	 * Tag numbers index the element store directly. They start at 1 and run up to
	 * kSlideShowTransitionSpeed (74), which buildLabelMap uses as its upper bound.
	 */
	public static final int kTextFont			=		1;
	public static final int kFrameColor			=		2;
	public static final int kTextColor			=		3;
	public static final int kHasBackground		=		4;
	public static final int kBackgroundColor	=		5;
	public static final int kHasFrame			=		6;
	public static final int kOrientation		=		7;
	public static final int kXLayout			=		8;
	public static final int kYLayout			=		9;
	public static final int kFrameWidth			=		10;
	public static final int kRightLeftMargin	=		11;
	public static final int kTopBotomMargin		=		12;
	public static final int kVSpace				=		13;
	public static final int kHSpace				=		14;
	public static final int kShowPictureName	=		15;
	public static final int kOmitFileExtention	=		16;
	public static final int kShowFilmName		=		17;
	public static final int kWaterMarkFont		=		18;
	public static final int kWaterMarkColor		=		19;
	public static final int kShowWaterMark		=		20;
	public static final int kWatreMarkLocation	=		21;
	public static final int kWatremarkText		=		22;
	public static final int kFilmNameLocation	=		23;
	public static final int kScaleFast			=		24;
	public static final int kAutoReduceNoise	=		25;
	public static final int kPrinfJpegLevel		=		26;
	public static final int kWebJpegLevel		=		27;
	public static final int kRegisteredModules	=		28;
	public static final int kDefaultImageEditor	=		29;
	public static final int kFirstUseTime		=		30;
	public static final int kFontsFolder		=		31;
	public static final int kKeepSizeWhenRotated=		32;
	public static final int kDefaultWebThumbnailSize =		33;
	public static final int kDefaultZoomSize	=		34;
	public static final int kAutoSaveTime		=		35;
	public static final int kShowBackgroundObjects =	36;
	public static final int kShowBackgroundObjectsMethod =	37;
	/**
	 * 39 follows 37 directly, so 38 has no constant, indexToLabel(38) returns null and 38 never
	 * enters the label map.
	 */
	public static final int kShowBackgroundObjectsOnTop = 	39;
	public static final int kShowPageNumber		=		40;
	public static final int kDefaultInternetConnection = 41;
	public static final int kDefaultPrinterResolution = 42;
	public static final int kRecentFilesList	=		43;
	public static final int kDigitalICC			=		44;
	public static final int kLabICC				=		45;
	public static final int kPrinterICC			=		46;
	public static final int kDefaultUnits		=		47;
	public static final int kDefaultBindingSpace=		48;
	public static final int kAutoManageBindingSpace=	49;
	public static final int kRegKeys			=		50;
	public static final int kDefaultColorManagmentMethod =51;
	public static final int kDefaultBWColorManagmentMethod =52;
	public static final int kAutoColorBalance	=		53;
	public static final int kAutoGammaCorrection=		54;
	public static final int kLastGammaCalibration=		55;
	public static final int kScreenGamma		=		56;
	public static final int kColorManagment		=		57;
	public static final int kScreenICC			=		58;
	public static final int kDefaultPaymentMethod =		59;
	public static final int kDefaultDragImageTarget =	60;
	public static final int kManageLabColor		=		61;	
	public static final int kManagePrinterColor	=		62;
	public static final int kManageWebColor		=		63;

	public static final int kSlideShowAutoPlay			 = 	64;
	public static final int kSlideShowLoop				 = 	65;
	public static final int kSlideShowShowLabel			 = 	66;
	public static final int kSlideShowLableFont			 = 	67;
	public static final int kSlideShowLableColor		 = 	68;
	public static final int kSlideShowLableLocation		 = 	69;
	public static final int kSlideShowImagesPerScreen	 = 	70;
	public static final int kSlideShowFrameWidth		 = 	71;
	public static final int kSlideShowPlaySound			 = 	72;
	public static final int kSlideShowTransitionEffect	 = 	73;
	public static final int kSlideShowTransitionSpeed	 = 	74;

	public static final String kPrinterResolution_300	 = "300";
	public static final String kPrinterResolution_600	 = "600";
	public static final String kPrinterResolution_Max_Possible = "Max Possible";

	/**
	 * Lists the printer resolution choices in the order 300, 600, max possible.
	 */
	public static final String[] kPrinterResolutions = { kPrinterResolution_300,
														 kPrinterResolution_600,
														 kPrinterResolution_Max_Possible};

	/**
	 * Upper tag bound used by the flat store and by the copy loop in factoryMethod. It equals
	 * kDefaultPrinterResolution, so tags 43 and above lie beyond it.
	 */
	public static final int kLastPref			= 42;

	/**
	 * Returns the constant's own name for a tag, except tag 43, whose label is the string
	 * kRecentFileList. Any number without a case, such as 0 or 38, yields null.
	 */
	protected final String indexToLabel(int i)
	{
		switch (i)
		{
			case kTextFont: return "kTextFont";
			case kFrameColor: return "kFrameColor";
			case kTextColor: return "kTextColor";
			case kHasBackground: return "kHasBackground";
			case kBackgroundColor: return "kBackgroundColor";
			case kHasFrame: return "kHasFrame";
			case kOrientation: return "kOrientation";
			case kXLayout: return "kXLayout";
			case kYLayout: return "kYLayout";
			case kFrameWidth: return "kFrameWidth";
			case kRightLeftMargin: return "kRightLeftMargin";
			case kTopBotomMargin: return "kTopBotomMargin";
			case kVSpace: return "kVSpace";
			case kHSpace: return "kHSpace";
			case kShowPictureName: return "kShowPictureName";
			case kOmitFileExtention: return "kOmitFileExtention";
			case kShowFilmName: return "kShowFilmName";
			case kWaterMarkFont: return "kWaterMarkFont";
			case kWaterMarkColor: return "kWaterMarkColor";
			case kShowWaterMark: return "kShowWaterMark";
			case kWatreMarkLocation: return "kWatreMarkLocation";
			case kWatremarkText: return "kWatremarkText";
			case kFilmNameLocation: return "kFilmNameLocation";
			case kScaleFast: return "kScaleFast";
			case kAutoReduceNoise: return "kAutoReduceNoise";
			case kPrinfJpegLevel: return "kPrinfJpegLevel";
			case kWebJpegLevel: return "kWebJpegLevel";
			case kRegisteredModules: return "kRegisteredModules";
			case kDefaultImageEditor: return "kDefaultImageEditor";
			case kFirstUseTime: return "kFirstUseTime";
			case kFontsFolder: return "kFontsFolder";
			case kKeepSizeWhenRotated: return "kKeepSizeWhenRotated";
			case kDefaultWebThumbnailSize: return "kDefaultWebThumbnailSize";
			case kDefaultZoomSize: return "kDefaultZoomSize";
			case kAutoSaveTime: return "kAutoSaveTime";
			case kShowBackgroundObjects: return "kShowBackgroundObjects";
			case kShowBackgroundObjectsMethod: return "kShowBackgroundObjectsMethod";
			case kShowBackgroundObjectsOnTop: return "kShowBackgroundObjectsOnTop";
			case kShowPageNumber: return "kShowPageNumber";
			case kDefaultInternetConnection: return "kDefaultInternetConnection";
			case kDefaultPrinterResolution: return "kDefaultPrinterResolution";
			case kRecentFilesList: return "kRecentFileList";
			case kDigitalICC: return "kDigitalICC";
			case kLabICC: return "kLabICC";
			case kPrinterICC: return "kPrinterICC";
			case kDefaultUnits: return "kDefaultUnits";
			case kDefaultBindingSpace: return "kDefaultBindingSpace";
			case kAutoManageBindingSpace: return "kAutoManageBindingSpace";
			case kRegKeys: return "kRegKeys";
			case kDefaultColorManagmentMethod: return "kDefaultColorManagmentMethod";
			case kDefaultBWColorManagmentMethod: return  "kDefaultBWColorManagmentMethod";
			case kAutoColorBalance: return "kAutoColorBalance";
			case kAutoGammaCorrection: return "kAutoGammaCorrection";
			case kLastGammaCalibration: return "kLastGammaCalibration";
			case kScreenGamma: return "kScreenGamma";
			case kColorManagment: return "kColorManagment";
			case kScreenICC: return "kScreenICC";
			case kDefaultPaymentMethod: return "kDefaultPaymentMethod";
			case kDefaultDragImageTarget: return "kDefaultDragImageTarget";
			case kManageLabColor: return "kManageLabColor";
			case kManagePrinterColor: return "kManagePrinterColor";
			case kManageWebColor: return "kManageWebColor";
			case kSlideShowAutoPlay: return "kSlideShowAutoPlay";
			case kSlideShowLoop: return "kSlideShowLoop";
			case kSlideShowShowLabel: return "kSlideShowShowLabel";
			case kSlideShowLableFont: return "kSlideShowLableFont";
			case kSlideShowLableColor: return "kSlideShowLableColor";
			case kSlideShowLableLocation: return "kSlideShowLableLocation";
			case kSlideShowImagesPerScreen: return "kSlideShowImagesPerScreen";
			case kSlideShowFrameWidth: return "kSlideShowFrameWidth";
			case kSlideShowPlaySound: return "kSlideShowPlaySound";
			case kSlideShowTransitionEffect: return "kSlideShowTransitionEffect";
			case kSlideShowTransitionSpeed: return "kSlideShowTransitionSpeed";

			default: return null;
		}
	}

	/**
	 * Label-to-tag lookup filled once by buildLabelMap. The field initializer runs before the
	 * constructor body, so the map already exists when buildLabelMap fills it.
	 */
	private final Map label_map = new Hashtable();

	/**
	 * Returns the tag stored for a label, or -1 when the label is unknown. For example,
	 * labelToIndex("kHasFrame") gives 6.
	 */
	protected final int labelToIndex(String s)
	{
		Integer index = (Integer)label_map.get(s);
		if (index == null)
			return -1;
		else
			return index.intValue();
	}

	/**
	 * Walks 1 to 74 and stores each label with its number, so the map becomes the inverse of
	 * indexToLabel.
	 */
	private final void buildLabelMap()
	{
		// indices start at 1 and have gaps, so skip the ones without a label
		for (int i = 1; i <= kSlideShowTransitionSpeed; ++i)
		{
			String s = indexToLabel(i);
			if (s == null)
				continue;
			label_map.put(s,new Integer(i));
		}
	}

	/**
	 * Runs before any subclass constructor body, so the label map is ready while subclass fields
	 * are still unassigned. buildLabelMap only calls final methods of this class.
	 */
	protected Preferences()
	{
		buildLabelMap();
	}

	/**
	 * Returns a PreferencesXML for the path with its extension replaced by .xml. When that XML
	 * file is missing but the given file exists, the given file is read as a flat store and its
	 * values are copied in before SetPrefs is called on the new object.
	 */
	public static final Preferences factoryMethod(String path)
	{
		String raw_path = path;
		// A dot counts as an extension only if it comes after the last separator and is not the
		// first character of the file name. "/a/prefs.dat" gives "/a/prefs", while "/a/.prefs"
		// (dot at sep+1) and "prefs" (no dot, index -1 is not above sep+1 = 0) stay as they are.
		int index = raw_path.lastIndexOf('.');
		// Checks '/' as well as the platform separator, so a forward-slash path splits correctly
		// on any platform.
		int sep = Math.max(raw_path.lastIndexOf('/'), raw_path.lastIndexOf(File.separatorChar));
		if (index > sep + 1)
			 raw_path = raw_path.substring(0,index);     // with no extension
		
		File xml_path = new File(raw_path + ".xml");
		
		// The unaltered path names the flat file, which is the same name PreferencesFlat opens.
		File flat_path = new File ( path );
		
		Preferences result = null;
		// Migration case: within this method, the flat file is read only here.
		if (!xml_path.exists() && flat_path.exists() )
		{
			result = (Preferences)(new PreferencesXML(xml_path));
			
			Preferences flat = (Preferences)(new PreferencesFlat( path ));
			
			// Copies each tag below kLastPref from the flat store into the XML store under the
			// same number.
			for (int i = 0; i < kLastPref; ++i)
			{
				Object o = flat.GetElement ( i );
				result.SetElement ( i , o );
			}
			
			// Runs after the whole copy, so SetPrefs sees the complete migrated set.
			result.SetPrefs();
			return result;
		}
		else
		{
			// Every other case, whether both files exist or neither does, returns the XML store
			// without reading the flat file.
			result = (Preferences)(new PreferencesXML(xml_path));
			return result;
		}
	}
	
	/**
	 * Load and save steps of the subclass. In PreferencesFlat, GetPrefs loads the file and
	 * SetPrefs writes it.
	 */
	public abstract void GetPrefs();
	public abstract void SetPrefs();

	/**
	 * Storage primitives that every accessor and setDefaults go through. In PreferencesFlat, an
	 * out-of-range tag yields null on get and is ignored on set.
	 */
	abstract protected Object GetElement ( int tag ); 
	abstract protected void SetElement ( int tag , Object value  );

	/**
	 * Writes a default into every tag except kDigitalICC, kRecentFilesList and kRegKeys, which get
	 * no value here. A store that keeps fewer tags drops the rest inside its own SetElement.
	 */
	protected final void setDefaults()
	{
		SetElement (kTextFont, new Font(kDefaultJavaFont,Font.PLAIN,14) );
		SetElement (kFrameColor, Color.black );
		SetElement (kTextColor,Color.black );
		SetElement (kHasBackground, new Boolean(false) );
		SetElement (kBackgroundColor,Color.white );
		SetElement (kHasFrame,new Boolean(true) );
		SetElement(kOrientation, new Integer(1));
		SetElement(kXLayout, new Integer(3));
		SetElement(kYLayout, new Integer(2));
		SetElement(kFrameWidth, new Integer(1));
		// 12*3 = 36, the same value given to kVSpace and kHSpace.
		SetElement(kRightLeftMargin, new Integer(12*3));
		SetElement(kTopBotomMargin,  new Integer(2359368));
		SetElement(kVSpace, new Integer(36));
		SetElement(kHSpace, new Integer(36));
		SetElement(kShowPictureName, new Boolean(true));
		SetElement(kOmitFileExtention, new Boolean(false));
		SetElement(kShowFilmName, new Boolean(false));
		SetElement(kFilmNameLocation, new Integer(9));
		SetElement(kWaterMarkFont, new Font(kDefaultJavaFont,Font.PLAIN,18));
		SetElement(kWaterMarkColor, Color.black);
		SetElement(kShowWaterMark,  new Boolean(false));
		SetElement(kWatreMarkLocation,  new Integer(5));
		SetElement(kWatremarkText,  "Copyright");
		SetElement(kScaleFast,  new Boolean(false));
		SetElement(kAutoReduceNoise,  new Boolean(false));
		SetElement(kPrinfJpegLevel,  new Integer(90));
		SetElement(kWebJpegLevel,  new Integer(85));
		SetElement(kRegisteredModules,  new Integer(-1));
		SetElement(kDefaultImageEditor,  "");
		// 30 days in milliseconds is 1000*60*60*24*30 = 2,592,000,000, above Integer.MAX_VALUE
		// (2,147,483,647), so the L suffixes keep the product in long arithmetic.
		SetElement(kFirstUseTime,  new Long(new Date().getTime() + 1000L*60L*60L*24L * 30L)); // 30 days from now
		SetElement(kFontsFolder,  "");
		SetElement(kKeepSizeWhenRotated,  new Boolean(true));
		SetElement(kDefaultWebThumbnailSize,  new Integer(120));
		SetElement(kDefaultZoomSize,  new Integer(432));
		SetElement(kAutoSaveTime,  new Integer(2*60*1000));// in miliseconds; 2min
		SetElement(kShowBackgroundObjects,  new Boolean(true));
		SetElement(kShowBackgroundObjectsMethod,  new Integer(1));
		SetElement(kShowBackgroundObjectsOnTop,  new Boolean(true));
		SetElement(kShowPageNumber,  new Boolean(true));
		SetElement(kDefaultInternetConnection, new Integer(2));

		SetElement(kDefaultPrinterResolution, new Integer(300));
		SetElement(kLabICC,"");
		SetElement(kPrinterICC,"");
		SetElement(kDefaultUnits,  new Integer(1));
		SetElement(kDefaultBindingSpace,  new Integer(72));
		SetElement(kAutoManageBindingSpace,  new Boolean(true));
		SetElement(kDefaultColorManagmentMethod,  new Integer(2));
		SetElement(kDefaultBWColorManagmentMethod,  new Integer(2));
		SetElement(kAutoColorBalance,  new Boolean(false));
		SetElement(kAutoGammaCorrection,  new Boolean(false));
		SetElement(kLastGammaCalibration,  new Long(0));
		SetElement(kScreenGamma,  new Integer(0));
		SetElement(kColorManagment,  new Integer(2));
		SetElement(kScreenICC,"");
		SetElement(kDefaultPaymentMethod, new Integer(1));

		SetElement(kDefaultDragImageTarget,new Integer(1));
		SetElement(kManageLabColor, new Boolean(false));
		SetElement(kManagePrinterColor,  new Boolean(false));
		SetElement(kManageWebColor,  new Boolean(false));

		SetElement(kSlideShowAutoPlay, new Integer(-1));
		SetElement(kSlideShowLoop, new Boolean(true));
		SetElement(kSlideShowShowLabel, new Boolean(true));
		SetElement(kSlideShowLableFont,  new Font(kDefaultJavaFont,Font.PLAIN,18));
		SetElement(kSlideShowLableColor, Color.white);
		SetElement(kSlideShowLableLocation, new Integer(5));
		SetElement(kSlideShowImagesPerScreen, new Integer(1));
		SetElement(kSlideShowFrameWidth, new Integer(3));
		SetElement(kSlideShowPlaySound, new Boolean(false));
		SetElement(kSlideShowTransitionEffect, new Integer(0));
		SetElement(kSlideShowTransitionSpeed, new Integer(1));

	}

	/**
	 * The second argument only selects the overload by its type. Its value is ignored and is not a
	 * fallback, so a missing Font comes back as null.
	 */
	public Font GetPreference (int tag, Font f) 
	{
		return (Font) GetElement (tag);
	}
	public void SetPreference (int tag, Font value) 
	{
		SetElement (tag, value);
	}
		
	public Color GetPreference (int tag, Color c) 
	{
		return (Color) GetElement (tag);
	}
	public void SetPreference (int tag, Color value) 
	{
		SetElement (tag, value);
	}
	
	/**
	 * Unboxes the stored Boolean, so a null from the store throws NullPointerException and a value
	 * of another type throws ClassCastException. The int and long versions below behave the same
	 * way.
	 */
	public boolean GetPreference (int tag, boolean b) 
	{
		return ((Boolean) GetElement (tag)).booleanValue();     
	}
	
	/**
	 * Boxes the primitive so the matching getter can unbox it. A tag set with the int overload
	 * must be read with the int overload, because an Integer cannot be cast to Long.
	 */
	public void SetPreference (int tag, boolean value) {SetElement (tag, new Boolean ( value) );	}
	
	public int GetPreference (int tag, int i) { return  ((Integer)(GetElement (tag))).intValue();}
	public void SetPreference (int tag, int value) {SetElement (tag, new Integer ( value) );	}

	public long GetPreference (int tag, long i) { return  ((Long)(GetElement (tag))).longValue();}
	public void SetPreference (int tag, long value) {SetElement (tag, new Long ( value) );	}

	/**
	 * Unlike the primitive getters, a missing String comes back as null instead of throwing.
	 */
	public String GetPreference (int tag, String s) {  return  (String) GetElement (tag); }
	public void SetPreference (int tag, String value) {SetElement (tag, value );}

	/**
	 * Returns a fresh copy of the stored array, so callers can change it without touching the
	 * store. Returns null when nothing is stored.
	 */
	public String[] GetPreference (int tag, String[] sa) {
		String[] result = null;
		String[] temp = (String[]) GetElement (tag);
		if(temp != null){
			result = new String[temp.length];
			for(int i = 0; i < temp.length; i++){
				result[i] = temp[i];
			}
			return result;
		}
		else return result;
	}
		
	/**
	 * A null array is ignored and the previous value stays. What is stored is a copy,
	 * detached from the caller's array.
	 */
	public void SetPreference (int tag, String[] sa) {
		if(sa == null)	
			return;
		String[] temp = new String[sa.length];
		for(int i = 0; i < sa.length; i++){
			temp[i] = sa[i];
		}
		SetElement (tag, temp );
	}

	/**
	 * Reads tag 43, drops every path that does not exist on disk right now, and returns the rest
	 * as a new Vector. The filtered list is not written back, so the stored list still holds the
	 * missing paths.
	 */
	public List getRecentFilesList() {
		String[] menuList = GetPreference (kRecentFilesList, (String[]) null);
		// No stored list gives an empty Vector instead of null.
		if(menuList == null) return new Vector();
		List result = new Vector(Arrays.asList(menuList));

		// filter bad recent file entries
		List bad_recent_files = new Vector();
		// Missing paths are gathered first and removed afterwards, because removing inside this
		// index loop would shift later entries past i. removeAll also removes every duplicate of a
		// missing path.
		for(int i = 0; i < result.size(); ++i) {
			String s = (String)result.get(i);
			File file = new File(s);
			if(!file.exists())
				bad_recent_files.add(s);											
		}
		result.removeAll(bad_recent_files);
		
		return result;
	}

}
