/*
 * Starts langTypeActivity when the first option row is tapped, passing id 0 and the first option's
 * text under SAVE_LANG_TYPE_NAME.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Intent;
import android.view.View;

final class LangTypeClickListener 
implements View.OnClickListener
{

	private CBLangViewHandler handler;
	
	LangTypeClickListener(CBLangViewHandler pHandler) 
	{
		handler = pHandler;
	}
	
	@Override
	public final void onClick(View v) 
	{
		Intent intent = new Intent();
        intent.setClass(handler.context, handler.langTypeActivity);
        // The first and third rows both send id 0. They differ in the target class and in the
        // extra key that carries the name.
        intent.putExtra("SAVE_LANGUAGE_ID", 0);
        intent.putExtra("SAVE_LANG_TYPE_NAME", 
        		handler.context.getResources().getString(handler.firstOptionRes));
        handler.context.startActivity(intent);
	}	
	
} // end of class LangTypeClickListener
