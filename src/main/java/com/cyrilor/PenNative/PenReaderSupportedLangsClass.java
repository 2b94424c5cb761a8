package com.cyrilor.PenNative;

/** Class used to query what languages are supported by Pen Reader.*/
public class PenReaderSupportedLangsClass {
	/** get Pen Reader internal 
	 *  integer code for supported langugae by iso code. 
	 *  Returns null if passed ISO code is null or too short.*/
	public static Integer getPenReaderCode(String ISOcode)
	{
		if (ISOcode==null || ISOcode.length()<2)
			return null;
		
		// Only the first two characters are passed, so longer codes are looked up by those two.
		return NativeFunctionsHolder.crGetPRcodeForISO2(ISOcode.charAt(0),ISOcode.charAt(1));
	}
	
	/** Check if passed iso language code is supported by Pen Reader At All*/
	public static boolean isLanguageSupported(String ISOcode)
	{
		if (ISOcode==null || ISOcode.length()<2)
			return false;

		int code = NativeFunctionsHolder.crGetPRcodeForISO2(ISOcode.charAt(0),ISOcode.charAt(1));
		
		if (code == 0) return false;
		
		// A language needs a nonzero code and a charset that is not reported as -1.
		return NativeFunctionsHolder.crIsCharsetPresentInDat(code)!=-1;
	}

}
