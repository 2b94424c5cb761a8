/*
 * Shows the stored variants of one symbol as a grid of VariantTrajectoryView cells and writes
 * their usage values back to native code. createView sizes the cells from displayMetrics and
 * stacks a title above the grid. buildGrid loads the symbol's trajectories through
 * NativeFunctionsHolder, lays them out row by row, and keeps each row's View[] in rows.
 * replaceGrid swaps in a grid for another symbol inside the same container. stop sends the usage
 * of the non-empty cells, in row-major order, to SetVariantsUsage for the last symbol and charset.
 */
package com.cyrilor.PenRSettingsViews;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyrilor.PenNative.NativeFunctionsHolder;
import com.cyrilor.PenNative.VariantTrajectoriesContainer;
import com.cyrilor.PenNative.VariantTrajectory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Show selected symbol variants and allow to set new order
 */
public class CBVariantsViewHandler 
{
	/**
	 * stop cancels this timer when it is set, and only then dismisses a showing dialog.
	 */
	Timer timer;
	public int titleRes;	
	public int firstRes;
    public int secondRes;
    public int thirdRes;
    public int fourthRes;
    public int extraRes;
    public int cancelRes = android.R.string.cancel;
    
	/**
	 * Must be set before createView, which reads its width and height.
	 */
	public DisplayMetrics displayMetrics;

	private int cellPadding = 10;
	private int rowCount = 0;						
	private int columnCount = 4; 	
	private int rowHeight = 120;
	private int cellWidth = 40;
	/**
	 * Recomputed in createView as two thirds of the shorter screen side. For example, 720x1280
	 * gives 720*2/3 = 480.
	 */
	int dialogHeight = cellWidth;
	                
    /**
     * Each entry is a View[] of length columnCount holding one table row's cells, read back by
     * stop.
     */
    private List rows;
    private View gridView = null; 
    private LinearLayout container =null;
    
    /**
     * Last selected trajectory params 
     */
    private int selectedCharset = -1;  
    /**
     * Together with selectedCharset, this names the symbol whose usage stop writes. Both are set
     * by buildGrid.
     */
    private char selectedSymbol = 0;
    
    /** Position in variants grid */
    int selectedRow = -1;
    int selectedCol = -1;
    Context context = null;
    
    Object lock = new Object();
    
    AlertDialog dialog = null; 
    VariantTrajectoryView selectedCell = null;
    
    /** Selected symbol's trajectories */ 
    private VariantTrajectoriesContainer trajectoryContainer =
    	new VariantTrajectoriesContainer();
    Handler messageHandler = new VariantsHandler(this);                    
    
    /**
     * Created once on the first buildGrid and reused by later grids.
     */
    Paint strokePaint;
    public CBVariantsViewHandler(Context ctx)
    {
    	context = ctx;
    }
    
    /**
     * Create grid with all variants (key -> image)
     * @param symbol Symbol code
     * @param charset Charset code
     * @return ScrollView widget
     */
    private View buildGrid(int charset, char symbol) 
    {
        selectedSymbol = symbol;
        selectedCharset = charset;
        
        if ( strokePaint == null ) 
        {
	        strokePaint = new Paint(); 
	        strokePaint.setAntiAlias(true); 
	        strokePaint.setDither(true);
	        strokePaint.setColor(Color.BLUE); 
	        strokePaint.setStyle(Paint.Style.STROKE);
	        strokePaint.setStrokeJoin(Paint.Join.ROUND); 
	        strokePaint.setStrokeCap(Paint.Cap.ROUND); 
	        strokePaint.setStrokeWidth(6);        
        }
        
        // A fresh container on each build drops the previous symbol's trajectories before native
        // code fills the new one.
        trajectoryContainer = new VariantTrajectoriesContainer();
        
		NativeFunctionsHolder.GetVariantsTrajectories( trajectoryContainer, symbol, charset );
        int vCount = trajectoryContainer.vtrs.length;
        
        ScrollView scrollView = new ScrollView(context);
        
        TableLayout cells = new TableLayout(context);
        cells.setPadding( cellPadding, 5, cellPadding, 5);
        
        rowCount = (int)(vCount / columnCount);
        // Ceiling division. For example, 7 variants in 4 columns gives 1 row, and 4 < 7 raises it
        // to 2 rows, with one hidden cell in the last row.
        if ( rowCount * columnCount < vCount) rowCount ++;
        
        rows = new ArrayList(rowCount);               
        
        for (int i=0;i<rowCount;i++) 
        {
            TableRow row = new TableRow(context);
            TableLayout.LayoutParams l = new TableLayout.LayoutParams();
            l.weight = 1;
            row.setLayoutParams(l);            
            row.setMinimumHeight( rowHeight );
            
            View[] views = new View[columnCount];
            rows.add(views);
            
            for (int j=0;j < columnCount; j++) 
            {
                TableRow.LayoutParams params = new TableRow.LayoutParams();
                                
                VariantTrajectoryView view = null;
                
                int index = (i*columnCount) + j;
                                
                if (index < vCount) 
                {
                /** Create a cell for an existing variant; empty cells stay hidden */                	
                	                	
                	VariantTrajectory vtr = trajectoryContainer.vtrs[index]; 
                	view = new VariantTrajectoryView(
                    		this, context, vtr, i, j, true );
                	
                } 
                else
                {
                	// A cell with a null trajectory is a hidden placeholder that keeps every row
                	// columnCount cells wide, so stop can index every position.
                	view = new VariantTrajectoryView(this, context, null, i, j, true);
                	view.setVisibility(View.INVISIBLE);
                }
                
                views[j] = view;
                
                params.weight = 1;
                params.width = TableRow.LayoutParams.FILL_PARENT;
                params.height = TableRow.LayoutParams.FILL_PARENT;                
            	view.setLayoutParams(params);
            	              
            	view.setMinimumWidth( cellWidth );
                                
                row.addView(view);
            }
                                
            cells.addView(row);
        }
        
        cells.setId(android.R.id.widget_frame);
        
        scrollView.addView(cells);
        
        return scrollView;
    }

    /**
     * Create view (create grid)
     * @param charset Charset code
     * @param symbol Symbol code
     * @return LinearLayout widget
     */
    public final View createView(int charset, char symbol)
    {
    	                
        // The same sizing as the letters grid gives square cells. For example, width 720 in
        // portrait gives (720 - 10 - 10) / 4 = 175 pixels.
        if ( displayMetrics.widthPixels <= displayMetrics.heightPixels ) 
        {
            columnCount = 4;
            cellWidth = (displayMetrics.widthPixels -
                    5 - 5 - (((columnCount+1)<<1)) ) /columnCount;
            rowHeight = cellWidth;
            dialogHeight = (displayMetrics.widthPixels * 2 / 3);
        } 
        else 
        {
             columnCount=6;
             cellWidth = (displayMetrics.widthPixels - 
                     5 - 5 - (((columnCount+1)<<1)) ) /columnCount;;
             rowHeight = cellWidth;
             dialogHeight =(displayMetrics.heightPixels * 2 / 3);
        }
        
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        
        TextView tv = new TextView(context);
        tv.setTextSize(18);
        tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        tv.setText(titleRes);
        container.addView(tv);
        
	    // buildGrid also records the symbol and charset that stop will write for.
	    gridView = buildGrid(charset, symbol);
	    container.addView(gridView);    
        
        return container;
    }

    /**
     * Write current variants order
     */
    public final void stop() 
    {
        if (timer != null) 
        {
            timer.cancel();
            if ((dialog != null) && 
            	(dialog.isShowing())) 
            {
            	dialog.dismiss();
            	dialog = null;
            } 
        }
        
        // Clears the grid position before the usage is saved.
        selectedRow = -1;
        selectedCol = -1;
        
        /** Collect trajectories */
        if ( rows != null )
        {	            
        	// Two passes in the same row-major order. The first counts cells with a non-zero
        	// symbol to size the array, and the second fills it. For example, cells a, b, c, d, e
        	// followed by three empty cells give 5 bytes.
        	int itemCount = 0;
            for (int i=0;i<rowCount;i++) 
            {
                for (int j=0;j<columnCount;j++) 
                {
                	VariantTrajectoryView view = (VariantTrajectoryView)(((View[])rows.get(i))[j]);
                    char cc = view.symbol;
                    if (cc != 0) itemCount++;
                }
            }
            
            byte[] usage = new byte[itemCount];		
            
            int itemNumber = 0;
            for (int i=0;(i<rowCount) && 
            	(itemNumber < itemCount); i++) 
            {
                for (int j=0;(j<columnCount) && 
                	(itemNumber  < itemCount); j++) 
                {
                    VariantTrajectoryView view =
                    	(VariantTrajectoryView)(((View[])rows.get(i))[j]);
                    char cc = view.symbol;
                    // The (byte) cast keeps only the low 8 bits of each usage value.
                    if (cc != 0) usage[itemNumber++] = (byte)view.usage;
                }
            }
                        
            // The native write targets the symbol and charset from the most recent buildGrid.
            NativeFunctionsHolder.SetVariantsUsage(usage, selectedSymbol, selectedCharset);            
        }
    }
    

    /**
     * Replace grid
     * @param charset Charset code
     * @param symbol Symbol code
     * @return LinearLayout widget
     */
    public final View replaceGrid(int charset, char symbol)
    {
    	// Requires createView to have run so that container and gridView exist. The new grid is
    	// appended after the title.
    	container.removeView(gridView);
	    gridView = buildGrid(charset, symbol);
	    container.addView(gridView);  
	    selectedSymbol = symbol;
        selectedCharset = charset;
		return container;
    }
}
