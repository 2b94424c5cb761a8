package com.belvimex.elt.oldae;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;

/**
 * Helps with the application layout.
 */
public final class LayoutHelper {

	/** <code>true</code> if the device is a tablet */
	private static boolean tablet;

	/**
	 * Gets the value of the tablet flag.
	 *
	 * @return <code>true</code> if the device is a tablet
	 */
	public static boolean getTablet() {
		return tablet;
	}

	/**
	 * Sets the value of the tablet flag.
	 *
	 * @param context the context
	 */
	public static void configure(Context context) {
		// Must run before applySpacers, since tablet stays false until it is set here.
		tablet = context.getResources().getBoolean(R.bool.isTablet);
		DictionaryProfile.getInstance().onAttached(context.getApplicationContext());
	}

	/**
	 * Applies the two spacers, defining their weight.
	 *
	 * @param layout the linear layout that has the spacers.
	 */
	public static void applySpacers(LinearLayout layout) {
		// testing for a tablet or landscape
		final boolean landscape;
		// Tablets always get the landscape spacing, whatever their orientation.
		if (tablet || layout.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
		}
		else {
			landscape = false;
		}

		View spacer1 = null;
		// Only a child tagged "spacer" at either end is reused, so repeated calls do not keep
		// adding spacers.
		if ("spacer".equals(layout.getChildAt(0).getTag())) {
			spacer1 = layout.getChildAt(0);
		}
		View spacer2 = null;
		if ("spacer".equals(layout.getChildAt(layout.getChildCount() - 1).getTag())) {
			spacer2 = layout.getChildAt(layout.getChildCount() - 1);
		}

		if (spacer1 == null) {
			spacer1 = new View(layout.getContext());
			// Zero width with a weight lets the spacer take only its share of the free space;
			// weight 0 collapses it.
			spacer1.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT));
			spacer1.setTag("spacer");
			layout.addView(spacer1, 0);
		}

		if (spacer2 == null) {
			spacer2 = new View(layout.getContext());
			spacer2.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT));
			spacer2.setTag("spacer");
			// Appended after spacer1 was inserted, so this index is past all content.
			layout.addView(spacer2, layout.getChildCount());
		}

		((LayoutParams)spacer1.getLayoutParams()).weight = landscape ? .1f : 0f;
		((LayoutParams)spacer2.getLayoutParams()).weight = landscape ? .05f : 0f;
		// Changing the weight on the existing LayoutParams does not trigger a layout by itself.
		layout.requestLayout();
	}

	/**
	 * Apply the dictionary font.
	 *
	 * @param view the view to apply the font
	 */
	public static void applyFont(TextView view) {
		final Typeface typeface = view.getTypeface();
		// A view without a typeface is treated as normal style.
		final int style = typeface != null ? typeface.getStyle() : Typeface.NORMAL;
		// The style is passed again so the view can fake bold or italic if the returned typeface
		// lacks it.
		view.setTypeface(AppUtils.getTypeface(LaunchApplication.getInstance().getApplicationContext(), style == Typeface.BOLD || style == Typeface.BOLD_ITALIC, style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC), style);
	}

	/***
	 * Applies the weights to the spacers of an activity, defined at @dimen resources.
	 * @param activity the activity to apply the spacers
	 * @param dimenLayout @dimen resource to be used as the weight
	 */
	public static void applySpacerWeights(Activity activity, int dimenLayout) {
		final View spacer1 = activity.findViewById(R.id.spacer1);
		// Layouts without spacer1 are left alone; when it exists, spacer2 and both separators must
		// exist too.
		if (spacer1 != null) {
			final TypedValue tv = new TypedValue();
			// The resource must hold a float value, e.g. 0.1, for getFloat to read it.
			activity.getResources().getValue(dimenLayout, tv, true);
			final float weight = tv.getFloat();
			final View spacer2 = activity.findViewById(R.id.spacer2);

			((LinearLayout.LayoutParams)spacer1.getLayoutParams()).weight = weight;
			// Separators show only for a positive weight.
			activity.findViewById(R.id.spacer1_sep).setVisibility(weight > 0 ? View.VISIBLE: View.GONE);
			((LinearLayout.LayoutParams)spacer2.getLayoutParams()).weight = weight;
			activity.findViewById(R.id.spacer2_sep).setVisibility(weight > 0 ? View.VISIBLE: View.GONE);
			spacer2.getParent().requestLayout();
		}
	}

}
