/*
 * Feeds an expandable list with one fixed group whose children are the available dictionaries. The
 * dictionary list is read once when the adapter is built. Each child row shows a product's name,
 * its icon and a highlight when it is the application's current product. Row views are reused when
 * the list passes one in, so each bind sets the title and the background again.
 */
package com.torvibex.dictionary;

import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Product;
import com.evrivo.core.remote.DictionarySelector;

import java.util.List;

final class DrawerListAdapter extends BaseExpandableListAdapter {
    final StartTranslateActivity activity;
    /**
     * Read once at construction, so later changes to the set of available dictionaries are not
     * seen by this adapter.
     */
    private List items = DictionarySelector.getAvailableDictionaries();
    private LayoutInflater inflater;
    private Resources resources;

    DrawerListAdapter(StartTranslateActivity startTranslateActivity) {
        this.activity = startTranslateActivity;
        this.inflater = this.activity.getLayoutInflater();
        this.resources = this.activity.getResources();
    }

    /**
     * The group index is ignored because there is only one group, and the child index maps
     * straight to a list position.
     */
    public final Object getChild(int i, int j) {
        return this.items.get(j);
    }

    public final long getChildId(int i, int j) {
        return (long) j;
    }

    /**
     * Html.fromHtml turns each break tag used as the name separator into a line break, so a name
     * made of several parts shows one part per line.
     */
    public final View getChildView(int i, int index, boolean bl, View view, ViewGroup viewGroup) {
        View view2 = view;
        if (view2 == null) {
            view2 = this.inflater.inflate(R.layout.mdrawer_list_item_product, viewGroup, false);
        }
        Product itr = (Product) this.items.get(index);
        String str = itr.getNameWithSeparator("<br/>");
        Spanned label = Html.fromHtml(str);
        ((TextView) view2.findViewById(R.id.drawer_child_item_title)).setText(label);

        int resourceId = itr.getIconId(this.activity.getResources(), this.activity.getPackageName());

        // A zero id means no icon was found, so the image is left as it is.
        if ((resourceId!=0)) {
            ((ImageView) view2.findViewById(R.id.drawer_child_item_icon)).setImageResource(resourceId);
        }
        resourceId = R.color.drawer_item_child_background;
        // The product is compared with equals against the current product, so only the matching
        // row gets the selection background and every other row gets the default child colour.
        if (itr.equals(LaunchApplication.getProduct())) {
            resourceId = R.color.drawer_list_item_sel_bg;
        }
        view2.setBackgroundColor(this.resources.getColor(resourceId));
        return view2;
    }

    public final int getChildrenCount(int i) {
        return this.items.size();
    }

    public final Object getGroup(int i) {
        return null;
    }

    public final int getGroupCount() {
        return 1;
    }

    public final long getGroupId(int i) {
        return 0;
    }

    public final View getGroupView(int i, boolean bl, View view, ViewGroup viewGroup) {
        View view2 = view;
        if (view2 == null) {
            view2 = this.inflater.inflate(R.layout.mdrawer_list_item_group, viewGroup, false);
        }
        ((ImageView) view2.findViewById(R.id.drawer_group_item_icon)).setImageResource(R.drawable.drawer_my_dictionaries);
        ((TextView) view2.findViewById(R.id.drawer_group_item_title)).setText(R.string.drawer_my_dictionaries);
        // The group row always hides its arrow.
        view2.findViewById(R.id.arrow).setVisibility(View.GONE);
        view2.setBackgroundColor(this.resources.getColor(R.color.drawer_list_bg));
        return view2;
    }

    /**
     * Ids are child positions, and they stay stable only because the list read at construction
     * never changes inside this adapter.
     */
    public final boolean hasStableIds() {
        return true;
    }

    public final boolean isChildSelectable(int i, int j) {
        return true;
    }
}
