/*
 * Preference screen that puts the standard preference list inside a themed root layout and enables
 * or disables three options according to the pane content setting. updatePreferenceStates reads
 * pane_content_preference. It runs on every resume, and on every shared-preference change through
 * a listener registered in onCreate and removed in onDestroy. The list's background and divider
 * come from the theme.
 */
package com.application.PenReaderInApp;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilor.PenNative.IParentApplication;

public class PenReaderSettings extends PreferenceActivity
                       implements SharedPreferences.OnSharedPreferenceChangeListener{
    
    private CheckBoxPreference autoSpacePref;
    private CheckBoxPreference accumulatorPref;
    private ListPreference xShiftPref;
    
    /**
     * Pane content 2 or 4 enables autospace and x-shift, and any other value disables them; only 3
     * disables the accumulator. With the default "3", all three are disabled. The null checks
     * cover keys missing from the loaded XML.
     */
    private void updatePreferenceStates(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // parseInt throws on a stored value that is not a number, and the cast keeps only the low
        // 16 bits.
        short paneContent = (short)Integer.parseInt(prefs.getString("pane_content_preference",
                                                                "3"));
        if(paneContent == 4 || paneContent == 2){
            if(autoSpacePref != null)
                autoSpacePref.setEnabled(true);
            if(xShiftPref != null)
                xShiftPref.setEnabled(true);
        }else{
            if(autoSpacePref != null)
                autoSpacePref.setEnabled(false);
            if(xShiftPref != null)
                xShiftPref.setEnabled(false);
        }

        //накопитель слов отключаем только для содержимого 3
        if(accumulatorPref != null && paneContent == 3){
            accumulatorPref.setEnabled(false);
        }else if(accumulatorPref != null){
            accumulatorPref.setEnabled(true);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        
        int themeRes = ((IParentApplication)getApplication()).getResource(0);
        // The window feature and theme are set before super.onCreate and setContentView so the
        // window uses them from the start.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(themeRes);
        super.onCreate(savedInstanceState);
        
        int layoutRes = ((IParentApplication)getApplication()).getResource(1);
        int titleRes = ((IParentApplication)getApplication()).getResource(19);
        
        LinearLayout rootLayout = (LinearLayout)View.inflate(
                PenReaderSettings.this, layoutRes, null);
        //надо поменять заголовок
        TextView title = (TextView)rootLayout.findViewById(android.R.id.title);
        title.setText(titleRes);
        //и создать список
        final ListView listView = new ListView(PenReaderSettings.this);
        
        LinearLayout.LayoutParams layoutParams = 
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                      LinearLayout.LayoutParams.MATCH_PARENT);
        
        listView.setLayoutParams(layoutParams);
        // PreferenceActivity looks up its list by android.R.id.list, so this id lets getListView
        // and the preference binding use the list created here.
        listView.setId(android.R.id.list);
        
        LinearLayout contents = (LinearLayout)rootLayout.findViewById(android.R.id.content);
        contents.addView(listView);
        // The content view is set before addPreferencesFromResource, so the preferences attach to
        // this list and not to a default layout.
        setContentView(rootLayout);
        
        addPreferencesFromResource(((IParentApplication)getApplication())
                .getResource(4));

        // Get a reference to the autospace preference
        autoSpacePref =
            (CheckBoxPreference)findPreference("use_multyletter_autospace");
        // Listeners are attached to the SharedPreference, not to its views
        getPreferenceManager().getSharedPreferences().
                    registerOnSharedPreferenceChangeListener(this);

        accumulatorPref =
            (CheckBoxPreference)findPreference("use_word_accumulator_when_recognize");
        getPreferenceManager().getSharedPreferences().
                    registerOnSharedPreferenceChangeListener(this);
        xShiftPref =
                (ListPreference)findPreference("use_x_shift_when_recognize_int");
            getPreferenceManager().getSharedPreferences().
                        registerOnSharedPreferenceChangeListener(this);
            
            Preference aboutPref = findPreference("penreader_component_about");
            // The about entry shows Version.versionString; its key must exist in the XML, or
            // setTitle is called on null.
            aboutPref.setTitle(Version.versionString);
            
        //фон и разделитель списка берём из темы
        int[] styleAttrs = {android.R.attr.windowBackground, 
                            android.R.attr.listDivider};
        TypedArray attributes = getTheme().obtainStyledAttributes(themeRes, styleAttrs);
        int backColor = attributes.getColor(0, Color.BLACK);
        
        Drawable listDivider = attributes.getDrawable(1);
      
        getListView().setBackgroundColor(backColor);
        // A zero cache color hint keeps the list from filling with a solid default color while
        // scrolling over the theme background.
        getListView().setCacheColorHint(0);
        
        // The divider is replaced only when the theme defines one; otherwise the list keeps its
        // default divider.
        if(listDivider != null)
            getListView().setDivider(listDivider);
        
        attributes.recycle();
    }
    
    @Override        
        protected void onDestroy(){             
            // Unregistering here pairs with the registration in onCreate, so the destroyed
            // activity stops receiving change callbacks.
            getPreferenceManager().getSharedPreferences().
                unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }
    
    @Override
    protected void onResume(){
        super.onResume();
        // Sets the enabled states when the screen first appears and each time it returns to the
        // foreground.
        updatePreferenceStates();
    }
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, 
            String string) {
        // A change to any key, not only pane content, re-runs the whole check.
        updatePreferenceStates();
    }
}
