/*
 * Receives the message that LettersTouchListener posts after a letter is picked, and for code 1111
 * starts targetClass with the handler's selected id and symbol. It runs on the Looper the Handler
 * was created with, after the touch callback has returned.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class LettersMessageHandler extends Handler
{
	private CBLettersViewHandler   handler;	
	
	LettersMessageHandler( CBLettersViewHandler pHandler ) 
	{
		handler = pHandler;
	}
	
	@Override
	public final void handleMessage(Message msg) 
	{
		switch(msg.what) 
        {
            case 1111:	
            	Intent intent = new Intent();
                intent.setClass(handler.context, handler.targetClass);
                intent.putExtra("SAVE_LANGUAGE_ID", handler.selectedId);
                // selectedSymbol is a char, so this stores a char extra that the receiving
                // activity must read as a char.
                intent.putExtra("SAVE_SYMB_ID", handler.selectedSymbol);             
                handler.context.startActivity(intent);
            	break;
            default:
            	break;
        }
        // Other message codes fall through without action.
        super.handleMessage(msg);
    }
}
