/*
 * Names five kinds of search plus an Undefined value.
 */
package com.evrivo.core;

public enum SearchType {
    FulltextSearch, FuzzySearch, AnagramSearch, WildCardSearch, SpellingSearch, Undefined
}
