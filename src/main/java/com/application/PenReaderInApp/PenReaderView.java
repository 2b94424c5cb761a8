/*
 * Hosts a handwriting pad: an InputView that fills the layout, a bar of image buttons, the native
 * PenReader core, and an external EditText that receives the recognized text. Touch events go
 * through dispatchTouch to the IPenreaderInput bridge. Results come back through
 * handleRecognizedText and insertText, which rewrite the EditText around its selection and push
 * the text before the cursor (prefix) and after it (suffix) to the InputView as context.
 * lastCommittedText and pendingSuffix are the shared state that keeps these paths in step, and
 * setExternalEditText must run before the text-editing methods, which use externalEditText without
 * a null check. applyLanguage sends the language and dictionary to the native core, and
 * checkPenReaderSettings reads display settings from default shared preferences.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrilor.PenNative.HardcodedConstants.crmLanguage;
import com.cyrilor.PenNative.IPenreaderInput;
import com.cyrilor.PenNative.NativeFunctionsHolder;
import com.cyrilor.PenNative.PenReaderDictData;
import com.cyrilor.PenNative.PenReaderSupportedLangsClass;
import com.cyrilor.PenNative.PrefixListManager;

import java.io.IOException;

public class PenReaderView extends RelativeLayout
{
   /**
    * @brief Идентификатор InputView в списке дочерних виджетов
    */
   private static int InputViewId = 11;

   /** Представление для просмотра результатов распознавания */
   InputView inputView;

   /**
    * Внешнее поле ввода. В него заносится результат распознавания.
    */
   EditText externalEditText;

   /**
    * Прокладка для взаимодействия с распознавалкой
    */
   IPenreaderInput penReaderInput;

   /**
    * Each button gets its own btn_default background instance with alpha set to 180 of 255.
    */
   private ImageButton spaceButton, commitButton, undoButton, modeButton,
      clearButton, settingsButton;

   /** Текущий код языка PenReader */
   private char languageCode = 0;

    /** Последний текст, синхронизированный с полем ввода */
    private String lastCommittedText;

    /**
     * Used for resource, asset and files-directory lookups in the constructor and applyLanguage.
     */
    private Context context;
 
    // Менеджер списков префиксов
    private PrefixListManager prefixListManager = new PrefixListManager();
    
    /** Хендлер сообщений ввода (2222, 2223) */
    public Handler handler = new PenReaderHandler(this);
  
    /**
     * Пропустить следующий результат распознавания.
     */
    boolean skipNextUpdate = false;
    
    /**
     * @brief Суффикс после курсора в поле внешнего ввода.
     */
    private String pendingSuffix = null;

    /**
     * dd is the dictionary directory for the core and falls back to the app's files directory when
     * null; boolPprsmdt switches to loading core data from the pprsm.dt asset inside packagePath;
     * a modeButtonImageId of 0 leaves the mode button without a custom image.
     */
    public PenReaderView(Context context, IPenreaderInput penReaderInput,
        String dd, boolean boolPprsmdt, String packagePath,
        boolean isLandscapeOrientation, int modeButtonImageId, int clearButtonImageId)
    {
       super (context);
       this.context = context;
       this.penReaderInput = penReaderInput;
        
       // The prefix manager reports to the same bridge that later receives touch events.
       prefixListManager.setListener (this.penReaderInput);
       this.packagePath = packagePath;
       this.usePprsmAsset = boolPprsmdt;
        
       if (dd == null) {
          dd = context.getFilesDir().getAbsolutePath();
       }
       // Initialises the native core before any view is built; initPenCore describes the two
       // loading modes.
       initPenCore(this.context, dd, usePprsmAsset, this.packagePath);
        
       // The input view fills the whole layout.
       LayoutParams params = new LayoutParams(
           LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
       // Create the input view.
       inputView = new InputView (context, this, prefixListManager);
       // Set a unique View ID, which will be used as an anchor for subsequent Views.
       inputView.setId (InputViewId);
       // Apply the parameters
       this.addView (inputView, params);

       // Now, place the controlkeys. Select between portrait and landscape mode.
       if (isLandscapeOrientation) {
          // landscape: align the buttons with the bottom of the input view.
          params = new LayoutParams(
             LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
          // ALIGN_BOTTOM against id 11 keeps the full-width bar on the pad's bottom edge; the rule
          // only resolves because inputView was given that id above.
          params.addRule (ALIGN_BOTTOM, InputViewId);        
       }
       else {
          // portrait: align the buttons with the right edge of the input view.
          params = new LayoutParams(
              LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
          // ALIGN_RIGHT with full height gives a vertical strip along the pad's right edge.
          params.addRule (ALIGN_RIGHT, InputViewId);
       }
        
       Drawable defaultButtonBackground1 = this.context.getResources().getDrawable (
           android.R.drawable.btn_default);
       Drawable defaultButtonBackground2 = this.context.getResources().getDrawable (
           android.R.drawable.btn_default);
       Drawable defaultButtonBackground3 = this.context.getResources().getDrawable (
           android.R.drawable.btn_default);
       Drawable defaultButtonBackground4 = this.context.getResources().getDrawable (
           android.R.drawable.btn_default);       
       Drawable defaultButtonBackground5 = this.context.getResources().getDrawable (
           android.R.drawable.btn_default);
       Drawable defaultButtonBackground6 = this.context.getResources().getDrawable (
           android.R.drawable.btn_default);
        
       spaceButton = new ImageButton (context);
       commitButton = new ImageButton (context);
       undoButton = new ImageButton (context);
       modeButton = new ImageButton (context);
       clearButton = new ImageButton (context);
       settingsButton = new ImageButton (context);
        
       // Alpha 180 of 255 makes each background about 70% opaque.
       defaultButtonBackground1.setAlpha (180);
       defaultButtonBackground2.setAlpha (180);
       defaultButtonBackground3.setAlpha (180);
       defaultButtonBackground4.setAlpha (180);        
       defaultButtonBackground5.setAlpha (180);
       defaultButtonBackground6.setAlpha (180);
        
       spaceButton.setBackgroundDrawable (defaultButtonBackground1);
       commitButton.setBackgroundDrawable (defaultButtonBackground2);
       undoButton.setBackgroundDrawable (defaultButtonBackground3);
       modeButton.setBackgroundDrawable (defaultButtonBackground4);
       clearButton.setBackgroundDrawable (defaultButtonBackground5);
       settingsButton.setBackgroundDrawable (defaultButtonBackground6);

       if (modeButtonImageId != 0) {
          modeButton.setImageResource(modeButtonImageId);
       }
       
       undoButton.setImageDrawable (context.getResources()
           .getDrawable (android.R.drawable.ic_menu_revert));

       if (clearButtonImageId != 0) {
          clearButton.setImageResource (clearButtonImageId);
       }
       clearButton.setImageDrawable (context.getResources()
           .getDrawable (android.R.drawable.ic_menu_close_clear_cancel));
       settingsButton.setImageDrawable (context.getResources()
           .getDrawable(android.R.drawable.ic_menu_preferences));
        
       clearButton.setOnClickListener (new ClearClickListener(this));
       undoButton.setOnTouchListener (new CanvasTouchListener(this)); 
       commitButton.setOnClickListener (new CursorBackListener(this));
       modeButton.setOnClickListener (new SpaceClickListener(this));
       spaceButton.setOnClickListener (new NoOpClickListener(this));
       settingsButton.setOnClickListener (new SettingsClickListener(this));
        
       LinearLayout buttonBar = new LinearLayout (context);
       if (isLandscapeOrientation) {
          // for the landscape mode, place the buttons next to each other in a row
          buttonBar.setOrientation(LinearLayout.HORIZONTAL);
       } 
       else {
          // for portrait mode, place the button on top of each other.
          buttonBar.setOrientation(LinearLayout.VERTICAL);
       }
       // Width and height size for the buttonbar
       LinearLayout.LayoutParams buttonParams;
       // Both orientations use FILL_PARENT together with weight 1, so each button in the bar gets
       // an equal share of its length.
       if (isLandscapeOrientation) {
          buttonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
              LayoutParams.FILL_PARENT);
       } else {
          buttonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
             LayoutParams.FILL_PARENT);
       }
       // Set equal size for all buttons
       buttonParams.weight = 1; 

       // portrait only: the clear button goes into the button bar
       if (!isLandscapeOrientation) {
          // In portrait the clear button heads the vertical bar; in landscape it is placed
          // separately below, so it is added to exactly one parent, as a View may have only one.
          buttonBar.addView (clearButton, buttonParams);
       }
       buttonBar.addView (modeButton, buttonParams);
       buttonBar.addView (undoButton, buttonParams);
       // Place the button bar next to the parent inputView
       this.addView(buttonBar, params);
	    
       // In landscape the clear button sits at the pad's top-right corner, through ALIGN_RIGHT and
       // ALIGN_TOP against the same anchor id.
       if (isLandscapeOrientation) {
          params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
          // clear-button located at the top right of the input view
          params.addRule(ALIGN_RIGHT,InputViewId);
          params.addRule(ALIGN_TOP,InputViewId);
          this.addView(clearButton, params);
       }
 
        prefsChangeListener = new SettingsChangeListener(this);
        
        // Need to set up a strong reference: weak one may be garbage collected! 
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        mPrefs.registerOnSharedPreferenceChangeListener(prefsChangeListener);
        
        // Passing null makes checkPenReaderSettings build settings from stored preferences; this
        // runs last, so inputView already exists to receive them.
        this.checkPenReaderSettings(null); // read application's preferences
    }
    
    /** Сильная ссылка на слушатель настроек. */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener;

    /**
     * @brief Инициализация ядра PenReader: из assets (pprsm.dt) или по заданному пути.
     */
    public static void initPenCore(Context context, String dictPath, boolean usePprsmAsset,
        String packagePath)
    {
       // The one-element arrays serve as out parameters for the native call's result strings and
       // codes.
       String[] resultStrings = new String[1];
       int[] resultCodes = new int[1];
       // Without the asset, the core reads from dictPath directly, and -1 is passed for both
       // offset and length.
       if (!usePprsmAsset) {
          NativeFunctionsHolder.crInit(dictPath, context.getFilesDir().getAbsolutePath(),
              -1L, -1L, resultStrings, resultCodes, (short) 0);
       } else {
          try {
             // openFd yields the asset's byte offset and length inside the package file, so the
             // core can read pprsm.dt in place from packagePath; openFd throws for an asset stored
             // compressed.
             AssetFileDescriptor mAFD = context.getAssets().openFd("pprsm.dt");
             long offset = mAFD.getStartOffset();
             long len = mAFD.getLength();
             NativeFunctionsHolder.crInit(packagePath, context.getFilesDir().getAbsolutePath(),
                 offset, len, resultStrings, resultCodes, (short) 0);
          }
          catch (IOException ioe) {
             // On failure the error is only logged and crInit is not called.
             ioe.printStackTrace();
             Log.i("PenReader", "no pprsm.dt in assets");
          }
       }
    }
    
    /**
     * Incoming event to deliver to PenCore.
     * @param event
     */
    public final void dispatchTouch (MotionEvent event)
    {
       // Events are dropped while no bridge is set; otherwise strokes, results and preview are
       // cleared before each event is forwarded.
       if (penReaderInput != null) {
          clearView();
          penReaderInput.dispatchTouchEvent (event);            
       }
    }
    
    /**
     * Copies the text into a zero-filled buffer of at least 256 chars and always at least one
     * longer than the text, so a 0 char follows the data; for example "abc" gives 256 slots with
     * 'a', 'b', 'c' and then zeros. The buffer goes to the InputView as prefix context.
     */
    private void sendTextWithFlags(String text) {
    	int len = text.length();
    	char mPBufferData[] = new char[Math.max(256, len + 1)];
    	for (int i = 0 ; i < len; i++) {
    		mPBufferData[i] = text.charAt(i);
    	}
    	inputView.setPrefixText(mPBufferData, (short)1, (short)0);
    }
   
    /**
     * Builds the same zero-terminated buffer as sendTextWithFlags but hands it over as suffix
     * context.
     */
    private void sendText(String text) {
    	int len = text.length();
    	char mPBufferData[] = new char[Math.max(256, len + 1)];
    	for (int i = 0 ; i < len; i++) {
    		mPBufferData[i] = text.charAt(i);
    	}
    	inputView.setSuffixText (mPBufferData);
    }

    /**
     * @brief Удаляет символ перед курсором (или выделение) в поле ввода.
     */
    private void deleteBeforeCursor()
    {
       // Selection ends may arrive in either order, so they are swapped to make start no greater
       // than top before slicing.
       int start = externalEditText.getSelectionStart();
       int top = externalEditText.getSelectionEnd();
       String curTextBuffer = externalEditText.getText().toString();

       if (top < start) {
          int tmp = start;
          start = top;
          top = tmp;
       }

       String prefix = curTextBuffer.substring(0, start);
       String newPrefix;
       // A collapsed cursor past position 0 loses the one char before it, a selection loses the
       // selected range, and a cursor at 0 changes nothing; for example "hello" with cursor 3
       // becomes "helo" with cursor 2, and selection 1..4 gives "ho" with cursor 1.
       if (prefix.length() > 0 && start == top && start > 0) {
          start--;
          newPrefix = prefix.substring(0, start);
       } else {
          newPrefix = prefix.substring(0, start);
       }
       int newFocus = newPrefix.length();
       externalEditText.setText(newPrefix + curTextBuffer.substring(top, curTextBuffer.length()));
       externalEditText.setSelection(newFocus);
       // The new prefix is sent to the InputView and recorded, so updateSuffixPreview will not
       // resend the same prefix.
       sendTextWithFlags(newPrefix);
       lastCommittedText = newPrefix;
    }

    /**
     * @brief Обрабатывает результат распознавания.
     * Если текст содержит символ 0x1D, сообщает о смене направления перевода,
     * иначе показывает текст в поле ввода.
     * @param text - распознанный текст
     */
    public final void handleRecognizedText (String text)
    {
       // skipNextUpdate swallows exactly one result; clearing lastCommittedText makes the next
       // updateSuffixPreview resend the prefix.
       if (skipNextUpdate == true) {
          skipNextUpdate = false;
          lastCommittedText = null; // force re-compose in sync
       } else {
          
          // A result containing 0x1D only triggers informTranslateDirectionChanged and leaves the
          // EditText as it is.
          if (text.contains ("" + '\u001d')) {
             informTranslateDirectionChanged();
             lastCommittedText = null;
          }
          else {
             lastCommittedText = "" + text;
             // The recognized text replaces everything before the cursor, the saved suffix is
             // re-appended and the cursor goes between them; for example text "cat" with
             // pendingSuffix " dog" gives "cat dog" with cursor 3. A null suffix counts as empty.
             externalEditText.setText (text + (pendingSuffix == null ? "" : pendingSuffix));
                
             externalEditText.setSelection (text.length());
                
             if (inputView.getLastTranslateText() != null) {
             }
          }
       }
       return;
    }
    
    /**
     * Після руху курсору для обробки суфікса
     */
    public final void updateSuffixPreview() {
    	// After the swap below, top holds the lower selection end and start the higher one, the
    	// reverse of the other methods.
    	int start = this.externalEditText.getSelectionStart();
    	int top = this.externalEditText.getSelectionEnd();
    	if (start < top) {
    		int tmp = start;
    		start = top;
    		top = tmp;
    	}
        
    	String preString = "";
    	String curTextBuffer = this.externalEditText.getText().toString();
    	if ((curTextBuffer != null) && (curTextBuffer.length() > 0)) {
    		preString = curTextBuffer.substring(0,top);
    	}
    	// The prefix is resent only when it differs from lastCommittedText, and a null value
    	// always forces a resend.
    	if ((lastCommittedText == null) || !preString.equals(lastCommittedText)) {
    		lastCommittedText = null;
    		this.sendTextWithFlags(preString);
    		lastCommittedText = preString;
    	}
        
    	// The suffix context is cleared first, so a cursor at the end of the text leaves the
    	// InputView with an empty suffix.
    	pendingSuffix = "";
    	sendText(pendingSuffix);
        
        // we need check first if the suffix has some letters in it
    	if ((curTextBuffer != null) && (curTextBuffer.length() > start)) {
          // pendingSuffix keeps the whole text after the selection, which handleRecognizedText
          // later re-appends.
          pendingSuffix = curTextBuffer.substring(start);
          int off = 0;
          // off counts the chars that are not space, period, comma or apostrophe, and that many
          // leading chars are sent; for example suffix "ab c." has 3 such chars and sends "ab ". A
          // suffix made only of those separators sends nothing.
          for (int i = 0; i < pendingSuffix.length(); i++) {
             if (!" .,'".contains(""+pendingSuffix.charAt(i))) {
                off++;
             }
          }
          if (off > 0) {
             sendText(pendingSuffix.substring(0,off));
          }
       }
    }
    
    /**
     * @brief Вставка строки текста (как локального сохранения, так и внешней вставки).
     * Этот метод вносит изменения сразу, без ожидания набора
     * @param str
     */
    public final void insertText (String str)
    {
       // Selection ends are ordered so that start is no greater than top, and the selected range
       // is then replaced by the processed str.
       int start = this.externalEditText.getSelectionStart();
       int top = this.externalEditText.getSelectionEnd();
        
       if (top < start) {
          int tmp = start;
          start = top;
          top = tmp;
       }
        // start - top used to remove letters
        
       String curTextBuffer = this.externalEditText.getText().toString();
        
       String newTextBuffer = curTextBuffer.substring(0,start);
       // savedTail is the text after the selection; it is re-attached unchanged once every char of
       // str is processed.
       String savedTail = curTextBuffer.substring(top, curTextBuffer.length());
        
       for (int i = 0; i < str.length(); i++) {
          char ch = str.charAt(i);
          // A backspace trims the last char of the built text when the cursor was collapsed, or,
          // with a selection, only once at least two chars were added past start; for example text
          // "ab", cursor 2 and str "c\bd" give "abd".
          if (ch == '\b') {
             if ((newTextBuffer.length() > 0) && (start == top)
                   || newTextBuffer.length() > start+1) { 
             newTextBuffer = newTextBuffer.substring(0, newTextBuffer.length() - 1);
             }
          }
          else if (ch == '\t') {
             newTextBuffer += "\t";
          }
          else if (ch == '\u001d') {
             // Trigger recognition direction toggling
             informTranslateDirectionChanged(); 
          }
          else {
             // Only when nothing follows the cursor
             if (savedTail.length() == 0) 
                inputView.appendChar (ch);
             newTextBuffer = newTextBuffer + "" + ch;
          }
       }
        
       // The cursor goes to the end of the inserted text, before any tail.
       int newFocus = newTextBuffer.length();
        
       // With a tail, the whole new text including the tail goes to the InputView as prefix, since
       // appendChar was skipped for each char.
       if (savedTail.length() > 0) {
          newTextBuffer += savedTail;
          sendTextWithFlags(newTextBuffer);
       }
        
       lastCommittedText = "" + newTextBuffer;
        
       this.externalEditText.setText (newTextBuffer);
       this.externalEditText.setSelection (newFocus);
       return;
    }
    
    /**
     * @brief Оповестить модуль преобразования графвого ввода о том, что направление (язык) трансляции изменен.
     */
    final void informTranslateDirectionChanged() {
       // Called for 0x1D from both handleRecognizedText and insertText.
       penReaderInput.informPenReaderTranslateDirectionChanged();
    }

    /**
     * @brief Текущий код языка.
     */
    final char getLanguageCode() {
        return languageCode;
    }

    /**
     * @brief Применить язык.
     * Словарь берётся из assets или из каталога файлов приложения.
     */
    public final void applyLanguage() {
    	// Returns early when there is no bridge, no ISO code, no PenReader code for it, or a code
    	// equal to the current one, so repeated calls for the same language do nothing.
    	if (penReaderInput == null) {
    		return;
    	} else {
    		String language = penReaderInput.getLanguageIsoCode();
    		if (language == "")
    			return;
    		Integer pencode = PenReaderSupportedLangsClass.getPenReaderCode (language);
    		if (pencode == null)
    			return;
    		if (pencode == languageCode)
    			return;
    		// languageCode and the InputView are updated before any native call, so they change
    		// even if the dictionary setup below fails.
    		languageCode = (char)(int)pencode;
    		inputView.onLanguageChanged();
    		char[] langs = new char[1];
    		langs[0] = languageCode;
    
    		PenReaderDictData dd = penReaderInput.getPenReaderDictData();
        
    		// The dictionary flag is set only when a dictionary entry is supplied, true for a
    		// non-empty filename; with no entry the InputView flag stays as it was.
    		if (dd != null)
    			inputView.setUseDictionary (
           (dd != null && (dd.filename.length() > 0)));  
    		try {
          // 1000 is the fallback limit passed to the core when inputView is null.
          int maxSuggestions = 1000;
          if (inputView != null) {
             maxSuggestions = inputView.maxSuggestions;
          }
          // разделители слов
          char[] bwd = new char[4]; 
          // Word breaks are hyphen, space, apostrophe and char 29, the same 0x1D char that
          // insertText treats as a direction switch; space is the only delimiter.
          bwd[0] = '-';
          bwd[1] = ' ';
          bwd[2] = '\'';
          bwd[3] = (char)29;
          char delims[] = new char[1];
          delims[0] = ' ';
                
          // Chinese and Korean get no word-break set, so null goes to the core for them.
          if (languageCode == crmLanguage.crmLanguageChinese.getCode()
              || languageCode == crmLanguage.crmLanguageKorean.getCode()) {
             wordBreakChars = null;
          }
          else {
             wordBreakChars = bwd;
          }
                
          if (dd != null) {
             // An asset dictionary is read in place from the package file at its offset and
             // length, as in initPenCore; a file dictionary is opened by its full path in the
             // files directory with -1 for both.
             if (dd.in_assets) {
                try {
                   AssetFileDescriptor mAFD = this.context.getAssets().
                      openFd(dd.filename);
                   long offset = mAFD.getStartOffset();
                   long len = mAFD.getLength();
                   Log.i("PenReader", "package path for dict = " + packagePath + " offset = " + offset
                       + " length = " + len);

                   NativeFunctionsHolder.crSetActiveCharSets( 
                      langs, packagePath.toCharArray(), (long) offset,
                      (long) len, wordBreakChars, delims, (int)maxSuggestions);                       
                } 
                catch (IOException ioe) {
                   // A missing asset is only logged, and no char sets are sent for the new
                   // language.
                   ioe.printStackTrace();       
                   Log.i("PenReader","no penreader dict file "+dd.filename);
                }       
             } else {
                NativeFunctionsHolder.crSetActiveCharSets(
                    langs, (context.getFilesDir() + "/" + dd.filename).toCharArray(), 
                    (long) -1, (long) -1, wordBreakChars, delims,
                    (int)maxSuggestions);    
             }
          }            
    		} // try
    		catch (java.lang.UnsatisfiedLinkError ule) {
    		}
    	}
    }
    
    /** @defgroup CheckPenReaderSettings Настройки PenReader
     * @{ */
    
    public void checkPenReaderSettings (BasePenReaderSettings settings)
    {
       // With null, the settings are built from default shared preferences; a settings object
       // passed in by the caller goes on untouched.
       if (settings == null) {
          settings = new BasePenReaderSettings();
          settings.use_dict_function = true; 
          
          final SharedPreferences prefs =
              PreferenceManager.getDefaultSharedPreferences (this.getContext());
           
          settings.use_word_accumulator = prefs.getBoolean
              ((String) "use_word_accumulator_when_recognize", true);
           
          // These list values are stored as strings and parsed here, so a non-numeric stored value
          // throws NumberFormatException.
          settings.pane_content = (short) Integer.parseInt (prefs.getString
             ((String) "pane_content_preference", "2"));
           
          settings.use_x_shift = (short) Integer.parseInt (prefs.getString
              ((String) "use_x_shift_when_recognize_int", "2"));
           
          // The stored seek value is one less than the pen width, so the default 11 gives width
          // 12.
          settings.pen_width = prefs.getInt ("seek_bar_pen_width", 11) + 1;
          // Old strokes use the pen colour with 0x55 subtracted from its alpha byte: Color.BLUE
          // 0xFF0000FF becomes 0xAA0000FF, alpha 255 down to 170.
          settings.strokes_color = prefs.getInt ("pen_color_picker", Color.BLUE);
          // lower alpha for old strokes
          settings.strokes_old_color = settings.strokes_color - 0x55000000;
           
          // The delay is 30 times the stored seek value, so the default 10 gives 300.
          settings.recognition_delay = 30*prefs.getInt ("seek_bar_timeout",
              (int)(10) );
       }
       // Settings are dropped without notice if this runs before inputView exists.
       if (inputView != null) {
          inputView.applySettings (settings);
       }
    }

    /** @} */
    
    /** Очистка афтервью */
    public void clearView()
    {
       // Clears the pad's strokes, results and preview; dispatchTouch runs this before each
       // forwarded event.
       inputView.clearStrokes();
       inputView.clearResults();
       inputView.clearPreview();
    }

    public void fixate_pane_dump()
    {
       inputView.fixatePaneDump();
    }
    
    /** Обработка возвата. Возвращаем контекстное буфер */
    public final void handleBackspace()
    {
       // On empty text only the InputView prefix is reset; otherwise deleteBeforeCursor removes
       // the char before the cursor or the selection.
       int start = externalEditText.getSelectionStart();
       int top = externalEditText.getSelectionEnd();

       String curTextBuffer = externalEditText.getText().toString();
        
       if (curTextBuffer.equals (""))
          sendTextWithFlags ("");
       else
          deleteBeforeCursor();
       return;
    }

    /** 
     * @brief Ширина текста в поле ввода
     */
    public final float measureTextWidth()
    {
       // Measures the whole EditText content with a Paint that copies its typeface, size and
       // scale, so the width matches the drawn text; the left padding is logged but not added.
       // Returns 0 when no EditText is set.
       float w = 0.0f;
       if (this.externalEditText == null) {
          return w;
       } else {
          Paint paint = new Paint();
          paint.setTypeface(this.externalEditText.getTypeface());
          paint.setTextSize(this.externalEditText.getTextSize());
          paint.setTextScaleX(this.externalEditText.getTextScaleX());
          String tNow = this.externalEditText.getText().toString();
          w = paint.measureText(tNow);
          Log.i("PenReader", "text width = "+w+" left padding = "+(float) this.externalEditText.getPaddingLeft());
          return w;
       }
   }    
    
    /** @defgroup PenReaderMessages PenReader Messages 
     * @{
     */
    
    /**@brief Послать сообщение о вставки */
    public final void postInputStartMessage() {
       // Nothing is posted until setExternalEditText has run; a new Message with what 2222 goes to
       // this view's handler.
       if (this.externalEditText != null) {
          Message msg = new Message();
          msg.what = 2222;
          this.handler.sendMessage(msg);
       }
    }
    
    /**@brief Послать сообщение о вставки */
    public final void postInputStopMessage() {
       // Uses the same guard as postInputStartMessage, with what 2223.
       if (this.externalEditText != null) {
          Message msg = new Message();
          msg.what = 2223;
          this.handler.sendMessage(msg);
       }
    }
    /** @} */
    
    /**@defgroup InputView Менеджмент Input View + Runnables @{ */
    Object lock = new Object();

    /** Runnable для обновления разных элементов иерархии вьюхи */
    Runnable clearRunnable = new RefreshRunnable(this);

    public View getPreviewView() {
       return inputView.getPreviewView();
    }

    @Override
    protected void onWindowVisibilityChanged (int visibility)
    {
    	super.onWindowVisibilityChanged (visibility);
    	// Under lock, any queued clearRunnable is removed on every visibility change, so a pending
    	// run does not fire afterwards.
    	synchronized (lock) {
    		this.handler.removeCallbacks (clearRunnable);
    	}
    }
    /** @} */

    /**@defgroup ExternalEditText Менеджмент поля ввода (External Edit Text + TextWatcher + Suffixes) @{ */
    /**@brief Устависть поле External Text @param mEET EditText */
    public void setExternalEditText(EditText mEET) {
        // Must run before the text-editing methods; it attaches a text watcher and resets the
        // InputView prefix and suffix to empty.
        this.externalEditText = mEET;
        this.externalEditText.addTextChangedListener(new InputTextWatcher(this));
        sendTextWithFlags("");
        sendText("");
    }
    
    PenReaderView selfView = this;
    
    /**
     * This setter and the two below pass their values straight to the InputView.
     */
    public void setUsePreview(boolean usePreview) {
       inputView.setUsePreview(usePreview);
    }
    
    public void setPreviewUseXShift(boolean xShift) {
       inputView.setPreviewUseXShift(xShift);
    }
    
    public void setPreviewLineWidth(int lw) {
       inputView.setPreviewLineWidth(lw);
    }
    
    /**
     * Set by the constructor; applyLanguage reuses it as the file that the core reads asset
     * dictionaries from.
     */
    private String packagePath = null;
    /**
     * Holds the constructor's boolPprsmdt flag.
     */
    private boolean usePprsmAsset = false;
    /**
     * The word-break set last chosen by applyLanguage, which is null for Chinese and Korean.
     */
    private char[] wordBreakChars = null;
  
}
