/*
 * Shows a dialog with one checkbox for the news devel flag, stored in the private TEST_MODE_PREFS
 * file under KEY_NEWS_DEVEL. showDialog must run first, because it inflates the view and sets
 * develCheckBox, which the Save button reads through saveSettings. Reset clears the whole
 * preference file and Cancel only dismisses.
 */
package com.torvibex.dictionary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.belvimex.elt.oldae.R;
import com.torvibex.component.news.AdsManager;

public final class TestModeDialog
{

	Context context;

	CheckBox develCheckBox;

	private View dialogView;

	public TestModeDialog (Context context)
	{
		super();

		this.context = context;
	}

	/**
	 * Stores the checkbox with commit, which writes synchronously; turning the flag on also wipes
	 * the stored push registration id through AdsManager.
	 */
	static void saveSettings (TestModeDialog owner)
	{
		owner.context.getSharedPreferences("TEST_MODE_PREFS", Context.MODE_PRIVATE).edit()
		        .putBoolean("KEY_NEWS_DEVEL", owner.develCheckBox.isChecked()).commit();

		if (owner.develCheckBox.isChecked())
		{
			AdsManager.getInstance(LaunchApplication.getInstance()).wipePushRegisterId();
		}
	}

	/**
	 * Removes every key in the file, so the checkbox reads its default of false the next time
	 * showDialog runs.
	 */
	static void resetSettings (TestModeDialog owner)
	{
		owner.context.getSharedPreferences("TEST_MODE_PREFS", Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * Back presses and outside touches cannot close the dialog, leaving its three buttons to close
	 * it.
	 */
	public final void showDialog ()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(context)
		        .setCancelable(false)
		        .setTitle("Test mode parameters")
		        .setNeutralButton("Reset", new ResetClickListener(TestModeDialog.this))
		        .setPositiveButton("Save", new SaveClickListener(TestModeDialog.this))
		        .setNegativeButton("Cancel", new DismissClickListener(TestModeDialog.this));

		dialogView = LayoutInflater.from(context).inflate(R.layout.testmode_dialog, null);

		develCheckBox = (CheckBox) TestModeDialog.this.dialogView.findViewById(R.id.news_devel);

		final SharedPreferences prefs = context.getSharedPreferences("TEST_MODE_PREFS", Context.MODE_PRIVATE);

		develCheckBox.setChecked(prefs.getBoolean("KEY_NEWS_DEVEL", false));

		final AlertDialog dialog = builder.setView(dialogView).create();

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}
