/*
 * Fragment that shows either a dictionary article or a morphology table in a WebView, chosen by
 * the ContentType stored under "as" in args. For ARTICLE it registers a MorphoTranslationCallback
 * as the controller's translation view and sends a lookup for the item. For MORPHO it renders the
 * item to HTML locally. The loaded flag limits this to one load per fragment instance, and
 * onDestroy removes the callback only if it is still the registered one.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvimex.elt.oldae.R;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.WordItem;
import com.evrivo.translation.TranslationController;
import com.evrivo.translation.TranslationHtmlRenderer;

public class TranslationMorphoFragment extends Fragment {

	private DictionaryController manager;
	private WebView webView;
	Bundle args;
	TranslationController translation;
	ActionBarActivity host;
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    this.host = (ActionBarActivity)activity;
	    this.manager = LaunchApplication.getInstance().getManager(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.translation_morpho_view, null);
        
        webView = (WebView) rootView.findViewById(R.id.web);
        return rootView;
	}
	
	@Override
	public void onDestroy() {
	    // Another screen may have registered its own view in the meantime. Only this fragment's
	    // callback is cleared.
	    if (manager != null && manager.getTranslationView() == translation) {
	        manager.setTranslationView(null);
	    }	    
	    super.onDestroy();
	}
	
	private boolean loaded;
	
    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            WordItem item = (WordItem)args.getSerializable("item");
            ContentType type = (ContentType)args.getSerializable("as");
            switch (type) {
                case ARTICLE: {                    
                    manager.setTranslationView(translation = new MorphoTranslationCallback(this, host, manager, webView));                    
                    // The item's level is selected on the current dictionary before the lookup for
                    // that headword and level is sent.
                    manager.getCurrentDictionary().selectWord(item.getLevel());
                    manager.sendLookup(item.getHeadword(), item.getLevel(), item.getSourceId());
                    break;
                }
                case MORPHO: {
                    String html = new TranslationHtmlRenderer().renderEntry(item, manager.dictionaryFor(item));                
                    // The HTML is loaded with base URL "shdd:/translation" and no encoding or
                    // history URL.
                    webView.loadDataWithBaseURL("shdd:/translation", html, "text/html", null, null);
                    break;
                }
                default:
                    break;
            }
            // Set even for unhandled types, so later resumes never reload.
            loaded = true;
        }
    }
}
