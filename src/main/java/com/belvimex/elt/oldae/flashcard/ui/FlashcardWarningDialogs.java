/*
 * Shows flashcard warning dialogs with a single OK button. One text comes from the dictionary
 * profile's empty-flashcards message and the other from a string resource; both go through
 * showWarning.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.content.res.Resources;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.dialog.CommonDialog;
import com.belvimex.elt.oldae.dialog.DialogArgs;
import com.belvimex.elt.oldae.dialog.DialogButton;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;

public final class FlashcardWarningDialogs {

    public static void showCantStartWarning(ActionBarActivity host) {
        showWarning(host, DictionaryProfile.getInstance().getEmptyFlashcardsMessage(host));
    }

    private static void showWarning(ActionBarActivity host, CharSequence text) {
        final DialogArgs args = new DialogArgs();

        if (LaunchApplication.getProduct() != null) {
            // The title is set only when a product is present; its name is parsed as HTML and
            // turned back into plain text, so markup in the name is not shown.
            args.setTitle(Html.fromHtml(LaunchApplication.getProduct().getNameWithSeparator(" ")).toString()).setCustomBrandTitle();
        }

        args.setMessage(text).setIgnoreActivityHandleClicks().setButtons(DialogButton.okButtons());

        CommonDialog dialog = CommonDialog.createFromArgs(host, args);

        // Both warnings are shown under the same tag.
        dialog.showWithMessage("flashcard-cant-start-warning");
    }

    public static void showProductMissingWarning(ActionBarActivity host) {
        final Resources res = host.getResources();
        showWarning(host, res.getString(R.string.flashcard_product_base_does_not_exist));
    }
}
