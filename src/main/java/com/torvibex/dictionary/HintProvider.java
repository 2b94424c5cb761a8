/*
 * Supplies the hint text that SearchBar trims to fit its input field.
 */
package com.torvibex.dictionary;

import android.content.Context;

interface HintProvider {

    String getHint(Context context);
}
