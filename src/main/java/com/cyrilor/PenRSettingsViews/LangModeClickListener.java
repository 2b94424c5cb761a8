/*
 * Handles a tap on the second option row of CBLangViewHandler and starts one of two activities
 * depending on langModeFlag. Both branches pass the second option's text, but under different
 * extra keys and with different ids.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Intent;
import android.view.View;

final class LangModeClickListener 
implements View.OnClickListener
{
	
	private CBLangViewHandler handler;
	
	LangModeClickListener(CBLangViewHandler pHandler) 
	{
		handler = pHandler;		
	}
	
	@Override
	public final void onClick(View v) 
	{
		// When set, this opens langNameActivity with id 2 and SAVE_LANGUAGE_NAME. Otherwise it
		// opens langTypeActivity with id 1 and SAVE_LANG_TYPE_NAME.
		if (handler.langModeFlag) 
		{			
			Intent intent = new Intent();
            intent.setClass(handler.context, handler.langNameActivity);
            intent.putExtra("SAVE_LANGUAGE_ID", 2);
            intent.putExtra("SAVE_LANGUAGE_NAME", 
            		handler.context.getResources().getString(handler.secondOptionRes));
            handler.context.startActivity(intent);
        } 
        else 
        {
            Intent intent = new Intent();
            intent.setClass(handler.context, handler.langTypeActivity);
            intent.putExtra("SAVE_LANGUAGE_ID", 1);
            intent.putExtra("SAVE_LANG_TYPE_NAME", 
            		handler.context.getResources().getString(handler.secondOptionRes));
                    	                
            handler.context.startActivity(intent);
        }
	}
	
} // end of class LangModeClickListener
