/*
 * Base translation screen. On create it stops if the app has expired, makes sure the shared
 * DictionaryController has an open engine, inflates the content view (which subclasses may wrap),
 * and finds or adds the translation fragment under a fixed tag, giving it the intent extras as
 * arguments. The current word item and its flags survive recreation: they are saved to the
 * instance state and copied back into the intent before the fragment receives them. Key presses,
 * the search key and activity results are passed on to the fragment.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.dialog.CommonDialog;
import com.belvimex.elt.oldae.dialog.DialogButton;
import com.belvimex.elt.oldae.dialog.DialogButtonListener;
import com.torvibex.NavDrawerActivity;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.OpenResult;
import com.evrivo.core.SearchSettings;
import com.evrivo.core.DictionaryController;

public class TranslationActivity extends NavDrawerActivity implements DialogButtonListener {

	protected TranslationFragment translationFragment;
	
	protected View createContentView() {
	    return getLayoutInflater().inflate(R.layout.translation_activity, null);
	}

	@Override
	public final void onButtonClick(CommonDialog dialog, DialogButton button) {
		dialog.dismiss();
	}

	@Override
	public boolean handleMenuItem(MenuItem item) {
		// The fragment handles home first, and the activity finishes only if the fragment does not
		// consume it. Other items are left unhandled.
		boolean toReturn = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                if (! translationFragment.onOptionsItemSelected(item)) {                
                    finish();
                }
                break;
            }
            default: toReturn = false;
        }
        return toReturn;
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (translationFragment != null) {
            translationFragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
    }
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (! AppHelper.finishIfExpired(this)) {
		    // Setup also skips an activity that is already finishing, such as a subclass that
		    // called finish() before super.onCreate.
		    if (! isFinishing()) {
                DictionaryController manager = ((LaunchApplication) getApplication()).getManager(this);          
                // initialize(false) runs only when the engine is not ready. Any result other than
                // SUCCESS finishes the activity.
                if (manager.isEngineReady() || manager.initialize(false) == OpenResult.SUCCESS) {
                    setVolumeControlStream(AudioManager.STREAM_MUSIC);
                    
                    
                    View rootView = createContentView();
                    setContentView(rootView);
                    
                    
            	    LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);		    
            		
            	    // After recreation the fragment manager restores the fragment under this tag,
            	    // so a second one is not added.
            	    translationFragment = (TranslationFragment) getSupportFragmentManager().findFragmentByTag("SHDD_TRANSLATION_FRAGMENT");
            	    if (translationFragment == null) {
            	        translationFragment = new TranslationSwipeFragment();
                        getSupportFragmentManager().beginTransaction().add(R.id.translation_fragment_container, translationFragment, "SHDD_TRANSLATION_FRAGMENT").commit();
            	    }
            	    
            	    if (savedInstanceState != null && savedInstanceState.containsKey("item")) {
            	        // The saved item goes back into the intent as type ITEM, so the fragment
            	        // arguments show the item that was on screen.
            	        getIntent().putExtra("type", ResultType.ITEM);
            	        getIntent().putExtra("item", savedInstanceState.getSerializable("item"));
            	        if (savedInstanceState.containsKey("flags")) {
            	            getIntent().putExtra("flags", savedInstanceState.getBundle("flags"));
            	        }
            	    }
            	    
            	    // These are the intent's extras, which may be null if the intent carries none.
            	    translationFragment.fragmentArgs = getIntent().getExtras();
                    
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            	    getSupportActionBar().setDisplayUseLogoEnabled(false);            	    
            	    if (DictionaryProfile.getInstance().isSuggestionsEnabled()) {
            	        DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
            	    } else {
                        // Requires a loaded product, since its icon id is read directly.
                        getSupportActionBar().setIcon(LaunchApplication.getProduct().getIconId(getResources(), getPackageName()));
            	    }
                    translationFragment.updateTitle(this, manager.getListDictionary(SearchSettings.getActiveListIndex()));
                } else {
                    finish();
                }
	        }
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (translationFragment.handleKeyDown(keyCode)) {
	        return true;
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        AppHelper.finishIfExpired(this);
    }
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// A null fragment, controller or arguments lands in the catch. The item may then be saved
		// without its flags.
		try {
    		outState.putSerializable("item", translationFragment.translationController.getCurrentItem());
    		if (translationFragment.fragmentArgs.containsKey("flags")) {
    		    outState.putBundle("flags", translationFragment.fragmentArgs.getBundle("flags"));
    		}
		} catch (NullPointerException e) {
		    e.printStackTrace();
		}

	}
	
    @Override
    public boolean onSearchRequested() {
        // The search key toggles the fragment's bars instead of opening the default search.
        return translationFragment.toggleBars();
    }

	
}
