/*
 * Dismiss listener for a catalog dialog. Only when the dismissed dialog is the fragment's current
 * dialog does it call the fragment's onDismissed and clear the download notifications for the
 * product it was built with.
 */
package com.belvimex.elt.oldae;

import android.content.DialogInterface;

final  class DismissListener implements DialogInterface.OnDismissListener{
    final CatalogoFragment fragment;
    final Product dictionary;
    DismissListener(CatalogoFragment fragment1, Product product) {
        fragment = fragment1;
        dictionary = product;
    }


       public void onDismiss(DialogInterface dialog) {
                    // Compared by reference, so a dialog the fragment no longer holds in its
                    // dialog field triggers no cleanup.
                    if(dialog == fragment.dialog)
                    {
                        fragment.onDismissed();
                        DictionaryDownloadManager.getInstance().removeNotifications(dictionary, true);
                    }
      }
    }
