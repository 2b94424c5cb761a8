/*
 * Turns a doubly linked chain of tokens into HTML text appended to an HtmlBuilder. prepareTokens
 * runs first and reshapes the chain: it merges matching neighbouring text tokens, or splits text
 * tokens wherever the isWordChar result changes, and sets the skipRender and leadingSpace flags
 * that later rendering reads. renderAll then walks the chain from its head and hands each token to
 * renderNode, which switches on the token kind and usually emits either an opening or a closing
 * tag depending on a boolean flag of the token. Output is well formed only when opening and
 * closing tokens arrive in matching order. itemList, listItemIndex and isInput carry state from
 * one token to the next.
 */
package com.evrivo.translation.html;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParseException;
import com.larvalabs.svgandroid.SVGParser;
import com.belvimex.elt.oldae.HideBlocksStore;
import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.HttpImageServer;
import com.evrivo.core.SearchMode;
import com.evrivo.core.SearchSettings;
import com.evrivo.translation.HtmlBuilder;
import com.evrivo.translation.ItemList;
import com.evrivo.translation.NodeChain;
import com.evrivo.translation.Slot;
import com.evrivo.translation.WordHighlighter;
import com.evrivo.translation.token.BlockKind;
import com.evrivo.translation.token.BlockType;
import com.evrivo.translation.token.ClickableToken;
import com.evrivo.translation.token.CounterToken;
import com.evrivo.translation.token.Direction;
import com.evrivo.translation.token.ExampleToken;
import com.evrivo.translation.token.ExtendedFormatToken;
import com.evrivo.translation.token.FlagToken;
import com.evrivo.translation.token.FormatToken;
import com.evrivo.translation.token.HeadingToken;
import com.evrivo.translation.token.ImageToken;
import com.evrivo.translation.token.InputToken;
import com.evrivo.translation.token.LinkToken;
import com.evrivo.translation.token.ListToken;
import com.evrivo.translation.token.MediaToken;
import com.evrivo.translation.token.NoteToken;
import com.evrivo.translation.token.OrderToken;
import com.evrivo.translation.token.PhraseToken;
import com.evrivo.translation.token.RangeToken;
import com.evrivo.translation.token.SplitToken;
import com.evrivo.translation.token.StyleToken;
import com.evrivo.translation.token.Token;
import com.evrivo.translation.token.ToggleToken;
import com.evrivo.translation.token.WordToken;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public final class HtmlRenderer extends TokenWriter {
    /**
     * Created when a non-numbered HEADING token is rendered, and filled by ORDER tokens that come
     * after it; stays null until the first such heading.
     */
    private ItemList itemList;
    /**
     * Numbers checkbox and radio inputs so each gets a distinct span id and value; reset to 0 by
     * every non-numbered HEADING token.
     */
    private int listItemIndex;
    /**
     * True while inside a checkbox or radio input span; while set, text runs open no clickable
     * anchor and skip the closing </a> at the end of a run.
     */
    private boolean isInput = false;
    /**
     * Receives all output and supplies the word, dictionary, context and character tests that
     * decide what is written.
     */
    private HtmlBuilder htmlBuilder;

    /**
     * Walks forward from token while each token is a TEXT token with skipRender set, optionally
     * marking each one highlighted. Returns the first token that ends the run, or null when the
     * run reaches the end of the chain; an input that is already outside a run is returned
     * unchanged.
     */
    public static Token highlightChain(Token token, boolean markHighlighted) {
        while (token != null) {
            if ((token.kind != BlockType.TEXT) || !token.skipRender) {
                break;
            }

            if (markHighlighted) {
                token.highlighted = true;
            }
            token = token.next;
        }
        return token;
    }

    /**
     * Hides the element unless the label is one of the hidden labels. For a label such as "x" it
     * appends " style='display:none;'", and for "abbr" it appends an empty string.
     */
    private static HtmlBuilder appendHiddenStyle(HtmlBuilder writer, String blockLabel) {
        return writer.append2(
                isHiddenLabel(blockLabel) ?
                        "" : " style='display:none;'");
    }

    /**
     * The inverse of appendHiddenStyle: only the labels "abbr" and "gram_skeleton" get
     * display:none, and every other label stays visible.
     */
    private static HtmlBuilder appendHiddenStyleCompact(HtmlBuilder writer, String blockLabel) {
        return writer.append2(
                isHiddenLabel(blockLabel) ?
                        " style='display:none;'" : "");
    }

    /**
     * Returns null when leadingSpace is requested but the start token lacks it. Otherwise it
     * concatenates the text of consecutive TEXT tokens that have skipRender set; when leadingSpace
     * is requested it also stops at the first token without leadingSpace. A start token that is
     * not such a TEXT token yields an empty string, and two qualifying tokens "good" and "bye"
     * yield "goodbye".
     */
    public static String collectText(SplitToken token, boolean leadingSpace) {
        String val = (leadingSpace && !token.leadingSpace ? null : "");
        if (val != null) {
            StringBuilder sb = new StringBuilder();
            Token s = token;
            while (s != null && (s.kind == BlockType.TEXT && s.skipRender)) {
                if (leadingSpace && !s.leadingSpace) {
                    break;
                }
                sb.append(s.text);
                s = s.next;
            }
            val = sb.toString();
        }
        return val;
    }

    /**
     * Registers the text with the HttpImageServer for this dictionary's helper, using the given
     * pixel size, and returns the result as a string; imageUrl and the RANGE case turn it into
     * image addresses.
     */
    private String formatText(String src, int width, int height) {
        return HttpImageServer.getOrCreate(htmlBuilder.getDictionary().getHelper()).registerImage(
                new SpannableStringBuilder(src), width, height).toString();

    }

    /**
     * The bold flag selects the closing tag. When it is clear, an anchor opens whose click handler
     * sets window.location to a "link" URI built from the token: size is the path, color is id,
     * align is type, weight 1 gives self=true, and the URL-encoded fontName is the fragment.
     */
    private void writeLink(FormatToken token) {
        if (!token.bold) {
            htmlBuilder.append2("<a");
            // The anchor carries the shdd-hl marker only when the token right after it is a
            // highlighted SplitToken.
            if (token.next instanceof SplitToken) {
                if (token.next.highlighted) {
                    htmlBuilder.append2(" shdd-hl");
                }
            }

            String url = new StringBuilder(" shdd-onclick=\"window.location='")
                    .append(new Uri.Builder()
                            .scheme("link")
                            .appendPath(String.valueOf(token.size))
                            .appendQueryParameter("id", String.valueOf(token.color))
                            .appendQueryParameter("type", String.valueOf(token.align))
                            .appendQueryParameter("self", String.valueOf(token.weight == 1))
                            .fragment(URLEncoder.encode(token.fontName))
                            .build()
                    )
                    .append("'\"")
                    .toString();

            htmlBuilder.append2(url).append2(">");
        } else {
            htmlBuilder.append2("</a>");
        }
    }

    /**
     * A token with closeFlag set ends the span that an earlier opening input token began, and
     * leaves input mode.
     */
    private void writeInput(InputToken ti) {
        if (ti.closeFlag) {
            isInput = false;
            htmlBuilder.append2("</span>");
        } else {
            String answerList = null;
            // Each answer is followed by "|", so answers {"a","b"} become the class value "a|b|".
            // With no answers the value stays null and writeClassAttribute writes no class
            // attribute.
            if (ti.answerList != null && ti.answerList.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (String answer : ti.answerList) {
                    sb.append(answer).append("|");
                }
                answerList = sb.toString();
            }

            int fontSize;

            switch (ti.inputType) {
                // A text input: its font size is the SearchSettings percentage. It does not set
                // isInput, so text after it can still open clickable anchors. Its wrapping span
                // stays open until the closing input token.
                case 0:
                    htmlBuilder.append2("<span>");
                    htmlBuilder.append2("<input type=\"text\" name=\"")
                            .append2(ti.group)
                            .append2("\" id=\"input_text_id\" value=\"")
                            .append2(ti.initValue)
                            .append2("\"");
                    writeClassAttribute(answerList);
                    fontSize = SearchSettings.getFontSize();
                    htmlBuilder.append2(" style = ").
                            append2("'font-size:").
                            append2(fontSize).
                            append2("%;'>");
                    break;
                // A checkbox whose wrapping span id and input value are both the current
                // listItemIndex. The counter is then advanced, so the next checkbox or radio gets
                // the next number.
                case 1:
                    htmlBuilder.append2("<span id=\"").append2(listItemIndex).append2("\" shdd-onclick=\"toggleInput()\">");
                    htmlBuilder.append2("<input type=\"checkbox\" name=\"").
                            append2(ti.group).
                            append2("\" id=\"input_checkbox_id\" value=\"").
                            append2(listItemIndex).append2("\"");
                    writeClassAttribute(answerList);
                    htmlBuilder.append2(">");
                    listItemIndex++;
                    isInput = true;
                    break;
                // Radio inputs are handled like checkboxes, sharing the same counter; input types
                // other than 0, 1 and 2 emit nothing.
                case 2:
                    htmlBuilder.append2("<span id=\"").append2(listItemIndex).append2("\" shdd-onclick=\"toggleInput()\">");
                    htmlBuilder.append2("<input type=\"radio\" name=\"").
                            append2(ti.group).
                            append2("\" id=\"input_radio_id\" value=\"").
                            append2(listItemIndex).append2("\"");
                    writeClassAttribute(answerList);
                    htmlBuilder.append2(">");
                    listItemIndex++;
                    isInput = true;
                    break;

            }
        }
    }

    /**
     * Writes the token's text, escaped as markup, inside a span whose class is "S" plus its style
     * id. For styleId 3 and text "a/b" the result is <span class="S3">a/<wbr>b</span>.
     */
    private void writeTextSpan(SplitToken token) {
        htmlBuilder.append2("<span class=\"S")
                .append2(String.valueOf(token.styleId))
                .append2("\">")
                .append2(escapeText(token, true))
                .append2("</span>");
    }

    /**
     * Opens the body span of a collapsible block; it writes only the opening tag, and a later
     * token must emit the matching </span>. The id 'hide-body-<id>' is the target that the
     * hide-head span's MyShowHide call refers to. Compact mode adds name='hideblock'.
     * ControllableHblock is compact unless transliteration is enabled, and SimpleHblock is always
     * compact.
     */
    private void writeHideBlockStart(String label, int id, BlockKind blockKind) {
        boolean compactMode = blockKind.equals(BlockKind.ControllableHblock);
        if(compactMode &&
            DictionaryProfile.getInstance().isTransliterationEnabled()) {
            compactMode = false;
        }
        if(blockKind.equals(BlockKind.SimpleHblock)){
            compactMode = true;
        }
        htmlBuilder
                .append2("<span")
                .append2(TextUtils.isEmpty(label) ? "" : " shdd-label='" + label + "'")
                .append2(" id='hide-body-" + id + "'")
                .append2(compactMode ? " name='hideblock'" : "");

        // Both operands of & are evaluated. A bookmarked word outside WILDCARD mode, or any
        // partial word, shows the block whatever the open/close setting; only the hidden labels
        // stay hidden.
        if (htmlBuilder.getWord().isBookmarked() &
                   !SearchMode.WILDCARD.equals(htmlBuilder.getWord().getExtras().getMode())
                || htmlBuilder.getWord().partial) {
            appendHiddenStyleCompact(htmlBuilder, label);
        } else {
            // Otherwise the starting state comes from a setting: compact blocks follow
            // SearchSettings' block state, other blocks follow the profile's close action. Open
            // selects the variant that shows the block, and any other value hides it, except that
            // the hidden labels reverse this.
            if(compactMode) {
                if(SearchSettings.getBlockState().equals(Direction.Open)) {
                    appendHiddenStyleCompact(htmlBuilder, label);
                } else {
                    appendHiddenStyle(htmlBuilder, label);
                }
            } else {
                if (DictionaryProfile.getInstance().getCloseAction().equals(Direction.Open)) {
                    appendHiddenStyleCompact(htmlBuilder, label);
                } else {
                    appendHiddenStyle(htmlBuilder, label);
                }
            }
        }
        htmlBuilder.append2(">");
    }

    /**
     * Case-insensitive check for "inapp" anywhere in the string; a null or empty string gives
     * false.
     */
    public static boolean isInAppLabel(String str) {
        return !TextUtils.isEmpty(str) && str.toLowerCase(Locale.ENGLISH).contains("inapp");
    }

    /**
     * With flag clear the raw text is returned unchanged. With flag set, < and > become entities,
     * each '/' is followed by a <wbr> break hint, and each \r or \n becomes <br/>, so "\r\n"
     * produces two breaks.
     */
    private static String escapeText(SplitToken token, boolean flag) {
        String text = token.text;
        if (flag) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < token.text.length(); i++) {
                char c = token.text.charAt(i);

                switch (c) {
                    case '<':
                        sb.append("&lt;");
                        break;

                    case '>':
                        sb.append("&gt;");
                        break;

                    case '/':
                        sb.append("/<wbr>");
                        break;
                    case '\r':
                    case '\n':
                        sb.append("<br/>");
                        break;
                    default:
                        sb.append(c);
                        break;
                }
            }
            text = sb.toString();
        }
        return text;
    }

    private static boolean isHiddenLabel(String label) {
        return "abbr".equals(label) || "gram_skeleton".equals(label);
    }

    /**
     * A null class name writes nothing, which is how inputs without answers skip the attribute.
     */
    private void writeClassAttribute(String className) {
        if (className != null) {
            htmlBuilder.append2(" class=\"").append2(className).append2("\"");
        }
    }

    /**
     * Registers the picture number without a size and swaps the first "http" in the result for
     * "image", giving the address that RANGE and COUNTER anchors link to.
     */
    private String imageUrl(String pictureNumber) {
        String url = formatText(pictureNumber, 0, 0);
        url = url.replaceFirst("http", "image");
        return url;
    }

    /**
     * Runs at most once per word. setOffline is called before the banner is written, so every
     * later in-app NOTE or WORD token finds isOffline true and adds nothing. Even the first call
     * writes the banner only when htmlBuilder.isAvailable() is true.
     */
    private void writeDemoBanner() {
        if (!htmlBuilder.getWord().isOffline()) {
            Resources rs = htmlBuilder.getContext().getResources();
            htmlBuilder.getWord().setOffline();
            if (htmlBuilder.isAvailable()) {
                // The color strings lose their first three characters before being placed after
                // '#' in the inline CSS.
                String bgColor = rs.getString(R.color.header_demo_bg_color).substring(3);
                String borderColor = rs.getString(R.color.header_demo_border_color).substring(3);
                String message = htmlBuilder.getContext().getString(R.string.demo_entry_buy_info_part1)
                        + "<br/>"
                        + htmlBuilder.getContext().getString(R.string.demo_entry_buy_info_part2);
                String banner = "<div style='background:#" + bgColor + "; text-align:center; " +
                        "padding-top:6px;padding-bottom:6px;padding-left:10px;padding-right:10px;" +
                        " border:1px solid #" + borderColor + "; border-radius:10px;'>" +
                        message + "</div>";
                htmlBuilder.append2(banner);
            }
        }
    }

    public HtmlRenderer(HtmlBuilder htmlBuilder, NodeChain chain) {
        // The chain goes to the TokenWriter superclass, which holds it in the chain field that
        // prepareTokens and renderAll walk.
        super(chain);
        this.htmlBuilder = htmlBuilder;
    }

    @Override
    public final void finish() {
        super.finish();
    }

    // Merges adjacent matching text tokens, or splits text tokens where separator characters start or stop.
    @Override
    public final void prepareTokens() {
        // Merging happens only for inverted words and only for TEXT tokens; every other case,
        // including PLAIN_TEXT, goes through splitting. Tokens with zero length are not
        // restructured.
        Token cur = chain.getHead();
        boolean mergeText = htmlBuilder.getWord().inverted;
        while (cur != null) {
            if (cur.length > 0 && (cur.kind == BlockType.TEXT || cur.kind == BlockType.PLAIN_TEXT)) {
                if (mergeText && cur.kind == BlockType.TEXT) {
                    // A TEXT token that matches its non-empty predecessor replaces both with one
                    // merged token linked to their outer neighbours. Since the next step sees the
                    // merged token as previous, three matching tokens "a", "b", "c" end up as a
                    // single "abc" of length 3. The merged token takes leadingSpace, closed and
                    // styleId from the later token.
                    if (cur.previous != null && cur.previous.length > 0 && cur.matches(cur.previous)) {
                        Token previous = cur.previous;
                        SplitToken merged = new SplitToken();
                        merged.length = previous.length + cur.length;
                        merged.text = previous.text.concat(cur.text);
                        merged.kind = cur.kind;
                        merged.leadingSpace = cur.leadingSpace;
                        merged.closed = cur.closed;
                        merged.styleId = cur.styleId;
                        merged.previous = previous.previous;
                        merged.next = cur.next;
                        if (merged.previous != null) {
                            merged.previous.next = merged;
                        }
                        if (merged.next != null) {
                            merged.next.previous = merged;
                        }
                        cur = merged;
                    }
                    // In merge mode skipRender just mirrors closed. The continue skips the
                    // leadingSpace update below, so merged TEXT tokens keep the leadingSpace
                    // copied from their parts.
                    cur.skipRender = cur.closed;
                    cur = cur.next;
                    continue;
                }
                // skipRender is set from whether the first character is a word character, as
                // judged by htmlBuilder.isWordChar.
                boolean firstIsSeparator = htmlBuilder.isWordChar(cur.text.charAt(0));
                cur.skipRender = !firstIsSeparator;
                // Finds the first index where the isWordChar result changes. The token is cut
                // there: head keeps the first i characters, and a new SplitToken built from head
                // and i is linked in right after it. If the length field is not larger than i, no
                // cut happens.
                for (int i = 0; i < cur.text.length(); i++) {
                    if (firstIsSeparator != htmlBuilder.isWordChar(cur.text.charAt(i))) {
                        SplitToken head = (SplitToken) cur;
                        if (i < head.length) {
                            SplitToken tail = new SplitToken(head, i);
                            head.length = i;
                            head.text = head.text.substring(0, i);
                            if (head.next != null) {
                                head.next.previous = tail;
                            }
                            tail.next = head.next;
                            head.next = tail;
                            tail.previous = head;
                            if (head.length > 0) {
                                head.skipRender = !htmlBuilder.isWordChar(head.text.charAt(0));
                            }
                        }
                        // Only one cut is made per visit. Because cur.next is now the tail, the
                        // loop visits the tail next and cuts it again if needed, so a text that
                        // alternates word and non-word characters becomes one token per run.
                        break;
                    }
                }
            }
            if (cur instanceof SplitToken) {
                // Every SplitToken reaching this point, text or not, gets leadingSpace from
                // htmlBuilder.isRenderable. TEXT rendering and collectText use this flag to link
                // neighbouring tokens into one clickable run.
                cur.leadingSpace = htmlBuilder.isRenderable(cur);
            }
            cur = cur.next;
        }
    }

    @Override
    public final void renderAll() {
        // isInput is cleared before each pass. itemList and listItemIndex are not cleared here;
        // only non-numbered headings reset them.
        Token cur = chain.getHead();

        isInput = false;

        while (cur != null) {
            renderNode(cur);
            cur = cur.next;
        }
    }

    @Override
    public final void renderNodes(List list) {
        // Highlighting is delegated to WordHighlighter, which receives this renderer, the given
        // list and the chain head.
        new WordHighlighter(htmlBuilder, this).highlight(list, chain.getHead());
    }

    public final void renderNode(Token cur) {
        // Each case writes only its own fragment, so tags opened by one token are closed by a
        // later token of the same kind that has its flag set the other way.
        switch (cur.kind) {
            case HEADING:
                HeadingToken token = (HeadingToken) cur;
                // Numbered headings leave the current item list and input counter untouched. Any
                // other heading starts a fresh list at its heading level and restarts input
                // numbering at 0.
                if (token.numbered) {
                    if (itemList != null && itemList.getIndex() == 3) {
                    }
                    break;
                }
                itemList = new ItemList();
                itemList.setIndex(token.headingLevel);
                listItemIndex = 0;
                break;

            case TEXT: {

                // TEXT tokens without skipRender are written as a plain escaped span, with no
                // anchor or highlight.
                if (!cur.skipRender) {
                    writeTextSpan((SplitToken) cur);
                    return;
                }

                SplitToken textToken = (SplitToken) cur;
                boolean closedText = false;
                // A run is a sequence of TEXT tokens that all have both leadingSpace and
                // skipRender. These two flags tell whether this token is the last of its run and
                // whether it is the first.
                boolean nextTokenNotLinkedToThis =
                        (textToken.next == null)
                        || (textToken.next.kind != BlockType.TEXT)
                        || !textToken.next.leadingSpace
                        || !textToken.next.skipRender;

                boolean previousTokenLinkedToThis =
                        (textToken.previous != null)
                        && (textToken.previous.kind == BlockType.TEXT)
                        && textToken.previous.leadingSpace
                        && textToken.previous.skipRender;

                // The opening anchor is written only at the first token of a run, and only when
                // the token is not a closed URL token and no input is open. closedText stays true
                // only if every token in the run matches the first one.
                if (textToken.leadingSpace
                        && !previousTokenLinkedToThis
                        && !textToken.closed
                        && !isInput) {
                    Token s = textToken;
                    closedText = true;
                    while (s != null
                            && s.kind == BlockType.TEXT
                            && s.leadingSpace
                            && s.skipRender) {
                        closedText &= s.matches(textToken);
                        s = s.next;
                    }
                    StringBuffer sb;
                    // The click handler receives the whole run's text, not just this token. For a
                    // run "good" + "bye" at level 2 it becomes g('goodbye',2);. When closedText
                    // holds, the anchor carries the style class itself and the inner span below is
                    // left out.
                    String classVal = collectText(textToken, true);
                    if (classVal != null) {
                        sb = new StringBuffer();
                        sb.append("g('")
                          .append(URLEncoder.encode(classVal))
                          .append("',")
                          .append(textToken.level)
                          .append(");");

                        htmlBuilder.append2("<a shdd-onclick=\"")
                                .append2(sb.toString())
                                .append2("\"");

                        if (closedText) {
                            htmlBuilder.append2(" class=\"S")
                                    .append2(String.valueOf(textToken.styleId))
                                    .append2("\"");
                        }
                        htmlBuilder.append2("/>");
                    }
                }

                if (textToken.closed) {
                    htmlBuilder.append2("<a shdd-onclick=\"window.location='");
                    String url = textToken.text.trim();

                    if (url.contains("@")) {
                        htmlBuilder.append2("mailto:");
                    } else {
                        String scheme = url.startsWith("https://") ? "https://" : "http://";
                        if (url.startsWith(scheme)) {
                            url = url.substring(scheme.length());
                        }
                        htmlBuilder.append2(scheme);
                    }

                    // Uri.encode keeps the listed URL punctuation but encodes everything else,
                    // such as a space as %20. Apostrophes are then turned into %27 so they cannot
                    // end the single-quoted window.location value.
                    htmlBuilder.append2(Uri.encode(url, ":/?#&=@%+,;~").replace("'", "%27")).append2("'\">");
                }

                if (!closedText) {
                    htmlBuilder
                            .append2("<span class=\"S")
                            .append2(String.valueOf(textToken.styleId))
                            .append2("\">");
                }

                boolean isHighlight = textToken.highlighted;
                if (isHighlight) {
                    htmlBuilder.append2("<span shdd-hl>");
                }

                // The text is inserted without escaping, unlike writeTextSpan.
                String text = escapeText(textToken, false);
                htmlBuilder.append2(text);

                if (isHighlight) {
                    htmlBuilder.append2("</span>");
                }

                if (!closedText) {
                    htmlBuilder.append2("</span>");
                }
                // The run's anchor is closed at the last token of a run, or right away when
                // closedText holds, but not while an input is open. A closed URL token that is not
                // part of a run closes its own anchor in the else branch.
                if ((textToken.leadingSpace && nextTokenNotLinkedToThis) || closedText) {
                    if (!isInput) {
                        htmlBuilder.append2("</a>");
                    }
                } else if (textToken.closed && !textToken.leadingSpace) {
                    htmlBuilder.append2("</a>");
                }
                return;
            }

            case PLAIN_TEXT: {
                // For PLAIN_TEXT the rule is reversed from TEXT: tokens with skipRender get a span
                // with raw, unescaped text, and the others get the escaped span.
                if (cur.skipRender) {
                    SplitToken textToken = (SplitToken) cur;
                    htmlBuilder.append2("<span class=\"S")
                            .append2(String.valueOf(textToken.styleId))
                            .append2("\">");
                    String text = escapeText(textToken, false);
                    htmlBuilder.append2(text);
                    htmlBuilder.append2("</span>");
                    return;
                } else {
                    writeTextSpan((SplitToken) cur);
                }
                return;
            }

            case RANGE:
                RangeToken range = (RangeToken) cur;

                // Inverted range tokens produce no output at all.
                if (range.inverted) {
                    break;
                }

                // The image is wrapped in a link only when endIndex is set (not -1) and differs
                // from startIndex; the link points to the image address of endIndex.
                boolean linked = (range.endIndex != -1) && (range.startIndex != range.endIndex);
                if (linked) {
                    htmlBuilder.append2("<a href=\""
                            + imageUrl(String.valueOf(range.endIndex))
                            + "\">");
                }

                byte[] buffer = htmlBuilder.getDictionary().getWordPicture(range.startIndex, -1);

                // The pixel size is measured only when one of the stored dimensions is still -1
                // and picture bytes exist. It is written back into the token, so a later render of
                // the same token skips decoding.
                if ((range.startOffset == -1 || range.endOffset == -1) && buffer != null) {
                    // XML data is parsed as SVG and its limits are rounded up. If parsing fails or
                    // there are no limits, the -1 dimensions stay as they are.
                    if (AppUtils.hasXmlSignature(buffer)) {
                        SVG svg = null;
                        try {
                            svg = SVGParser.getSVGFromString(EncodingUtils.getString(buffer, "utf-8"));
                        } catch (SVGParseException e) {
                            e.printStackTrace();
                        }

                        if (svg != null) {
                            RectF limits = svg.getLimits();
                            if (limits != null) {
                                range.startOffset = (int) Math.ceil(limits.width());
                                range.endOffset = (int) Math.ceil(limits.height());
                            }
                        }
                    } else {
                        // Other data is decoded for its bounds only, so no bitmap is allocated. If
                        // decoding fails, BitmapFactory reports -1 for both dimensions, and the
                        // size style below is left out.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
                        range.startOffset = options.outWidth;
                        range.endOffset = options.outHeight;
                    }
                }
                float scale = AppUtils.getFontScale(false);
                htmlBuilder.append2("<img ");
                // The CSS size rounds the scaled values while formatText below truncates them. For
                // a 33x20 picture at scale 1.5 the style says width:50px; height:30px, but 49 and
                // 30 are registered.
                if (range.startOffset > 0 && range.endOffset > 0) {
                    htmlBuilder.append2(
                            "style='" +
                                    "width:" + Math.round(range.startOffset * scale) + "px; " +
                                    "height:" + Math.round(range.endOffset * scale) + "px;" +
                                    "'"
                    );
                }
                Uri uri = Uri.parse(formatText(
                        String.valueOf(range.startIndex),
                        (int) (range.startOffset * scale),
                        (int) (range.endOffset * scale)));
                // The src keeps only the authority and path of the registered address under the
                // http scheme; any query or fragment is dropped.
                String src = " src=\"" + new Uri.Builder()
                        .scheme("http")
                        .encodedAuthority(uri.getAuthority())
                        .encodedPath(uri.getPath())
                        .build() + "\"/>";
                htmlBuilder.append2(src);
                if (linked) {
                    htmlBuilder.append2("</a>");
                }
                break;

            case IMAGE:
                ImageToken image = (ImageToken) cur;

                // Only image tokens with visible cleared produce output: a sound icon that also
                // marks the word as starred.
                if (!image.visible) {
                    if (htmlBuilder.getWord() != null) {
                        htmlBuilder.getWord().setStarred();
                    }
                    htmlBuilder.getContext().getResources();
                    // The icon is a square whose side is the font scale times the profile's text
                    // size, rounded down. For example, 1.3 × 18 = 23.4 gives 23.
                    int size = (int) Math.floor(
                                    AppUtils.getFontScale(false)
                                    * DictionaryProfile.getInstance().getTextSize());
                    String paddingStyle = " style='margin-top: 8px;'";


                    htmlBuilder.append2("<img ");
                    String soundIconSrc = "src='" + DictionaryProfile.getInstance().getSoundIconUrl(image.src) + "'";
                    htmlBuilder.append2(soundIconSrc);
                    htmlBuilder.append2(paddingStyle);
                    // stopPropagation keeps the tap from also reaching handlers of enclosing
                    // elements. A nonzero height together with a non-null alt selects
                    // extsnd:/<scale>?extDixtId=<height>#<encoded alt>. Otherwise the link is
                    // sound:/<selected dictionary index>?id=<width>.
                    htmlBuilder.append2(" border=\"0\" width=\"").
                            append2(String.valueOf(size)).
                            append2("\" height=\"").
                            append2(String.valueOf(size)).
                            append2("\" ").
                            append2(" shdd-onclick=\"arguments[0].stopPropagation(); ").
                            append2("window.location='").
                            append2(image.height != 0 && image.alt != null ? "extsnd" : "sound").
                            append2(":/").
                            append2(image.height != 0 && image.alt != null ? image.scale : htmlBuilder.getDictionary().getSelectedIndex()).
                            append2(image.height != 0 && image.alt != null ? "?extDixtId=" + image.height + "#" + URLEncoder.encode(image.alt) : "?id=" + image.width).
                            append2("';\"/>");
                }
                break;

            case STYLE:
                StyleToken style = (StyleToken) cur;
                // An italic style token closes the DIV that an earlier style token opened.
                if (style.italic) {
                    htmlBuilder.append2("</DIV>");
                    break;
                }

                htmlBuilder.append2("<DIV ");

                // The indent slot picks the direction. With SECOND, weight is the right margin;
                // otherwise weight is the left margin. The following values are then placed in
                // this order: fontSize as text-indent, margin as the top margin, and padding as
                // the bottom margin, all in em.
                String style_data = style.indent == Slot.SECOND
                        ? "style=\"direction: rtl; unicode-bidi: embed; margin-right: %dem; text-indent: %dem; "
                        : "style=\"direction: ltr; margin-left: %dem; text-indent: %dem; ";

                String fullData = String.format(style_data + "margin-top: %dem; margin-bottom: %dem;",
                        style.weight, style.fontSize, style.margin, style.padding);

                htmlBuilder.append2(fullData);

                // spacing values 0 to 3 choose the text alignment; any other value adds no
                // text-align rule.
                switch (style.spacing) {
                    case 0: // LEFT
                        htmlBuilder.append2("text-align:left;");
                        break;

                    case 1: // CENTER
                        htmlBuilder.append2("text-align:center;");
                        break;

                    case 2: // RIGHT
                        htmlBuilder.append2("text-align:right;");
                        break;

                    case 3: // JUSTIFY
                        htmlBuilder.append2("text-align:justify;");
                        break;
                }

                htmlBuilder.append2("\">");
                break;

            case LINK:
                LinkToken linkToken = (LinkToken) cur;
                // An external link token closes the hide-block span opened earlier. It also marks
                // the word as having hide blocks, unless transliteration is enabled.
                if (linkToken.external) {
                    htmlBuilder.append2("</span>");
                    if (!DictionaryProfile.getInstance().isTransliterationEnabled()) {
                        htmlBuilder.getWord().setHasHideBlocks(true);
                    }
                    break;
                }

                // A link with an empty target, or with newWindow set, opens no span.
                if (TextUtils.isEmpty((linkToken.target))
                        || linkToken.newWindow
                        ) {
                    break;
                }

                if (DictionaryProfile.getInstance().isDictionaryEnabled(htmlBuilder.getDictionary().getProductKey())) {
                    String hideLabel = linkToken.target;

                    // A label that the product's HideBlocksStore reports as hidden gets a bare
                    // span, so the later closing </span> still has a partner. A partial word never
                    // takes this path.
                    if (HideBlocksStore.forProduct(LaunchApplication.getProduct()).isHidden(hideLabel)
                            && !htmlBuilder.getWord().partial
                            ) {
                        htmlBuilder.append2("<span>");
                        break;
                    }

                    // The block starts collapsed only when the word is neither bookmarked nor
                    // partial and the block state setting is Close.
                    boolean isCollapsed = !htmlBuilder.getWord().isBookmarked()
                            && !htmlBuilder.getWord().partial
                            && Direction.Close.equals(SearchSettings.getBlockState());

                    htmlBuilder.append2("<span")
                            .append2(" shdd-label='" + hideLabel + "'")
                            .append2(" id='hide-body-" + linkToken.linkId + "'")
                            .append2(" name='hideblock' ")
                            .append2(isCollapsed ? " style='display:none'" : "")
                            .append2(">");
                    htmlBuilder.getWord().setHasHideBlocks(true);
                } else {
                    // When the dictionary is not enabled for this product, the body span comes
                    // from writeHideBlockStart in simple (always compact) mode.
                    writeHideBlockStart(linkToken.target, linkToken.linkId, BlockKind.SimpleHblock);
                    htmlBuilder.getWord().setHasHideBlocks(true);
                }
                break;

            case RULE:
                htmlBuilder.append2("<hr>");
                break;

            case PHRASE:
                PhraseToken phrase = (PhraseToken) cur;
                if (phrase.quoted) {
                    htmlBuilder.append2("</a>");
                } else {
                    htmlBuilder.append2("<a id=\"" + URLEncoder.encode(phrase.label) + "\">");
                }
                break;

            case LIST:
                ListToken listToken = (ListToken) cur;
                // Ordered list tokens close the hide-head span that an unordered list token
                // opened, then open the matching body. Unordered tokens write the marker comment
                // and the clickable head.
                if (listToken.ordered) {
                    // For a bookmarked word with extra text, the builder's content is substituted
                    // first using the profile's hide-block replacements and the marker comment. A
                    // second substitution then maps each remaining marker to an empty string, so
                    // no markers are left.
                    if (htmlBuilder.getWord().isBookmarked() &&
                            DictionaryProfile.getInstance().hasExtraText()) {
                        htmlBuilder.substitute(
                                DictionaryProfile.getInstance().getHideBlockReplacements(),
                                "<!-- BEGIN-HIDE-HEAD -->"
                        );
                        htmlBuilder.substitute(
                                new HashMap() {
                                    {
                                        put("<!-- BEGIN-HIDE-HEAD -->", "");
                                    }
                                },
                                null
                        );
                    }

                    htmlBuilder.append2("</span>");
                    // Using depth as the id here gives 'hide-body-<depth>', the same id that the
                    // head's MyShowHide call names.
                    writeHideBlockStart(listToken.marker, listToken.depth, BlockKind.ControllableHblock);

                } else {
                    // The marker comment written here is what the ordered branch's substitution
                    // looks for.
                    htmlBuilder.append2("<!-- BEGIN-HIDE-HEAD -->");
                    boolean enableNotification = DictionaryProfile.
                            getInstance().
                            isNotificationEnabled();
                    // A click toggles the body 'hide-body-<depth>' through the page's MyShowHide
                    // function. It passes the head id and whether notifications are enabled, and
                    // stops the event from reaching enclosing elements.
                    StringBuilder openTag = new StringBuilder("<span")
                            .append(" id='hide-head-" + listToken.itemIndex + "'")
                            .append(" style='cursor:pointer;'")
                            .append(" onclick=\"arguments[0].stopPropagation(); MyShowHide('hide-head-" + listToken.itemIndex +
                                    "', 'hide-body-" + listToken.depth + "'," + String.valueOf(enableNotification) + ");\"")
                            .append(">");
                    htmlBuilder.append2(openTag.toString());
                }
                break;

            case INPUT:
                InputToken ti = (InputToken) cur;
                writeInput(ti);
                break;

            case ORDER:
                OrderToken order = (OrderToken) cur;
                // Opening order tokens are collected only when a non-numbered heading has already
                // created an item list; otherwise they are ignored.
                if ((itemList != null) && !order.closeFlag) {
                    itemList.add(order);
                }
                break;

            case COUNTER:
                CounterToken counter = (CounterToken) cur;
                // A counter token either closes an anchor or opens one pointing to the image
                // address of its value.
                if (counter.reset) {
                    htmlBuilder.append2("</a>");
                } else {
                    String counterUrl = imageUrl(String.valueOf(counter.value));
                    htmlBuilder.append2("<a href=\"").append2(counterUrl).append2("\">");
                }
                break;

            case SPACER:
                htmlBuilder.append2("<span class=\"fs\"> </span>");
                break;

            case EXTENDED_FORMAT:
                ExtendedFormatToken extToken = (ExtendedFormatToken) cur;

                // On tablets, or when audio is disabled, the token becomes an anchor that calls
                // Android.showPopup with its size and color, and bold closes it. Otherwise it is
                // rendered like a FORMAT link.
                if (LayoutHelper.getTablet() || !(DictionaryProfile.getInstance().isAudioEnabled())) {
                    if (!extToken.bold) {
                        String popup = "<a shdd-onclick=\"Android.showPopup(" +
                                extToken.size + "," + extToken.color + ")\">";
                        htmlBuilder.append2(popup);
                    } else {
                        htmlBuilder.append2("</a>");
                    }
                } else {
                    writeLink(extToken);
                }
                break;

            case CLICKABLE:
                ClickableToken clickable = (ClickableToken) cur;
                // The clickable flag selects closing a table row; otherwise a row is opened.
                if (clickable.clickable) {
                    htmlBuilder.append2("</tr>");
                } else {
                    htmlBuilder.append2("<tr>");
                }
                break;

            case MEDIA:
                MediaToken media = (MediaToken) cur;
                // autoplay selects closing a table cell. Otherwise a cell is opened whose rowspan,
                // colspan and width are written only when set. Its border and background values
                // are taken from the media fields as given.
                if (media.autoplay) {
                    htmlBuilder.append2("</td>");
                } else {
                    htmlBuilder.append2("<td");
                    if (media.mediaWidth > 0) {
                        htmlBuilder.append2(" rowspan=\"").append2(String.valueOf(media.mediaWidth)).append2("\"");
                    }
                    if (media.mediaHeight > 0) {
                        htmlBuilder.append2(" colspan=\"").append2(String.valueOf(media.mediaHeight)).append2("\"");
                    }
                    if (!TextUtils.isEmpty(media.mime)) {
                        htmlBuilder.append2(" width=\"").append2((media.mime)).append2("\"");
                    }
                    htmlBuilder.append2(" style=\"");
                    htmlBuilder.append2("border-style: ").append2(media.poster).append2(";");
                    htmlBuilder.append2("border-width: ").append2(media.title).append2("px;");
                    htmlBuilder.append2("border-color: #").append2((media.caption)).append2(";");
                    htmlBuilder.append2("background: #").append2(media.url).append2(";");
                    // A side width is written only when it differs from "1". codec, quality,
                    // source and language must be non-null, since equals is called on each of
                    // them.
                    if (!media.codec.equals("1")) {
                        htmlBuilder.append2("border-top-width: " + (media.codec) + "px;");
                    }
                    if (!media.quality.equals("1")) {
                        htmlBuilder.append2("border-bottom-width: " + (media.quality) + "px;");
                    }
                    if (!media.source.equals("1")) {
                        htmlBuilder.append2("border-left-width: " + (media.source) + "px;");
                    }
                    if (!media.language.equals("1")) {
                        htmlBuilder.append2("border-right-width: " + (media.language) + "px;");
                    }
                    // Volume values 0 to 2 choose horizontal alignment and repeat values 0 to 2
                    // choose vertical alignment; other values add no rule.
                    if (media.volume == 0) {
                        htmlBuilder.append2("text-align:left;");
                    } else if (media.volume == 1) {
                        htmlBuilder.append2("text-align:center;");
                    } else if (media.volume == 2) {
                        htmlBuilder.append2("text-align:right;");
                    }
                    if (media.repeat == 0) {
                        htmlBuilder.append2("vertical-align:middle;");
                    } else if (media.repeat == 1) {
                        htmlBuilder.append2("vertical-align:top;");
                    } else if (media.repeat == 2) {
                        htmlBuilder.append2("vertical-align:bottom;");
                    }
                    htmlBuilder.append2("\">");
                }


                break;

            case TOGGLE:
                ToggleToken toggleToken = (ToggleToken) cur;
                // checked selects closing the table. Otherwise a collapsed-border table is opened,
                // and disabled adds full width.
                if (toggleToken.checked) {
                    htmlBuilder.append2("</table>");
                } else {
                    htmlBuilder.append2("<table cellpadding=\"2%\" style=\"border-collapse: collapse;");
                    if(toggleToken.disabled) {
                        htmlBuilder.append2(" width: 100%;");
                    }
                    htmlBuilder.append2("\">");
                }
                break;

            case FORMAT:
                writeLink((FormatToken) cur);
                break;

            case FLAG:
                FlagToken flagToken = ((FlagToken) cur);
                htmlBuilder.append2("<");
                // A disabled flag opens a no-break region. An enabled flag closes it and adds a
                // break opportunity right after.
                if (flagToken.enabled) {
                    htmlBuilder.append2("/");
                }
                htmlBuilder.append2("nobr>");
                if (flagToken.enabled) {
                    htmlBuilder.append2("<wbr />");
                }
                break;

            case EXAMPLE:
                ExampleToken exampleToken = (ExampleToken) cur;
                // marked selects closing the anchor. Otherwise the anchor's href is the stored
                // address as written.
                if (exampleToken.marked) {
                    htmlBuilder.append2("</a>");
                } else {
                    htmlBuilder.append2("<a href=\"");
                    String url = exampleToken.example;
                    if (!url.contains(":")) {
                        Log.e("Evrivo", "Missed URI Scheme in url [" + url + "]. Probably database error.");
                        if (url.contains("@")) {
                            url = String.format("mailto:%s", url);
                        } else {
                            url = String.format("http://%s", url);
                        }
                    }
                    htmlBuilder.append2(url).append2("\">");
                }
                break;

            case NOTE:
                NoteToken noteToken = (NoteToken) cur;
                // Notes whose label contains "inapp" insert the purchase banner once per word. The
                // "sound_button" and "wordforms_noun" labels, like every other note, produce no
                // output.
                if (isInAppLabel(noteToken.note)) {
                    //insert in app buy banner
                    writeDemoBanner();
                    break;
                }

                if ("sound_button".equals(noteToken.note)) {
                    //skip
                } else if ("wordforms_noun".equals(noteToken.note)) {
                    //skip
                }
                break;

            case WORD:
                WordToken wordToken = (WordToken) cur;
                // A word token whose form contains "inapp" triggers the same once-per-word banner;
                // any other word token writes nothing.
                if (isInAppLabel(wordToken.form)) {
                    //insert in app buy banner
                    writeDemoBanner();
                }
                break;

            // Token kinds without a case here produce no output.
            default:
                break;
        }
    }
}
