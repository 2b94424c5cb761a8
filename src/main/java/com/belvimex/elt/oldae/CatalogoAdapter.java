/*
 * Turns the catalog's product list into rows of three kinds: ordinary products, a "not found"
 * header and a "results for <language>" header, where both headers are SimpleProduct entries in
 * the same list. The view type picks the layout, decides whether the row is clickable and which
 * fields are bound. Product rows read the owning fragment's action mode and selection to decide
 * which rows are shown as activated.
 */
package com.belvimex.elt.oldae;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of the catalog: products, and the headers of the language filter ("results for", "not found").
 */
final class CatalogoAdapter extends ArrayAdapter<Product> {
    /**
     * The owning fragment, read for its action mode and selected products while binding.
     */
    final CatalogoFragment fragment;

    CatalogoAdapter(CatalogoFragment fragment, Context context, ArrayList<Product> products) {
        super(context, 0, products);
        this.fragment = fragment;
    }

    @Override
    public final int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, so the list only
        // recycles a view into a row of the same layout.
        return 3;
    }

    @Override
    public final int getItemViewType(int position) {
        Product product = getItem(position);
        // Gives 0 for a real product, 1 for the SimpleProduct with id "lang_not_found" and 2 for
        // any other SimpleProduct.
        return !(product instanceof SimpleProduct) ? 0 : "lang_not_found".equals(product.productId) ? 1 : 2;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Header rows are not clickable.
        return getItemViewType(position) == 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Product product = getItem(position);
        Context context = getContext();
        switch (getItemViewType(position)) {
            case 1:
                // The not-found header has no data to bind, so a recycled view is returned as it
                // is.
                return convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.mcatalog_item_lang_not_found, parent, false);
            case 2: {
                View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.mcatalog_item_lang_found_for, parent, false);
                // The header names languageFrom, or languageTo when languageFrom is null.
                String language = product.languageFrom != null ? product.languageFrom : product.languageTo;
                ((TextView) view.findViewById(R.id.title)).setText(context.getString(R.string.lang_results,
                        context.getString(AppHelper.getLangStringId(context.getResources(), language))));
                return view;
            }
            default: {
                View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.mcatalog_item, parent, false);
                ((ImageView) view.findViewById(R.id.icon)).setImageResource(product.getIconId(context.getResources(), context.getPackageName()));
                ((TextView) view.findViewById(R.id.name)).setText(Html.fromHtml(product.getNameWithSeparator(" ")));
                // In action mode a row is activated when it is in the selection; outside it, a row
                // is activated only on tablets and only for fragment.selectedProduct.
                view.setActivated(fragment.actionMode != null ? fragment.selectedProducts.contains(product)
                        : LayoutHelper.getTablet() && product.equals(fragment.selectedProduct));
                return view;
            }
        }
    }
}
