/*
 * Holds the shared numeric and string constants of the input method (key codes, message
 * identifiers, modes, preference keys and language codes), along with static helpers that work on
 * them. The crmLanguage enum gives each language or special layout a char code.
 * LanguageParametersBase stores that code, and getDefaultAdditionalLanguages reads it to pick
 * companion layouts. The string helpers treat the control characters 30 and 31 inside recognized
 * text as case markers and build display strings, optionally showing macros as names in angle
 * brackets. UnzipDatFile and CopyFile place raw resources in the application's files directory and
 * skip any target that already exists.
 */
package com.cyrilor.PenNative;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * @brief Contains hardcoded constants
 */
public class HardcodedConstants
{
  public final static String BASE64_PUBLIC_KEY = "BASE64_PUBLIC_KEY_PLACEHOLDER";
  public final static byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
 
  public final static float TOUCH_TOLERANCE = 4.0f;
  public final static int MODE_TO_START           = 0;  
  public final static int MODE_TO_STOP            = 1;  
  public final static int USE_EXTERNAL_STORAGE = 1;  
  public final static int USE_INTERNAL_STORAGE = 2;  

    // Draw parameters
  public final static float MAXP = 0.75f;
  public final static float MINP = 0.25f;
  
  /**
   * Negative values cannot equal any char value, so these soft-keyboard codes stay apart from the
   * character codes below, such as BACKSPACE_CODE 8 or SPACE_CODE 32.
   */
  public final static int EXT_ROWS_SOFT_KEYBOARD_CODE = -6;
  public final static int LANG_SOFT_KEYBOARD_CODE		  = -2;
  public final static int BACKSPACE_CODE                = 8;
  public final static int SPACE_SOFT_KEYBOARD_CODE = -4;
  public final static int LEFT_RIGHT_SOFT_KEYBOARD_CODE = -3;
  public final static int DELETE_SOFT_KEYBOARD_CODE = -5;
  public final static int COM_SOFT_KEYBOARD_CODE = -20;
  public final static int SHIFT_SOFT_KEYBOARD_CODE  = -101;  
  public final static int CLEAR_CALCULATOR_KEYBOARD_CODE = -102;
  /**
   * CAPSLOCK_CODE 30 and SHIFT_CODE 31 have the same values the string helpers below test as
   * literals: 31 uppercases the next kept character and 30 toggles uppercase for all following
   * ones. CONTEXT_CODE 29 is the other character those helpers drop or keep.
   */
  public final static int CAPSLOCK_CODE			        = 30;
  public final static int SHIFT_CODE                  = 31;
  public final static int CONTEXT_CODE                = 29;
  public final static int TABULATION_CODE             = '\t';
  /**
   * '\r' is 13, while the soft-keyboard Enter below is '\n', 10; the macro helpers below test only
   * ENTER_CODE.
   */
  public final static int ENTER_CODE                  = '\r';
  public final static int ENTER_SOFT_KEYBOARD_CODE    = '\n';
  public  final static int SPACE_CODE                 = ' ';
  public final static int DOWN_SOFT_KEYBOARD_CODE     = -103;
  public final static int UP_SOFT_KEYBOARD_CODE       = -104;
  public final static int ALT_SOFT_KEYBOARD_CODE      = -1;
  public final static int LETTER_BY_LETTER_MODE       = 0;
  public final static int LINE_BY_LINE_MODE           = 1;
  public final static int FULL_TEXT_MODE              = 2;
  public final static int SHOW_WORDS_IN_PROMPT = 0;
  public final static int SHOW_PREFIXES_AND_WORDS_IN_PROMPT = 1;
  public final static int PREFIXES_MAX_CNT            = 20;
  public final static short PREFIX_GEOM_INDEX_PROMPT   = 1;
  /**
   * SMART_MODE makes StringWithMacrosToReadable replace the current prefix with "~", and
   * FULL_TEXT_MODE makes it abbreviate long strings; any other mode leaves the text unshortened.
   */
  public final static int SMART_MODE            = 3;
  public final static int SEPARATE_MODE        = 4;
  public final static int X_MODE            = 5;
  public final static int WORD_REPRESENT_COMPRESS_NONE   = 1;
  public final static int WORD_REPRESENT_COMPRESS_PREFIXES   = 2;
  public final static int WORD_REPRESENT_COMPRESS_WORDS   = 3;
  public final static int LETTER_ON_LETTER_OFF                 = 0;
  public final static int LETTER_ON_LETTER_ON                  = 1;
  public final static int LETTER_ON_LETTER_AUTO                = 2;
  public final static int LEFTRIGHTMOVETHROUGHCOMPLETIONS      = 2;
  public final static int LEFTRIGHTMOVELEFTRIGHT               = 1;
  public final static int ALLVARIANTSVIEWSHOWN = 2;
  public final static int SHOULD_HIDE_CURSOR = 2222;
  public final static int SHOULD_REVEAL_CURSOR = 2223;
  public final static int INPUTVIEWSHOWN = 1;
  public final static int NOINPUTVIEWSHOWN = 3;

  public final static int KEYCODE_LANGS_LONG                   = -200;
  public final static int KEYCODE_SPACE_LONG		       = -201;
  public final static int KEYCODE_EMPTY				 			         = -300;
  
  public final static int HIDE_SOFT_KEYBOARD_CODE     = -100;

  public final static int RETURN_CODE_CANCEL = 10;
  public final static int RETURN_CODE_OK = 6;
  public final static int RETURN_CODE_LOAD_PC = 3;
  
  public final static int SWITCHLANGIDENTIFIER        = 1111;
  public final static int RECOGNIZEDIDENTIFIER        = 1111;
  public final static int DISPATCHIDENTIFIER          = 1112;
  public final static int DEMODIALOGTITLECHANGED      = 1112;
  public final static int PROMPTSELECTEDIDENTIFIER    = 1113;
  public final static int INPUT_METHOD_SHOWED    = 1113;
  public final static int LOAD_AND_INPUT_ALLOWED    = 1114;
  public final static int SHOW_RECOTIME    = 1114;
  public final static int LICENSE_CHECK_ERROR_MESSAGE    = 1115;
  public final static int NEED_UPDATE_INPUT_VIEW_WO_EXTRACT    = 1116;
  public final static int SET_RECOGNITION_LANGUAGES    = 1117;
  
  public static int SHIFT_STATE_NORMAL = 1;
  public static int SHIFT_STATE_SHIFTED = 2;
  public static int SHIFT_STATE_CAPSLOCKED = 3;
  public static int SHIFT_STATE_SHIFTED_CAPSLOCKED = 4;
  
  public static final int UNEXPECTED_TOKEN = 1;
  public static final int PARENTHETHIS_RIGHT_EXPECTED = 2;
  public static final int DIVISION_BY_ZERO = 3;
  public static final int PRIMARY_EXPECTED = 4;
  public static final int PARENTHETHIS_LEFT_NOT_FOUND = 5;
  
  public final static int CHECK_CANCELLED_BY_USER = 1;
  public final static int CHECK_FAILED_UNDESCRIBED_ERROR = 2;
  public final static int CHECK_FAILED_NOT_PURCHASED = 3;
  public final static int CHECK_FAILED_NETWORK_ERROR = 4;
  public final static int CHECK_FAILED_SERVER_ERROR = 5;
  public final static int CHECK_FAILED_MODIFICATION = 6;
  
  public final static int TOAST_MEMMORY_LOW = 0;
  public final static String SN_STORED_VALUE = "SN_STORED_VALUE"; // key for shared preferences. Value for check of SN, not ID
  public final static int LOAD_BASE_FILE_ON_CDCARD_NO = 4;
  public final static int LOAD_BASE_CDCARD_NO = 5;
  public final static int LOAD_BASE_ONLINE = 7;
  public final static int LOAD_BASE_ERROR = 8;
  
  public final static int CONNECTION_TIMEOUT = 10000;
  public final static int CONNECTION_RETRY_TIMEOUT = 3000;
  public final static boolean DEBUG = false;
  public final static boolean PROCESS_HARD_KEYS = true;
  
  public final static String DICTIONARIES_VERSION = "DICTIONARIES_VERSION";
  public final static String ALREADY_SEEN_FIRST_LANGUAGES = "ALREADY_SEEN_FIRST_LANGUAGES";
  public final static String ALREADY_SEEN_FIRST_MACROS = "ALREADY_SEEN_FIRST_MACROS";

  
  /**
   * Each constant carries a char code that is fixed at construction and read through getCode.
   * LanguageParametersBase.code and the arrays from getDefaultAdditionalLanguages hold these
   * codes, not the enum values. Error and Begin sit at the top of the char range (0xFF81, 0xFFFF),
   * far from the small codes of the others, and the numbering skips 43 to 45 and 50 to 52.
   */
  public enum crmLanguage
  {
    crmLanguageError((char)0xFF81),
    crmLanguageBegin((char)0xFFFF),
    
    crmLanguageEmpty('\0'), 
    crmLanguageMacro((char)1), 
    crmLanguageSpec((char)2), 
    crmLanguageDigital((char)3),  
    
    crmLanguageRussian((char)4),  
    crmLanguageEnglish((char)5),  
    crmLanguageGerman((char)6),  
    crmLanguageFrench((char)7),  
    crmLanguageSpanish((char)8),  
    crmLanguageNorwegian((char)9), 
    crmLanguageCzech((char)10),  
    crmLanguagePolish((char)11), 
    crmLanguageHungarian((char)12),  
    crmLanguageSlovenian((char)13), 
    crmLanguageSlovak((char)14),  
    crmLanguageTurkish((char)15),  
    crmLanguageCroatian((char)16), 
    crmLanguageDutch((char)17),  
    crmLanguageEstonian((char)18),  
    crmLanguageFinnish((char)19), 
    crmLanguageItalian((char)20), 
    crmLanguageLatvian((char)21), 
    crmLanguageLithuanian((char)22), 
    crmLanguagePortuguese((char)23), 
    crmLanguageSwedish((char)24), 
    crmLanguageGreek((char)25),
    crmLanguageHebrew((char)26), 
    crmLanguageRomanian((char)27),  
    crmLanguageAlbanian((char)28),  
    crmLanguageIcelandic((char)29),  
    crmLanguageCatalan((char)30),
    crmLanguageWelsh((char)31), 
    crmLanguageUkrainian((char)32), 
    crmLanguageBulgarian((char)33), 
    crmLanguageSerbian((char)34), 
    crmLanguageBelarusian((char)35), 
    
    crmLanguageCalculator((char)36), 
    crmLanguageSpecMath((char)37), 
    crmLanguageSpecPunct((char)38), 
    crmLanguageArabic((char)39), 
    crmLanguageArabDigits((char)40), 
    crmLanguageDialer((char)41), 
    crmLanguageDanish((char)42), 
    crmLanguageGeorgian((char)46),
    crmLanguageChinese((char)47),
    crmLanguageKorean((char)48),
    crmLanguageJapanese((char)49),
    crmLanguageThai((char)53),
    crmLanguageMorphemics((char)54),
    crmLanguageSentenseSintaxis((char)55),
    crmLanguageChemical((char)56),
    crmLanguagePhysical((char)57), 
    
    crmLanguageEnd(54);

    
    
    private final char code;
    private char counter;
    crmLanguage(char cd)
    {
        code = cd;
        counter = cd; 
    }


	/**
	 * Narrows the int to a char; on this path counter keeps its default of 0.
	 */
	crmLanguage(int c)
    {
        code = (char) c;
    }

    public final char getCode()
    {
          return code;
    }

    
  }
  
  /**
   * Picks the extra layouts offered alongside a main language and returns them as char codes. A
   * CJK language gets only the macro layout, the digital layout gets macro, spec and math
   * specials, and every other language gets macro, spec and punctuation specials. The CJK test
   * comes first, and the argument must not be null. Example: crmLanguageDigital yields {1, 2, 37},
   * and crmLanguageEnglish yields {1, 2, 38}.
   */
  public static char[] getDefaultAdditionalLanguages(LanguageParametersBase LanguageParametersBase) {
	  if(LanguageParametersBase.cjk)
		  return new char[]{crmLanguage.crmLanguageMacro.getCode()};
	  if(LanguageParametersBase.code==HardcodedConstants.crmLanguage.crmLanguageDigital.getCode())
		  return new char[]{crmLanguage.crmLanguageMacro.getCode()
				  , crmLanguage.crmLanguageSpec.getCode()
				  , crmLanguage.crmLanguageSpecMath.getCode()};
	  return new char[]{crmLanguage.crmLanguageMacro.getCode(), crmLanguage.crmLanguageSpec.getCode(), crmLanguage.crmLanguageSpecPunct.getCode()};
	  
  }

  public final static String SEPARATE_LANGUAGE_HEBREW = "SEPARATE_LANGUAGE_HEBREW";
  public final static String SEPARATE_LANGUAGE_ARABIC = "SEPARATE_LANGUAGE_ARABIC";
  public final static String EXTERNAL_NEW_CONFIGURATION_STRING = "EXTERNAL_NEW_CONFIGURATION_STRING";
  public final static String EXTERNAL_OLD_CONFIGURATION_STRING = "EXTERNAL_OLD_CONFIGURATION_STRING";
  public static final String EXTERNAL_LANGUAGE_ID_STRING_ARRAY = "EXTERNAL_LANGUAGE_ID_STRING_ARRAY";
  public static final String EXTERNAL_LANGUAGE_TO_RELOAD_ARRAY = "EXTERNAL_LANGUAGE_TO_RELOAD_ARRAY";
  public static final String EXTERNAL_DICTIONARY_SIZE_ARRAY = "EXTERNAL_DICTIONARY_SIZE_ARRAY";
  public static final String EXTERNAL_DICTIONARY_VERSION_ARRAY = "EXTERNAL_DICTIONARY_VERSION_ARRAY";
  public static final String EXTERNAL_DICTIONARY_VERSION = "EXTERNAL_DICTIONARY_VERSION";
  public static final String EXTERNAL_DICTIONARY_SIZE = "EXTERNAL_DICTIONARY_SIZE";
  public final static String EXTERNAL_LANGUAGE_SHORT_NAME_ARRAY = "EXTERNAL_LANGUAGE_SHORT_NAME_ARRAY";
  public final static String EXTERNAL_LANGUAGE_URL_ARRAY = "EXTERNAL_LANGUAGE_URL_ARRAY";
  /**
   * Each key string equals its constant's name, except this one, whose string is
   * EXTERNAL_LANGUAGE_ID.
   */
  public static final String EXTERNAL_NEW_LANGUAGE_ID = "EXTERNAL_LANGUAGE_ID";
  
  
  /**
   * Applies the case markers in str and drops them: 31 uppercases only the next copied character,
   * 30 toggles uppercase for every following character, and neither marker is copied. Example: the
   * chars 30,'a','b',30,'c' give "ABc", and 31,'a','b' give "Ab".
   */
  public static String removeMacrosFromString(String str, boolean all)
  {
	  	boolean uppercase_notshowed = false;
		boolean prefix = false;
		String result_string = "";
	    for(int j=0; j<str.length(); j++)
	    {
		    char ch = str.charAt(j);	
		    
		    
		    // Without all, carriage returns and char 29 are dropped; with all they fall through
		    // and are copied like ordinary text.
		    if((ch ==  HardcodedConstants.ENTER_CODE)||(ch ==  29 )) // remove enters unless all is set
			    if(!all) continue;
	    	    
		    if (ch == 31) uppercase_notshowed = true;
		    else if (ch == 30)
		    {
			    if (prefix) prefix = false;
			    else prefix = true;
		    }
		    else
		    {
		      // The condition reduces to "no pending 31 and no open 30 prefix"; only then is the
		      // char copied unchanged.
		      if (!uppercase_notshowed && (!prefix || uppercase_notshowed))
		        result_string += ch;
		      else result_string += String.valueOf(ch).toUpperCase();
					
		      // Reset after every copied char, so the effect of a 31 lasts for exactly one
		      // character.
		      uppercase_notshowed = false;
		    }
	    }
	    return result_string;
  }

  /**
   * Returns whether str holds an odd number of char 30, that is, whether a 30 prefix is still open
   * at the end; other characters are ignored. Example: 30,'a','b' gives true, and two 30 markers
   * give false.
   */
  public static boolean upper_case_from_prefix(String str)
  {
	  boolean prefix = false;
    for(int j=0; j<str.length(); j++)
    {
	    char ch = str.charAt(j);	
	    if ((ch == 30)) 
	    {
		    if (prefix) 
		    	prefix = false;
		    else 
		    	prefix = true;
	    }
	    
    }
    return prefix;
  }
  
  /**
   * Builds the display form of a recognized string in three passes. The first scans for any char
   * other than space or tab, the second applies the 30/31 case markers, and the third replaces
   * each char found in macros_codes with "<name>", taking the name at the same index of
   * macros_names. SMART_MODE or FULL_TEXT_MODE shortens the text between the second and third
   * passes. macros_codes must be at least as long as macros_names, because the loops run to
   * macros_names.length.
   */
  public static String StringWithMacrosToReadable(String str, String[] macros_names, int[] macros_codes, boolean show_macro_names, int mode, String curr_prefix)
  {
	  int macros_count = macros_names.length;
	  String string_with_macros_substituted = "";
	  String string_with_macros_only = "";
	  boolean uppercase_notshowed = false;
	  boolean have_letters = false;
	  boolean prefix = false;
	    
	  int str_length = str.length(); 
	  
	  for(int j=0; j<str_length; j++)
	  {
	    char ch = str.charAt(j);	
	    // have_letters becomes true at the first char other than space or tab; later it decides
	    // whether spaces and tabs may be shown as macro names.
	    if ((ch != HardcodedConstants.SPACE_CODE) && (ch != HardcodedConstants.TABULATION_CODE))
	    {
	    	have_letters = true;
    			break;
	    }
	  }
	  
	  for(int j=0; j<str_length; j++)
	  {
	    char ch = str.charAt(j);	
	    // Control and whitespace chars get macro handling here; every other char takes the else
	    // branch.
	    if ((ch == HardcodedConstants.BACKSPACE_CODE) || (ch == HardcodedConstants.ENTER_CODE) || (ch == HardcodedConstants.TABULATION_CODE) ||
	        (ch == 31)||(ch == 30)||(ch == 29)||(ch == HardcodedConstants.SPACE_CODE))
	    {
	      boolean is_macro = false;
	      if (ch == 31) uppercase_notshowed = true;
	      if (ch == 30)
	      {
		      if (prefix) prefix = false;
		      else prefix = true;
	      }
	      for(int k=0; k < macros_count; k++)
	      {
	        if (ch == macros_codes[k])
	        {
	          // A 30 or 31 that is a macro goes into a trailing buffer, which any later non-macro
	          // char clears, so only markers at the very end reach the result. Other macro chars
	          // are copied as they are.
	          if ((ch == 30) || (ch == 31)) string_with_macros_only = string_with_macros_only + ch;
	          else string_with_macros_substituted += ch;
	          is_macro = true;
	          break;
	        } 
	      }  
	      if (!is_macro)
	      {
	        if (!uppercase_notshowed && (!prefix || uppercase_notshowed))
	          string_with_macros_substituted += String.valueOf(ch);
	        else string_with_macros_substituted += String.valueOf(ch).toUpperCase();
	        string_with_macros_only = "";	        
	        uppercase_notshowed = false;
	      }      
	    }
	    else
	    {
	    	if (!uppercase_notshowed && (!prefix || uppercase_notshowed ))
	    		string_with_macros_substituted += ch;
	    	else string_with_macros_substituted += String.valueOf(ch).toUpperCase();
	    	string_with_macros_only = "";
	    	
	    	uppercase_notshowed = false;
	    }
	  }
	  // Appends the markers that followed the last ordinary character.
	  string_with_macros_substituted += string_with_macros_only;
	  
	  if (mode == HardcodedConstants.SMART_MODE) // Strip result string
	  {
		  // Requires a prefix longer than one char and a result longer than the prefix. Example:
		  // "hello" with curr_prefix "he" becomes "~llo", while with curr_prefix "h" it stays
		  // "hello".
		  if ((curr_prefix != null)&&(string_with_macros_substituted.length() > curr_prefix.length()) && (curr_prefix.length() > 1))
		  {
			  string_with_macros_substituted = "~" + string_with_macros_substituted.substring(curr_prefix.length(), string_with_macros_substituted.length()); 
		  }
	  }
	  else if (mode == HardcodedConstants.FULL_TEXT_MODE) // Strip result string
	  {
		  int len_of_short = string_with_macros_substituted.length();
		  // Example: "keyboard" (8 chars) becomes "ke..rd~", while "hello" (5 chars) only gains
		  // the trailing "~".
		  if (len_of_short > 5) // we can stip the word to 2 first and last letters
		  {
			  string_with_macros_substituted = "" + string_with_macros_substituted.charAt(0) + string_with_macros_substituted.charAt(1) + ".." + 
					  string_with_macros_substituted.charAt(len_of_short - 2) + string_with_macros_substituted.charAt(len_of_short - 1); 
		  }
		  string_with_macros_substituted = string_with_macros_substituted + "~";
	  }
	  
	  String str_result = "";	  
	  for(int j=0; j < string_with_macros_substituted.length(); j++)
	  {
	    char ch = string_with_macros_substituted.charAt(j);
	    boolean is_macro = false;
	    for(int k=0; k < macros_count; k++)
	    {
	      // When the text has letters, spaces and tabs stay literal even if they are macro codes;
	      // a string of only spaces and tabs shows each of them by name. Example: with names
	      // {"space"} and codes {32}, "a b" stays "a b", while two spaces become "<space><space>".
	      if ((ch == macros_codes[k]) && (!have_letters || (ch != SPACE_CODE && ch != TABULATION_CODE)))
	      {
	        str_result += "<"+macros_names[k] + ">";
	        is_macro = true;
	        break;
	      } 
	    }  
	    if (!is_macro) str_result += ch;
	  }	  
	  return str_result;
  }


  /**
   * Extracts every entry of the zip stored as raw resource id into the files directory, under the
   * entry's name, and leaves files that already exist untouched. Returns false at the first
   * exception and true otherwise; the copy uses a fixed 2048-byte buffer.
   */
  public static final boolean UnzipDatFile(Context con, int id, int buffer_size_from, int buffer_size_to, int buffer_size_step)
  {
	    Log.i("PenReader unzip start",""); 
  	try{
  		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(con.getResources().openRawResource(id)));  
  		ZipEntry ze;
  		int count;
  		// getNextEntry positions the stream at the next entry, so the read below returns -1 at the
  		// end of the current entry, not at the end of the whole archive.
  		while((ze = zis.getNextEntry()) != null)
  		{
  			byte[] buffer = new byte[2048];
  			// When the file exists, the entry's data is left unread, and the next getNextEntry
  			// skips past it.
  			if (!new File(con.getFilesDir().getAbsolutePath() + "/" + ze.getName()).exists())
  			{
  				FileOutputStream fos = new FileOutputStream(con.getFilesDir().getAbsolutePath() + "/" + ze.getName());
  				BufferedOutputStream dest = new BufferedOutputStream(fos, 2048);
  				while ((count = zis.read(buffer, 0, 2048)) != -1)
  				{
  					dest.write(buffer, 0, count);
  				}
  				dest.flush();
  				dest.close();
  			}
  		}
  		zis.close();
  	} 
  	catch (Exception e) 
  	{
  		e.printStackTrace();
  		return false;
  	}
  	Log.i("PenReader unzip end",""); 
	  return true;
  }
  
  /**
   * Copies raw resource id to dst_path under the files directory, one byte at a time through
   * buffered streams, and only when that file does not exist yet. Returns true when the file
   * already existed or the copy finished, and false on an IOException. A missing resource raises
   * Resources.NotFoundException, which is not caught here.
   */
  public final static boolean CopyFile(Context con, String dst_path, int id)
  {
  	InputStream is = null;
	BufferedInputStream bis = null;
	BufferedOutputStream bos = null;
	
	String dst_file_name = con.getFilesDir().getAbsolutePath() + "/" + dst_path;  	
  	File dst_file = new File(dst_file_name);
  	try
  	{
  	  if (!dst_file.exists())
  	  {
  		  dst_file.createNewFile();
  		  bos = new BufferedOutputStream(new FileOutputStream(dst_file));
  		  is = con.getResources().openRawResource(id);
  		  bis = new BufferedInputStream(is);
  		  // read returns a byte from 0 to 255, or -1 at end of stream, which flushes, closes and
  		  // ends the loop.
  		  while(true)
  		  {
  			  int read_data = bis.read();
  			  if(read_data != -1) bos.write(read_data);
  			  else
  			  {
  				  bos.flush();
  				  bos.close();
  				  bis.close();
  				  break;
  			  }
  		  }
  	  }
  	}
  	catch(IOException e)
  	{
  	  return false;
  	}
  	return true;
  }

  
}
