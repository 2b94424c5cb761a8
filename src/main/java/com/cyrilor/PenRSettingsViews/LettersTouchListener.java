/*
 * Finds the touched cell in the letters table by scanning every cell in handler.cellRows against
 * computed bounds. On ACTION_UP inside a cell with a non-zero letter, it records the row, column,
 * index and letter in the handler and posts message 1111. All other cases reset the cell
 * backgrounds to white, and every path returns true, so the table consumes all touches.
 */
package com.cyrilor.PenRSettingsViews;

import android.graphics.Color;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

final class LettersTouchListener implements View.OnTouchListener 
{
	private CBLettersViewHandler   handler;	
	
	LettersTouchListener( CBLettersViewHandler pHandler ) 
	{
		handler = pHandler;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) 
	{    		
		float x = event.getX();            
		float y = event.getY();
		LetterCell letterCell;
		
		// rowCount, columnCount and cellRows must all come from the same createGrid call, with
		// every row holding columnCount LetterCells.
		for (int i=0;i<handler.rowCount;i++)
		{
			View[] row = (View[])handler.cellRows.get(i);
		    for (int j=0;j<handler.columnCount;j++)	{
		    	letterCell = (LetterCell)row[j];
		        // The lower bound is exclusive and the upper bound inclusive. For example, with
		        // top 0, height 175 and gridVSpacing 2, row 1 covers y in (179, 354]; with left
		        // 175 and gridHSpacing 10, x falls in (185, 360].
		        if ( ((letterCell.getTop() + letterCell.getHeight()*i+handler.gridVSpacing*(i+1)) < y) && 
		        	 (((letterCell.getTop()) + letterCell.getHeight()*i+handler.gridVSpacing*(i+1) + letterCell.getHeight()) >= y) && 
		             ((letterCell.getLeft() + handler.gridHSpacing) < x) && 
		             (((letterCell.getLeft()) + handler.gridHSpacing + letterCell.getWidth()) >= x) )
		        {                                 
		        	if (event.getAction() == MotionEvent.ACTION_UP ) 
		            {
		            	letterCell.setBackgroundColor(Color.WHITE);
		            	// A hit on a cell whose letter is 0 selects nothing and continues the
		            	// scan.
		            	if (letterCell.letter != 0) 
		            	{	                    	
		            		handler.selectedRow = i;
		            		handler.selectedCol = j;
		            		// Overwrites the charset code stored by createFilteredView with the
		            		// cell's index.
		            		handler.selectedId = letterCell.index;                            		                            		
		            		handler.selectedSymbol = letterCell.letter;
		                            
		            		// Posting a message delays the activity start until after this touch
		            		// callback returns.
		            		Message msg = new Message();
		            		msg.what = 1111;                            		
		            		handler.messageHandler.sendMessage(msg);
                        
		            		v.invalidate();
		            		// Returns at the first selected cell, so later cells keep their
		            		// current background.
		            		return true;
		            	} 
		            }
		            else
		            {
		            	letterCell.setBackgroundColor(Color.WHITE);
		            }
		        }			                    
			    else
			    {
			        letterCell.setBackgroundColor(Color.WHITE);
			    }                    
		    }
		}                
		v.invalidate();
		return true;
    } 
}
