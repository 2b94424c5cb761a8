/*
 * Preference that shows a color wheel inside a scrollable dialog and stores the chosen color as an
 * int. The dialog view is rebuilt each time it opens, starting from the persisted color, or from
 * the cached currentColor when persistence is off. Pressing the positive button persists the
 * wheel's selectedColor and passes it to the change listener. onSetInitialValue seeds currentColor
 * either from storage or from the XML default.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickPreferenceDialog extends DialogPreference{
    
    /**
     * Package-visible and recreated in onCreateDialogView; onClick reads it, so a button press is
     * only handled after the dialog view has been created.
     */
    ColorWheelView colorPickView;
    private ColorScrollView scrollView;
    private int defaultColor;
    private int currentColor;
    private Context context;
    
    public ColorPickPreferenceDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        defaultColor = Color.BLUE;
        currentColor = Color.BLUE; 
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (shouldPersist())
                persistInt(colorPickView.selectedColor);
            
            callChangeListener(new Integer(colorPickView.selectedColor));
        }
    }
    
    @Override
    protected View onCreateDialogView() {
        // Reloading on every open makes a reopened dialog start from the last saved color rather
        // than the value cached earlier.
        if (shouldPersist()){
            currentColor = getPersistedInt(defaultColor);
        }
        
        colorPickView = new ColorWheelView(this, context, currentColor);
        
        LinearLayout layoutHostView = new LinearLayout(getContext());
        layoutHostView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = 
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                          LinearLayout.LayoutParams.FILL_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        colorPickView.setLayoutParams(layoutParams);
        layoutHostView.addView(colorPickView);
        
        scrollView = new ColorScrollView(ColorPickPreferenceDialog.this, 
                                          getContext());
        //выбор цвета помещаем в прокручиваемую область
        scrollView.addView(layoutHostView);
        scrollView.setVerticalScrollBarEnabled(true);
        return scrollView;
    }
    
    @Override
    protected void onSetInitialValue(boolean restoreValue, 
                                     Object defaultVal) {
        super.onSetInitialValue(restoreValue, defaultVal);
        // When restoring with persistence off, the color becomes 0 rather than defaultColor.
        // Otherwise the XML default must be an Integer, or the cast throws.
        if (restoreValue) {
            currentColor = shouldPersist() ? getPersistedInt(defaultColor)
                    : 0;
        } else
            currentColor = (Integer) defaultVal;
    }
}
