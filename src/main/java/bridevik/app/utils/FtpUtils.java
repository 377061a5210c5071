/*
 * Builds a name from the current day, month, year, hour, minute and second plus a random number
 * below 99999, joined by hyphens.
 */
package bridevik.app.utils;

import bridevik.utils.Utils;

import java.util.Date;
import java.util.Random;

public abstract class FtpUtils {
	public static String GetUniqName() {
		Date dt = new Date();
		// getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900.
		String result = Utils.Num2String(dt.getDate())+"-"+
		Utils.Num2String(dt.getMonth()+1)+"-"+
		Utils.Num2String(dt.getYear()+1900)+"-"+
		Utils.Num2String(dt.getHours())+"-"+
		Utils.Num2String(dt.getMinutes())+"-"+
		Utils.Num2String(dt.getSeconds())+"-"+
		Utils.Num2String(fRandom.nextInt(99999));
		return result;		
	}
    public static Random fRandom = new java.util.Random(new java.util.Date().getTime()) ;
	public static final int kPort = 21;
	public static final int kFtpBufferSize = 1000000;
}
