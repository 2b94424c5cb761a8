/*
 * Builds a ListView with one row per key string and gives LanguageItemClickListener the values and
 * keys arrays to act on taps.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CBSelectLangViewHandler 
{
	/**
	 * Kept across calls, so a second createListView call appends its rows after those from earlier
	 * calls.
	 */
	private ArrayList items = new ArrayList();
	public Class targetClass = null;
	
	Context context = null;
	
	public CBSelectLangViewHandler(Context ctx) {
		context = ctx;
	}
	
	public final View createListView(String[] keys, String[] values, boolean showKeys) 
	{
		ListView list = new ListView(context);
		
		SimpleAdapter adapter = new
    		SimpleAdapter( context, items, android.R.layout.simple_list_item_1,
    				new String[] { "key" },
    				new int[] { android.R.id.text1 }
			);

		// Rows follow the order of keys, so a row position is also an index into keys.
		for (int j = 0, jcend = keys.length; j < jcend; j++) 
		{
			HashMap hm = new HashMap();
			hm.put("key", keys[j]);
			items.add(hm);
		}
		list.setOnItemClickListener(new LanguageItemClickListener(this, values, keys));
		list.setAdapter(adapter);
		return list;
	}
}
