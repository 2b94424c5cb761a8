/*
 * Morphology screen used when StartTranslateActivity is the caller. Back and the action-bar home
 * button restart StartTranslateActivity with the extras stored under "back_bundle", instead of
 * just finishing.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.view.MenuItem;

public class StartTranslateActivity$ODAPIMorphoActivity extends TranslationMorphoActivity {
    
    @Override
    public void onBackPressed() {
        Intent back = new Intent(this, StartTranslateActivity.class);
        back.putExtras(getIntent().getBundleExtra("back_bundle"));
        startActivity(back);
    } 
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            default: toReturn = super.onOptionsItemSelected(item);          
        }
        
        return toReturn; 
    }
}
