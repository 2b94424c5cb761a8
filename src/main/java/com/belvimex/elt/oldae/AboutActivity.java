/*
 * Shows the about screen inside the shared drawer layout, and acts in one of two ways set by the
 * launch mode configured for the INFO_SOFTWARE screen. As a child activity, the drawer is locked
 * closed and the action bar's home button finishes the activity. Otherwise the normal navigation
 * drawer is set up. Spacer weights are applied at creation and again on each configuration change,
 * so the centered margins follow rotation.
 */
package com.belvimex.elt.oldae;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.ActivityLaunchMode;
import com.evrivo.brand.DictionaryProfile;

public class AboutActivity extends MainNavDrawerActivity implements DrawerActivity
{
	/**
	 * The profile is read on every call, so onCreate and onOptionsItemSelected always see the same
	 * mode.
	 */
	private static boolean isChildActivity()
	{
		return  ActivityLaunchMode.AS_CHILD_ACTIVITY == DictionaryProfile.getInstance().getLaunchMode(InfoType.INFO_SOFTWARE);
	}

	@Override
	public final InfoType getCurrentScreen() {
		return InfoType.INFO_SOFTWARE;
	}

	@Override
	public final void setSelectedItem(DrawerItem info) {
		// The subtitle is cleared so that one left by another drawer screen does not stay under
		// the about title.
		getSupportActionBar().setTitle(info.title);
		getSupportActionBar().setSubtitle(null);
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup stops once the activity has finished as expired, because everything below needs a
		// live activity.
		if (AppHelper.finishIfExpired(this))
			return;
		LayoutInflater inflater = getLayoutInflater();
		View root;
		root = inflater.inflate(R.layout.mdrawer_layout, null);
		// The about content goes straight into the drawer's content_frame, so root must be the
		// DrawerLayout; the cast in child mode depends on this.
		inflater.inflate(R.layout.mabout_activity, (ViewGroup) root.findViewById(R.id.content_frame), true);
		setContentView(root);
        LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
		LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);

		if( isChildActivity() )
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			// With suggestions enabled the profile styles the whole action bar; otherwise only the
			// product icon is set.
			if (DictionaryProfile.getInstance().isSuggestionsEnabled())
			{
				DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
			} else {
				getSupportActionBar().setIcon(LaunchApplication.getProduct().getIconId(getResources(), getPackageName()));
			}
			DrawerLayout layout = (DrawerLayout) root;
			// The drawer is locked closed because child mode never calls initDrawer, so a swipe
			// must not open an uninitialised drawer.
			layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else {
			initDrawer(root);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		// Home acts as back only in child mode; in drawer mode it is passed to the base class.
		if (isChildActivity() && item.getItemId() == android.R.id.home)
		{
			finish();
			res = true;
		} else {
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}
}
