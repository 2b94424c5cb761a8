/*
 * Finds a word and runs its translation for RequestHandler. findTranslation searches the current
 * dictionary, then its reverse direction, then each other available product opened on its own
 * temporary engine, and reports the outcome in a RemoteWordState. The run methods prepare the
 * word, let the engine write into the TranslationSession, then hand the output to a callback:
 * ResultSender for text or WebViewRenderer for an image. Argument checks throw
 * IllegalArgumentException, which the caller turns into an incorrect-parameters reply.
 */
package com.evrivo.core.remote;

import android.content.Context;
import android.os.Message;

import com.belvimex.elt.oldae.Product;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryLoader;
import com.evrivo.core.MorphologyIndex;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;

import java.util.Iterator;
import java.util.List;

final class TranslationHelper {

    OpenDictionaryAPIService service;

    public TranslationHelper(OpenDictionaryAPIService service) {
        this.service = service;
    }

    static RemoteWordState findTranslation(Context context, Dictionary d, String value) {

        RemoteWordState out = new RemoteWordState();
        out.text = value;

        WordItem word = d.getWordItem(value, -1, true);

        // A hit in the current direction sets flagged and keeps the word item; only a flagged
        // result is translated directly.
        if (isWordFound(d, word)) {
            out.flagged = true;
            out.wordItem = word;

        } else {
            // The word isn't found in the current direction; try the reverse one.

            int wordlistId = d.getSelectedIndex();

            // The reverse direction is tried only if switching succeeds. A hit records the current
            // product and the reversed list index without setting flagged. The previous word-list
            // index is then selected again.
            if (d.switchCurrentDirection()) {
                word = d.getWordItem(value, -1, true);

                if (isWordFound(d, word)) {
                    out.label = LaunchApplication.getProduct().productId;
                    out.position = d.getSelectedIndex();
                }

                d.selectWord(wordlistId);
            }
        }
        // A hit in either direction of the current product ends the search; only a full miss scans
        // the other products.
        if (out.flagged || out.label != null) {
            return out;
        }

        // Translation isn't find in active dictionary. Try to find it in all
        // available product

        List products = DictionarySelector.getAvailableDictionaries();

        Iterator productIt = products.iterator();

        while (productIt.hasNext()) {
            Product product = (Product) productIt.next();
            // The active product was already searched above, so it is skipped.
            if (product.equals(LaunchApplication.getProduct())) {
                continue;
            }

            DictionaryInfo info = DictionarySelector.buildDictionaryInfo(product);

            JNIEngine engine = new JNIEngine();

            boolean opened = false;

            // A product that throws or fails while opening is skipped without any report.
            try {
                opened =
                    DictionaryLoader.openWordBase(context, product, info.mode == LicenseType.DEMO,
                        info.path, engine);
            } catch (Exception ex) {
                continue;
            }
            if (!opened) {
                continue;
            }

            MorphologyIndex morphoIndex = null;

            if (DictionaryLoader.hasMorphology(product)) {
                morphoIndex = new MorphologyIndex(context, product);
                // The index is created and then disabled; only its state is handed to the
                // temporary dictionary.
                morphoIndex.disable();
            }

            Dictionary dict = new Dictionary(context, engine,
                    morphoIndex != null ? morphoIndex.getState() : null, null);

            int wordListCount = dict.getWordListCount();

            int dictionaryWordListIdx = 0;

            boolean dictionaryWordListExists = false;

            // Finds the first word list of type DICTIONARY; if there is none, the index ends at
            // wordListCount.
            for (dictionaryWordListIdx = 0; dictionaryWordListIdx < wordListCount; dictionaryWordListIdx++) {
                if (dict.getWordListAt(dictionaryWordListIdx).getType() == JNIEngine$eWordListType.DICTIONARY) {
                    dictionaryWordListExists = true;
                    break;
                }
            }

            if (dictionaryWordListExists) {
                dict.selectWord(dictionaryWordListIdx);

                word = dict.getWordItem(value, -1, morphoIndex != null);

                // wordListCount serves as the not-found marker, so every miss path sets it. For
                // example, with 4 lists, a reverse hit at list 3 keeps 3 and stops the scan, while
                // a miss sets 4 and the next product is tried.
                if (!isWordFound(dict, word)) {
                    if (dict.switchCurrentDirection()) {

                        word = dict.getWordItem(value, -1, morphoIndex != null);

                        if (isWordFound(dict, word)) {
                            dictionaryWordListIdx = dict.getSelectedIndex();

                        } else {
                            dictionaryWordListIdx = wordListCount;
                        }
                    } else {
                        dictionaryWordListIdx = wordListCount;
                    }
                }
            } else {
                dictionaryWordListIdx = wordListCount;
            }

            // The temporary dictionary and morphology index are released for hits and misses
            // alike, before the result is recorded.
            dict.release();
            if (morphoIndex != null) {
                morphoIndex.release();
            }

            if (dictionaryWordListIdx < wordListCount) {
                // The first product with a hit wins, and its label and position later drive
                // ActionListener's switch. If no product hits, the result has neither flagged nor
                // label.
                out.label = product.productId;
                out.position = dictionaryWordListIdx;
                break;
            }
        }

        return out;
    }

    private void runTranslation(Message m, Dictionary d, TranslationSession session,
            WordItem word, String mode, Runnable callback) {
        if (word == null) {
            throw new IllegalArgumentException("\"word\" param must not be null");
        }
        if (mode == null) {
            throw new IllegalArgumentException("\"mode\" param must not be null");
        }

        word.setExpanded(false);
        word.setMarked();
        word.unmarkPrimary();
        word.setOrder(-1);
        word.setVisible(true);

        // The word is handed to the session before translateWord, so the engine's callbacks, which
        // ensureReady points at this session, write that word's output.
        session.addWord(word);
        d.translateWord(word.getSourceId());

        // Whether the session is pending is set by its onComplete callback. When set, a
        // not-registered error is sent and neither the callback nor reset runs here. Otherwise,
        // the callback sends or renders the result, and reset finishes both builders for the next
        // word.
        if (session.isPending()) {
            service.sendAppStateError(m, "The application is not registered");
        } else {
            callback.run();
            session.reset();
        }
    }

    private static boolean isWordFound(Dictionary d, WordItem dictionaryWordItem) {
        // A word counts as found only when AppUtils reports it present and also matching in the
        // given dictionary.
        if (AppUtils.hasWord(dictionaryWordItem)) {
            dictionaryWordItem.getHeadword();
            if (AppUtils.isWordMatching(d, dictionaryWordItem)) {
                return true;
            }
        }

        return false;
    }

    public final void translateAsText(Message m, Dictionary d, TranslationSession session,
            WordItem word, String mode) {
        runTranslation(m, d, session, word, mode, new ResultSender(
            this, m, mode, session));
    }

    public final void translateAsImage(Message m, Dictionary d, TranslationSession session,
            WordItem word, String mode, int width, int height) {
        // Sizes are checked before any translation work, so a width or height of 0 or less throws
        // without touching the session.
        if (width <= 0) {
            throw new IllegalArgumentException("\"width\" param must be greater 0");
        }
        if (height <= 0) {
            throw new IllegalArgumentException("\"height\" param must be greater 0");
        }

        runTranslation(m, d, session, word, mode,
                new WebViewRenderer(this, width, height, session, m, mode));
    }
}
