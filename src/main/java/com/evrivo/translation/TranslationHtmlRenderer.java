/*
 * Renders a dictionary word's inflection tables as a standalone HTML page. renderEntry gathers the
 * word's category strings and fetches the morphology forms for each from the active source's
 * cache. It also records in columnSpan the most cells any form needs. buildHtml then writes a
 * head, with fonts and CSS sized from the search font setting, followed by one titled table block
 * per category. Every row writer reads columnSpan, so it must be set before buildHtml runs.
 * hasMatchingForm is a separate static check for whether any category yields forms at all.
 */
package com.evrivo.translation;

import android.util.Pair;

import com.torvibex.dictionary.FontUtils;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Language;
import com.evrivo.core.WordLookup;
import com.evrivo.core.SearchSettings;
import com.evrivo.core.WordItem;
import com.evrivo.morphology.BaseFormEntry;
import com.evrivo.morphology.MorphoForm;
import com.evrivo.morphology.MorphoForm$MorphoFormItem;
import com.evrivo.wrappers.morphology.MorphologyWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public final class TranslationHtmlRenderer {
    /**
     * Table width in cells (2 or 3) across all forms of the entry. Full-width rows use it as their
     * colspan, and narrower rows use it to widen their first cell.
     */
    private int columnSpan;

    /**
     * Each element of parts is a (category, list of MorphoForm) pair and becomes one block through
     * appendEntry, all inside a single full-width table.
     */
    private String buildHtml(String headword, LinkedList parts) {
        StringBuilder builder = new StringBuilder();
        builder.append("<html>");
        appendHead(builder);
        builder.append("<body>");
        builder.append("<table border='0' cellpadding='0' cellspacing='0' style='width:100%;'>");
        int size = parts.size();
        for (int i = 0; i < size; i++) {
            appendEntry(builder, headword, (String) ((Pair) parts.get(i)).first, (ArrayList) ((Pair) parts.get(i)).second);
            // Separator rows go only between blocks, so n parts produce n - 1 sep rows, and an
            // empty list gives an empty table.
            if (i < size - 1) {
                builder.append("<tr><td colspan='" + columnSpan + "'>");
                builder.append("<div class='sep'></div>");
                builder.append("</td></tr>");
            }
        }
        return builder.append("</table>").append("</body>").append("</html>").toString();
    }

    private static void appendHead(StringBuilder builder) {
        builder.append("<head>");
        builder.append("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>");
        builder.append("<meta name='viewport' content='initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0'>");
        builder.append("<style type='text/css'>");
        // One @font-face rule per combination of the two font style flags
        for (int i = 0; i < 4; i++) {
            // Bit 0 of i sets the first flag and bit 1 sets the second, so i = 0..3 covers
            // (false,false), (true,false), (false,true) and (true,true). Variants with no font
            // file are skipped. buildFontFaceCss receives the flags in the opposite order, second
            // flag first.
            boolean firstVariant = (i & 1) != 0;
            boolean secondVariant = (i & 2) != 0;
            String fontFile = DictionaryProfile.getInstance().getFontFile(firstVariant, secondVariant);
            if (fontFile != null) {
                builder.append(FontUtils.buildFontFaceCss(DictionaryProfile.getInstance().getFontFamily(), fontFile, secondVariant, firstVariant));
            }
        }
        // The profile's font family is listed first, so the @font-face faces written above take
        // priority and the names after it act as fallbacks.
        builder.append(String.format("body { margin:0; padding:0; background-color:transparent; font-size:12pt; font-family:'%s', Droid, sanserif, sans; }",
                DictionaryProfile.getInstance().getFontFamily()));
        builder.append(".title {");
        builder.append("  border-top: 1px solid #e8e8e8; border-bottom: 1px solid #e8e8e8; ");
        builder.append("  max-width: 100%;");
        builder.append("  padding: 6px 10px 6px 10px;");
        builder.append("  font: bold 12pt Droid, sanserif, sans;");
        builder.append("  text-align: center;");
        builder.append("  clear: both;");
        builder.append("  background: #f2f2f2;");
        builder.append("}");
        // Sizes are percentages of the search font setting, rounded up. A setting of 100 gives
        // small 80, medium 85, large 90 and headword 120. Further down, .sep gets (int)(100 * 0.1)
        // = 10px.
        int smallSize = (int) Math.ceil(SearchSettings.getFontSize() * 0.8);
        int mediumSize = (int) Math.ceil(SearchSettings.getFontSize() * 0.85);
        int largeSize = (int) Math.ceil(SearchSettings.getFontSize() * 0.9);
        Math.ceil(SearchSettings.getFontSize() * 0.95);
        int baseSize = SearchSettings.getFontSize();
        Math.ceil(SearchSettings.getFontSize() * 1.05);
        int headwordSize = (int) Math.ceil(SearchSettings.getFontSize() * 1.2);
        builder.append(".headword {");
        builder.append(" font-family: 'DejaVu Sans';");
        builder.append(" font-weight: bold;");
        builder.append(" font-size: " + headwordSize + "%;");
        builder.append(" color: #3d3d3d;");
        builder.append("}");
        builder.append(".headword.part {");
        builder.append(" font-family: 'DejaVu Sans';");
        builder.append(" font-weight: bold;");
        builder.append(" padding-top:6px;");
        builder.append(" font-size: " + largeSize + "%;");
        builder.append(" color:#5b5b5b;");
        builder.append("}");
        builder.append(".text.part.form {");
        builder.append(" padding:4px 10px 4px 10px;");
        // Text alignment comes from the dictionary profile, the same value later used for each
        // item cell's align attribute.
        builder.append("\ttext-align: " + DictionaryProfile.getInstance().getAlignment() + ";");
        builder.append(" font-family: 'DejaVu Sans';");
        builder.append(" font-size: " + mediumSize + "%;");
        builder.append(" color: #7b7b7b;");
        builder.append("}");
        builder.append(".column1 {");
        builder.append(" display:inline-block;");
        builder.append(" font-family: 'DejaVu Sans';");
        builder.append(" font-size: " + smallSize + "%;");
        builder.append(" padding-top:3px; padding-bottom:3px;");
        builder.append(" padding-left:4px; padding-right:2px;");
        builder.append(" margin-left:6px;");
        builder.append(" word-wrap:break-word;");
        builder.append(" color: #4f4f4f;");
        builder.append("}");
        builder.append(".column2 {");
        builder.append(" display:inline-block;");
        builder.append(" font-family: 'DejaVu Sans';");
        builder.append(" font-size: " + mediumSize + "%;");
        builder.append(" padding-top:3px; padding-bottom:3px;");
        builder.append(" padding-left:3px; padding-right:2px;");
        builder.append(" word-wrap:break-word;");
        builder.append(" color: #070707;");
        builder.append("}");
        builder.append(".column3 {");
        builder.append(" display:inline-block;");
        builder.append(" font-family: 'DejaVu Sans';");
        builder.append(" font-weight: bold;");
        builder.append(" font-size: " + mediumSize + "%;");
        builder.append(" padding-top:3px; padding-bottom:3px;");
        builder.append(" padding-left:3px; padding-right:4px;");
        builder.append(" margin-right:3px;");
        builder.append(" word-wrap:break-word;");
        builder.append(" color: #3f3f3f;");
        builder.append("}");
        builder.append(".red { color:red; }");
        builder.append(".sep { height:" + (int) (baseSize * 0.1) + "px; }");
        builder.append(".part_sep { background:#dfdfdf; height:1px; }");
        builder.append("</style>");
        builder.append("</head>");
    }

    /**
     * Writes item text into a cell. A newline becomes <br/>, and the two characters isRenderable
     * rejects are dropped. ASCII from space to ';' and from '?' to '}' is copied as is. Anything
     * else, including '<', '=', '>', '~', control characters and non-ASCII, is written as "&#"
     * followed by its decimal code; for example, "a<b" becomes "a&#60b".
     */
    private static void appendEscaped(StringBuilder builder, String text) {
        for (char c : text.toCharArray()) {
            if (c == '\n') {
                builder.append("<br/>");
            } else if (isRenderable(c)) {
                if (c >= ' ' && c < '<' || c > '>' && c <= '}') {
                    builder.append(c);
                } else {
                    builder.append("&#" + (int) c);
                }
            }
        }
    }

    /**
     * Writes one category block: a title row with the headword and category, then, for each form,
     * an optional name row followed by one row per item.
     */
    private void appendEntry(StringBuilder builder, String headword, String part, ArrayList forms) {
        builder.append("<tr><td colspan='" + columnSpan + "'>");
        builder.append("<div class='title'>");
        builder.append("<span class='headword'>");
        // The headword, category and form name are written entirely as numeric references, ASCII
        // included, after the characters isRenderable rejects are dropped. The headword first
        // passes through AppUtils.wrapTextForHtml with false.
        for (char c : AppUtils.wrapTextForHtml(headword, false).toCharArray()) {
            if (isRenderable(c)) {
                builder.append("&#" + (int) c);
            }
        }
        builder.append("</span>");
        builder.append("<br/>");
        builder.append("<span class='headword part'>");
        for (char c : part.toCharArray()) {
            if (isRenderable(c)) {
                builder.append("&#" + (int) c);
            }
        }
        builder.append("</span>");
        builder.append("</div>");
        builder.append("</td></tr>");
        for (MorphoForm form : (ArrayList<MorphoForm>) forms) {
            ArrayList items = form.items;
            int columns;
            // A form uses three cells when its first item has a non-empty q, and two otherwise; an
            // empty items list counts as two. renderEntry applies the same test when it sizes
            // columnSpan.
            if (!items.isEmpty() && ((MorphoForm$MorphoFormItem) items.get(0)).q.length() != 0) {
                columns = 3;
            } else {
                columns = 2;
            }
            // Forms with an empty name get no header row.
            if (form.name.length() > 0) {
                builder.append("<tr bgcolor='#e8e8e8'>");
                builder.append("<td colspan='" + columnSpan + "'>");
                builder.append("<div class='text part form'>");
                for (char c : form.name.toCharArray()) {
                    if (isRenderable(c)) {
                        builder.append("&#" + (int) c);
                    }
                }
                builder.append("</div>");
                builder.append("</td>");
                builder.append("</tr>");
            }
            int size = items.size();
            for (int i = 0; i < size; i++) {
                MorphoForm$MorphoFormItem item = (MorphoForm$MorphoFormItem) items.get(i);
                // An item is skipped when both q and w are blank after trimming; a non-blank s
                // alone does not produce a row.
                if (item.q.trim().length() != 0 || item.w.trim().length() != 0) {
                    builder.append("<tr valign='middle' bgcolor='#f8f8f8'>");
                    String alignment = DictionaryProfile.getInstance().getAlignment();
                    // When this form has fewer cells than the table, the first cell spans
                    // columnSpan - 1 so the row still fills the width. For example, a two-cell
                    // form in a three-column table gets colspan='2' on its s cell.
                    builder.append(new StringBuilder("<td ").append(columns < columnSpan ? "colspan='" + (columnSpan - 1) + "' " : "")
                            .append("align='").append(alignment).append("'>").toString());
                    builder.append("<span class='column1'>");
                    appendEscaped(builder, item.s);
                    builder.append("</span>");
                    builder.append("</td>");
                    // The middle q cell is written only for three-cell forms.
                    if (columns > 2) {
                        builder.append("<td align='" + alignment + "'>");
                        builder.append("<span class='column2'>");
                        appendEscaped(builder, item.q);
                        builder.append("</span>");
                        builder.append("</td>");
                    }
                    builder.append("<td align='" + alignment + "'>");
                    // Items flagged same get the extra red class on their w cell.
                    builder.append(new StringBuilder("<span class='column3").append(item.same ? " red" : "")
                            .append("'>").toString());
                    appendEscaped(builder, item.w);
                    builder.append("</span>");
                    builder.append("</td>");
                    builder.append("</tr>");
                    // A thin separator row follows each item except the one at the last index.
                    if (i < size - 1) {
                        builder.append("<tr><td colspan='" + columnSpan + "'><div class='part_sep'></div></td></tr>");
                    }
                }
            }
        }
    }

    private static boolean isRenderable(char c) {
        return c != '\u032d' && c != '\u032c';
    }

    /**
     * Reports whether the word has at least one morphology form in the active source. It returns
     * false when there is no active source or the item has no group.
     */
    public static boolean hasMatchingForm(Dictionary dictionary, WordItem item) {
        WordLookup source = dictionary.getActiveSource();
        boolean result;
        if (source != null && item.hasGroup()) {
            MorphologyWrapper cache = source.getCache();
            // The language comes from the cache's info source count after
            // AppUtils.reverseByteOrder. For Dutch, German and Italian the result is false without
            // querying any forms.
            switch (Language.fromId(AppUtils.reverseByteOrder(source.getCache().getInfoSource().getCount()))) {
                case Dutch:
                case German:
                case Italian:
                    result = false;
                    break;
                default: {
                    // Category strings from all base forms are merged in a set, so each is queried
                    // once. The set's iteration order does not change the result, because the loop
                    // only looks for one non-empty answer and stops there.
                    HashSet<String> set = new HashSet<>();
                    BaseFormEntry[] baseForms = item.getGroup().morphology;
                    for (BaseFormEntry entry : baseForms) {
                        Collections.addAll(set, entry.forms);
                    }
                    result = false;
                    Iterator<String> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        String category = iterator.next();
                        // The lookup key is the item's headword passed through
                        // AppUtils.wrapTextForHtml with false, the same key renderEntry uses.
                        if (!cache.getMorphoForms(AppUtils.wrapTextForHtml(item.getHeadword(), false), category).isEmpty()) {
                            result = true;
                            break;
                        }
                    }
                    break;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Expects an item whose group has at least one base form, since morphology[0] may be read, and
     * a dictionary with an active source when any category exists.
     */
    public final String renderEntry(WordItem item, Dictionary dictionary) {
        // When there is at most one base form and its text differs from the headword ignoring
        // case, the title shows the base form. For example, headword "ran" with the single base
        // form "run" is titled "run"; with two or more base forms the headword is kept.
        String headword = item.getGroup().morphology.length <= 1 && !item.getHeadword().equalsIgnoreCase(item.getGroup().morphology[0].baseForm)
                ? item.getGroup().morphology[0].baseForm : item.getHeadword();
        LinkedList categories = new LinkedList<>();
        BaseFormEntry[] baseForms = item.getGroup().morphology;
        int length = baseForms.length;
        // Collects category strings across all base forms in first-seen order, dropping repeats,
        // so each category gets exactly one block.
        for (int i = 0; i < length; i++) {
            for (String category : baseForms[i].forms) {
                if (!categories.contains(category)) {
                    categories.add(category);
                }
            }
        }
        LinkedList parts = new LinkedList<>();
        for (String category : (LinkedList<String>) categories) {
            // Forms are looked up by the item's own headword, not by the title chosen above.
            parts.add(new Pair(category, dictionary.getActiveSource().getCache().getMorphoForms(AppUtils.wrapTextForHtml(item.getHeadword(), false), category)));
        }
        int size = parts.size();
        for (int i = 0; i < size; i++) {
            for (MorphoForm form : (ArrayList<MorphoForm>) ((Pair) parts.get(i)).second) {
                // columnSpan becomes the largest cell count across every form, found with the same
                // 3-or-2 test as appendEntry. This must finish before buildHtml, because every
                // colspan it writes reads this value.
                columnSpan = Math.max(columnSpan,
                        !form.items.isEmpty() && ((MorphoForm$MorphoFormItem) form.items.get(0)).q.length() != 0 ? 3 : 2);
            }
        }
        return buildHtml(headword, parts);
    }
}
