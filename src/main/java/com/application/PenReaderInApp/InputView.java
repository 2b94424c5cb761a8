/*
 * Pen input surface built on DrawInputViewBase that forwards its recognizer events to the hosting
 * PenReaderView. Settings arrive through applySettings. A plain tap with no strokes is handed back
 * to the panel as a touch, and long presses and backspace become deletions on the panel. Finished
 * recognition is inserted either as the raw input buffer or as the native best word. Input start
 * and stop, text width and the language code are all taken from or reported to the panel.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.view.MotionEvent;

import com.cyrilor.PenNative.DrawInputViewBase;
import com.cyrilor.PenNative.LanguageParametersBase;
import com.cyrilor.PenNative.NativeFunctionsHolder;
import com.cyrilor.PenNative.PrefixListManager;

import java.io.File;

public class InputView extends DrawInputViewBase{
        
    private int[] rainbowColors = {0xFF0000, 0xFFFF00, 0x00FF00,
                                   0x00FFFF, 0x0000FF, 0xFF00FF};
    
    private PenReaderView penView;
    /**
     * Pixel distance beyond which a touch is no longer a tap; the constructor multiplies it by
     * screen density, so 20 on a density-2.0 screen becomes 40.
     */
    private float moveThreshold = 20;
    
    public InputView(Context context, PenReaderView panel,
                     PrefixListManager pLM){
        super(context, null);
        penView = panel;
        
        prefixListManager = pLM;
        
        requestLayout();
        paneContent = 2;
        useWordAccumulator = true;
        useDictFunction = true;
        useXShift = 2;
        syncLock = new Object();
        strokesColor = Color.BLUE; 
        
        float scale = getResources().getDisplayMetrics().density;
        moveThreshold *= scale;
    }
    
    @Override
    protected final void initialize(){
        super.initialize();
    }

	public final void applySettings(BasePenReaderSettings settings) {
		paneContent = settings.pane_content;            
        useWordAccumulator = settings.use_word_accumulator;
        useDictFunction = settings.use_dict_function;
        useXShift = settings.use_x_shift;
        strokesColor = settings.strokes_color;
        penWidth = settings.pen_width;
        
        recognitionDelay = settings.recognition_delay;
        // The active delay restarts from the configured value and the adjusted flag is cleared, so
        // any previously adjusted delay is replaced.
        activeRecognitionDelay = recognitionDelay;
        delayAdjusted = false;
        // Keeps 300 and adds a third of the excess, using integer division: a delay of 600 gives
        // 300 + 300/3 = 400, and 0 gives 300 + (-300)/3 = 200.
        delayConfig.shortDelay = 300 + (activeRecognitionDelay - 300) / 3;
	}
	
    //сообщаем медиасканеру о сохранённом файле
    @Override
    protected final void scanSavedFile(String str_path){
        File forTrain = new File(str_path); 
        // The media scanner broadcast makes the newly saved file appear to other apps without
        // waiting for a full rescan.
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                              Uri.fromFile(forTrain)));
    }
            
    public final void setInputLocked(boolean set){
        inputLocked = set;
    }
    
    @Override
    protected final boolean onSwipe(float x, float y){
        boolean changedBrush = super.onSwipe(x, y);
        
        // The panel reapplies its language and refreshes the suffix preview only when the base
        // class reports that the swipe changed the brush.
        if(changedBrush){
            penView.applyLanguage();
            penView.updateSuffixPreview();
        }
        
        return changedBrush;
    }
    
    @Override
    protected final boolean handleTap(MotionEvent event){
        // A touch that scrolled, erased, moved past moveThreshold or arrives while strokes exist
        // stays with the stroke logic and is not dispatched as a tap.
        if(scrolling || erasing || moveDistance > moveThreshold){
            return false;
        }
        
        if(strokes != null && strokes.size() > 0){
            return false;
        }
        
        MotionEvent.obtain(event);
        Message msge = new Message();
        msge.what = 1112;
        messageHandler.sendMessage(msge);
        
        // Every gesture flag is reset and the pending recognition and long-press tasks are
        // cancelled before the tap goes to the panel, so the same touch cannot also start or
        // finish a stroke.
        strokeStarted = false;
        strokeMoving = false;
        erasing = false;
        longPressed = false;
        scrolling = false;
        if(recognitionTask != null) recognitionTask.cancel();
        if(longPressTask != null) longPressTask.cancel();

        pendingStroke = null;
        
        invalidate();
        
        penView.dispatchTouch(event);
        
    	return true;
    }
    
    @Override
    protected final boolean onLongPress(){
    	LanguageParametersBase params = new LanguageParametersBase("", "", 
    			penView.getLanguageCode());
    	boolean languageRightToLeft = params.rightToLeft;
    	// A long press counts as backspace only when shouldErase agrees, given the text direction
    	// of the panel's current language.
    	if(!shouldErase(languageRightToLeft)){
    		return false;    	
    	}
        
        strokeStarted = false;
        strokeMoving = false;
        erasing = false;
        longPressed = false;
        scrolling = false;
        if(recognitionTask != null) recognitionTask.cancel();
        if(longPressTask != null) longPressTask.cancel();
        
        pendingStroke = null;
        
        penView.handleBackspace();
        
        invalidate();
                
    	return true;
    }

    @Override
    protected final void onBackspace(){
        penView.handleBackspace();
    }

    @Override
    protected final void onEraseAll(){
        Message msge = new Message();
        msge.what = 1111;
        msge.arg1 = -1;
        penView.handler.sendMessage(msge);
    }
    
    @Override
    protected final void onRecognitionComplete(){
        // Pane content 3 or a disabled accumulator inserts inputBuffer verbatim. Otherwise the
        // native best word is used, and a null result becomes an empty string before
        // handleRecognizedText.
        if(paneContent == 3 || !useWordAccumulator){
        	//insert the input buffer as is
            penView.insertText(inputBuffer);
        }else{
        	char[] newChars = NativeFunctionsHolder.crGetBestWord();

            final String word;
            
            if(newChars != null)
            	word = String.valueOf(newChars);
        	else
        		word = "";
            penView.handleRecognizedText(word);
        }
    }
    
    @Override
    public final float getTextWidth(){
    	return penView.measureTextWidth();
    }
    
	@Override
	public final boolean isInputEnabled(){
	    return true;
	}
    
	@Override
    protected final boolean isRecognitionEnabled(){
        return true;
    }

	@Override
	protected final void onInputStart(){
        penView.postInputStartMessage();
	}
	
	@Override
	protected final void onInputStop(){
        penView.postInputStopMessage();
	}
	
    @Override
    protected final String getLanguageResource(){
		String langCode = penView.penReaderInput.getLanguageIsoCode();
    	// Concatenating with an empty string turns a null code into the text "null" rather than
    	// passing null on.
    	String code = langCode + "";
    	String res = languageResourceFor(code);
    	return res;
    }
}
