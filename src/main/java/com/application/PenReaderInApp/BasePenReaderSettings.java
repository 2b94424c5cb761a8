/*
 * Plain holder of pen input settings: the constructor fills in defaults, and
 * InputView.applySettings copies them field by field into the input view.
 */
package com.application.PenReaderInApp;

import android.graphics.Color;

public class BasePenReaderSettings {
    public short pane_content;
    public boolean use_word_accumulator;
    public boolean use_dict_function;
    public short use_x_shift;
    public int strokes_color;
    public int strokes_old_color;
    public int pen_width;
    public int recognition_delay;

    public BasePenReaderSettings(){
        use_x_shift = 2;
        
        pane_content = 2;
        use_word_accumulator = true;
        use_dict_function = false;
        strokes_color = Color.BLUE;
        // ARGB value with alpha 0xAA, so older strokes draw as a partly transparent blue.
        strokes_old_color = 0xAA0000FF;
        pen_width = 11;
        recognition_delay = 300;
    }
}
