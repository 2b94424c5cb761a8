/*
 * Owns the app's navigation drawer: it wires an ExpandableListView inside a DrawerLayout to the
 * click, expand and collapse listeners and to DrawerToggle, and builds the groups and children
 * from the catalog, filters, profile and login state. The host must be an ActionBarActivity that
 * also implements DrawerActivity, because selection is pushed to it by a cast. The drawer stays
 * locked closed until the first rebuildDrawer, normally called from registerListeners, which then
 * subscribes to four managers whose callbacks each rebuild the whole list. The listeners and the
 * toggle share the adapter, selectedItem, refreshPending and callback fields kept here.
 */
package com.belvimex.elt.oldae;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.belvimex.elt.oldae.ivs.ActivationListener;
import com.belvimex.elt.oldae.ivs.ActivationManager;
import com.belvimex.elt.oldae.ivs.IvsClientConfig;
import com.torvibex.component.ivs.model.IvsUser;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.DictionaryType;

import java.util.ArrayList;
import java.util.LinkedList;

import static com.belvimex.elt.oldae.InfoType.*;

public class NavigationDrawer implements ItemCallback, ActivationListener, PurchasesSortedCallback, ListCallback {

    /**
     * Shared by all instances and read once when the class loads, from the application instance
     * rather than the activity.
     */
    final static SharedPreferences preferences = PrefKey.getPrefs(LaunchApplication.getInstance(), PrefKey.Drawer);
    public final DrawerLayout drawerLayout;
    public final ActionBarDrawerToggle toggle;
    public final ExpandableListView listView;
    public final ActionBarActivity activity;
    /**
     * Replaced on every rebuildDrawer; listeners reach the current adapter through this field.
     */
    DrawerAdapter adapter;
    /**
     * Compared by identity in DrawerAdapter to highlight a child, and handed to the host activity
     * on rebuild and on action bar reset.
     */
    DrawerItem selectedItem;
    /**
     * Receives true when the drawer opens and false when it closes, except that the close is not
     * reported while the activity is finishing.
     */
    ResultCallback drawerStateListener;
    /**
     * Set by DrawerToggle after a deferred close action has run, and cleared by refresh().
     */
    boolean refreshPending;
    /**
     * Called by DrawerToggle on every drawer state change.
     */
    DoneCallback drawerSlideListener;

    public NavigationDrawer(ActionBarActivity activity, View root) {
        this.activity = activity;
        drawerLayout = (DrawerLayout) root.findViewById(R.id.drawer_layout);
        /* set a custom shadow that overlays the main content when the drawer opens */
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The shadow is drawn for the drawer at the start edge.
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        listView = (ExpandableListView) root.findViewById(R.id.left_drawer);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        //<editor-fold desc="listeners">
        /** set up the drawer's list view with items and click listener */
        listView.setOnGroupClickListener(new DrawerGroupClickListener(this));
        listView.setOnGroupExpandListener(new DrawerGroupExpandListener(this));
        listView.setOnGroupCollapseListener(new DrawerGroupCollapseListener(this));
        listView.setOnChildClickListener(new DrawerChildClickListener(this));
        //</editor-fold>
        toggle = new DrawerToggle(this, activity, drawerLayout, AppHelper.getResourceId(activity, R.drawable.ic_drawer), activity);
        // Without this registration, the open, close and state callbacks in DrawerToggle would
        // never fire.
        drawerLayout.setDrawerListener(toggle);
    }

    //<editor-fold desc="Drawer methods">
    final void resetActionBar() {
        // Drops the logo shown while the drawer was open and hands selectedItem back to the host,
        // which must implement DrawerActivity.
        activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
        ((DrawerActivity) activity).setSelectedItem(selectedItem);
        activity.supportInvalidateOptionsMenu();
    }

    public final void setDrawerStateListener(ResultCallback listener) {
        drawerStateListener = listener;
    }

    public final void setDrawerSlideListener(DoneCallback doneCallback) {
        drawerSlideListener = doneCallback;
    }
    //</editor-fold>

    @Override
    public final void accept(Product product) {
        // Like the other manager callbacks here, ignores its argument and rebuilds the whole
        // drawer.
        rebuildDrawer();
    }

    @Override
    public final void onPurchasesSorted(ArrayList buyed, ArrayList demo) {
        rebuildDrawer();
    }

    @Override
    public final void onListReady(LinkedList brandsList) {
        rebuildDrawer();
    }

    @Override
    public final boolean hasChanged() {
        return false;
    }

    /**
     * Redraws the rows every time, but resets the action bar only once after a deferred close
     * action has set refreshPending.
     */
    public final void refresh() {
        adapter.notifyDataSetInvalidated();
        if (refreshPending) {
            refreshPending = false;
            resetActionBar();
        }
    }

    @Override
    public final void onSerialsUpdated(LinkedList serials) {
        rebuildDrawer();
    }

    /**
     * Builds the drawer once directly, then subscribes to four managers whose callbacks each
     * trigger another rebuild.
     */
    public final void registerListeners() {
        rebuildDrawer();
        ProgressDialogManager.getInstance().addListener(this);
        PurchaseRestoreManager.getInstance().addListener(this);
        PurchaseManager.getInstance().addListener(this);
        ActivationManager.getInstance().addListener(this);
    }

    public final void rebuildDrawer() {
        // Skipped while the activity is finishing, so callbacks that arrive late do not touch its
        // views.
        if (!activity.isFinishing()) {
            drawerLayout.closeDrawer(listView);
            // Releases the closed lock set in the constructor; later rebuilds simply repeat the
            // unlock.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
            activity.getSupportActionBar().setHomeButtonEnabled(true);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ArrayList items = buildItems();
            // Uses a fresh adapter over fresh items each time, and assigns it to the field before
            // expandSelected and refreshItems, which both work through this drawer.
            listView.setAdapter(adapter = new DrawerAdapter(this, items));
            expandSelected();
            // Once expansion and selection are restored, the host is told the current
            // selectedItem.
            refreshItems();
            ((DrawerActivity) activity).setSelectedItem(selectedItem);
        }
    }

    /**
     * Overridable hook that by default reapplies group expansion through GroupExpansion.
     */
    protected void expandSelected() {
        GroupExpansion.restoreExpandedGroups(this);
    }

    protected void refreshItems() {
        GroupExpansion.selectCurrentItem(this);
    }

    /**
     * Builds the top-level groups in display order: my dictionaries, find dictionary, the optional
     * serial and IVS login entries, optional study, settings and info. Group positions in
     * DrawerAdapter follow this order.
     */
    protected ArrayList buildItems() {
        ArrayList itemList = new ArrayList();
        // my dictionaries
        DrawerItem item = new DrawerItem(MY_DICTIONARIES,
                R.drawable.drawer_my_dictionaries,
                activity.getString(R.string.drawer_my_dictionaries));
        // Adds one child per product, tagged with that product; the manage child follows only when
        // there is at least one product.
        LinkedList<Product> purchasedProducts = Catalog.getPurchasableProducts();
        if (!purchasedProducts.isEmpty()) {
            Resources resources = activity.getResources();
            String packageName = activity.getPackageName();
            for (Product product : purchasedProducts) {
                // Names use a <br/> separator rendered through Html.fromHtml, so a product name
                // can span lines.
                item.addChild(new DrawerItem(MY_DICTIONARIES_PRODUCT,
                                Integer.valueOf(product.getIconId(resources, packageName)),
                                Html.fromHtml(product.getNameWithSeparator("<br/>")))
                                .setTag(product));
            }
            item.addChild(new DrawerItem(MY_DICTIONARIES_MANAGE, null, activity.getString(R.string.manage)));
        }
        // With spec active and no products, this group ends up childless, so a tap on it closes
        // the drawer instead of expanding it.
        if (!AppHelper.isSpecActive()) {
            item.addChild(new DrawerItem(MY_DICTIONARIES_RESTORE, null, AppUtils.getRestoreLabel(activity)));
        }
        itemList.add(item);
        // find dictionary
        item = new DrawerItem(FIND_DICTIONARY,
                R.drawable.drawer_find_dictionary,
                activity.getString(R.string.drawer_find_dictionary));
        // Filtering runs before the available filters are read below.
        FilterManager.getInstance().filterDictionaries();
        if (!AppHelper.isSpecActive()) {
            for (FilterType filter : (ArrayList<FilterType>) FilterManager.getInstance().getAvailableFilters()) {
                // The BUYED filter is left out of this group.
                if (filter != FilterType.BUYED) {
                    item.addChild(new DrawerItem(FIND_DICTIONARY_STATE,
                            null,
                            DictionaryProfile.getInstance().getStateName(activity, filter)).setTag(filter));
                }
            }
        } else {
            // With spec active, the group gets a single child for the ALL filter.
            FilterType filter = FilterType.ALL;
            item.addChild(new DrawerItem(FIND_DICTIONARY_STATE,
                    null,
                    DictionaryProfile.getInstance().getStateName(activity, filter)).setTag(filter));
        }
        itemList.add(item);
        // serials
        if (DictionaryProfile.getInstance().isSearchEnabled() && !AppHelper.isSpecActive()) {
            // The serial entry and IVS login appear only when search is enabled and spec is not
            // active.
            item = new DrawerItem(FIND_DICTIONARY_SERIAL, R.drawable.drawer_serial_icon, activity.getString(R.string.enter_serial));
            itemList.add(item);
            // ivs
            if (ProductSetting.isIvsEnabled()) {
                // A non-empty restored user counts as logged in; the flag picks the logout or
                // login title and is kept as the tag.
                boolean isLoggin = !IvsUser.restore(new IvsClientConfig(activity)).isEmpty();
                item = new DrawerItem(IVS_LOGIN, R.drawable.drawer_login_ivs, activity.getString(isLoggin ? R.string.ivs_drawer_logout : R.string.ivs_drawer_login)).setTag(Boolean.valueOf(isLoggin));
                itemList.add(item);
            }
        }
        // study
        if (DictionaryProfile.getInstance().isImageShown() && LaunchApplication.getProduct() != null && !DictionaryType.fromSource(LaunchApplication.getProduct()).equals(DictionaryType.VERBTABELLEN)) {
            // Study appears only if images are shown, a launch product exists and its dictionary
            // type is not VERBTABELLEN; it always has one FLASHCARD child.
            item = new DrawerItem(STUDY, R.drawable.drawer_study, activity.getString(R.string.drawer_study)).addChild(new DrawerItem(FLASHCARD, null, activity.getString(R.string.drawer_flashcard)));
            itemList.add(item);
        }
        // settings
        item = new DrawerItem(SETTINGS, R.drawable.drawer_settings, activity.getString(R.string.drawer_settings)).addChild(new DrawerItem(SETTINGS_APPEARANCE, null, activity.getString(R.string.drawer_appearance))).addChild(new DrawerItem(SETTINGS_NEWS, null, activity.getString(R.string.drawer_settings_news)));
        // Settings always has two children, appearance and news, because addChild returns the
        // parent for chaining.
        itemList.add(item);
        // info
        item = new DrawerItem(INFO, R.drawable.drawer_info, activity.getString(R.string.drawer_info)).addChild(new DrawerItem(INFO_SOFTWARE, null, DictionaryProfile.getInstance().getSoftwareInfoTitle((Context) activity)));
        // Info children in order are software, help if a help URL exists, news, report problem,
        // rate if spec is inactive, and brand web if a URL exists; for example, with no URLs and
        // spec active the group has three children.
        if (!TextUtils.isEmpty(Catalog.getInstance().getHelpUrl())) {
            item.addChild(new DrawerItem(INFO_HELP, null, activity.getString(R.string.help)));
        }
        item.addChild(new DrawerItem(INFO_NEWS, null, activity.getString(R.string.news_title))).addChild(new DrawerItem(INFO_REPORT_PROBLEM, null, activity.getString(R.string.report_problem)));
        if (!AppHelper.isSpecActive()) {
            item.addChild(new DrawerItem(INFO_RATE_APP, null, activity.getString(R.string.rate_this_app)));
        }
        if (!TextUtils.isEmpty(Catalog.getInstance().getUrl())) {
            item.addChild(new DrawerItem(INFO_ADDITIONAL_BRAND_WEB, null, activity.getString(R.string.more_from_brand, Catalog.getInstance().getBrand())));
        }
        itemList.add(item);
        // A raw list of DrawerItem groups, as DrawerAdapter expects.
        return itemList;
    }

    /**
     * The list view is the drawer panel itself, so opening and closing act on it.
     */
    public final void closeDrawer() {
        drawerLayout.closeDrawer(listView);
    }

    public final boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(listView);
    }
}
