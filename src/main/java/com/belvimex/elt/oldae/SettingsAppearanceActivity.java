/*
 * Shows the appearance settings screen inside the navigation drawer layout, and offers static
 * helpers that signal list text size and article font size changes. Changes are signalled through
 * ContentResolver notifications on two content URIs built from the package name: settings code
 * calls the notify methods, and other screens register ContentObservers to react. The profile's
 * launch mode decides whether the screen acts as a child activity with an Up arrow and a locked
 * drawer, or as a normal drawer screen.
 */
package com.belvimex.elt.oldae;

import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.ActivityLaunchMode;
import com.evrivo.brand.DictionaryProfile;

public class SettingsAppearanceActivity extends MainNavDrawerActivity implements DrawerActivity {
    /**
     * notifyForDescendants is false, so the observer fires only for this exact URI.
     */
    public static void registerListTextSizeObserver(ContentObserver observer) {
        LaunchApplication.getInstance().getContentResolver().registerContentObserver(listTextSizeUri, false, observer);
    }

    static void notifyListTextSizeChanged() {
        LaunchApplication.getInstance().getContentResolver().notifyChange(listTextSizeUri, null);
    }

    public static void unregisterListTextSizeObserver(ContentObserver observer) {
        // Unregistering does not depend on the URI, so this and the article font variant do the
        // same thing.
        LaunchApplication.getInstance().getContentResolver().unregisterContentObserver(observer);
    }
    static void notifyArticleFontSizeChanged() {
        LaunchApplication.getInstance().getContentResolver().notifyChange(articleFontSizeUri, null);
    }

    public static void registerArticleFontSizeObserver(ContentObserver observer) {
        LaunchApplication.getInstance().getContentResolver().registerContentObserver(articleFontSizeUri, false, observer);
    }

    public static void unregisterArticleFontSizeObserver(ContentObserver observer) {
        LaunchApplication.getInstance().getContentResolver().unregisterContentObserver(observer);
    }

    private static boolean isAsChildActivity() {
        // Child mode holds when the profile's launch mode for this screen is AS_CHILD_ACTIVITY.
        return ActivityLaunchMode.AS_CHILD_ACTIVITY == DictionaryProfile.getInstance().getLaunchMode(InfoType.SETTINGS_APPEARANCE);
    }

    @Override
    public final InfoType getCurrentScreen() {
        return InfoType.SETTINGS_APPEARANCE;
    }

    /**
     * Built once at class load from the application's package name, so the LaunchApplication
     * instance must exist by then; the URIs serve only as notification keys.
     */
    private final static Uri listTextSizeUri = Uri.parse("content://" + LaunchApplication.getInstance().getPackageName() + "/settings/list_text_size");
    private final static Uri articleFontSizeUri = Uri.parse("content://" + LaunchApplication.getInstance().getPackageName() + "/settings/article_font_size");


    @Override
    public final void setSelectedItem(DrawerItem item) {
        // The action bar title is the parent item's title and the subtitle is the chosen item's.
        this.getSupportActionBar().setTitle(item.parent.title);
        this.getSupportActionBar().setSubtitle(item.title);
    }


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AppHelper.finishIfExpired(this)) {
			return;
		}

		final View view = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
		// The settings content goes into the drawer's content_frame, so the drawer layout is the
		// activity's root view.
		getLayoutInflater().inflate(R.layout.msettings_appearance_activity, (ViewGroup)view.findViewById(R.id.content_frame), true);
		setContentView(view);
		LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
        LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
        
		// In child mode the Up arrow replaces the drawer, and the drawer is locked closed; the
		// cast needs mdrawer_layout's root to be a DrawerLayout.
		if (isAsChildActivity()) { // make thiz as a child/back android home activity
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);

			// With suggestions enabled the profile styles the action bar; otherwise the launched
			// product's icon is used.
			if (DictionaryProfile.getInstance().isSuggestionsEnabled()) {
				DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
			} else {				
				getSupportActionBar().setIcon(LaunchApplication.getProduct().getIconId(getResources(), getPackageName()));
			}
			((DrawerLayout) view).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else {
			initDrawer(view);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Up is handled here only in child mode, where it finishes the screen; in drawer mode the
        // item goes to the superclass.
        if (isAsChildActivity() && item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
		return result;
	}
}
