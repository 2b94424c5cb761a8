/*
 * Screen that hosts the morphology or article fragment. It stops if the app has expired, makes
 * sure the shared controller's engine is open, inflates a layout that declares the fragment, and
 * hands the fragment the intent extras. It then sets up the action bar with the product icon or
 * branded bar and a morphoforms title. Home finishes it, and onResume checks expiry again.
 */
package com.torvibex.dictionary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.OpenResult;

public class TranslationMorphoActivity extends ActionBarActivity {
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            default: toReturn = super.onOptionsItemSelected(item);          
        }
        return toReturn; 
    }

	TranslationMorphoFragment fragment;
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (! AppHelper.finishIfExpired(this)) {
            DictionaryController manager = ((LaunchApplication) getApplication()).getManager(this);          
            // Uses the same engine rule as TranslationActivity: initialize(false) runs only when
            // the engine is not ready, and anything but SUCCESS finishes.
            if (manager.isEngineReady() || manager.initialize(false) == OpenResult.SUCCESS) {
        		setContentView(R.layout.translation_morpho_activity);
        		
        	    LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);   
        	    
        	    // The fragment is declared in the layout, so it can be found by id once
        	    // setContentView has run. args must be set here, before the fragment's onResume
        	    // reads them.
        	    fragment = (TranslationMorphoFragment) getSupportFragmentManager().findFragmentById(R.id.translation_morpho_fragment);
        		fragment.args = getIntent().getExtras();
        		
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);           
                if (DictionaryProfile.getInstance().isSuggestionsEnabled()) {
                    DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
                } else {
                    getSupportActionBar().setIcon(LaunchApplication.getProduct().getIconId(getResources(), getPackageName()));
                }       
                
                getSupportActionBar().setTitle(R.string.shdd_morphoforms);
            } else {
                finish();
            }
		}
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        AppHelper.finishIfExpired(this);
    }
}
