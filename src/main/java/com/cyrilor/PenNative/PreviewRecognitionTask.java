/*
 * Runs one preview recognition pass on a thread that PreviewRecognizeHolder.addStroke starts. It
 * copies the holder's strokes into the native layout, adds and recognizes them in pane 1, reads
 * corrections, draws the preview and clears that pane. The whole pass holds recognitionLock, so
 * passes run one at a time. A pass returns early if mainRecognitionRunning is set or no strokes
 * are held.
 */
package com.cyrilor.PenNative;

import android.util.Log;

final class PreviewRecognitionTask implements Runnable {
    private PreviewRecognizeHolder holder;
	
    PreviewRecognitionTask(PreviewRecognizeHolder holder) {
    	this.holder = holder;
    }

	public final void run()
    {
		Log.i("PenReader","start preview calculations runnable, awaiting");
		synchronized (holder.recognitionLock)
		{
			if (holder.mainRecognitionRunning)
			{
				Log.i("PenReader","drop preview recognition, main recognition works already");
				return;
			}
			Log.i("PenReader","start preview recognition");
			
	        long[][] instr_i = null;
	        int stroke_nu_i = 0;
			// The copy is taken under strokesLock so the list can't change while it is read; the
			// native calls then work only on this snapshot.
			synchronized (holder.strokesLock) {
				int strokesize = holder.strokes.size(); 
				if (strokesize == 0) {
					return;
				}
				instr_i = new long[strokesize][];
				
				for (int scount=0;scount < strokesize;scount++) {
						int pointsize = holder.strokes.get(scount).size(); 
						// A stroke becomes x0,y0,x1,y1,... followed by two times, so 3 points give
						// 3*2+2 = 8 longs.
						instr_i[scount] =  new long[pointsize*2+2];
						stroke_nu_i  = strokesize;

						for (int pcount = 0;pcount < pointsize;pcount++) {
							instr_i[scount][pcount*2] = (long) holder.strokes.get(scount).get(pcount).x;
							instr_i[scount][pcount*2+1] = (long) holder.strokes.get(scount).get(pcount).y;
						}
						// Each stroke must hold at least one point, since the times of its first
						// and last points are read.
						instr_i[scount][pointsize*2] = (long) holder.strokes.get(scount).get(0).time;
						instr_i[scount][pointsize*2+1] = (long) holder.strokes.get(scount).get(pointsize-1).time;
				} // strokes for	
			} // strokes sync

			// ADD stroke
			int result = NativeFunctionsHolder.crAddStroke(instr_i,stroke_nu_i,holder.inputView.getScreenWidth(),holder.inputView.getScreenHeight(), holder.parameters.pane_content,(short) 1);
			Log.i("PenReader", "add stroke result = "+result);

			// recognition
	        char[] text_co = new char[256];
			int ret = NativeFunctionsHolder.crRecognize( text_co,  holder.inputView.getMegaGraphResult(),  holder.inputView.recognizeFlag,  
					 holder.inputView.getPrefixListManager(),  holder.inputView.getPositionsResults(),  holder.parameters ,(short) 1);
			Log.i("PenReader", "recognize result = "+ret);
		
			// Corrections are refilled under strokesLock because drawPreview reads them under the
			// same lock; clearing baselines_undefined undoes the true value that addStroke set.
			synchronized (holder.strokesLock)
			{
				holder.corrections.baselines_undefined = false;
				Log.i("PenReader", "get corrections result = "+
						NativeFunctionsHolder.GetPreviewStrokesParameters(holder.corrections, (short) 1));
			}

			holder.previewView.drawPreview(stroke_nu_i);
			// Clearing pane 1 after drawing lets the next pass start from only the strokes it
			// adds.
			NativeFunctionsHolder.crClearPane((short) 1);
			Log.i("PenReader","end preview recognition, draw strokes "+stroke_nu_i+" corrections = "+holder.corrections.addx.length);
		}
    }	
}
