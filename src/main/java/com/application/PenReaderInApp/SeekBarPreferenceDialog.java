/*
 * Provides a dialog preference with a seek bar from 0 to 100 under a large label that shows the
 * value as progress times 3 divided by 100 plus a unit suffix, so the full range reads from 0 to
 * 3.0. The unit comes from a name_seconds attribute in the preference XML, otherwise "s". progress
 * is loaded from storage, default 10, when the dialog view is built, and only user drags change
 * it. It is persisted and sent to change listeners only on the positive button.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreferenceDialog extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;

    private TextView valueLabel;

    private Context context;

    private String unitSuffix;

    private int progress = 0;

    private int maxValue, defaultProgress;

    public SeekBarPreferenceDialog(Context context, AttributeSet attrs) {
        super (context, attrs);
        this.context = context;

        unitSuffix = "s";
        // Attribute names are matched case-insensitively and the scan stops at the first
        // name_seconds; a value that is not a resource reference gives id 0, which keeps "s".
        for (int i = 0; i < attrs.getAttributeCount(); ++i) {
           String aName = attrs.getAttributeName (i);
           if (aName.equalsIgnoreCase ("name_seconds")) {
              int resId = attrs.getAttributeResourceValue (i, 0);
              if (resId != 0) {
                 String str = this.context.getResources().getString (resId);
                 unitSuffix =  str;
              }
              break;
           }
        }

        defaultProgress = 10;
        maxValue = 100;
    }

    public int getMax () {
        return maxValue;
    }

    public int getProgress() {
        return progress;
    }
    
    @Override
    protected void onBindDialogView (View view) {
       super.onBindDialogView (view);
        
       seekBar.setMax (maxValue);
       seekBar.setProgress (progress);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (shouldPersist()) {
                persistInt(progress);
            }

            // Listeners receive the raw progress, not the scaled value shown in the label.
            callChangeListener(new Integer(progress));
        }
    }

    @Override
    protected View onCreateDialogView () {
       LinearLayout ll = new LinearLayout (context);
        
       ll.setOrientation (LinearLayout.VERTICAL);
       ll.setPadding (6,6,6,6);

        
       valueLabel = new TextView (context);
       valueLabel.setGravity (Gravity.CENTER_HORIZONTAL);
        // With one argument setTextSize uses sp units, so the label is 32sp.
        valueLabel.setTextSize (32);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
            (LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.addView (valueLabel, params);

        seekBar = new SeekBar (context);
        seekBar.setOnSeekBarChangeListener (this);
        params = new LinearLayout.LayoutParams(
           LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.addView (seekBar, params);

        if (shouldPersist()) {
           progress = getPersistedInt(defaultProgress);
        }
       
        seekBar.setMax (maxValue);
        seekBar.setProgress (progress);

        // For example progress 10 shows "0.3s" and progress 50 shows "1.5s".
        String t = (String.valueOf (3.0f * progress / 100.0f));

        valueLabel.setText (unitSuffix == null ? t : t.concat (unitSuffix));
        
        return ll;
    }

    @Override
    public void onProgressChanged (SeekBar arg0, int progress, boolean arg2) {
       // The label follows every change, programmatic ones included, while progress takes only
       // user drags.
       String t = String.valueOf (3.0f * progress / 100.0f);
       valueLabel.setText (unitSuffix == null ? t : t.concat (unitSuffix));

       if (arg2) {
          this.progress = progress;
       }       
    }

    @Override
    protected void onSetInitialValue (boolean restore, Object defaultValue) {
        super.onSetInitialValue(restore, defaultValue);
        
        if (restore) {
            // Restoring with persistence off yields 0 rather than the default of 10; otherwise
            // defaultValue must be an Integer.
            progress = shouldPersist() ? getPersistedInt(defaultProgress) : 0;
        } else {
            progress = ((Integer) defaultValue).intValue();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) { }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) { }

    public void setMax(int max) {
        maxValue = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;

        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }
}
