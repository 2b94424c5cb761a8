/*
 * Called by TabBar after a tab is selected, so the owner can restore that tab's content.
 */
package com.torvibex.dictionary;

interface TabListener {
    void onTabRestored(Tab tab);
}
