/*
 * Holds one tab's id, icon resource and title, each fixed at construction.
 */
package com.torvibex.dictionary;

final class TabSpec {
    final int id;
    final int iconRes;
    final String title;

    TabSpec(int id, int iconRes, String title) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
    }
}
