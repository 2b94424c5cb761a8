/*
 * Declares the catalog screen as WordsActivity with nothing added.
 */
package com.belvimex.elt.oldae;

import com.torvibex.dictionary.WordsActivity;

public class CatalogActivity extends WordsActivity {}
