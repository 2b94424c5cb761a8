/*
 * A list adapter for the restore-purchases dialog. Each item is a product id, which is looked up
 * in the catalog to show that product's icon and its name rendered from HTML.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

final class PurchaseDialogAdapter extends ArrayAdapter<String> {
	private LayoutInflater inflater;
	final Activity activity;

	PurchaseDialogAdapter(final Context context, final List<String> products, final
	Activity activity) {
		super(context, R.layout.mcatalog_item_in_purchase_dialog, products);
		inflater = activity.getLayoutInflater();
		this.activity = activity;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		// Reuses a recycled row when the list passes one in, and inflates a new row only when
		// convertView is null.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mcatalog_item_in_purchase_dialog, parent, false);
		}

		// The lookup runs on every bind. The name's parts are joined with <br/> and parsed by
		// Html.fromHtml, so each part shows on its own line.
		final Product product = Catalog.getInstance().findProductById(getItem(position));

		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(product
				.getIconId(activity.getResources(), activity.getPackageName()));
		((TextView) convertView.findViewById(R.id.name)).setText(Html.fromHtml(product
				.getNameWithSeparator("<br/>")));

		return convertView;
	}
}
