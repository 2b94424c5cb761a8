/*
 * Serializable base-form record; the copy constructor shares the other's forms array instead of
 * copying it, so element changes show in both.
 */
package com.evrivo.morphology;

import java.io.Serializable;

public final class BaseFormEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    public String baseForm;
    public String[] forms;
    public boolean inDictionary;

    public BaseFormEntry() {
    }

    public BaseFormEntry(BaseFormEntry other) {
        this.baseForm = other.baseForm;
        this.forms = other.forms;
        this.inDictionary = other.inDictionary;
    }
}
