/*
 * Interface for word lookups, touch forwarding, language and settings callbacks; the WORD_HAS_*
 * shorts are status values, with 255 set apart from the 0 to 2 answers.
 */
package com.cyrilor.PenNative;

import android.view.MotionEvent;

public interface IPenreaderInput
{
  short WORD_HAS_NO_CONTINUATION = 0;
  short WORD_HAS_CONTINUATION_AND_SO_ON = 1;
  short WORD_HAS_CONTINUATION_BUT_LAST = 2;
  short WORD_HAS_CONTINUATION_UNKNOWN_YET = 255;

  String getLanguageIsoCode();
  void dispatchTouchEvent(MotionEvent event);
  int hasWordsStartingWith(String str, boolean is_word_with_dash);
  int hasWord(String word);
  void informPenReaderTranslateDirectionChanged();
  void informListBegsEnd();
  void callPenReaderSettings();
  PenReaderDictData getPenReaderDictData();

}
