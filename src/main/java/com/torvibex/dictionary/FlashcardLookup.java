/*
 * Runs a flashcard's article through the dictionary engine offscreen and reports what a
 * LookupCollector saw. The article's list is selected and a root WordItem is built for the
 * headword. translateWord then runs with the collector installed as the engine callback and the
 * launcher detached, so tokens go to the collector instead of the usual display. Afterwards the
 * launcher is restored, the callback is reset to null, and the collector's flag is returned.
 */
package com.torvibex.dictionary;

import com.belvimex.elt.oldae.flashcard.model.ArticleRef;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.WordItem;

import java.util.LinkedList;

public final class FlashcardLookup {

    public static boolean lookupFlashcard(ArticleRef articleRef, Dictionary dictionary) {
        LookupCollector session = new LookupCollector(LaunchApplication.getInstance(), dictionary);
        dictionary.selectWord(articleRef.listId);
        dictionary.resetWordList();
        // when every list on the path is valid, look the word up by its index in the last list
        LinkedList pathArchi = dictionary.getPathsByGlobalIndex(articleRef.globalArticleId);
        int lookupArticle = articleRef.globalArticleId;
        if (dictionary.areAllListsValid(pathArchi.subList(0, pathArchi.size() - 1))) {
            lookupArticle = ((Integer) pathArchi.getLast()).intValue();
        }

        WordItem wiRoot = dictionary.getWordItem(articleRef.headword, lookupArticle, false);
        // Before it is handed to the session, the root item is collapsed, marked without being
        // primary, and given order -1.
        wiRoot.setExpanded(false);
        wiRoot.setMarked();
        wiRoot.unmarkPrimary();
        wiRoot.setOrder(-1);
        session.addItem(wiRoot);
        dictionary.getEngine().setCallback(session);
        DictionaryController launcher = dictionary.getEngine().nativeEngine.getLauncher();
        dictionary.getEngine().setLauncher(null);
        dictionary.translateWord(articleRef.globalArticleId);
        dictionary.getEngine().setCallback(null);
        dictionary.getEngine().setLauncher(launcher);

        return session.hasResult();
    }
}
