/*
 * Implements IPenreaderInput on top of the dictionary and the gesture handler. Candidate strings
 * are checked against the dictionary with a prefix test and reported as numeric codes. Up events
 * are replayed into the GestureHandler as a full press, and the data file is looked up in the
 * product's penreader component under the current language code. informListBegsEnd sets a flag
 * that empties the pending queue on the next check.
 */
package com.evrivo.core;

import android.content.Context;
import android.view.MotionEvent;

import com.cyrilor.PenNative.IPenreaderInput;
import com.cyrilor.PenNative.PenReaderDictData;
import com.torvibex.dictionary.LaunchApplication;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public final class PenReaderInput implements IPenreaderInput {

    public PenReaderInput(Context context1, GestureHandler handler) {
        pendingq = new LinkedList();
        flush = false;
        slovoedreader = handler;
        wordlists = handler.getDictionary();
        context = context1;
    }

    /**
     * The string is queued before the flag is checked, so the call that sees a pending flush drops
     * its own string along with the rest.
     */
    private synchronized int getType(String s) {
        pendingq.add(s);
        if (flush) {
            flush = false;
            pendingq.clear();
        }
        int i = MatchResult.FOUND;
        try {
            // Takes the dictionary's nearest index for s and tests that word's text as a prefix
            // match against s; any exception counts as NOT_FOUND.
            boolean flag = wordlists.isPrefixMatch(wordlists.getWordText(wordlists.getWordIndexByText(s)), s);
            if (flag)
                i = MatchResult.FOUND;
            else
                i = MatchResult.NOT_FOUND;
        } catch (Exception exception) {
            exception.printStackTrace();
            i = MatchResult.NOT_FOUND;
        }
        return i;
    }

    public final void callPenReaderSettings() {
    }

    public final void dispatchTouchEvent(MotionEvent motionevent) {
        // Only an up event (action 1) is used. A synthetic down event (action 0) at the same
        // point, with down time 1500 ms and event time 1000 ms before the original, is sent first,
        // so the handler sees a press followed by the release; other actions are ignored.
        if (motionevent.getAction() == 1) {
            MotionEvent motionevent1 = MotionEvent.obtain(motionevent.getDownTime() - 1500L, motionevent.getEventTime() - 1000L, 0, motionevent.getX(), motionevent.getY(), motionevent.getPressure(), motionevent.getSize(), motionevent.getMetaState(), motionevent.getXPrecision(), motionevent.getYPrecision(), motionevent.getDeviceId(), motionevent.getEdgeFlags());
            slovoedreader.onTouchEvent(motionevent1);
            slovoedreader.onTouchEvent(motionevent);
        }
    }

    public final String getLanguageIsoCode() {
        return slovoedreader.getDictionary().getCurrentWordLists().getFirst().code;
    }

    public final PenReaderDictData getPenReaderDictData() {
        // Looks up the entry for the first current word list's language code; a missing entry
        // gives null, and in_assets defaults to false.
        JSONObject jsonobject = LaunchApplication.getProduct().getComponent("penreader").optJSONObject(wordlists.getCurrentWordLists().getFirst().code);
        if (jsonobject == null)
            return null;
        return new PenReaderDictData(jsonobject.optString("file_name"), jsonobject.optBoolean("in_assets", false));
    }

    public final int hasWord(String s) {
        return 0;
    }

    public final int hasWordsStartingWith(String s, boolean flag) {
        // NOT_FOUND gives 0, FOUND 1, EXACT 2 and anything else 255; since getType yields only
        // FOUND or NOT_FOUND, the result is 0 or 1.
        int i = 255;
        int type = getType(s);
        switch (MatchResultCases.cases[type - 1]) {
            case 1:
                i = 0;
                break;
            case 2:
                i = 1;
                break;
            case 3:
                i = 2;
                break;
            default:
                break;
        }
        return i;
    }

    public final void informListBegsEnd() {
        flush = true;
    }

    public final void informPenReaderTranslateDirectionChanged() {
        slovoedreader.reset();
    }

    private GestureHandler slovoedreader;
    private Dictionary wordlists;
    private Context context;
    private List pendingq;
    /**
     * Volatile because informListBegsEnd writes it without the lock that getType holds.
     */
    private volatile boolean flush;
}
