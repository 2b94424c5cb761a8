/*
 * Marks the tokens in a token chain that match the current search, so they render highlighted.
 * Tokens form a singly linked list through next, and those with skipRender set are the candidates
 * whose text is compared. highlight picks a range of the chain: after the phrase whose label
 * equals the query, after a match of the word key, or the whole chain. It then flags each
 * candidate in that range whose collected text matches a pattern. findMatch, matchesAll and
 * highlight share lastMatch, which highlight treats as the exclusive end of its range.
 */
package com.evrivo.translation;

import android.text.TextUtils;

import com.evrivo.core.Dictionary;
import com.evrivo.translation.html.HtmlRenderer;
import com.evrivo.translation.token.PhraseToken;
import com.evrivo.translation.token.SplitToken;
import com.evrivo.translation.token.Token;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WordHighlighter {
    private HtmlBuilder host;
    /**
     * Exclusive end of the range that highlight scans; null means scan to the end of the chain.
     * matchesAll sets it on success, and findMatch and highlight reset it.
     */
    private Token lastMatch;
    private HtmlRenderer settings;

    public WordHighlighter(HtmlBuilder html, HtmlRenderer renderer) {
        this.host = html;
        this.settings = renderer;
    }

    /**
     * Returns the first token after the given one that has skipRender set, never the token itself.
     * It returns null for a null token or when no such token follows.
     */
    private static Token findNextMarked(Token token) {
        if (token != null) {
            while (token.next != null) {
                if (token.next.skipRender) {
                    return token.next;
                }
                token = token.next;
            }
        }
        return null;
    }

    /**
     * Returns the first PhraseToken at or after token whose label equals the given text exactly
     * (case-sensitive), or null if there is none.
     */
    private static Token findByHeadword(Token token, String to) {
        while (token != null) {
            if ((token instanceof PhraseToken) && ((PhraseToken) token).label != null && ((PhraseToken) token).label.equals(to)) {
                break;
            }
            token = token.next;
        }
        return token;
    }

    /**
     * True when the words in list match consecutive candidates starting at token, each compared
     * case-insensitively by the dictionary against the token's collected text. On success,
     * lastMatch is set to the candidate after the matched run, or null at the end of the chain. An
     * empty list succeeds at once, leaving lastMatch equal to token.
     */
    private boolean matchesAll(Token token, List<String> list, Dictionary dictionary) {
        Iterator<String> iterator = list.iterator();
        Token token2;
        // Each next candidate is searched from the token that highlightChain returns, with false,
        // for the one just compared.
        for (token2 = token; iterator.hasNext() && token2 != null; token2 = findNextMarked(HtmlRenderer.highlightChain(token2, false))) {
            String str = iterator.next();
            if (dictionary.compareStringsIgnoreCase(str, HtmlRenderer.collectText((SplitToken) token2, false)) != 0) {
                return false;
            }
        }
        // Running out of tokens before running out of words means no match.
        if (iterator.hasNext()) {
            return false;
        }
        this.lastMatch = token2;
        return true;
    }

    /**
     * Returns the first candidate at or after token where every word of term matches in sequence,
     * or null. An empty term returns null and leaves lastMatch null.
     */
    private Token findMatch(Token token, String term) {
        this.lastMatch = null;
        if (TextUtils.isEmpty(term)) {
            return null;
        }
        Dictionary activeDictionary = this.host.getDictionary();
        List linkedList = new ArrayList();
        int position = 0;
        int trailing = 0;
        int strLen = term.length();
        // Split the term into words at separator characters
        while (position < strLen) {
            int position2 = position;
            position = trailing;
            // Characters for which isWordChar returns true end the current piece and are dropped,
            // and empty pieces between two adjacent such characters are skipped. For example, if
            // only the space returns true, "ab cd" yields "ab" here and "cd" through the tail
            // check below.
            if (this.host.isWordChar(term.charAt(position2))) {
                if (position != position2) {
                    linkedList.add(term.substring(position, position2));
                }
                position = position2 + 1;
            } else {
                position = trailing;
            }
            trailing = position;
            position = position2 + 1;
        }
        if (trailing < strLen) {
            linkedList.add(term.substring(trailing, strLen));
        }
        Token marked;
        // The start token is tried first when it is itself a candidate.
        if (token.skipRender) {
            marked = token;
        } else {
            marked = findNextMarked(token);
        }
        while (marked != null) {
            if (matchesAll(marked, linkedList, activeDictionary)) {
                return marked;
            }
            marked = findNextMarked(marked);
        }
        return marked;
    }

    /**
     * Does nothing for an empty pattern list.
     */
    public final void highlight(List<String> highlightPattern, Token start) {
        if (!highlightPattern.isEmpty()) {
            Token token;
            Dictionary dictionary = this.host.getDictionary();
            String word = this.host.getWord().getQuery();
            String highlightKey = this.host.getWordKey();
            // With a word key, the match is sought first from the headword phrase and, if that
            // fails, from start.
            if (!TextUtils.isEmpty(highlightKey)) {
                token = null;
                Token headword;
                if (word != null && (headword = findByHeadword(start, word)) != null) {
                    token = findMatch(headword, highlightKey);
                }
                if (token == null) {
                    token = findMatch(start, highlightKey);
                }
            } else if (TextUtils.isEmpty(word)) {
                token = null;
            } else {
                // Without a key, the range runs from the headword phrase through the first
                // candidate after it, because the end is set to that candidate's next.
                token = findByHeadword(start, word);
                if (token != null) {
                    Token marked = findNextMarked(token);
                    this.lastMatch = marked != null ? marked.next : null;
                } else {
                    token = null;
                }
            }
            // With no starting point found, the whole chain from start to its end is scanned.
            if (token == null) {
                this.lastMatch = null;
                token = start;
            }
            while (token != null && !token.equals(this.lastMatch)) {
                if (token.skipRender) {
                    for (String pattern : highlightPattern) {
                        // When the dictionary compares the pattern equal to the empty string, a
                        // token matches if lookupWordIndexPair returns 0. Otherwise its text must
                        // equal the pattern ignoring case. Tokens with empty text never match.
                        Boolean on = dictionary.compareStringsIgnoreCase(pattern, "") == 0;
                        String text = HtmlRenderer.collectText((SplitToken) token, false);
                        if (!TextUtils.isEmpty(text) && ((on.booleanValue() && dictionary.lookupWordIndexPair(pattern, text) == 0) || (!on.booleanValue() && dictionary.compareStringsIgnoreCase(pattern, text) == 0))) {
                            // A match flags the token itself and applies highlightChain to it with
                            // true.
                            token.highlighted = true;
                            HtmlRenderer.highlightChain(token, true);
                        }
                    }
                }
                token = token.next;
            }
        }
    }
}
