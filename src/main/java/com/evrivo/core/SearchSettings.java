/*
 * Keeps the process-wide search and display state in static fields and saves part of it in shared
 * preferences. load and save handle the search word and, under keys ending in the current product
 * id, the active list index, full-text list name and search mode; which file they use depends on
 * whether enableOdapi was called first. The hide-blocks flag lives in the default preferences and
 * setHideBlocks writes it at once. Text and font sizes are only loaded here, with defaults from
 * the dictionary profile. reset clears the in-memory state but keeps the odapi choice.
 */
package com.evrivo.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belvimex.elt.oldae.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.search.SearchMode;
import com.evrivo.translation.token.Direction;

public final class SearchSettings {

    /**
     * Restores defaults in memory only and writes nothing. activeSearchType becomes null, and save
     * reads activeSearchType.key, so save needs a load or setActiveSearchType first.
     */
    public static void reset() {
        searchActive = false;
        dictionaryReady = false;
        searchWord = null;
        textSize = 0;
        fontSize = 0;
        activeListIndex = 0;
        activeFtsListName = null;
        activeSearchType = null;
        hideBlocks = false;
    }

    public static void load(Context context) {
        SharedPreferences sharedpreferences = prefs(context);
        searchWord = sharedpreferences.getString("SearchWord", "");
        // A stored word longer than the dict_max_length_input resource is cut: with a limit of 5,
        // "dictionary" becomes "dicti".
        int i = context.getResources().getInteger(R.integer.dict_max_length_input);
        if (searchWord.length() > i)
            searchWord = searchWord.substring(0, i);
        // The keys carry the product id, so each product keeps its own list index (default -1),
        // full-text list name (default null) and search mode, with HEADWORD passed as the
        // fallback.
        activeListIndex = sharedpreferences.getInt((new StringBuilder()).append("activeListIndex_").append(LaunchApplication.getProduct().productId).toString(), -1);
        activeFtsListName = sharedpreferences.getString((new StringBuilder()).append("activeFTSListName_").append(LaunchApplication.getProduct().productId).toString(), null);
        activeSearchType = SearchMode.fromKey(sharedpreferences.getString((new StringBuilder()).append("activeSearchType_").append(LaunchApplication.getProduct().productId).toString(), SearchMode.HEADWORD.key), SearchMode.HEADWORD);
        hideBlocks = PreferenceManager.getDefaultSharedPreferences(LaunchApplication.getInstance()).getBoolean("hide_blocks", false);
    }

    /**
     * commit writes synchronously; the hide-blocks flag and the text and font sizes are not
     * written here.
     */
    public static void save(Context context) {
        android.content.SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("SearchWord", searchWord);
        StringBuilder stringbuilder = (new StringBuilder()).append("activeListIndex_").append(LaunchApplication.getProduct().productId);
        editor.putInt(stringbuilder.toString(), activeListIndex);
        editor.putString((new StringBuilder()).append("activeFTSListName_").append(LaunchApplication.getProduct().productId).toString(), activeFtsListName);
        editor.putString((new StringBuilder()).append("activeSearchType_").append(LaunchApplication.getProduct().productId).toString(), activeSearchType.key);
        editor.commit();
    }

    /**
     * Switches load and save to the separate Settings_ODAPI file; nothing here switches it back.
     */
    public static void enableOdapi() {
        odapiMode = true;
    }

    public static SearchMode getActiveSearchType() {
        return activeSearchType;
    }

    public static void setActiveSearchType(SearchMode searchmode) {
        activeSearchType = searchmode;
    }

    public static String getActiveFtsListName() {
        return activeFtsListName;
    }

    public static void setActiveFtsListName(String s) {
        activeFtsListName = s;
    }

    /**
     * Writes the flag to the default preferences at once and returns the value passed in.
     */
    public static boolean setHideBlocks(boolean flag) {
        hideBlocks = flag;
        PreferenceManager.getDefaultSharedPreferences(LaunchApplication.getInstance()).edit().putBoolean("hide_blocks", hideBlocks).commit();
        return flag;
    }

    /**
     * Hidden blocks map to Close, shown ones to Open.
     */
    public static Direction getBlockState() {
        if (hideBlocks)
            return Direction.Close;
        else
            return Direction.Open;
    }

    /**
     * This is the only setter of dictionaryReady to true; only reset clears it.
     */
    public static void markDictionaryReady() {
        dictionaryReady = true;
    }

    public static boolean isDictionaryReady() {
        return dictionaryReady;
    }

    public static void setSearchActive(boolean flag) {
        searchActive = flag;
    }

    public static boolean isSearchActive() {
        return searchActive;
    }

    public static int getActiveListIndex() {
        return activeListIndex;
    }

    public static void setActiveListIndex(int i) {
        activeListIndex = i;
    }

    public static String getSearchWord() {
        return searchWord;
    }

    public static void setSearchWord(String s) {
        searchWord = s;
    }

    public static void setTextSize(int i) {
        textSize = i;
    }

    public static int getTextSize() {
        return textSize;
    }

    public static void setFontSize(int i) {
        fontSize = i;
    }

    public static int getFontSize() {
        return fontSize;
    }

    public static void loadTextSize(Context context) {
        // Falls back to the profile's base height when no value is stored.
        textSize = PreferenceManager.getDefaultSharedPreferences(context).getInt("text_size", DictionaryProfile.getInstance().getBaseHeight());
    }

    public static void loadFontSize(Context context) {
        // Falls back to the profile's base width when no value is stored.
        fontSize = PreferenceManager.getDefaultSharedPreferences(context).getInt("font_size", DictionaryProfile.getInstance().getBaseWidth());
    }

    /**
     * Mode 0 is MODE_PRIVATE and mode 4 is MODE_MULTI_PROCESS, which reloads the file when it is
     * opened from another process.
     */
    private static SharedPreferences prefs(Context context) {
        String s;
        if (!odapiMode)
            s = "Settings";
        else
            s = "Settings_ODAPI";
        int mode;
        if (!odapiMode)
            mode = 0;
        else
            mode = 4;
        return context.getSharedPreferences(s, mode);
    }

    private static String activeFtsListName;
    private static SearchMode activeSearchType;
    private static int activeListIndex;
    private static int fontSize;
    private static String searchWord;
    private static int textSize;
    private static boolean searchActive;
    private static boolean dictionaryReady;
    private static boolean hideBlocks;
    private static boolean odapiMode = false;
}
