/*
 * Declares the Java side of the PenReader_core native library as static native methods, and loads
 * that library once, when the class is first initialized. Callers pass Java arrays and holder
 * objects, such as MegaGraphResult, PreviewCorrections, WordPromptData or calculatorResult, which
 * the native side reads or fills; most calls return an int status. The load error is caught and
 * ignored, so the class still initializes without the library, and each native method then throws
 * UnsatisfiedLinkError when called.
 */
package com.cyrilor.PenNative;

public class NativeFunctionsHolder
{
    static {	// Library load
        try {
        	// The name has no prefix or extension; System.loadLibrary adds the platform form, so
        	// on Android this loads libPenReader_core.so.
        	System.loadLibrary("PenReader_core");
        } catch (UnsatisfiedLinkError e) {
            ;
        }
    }
	static public native void			voidFunc();
	static public native String 		stringFromJNI();
	static public native String 		stringFromJNI_unimplemented();
	/**
	 * PreviewRecognitionTask calls this with a 256-char output buffer, the input view's graph,
	 * flag, prefix manager and position results, the holder's parameters, and a force value of 1.
	 */
	static public native int 			crRecognize		(char[] text_co, MegaGraphResult mgra_co, int pflag, PrefixListManager mgr, recognizeInPositionsResult[] resu_co, RecognizeParameters recpar_i,short force);
	/**
	 * PreviewRecognizeHolder.setEnabled calls this with null names and arrays, zero ids and 1 as
	 * the last argument.
	 */
	static public native int 			crInit			(String dicname1, String dicname2, long dicid1, long dicid2,String[] phdic_bina, int[] phdic_pruc, short userdic_size);
	static public native int 			crmReloadDictionaries		(String[] dicnames, int[] dicids);
	static public native int 			crStopRecognition(short reset);
	/**
	 * PenReaderSupportedLangsClass treats a result of -1 as the charset being absent.
	 */
	static public native int 			crIsCharsetPresentInDat(int cs);
	static public native char[][] 		crLoadUserWords	(int cs);
	static public native int 			crSaveUserWords	();
	static public native int 			crGetShiftState	(short tvar_i);
	static public native int            crSetActiveCharSets(char[] cs1st, char[] cs2nd, 
														long linguo1st, long linguo2nd, 
														char[] cs_guess_1st, char[] cs_guess_2nd,
														int autorun);
	static public native int 			crSetPrefixWord	(char[] pref_co_i, short pref_slen, short lukmod, short symbmod);
	static public native int 			crGetPromptWordsNumber();
	static public native int 			crGetPromptWords(WordPromptData[] prompts_o);
	static public native int 			crSetSuffixWord	(char[] suff_co_i);
	static public native int 			crQuickCore		();
	static public native int 			crCalculateFromString(char[] str_i, calculatorResult result_o);
	static public native char[] 		crGetBestWord();
	static public native char[] 		crGetBestSuffix();
	/**
	 * Each inner array holds x,y pairs followed by the first and the last point times, in the
	 * layout PreviewRecognitionTask builds.
	 */
	static public native int 			crAddStroke		(long[][] uniarr_i, int stroke_nu, int scr_width_i, int scr_height_i, int pane_content, short force);
	static public native int 			crAddStrokeFromFile(String fnam_str_i);
	static public native int 			crMakeRevertAccumulation();
	static public native int 			crGetAccumulationWrap();
	static public native int 			crClearPane		(short pane);
	static public native int 			crSetLockall	(char[] symbs);
	static public native int 			crSetShiftCapsFlags(short flags, short timeout);
	static public native int 			crSetPrefixesAll(char[][] prf_nid, char[] poses);
	static public native int 			crSetShiftCapslockFromVariant(int variant);
	static public native int 			crGetCharset(int char_cls, int cs, char[] chars);
	/**
	 * PenReaderSupportedLangsClass passes the first two ISO letters here and treats a result of 0
	 * as an unsupported language.
	 */
	static public native int 			crGetPRcodeForISO2(char charIso1, char charIso2);
	// USER DICT API crEditWord & crAddWord & crDeleteWord
	static public native int			crEditWord(char[] word_str_0_i,  char[] word_str_1_i, int action_flag);
	static public native int			crAddWord(char[] word_str_i,  int action_flag, char char_struct_i);
	static public native int			crDeleteWord(char[] word_str_i,  int action_flag);
	static public native int			crAddLastSymbolToWordBegs(char word_symbol, short pane);
	/**
	 * Fills res with per-stroke shifts, tangents and baseline offsets; PreviewRecognizeHolder asks
	 * for pane 0 and PreviewRecognitionTask for pane 1.
	 */
	static public native int 			GetPreviewStrokesParameters(PreviewCorrections res, short pane);
	static public native int 			GetVariantsTrajectories(VariantTrajectoriesContainer res, char inp_symbol, int inp_usage);
	static public native int		    crDumpPane(long[][] trajs, String name);
	static public native int 			crGetWordsByPrefix(char[] pref_txt, int pref_len, char[][] res_array);
	static public native int 			crGetWordsPrefixes(char[][] res_array, GeomPrefixObject geo_prefix);
	static public native char 			charFromJNI();
	static public native int			SetVariantsUsage(byte[] usage_map, char symbol, int joint_symbols);
	static public native int 			RestoreVariantsUsage();
	
}
