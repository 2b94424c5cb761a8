/*
 * routes messages arriving on this handler's looper to the controller. LOAD_INDEX hands audio
 * bytes and a frequency to an IndexLoadTask on the loader thread, and WORD_DATA passes a WordItem
 * to prepareWordItem. TRANSLATE_WORD resolves a word in the current dictionary and then either
 * records and renders it or reports it as not found, and SEEK_WORD builds an item from a list id
 * and a position. Extras are read from the message Bundle under the keys the controller writes:
 * word, listId, wordId, position, popup, translateArgs and label. Every case runs on the looper's
 * thread, so the controller calls made here run one after another with other work posted to that
 * looper.
 */
package com.evrivo.core;

import android.os.Handler;
import android.os.Message;

import com.evrivo.brand.DictionaryProfile;

import java.util.LinkedList;

public final class ControllerHandler extends Handler {

    final DictionaryController controller;
    private Runnable pending;

    public ControllerHandler(DictionaryController controller) {
        this.controller = controller;
    }

    /**
     * any pending runnable is posted and cleared before the new task is queued. The method is
     * synchronized so that check and clear can't interleave between callers. runOnLoader needs the
     * loader thread that initialize creates.
     */
    public final synchronized void queueIndexLoad(byte[] data, int freq, int mode) {
        if (pending != null) {
            post(pending);
            pending = null;
        }
        controller.runOnLoader(new IndexLoadTask(controller, data, freq, mode));
    }

    @Override
    public final void handleMessage(Message msg) {
        boolean isPopup = true;
        switch (msg.what) {
            case LOAD_INDEX:
                // mode 2 selects the PCM playback branch of IndexLoadTask.
                queueIndexLoad(msg.getData().getByteArray("data"), msg.getData().getInt("freq"), 2);
                break;
            case WORD_DATA: {
                WordItem wordItem = (WordItem) msg.obj;
                controller.prepareWordItem(wordItem);
                break;
            }
            case TRANSLATE_WORD: {
                Dictionary dictionary = controller.getCurrentDictionary();
                // the current list path is captured before resetWordList and selectWord change the
                // selection, and it is handed to areAllListsValid once the lookup is done.
                LinkedList<Integer> selectedPath = dictionary.getCurrentPath();
                dictionary.resetWordList();
                int listId = msg.getData().getInt("listId");
                String word = msg.getData().getString("word");
                // wordId falls back to -1 when the key is absent; translateWord also sends -1
                // explicitly.
                int entryIndex = msg.getData().getInt("wordId", -1);
                dictionary.selectWord(listId);
                WordItem item = dictionary.getWordItem(word, entryIndex, true);
                dictionary.areAllListsValid(selectedPath);
                SearchSettings2 serializable = (SearchSettings2) msg.getData().getSerializable("translateArgs");

                if (serializable != null && item != null) {
                    item.setExtras(serializable);
                }
                // only the presence of the popup key counts, not its value; sendPopup is what adds
                // it.
                boolean reversed = msg.getData().containsKey("popup");
                if (item != null) {
                    if (reversed) {
                        item.setReversed(reversed);
                        item.setExpanded(false);
                        // when audio is not allowed, the popup item is flagged inverted, marked,
                        // not primary and consumed. Because it is marked, persistWordItem skips
                        // the history and favorites writes for it.
                        if (!DictionaryProfile.getInstance().isAudioAllowed()) {
                            item.inverted = true;
                            item.setMarked();
                            item.unmarkPrimary();
                            item.setConsumed();
                        }
                        item.setOrder(-1);
                    } else {
                        // the item is expanded only when its match index is in neither the
                        // additional-info list nor the morphology-articles list, and an expanded
                        // item is then set invisible. For example, an index found in neither list
                        // gives expanded true and visible false.
                        item.setExpanded(!controller.getEngine().getAdditionalInfoList().contains(Integer.valueOf(item.getMatchIndex()))
                                && !controller.getEngine().getMorphologyArticlesList().contains(Integer.valueOf(item.getMatchIndex())));
                        if (item.isExpanded()) {
                            isPopup = false;
                        }
                        item.setVisible(isPopup);
                        item.setQuery(msg.getData().getString("label"));
                    }
                    // a source id of -1 means the lookup found no entry. A regular lookup reports
                    // this to the translation view, while a popup lookup stays silent.
                    if (item.getSourceId() != -1) {
                        controller.persistWordItem(item);
                    } else if (!reversed) {
                        DictionaryController.notifyWordNotFound(controller, listId, word);
                    }
                } else if (!reversed) {
                    DictionaryController.notifyWordNotFound(controller, listId, word);
                }
                break;
            }
            case SEEK_WORD: {
                DictionaryController controllerRef = controller;
                // the result is discarded; the call only makes sure an engine exists, because
                // getMainDictionary runs initialize(true) when the engine is null.
                controller.getMainDictionary();
                DictionaryController.processFoundItem(controllerRef,
                        Dictionary.createWordItem(msg.getData().getInt("listId"), msg.getData().getInt("position")));
                break;
            }
            default:
                super.handleMessage(msg);
        }
    }

    /**
     * the message what codes; the controller builds all of its handler messages with these.
     */
    public static final int LOAD_INDEX = 11;
    public static final int WORD_DATA = 12;
    public static final int TRANSLATE_WORD = 13;
    public static final int SEEK_WORD = 14;
}
