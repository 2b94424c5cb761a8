/*
 * Builds the list of navigation drawer entries for a catalog that must hold exactly one product.
 * Which entries appear depends on the product's dictionary type, its download state and whether
 * the catalog has a URL. Entries that need dictionary content (favorites, history and the software
 * info child) appear only when the state is ASSETS or DOWNLOADED. The parent NavigationDrawer
 * calls the overridden hooks, and refreshing is handed to GroupExpansion.
 */
package com.evrivo.brand.drawer;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.belvimex.elt.oldae.Catalog;
import com.belvimex.elt.oldae.DictType;
import com.belvimex.elt.oldae.DictionaryDownloadManager;
import com.belvimex.elt.oldae.DrawerItem;
import com.belvimex.elt.oldae.DownloadState;
import com.belvimex.elt.oldae.GroupExpansion;
import com.belvimex.elt.oldae.InfoType;
import com.belvimex.elt.oldae.NavigationDrawer;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.R;
import com.evrivo.brand.DictionaryProfile;

import java.util.ArrayList;
import java.util.List;

public final class DrawerMenu extends NavigationDrawer {
    public DrawerMenu(ActionBarActivity parentActivity, View drawerContainer) {
        super(parentActivity, drawerContainer);
    }

    @Override
    protected final ArrayList buildItems() {
        // Top-level items are appended in a fixed sequence, and each group's children are attached
        // through chained addChild calls.
        ArrayList<DrawerItem> result = new ArrayList();

        Resources res = activity.getResources();
        String packageName = activity.getPackageName();
        List<Product> products = Catalog.getInstance().getProducts();

        // Zero products or more than one both end the build with IllegalStateException, so the
        // get(0) below always has exactly one product to read.
        if (1 != products.size()) {
            throw new IllegalStateException("OLDAE must contains only one product");
        }

        Product product = products.get(0);

        // The product name is split with an HTML line break and rendered through Html.fromHtml,
        // and the Product itself is kept as the item's tag.
        result.add(new DrawerItem(InfoType.MY_DICTIONARIES_PRODUCT, product.getIconId(res, packageName), Html.fromHtml(product.getNameWithSeparator("<br/>"))).setTag(product));

        // The manage entry exists only for products whose dictionary type is DICT.
        if (product.getDictionaryType() == DictType.DICT) {
            result.add(new DrawerItem(InfoType.MY_DICTIONARIES_MANAGE, R.drawable.drawer_manage, activity.getString(R.string.manage)));
        }


        // The download state is read once and reused by both checks below, so favorites, history
        // and the software info child appear or vanish together.
        DownloadState dictionaryState = DictionaryDownloadManager.getInstance().getDownloadStatus(product, product.getDictionaryType());
        if (dictionaryState == DownloadState.ASSETS || dictionaryState == DownloadState.DOWNLOADED) {
            result.add(new DrawerItem(InfoType.FAVORITES, R.drawable.drawer_favourites, activity.getString(R.string.shdd_menu_favorites)));
            result.add(new DrawerItem(InfoType.HISTORY, R.drawable.drawer_history, activity.getString(R.string.shdd_history)));
        }


        DrawerItem infoItem = new DrawerItem(InfoType.INFO, R.drawable.drawer_info, activity.getString(R.string.drawer_info));
        if (dictionaryState == DownloadState.ASSETS || dictionaryState == DownloadState.DOWNLOADED) {
            infoItem.addChild(new DrawerItem(InfoType.INFO_SOFTWARE, null, DictionaryProfile.getInstance().getSoftwareInfoTitle((Context) activity)));
        }

        infoItem
                .addChild(new DrawerItem(InfoType.INFO_HELP, null, activity.getString(R.string.help)))
                .addChild(new DrawerItem(InfoType.INFO_ACKNOWLEDGEMENTS, null, activity.getString(R.string.drawer_acknowledgements)))
                .addChild(new DrawerItem(InfoType.INFO_RATE_APP, null, activity.getString(R.string.rate_this_app)));
        // The brand link is offered only when the catalog URL is neither null nor empty, as tested
        // by TextUtils.isEmpty.
        if (!TextUtils.isEmpty(Catalog.getInstance().getUrl())) {
            infoItem.addChild(new DrawerItem(InfoType.INFO_ADDITIONAL_BRAND_WEB, null, activity.getString(R.string.more_from_brand, Catalog.getInstance().getBrand())));
        }
        result.add(infoItem);

        result.add(new DrawerItem(InfoType.INFO_NEWS, R.drawable.drawer_news_icon, activity.getString(R.string.news_title)));

        result.add(new DrawerItem(InfoType.SETTINGS, R.drawable.drawer_settings, activity.getString(R.string.drawer_settings))
                .addChild(new DrawerItem(InfoType.SETTINGS_APPEARANCE, null, activity.getString(R.string.drawer_appearance)))
                .addChild(new DrawerItem(InfoType.SETTINGS_NEWS, null, activity.getString(R.string.drawer_settings_news))));

        return result;
    }

    @Override
    protected final void expandSelected() {
        super.expandSelected();
    }

    @Override
    protected final void refreshItems() {
        // Selection refresh is delegated entirely to GroupExpansion with this drawer, and
        // super.refreshItems is not called.
        GroupExpansion.updateSelection(this);
    }
}
