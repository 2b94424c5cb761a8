/*
 * Activity that shows the characters of one language as a grid built by CBLettersViewHandler, with
 * PRCopyBookVariant as the target when a character is picked. onCreate reads the language id from
 * the launching intent. Before recreation, onSaveInstanceState stores that id with the handler's
 * current query, and onRestoreInstanceState swaps in a filtered grid rebuilt from both. Each newly
 * built grid is then painted with the theme's window background.
 */
package com.application.PenReaderInApp;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrilor.PenNative.IParentApplication;
import com.cyrilor.PenRSettingsViews.CBLettersViewHandler;

public class PRCopyBookLetter extends Activity{
    
    /**
     * Default 4 is overwritten from the intent in onCreate and from saved state on restore.
     */
    private int languageId = 4;
    private Context context = this;
    private CBLettersViewHandler lettersHandler = new CBLettersViewHandler(this);
    private View lettersView = null;
    private LinearLayout rootLayout = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
        
        boolean usingAssets = ((IParentApplication)getApplication()).PenReaderDatFileInAssets();
        PenReaderView.initPenCore(this, getFilesDir().getAbsolutePath(), usingAssets,
                getPackageResourcePath());
        
        Bundle bundle = getIntent().getExtras();
        // The intent extras must be present, since getExtras can return null; getInt yields 0 when
        // SAVE_LANGUAGE_ID is missing.
        languageId = bundle.getInt("SAVE_LANGUAGE_ID");
                
        // Still before setContentView, which the window feature request requires.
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
        // The typeface is loaded from the app's assets; the font file must be there, or
        // createFromAsset throws.
        Typeface drawTypeface = Typeface.createFromAsset(context.getAssets(), 
                                                         "fonts/DejaVuSans.ttf");
        ((IParentApplication)getApplication()).getResource(5);
        lettersHandler.titleRes = ((IParentApplication)getApplication())
                .getResource(11);
        lettersHandler.firstRes = 0;
        lettersHandler.secondRes = 0;
        lettersHandler.typeface = drawTypeface;
        lettersHandler.targetClass = PRCopyBookVariant.class; 
        //отсюда считаем экран
        DisplayMetrics displMetr = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displMetr);
        lettersHandler.metrics = displMetr;
        //строим таблицу символов
        lettersView = lettersHandler.createCharsetView(languageId);
        applyBackgroundColor();
        //настраиваем
        int[] styleAttrs = {android.R.attr.windowBackground};
        TypedArray attributes = getTheme().obtainStyledAttributes(themeRes, styleAttrs);
        int backColor = attributes.getColor(0, Color.BLACK);
        lettersView.setBackgroundColor(backColor);
        attributes.recycle();
        
        LinearLayout rootContent = (LinearLayout)rootLayout.findViewById(android.R.id.content);
        rootContent.addView(lettersView);
        
        setContentView(rootLayout);
    }
    
    /**
     * Reads the theme's windowBackground as a color, black if absent, and paints lettersView, so
     * it must run after each new assignment of lettersView.
     */
    private void applyBackgroundColor(){
        int themeRes = ((IParentApplication)getApplication()).getResource(0);
        int[] styleAttrs = {android.R.attr.windowBackground};
        TypedArray attributes = getTheme().obtainStyledAttributes(themeRes, styleAttrs);
        int backColor = attributes.getColor(0, Color.BLACK);
        lettersView.setBackgroundColor(backColor);
        attributes.recycle();
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        
        // Restore runs after onCreate, so the id from the intent is replaced by the saved one.
        languageId = savedInstanceState.getInt("SAVE_LANGUAGE_ID");
        
        String lettersSearchKey = savedInstanceState.getString(
                "SAVE_SEARCH_TEXT_ID");
        
        // The grid built in onCreate is detached first, so only the filtered grid ends up in the
        // content area.
        if(lettersView.getParent() != null){
            LinearLayout rootContent = (LinearLayout)rootLayout.findViewById(android.R.id.content);
            rootContent.removeView(lettersView);
        }
        
        //получаем таблицу символов
        lettersView = lettersHandler.createFilteredView(languageId, lettersSearchKey);        
        
        applyBackgroundColor();
        
        LinearLayout rootContent = (LinearLayout)rootLayout.findViewById(android.R.id.content);
        rootContent.addView(lettersView);
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){        
        String query = lettersHandler.getQuery();
        
        // These keys match the ones read back in onRestoreInstanceState, and they are written
        // before super saves the view state.
        savedInstanceState.putInt("SAVE_LANGUAGE_ID", languageId); 
        savedInstanceState.putString("SAVE_SEARCH_TEXT_ID", query);
        super.onSaveInstanceState(savedInstanceState);
    }
}
