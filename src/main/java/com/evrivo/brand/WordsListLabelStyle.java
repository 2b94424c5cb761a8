/*
 * Overrides the demo dictionary config only to take the words-list label colour from resources.
 */
package com.evrivo.brand;

import com.belvimex.elt.oldae.R;
import com.torvibex.dictionary.LaunchApplication;

public final class WordsListLabelStyle extends DemoDictionaryConfig {

    /**
     * @return color of the label
     */
    @Override
    public int getLabelColor() {
        // The colour is read from the application-wide resources on each call rather than from an
        // activity context.
        return LaunchApplication.getAppResources().getColor(R.color.words_list_label_color);
    }
}
