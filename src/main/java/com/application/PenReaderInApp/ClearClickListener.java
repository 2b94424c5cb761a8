/*
 * On click, calls the view's clearView and then hides selfView. INVISIBLE rather than GONE keeps
 * the space it takes in the layout.
 */
package com.application.PenReaderInApp;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
		
		private PenReaderView penReaderView;
		
		ClearClickListener(PenReaderView penReaderView) {
			this.penReaderView = penReaderView;
		}
		
		@Override
		public final void onClick(View view) {
			this.penReaderView.clearView();
			penReaderView.selfView.setVisibility(View.INVISIBLE);
		}
	}
