/*
 * Activity listing up to two languages so the user can pick one: the text and local languages the
 * application supplies as strings 21 and 22. It builds its layout from resource ids exposed
 * through IParentApplication and converts each language name to a pen reader code. It then matches
 * those codes against the name-sorted table from languagesParametersHolderSimple. The matching
 * names and values go to CBSelectLangViewHandler, whose target class is set to PRCopyBookLetter,
 * and the returned list is styled from the theme and added to the layout's content pane.
 */
package com.application.PenReaderInApp;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilor.PenNative.IParentApplication;
import com.cyrilor.PenNative.LanguageParametersBase;
import com.cyrilor.PenNative.PenReaderSupportedLangsClass;
import com.cyrilor.PenRSettingsViews.CBSelectLangViewHandler;

public class SelectCBLang extends Activity {
    /**
     * Parallel arrays: the names shown in the list and their codes as decimal strings. Both stay
     * null unless SAVE_LANGUAGE_ID is 0.
     */
    private String[] languageNames = null;
    private String[] languageValues = null;
    private CBSelectLangViewHandler viewHandler;

    public SelectCBLang() {
        super();
        viewHandler = new CBSelectLangViewHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request must come before setContentView, which runs at the end of onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int mainViewStyle = ((IParentApplication) getApplication()).getResource(0);
        this.setTheme(mainViewStyle);

        int layoutResourceId = ((IParentApplication) getApplication()).getResource(1);
        int titleId = ((IParentApplication) getApplication()).getResource(18);


        LinearLayout rootView = (LinearLayout) View.inflate(this, layoutResourceId, null);
        TextView tv = (TextView) rootView.findViewById(android.R.id.title);
        tv.setText(titleId);

        // The activity must be started with extras, because getExtras() is used without a null
        // check.
        int saveLanguageId = this.getIntent().getExtras().getInt("SAVE_LANGUAGE_ID");
        // addedPos counts the accepted languages (0, 1 or 2) and later sizes both arrays.
        int addedPos = 0;

        String textLang = ((IParentApplication) getApplication()).getStringById(21);
        String localLang =((IParentApplication) getApplication()).getStringById(22);
        int textLangCode = 0, localLangCode = 0;
        // The text language counts only when it is supported and maps to a positive code.
        if (textLang != null) {
            if (PenReaderSupportedLangsClass.isLanguageSupported(textLang)) {
                Integer locCodeInt = PenReaderSupportedLangsClass.getPenReaderCode(textLang);
                if (locCodeInt != null) {
                    if (locCodeInt > 0) {
                        textLangCode = locCodeInt.intValue();
                        addedPos++;
                    }
                }
            }
        }

        if (localLang != null && PenReaderSupportedLangsClass.isLanguageSupported(localLang)) {
            Integer locCodeInt = PenReaderSupportedLangsClass.getPenReaderCode(localLang);
            if (locCodeInt != null) {
                // The local language is skipped when it maps to the same code as the text
                // language, so both names mapping to one code gives addedPos 1.
                if (locCodeInt > 0 && locCodeInt != textLangCode) {
                    localLangCode = locCodeInt.intValue();
                    addedPos++;
                }
            }
        }

        if (saveLanguageId == 0) {
            languagesParametersHolderSimple languagesParametersHolderSimpleObj = new languagesParametersHolderSimple(this);
            int languagesSupportedSizeNum = languagesParametersHolderSimpleObj.languages.size();

            // The arrays hold exactly addedPos slots and are filled in the holder's name-sorted
            // order, not text-then-local order.
            languageNames = new String[addedPos];
            languageValues = new String[addedPos];

            for (int i = 0, itemsCount = 0; i < languagesSupportedSizeNum; i++) {
                LanguageParametersBase buf = (LanguageParametersBase)languagesParametersHolderSimpleObj.languages.get(i);
                if (buf.code == textLangCode || buf.code == localLangCode) {
                    languageNames[itemsCount] = buf.name;
                    // The char code is written as its decimal number; for example, code 9 becomes
                    // "9".
                    languageValues[itemsCount] = String.valueOf((int) buf.code);
                    itemsCount++;
                }

            }
        }

        viewHandler.targetClass = PRCopyBookLetter.class;

        // When SAVE_LANGUAGE_ID is nonzero, both arrays are still null when handed over here.
        ListView lv = (ListView)viewHandler.createListView(languageNames, languageValues, false);

        //set styled using attr for android:divider and android:background

        TypedArray a = getTheme().obtainStyledAttributes( mainViewStyle, new int[] {android.R.attr.windowBackground ,
                android.R.attr.listDivider});
        // Index 0 is the window background read as a color, black if absent. Index 1 is the list
        // divider drawable, applied only when present.
        int resourceId = a. getColor(0 ,Color. BLACK);
        Drawable drawable = a.getDrawable(1);


        lv.setBackgroundColor(resourceId);
        // A cache color hint of 0 stops the list's scroll cache from painting a solid color over
        // the themed background.
        lv.setCacheColorHint(0);
        if (drawable!=null)
            lv.setDivider(drawable);

        // The TypedArray is recycled only after both values have been read from it.
        a.recycle();

        lv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // The list fills the layout's android.R.id.content pane, and the root then becomes the
        // activity's content view.
        LinearLayout contentPane = (LinearLayout)rootView.findViewById(android.R.id.content);
        contentPane.addView(lv);

        this.setContentView(rootView);

    }
}
