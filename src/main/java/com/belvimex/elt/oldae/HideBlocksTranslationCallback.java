/*
 * Adapts the translation controller for the hide-blocks settings screen, ignoring info and word
 * callbacks. Loaded HTML is stored on the fragment and pushed into its translator and, when
 * present, the content host, while an entry with a label opens help for that label.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.WordItem;
import com.evrivo.translation.NavigationHistory;
import com.evrivo.translation.TranslationController;

final class HideBlocksTranslationCallback extends TranslationController
{
   final SettingsHideBlocksControlFragment fragment;
   
   HideBlocksTranslationCallback(SettingsHideBlocksControlFragment h, Activity p, DictionaryController a, WebView i)
   {
      super(p, a, i);
      this.fragment = h;
   }
   
   @Override
   public final void showInfo(int itemType, String html)
   {
   }
   
   @Override
   public final void showWord(WordItem item)
   {
   }
   
   @Override
   public final void showEntry(WordItem word, String html, String label)
   {
      // Once the activity is finishing, the entry is ignored and no view is touched.
      if(!this.fragment.activity.isFinishing())
      {
         this.fragment.onEntryLoaded();
         // A null or empty label skips help, but onEntryLoaded has already run.
         if(!TextUtils.isEmpty(label))
         {
            // The label goes through the profile's normalizeLabel before it reaches
            // showHelpContent.
            label = DictionaryProfile.getInstance().normalizeLabel(label);
            this.fragment.showHelpContent(label);
         }
      }
   }
   
   @Override
   public final void loadContent(String html, NavigationHistory h)
   {
      if(!this.fragment.activity.isFinishing())
      {
         // Stored first, because both loads below read the HTML back from the fragment field.
         this.fragment.previewHtml = html;
         this.fragment.translator.loadHtml(this.fragment.previewHtml);
         if(this.fragment.contentHost != null)
         {
            this.fragment.contentHost.loadTranslation(this.fragment.previewHtml);
         }
      }
   }
}
