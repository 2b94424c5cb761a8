/*
 * Starts langNameActivity when the third option row is tapped, passing id 0 and the third option's
 * text under SAVE_LANGUAGE_NAME.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Intent;
import android.view.View;

final class LangNameClickListener 
implements View.OnClickListener
{
	
	private CBLangViewHandler handler;
	
	LangNameClickListener(CBLangViewHandler pHandler) 
	{
		handler = pHandler;
	}

	@Override
	public final void onClick(View v) 
	{
		Intent intent = new Intent();
        intent.setClass(handler.context, handler.langNameActivity);
        intent.putExtra("SAVE_LANGUAGE_ID", 0);
        // The text is resolved from thirdOptionRes at click time, not when the row was built.
        intent.putExtra("SAVE_LANGUAGE_NAME", 
        		handler.context.getResources().getString(handler.thirdOptionRes));
        handler.context.startActivity(intent);
	}
	
} // end of class LangNameClickListener
