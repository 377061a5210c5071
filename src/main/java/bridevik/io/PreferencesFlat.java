/*
 * Keeps preferences in an Object array indexed by tag and saves a fixed subset of them to a binary
 * file through CalDataOutputStream, reading them back through CalDataInputStream. Construction
 * fills the array with defaults, then GetPrefs either loads the file or, when the file is absent
 * or cannot be read, writes the current values out. The file holds no tags or lengths, only the
 * version int followed by fixed fields in one order, so Read and Write must list the same fields
 * in the same order with the same types. Only tags 1 to kLastPref are kept.
 */
package bridevik.io;

import bridevik.utils.Debug;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PreferencesFlat extends Preferences
{
	/**
	 * Written first in the file. Read overwrites it with the stored number but does not branch on
	 * it.
	 */
	int fPrefVersion;
	String fPrefsFileName;
	/**
	 * Indexed directly by tag number. It has 44 slots, of which GetElement and SetElement use 1 to
	 * 42.
	 */
	private final Object[] fprefList;

	public PreferencesFlat(String prefsFile)
	{
		fPrefVersion = 1;
		// Must be allocated before setDefaults, whose SetElement calls write into this array.
		fprefList = new Object[kLastPref+2];
		setDefaults();
		
		// Set before GetPrefs, which opens the file by this name.
		fPrefsFileName = prefsFile;

		GetPrefs();
	}
	public void GetPrefs()
	{
		try
		{
			File prefFile = new File( fPrefsFileName );
			// A missing file is created from the defaults. Any failure while reading also ends in
			// SetPrefs, which rewrites the file from the array, including fields Read had already
			// replaced before it failed.
			if ( prefFile.exists() )
				Read();
			else
				SetPrefs();
		} catch(Exception e) { SetPrefs(); }
	}

	/**
	 * Errors are logged and swallowed, so callers get no sign that saving failed.
	 */
	public void SetPrefs()
	{
		try
		{
			Write();
		} catch(Exception e) { Debug.DebugStr("Error in saving Preferences " + e); }
	}

	/**
	 * Reads the version and then tags 1 to 32 in the same order Write uses. Tags 33 to 42 are not
	 * in the file and keep their defaults.
	 */
	public void Read() throws Exception
	{
		FileInputStream file = null;
		CalDataInputStream stream = null;

		try {
			file = new FileInputStream (fPrefsFileName);
			// Uses a 16 KB buffer. readColor, readFont and readUTF each consume a piece whose size
			// depends on its content, so reading fields out of order shifts every later field.
			stream = new CalDataInputStream ( new BufferedInputStream ( file, 16384 ) );

			fPrefVersion = stream.readInt();

			fprefList [kOrientation ] =	new Integer ( stream.readInt() );
			fprefList [kXLayout ] =	new Integer ( stream.readInt() );
			fprefList [kYLayout ] =	new Integer ( stream.readInt() );
			fprefList [kHasBackground ] =	new Boolean ( stream.readBoolean () );
			fprefList [kBackgroundColor ] =	stream.readColor();

			fprefList [kHasFrame ] =	new Boolean ( stream.readBoolean() );
			fprefList [kFrameWidth ] =	new Integer ( stream.readInt() );
			fprefList [kFrameColor ] =	stream.readColor();
			fprefList [kTextFont ] =	stream.readFont();
			fprefList [kTextColor ] =	stream.readColor();
			fprefList [kRightLeftMargin ] =	new Integer ( stream.readInt() );
			fprefList [kTopBotomMargin ] =	new Integer ( stream.readInt() );
			fprefList [kHSpace ] =	new Integer ( stream.readInt() );
			fprefList [kVSpace ] =	new Integer ( stream.readInt() );
			fprefList [kShowPictureName ] =	new Boolean ( stream.readBoolean () );
			fprefList [kOmitFileExtention ] =	new Boolean ( stream.readBoolean() ) ;
			fprefList [kShowFilmName ] =		new Boolean ( stream.readBoolean() ) ;
			fprefList [kWaterMarkFont ] =	stream.readFont();
			fprefList [kWaterMarkColor ] =	stream.readColor();
			fprefList [kShowWaterMark ] =	new Boolean ( stream.readBoolean () );
			fprefList [kWatreMarkLocation ] =	new Integer ( stream.readInt() );
			fprefList [kWatremarkText ] =	stream.readUTF();
			fprefList [kFilmNameLocation ] =	new Integer ( stream.readInt() );
			fprefList [kScaleFast ] =		new Boolean ( stream.readBoolean ());
			fprefList [kAutoReduceNoise] =	new Boolean ( stream.readBoolean () );
			fprefList [kPrinfJpegLevel] =	new Integer ( stream.readInt() );
			fprefList [kWebJpegLevel] =	new Integer ( stream.readInt() );
			fprefList [kRegisteredModules] = new Integer ( stream.readInt() );
			fprefList [kDefaultImageEditor] = stream.readUTF();
			fprefList [kFirstUseTime] = new Long ( stream.readLong() );
			fprefList [kFontsFolder] = stream.readUTF();
			fprefList [kKeepSizeWhenRotated] = new Boolean ( stream.readBoolean() );


			file.close();
			stream.close();
		}
		catch	( IOException e )
		{
			// Closes whatever was opened and rethrows, so GetPrefs can fall back to SetPrefs.
			Debug.DebugStr("Error in reading Preferences " + e.getMessage());
			if (file != null ) file.close();
			if (stream != null ) stream.close();
			throw e;
		}
	}

	/**
	 * Writes the version and then tags 1 to 32 in the fixed order Read expects. A null or wrongly
	 * typed slot throws an exception other than IOException, which passes out to SetPrefs and is
	 * logged there.
	 */
	public void Write() throws Exception
	{
		System.out.println("Write: '" + fPrefsFileName + "'");
		FileOutputStream file = null;
		CalDataOutputStream stream = null;

		try
		{
			// FileOutputStream truncates any existing file when it opens.
			file = new FileOutputStream (fPrefsFileName);
			stream = new CalDataOutputStream ( new BufferedOutputStream ( file, 16384 ) );

			stream.writeInt(fPrefVersion);
			// The trailing numbers are byte offsets where fields start: version at 0, kOrientation
			// at 4, kXLayout at 8, kYLayout at 12.
			stream.writeInt(((Integer)fprefList[kOrientation]).intValue());  // 4
			stream.writeInt(((Integer)fprefList[kXLayout]).intValue());
			stream.writeInt(((Integer)fprefList[kYLayout]).intValue());  // 12
			stream.writeBoolean(((Boolean)fprefList[kHasBackground]).booleanValue());
			stream.writeColor((Color)fprefList[kBackgroundColor]);
			
			stream.writeBoolean(((Boolean)fprefList[kHasFrame]).booleanValue());
			stream.writeInt(((Integer)fprefList[kFrameWidth]).intValue());
			stream.writeColor((Color)fprefList[kFrameColor]);
			stream.writeFont((Font)fprefList[kTextFont]);
			stream.writeColor((Color)fprefList[kTextColor]);
			
			stream.writeInt(((Integer)fprefList[kRightLeftMargin]).intValue());
			stream.writeInt(((Integer)fprefList[kTopBotomMargin]).intValue());
			stream.writeInt(((Integer)fprefList[kHSpace]).intValue());
			stream.writeInt(((Integer)fprefList[kVSpace]).intValue());
			stream.writeBoolean(((Boolean)fprefList[kShowPictureName]).booleanValue());
			stream.writeBoolean(((Boolean)fprefList[kOmitFileExtention]).booleanValue());
			stream.writeBoolean(((Boolean)fprefList[kShowFilmName]).booleanValue());

			stream.writeFont((Font)fprefList[kWaterMarkFont]);
			stream.writeColor((Color)fprefList[kWaterMarkColor]);
			stream.writeBoolean(((Boolean)fprefList[kShowWaterMark]).booleanValue());
			stream.writeInt(((Integer)fprefList[kWatreMarkLocation]).intValue());
			stream.writeUTF((String)fprefList[kWatremarkText]);
			stream.writeInt(((Integer)fprefList[kFilmNameLocation]).intValue());
			stream.writeBoolean(((Boolean)fprefList[kScaleFast]).booleanValue());
			stream.writeBoolean(((Boolean)fprefList[kAutoReduceNoise]).booleanValue());

			stream.writeInt(((Integer)fprefList[kPrinfJpegLevel]).intValue());
			stream.writeInt(((Integer)fprefList[kWebJpegLevel]).intValue());
			stream.writeInt(((Integer)fprefList[kRegisteredModules]).intValue());
			stream.writeUTF((String)fprefList[kDefaultImageEditor]);
			stream.writeLong(((Long)fprefList[kFirstUseTime]).longValue());
			stream.writeUTF((String)fprefList[kFontsFolder]);
			stream.writeBoolean(((Boolean)fprefList[kKeepSizeWhenRotated]).booleanValue());

			// Pushes the buffered bytes into the file before it is closed.
			stream.flush();

			file.close ();
			stream.close ();
		}
		catch	( IOException e )
		{
			Debug.DebugStr("Error in writing Preferences " + e.getMessage());
			if (file != null ) file.close();
			if (stream != null ) stream.close();
			throw e;
		}
	}

	/**
	 * Only tags 1 to 42 are returned. 0, negative tags and anything above kLastPref give null.
	 */
	protected Object GetElement ( int tag )
	{
		if ( tag > 0 && tag <= kLastPref )
			return fprefList [ tag ];
		else
			return null;
	}

	/**
	 * Out-of-range tags are dropped without notice, which is why the defaults for tags above 42
	 * never reach this array.
	 */
	protected void SetElement ( int tag, Object value )
	{
		if ( tag > 0 && tag <= kLastPref )
			fprefList [ tag ] = value;
	}
}
