/*
 * Activity showing a language selection screen, built by CBLangViewHandler inside a themed root
 * layout. onCreate loads the native pen core first. It then fills the handler with resource ids
 * from the application, which must implement IParentApplication, and names SelectCBLang and
 * PRCopyBookLetter as the follow-up activities. Finally it copies the theme's text color and
 * window background into the view before adding it to the layout's content area.
 */
package com.application.PenReaderInApp;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrilor.PenNative.IParentApplication;
import com.cyrilor.PenRSettingsViews.CBLangViewHandler;

public class PRCopyBookLang extends Activity{
    
    /**
     * Created by the field initializer before onCreate runs, and fully configured there before
     * createView is called.
     */
    private CBLangViewHandler langViewHandler = new CBLangViewHandler(this);
    private View langView = null;
    private LinearLayout rootLayout = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which this method calls
        // last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
                    
        int themeRes = ((IParentApplication)getApplication()).getResource(0);
        setTheme(themeRes);
        
        boolean usingAssets = ((IParentApplication)getApplication()).PenReaderDatFileInAssets();
        // The native core is initialised from the files directory, the assets flag and the package
        // path before any handler view is built.
        PenReaderView.initPenCore(this, getFilesDir().getAbsolutePath(), usingAssets,
                getPackageResourcePath());
        
        int layoutRes = ((IParentApplication)getApplication()).getResource(1);
        int titleRes = ((IParentApplication)getApplication()).getResource(18);
        
        rootLayout = 
            (LinearLayout)View.inflate(this, layoutRes, null);
        //надо поменять заголовок
        TextView title = (TextView)rootLayout.findViewById(android.R.id.title);
        // The inflated layout must contain views with android.R.id.title and android.R.id.content,
        // or the casts and calls here and below fail.
        title.setText(titleRes);

        ((IParentApplication)getApplication()).getResource(5);
        
        langViewHandler.titleRes = ((IParentApplication)getApplication()).getResource(6);
        langViewHandler.firstOptionRes = ((IParentApplication)getApplication())
                .getResource(7);
        langViewHandler.secondOptionRes = ((IParentApplication)getApplication())
                .getResource(8);
        langViewHandler.thirdOptionRes = 0;
        langViewHandler.dialogTitleRes = ((IParentApplication)getApplication())
                .getResource(10);
        langViewHandler.buttonRes = ((IParentApplication)getApplication())
                .getResource(9);
        
        langViewHandler.positiveButtonRes = ((IParentApplication)getApplication())
                .getResource(23);
        langViewHandler.negativeButtonRes = ((IParentApplication)getApplication())
                .getResource(24);
                
        langViewHandler.itemRes = 0;
        langViewHandler.dialogIconRes =
                ((IParentApplication)getApplication()).getResource(20);
        langViewHandler.langTypeActivity = SelectCBLang.class;
        langViewHandler.showThirdOption = false;
        langViewHandler.langModeFlag = true;
        langViewHandler.langNameActivity = PRCopyBookLetter.class;
        
        int[] colorAttrs = {android.R.attr.textColor};
        TypedArray colorAttributes = getTheme().obtainStyledAttributes(themeRes,
                colorAttrs);
        // Text color comes from the theme's textColor attribute, black if absent; recycle returns
        // the TypedArray for reuse.
        langViewHandler.textColor = colorAttributes.getColor(0, Color.BLACK);
        colorAttributes.recycle();
        //собираем в один экран
        langView = langViewHandler.createView();
        
        int[] styleAttrs = {android.R.attr.windowBackground};
        // The theme id is fetched again, and the resulting background color goes to both the built
        // view and the handler; black is used when the theme's windowBackground is not a color.
        themeRes = ((IParentApplication)getApplication()).getResource(0);
        TypedArray attributes = getTheme().obtainStyledAttributes(themeRes,
                styleAttrs);
        int backColor = attributes.getColor(0, Color.BLACK);
        langView.setBackgroundColor(backColor);
        langViewHandler.setBackgroundColor(backColor);
        
        LinearLayout rootContent = (LinearLayout)rootLayout
                .findViewById(android.R.id.content);
        // The language view is placed in the content area before the whole layout becomes the
        // activity's content.
        rootContent.addView(langView);
        
        setContentView(rootLayout);
    }
}
