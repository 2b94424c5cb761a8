/*
 * a serializable word list entry holding text, word number, flags, list position and morphology
 * base forms. The copy constructor copies each BaseFormEntry through that class's own copy
 * constructor, so the copy does not share those entries with the original. The three-argument
 * constructor stores its marked argument in active, which leaves marked false and index and
 * listPosition at -1. processWordItem uses listPosition only when it is not -1 and active is
 * false.
 */
package com.evrivo.core;

import com.evrivo.morphology.BaseFormEntry;

import java.io.Serializable;

public final class WordListEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    int index = -1;
    public int listPosition = -1;
    public String text;
    public int wordNumber;
    public boolean active;
    public boolean starred;
    boolean marked;
    public BaseFormEntry[] morphology;

    public WordListEntry(WordListEntry other) {
        this.text = other.text;
        this.wordNumber = other.wordNumber;
        this.active = other.active;
        this.starred = other.starred;
        marked = other.marked;

        if (other.morphology != null) {
            morphology = new BaseFormEntry[other.morphology.length];
            for (int i = 0; i < other.morphology.length; i++) {
                morphology[i] = new BaseFormEntry(other.morphology[i]);
            }
        }

        this.listPosition = other.listPosition;
        this.index = other.index;
    }

    public WordListEntry(String text, int wordNumber, boolean marked) {
        this.text = text;
        this.wordNumber = wordNumber;
        active = marked;
    }
}
