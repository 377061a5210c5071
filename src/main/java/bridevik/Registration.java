/*
 * Keeps the application's licence state in static fields and answers whether a feature may run.
 * DoRegistrationStuff loads the stored key list and trial-expiry time from user preferences; it
 * must run before any check, because the fields otherwise start as null and 0, which reads as
 * unregistered and expired. A feature counts as registered when any stored key passes ValidKey.
 * Otherwise the trial expiry decides whether it still runs and whether RegistrationDialog is
 * shown. RegisterKey and ClearRegistration change the key list and write it back under preference
 * id 50.
 */
package bridevik;

import bridevik.io.Preferences;
import bridevik.utils.Environment;
import bridevik.utils.Utils;

import java.util.Date;
import java.util.Random;

import javax.swing.JFrame;

public class Registration{
	// No Feature
	public final static int kNone = -1;
	public final static int kUndefined = -1; // Same as no feature
	
	// Features
        public final static int kDigiLabApp = 2;
	
	// Descriptions of feature versions
	public final static int kFullVersion = 1;
	public final static int kLimitedVersion = 2;

	public final static int kDigiLabAppFull = 2;
	public final static int kDigiLabAppBase = 3;
	/**
	 * Takes the version values kFullVersion or kLimitedVersion, not the app codes 2 and 3, so
	 * kDigiLabAppBase (3) yields "None".
	 */
	public static String getFeatureDescription(int featureFlag){
		final String ass;
		if(featureFlag==kFullVersion) ass="Full Version";
		else if(featureFlag==kLimitedVersion) ass="Base Version";
		else ass="None";
		return ass;
	}
	private static final String stam = new String("AWQSCDERGVBJTUKMLOIUGFDSWERFCVGFDSXZASWERFGTYHUJ");
	final static int kFreeDays = 30;
	final static long kDay = 24*60*60*1000;
	/**
	 * The 1000L makes the product long; 2,592,000,000 ms is larger than Integer.MAX_VALUE.
	 */
	public final static long kFreeTime = 1000L*60*60*24*30; // Number of Milliseconds in 30 days
	public final static long k15Days = 1000*60*60*24*15; // Number of Milliseconds in 15 days
	final static String fKeyFolder = Environment.fDataFolder; // this resides in data
	
	static String[] fRegModules = null;
	static long fExpriotionDate;
	/**
	 * Preference id 50 holds the key strings and id 30 the trial-expiry time in epoch
	 * milliseconds, with 0 as the default.
	 */
	public final static void DoRegistrationStuff(){
		Preferences p = Environment.GetUserPreferences();
		fRegModules = p.GetPreference(50, fRegModules);
		fExpriotionDate = p.GetPreference(30, 0L);
	}
	/**
	 * Starts the trial over: the expiry becomes now plus 30 days.
	 */
	public static final void ResetFirstUseTime() {
		Preferences p = Environment.GetUserPreferences();
		p.SetPreference(30, (new Date().getTime()+kFreeTime ));
		p.SetPrefs();
		
	}
	/**
	 * With no valid key and time left in the trial, returns true, opening the dialog only when
	 * fewer than 14 whole days remain; after expiry it opens the dialog and returns the result
	 * computed before the dialog.
	 */
	public static boolean FeatureRegistered(JFrame sf, int featureFlag)
	{
		boolean result = FeatureRegistered(featureFlag);
		if(!result){
			if(new Date().getTime() < fExpriotionDate){
				// Integer division truncates, so 13.9 days left gives 13 and triggers the
				// reminder.
				final int timeRemain = (int)((fExpriotionDate - (new Date().getTime()))/kDay);
				if(timeRemain < 14)Register(sf, featureFlag);
				return true;
			}
			else Register(sf, featureFlag);
		}
		return result;
		
	}
	/**
	 * Only a key that validates for kFullVersion counts; a base-only key list gives false.
	 */
	public final static boolean areAllFeaturesRegistered(){
		if (fRegModules == null) return false;
		for(int i=0; i<fRegModules.length;i++){			
			if(ValidKey(fRegModules[i],kFullVersion)) return true;			
		}
		return false;
	}
	public final static boolean FeatureRegistered(int featureFlag)
	{
		boolean result = false;
		
		if(fRegModules!=null)
		{						
			for(int i=0; ((i<fRegModules.length) && !result);i++)
			{
				result = ValidKey(fRegModules[i], featureFlag);
			}
		}
		return result;
	}
	public final static String getRegisteredFeaturesDescription(){
		String result = null;
		if(FeatureRegistered(kFullVersion)) result = "Full Version";
		else if (FeatureRegistered(kLimitedVersion)) result = "Base Version";
		else result = "None";
		return result;
	}
	/**
	 * Any Exception or Error, such as a NullPointerException from a key too short to decode, makes
	 * the key invalid instead of reaching the caller.
	 */
	private final static boolean ValidKey(String theKey, int featureFlag)
	{
		boolean result = false;
		try{
			// First check old way
			if (OldValidKey(theKey)) result= true;
			else if ( ValidateKey(theKey)){
				int app=AppFromKey(theKey);
				int type=TypeFromKey(theKey);
				int ver=VersionFromKey(theKey);
				// A full key unlocks every flag; a base key only matches kLimitedVersion.
				result = (app == kDigiLabApp)&&((type==kFullVersion)||(type==featureFlag));
			}
		}catch(Error e){
				result = false;
		}catch(Exception e2){
				result = false;
		}
		return result;
	}

	/**
	 * Accepts a 14-character key whose characters 2 to 7 seed a Random and whose characters 8 to
	 * 13 equal that generator's first nextInt(999998)+1, so the value lies in 1..999998.
	 */
	private static boolean OldValidKey(String theKey) {
		/* Some non descriptive key checking */
		boolean result = false;
		if (theKey.length()==14)
		{
			String aString = theKey.substring(2,8);
			String aNum = theKey.substring(8);
			int seed = Utils.String2Int(aString);
			int num = Utils.String2Int(aNum);
			Random rnd = new Random(seed);			
			int r = rnd.nextInt(999998)+1;
			result = (r==num);
		}	
		return result;
	}
	public final static boolean Register(JFrame sf, int featureFlag)
	{
		// A negative day count after expiry is clamped to 0 so the dialog shows the elapsed-period
		// text.
		int timeRemain = (int)((fExpriotionDate - (new Date().getTime()))/kDay);
		if(timeRemain < 0) timeRemain=0;
		RegistrationDialog rd = new RegistrationDialog(sf, kFreeDays, timeRemain, featureFlag);
		rd.show();
		return FeatureRegistered(featureFlag);
	}
	
	/**
	 * Digit 1 of parts[3] selects the lifetime: 1 gives now+14 days (1,209,600,000 ms), 2 gives
	 * now+30 days, and any other value adds no suffix, so the key never expires.
	 */
	private final static String SetKeyExpTime(String Key) {
		String result = "";
		final int validfor = ValidForKey(Key);
		if (validfor == 1 ) result =("---EXPR---"+N2S(new Date().getTime()+14*kDay));
		else if (validfor == 2 ) result =("---EXPR---"+N2S(new Date().getTime()+kFreeTime));
//		 nothing for No validity
		return result; 
	}

	/**
	 * Only the checksum form is checked here, so old-style keys are refused; accepted keys are
	 * appended to a copy one slot longer, duplicates included, and stored with any expiry suffix.
	 */
	public static final boolean RegisterKey(String key)
	{
		boolean result=false;
		if(IsKeyValid(key))
		{				
			int len = fRegModules == null ? 0 : fRegModules.length;			
			String[] keyList = new String[len+1];
			for(int i = 0;i<len;i++)
			{
				keyList[i]=fRegModules[i];
			}
			keyList[len]=key+SetKeyExpTime(key);
			fRegModules=keyList;				
			Preferences p = Environment.GetUserPreferences();
			p.SetPreference(50, fRegModules);
			p.SetPrefs();
			
			result=true;
			return result;
		}
		return result;
	}
	
	public static final void ClearRegistration(){
		// An empty array rather than null, so later loops simply find no key.
		fRegModules = new String[0];
		Preferences p = Environment.GetUserPreferences();
		p.SetPreference(50, fRegModules);
		p.SetPrefs();
	}
	
	public static final String GetSupportedKeyModule(String key)
	{
		final int type = TypeFromKey(key);
		final int level = type;
		final String result = (type == kLimitedVersion) ? "Base Version" : (type == kFullVersion) ? "Full Version" : "None" ;
		return result;
	}
	private static boolean ValidateKey(String key)
	{
		String realKey = key;
		int ofst = -1;
		boolean expired = false;
		// Text after the marker is the expiry in epoch milliseconds; the part before it is
		// validated as the key.
		if((ofst = key.indexOf("---EXPR---"))>-1){
			realKey=key.substring(0,ofst);
			final String time = key.substring(ofst+10,key.length());
			expired = (new Date().getTime() > S2L(time));
		}
		
		int app=AppFromKey(realKey);
		int ver=VersionFromKey(realKey);
		int type=TypeFromKey(realKey);
		boolean keyValid=IsKeyValid(realKey);
		boolean appValid=(app == kDigiLabApp);
		boolean typeValid=(type==kFullVersion) || (app==kDigiLabApp);
		return keyValid&&appValid&&typeValid&&!expired;
	}
//::::::::::::::::::::::::::::::::::::::::
	private static String[] DecodeKey(String key){
		String [] result = new String[]{"","","",""};
		String sKey;
		sKey=key.replaceAll("-","");
		if (sKey.length()<16){
			return null;
		}
		for (int i = 0; i<4 ; i++)
		{
			final int offset=i*4;
			result[0]=result[0]+sKey.substring(offset,offset+1);
			result[1]=result[1]+sKey.substring(offset+1,offset+2);
			result[2]=result[2]+sKey.substring(offset+2,offset+3);
			result[3]=result[3]+sKey.substring(offset+3,offset+4);
		}
		return result;
	}
//::::::::::::::::::::::::::::::::::::::::
	private static boolean IsKeyValid(String key){
		boolean valid= false;
		try{
			String[] parts = DecodeKey(key); if (parts==null) return false;
			int checkSum = 0;
			for (int j=1; j<4;j++)
			{
				checkSum+=S2N(parts[1].substring(j,j+1));
				checkSum+=S2N(parts[2].substring(j,j+1));
				checkSum+=S2N(parts[3].substring(j,j+1));
			}
			String textPart = parts[0].substring(0,2);
			String checkSumPart = parts[0].substring(2,4);
			valid=(checkSum==S2N(checkSumPart));
			valid&=(stam.indexOf(textPart)>-1);
			Random rnd = new Random(S2N(parts[1]));
			int num = rnd.nextInt(9999);
			valid&=(S2N(parts[2])==num) ;
		}catch (Exception ex1){
			valid=false;
		}catch(Error ex2){
			valid = false;
		}
		return valid;
	}
//::::::::::::::::::::::::::::::::::::::::
	private static int AppFromKey(String key){
		int result =kUndefined;
		String[] parts = DecodeKey(key);
		int type = S2N(parts[3].substring(0,1));
		if ((type==kDigiLabAppFull)||(type==kDigiLabAppBase)) result=kDigiLabApp;

		return result;
	}
//::::::::::::::::::::::::::::::::::::::::
	private static int TypeFromKey(String key){
		int result = kUndefined;
		String[] parts = DecodeKey(key);
		int type = S2N(parts[3].substring(0,1));
		if (type==kDigiLabAppFull) result=kFullVersion;
		else if (type==kDigiLabAppBase) result=kLimitedVersion;
		return result;
	}
//::::::::::::::::::::::::::::::::::::::::
	private static int ValidForKey(String key){
		String[] parts = DecodeKey(key);
		int validFor = S2N(parts[3].substring(1,2));
		return validFor;
	}
//::::::::::::::::::::::::::::::::::::::::
	private static int VersionFromKey(String key){
		String[] parts = DecodeKey(key);
		// Digits 2 and 3 of parts[3] times 100, so "12" gives 1200.
		int version = 100*S2N(parts[3].substring(2,4))    ;
		return version;
	}
//::::::::::::::::::::::::::::::::::::::::
	private static String N2S(int i, int padding){
		String num=N2S(i);
		for (int j = num.length();j<padding;j++){
			num="0"+num;
		}
		return new String(num);
	}
//****************************************
	private static String N2S(int i){
			return new Integer(i).toString();
	}
	private static String N2S(long i){
			return String.valueOf(i);
	}
//****************************************
	private static int S2N(String s){
		// An empty string reads as 0; any non-digit text throws NumberFormatException, which
		// IsKeyValid and ValidKey catch.
		if (s.length()==0) return 0;
		return (new Integer(s)).intValue();
	}
	private static long S2L(String s){
		if (s.length()==0) return 0;
		return (new Long(s)).longValue();
	}
}
