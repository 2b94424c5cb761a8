/*
 * Static helpers for a dictionary app built on a native engine. Language and locale ids are
 * handled in byte-reversed form (see reverseByteOrder) when they are compared with word-list
 * values or passed to WordList.getText. Dictionary asset files are found under a folder picked by
 * getProductType and matched by file name, so hasAsset, getAssetLength and getAssetOffset all go
 * through findAssetFile and its cached directory listing. Other helpers build the Bundles that
 * TranslationActivity reads, rewrite text with accent and spacing markup for HTML, build the
 * support mail text, route store and purchase actions by AppStore.current, and load native
 * libraries with a fallback path. Typefaces, the asset listings, the metadata Bundle, the
 * full-version flag, the highlight color and the native library directory are cached in static
 * fields on first use and never cleared.
 */
package com.evrivo.core;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.Catalog;
import com.belvimex.elt.oldae.DialogHelper;
import com.belvimex.elt.oldae.DictType;
import com.belvimex.elt.oldae.DictionaryLauncher;
import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.Navigator;
import com.belvimex.elt.oldae.PendingAction;
import com.belvimex.elt.oldae.PurchaseRestoreManager;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.InfoType;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.ResultType;
import com.torvibex.dictionary.TranslationActivity;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.brand.DudenProfile;
import com.evrivo.core.adapter.ItemViewHolder;
import com.evrivo.jni.engine.Native;
import com.evrivo.translation.AccentCss;
import com.evrivo.translation.ShddJSEngine;
import com.evrivo.wrappers.engine.Alphabet;
import com.evrivo.wrappers.engine.WordList;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public final class AppUtils
{
    /**
     * One slot per typeface variant: bit 0 of the index is right-to-left and bit 1 is lesson, so
     * slot 0 is the default face and slot 3 is the lesson right-to-left face.
     */
    private static Typeface[] fontCache         = { null, null, null, null };
    /**
     * Zero means not read yet, so a reflected color of exactly 0 is read again on every call.
     */
    private static int        highlightColor    = 0;
    // Leading bytes of XML / SVG data
    private static final byte[][] fileSignatures = { "<?xml".getBytes(), "<svg".getBytes() };
    /**
     * Maps an asset directory path to its String[] listing; entries are only added on a successful
     * listing and are never removed.
     */
    private static HashMap    assetListCache    = new HashMap(10);
    /**
     * Null until isFullVersion first runs; after that the first catalog answer is reused.
     */
    private static Boolean    fullVersionCache= null;
    /**
     * Native library directory, filled by the first load that needs the fallback path and reused
     * by later ones.
     */
    private static String nativeLibDir = null;

    /*
     * Free space in gigabytes
     */
    private static double freeSpaceGb(StatFs sd) {
        // Both values are cast to double before multiplying, so block count times block size
        // cannot overflow int; e.g. 2,621,440 blocks of 4096 bytes gives exactly 10.0.
        return (double)sd.getAvailableBlocks() * (double)sd.getBlockSize() / (1024 * 1024 * 1024);
    }

    /*
     * Get font scaling value
     */
    public static float getFontScale(boolean isLesson)
    {
        // Passes the stored font size setting to the profile, which returns the scaled value for
        // lesson or normal text.
        float size = DictionaryProfile.getInstance().getScaledSize(isLesson, SearchSettings.getFontSize());
        return size;
    }

    public static float getLessonFontScale()
    {
        return getFontScale(true);
    }

    
    public static int reverseByteOrder(int v)
    {
        // Swaps the four bytes, e.g. 0x11223344 becomes 0x44332211; the shifted bytes never
        // overlap, so += acts like a bitwise OR even when the top bit is set.
        int res = ((v >>> 0) & 0xff) << 24;
        res += ((v >>> 8) & 0xff) << 16;
        res += ((v >>> 16) & 0xff) << 8;
        res += ((v >>> 24) & 0xff) << 0;
        return res;
    }

    /*
     * Get pixel size from scaleable size (dpi)
     */
    public static int dpToPx(final Context context, final int size)
    {
        // The result is truncated, not rounded: 10 dp at density 1.5 gives 15 px, but 3 dp gives
        // 4.5 and so 4.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics());
    }

    public static int findMatchingDictionaryIndex(Dictionary dict, int index, String headword)
    {
        // The language ids are reversed here so they can be compared directly with the value the
        // word list reports.
        int nPinyinAlph = reverseByteOrder(Language.Chinese.id);
        int nJapaAlph   = reverseByteOrder(Language.Japanese.id);
        int nKoreAlph   = reverseByteOrder(Language.Korean.id);

        WordList wl = dict.getWordListAt(index);

        // Only word lists whose getWordCount value equals one of the three reversed language ids
        // are handled; any other list returns -1 at once.
        int alph = wl.getWordCount();
        if ((alph != nPinyinAlph) && (alph != nJapaAlph) && (alph != nKoreAlph)) {
            return -1;
        }

        int encoding = wl.getIndexSize();

        // A null or blank headword gives the unknown alphabet, which the branches below then
        // replace with each language's default.
        String headwordToCompare = (headword == null) ? "" : headword.trim();
        Alphabet ealph;

        if (headwordToCompare.length() > 0) {
            ealph = dict.getAlphabetType(headwordToCompare);
        } else {
            ealph = Alphabet.EAlphabet_Unknown;
        }

        // Any alphabet not valid for the list's language is forced to a default: hieroglyph for
        // Chinese, kana for Japanese, hangul for Korean.
        if (alph == nPinyinAlph) { //Chinese
            if (ealph != Alphabet.EAlphabet_Chin_Pinyin &&
                    ealph != Alphabet.EAlphabet_Chin_Hierogliph) {
                ealph = Alphabet.EAlphabet_Chin_Hierogliph;
            }
        } else if (alph == nJapaAlph) { //Japanese
            if (ealph != Alphabet.EAlphabet_Japa_Kana &&
                    ealph  != Alphabet.EAlphabet_Japa_Kanji &&
                    ealph  != Alphabet.EAlphabet_Japa_Romanji) {
                ealph = Alphabet.EAlphabet_Japa_Kana;
            }
        } else if (alph == nKoreAlph) { //Korean
            if ((ealph != Alphabet.EAlphabet_Kore_Hangul) &&
                    (ealph != Alphabet.EAlphabet_Kore_Pinyin)) {
                ealph = Alphabet.EAlphabet_Kore_Hangul;
            }
        }
        int nCnt = dict.getWordListCount();
        int j;
        WordList wlNext;
        // Looks for the first DICTIONARY-type list with the same getWordCount value, the same
        // index size and a style entry equal to the chosen alphabet.
        for(j = 0; j < nCnt; j++) {
            wlNext = dict.getWordListAt(j);

            if (wlNext.getType() != JNIEngine$eWordListType.DICTIONARY)
                continue;

            if (wlNext.getWordCount() == alph && wlNext.getIndexSize() == encoding
                    && dict.getStyleEntry(j) == ealph)
                break;
        }
        // If the first match is the starting list itself, -1 is returned even when a later list
        // would also match.
        if (( j < nCnt) && (j != index))
            return j;
        return -1;
    }

    public static Typeface getDefaultTypeface(final Context context)
    {
        return getTypeface(context, false, false);
    }

    public static Typeface getTypeface(final Context context, final boolean isLesson, final boolean isRighToLeft)
    {
        // E.g. a lesson font with right-to-left text gives 1 + 2 = 3.
        final int index = (isRighToLeft ? 1 : 0) + (isLesson ? 2 : 0);
        if (fontCache[index] == null)
        {
            String fontFile = DictionaryProfile.getInstance().getFontFile(isRighToLeft, isLesson);
            if (fontFile != null)
            {
                // Font files are read from the assets' fonts folder and loaded only once per slot,
                // using the application context.
                fontCache[index] = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", fontFile));
            }
            else if (isLesson || isRighToLeft)
            {
                // A missing variant font falls back to the default face, and that face is cached
                // in this slot too; if the default has no font file either, null is returned and
                // the profile is asked again on the next call.
                fontCache[index] = getTypeface(context, false, false);
            }
        }
        return fontCache[index];
    }

    public static Bundle createItemBundle(final WordItem item)
    {
        return createItemBundle(item, null);
    }

    public static Bundle createItemBundle(final WordItem item, final Bundle keys)
    {
        final Bundle b = new Bundle();
        // TranslationActivity gets the ResultType under "type" and the payload under "item".
        b.putSerializable("type", ResultType.ITEM);
        b.putSerializable("item", item);
        if (keys != null)
        {
            // The extra keys are added last, so a "type" or "item" key in them replaces the value
            // set above.
            b.putAll(keys);
        }
        return b;
    }

    public static Bundle createWordBundle(final String word, final int level)
    {
        final Bundle b = new Bundle();
        b.putSerializable("type", ResultType.WORD);
        // The source id is -1, so hasWord treats this item as not yet looked up; the value passed
        // as level comes from openWord's index argument.
        b.putSerializable("item", new WordItem().setHeadword(word).setLevel(level).setSourceId(-1));
        return b;
    }

    public static String findAssetFile(Context context, String path, String fileName)
    {
        for (String asset : listAssets(context, path))
        {
            String lowerAsset = asset.toLowerCase();
            // A name ending in .mp3 (any case) is compared as if it ended in .sdc, e.g. "Main.MP3"
            // is tested as "main.sdc".
            if (lowerAsset.endsWith(".mp3"))
            {
                lowerAsset = lowerAsset.substring(0, lowerAsset.length() - 4) + ".sdc";
            }
            // The match ignores case, and the path returned keeps the asset's real name, e.g.
            // "full/Main.MP3" for a request of "MAIN.sdc".
            if (lowerAsset.equalsIgnoreCase(fileName))
            {
                // With an empty path the result starts with '/'.
                return path + '/' + asset;
            }
        }
        return null;
    }

    /*
     * Lists the assets of a directory, cached
     */
    private static String[] listAssets(Context context, String path)
    {
        String[] result;
        if (assetListCache.containsKey(path))
        {
            result = (String[]) assetListCache.get(path);
        }
        else
        {
            try
            {
                // A listing that throws is not cached, so the next call for the same path tries
                // again; until then callers see an empty array and findAssetFile returns null.
                result = context.getAssets().list(path);
                assetListCache.put(path, result);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                result = new String[0];
            }
        }
        return result;
    }

    public static long getAssetLength(Context context, Product product, DictType type)
    {
        try
        {
            // The file is looked for in the folder named by getProductType, so the same DictType
            // can resolve to different assets in full, demo or promo mode.
            String assetPath = findAssetFile(context, getProductType(), type.sdcFileName(product));
            final AssetFileDescriptor afd = context.getAssets().openFd(assetPath);
            long result = afd.getLength();
            // An unknown length is reported as 0 instead of the UNKNOWN_LENGTH value.
            return result == AssetFileDescriptor.UNKNOWN_LENGTH ? 0 : result;
        }
        catch (Exception e)
        {
            // Any failure, including a file that findAssetFile could not find, is rethrown
            // unchecked, so callers can check hasAsset first.
            throw new IllegalStateException(e);
        }
    }

    public static long getAssetLength(Context context, DictType type)
    {
        return getAssetLength(context, LaunchApplication.getProduct(), type);
    }

    public static long getAssetOffset(Context context, Product product, DictType type)
    {
        try
        {
            String assetPath = findAssetFile(context, getProductType(), type.sdcFileName(product));
            final AssetFileDescriptor afd = context.getAssets().openFd(assetPath);
            // The asset's start offset inside the APK file; with getApkPath and getAssetLength
            // this lets the file be read in place.
            return afd.getStartOffset();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static long getAssetOffset(Context context, DictType type)
    {
        return getAssetOffset(context, LaunchApplication.getProduct(), type);
    }

    public static Language getCurrentLocale()
    {
        // The locale comes from the app's R.string.locale resource, so it follows the resource
        // configuration and not the word list.
        return Language.fromCode(LaunchApplication.getInstance().getString(R.string.locale));
    }

    public static int getCurrentLocaleId()
    {
        // Byte-reversed, the same form getDictionaryTitle and getDictionaryDescription pass to
        // WordList.getText.
        return reverseByteOrder(getCurrentLocale().id);
    }

    public static String intToString(int value)
    {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < 4; ++i)
        {
            // Takes the bytes from high to low, e.g. 0x41424344 becomes "ABCD"; bytesToInt does
            // the reverse.
            buf.append((char)((value >> (32 - (i + 1) * 8)) & 0xff));
        }
        return buf.toString();
    }

    public static String getLocalizedName(final Dictionary d, final Language locale)
    {
        final WordList wl = d.getCurrentWordList();
        // Uses the same getText selector 2 as getDictionaryDescription, but in the given locale
        // and not the app's.
        return wl.getText(reverseByteOrder(locale.id), 2);
    }

    public static String getApkPath(final Context context) {
        final PackageManager pm = context.getPackageManager();
        String apkPath = null;
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            apkPath = ai.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, null is returned.
            e.printStackTrace();
        }
        return  apkPath;
    }

    public static final String getDictionaryTitle(final Dictionary dictionary)
    {
        final WordList wl = dictionary.getCurrentWordList();
        return wl.getText(getCurrentLocaleId(), 3);
    }

    public static final String getDictionaryDescription(final Dictionary dictionary)
    {
        final WordList wl = dictionary.getCurrentWordList();
        return wl.getText(getCurrentLocaleId(), 2);
    }

    public static String readFileUtf8(final File file) {
        // Returns an empty string if the file is missing or cannot be read.
        return readFile(file, Charset.forName("UTF-8"));
    }

    /*
     * This method used to read file with simple encoding
     */
    private static String readFile(final File file, final Charset charset) {
        String content = "";
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            AppUtils.copyStream(fis, baos);
            // The whole file is buffered in memory and then decoded in one step, so a multi-byte
            // character cannot be split between read chunks.
            content = baos.toString(charset.name());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Close errors are ignored and do not change the content already decoded.
            try {
                if (baos != null) {
                    baos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e1) {
            }
        }
        return content;
    }

    private static void copyStream(final InputStream source, final OutputStream dest) throws IOException {
        byte[] buf = new byte[8192];
        int bytesRead;
        // Copies in 8 KB chunks until end of stream; neither stream is closed here, so callers
        // close them.
        while ((bytesRead = source.read(buf)) != -1) {
            dest.write(buf, 0, bytesRead);
        }
        dest.flush();
    }

    public static void writeStringToFile(final String text, final String path) {
        final File file = new File(path);
        // String.getBytes uses the platform default charset, which on Android is UTF-8, so this
        // matches readFileUtf8.
        final BufferedInputStream in = new BufferedInputStream(new ByteArrayInputStream(text.getBytes()));
        BufferedOutputStream out = null;
        try {
            // Opening with append false empties any existing file first, so after a write error
            // the file may hold only part of the text.
            out = new BufferedOutputStream(new FileOutputStream(file, false));
            byte[] buf = new byte[8192];
            int bytesRead;
            while ((bytesRead = in.read(buf, 0, 8192)) != -1) {
                out.write(buf, 0, bytesRead);
            }
        } catch (IOException e) {
            // write errors are ignored
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                in.close();
            } catch (IOException e1) {
            }
        }
    }

    public static String wrapTextForHtml(String text, final boolean isShdd)
    {
        // Replace special space characters with their HTML equivalents
        if (isShdd)
        {
            // Each wide space is written as a run of &nbsp; entities, U+2009 becomes a narrow
            // no-break space, and each zero-width space is followed by a <wbr /> break hint.
            text = text.replace("\u2000","&nbsp;&nbsp;&nbsp;")
                        .replace("\u2001","&nbsp;&nbsp;&nbsp;&nbsp;")
                        .replace("\u2002","&nbsp;&nbsp;&nbsp;")
                        .replace("\u2003","&nbsp;&nbsp;&nbsp;&nbsp;")
                        .replace("\u2005","&nbsp;")
                        .replace("\u2009","\u202F")
                        .replace("\u200b", "\u200b<wbr />");
            // From API 19 the markup is returned with only the space replacements; the accent
            // rewriting below runs only on older versions or when isShdd is false.
            if (Build.VERSION.SDK_INT >= 19)
            {
                return text;
            }
        }
        int i = 0;
        boolean found = false;
        // Finds the first character that needs rewriting; without isShdd only accent characters
        // count, and dotless-i characters are left alone.
        for (i = 0; i < text.length(); ++i)
        {
            char c = text.charAt(i);
            if (AccentCss.hasAccentRule(c) || (AccentCss.hasDotlessI(c) && isShdd))
            {
                found = true;
                break;
            }
        }
        // The rewrite must start on the 'i' so the loop below can pair it with the character after
        // it.
        if (found && i > 0 && i < text.length() && isShdd &&
            text.charAt(i-1) == 'i' && AccentCss.hasDotlessI(text.charAt(i)))
        {
            // if range of change is started in word with previous 'i', it have to be moved
            // back to include that 'i'
            --i;
        }
        if (i >= text.length())
        {
            found = false;
        }
        if (!found)
        {
            return text;
        }
        // Text before the first special character is copied unchanged and only the rest is scanned
        // character by character.
        StringBuffer buffer = new StringBuffer(text.substring(0, i));
        for (; i < text.length(); ++i)
        {
            char c = text.charAt(i);
            // An 'i' followed by a dotless-i character becomes one span whose class comes from
            // that next character, holding a transparent 'i'; ++i skips the next character, so it
            // is never written out itself.
            if (c == 'i' && i < text.length() - 1 && isShdd && AccentCss.hasDotlessI(text.charAt(i+1)))
            {
                char nextLetter = text.charAt(i+1);
                buffer.append("<span shdd-spec class='pr ");
                buffer.append(AccentCss.dotlessIClassName(nextLetter));
                buffer.append("'><font color='transparent'>i</font></span>");
                ++i;
            }
            else if (!AccentCss.hasAccentRule(c))
            {
                buffer.append(c);
            }
            else if (isShdd)
            {
                // The character just written is replaced by a span around text.charAt(i-1), and
                // the accent character itself is dropped; e.g. "ab" plus an accent character
                // becomes "a<span shdd-spec class='pr …'>b</span>". Without isShdd the accent
                // character is simply dropped.
                buffer.replace(buffer.length()-1, buffer.length(),
                    "<span shdd-spec class='pr " +
                    AccentCss.accentClassName(c, text.charAt(i-1)) +
                    "'>" +
                    text.charAt(i-1) +
                    "</span>");
            }
        }
        return buffer.toString();
    }

    public static Bundle getAppMetaData(Context context) {

        // Caches only a non-null result; an app with no meta-data is queried again on each call.
        if (appMetaData != null) {
            return  appMetaData;
        }

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appMetaData = ai.metaData;

        } catch (PackageManager.NameNotFoundException e) {
            throw  new IllegalAccessError(e.getMessage());
        }

        return appMetaData;
    }

    private static String getVersionName(final Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Can't receive own app version name", e);
        }
        return versionName;
    }

    public static String getAppDescription(final Context context) {
        // Gives "catalog name, version" and, when the catalog has more than one product, ", " plus
        // the product name with its HTML markup removed by Html.fromHtml.
        final StringBuilder sb = new StringBuilder()
                .append(Catalog.getInstance().getName())
                .append(", ")
                .append(getVersionName(context))
                .append(Catalog.getInstance().hasSingleProduct() ? "" : ", " + Html.fromHtml(LaunchApplication.getProduct().getNameWithSeparator(" ")));
        return sb.toString();
    }
    static private Bundle appMetaData = null;

    private static StringBuilder appendInfoLine(Context context, StringBuilder builder, final int id, final String value) {
        // Each line has the form "label: value;\n".
        builder.append(context.getString(id))
                .append(": ")
                .append(value)
                .append(";\n");

        return builder;
    }

    public static String getSupportMailBody(Context context) {
        StringBuilder builder = new StringBuilder();
        try
        {
            builder.append('\n');
            builder.append(context.getString(R.string.device_information_mail_title)).append("\n");
            builder = appendInfoLine(context, builder, R.string.android_version_mail_text, Build.VERSION.RELEASE);
            builder = appendInfoLine(context, builder, R.string.support_mail_text_device_model, Build.MANUFACTURER + " " + Build.MODEL);
            // If this lookup throws, the catch below returns the text built so far: the title,
            // Android version and device model.
            builder = appendInfoLine(context, builder, R.string.support_mail_text_dictionary_version, context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0).versionName);
            builder = appendInfoLine(context, builder, R.string.support_mail_text_package_name, context.getPackageName());
            // Free space is shown with at most two decimals, e.g. 3.14159 becomes "3.14" and 10.0
            // becomes "10".
            final DecimalFormat df = new DecimalFormat("#.##");

            // When external storage is not mounted, the same line holds the not-mounted message
            // instead of a size.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                final StatFs external = new StatFs(Environment.getExternalStorageDirectory().getPath());
                builder = appendInfoLine(context, builder, R.string.support_mail_text_external_space,
                        df.format(freeSpaceGb(external)) + " Gb");
            }
            else
            {
                builder = appendInfoLine(context, builder,
                        R.string.support_mail_text_external_space, context.getString(R.string.support_mail_text_card_not_mounted));
            }
            final StatFs internal = new StatFs(Environment.getDataDirectory().getPath());
            builder = appendInfoLine(context, builder, R.string.support_mail_text_internal_space, df.format(freeSpaceGb(internal)) + " Gb");
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Written as height x width in pixels for the current orientation.
            builder = appendInfoLine(context, builder, R.string.support_mail_text_screen_resolution, metrics.heightPixels + "x" + metrics.widthPixels);
            builder = appendInfoLine(context, builder, R.string.support_mail_text_search_engine, String.format("Slovoed\u2122 %d", Native.getEngineVersion()));

            return builder.toString();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return builder.toString();
    }

    public static boolean isLgP920Device()
    {
        return "LG-P920".equals(Build.MODEL);
    }

    public static void buyProduct(final Activity activity, final Product product)
    {
		// While a translation is shown, the purchase is stored as a pending action and the info
		// screen is opened; otherwise the product is launched at once.
		if (DictionaryProfile.getInstance().isTranslationShown())
        {
			PendingAction.setPending(PendingAction.INITIATE_BUY_PRODUCT, product);
			Navigator.navigate(activity, InfoType.FIND_DICTIONARY_STATE);
		}
        else
        {
            DictionaryLauncher.launch(activity, product);
		}
	}

    public static String getRestoreLabel(Context context) {
		// The label depends on isFullVersion, so it reflects the catalog state at the first check.
		return context.getString(isFullVersion() ? R.string.drawer_restore_one_purchase : R.string.drawer_restore_purchases);
	}

    public static boolean isFullVersion() {
	    if (fullVersionCache == null) {
		    fullVersionCache = Catalog.getInstance().hasSingleProduct();
	    }
	    return fullVersionCache;
    }

    private static String getProductType()
    {
        // Names the asset folder used to find dictionary files; an active spec takes priority over
        // demo mode.
        return AppHelper.isSpecActive() ? "full" : (LaunchApplication.isDemoMode() ? "demo" : "promo");
    }

    public static boolean hasAsset(Context context, Product product, DictType type)
    {
        String fileName = type.sdcFileName(product);
        return findAssetFile(context, getProductType() , fileName) != null;
    }

    public static boolean hasAsset(Context context, DictType type)
    {
        return hasAsset(context, LaunchApplication.getProduct(), type);
    }

	public static boolean hasDataFile(Context context) {
		String fileName = "pprsm.dt";
		// Searches the asset root; findAssetFile compares the name case-insensitively.
		return findAssetFile(context, "", fileName) != null;
	}

	public static boolean isWordMatching(Dictionary dict, WordItem item) {
		String headword = item.getHeadword();
		// False for a null or empty headword.
		return !TextUtils.isEmpty(headword) && dict.compareStringsIgnoreCase(headword, headword) == 0;
	}

    public static boolean isLookupMatch(Dictionary dict, String query) {
        final WordItem item = dict.lookupWord(query);
        // A lookup result counts only if it has a real source id; items with source id -1 are
        // treated as not found.
        return hasWord(item) && isWordMatching(dict, item);
    }

    public static boolean hasWord(final WordItem item)
    {
        return (item != null) && (item.getSourceId() != -1);
    }

    public static boolean containsWildcard(String query) {
        return query.contains("?") || query.contains("*");
    }

    /*
     * Checks whether the data starts with one of the XML / SVG signatures
     */
    public static boolean hasXmlSignature(final byte[] data) {
        // The length check uses the first and longest signature, so the loop never reads past
        // data; e.g. a 4-byte array is rejected even though the second signature is 4 bytes long.
        if (data != null && data.length >= fileSignatures[0].length) {
            for (byte[] signature : fileSignatures) {
                boolean matches = true;
                for (int i = 0; i < signature.length; ++i) {
                    if (signature[i] != data[i]) {
                        matches = false;
                        break;
                    }
                }
                if (matches) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * Reads the default TextView highlight color by reflection
     */
    public static int getHighlightColor(final Context context) {
        if (highlightColor == 0) {
            try {
                final TextView view = new TextView(context);
                // The value is read from a new TextView's private field, so it is the platform
                // default, not a themed override set in code.
                final Field field = TextView.class.getDeclaredField("mHighlightColor");
                field.setAccessible(true);
                highlightColor = (Integer) field.get(view);
            } catch (Exception e) {
                e.printStackTrace();
                // On any reflection failure a fixed fallback color is cached, so the lookup is not
                // tried again.
                highlightColor = -154;
            }
        }
        return highlightColor;
    }

    public static void showImageToast(final Context context, final String text) {
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both toasts inflate the same layout with no parent; only showImageToast sets the image
        // view.
        final View layout = inflater.inflate(R.layout.toast, null);
        final TextView tv = (TextView) layout.findViewById(R.id.message);
        tv.setText(text);
        final ImageView image = (ImageView) layout.findViewById(R.id.BilderToast);
        image.setImageResource(R.drawable.icon);
        showToastView(context, layout);
    }

    public static void showToast(final Context context, final String text) {
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.toast, null);
        final TextView tv = (TextView) layout.findViewById(R.id.message);
        tv.setText(text);
        showToastView(context, layout);
    }

    private static void showToastView(final Context context, final View layout) {
        final Toast toast = new Toast(context);
        toast.setView(layout);
        // Both helpers share this short-duration toast with the custom layout as its whole view.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static int bytesToInt(String data)
    {
        int n = 0;
        for (int i=0; i<4; ++i)
        {
            // Only the low 8 bits of each of the first four chars are used, high byte first, so
            // "ABCD" gives 0x41424344; a string shorter than 4 chars throws
            // StringIndexOutOfBoundsException.
            int c = (int)data.charAt(i) & 0xFF;
            n |= c << (4*8 - (i+1)*8);
        }
        return n;
    }

    public static void updateButtonVisibility(final WordItem item, final ItemViewHolder holder)
    {
        // The sound button shows only when sound is enabled, the item has an order other than -1
        // and it belongs to no group.
        final boolean visible = DictionaryProfile.getInstance().isSoundEnabled() && item.getOrder() != -1 && item.getGroup() == null;
        holder.soundButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static boolean performClickCompat(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // From API 15, callOnClick runs the click listener without the view's click sound or
            // accessibility event; older versions use performClick.
            return view.callOnClick();
        }
        return view.performClick();
    }

    public static void sendMail(final Context context, final String email, final String subject, final String message)
    {
        // Subject and body are URI-encoded so spaces, '&' and '?' in them cannot break the mailto
        // query; the address is inserted as given.
        final StringBuilder builder = new StringBuilder()
                .append("mailto:")
                .append(email)
                .append("?")
                .append("subject=")
                .append(Uri.encode(subject))
                .append("&")
                .append("body=")
                .append(Uri.encode(message));

        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(builder.toString()));
        // ACTION_SENDTO with a mailto URI is offered to mail apps; if none can handle it,
        // startActivity throws ActivityNotFoundException.
        context.startActivity(intent);
    }

    public static void setBuyInfoText(View dialog, Context context) {

        final View view = dialog.findViewById(R.id.message3);
        // Leaves the dialog unchanged when it has no TextView with that id.
        if (view instanceof TextView) {
            ((TextView) view).setText(context.getString(R.string.demo_entry_buy_info_part3, getRestoreLabel(context)));
        }
    }

    private static boolean isMarketInstalled(final Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();

            // Throws NameNotFoundException when the store package is not installed, which the
            // catch turns into false.
            packageManager.getApplicationInfo("com.android.vending", 0);

            final Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));

            final List<ResolveInfo> list = packageManager.queryIntentActivities(linkIntent, 0);

            if (list == null || list.size() == 0) {
                return false;
            }

            // True only if the first activity that resolves the market link belongs to the store
            // package itself.
            final String resolveInfoPackageName = list.get(0).activityInfo.packageName;

            return "com.android.vending".equals(resolveInfoPackageName);
        } catch (Exception ex) {
            return false;
        }
    }

	public static void openStoreListing(final Activity activity, final String productId) {
		switch (AppStore.current) {
		case SAMSUNG:
			activity.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + productId)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		case GOOGLE:
			// If the store app is missing, break is skipped and control falls through to the web
			// listing in default.
			if (isMarketInstalled(activity)) {
				activity.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + productId)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				break;
			}
		default:
             // Any other store value, or the fallback above, opens the listing over http; unlike
             // the store intents, no NEW_TASK flag is added.
             String storePath = "http://";
			storePath += "market.android.com/";
			storePath += "details?id=" + productId;
             Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(storePath));
             activity.startActivity(marketIntent);
		}
	}

	public static void addJsEngine(final Activity activity, final WebView wv) {
		// The object is exposed to page scripts under the name "_shdd_js_engine"; WebView makes it
		// visible to pages loaded after this call.
		wv.addJavascriptInterface(new ShddJSEngine(activity), "_shdd_js_engine");
	}

	public static boolean isSpecialEngine() {
		// True only when the current profile is of this subclass and that class's static edition
		// check also returns true.
		if (DictionaryProfile.getInstance() instanceof DudenProfile) {
			DictionaryProfile.getInstance();
			return DudenProfile.isDudenEdition();
		} else {
			return false;
		}
	}

	public static void openTranslation(final Activity activity, final Bundle bundle) {
		final Intent intent = new Intent(activity, TranslationActivity.class)
			.putExtras(bundle);
		activity.startActivity(intent);
	}

	public static void openWordItem(final Activity activity, final WordItem wordItem) {
		openTranslation(activity, AppUtils.createItemBundle(wordItem));
	}

	/**
	 * The index argument becomes the level of the WordItem built by createWordBundle.
	 */
	public static void openWord(final Activity activity, final String query, final int index) {
		openTranslation(activity, AppUtils.createWordBundle(query, index));
	}

	public static void restorePurchases(final Activity activity) {
		switch(AppStore.current) {
		case SAMSUNG:
			// This store restores without accounts and without the checks below.
			PurchaseRestoreManager.getInstance().start(activity, false, null);
			break;
		case GOOGLE:
			final Account[] accounts = AppHelper.getGoogleAccounts((Context) activity);
			// The account and network checks each show an error dialog and stop before the restore
			// is started.
			if (accounts == null || accounts.length == 0) {
				DialogHelper.showErrorMessage(activity, activity.getString(R.string.restore_purchasing_no_account));
				break;
			}
			if (!AppHelper.isNetworkConnected(activity)) {
				DialogHelper.showErrorMessage(activity, activity.getString(R.string.restore_purchasing_no_network_connection));
				break;
			}
			PurchaseRestoreManager.getInstance().start(activity, false, accounts);
			break;
		default:
			// Any store value other than the two handled cases throws.
			throw new IllegalArgumentException();
		}
	}

    public static void loadNativeLibrary(final String name, final String apkLibRelativePath) {
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError linkError) {
            // When the normal lookup fails, the library is loaded by absolute path: the native
            // library directory plus apkLibRelativePath.
            linkError.printStackTrace();
            StringBuilder builder = new StringBuilder();
            final Context app = LaunchApplication.getInstance();
            final String nativeLibraryDir;
            if (nativeLibDir != null) {
                nativeLibraryDir = nativeLibDir;
            } else {
                // From API 9 the directory comes from ApplicationInfo; older versions use the
                // app's lib folder under /data/data, and either way it is cached for later calls.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    nativeLibraryDir = app.getApplicationInfo().nativeLibraryDir;
                    nativeLibDir = nativeLibraryDir;
                } else {
                    nativeLibraryDir = "/data/data/" + app.getPackageName() + "/lib";
                    nativeLibDir = nativeLibraryDir;
                }
            }
            builder.append(nativeLibraryDir)
                    .append("/")
                    .append(apkLibRelativePath);
            // If this load also fails, its UnsatisfiedLinkError reaches the caller.
            System.load(builder.toString());
        }
    }
}
