/*
 * Handles messages for the pen reader view on the handler's thread. Code 1111 reports a translate
 * direction change, 2222 hides the external edit text's cursor and 2223 shows it. The cursor steps
 * are skipped when that field is null.
 */
package com.application.PenReaderInApp;

import android.os.Handler;
import android.os.Message;

final class PenReaderHandler extends Handler {
	private PenReaderView penReaderView;

	PenReaderHandler(PenReaderView penReaderView) {
		this.penReaderView = penReaderView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1111:
			this.penReaderView.informTranslateDirectionChanged();
			break;
		
		case 2222:
			if (this.penReaderView.externalEditText != null) {
				this.penReaderView.externalEditText.setCursorVisible(false);
			}
			
			break;
			
		case 2223:
			if (this.penReaderView.externalEditText != null) {
				this.penReaderView.externalEditText.setCursorVisible(true);
			}
			
			break;
			
		default: 
			break;
		}
		// Every message, including unknown codes, is then passed on to the base Handler.
		super.handleMessage(msg);
	}


}
