package com.cyrilor.PenNative;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows a scaled preview of pending handwritten strokes. addStroke appends a stroke and starts a
 * PreviewRecognitionTask thread, which gets per-stroke corrections from the native core. The inner
 * PreviewView draws the corrected strokes into an offscreen bitmap, which onDraw copies to the
 * screen. strokes, corrections and the bitmap are shared by the UI and recognition threads under
 * strokesLock, while recognitionLock keeps passes from running at once. drawPreviewAndWait draws,
 * sleeps delayMs, then drops the strokes it showed. setEnabled(true) must come first; while
 * disabled, addStroke ignores strokes and drawPreviewAndWait discards them.
 */
public class PreviewRecognizeHolder{
	
	/**
	 * View that displays the preview bitmap; it is created disabled and reaches all shared state
	 * through holder.
	 */
	public class PreviewView extends View{
		private Bitmap  bitmap = null;
        Canvas      canvas = null;
        Paint       paint;
        boolean 	initialized = false; 
        PreviewRecognizeHolder holder =null;
        		
		public PreviewView(Context context) {
            super(context);
            holder = PreviewRecognizeHolder.this;
            this.setEnabled(false);
		}
        
		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Setup runs once on the first draw: paint, pixel paddings and margin, and the bitmap
			// if the view has a size. drawPreview draws nothing until then.
			if (!initialized)
			{
				paint = new Paint();
				paint.setAntiAlias(true);
				paint.setDither(true);
				paint.setColor(holder.strokeColor);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeCap(Paint.Cap.ROUND);
				paint.setStrokeWidth(holder.strokeWidth);
				DisplayMetrics dm = getResources().getDisplayMetrics();
				float scaleX = dm.density;
				// Density outside 0.75..1.5 falls back to 1, so the 3 dp top padding stays 3 px at
				// density 2.0 but becomes 4.5 px at 1.5.
				if( scaleX < (float)0.75f || scaleX > (float)1.5 )
					scaleX = (float)1.0f;
				holder.paddingTop = holder.paddingTopDp * scaleX;
				holder.paddingBottom = holder.paddingBottomDp * scaleX;
				holder.margin = holder.marginDp * scaleX;

				synchronized(holder.strokesLock)
				{
					if (this.getWidth() > 0 && this.getHeight() > 0)
					{
						bitmap = Bitmap.createBitmap(this.getWidth(),this.getHeight(),Bitmap.Config.ARGB_8888);
						this.canvas = new Canvas(bitmap);
					}
				}
				initialized = true;
			}
			
			// BG COLOR
			canvas.drawColor(0xFFFFFF);
			// STROKE width
			paint.setColor(holder.strokeColor);
			paint.setStrokeWidth(holder.strokeWidth);
			synchronized(holder.strokesLock)
			{
				// The copy is taken under strokesLock so a frame that drawPreview is still drawing
				// on the recognition thread is not shown half done.
				canvas.drawBitmap(bitmap, 0,0, paint);
			}
			// needsRedraw is set after the final empty redraw in clearStrokes and
			// drawPreviewAndWait, so onPreviewFinished fires once, on the next frame.
			if (holder.needsRedraw)
			{
				holder.needsRedraw = false;
				holder.inputView.onPreviewFinished();
			}
		}

		
		@Override
		public void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// A bitmap of the new size replaces the old one, keeping the old content at the top
			// left when the old size was valid; a zero size keeps the current bitmap.
			if (w > 0 && h > 0)
			{
				synchronized (holder.strokesLock) {
		            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    	        Canvas c = new Canvas(b);
	        	    if (bitmap != null && oldw > 0 && oldh > 0)
	            		c.drawBitmap(bitmap, 0,0,paint);
					bitmap = b;
					canvas = c;
	            } 
			}
		}

		// draws the corrected strokes into the offscreen bitmap
	    void drawPreview(int strokesNumber)
	    {
	    	if (!initialized)
	    		return;
	    	holder.baselineOffset = holder.inputView.getBaselineOffset();
			synchronized (holder.strokesLock) {
		    	canvas.drawColor(0,android.graphics.PorterDuff.Mode.CLEAR);
				
				paint.setColor(holder.strokeColor);
		
				Path lpath = new Path();
				// A negative or too-large count becomes the stroke count, which is then capped by
				// the length of the corrections arrays, or set to 0 if they don't exist; with 4
				// strokes, -1 requested and 3 corrections, 3 strokes are drawn.
				if (holder.strokes.size() < strokesNumber || strokesNumber < 0)
					strokesNumber = holder.strokes.size();
				if (holder.corrections.addx == null)
					strokesNumber = 0;
				else if ( holder.corrections.addx.length < strokesNumber)

					strokesNumber = holder.corrections.addx.length;

				int height = this.getHeight();
				int width = this.getWidth();
				if (height <= (holder.paddingTop+holder.paddingBottom) || width <= 0)
					return;
				float minx,maxx,miny,maxy;
				minx=maxx=miny=maxy=0.0f;
				minx=miny=1000000.0f;
		
				float[] dys = new float[strokesNumber];
				float dy_min=0.0f;
				float dy_max=0.0f;
		
				// First pass: applies each stroke's shift and slant correction to find the overall
				// bounding box. dx_min, the stroke's leftmost shifted x, is the pivot the slant is
				// undone about, and it is kept in dys for the second pass.
				for (int j=0;j<strokesNumber;j++)
				{
					int nh = holder.strokes.get(j).size();
					// cos для корректировки заваливания на угол tg(x_corr)
					int x_corr = holder.corrections.addx[j];
					int y_corr = holder.corrections.addy[j];
					float tg = holder.corrections.tg[j];
					float dx_min=0.0f;
					// A point dx right of the pivot moves right by dx*(1/cos-1) and up by dx*tg;
					// with tg=0.75, cos=0.8, so a point 40 units right moves 10 right and 30 up.
					float cos = (float) (1.0/Math.sqrt(1.0f+tg*tg));
					for (int i=0;i<nh;i++) {
						float dx = (float)(x_corr + holder.strokes.get(j).get(i).x);
						if (i==0 || dx < dx_min)
							dx_min = dx;
					} // for i
					for (int i=0;i<nh;i++) {
						float dx = (float)(x_corr + holder.strokes.get(j).get(i).x - dx_min);
						float x = holder.strokes.get(j).get(i).x + x_corr;
						if (cos > 0) x += dx*(1.0f/cos - 1.0f);
						float y = holder.strokes.get(j).get(i).y + y_corr + (-dx*tg);
					
						if (x<minx) minx = x;
						if (x>maxx) maxx = x;
						if (y<miny) miny = y;
						if (y>maxy) maxy = y;
					} // for i
					// высчитываем baseline для 1го штриха
					if (j==0) {
						dy_min = miny+holder.corrections.blyd;
						dy_max = miny+holder.corrections.blyp;
					}
					dys[j] = dx_min;
			
				} // for j
				// With no baselines known, dy_max takes the top and dy_min the bottom of the box,
				// so the band between them covers all the strokes.
				if (holder.corrections.baselines_undefined)
				{
					dy_max = miny;
					dy_min = maxy;
				}
				float szy = maxy-miny;
				float szx = maxx-minx;
				// With no strokes the minimums stay 1000000 and the maximums 0, so the sizes go
				// negative; a single point gives 0 by 0. Both cases only post a redraw.
				if (szy < 0 || szx < 0) {
					postInvalidate();
					return;
				}
				if (szy == 0 && szx == 0) {
					postInvalidate();
					return;
				}
		
				float mnx = minx;
				float mny = miny;
		
				float availableHeight = height - holder.paddingTop - holder.paddingBottom;
				float dy_up_bl = holder.baselineOffset;
				float height_up_baseline = dy_max-miny;
				float height_down_baseline = maxy-dy_min;
				float height_baseline = dy_min - dy_max;
		
				float max_mod_height = height_up_baseline > height_down_baseline?height_up_baseline:height_down_baseline;
				max_mod_height = max_mod_height > height_baseline?max_mod_height:height_baseline;
				// Scale s makes the tallest of three bands, above the upper baseline, below the
				// lower one, and between them, at most a third of the available height; with 90
				// available and a 60 band, s = 90/180 = 0.5, while a 20 band keeps s = 1.
				float s = (max_mod_height < availableHeight / 3.0f)?1.0f:(availableHeight/(3.0f*max_mod_height));

				// deltay puts dy_min two thirds of the way down the available height below the top
				// padding, so with 90 available it lands 60 px down.
				float deltay = 2.0f*availableHeight/3.0f - (height_baseline+height_up_baseline)*s ;
		
				for (int j=0;j<strokesNumber;j++)
				{
					int x_corr = holder.corrections.addx[j];
					int y_corr = holder.corrections.addy[j];
					float tg = holder.corrections.tg[j];
					float cos = (float) (1.0/Math.sqrt(1.0f+tg*tg));
					Log.i("PenReader", "stroke "+j+" x_corr = "+x_corr+" y_corr = "+y_corr+" tg = "+tg+" cos = "+cos);
					int nh=holder.strokes.get(j).size();
					for (int i=0;i<nh;i++) {
						
						float x = holder.strokes.get(j).get(i).x, y = holder.strokes.get(j).get(i).y;
						float dxxx=0.0f, dyyy=0.0f;
						// Second pass: the same slant correction about the saved pivot dys[j],
						// then mapping to view pixels with scale s, the left margin and deltay.
						if (cos > 0) dxxx = (x_corr + x - dys[j])*(1.0f/cos -1.0f);
						dyyy = - (x_corr + x - dys[j])*tg;
						x = dxxx + (x + x_corr);
						y = y_corr + y + dyyy;
						x=(x - mnx)*s+holder.margin;
						y = (y - mny)*s + holder.paddingTop + deltay;
						
						// shifts x by the baseline offset
						if (holder.useBaselineShift) x+= dy_up_bl;	
						// Each stroke starts with a move and a line to its first point, so a
						// one-point stroke still gives a segment.
						if (i==0)
							lpath.moveTo(x,y);
						lpath.lineTo(x,y);
					} // for i
					canvas.drawPath(lpath, paint);
					// The path is reset after each stroke so that strokes are not joined to one
					// another.
					lpath.reset();
				} // for j
				// postInvalidate is used because drawPreview is also called from the recognition
				// thread.
				postInvalidate();
			} // sync lock
	    }   // drawpreview

	
	}

	// preview state
	private boolean enabled = false;
	// shift preview by the baseline offset
	public boolean useBaselineShift = false;
	
	public int strokeWidth = 1;
	public int strokeColor = 0xff000000;
	
	// Delay for preview recognition in drawPreviewAndWait
	public int delayMs = 300;

	/**
	 * Indexed like strokes; addStroke resizes the arrays and the native core fills them.
	 */
	PreviewCorrections corrections = new PreviewCorrections();
	
	// array of strokes, guarded by strokesLock
	ArrayList<ArrayList<DrawInputViewBase.point>> strokes = new ArrayList<>();
	/**
	 * Guards strokes, corrections and the preview bitmap and canvas across the UI and recognition
	 * threads.
	 */
	Object strokesLock = new Object();
	
	DrawInputViewBase inputView;
	
	/**
	 * Held by PreviewRecognitionTask for a whole pass, so passes run one at a time.
	 */
	Object recognitionLock = new Object();
	float baselineOffset = 0.0f;
	
	float paddingTopDp = 3.0f;
	float paddingBottomDp = 3.0f;
	/**
	 * These hold dp values until the first onDraw converts them to pixels.
	 */
	float paddingTop = paddingTopDp;
	float paddingBottom = paddingBottomDp;
	// left margin
	float marginDp = 10.0f;
	float margin = marginDp;
	
	/**
	 * Filled by inputView.setupRecognizeParameters before each pass, then passed to crAddStroke
	 * and crRecognize.
	 */
	RecognizeParameters parameters = new RecognizeParameters();
		
	PreviewView previewView = null;

	/**
	 * addStroke clears it; when it is true, a preview pass returns without recognizing.
	 */
	public boolean mainRecognitionRunning = false;
	boolean needsRedraw = false;
	
	public PreviewRecognizeHolder(DrawInputViewBase view) {
		inputView = view;
		previewView = new PreviewView(inputView.getContext());
	}

	public final void clearStrokes()
	{
		synchronized (strokesLock) {
			strokes.clear();
		}
		if (enabled)
		{
			// When enabled, an empty preview is drawn and needsRedraw makes the next onDraw call
			// onPreviewFinished.
			previewView.drawPreview(0);
			needsRedraw = true;
		}
	}

	public final void setEnabled(boolean enable)
	{
		if (enable)
		{
			// Enabling initializes the native core with no dictionary names or arrays and zero
			// ids.
			NativeFunctionsHolder.crInit(null,null,0,0,null,null,(short) 1);
		}
		// stopRecognition runs before enabled changes, so disabling still stops native
		// recognition, while enabling from the disabled state skips it.
		stopRecognition();
		enabled = enable;
	}

	public final void stopRecognition()
	{
		if (enabled)
			NativeFunctionsHolder.crStopRecognition((short) 1);
	}

	/**
	 * Blocks the calling thread for delayMs after drawing, then drops the shown strokes;
	 * corrections come from pane 0 here, not from a background pass.
	 */
	public final void drawPreviewAndWait(int strokesNumber)
	{
		if (!enabled)
		{
			synchronized (strokesLock) {
				strokes.clear();
			}
			return;
		}
		synchronized (strokesLock)
		{
			corrections.baselines_undefined = false;
			NativeFunctionsHolder.GetPreviewStrokesParameters(corrections, (short) 0);
		}
		inputView.onPreviewStarted();
		previewView.drawPreview(strokesNumber);
		try {
			Thread.sleep(delayMs);
		} catch (InterruptedException e) {
			Log.d("PR PreviewError","Waiting didnt work!!");
			e.printStackTrace();
		}
		// The first strokesNumber strokes are removed, or all of them if no more are held; with 5
		// strokes and 3 shown, 2 remain.
		if (strokes.size() > strokesNumber)
		{
			synchronized (strokesLock) {
				for (int i=0; i<strokesNumber;i++)
					strokes.remove(0);
			}
		}
		else
		{
			synchronized (strokesLock) {
				strokes.clear();
			}
		}
		previewView.drawPreview(0);
		needsRedraw = true;
	}

	/**
	 * The raw list should hold DrawInputViewBase.point items, because strokes is read as a list of
	 * points.
	 */
	public final void addStroke(ArrayList stroke)
	{
		if (!enabled)
			return;
		{
			synchronized (strokesLock) 
			{
				strokes.add(stroke);
				
			}
			Log.i("PenReader", "Process preview after stroke called");
			if (!enabled) {
				synchronized (strokesLock) {
					strokes.clear();
				}
				return;
			}
			
			mainRecognitionRunning = false;
			inputView.onPreviewStarted();
			{
				synchronized (strokesLock) 
				{
					// Arrays sized to the new stroke count keep drawPreview's indexing in range
					// until the native core refills them.
					corrections.addx = new int[strokes.size()];
					corrections.addy = new int[strokes.size()];
					corrections.tg = new float[strokes.size()];
					corrections.baselines_undefined = true;		
				}
				// Any running native recognition is stopped before the new pass thread starts.
				stopRecognition();
				inputView.setupRecognizeParameters(parameters);
				// recognize in the preview pane and get core corrections in background
				Thread thread = new Thread(new PreviewRecognitionTask(this));				
				thread.start();

				Log.i("PenReader","recognize for preview");
			}
		}
	}

	
}
