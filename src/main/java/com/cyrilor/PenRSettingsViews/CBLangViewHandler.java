/*
 * Builds a scrollable settings screen: a bold title, two or three large tappable option rows and a
 * restore button, stacked in one vertical LinearLayout inside a ScrollView. Callers set the public
 * resource ids, activity classes, flags and textColor before calling createView, because the views
 * read them while they are built. The click listeners hold this handler and read its fields again
 * at click time. Each option row starts an activity, and the button opens a confirmation dialog.
 * setBackgroundColor paints the stored contentView, so it works only after createView.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class CBLangViewHandler {
	
	public int titleRes;
	public int firstOptionRes;
	public int secondOptionRes;
	public int thirdOptionRes;
	public int dialogTitleRes;
	/**
	 * Default to the platform OK and Cancel string ids. RestoreDialogLauncher reads them when it
	 * builds the confirmation dialog.
	 */
	public int positiveButtonRes = android.R.string.ok;
	public int negativeButtonRes = android.R.string.cancel;
	public int dialogIconRes;
	public int buttonRes;
	public int itemRes;
	public Class langTypeActivity = null;
	public Class langNameActivity = null;
	public boolean showThirdOption = true;
	/**
	 * Read by LangModeClickListener at click time to choose which activity the second row opens.
	 */
	public boolean langModeFlag = false;
	public int textColor = Color.WHITE;
	/**
	 * Package-private so the listener classes in this package can build intents and start
	 * activities from it.
	 */
	Context context = null;
	/**
	 * Stays null until createView assigns the inner LinearLayout.
	 */
	private View contentView;
	
	public CBLangViewHandler(Context ctx) 
	{
		new ArrayList<>();
		context = ctx;
	}
	
	public final void setBackgroundColor(int color) 
	{
		// Precondition: createView must have run, or contentView is null and this throws
		// NullPointerException.
		contentView.setBackgroundColor(color);
	}
	
	public final View createView() 
	{
		ScrollView scrollView = new ScrollView(context);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setPadding(15, 5, 10, 5);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		//----Settings_Title---
		TextView textView = new TextView(context);
		// titleRes and the option ids must be valid string resource ids, because setText(int)
		// throws Resources.NotFoundException for an unknown id.
		textView.setText(titleRes);
		textView.setTextSize(18);
		textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		textView.setGravity(android.view.Gravity.LEFT);
		textView.setLayoutParams(params);
		linearLayout.addView(textView);

		
		//---Language type---
		TextView textView1 = new TextView(context);
		textView1.setText(firstOptionRes);
		textView1.setTextSize(24);
		// Only the option rows take textColor; the title keeps the default text color.
		textView1.setTextColor(textColor);
		textView1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		textView1.setGravity(android.view.Gravity.LEFT);
		textView1.setLayoutParams(params);
		textView1.setPadding(20, 5, 5, 5);
		textView1.setOnClickListener(new LangTypeClickListener(this));;
		linearLayout.addView(textView1);
		
		TextView textView2 = new TextView(context);
		textView2.setText(secondOptionRes);
		textView2.setTextSize(24);
		textView2.setTextColor(textColor);
		textView2.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		textView2.setGravity(android.view.Gravity.LEFT);
		textView2.setLayoutParams(params);
		textView2.setPadding(20, 5, 5, 5);
		textView2.setOnClickListener(new LangModeClickListener(this));
		linearLayout.addView(textView2);
		
		// When false, only two option rows are built, and thirdOptionRes is never read here.
		if ( showThirdOption ) 
		{
			TextView textView3 = new TextView(context);
			textView3.setText(thirdOptionRes);
			textView3.setTextSize(24);
			textView3.setTextColor(textColor);
			textView3.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			textView3.setGravity(android.view.Gravity.LEFT);
			textView3.setLayoutParams(params);
			textView3.setPadding(20, 5, 5, 5);
			textView3.setOnClickListener( new LangNameClickListener(this));
			linearLayout.addView( textView3 );
		}
		
		
		//---Set default for language---
		Button button = new Button(context);
		button.setText(buttonRes);
		button.setOnClickListener( new RestoreDialogLauncher(this) );
		linearLayout.addView( button );
		
		// The inner layout gets the platform widget_frame id. The ScrollView returned to the
		// caller wraps it.
		linearLayout.setId(android.R.id.widget_frame);	
		contentView = linearLayout;
		final LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Fills the ScrollView in both directions. The rows themselves only wrap their content in
		// height.
		contentView.setLayoutParams(parameters);
		
		scrollView.addView(contentView);
		return scrollView;
	}
} // end of class CBLangViewHandler
