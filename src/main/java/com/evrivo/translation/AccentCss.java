/*
 * Maps accent characters to CSS pseudo-element rules that draw a mark above or below a letter, and
 * keeps a second table of characters paired with replacement glyphs. The static block fills both
 * tables once, when the class loads. buildCss joins every rule into one stylesheet.
 * accentClassName and dotlessIClassName return the class names that markup must carry for those
 * rules to apply. Callers check hasAccentRule or hasDotlessI first, since only keys present in the
 * tables have rules.
 */
package com.evrivo.translation;

import android.util.Pair;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public final class AccentCss {
    /**
     * Keyed by accent character. Each AccentRule holds a lowercase and an uppercase variant, and
     * each variant's class name appears unchanged inside its CSS text.
     */
    private static HashMap accentRules = new HashMap();
    /**
     * A TreeMap, so buildCss writes these rules sorted by key character. Each value is the single
     * character the rule shows as its :before content.
     */
    private static Map dotlessMap = new TreeMap();
    // Lowercase letters that take the uppercase accent placement
    private static Set exceptions = new TreeSet();

    static {
        exceptions.add('d');
        exceptions.add('f');
        exceptions.add('h');
        exceptions.add('k');
        exceptions.add('l');
        exceptions.add('t');
        // Where the lc and uc variants differ (keys 0300, 0301, 0302, 0303 and 0342), the only
        // change is top: 0 versus -20%, which raises the mark over tall letters. Every other entry
        // uses the same text in both variants.
        accentRules.put('\u0300', new AccentRule(new Pair("accent_0300_replace_lc", ".accent_0300_replace_lc:before {content:'`';position:absolute;text-indent:0;left:0;right:0;top:0;text-align:center;}"), new Pair("accent_0300_replace_uc", ".accent_0300_replace_uc:before {content:'`';position:absolute;text-indent:0;left:0;right:0;top:-20%;text-align:center;}")));
        accentRules.put('\u0301', new AccentRule(new Pair("accent_0301_replace_lc", ".accent_0301_replace_lc:after {content:'\u00b4';position:absolute;text-indent:0;left:0;right:0;top:0;text-align:center;}"), new Pair("accent_0301_replace_uc", ".accent_0301_replace_uc:after {content:'\u00b4';position:absolute;text-indent:0;left:0;right:0;top:-20%;text-align:center;}")));
        accentRules.put('\u0302', new AccentRule(new Pair("accent_0302_replace_lc", ".accent_0302_replace_lc:after {content:'\u02c6';position:absolute;text-indent:0;left:0;right:0;top:0;text-align:center;}"), new Pair("accent_0302_replace_uc", ".accent_0302_replace_uc:after {content:'\u02c6';position:absolute;text-indent:0;left:0;right:0;top:-20%;text-align:center;}")));
        accentRules.put('\u0303', new AccentRule(new Pair("accent_0303_replace_lc", ".accent_0303_replace_lc:after {content:'\u02dc';position:absolute;text-indent:0;left:0;right:0;top:0;text-align:center;}"), new Pair("accent_0303_replace_uc", ".accent_0303_replace_uc:after {content:'\u02dc';position:absolute;text-indent:0;left:0;right:0;top:-20%;text-align:center;}")));
        accentRules.put('\u0323', new AccentRule(new Pair("accent_0323_replace_lc", ".accent_0323_replace_lc:after {content:'\u00b7';position:absolute;text-indent:0;left:0;right:0;bottom:-43%;text-align:center;}"), new Pair("accent_0323_replace_uc", ".accent_0323_replace_uc:after {content:'\u00b7';position:absolute;text-indent:0;left:0;right:0;bottom:-43%;text-align:center;}")));
        accentRules.put('\u0324', new AccentRule(new Pair("accent_0324_replace_lc", ".accent_0324_replace_lc:after {content:'\u00a8';position:absolute;text-indent:0;left:0;right:0;bottom:-75%;text-align:center;}"), new Pair("accent_0324_replace_uc", ".accent_0324_replace_uc:after {content:'\u00a8';position:absolute;text-indent:0;left:0;right:0;bottom:-75%;text-align:center;}")));
        accentRules.put('\u0329', new AccentRule(new Pair("accent_0329_replace_lc", ".accent_0329_replace_lc:after {content:'\u02cc';position:absolute;text-indent:0;left:0;right:0;bottom:-15%;text-align:center;}"), new Pair("accent_0329_replace_uc", ".accent_0329_replace_uc:after {content:'\u02cc';position:absolute;text-indent:0;left:0;right:0;bottom:-15%;text-align:center;}")));
        accentRules.put('\u0331', new AccentRule(new Pair("accent_0331_replace_lc", ".accent_0331_replace_lc:after {content:'\u02cd';position:absolute;text-indent:0;left:0;right:0;text-align:center;}"), new Pair("accent_0331_replace_uc", ".accent_0331_replace_uc:after {content:'\u02cd';position:absolute;text-indent:0;left:0;right:0;text-align:center;}")));
        accentRules.put('\u032c', new AccentRule(new Pair("accent_032C_replace_lc", ".accent_032C_replace_lc:after {content:'\u02c7';position:absolute;text-indent:0;left:0;right:0;bottom:-75%;text-align:center;}"), new Pair("accent_032C_replace_uc", ".accent_032C_replace_uc:after {content:'\u02c7';position:absolute;text-indent:0;left:0;right:0;bottom:-75%;text-align:center;}")));
        accentRules.put('\u032f', new AccentRule(new Pair("accent_032F_replace_lc", ".accent_032F_replace_lc:after {content:'\u02d8';position:absolute;text-indent:0;left:0;right:0;bottom:-10%;text-align:center;-webkit-transform:scaleY(-1);}"), new Pair("accent_032F_replace_uc", ".accent_032F_replace_uc:after {content:'\u02d8';position:absolute;text-indent:0;left:0;right:0;bottom:-10%;text-align:center;-webkit-transform:scaleY(-1);}")));
        accentRules.put('\u0342', new AccentRule(new Pair("accent_0342_replace_lc", ".accent_0342_replace_lc:after {content:'\u1fc0';position:absolute;text-indent:0;left:0;right:0;top:0;text-align:center;}"), new Pair("accent_0342_replace_uc", ".accent_0342_replace_uc:after {content:'\u1fc0';position:absolute;text-indent:0;left:0;right:0;top:-20%;text-align:center;}")));
        accentRules.put('\u035c', new AccentRule(new Pair("accent_035C_replace_lc", ".accent_035C_replace_lc:after {content:'\u25e1';position:absolute;text-indent:0;left:0;right:0;bottom:-30%;text-align:left;-webkit-transform:scaleY(0.5);}"), new Pair("accent_035C_replace_uc", ".accent_035C_replace_uc:after {content:'\u25e1';position:absolute;text-indent:0;left:0;right:0;bottom:-30%;text-align:left;-webkit-transform:scaleY(0.5);}")));
        accentRules.put('\u0360', new AccentRule(new Pair("accent_0360_replace_lc", ".accent_0360_replace_lc:after {content:'~';position:absolute;text-indent:0;left:40%;right:0;top:-50%;}"), new Pair("accent_0360_replace_uc", ".accent_0360_replace_uc:after {content:'~';position:absolute;text-indent:0;left:40%;right:0;top:-50%;}")));
        // Each key names a class through its hex code. The paired character is drawn in place by
        // that class's :before rule.
        dotlessMap.put('\u0300', '\u00ec');
        dotlessMap.put('\u0301', '\u00ed');
        dotlessMap.put('\u0302', '\u00ee');
        dotlessMap.put('\u0304', '\u012b');
        dotlessMap.put('\u0308', '\u00ef');
        dotlessMap.put('\u030c', '\u01d0');
    }

    static String buildCss() {
        StringBuilder sb = new StringBuilder();
        for (AccentRule accentRule : (Collection<AccentRule>) accentRules.values()) {
            sb.append((String) accentRule.lowerCaseRule.second);
            sb.append('\n');
            sb.append((String) accentRule.upperCaseRule.second);
            sb.append('\n');
        }
        for (Map.Entry entry : (Set<Map.Entry>) dotlessMap.entrySet()) {
            sb.append(".dotlessI_");
            sb.append(Integer.toHexString(((Character) entry.getKey()).charValue()));
            sb.append(":before {content:'");
            sb.append(entry.getValue());
            sb.append("';position:absolute;text-indent:0;left:0;right:0;top:0;text-align:center;}\n");
        }
        return sb.toString();
    }

    /**
     * Builds the same unpadded lowercase hex name that buildCss writes, so a key from hasDotlessI
     * always has a matching rule.
     */
    public static String dotlessIClassName(char c) {
        return "dotlessI_" + Integer.toHexString(c);
    }

    public static String accentClassName(Character ch, Character ch2) {
        if (Character.isUpperCase(ch2.charValue()) || exceptions.contains(ch2)) {
            return (String) ((AccentRule) accentRules.get(ch)).upperCaseRule.first;
        }
        return (String) ((AccentRule) accentRules.get(ch)).lowerCaseRule.first;
    }

    /**
     * True exactly when accentClassName can be called for this accent.
     */
    public static boolean hasAccentRule(Character ch) {
        return accentRules.containsKey(ch);
    }

    /**
     * True exactly when the key has a dotlessI_ rule in buildCss output.
     */
    public static boolean hasDotlessI(Character ch) {
        return dotlessMap.containsKey(ch);
    }
}
