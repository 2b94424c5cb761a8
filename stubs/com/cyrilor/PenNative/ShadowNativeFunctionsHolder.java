// Stand-in for the maker's native handwriting recogniser (libPenReader_core.so): a Robolectric shadow of the natives
// of NativeFunctionsHolder that its callers use. The alphabet of a PenReader language code is the ICU exemplar set of
// the language the crmLanguage name names (punctuation for the special symbols). Recognition reads each stroke as one
// letter: the stroke's direction and curvature pick where to start in the alphabet, and the first letter for which the
// app's dictionary (PrefixListManager) still has words after the text before the cursor is taken; with the word
// accumulator the word is that text plus the letters. The copybook gets the alphabet, and as variants a letter's
// outline in three font styles (java.awt) with the usage marks set for them (kept until RestoreVariantsUsage).
// Natives not written here answer Robolectric's defaults.
package com.cyrilor.PenNative;

import android.icu.util.LocaleData;
import android.icu.util.ULocale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

@Implements(value = NativeFunctionsHolder.class, isInAndroidSdk = false)
public class ShadowNativeFunctionsHolder {
    private static char language = 0;
    private static char[] wordBreaks = null;
    private static int maxSuggestions = 1000;
    private static final StringBuilder accumulator = new StringBuilder();
    private static final ArrayList<long[]> mainPane = new ArrayList<>();
    private static final ArrayList<long[]> previewPane = new ArrayList<>();
    private static final HashMap<String, byte[]> usages = new HashMap<>();

    private static ArrayList<long[]> pane(short pane) {
        return pane == 0 ? mainPane : previewPane;
    }

    private static String isoCode(int code) {
        for (HardcodedConstants.crmLanguage l : HardcodedConstants.crmLanguage.values())
            if (l.getCode() == code)
                for (String iso : Locale.getISOLanguages())
                    if (l.name().equals("crmLanguage" + new Locale(iso).getDisplayLanguage(Locale.ENGLISH)))
                        return iso;
        return null;
    }

    // letters of the language, or punctuation for the special symbols
    private static char[] letters(int code) {
        boolean spec = code == HardcodedConstants.crmLanguage.crmLanguageSpec.getCode();
        String iso = spec ? "en" : isoCode(code);
        StringBuilder b = new StringBuilder();
        if (iso != null)
            for (String s : LocaleData.getExemplarSet(new ULocale(iso), 0, spec ? LocaleData.ES_PUNCTUATION : LocaleData.ES_STANDARD))
                if (s.length() == 1)
                    b.append(s);
        return b.toString().toCharArray();
    }

    @Implementation
    protected static synchronized int crGetPRcodeForISO2(char charIso1, char charIso2) {
        String name = "crmLanguage" + new Locale("" + charIso1 + charIso2).getDisplayLanguage(Locale.ENGLISH);
        for (HardcodedConstants.crmLanguage l : HardcodedConstants.crmLanguage.values())
            if (l.name().equals(name))
                return l.getCode();
        return 0;
    }

    @Implementation
    protected static synchronized int crIsCharsetPresentInDat(int cs) {
        return letters(cs).length > 0 ? cs : -1;
    }

    @Implementation
    protected static synchronized int crGetCharset(int char_cls, int cs, char[] chars) {
        char[] letters = letters(cs);
        if (chars != null)
            System.arraycopy(letters, 0, chars, 0, Math.min(chars.length, letters.length));
        return letters.length;
    }

    @Implementation
    protected static synchronized int crSetActiveCharSets(char[] cs1st, char[] cs2nd, long linguo1st, long linguo2nd,
                                                          char[] cs_guess_1st, char[] cs_guess_2nd, int autorun) {
        language = cs1st[0];
        wordBreaks = cs_guess_1st;
        maxSuggestions = autorun;
        return 0;
    }

    @Implementation
    protected static synchronized int crSetPrefixWord(char[] pref_co_i, short pref_slen, short lukmod, short symbmod) {
        accumulator.setLength(0);
        accumulator.append(pref_co_i, 0, pref_slen);
        return 0;
    }

    @Implementation
    protected static synchronized int crAddLastSymbolToWordBegs(char word_symbol, short pane) {
        accumulator.append(word_symbol);
        return 0;
    }

    @Implementation
    protected static synchronized char[] crGetBestWord() {
        return accumulator.toString().toCharArray();
    }

    @Implementation
    protected static synchronized int crAddStroke(long[][] uniarr_i, int stroke_nu, int scr_width_i, int scr_height_i,
                                                  int pane_content, short force) {
        pane(force).clear();
        pane(force).addAll(Arrays.asList(uniarr_i).subList(0, stroke_nu));
        return stroke_nu;
    }

    @Implementation
    protected static synchronized int crClearPane(short pane) {
        pane(pane).clear();
        return 0;
    }

    // where in the alphabet a stroke starts looking: its direction, plus 7 per turn (path length over its size)
    private static int startIndex(long[] stroke, int n) {
        int points = (stroke.length - 2) / 2;
        long minX = stroke[0], maxX = stroke[0], minY = stroke[1], maxY = stroke[1];
        double length = 0;
        for (int i = 1; i < points; i++) {
            minX = Math.min(minX, stroke[i * 2]);
            maxX = Math.max(maxX, stroke[i * 2]);
            minY = Math.min(minY, stroke[i * 2 + 1]);
            maxY = Math.max(maxY, stroke[i * 2 + 1]);
            length += Math.hypot(stroke[i * 2] - stroke[i * 2 - 2], stroke[i * 2 + 1] - stroke[i * 2 - 1]);
        }
        double angle = Math.atan2(stroke[points * 2 - 1] - stroke[1], stroke[points * 2 - 2] - stroke[0]);
        int turns = (int) (length / Math.max(1, Math.max(maxX - minX, maxY - minY)));
        return ((int) ((angle + Math.PI) / (2 * Math.PI) * n) + turns * 7) % n;
    }

    @Implementation
    protected static synchronized int crRecognize(char[] text_co, MegaGraphResult mgra_co, int pflag, PrefixListManager mgr,
                                                  recognizeInPositionsResult[] resu_co, RecognizeParameters recpar_i, short force) {
        ArrayList<long[]> strokes = pane(force);
        char[] letters = letters(language);
        int from = 0;
        for (int i = 0; i < accumulator.length(); i++) {
            char c = accumulator.charAt(i);
            if (c == ' ' || (wordBreaks != null && new String(wordBreaks).indexOf(c) >= 0))
                from = i + 1;
        }
        String word = accumulator.substring(from);
        StringBuilder out = new StringBuilder();
        for (int s = 0; s < strokes.size() && letters.length > 0; s++) {
            int first = startIndex(strokes.get(s), letters.length);
            char pick = letters[first];
            for (int k = 0; mgr != null && recpar_i.use_dict_function != 0 && k < letters.length && k < maxSuggestions; k++) {
                char c = letters[(first + k) % letters.length];
                if (mgr.checkWordsStartingWith((word + out + c).toCharArray(), (short) 0) != IPenreaderInput.WORD_HAS_NO_CONTINUATION) {
                    pick = c;
                    break;
                }
            }
            out.append(pick);
        }
        int length = Math.min(out.length(), text_co.length);
        out.getChars(0, length, text_co, 0);
        mgra_co.kill_first_n_stokes_ = (char) strokes.size();
        mgra_co.kill_all_strokes_ = 0;
        if (force == 0 && recpar_i.use_word_accumulator != 0)
            accumulator.append(out);
        return length;
    }

    // outline of the letter in a font style, as strokes in a square of gab_unit
    private static VariantTrajectory outline(char symbol, int style) {
        try {
            Shape shape = new Font(Font.SANS_SERIF, style, 100)
                    .createGlyphVector(new FontRenderContext(null, true, true), String.valueOf(symbol)).getOutline();
            Rectangle2D box = shape.getBounds2D();
            if (box.isEmpty())
                return null;
            int unit = (int) Math.max(box.getWidth(), box.getHeight()) + 20;
            double dx = (unit - box.getWidth()) / 2 - box.getX(), dy = (unit - box.getHeight()) / 2 - box.getY();
            ArrayList<ArrayList<Integer>> parts = new ArrayList<>();
            float[] c = new float[6];
            for (PathIterator it = shape.getPathIterator(null, 1.0); !it.isDone(); it.next()) {
                int type = it.currentSegment(c);
                if (type == PathIterator.SEG_MOVETO)
                    parts.add(new ArrayList<Integer>());
                ArrayList<Integer> part = parts.get(parts.size() - 1);
                if (type == PathIterator.SEG_CLOSE) {
                    part.add(part.get(0));
                    part.add(part.get(1));
                } else {
                    part.add((int) (c[0] + dx));
                    part.add((int) (c[1] + dy));
                }
            }
            VariantTrajectory t = new VariantTrajectory();
            t.x_ = new int[parts.size()][];
            t.y_ = new int[parts.size()][];
            for (int i = 0; i < parts.size(); i++) {
                ArrayList<Integer> part = parts.get(i);
                t.x_[i] = new int[part.size() / 2];
                t.y_[i] = new int[part.size() / 2];
                for (int j = 0; j < part.size() / 2; j++) {
                    t.x_[i][j] = part.get(j * 2);
                    t.y_[i][j] = part.get(j * 2 + 1);
                }
            }
            t.gab_unit_x = unit;
            t.gab_unit_y = unit;
            t.symb_ = symbol;
            return t;
        } catch (Throwable e) {
            return null;
        }
    }

    @Implementation
    protected static synchronized int GetVariantsTrajectories(VariantTrajectoriesContainer res, char inp_symbol, int inp_usage) {
        byte[] usage = usages.get(inp_symbol + "/" + inp_usage);
        int[] styles = {Font.PLAIN, Font.BOLD, Font.ITALIC};
        ArrayList<VariantTrajectory> variants = new ArrayList<>();
        for (int style : styles) {
            VariantTrajectory t = outline(inp_symbol, style);
            if (t != null) {
                t.group_ind_ = variants.size();
                t.usage_ = usage != null && t.group_ind_ < usage.length ? usage[t.group_ind_] : 0;
                variants.add(t);
            }
        }
        res.vtrs = variants.toArray(new VariantTrajectory[0]);
        return res.vtrs.length;
    }

    @Implementation
    protected static synchronized int SetVariantsUsage(byte[] usage_map, char symbol, int joint_symbols) {
        usages.put(symbol + "/" + joint_symbols, usage_map.clone());
        return 0;
    }

    @Implementation
    protected static synchronized int RestoreVariantsUsage() {
        usages.clear();
        return 0;
    }
}
