/*
 * Shows the letters of a charset fetched from native code and lets the user pick one.
 * createCharsetView builds the root layout. For charsets 1 and 41 it shows a list of names looked
 * up by character code. For other charsets it shows a title, a search field and a letters view
 * filtered by query. createGrid returns a plain ListView when LanguageParametersBase.isCjkLanguage
 * accepts the charset code. Otherwise it returns a TableLayout of LetterCell views, whose rows are
 * kept in cellRows for LettersTouchListener's hit testing. A hit stores the selection fields and
 * posts message 1111, which starts targetClass. createFilteredView replaces only gridView inside
 * rootLayout, so createCharsetView must run first.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyrilor.PenNative.LanguageParametersBase;
import com.cyrilor.PenNative.NativeFunctionsHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CBLettersViewHandler 
{
	private boolean simpleListMode = true;
	int gridVSpacing = 2;
	int gridHSpacing = 10;
	public int titleRes;	
	public DisplayMetrics metrics;
	
	/**
	 * Set by createGrid. LettersTouchListener loops over exactly this many entries of cellRows.
	 */
	int rowCount = 0;		/** Row count */
	/**
	 * createCharsetView resets this to 4 in portrait and 6 in landscape before any grid is built.
	 */
	int columnCount = 4; 	/** Fill first by column: rows = size/(column count) */

	/**
	 * Both cell sizes are overwritten in createCharsetView from the screen width, which makes the
	 * cells square.
	 */
	private int cellHeight = 120;	/** Cell height in pixels */
	private int cellWidth = 40;	/** Cell width in pixels */
	/**
	 * Each entry is a View[] of length columnCount holding the LetterCell views of one table row,
	 * in column order.
	 */
	List cellRows;
	Context context = null;
	LinearLayout rootLayout = null;	/** Root layout */
	View gridView = null;
	/** Child grid of cells with a letter in each */
	public Typeface typeface;
	
	public int firstRes;
    public int secondRes;
    
    int gridSize = 4;
	/**
	 * Sized from the count that native code returns, then filled by a second native call.
	 */
	char charset[] = null;
	int charCount = 0;
    
    /** Activity on letter click */
    public Class targetClass;
    
    /** Pressed key params */
    int selectedId = -1;
    /**
     * Written by LettersTouchListener on a hit and read by LettersMessageHandler when it builds
     * the intent.
     */
    char selectedSymbol = 0;
    /**
     * Filter text. An empty string means every letter of the charset is shown.
     */
    String query = "";
    
    /* Pressed NxM grid position */
    int selectedRow = 0;
    int selectedCol = 0;  
    
    
    /**
     * A Handler made with the no-argument constructor binds to the Looper of the creating thread,
     * so this object must be constructed on such a thread.
     */
    Handler messageHandler = new LettersMessageHandler(this);
    
    public CBLettersViewHandler(Context _c)
    {
    	new CBLettersKeyListener(this);
    	context = _c;
    }
    
    private View.OnTouchListener touchListener = new LettersTouchListener(this);
    
    /**
     * Create display of cells with letters
     * @param size Charset code
     * @param chs Array of letters codes
     * @param charCount2 Array length
     * @return View
     */    
    final View createGrid(int size, char[] chs, int charCount2) 
    {
    	
    
    	gridSize = size;
    	// The charset code is narrowed to char for the CJK test. A true result selects the plain
    	// list instead of the table.
    	simpleListMode = LanguageParametersBase.isCjkLanguage((char)gridSize);
        
    	if (!simpleListMode) {
    		
    		/**Initialize view first: scroll view, and then a table */
    		ScrollView sv = new ScrollView(context);
    		TableLayout cells = new TableLayout(context);
    		cells.setPadding( gridHSpacing, 5, gridHSpacing, 5 );
        
    		/** Fill table by letters as rows */
    		rowCount = charCount2 / columnCount;
    		// Ceiling division. For example, 10 letters in 4 columns gives 10/4 = 2 rows, and 2*4
    		// = 8 < 10 raises it to 3, so the last row has 2 letters.
    		if (rowCount * columnCount < charCount2) rowCount ++;
        
    		cellRows = new ArrayList(rowCount);
    		for (int i=0;i<rowCount;i++) 
    		{
            

    			TableRow cellRow = new TableRow(context);
    			TableLayout.LayoutParams l = new TableLayout.LayoutParams();  
    			l.weight = 0;
    			cellRow.setLayoutParams(l);
    			cellRow.setMinimumHeight(cellHeight);
            
    			View[] cells2 = new View[columnCount];
            
    			cellRows.add(cells2);
            
			
    			for (int j = 0; j < columnCount; j++) 
    			{
    				TableRow.LayoutParams params = new TableRow.LayoutParams();
                                
    				LetterCell view;
                    
    				int index = (i * columnCount) + j;
                                
    				if (index < charCount2 ) 
    				{
    					String letter = String.valueOf(chs[index]);
                        
    					view = new LetterCell(this, context, letter.charAt(0), size, true);
                        
    					view.setText(letter);
    				} 
    				else 
    				{
    					// Invisible placeholders fill the last row, so every entry of cellRows
    					// holds columnCount LetterCells, as LettersTouchListener expects.
    					view = new LetterCell(this, context);
    					view.setText("");
    					view.setVisibility(View.INVISIBLE);
    				}
                        
    				cells2[j] = view;
    				params.weight = 0;
    				params.width = TableRow.LayoutParams.FILL_PARENT;
    				params.height = TableRow.LayoutParams.FILL_PARENT;
    				view.setLayoutParams(params);
                        
    				view.setGravity(Gravity.CENTER);
    				view.setBackgroundColor(Color.WHITE);
    				view.setMinimumWidth( cellWidth );
                        
    				cellRow.addView(view);
    			}
                                
    			cells.addView(cellRow);
    		}
    		// One listener covers the whole table and finds the touched cell by coordinates,
    		// instead of one listener per cell.
    		cells.setOnTouchListener(touchListener);
            
    		sv.addView(cells);
    		
    		return sv;
    	} 
    	else 
    	{	
    		
    		// Each row is a map whose "NAME" value is shown in the platform text1 view.
    		ArrayList items1 = new ArrayList();
    		
    		SimpleAdapter adapter1 = new 
        		SimpleAdapter(context, items1,
        				android.R.layout.simple_list_item_1,
        				new String[] {"NAME" },
                		new int[] {android.R.id.text1 });
    		
    				
    		ListView grid = new ListView(context);
    			    		
    		for (int i = 0; i < charCount2; i++) 
    		{
    			HashMap hm = new HashMap();
    			hm.put("NAME", "" + chs[i]);
    			items1.add(hm);
    		}
    		adapter1.notifyDataSetChanged();
    		// The listener gets the same array that fills the list, so a row position indexes chs
    		// directly.
    		grid.setOnItemClickListener(new LetterPickListener(this, chs, size));
    		grid.setAdapter(adapter1);
    		    		
    		
    		return grid;
    	}
    }

    public final View createCharsetView(int selectedCharset)
    {
    	rootLayout = new LinearLayout(context);
    	rootLayout.setOrientation(LinearLayout.VERTICAL);
               
        // Two-step native call: with a null buffer it returns the letter count, and the second
        // call fills charset and returns the count written.
        charCount = NativeFunctionsHolder.crGetCharset(1, selectedCharset, null);
        charset = new char[charCount];
        charCount = NativeFunctionsHolder.crGetCharset(1, selectedCharset, charset);     

        // Charsets 1 and 41 get a list of symbol names instead of the search field and letter
        // grid.
        if ((selectedCharset == 1)||
        	(selectedCharset == 41))
        {
        	// lines and origin are parallel arrays: origin[k] is a character code and lines[k] is
        	// its display name. lines must be at least as long as origin.
        	String[] lines= context.getResources().getStringArray(0);
        	int[] origin= context.getResources().getIntArray(0);
        	int lcend= origin.length;
        	
        	ArrayList items3 = new ArrayList();
        	
        	SimpleAdapter adapter3 = 
        		new SimpleAdapter(context, items3, 
        				android.R.layout.simple_list_item_1,
	            		new String[] {	"NAME" }, 
	            		new int[] {android.R.id.text1 });
        	
            /** Set up accurate symbol */
	        ListView grid = new ListView(context); 		
	        char[] chs = new char[charCount];	
			
			for (int j = 0; j < charCount; j++) 
			{
				boolean found = false;
				HashMap hm = new HashMap();
				String symbName="";
				
				int ln=0;
				
				// Linear search in which the first matching origin entry wins. Its name is shown
				// and its code is stored in chs.
				while (ln<lcend) {
					if (origin[ln]==charset[j])
					{
						symbName = lines[ln];  
						found=true;
						chs[j]=(char)origin[ln];
						break;
					} 
					ln++;			
				}
				
				// A letter with no name entry is shown as the character itself.
				if (!found){
					symbName = String.valueOf(charset[j]);
					chs[j] = charset[j];
				}
				
				hm.put("NAME", symbName);
				items3.add(hm);   
			}
			adapter3.notifyDataSetChanged();
			grid.setOnItemClickListener(new LetterSelectListener(this, chs, selectedCharset));
			grid.setAdapter(adapter3);
			rootLayout.addView(grid);
        }
        else
        {
			// Portrait or square screens get 4 columns; landscape gets 6.
			if ( (metrics.widthPixels <= metrics.heightPixels) )
			{
				columnCount = 4;
				// Subtracts 10 pixels and 2*(columnCount+1) of spacing, then divides evenly. For
				// example, width 720 gives (720 - 10 - 10) / 4 = 175, and landscape 1280 gives
				// (1280 - 10 - 14) / 6 = 209 after integer division.
				cellWidth = (metrics.widthPixels -
						5 - 5 - (((columnCount+1)<<1)) ) /columnCount;
				cellHeight = cellWidth;
			}
			else
			{
				columnCount=6;
				cellWidth = (metrics.widthPixels-
						5 - 5 - (((columnCount+1)<<1)) ) /columnCount;
				cellHeight = cellWidth; 			
			}
						
			TextView tv = new TextView(context);
	        tv.setTextSize(18);
	        tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	        tv.setText(titleRes);
	        rootLayout.addView(tv);
	    	
	    	LetterSearchField searchField = new LetterSearchField(this, context); 
	    	searchField.setId(11);
	    	searchField.setText(query);	    	    	
	    	searchField.setTypeface(typeface);
	    	rootLayout.addView(searchField);
	        
	    	// The grid is built only the first time. Later calls reuse the existing gridView, and
	    	// createFilteredView replaces it.
	    	if (gridView == null) 
	    	{
	    		/** Main symbols are shown when no letters filter specified */
	    		if (query.length() > 0) 	
	    		{
	    			// At most 256 matches are kept, and the scan stops once the buffer is full.
	    			char[] chs = new char[256];
	    			int charsUsed = 0;
	    			for (int i = 0; i < charCount; i++) 
	    			{					
	    				// A letter matches when its lowercase form occurs anywhere in query, which
	    				// is not lowercased itself. For example, query "ab" over A, B, C keeps A
	    				// and B, while "AB" matches nothing.
	    				String s = ("" + charset[i]).toLowerCase();
	    				String cmp = query;
	    				if (cmp.contains(s)) 
	    				{
	    					chs[charsUsed++] = charset[i];
	    					if (charsUsed >= chs.length) break;
	    				}
	    			}
				
	    			// If nothing matched, the whole charset is shown rather than an empty grid.
	    			if (charsUsed > 0) 
	    			{
	    				/** Symbols produced by typing */
	    				gridView = createGrid(selectedCharset, chs, charsUsed);
	    			} 
	    			else 
	    			{
	    				/** No match: show all symbols */
	    				gridView = createGrid(selectedCharset, charset, charCount);
	    			}

	    		} 
	    		else 
	    		{
	    			/** Otherwise for empty query count all symbols and create white table */
	    			gridView = createGrid(selectedCharset, charset, charCount);
	    		}
		
	    	}
	    	rootLayout.addView(gridView);
        }
        return rootLayout;
    }
    
    /**
     *  Show grid with filtered query
     *  @param filterCharset Charset
     *  @param q Query
     */
    public final View createFilteredView(int filterCharset, String q)
    {
    	// Stores the charset code. LettersTouchListener later overwrites it with the touched
    	// cell's index.
    	selectedId = filterCharset;
    	query = q;
               
        charCount = NativeFunctionsHolder.crGetCharset(1, filterCharset, null);
        charset = new char[charCount];
        charCount = NativeFunctionsHolder.crGetCharset(1, filterCharset, charset);
        // The named-list charsets have no filter, so the existing rootLayout is returned
        // unchanged.
        if ((filterCharset == 1)||
        	(filterCharset == 41))
        {
        	return rootLayout;
        }
        else 
        {
        	View view;
			if (query.length() > 0) 
			{
				char[] chs = new char[256];
				int charsUsed = 0;
				for (int i = 0; i < charCount; i++) 
				{					
					String s = ("" + charset[i]).toLowerCase();
					String cmp = query;
					if (cmp.contains(s)) 
					{
						chs[charsUsed++] = charset[i];
						if (charsUsed >= chs.length) break;
					}
				}
				
				if (charsUsed > 0) 
				{
					/** Symbols produced by typing */
					view = createGrid(filterCharset, chs, charsUsed);
				} 
				else 
				{
					/** No match: show all symbols */
					view = createGrid(filterCharset, charset, charCount);
				}

			} 
			else 
			{
				/** Otherwise for empty query count all symbols and create white table */
				view = createGrid(filterCharset, charset, charCount);
			}
        	// Requires rootLayout and gridView from createCharsetView. The old grid is detached
        	// before the new one takes its place at the end of the layout.
        	rootLayout.removeView(gridView);
        	gridView = view;
        	rootLayout.addView(gridView);
        }
        return rootLayout;
    }
        
    /**
     * Recent filter
     * @return Query string
     */
    public final String getQuery() {
    	return query;
    }
} // end of CBLettersViewHandler
