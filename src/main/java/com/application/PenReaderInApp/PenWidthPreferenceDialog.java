/*
 * Provides a dialog preference for pen width: a vertical panel holds a PenWidthPreview above a
 * seek bar from 0 to 29, and the preview follows the slider. The chosen value lives in progress
 * and is loaded from storage, default 11, each time the dialog view is built. It is persisted and
 * reported to change listeners only when the positive button is pressed.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class PenWidthPreferenceDialog extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;

    private PenWidthPreview previewView;

    private Context context;

    private int progress = 0;

    private int maxWidth, defaultWidth;

    public PenWidthPreferenceDialog(Context context, AttributeSet attrs) {
        super (context, attrs);
        this.context = context;

        // The default 11 and max 29 apply unless setMax changes the max before the dialog view is
        // built.
        defaultWidth = 11;
        maxWidth     = 29;
    }

    public int getMax() {
        return maxWidth;
    }

    public int getProgress() {
        return progress;
    }
    
    @Override
    protected void onBindDialogView (View view) {
       super.onBindDialogView (view);
        
       seekBar.setMax (maxWidth);
       seekBar.setProgress(progress);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (shouldPersist()) {
                persistInt(progress);
            }

            // Cancelling or dismissing leaves the stored value and listeners untouched.
            callChangeListener(new Integer(progress));
        }
    }

    @Override
    protected View onCreateDialogView () {
       LinearLayout ll = new LinearLayout (context);
        
       ll.setOrientation(LinearLayout.VERTICAL);
       ll.setPadding(6, 6, 6, 6);
        
       previewView = new PenWidthPreview (this, context);
        
       
       LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (
           LinearLayout.LayoutParams.FILL_PARENT, maxWidth + 12);
       ll.addView(previewView, params);
        
       seekBar = new SeekBar (context);
       seekBar.setOnSeekBarChangeListener(this);
       params=new LinearLayout.LayoutParams(
           LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
       ll.addView(seekBar, params);

       if (shouldPersist()) {
          // Reloading here discards any unsaved slider position from a previous showing.
          progress = getPersistedInt(defaultWidth);
       }
       
       seekBar.setMax (maxWidth);
       seekBar.setProgress (progress);
       previewView.setStrokeWidth(progress);      
       return ll;
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
       previewView.setStrokeWidth(progress);
       // The preview tracks every change, but progress takes only user drags; programmatic changes
       // come through setProgress, which sets it directly.
       if (arg2) {
          this.progress = progress;
       }       
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
       super.onSetInitialValue(restore, defaultValue);
        
       if (restore) {
          // Restoring with persistence off yields 0, not the default; otherwise defaultValue must
          // be an Integer.
          progress = shouldPersist() ? getPersistedInt(defaultWidth) : 0;
       }
       else {
          progress = ((Integer) defaultValue).intValue();
       }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
    }

    public void setMax(int max) {
        maxWidth = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;

        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }
}
