/*
 * Compares folder names without regard to case, so "Work" and "work" compare as 0 and count as
 * duplicates in the name set; both arguments must be Strings, or the cast throws.
 */
package com.evrivo.core.dialog;

import java.util.Comparator;

final class CaseInsensitiveComparator implements Comparator {
    final AddFolderListener owner;

    CaseInsensitiveComparator(AddFolderListener addFolderListener) {
        owner = addFolderListener;
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((String)first).compareToIgnoreCase((String)second);
    }
}
