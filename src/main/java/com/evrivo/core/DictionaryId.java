/*
 * Identifies a dictionary by an ordered pair of languages, built from numeric ids, from Language
 * values or from a text code. Two ids are equal when both languages are the same instances.
 * hashCode and toString both use the first code, a hyphen, then the second code.
 */
package com.evrivo.core;

/**
 * Container for ID of dictionary
 */
public final class DictionaryId implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private Language first, second;

    public DictionaryId(int first, int second) {
        this.first = Language.fromId(first);
        this.second = Language.fromId(second);
    }

    public DictionaryId(Language f, Language s) {
        this.first = f;
        this.second = s;
    }

    /**
     * Splits the code by length. 5 characters give two 2-character codes around index 2, 9 give
     * two 4-character codes around index 4, and 8 give two 4-character codes with no separator.
     * Any other length leaves both languages null.
     */
    public DictionaryId(String code) {
        if (code.length() == 5) {
            first = Language.fromCode(code.substring(0, 2));
            second = Language.fromCode(code.substring(3, 5));
        } else if (code.length() == 8) {
            first = Language.fromCode(code.substring(0, 4));
            second = Language.fromCode(code.substring(4, 8));
        } else if (code.length() == 9) {
            first = Language.fromCode(code.substring(0, 4));
            second = Language.fromCode(code.substring(5, 9));
        }
    }

    public String getCode() {
        return first.getCode() + "-" + second.getCode();
    }

    public Language getFirst() {
        return first;
    }

    public Language getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DictionaryId) {
            DictionaryId other = (DictionaryId) o;
            return other.first == this.first && other.second == this.second;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (this.first.code + "-" + this.second.code).hashCode();
    }

    @Override
    public String toString() {
        return this.first.code + "-" + this.second.code;
    }

}
