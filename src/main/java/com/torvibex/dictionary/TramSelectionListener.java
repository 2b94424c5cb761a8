package com.torvibex.dictionary;

/**
 * Called with the newly chosen input mode; not called when the current mode is picked again.
 */
interface TramSelectionListener {
    void onItemSelected(TramItem tramItem);
}
