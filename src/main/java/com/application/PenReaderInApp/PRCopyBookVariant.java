/*
 * Activity that shows the variants of one character in one language through CBVariantsViewHandler.
 * onCreate reads the language id and character from the intent, gives the handler display metrics
 * and resource ids, then builds and themes the grid. onRestoreInstanceState replaces the grid
 * through replaceGrid using the saved pair. The handler's stop is called when back or home is
 * pressed and before state is saved.
 */
package com.application.PenReaderInApp;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrilor.PenNative.IParentApplication;
import com.cyrilor.PenRSettingsViews.CBVariantsViewHandler;

public class PRCopyBookVariant extends Activity{
    
    private int languageId = 4;
    /**
     * Always set equal to languageId; this is the value passed to the handler, while languageId is
     * the one written to saved state.
     */
    private int selectedLanguageId = -1;
    /**
     * Stays 0 until read under SAVE_SYMB_ID; getChar also yields 0 when that key is missing.
     */
    private char symbolId = 0;
    private View variantView = null;
    private LinearLayout rootLayout = null;
    private CBVariantsViewHandler variantsHandler = new CBVariantsViewHandler(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which runs at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int themeRes = ((IParentApplication)getApplication()).getResource(0);
        setTheme(themeRes);
        int layoutRes = ((IParentApplication)getApplication()).getResource(1);
        int titleRes = ((IParentApplication)getApplication()).getResource(18);
        
        rootLayout = 
            (LinearLayout)View.inflate(this, layoutRes, null);
        //надо поменять заголовок
        TextView title = (TextView)rootLayout.findViewById(android.R.id.title);
        title.setText(titleRes);
        
        getResources().getDisplayMetrics();
        
        boolean usingAssets = ((IParentApplication)getApplication()).PenReaderDatFileInAssets();
        // The native core is loaded before the handler builds any view.
        PenReaderView.initPenCore(this, getFilesDir().getAbsolutePath(), usingAssets, getPackageResourcePath());
        
        Bundle bundle = getIntent().getExtras();
        // The extras must be present; a missing SAVE_LANGUAGE_ID reads as 0.
        languageId = bundle.getInt("SAVE_LANGUAGE_ID");
        selectedLanguageId = languageId;
        
        symbolId = bundle.getChar("SAVE_SYMB_ID");
        
        DisplayMetrics displMetr = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displMetr);
        variantsHandler.displayMetrics = displMetr;
        ((IParentApplication)getApplication()).getResource(5);
        variantsHandler.extraRes= ((IParentApplication)getApplication())
                .getResource(20);
        
        variantsHandler.titleRes = ((IParentApplication)getApplication())
                .getResource(12);
        variantsHandler.firstRes = ((IParentApplication)getApplication())
                .getResource(13);
        variantsHandler.secondRes = ((IParentApplication)getApplication())
                .getResource(14);
        variantsHandler.thirdRes = ((IParentApplication)getApplication())
                .getResource(15);
        variantsHandler.fourthRes = ((IParentApplication)getApplication())
                .getResource(16);
        variantsHandler.cancelRes = ((IParentApplication)getApplication())
                .getResource(24);
        // создаём табличку.   
        variantView = variantsHandler.createView(selectedLanguageId, symbolId);
        
        //настраиваем
        applyBackgroundColor();
        
        LinearLayout rootContent = (LinearLayout)rootLayout.findViewById(android.R.id.content);
        rootContent.addView(variantView);
        setContentView(rootLayout);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event){
        // Handler work is stopped before the default key handling, which for back finishes the
        // activity; returning super's result keeps the normal key behaviour.
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
            variantsHandler.stop();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Paints variantView with the theme's windowBackground, black if absent, so it must follow
     * every new assignment of variantView.
     */
    private void applyBackgroundColor(){
        int themeRes = ((IParentApplication)getApplication()).getResource(0);
        int[] styleAttrs = {android.R.attr.windowBackground};
        TypedArray attributes = getTheme().obtainStyledAttributes(themeRes, styleAttrs);
        int backColor = attributes.getColor(0, Color.BLACK);
        variantView.setBackgroundColor(backColor);
        attributes.recycle();
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        
        languageId = savedInstanceState.getInt("SAVE_LANGUAGE_ID");
        //letter of symbol       
        symbolId = savedInstanceState.getChar("SAVE_SYMB_ID");
        // Both ids are restored together, so the rebuilt grid and any later save refer to the same
        // language.
        selectedLanguageId = languageId;
        
        // The old grid is removed from the content area before replaceGrid's result is added, so
        // only one grid is shown.
        if(variantView.getParent() != null){
            LinearLayout rootContent = (LinearLayout)rootLayout.findViewById(android.R.id.content);
            rootContent.removeView(variantView);
        }
        
        variantView = variantsHandler.replaceGrid(selectedLanguageId, symbolId);
        
        applyBackgroundColor();        
        
        LinearLayout rootContent = (LinearLayout)rootLayout.findViewById(android.R.id.content);
        rootContent.addView(variantView);
        
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        // stop runs before state is written, just as it does on back or home.
        variantsHandler.stop();
        
        savedInstanceState.putInt("SAVE_LANGUAGE_ID", languageId);        
        savedInstanceState.putChar("SAVE_SYMB_ID", symbolId);
        super.onSaveInstanceState(savedInstanceState);
    }
}
