/*
 * Lists the navigation sections, each with a string key, and drives how the drawer shows and runs
 * them. A section picks its group and child row layouts and keeps the view type mapping that the
 * drawer's recycling relies on. On click a section either opens a dialog or navigates through
 * Navigator.
 */
package com.belvimex.elt.oldae;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvimex.elt.oldae.ivs.IvsLoginDialog;
import com.belvimex.elt.oldae.ivs.IvsLogoutDialog;
import com.evrivo.core.AppUtils;

/**
 * The screens (sections) of the application, as shown in the navigation drawer.
 */
public enum InfoType {
    MY_DICTIONARIES("my_dictionaries"),
    MY_DICTIONARIES_PRODUCT("my_dictionaries_product"),
    MY_DICTIONARIES_MANAGE("my_dictionaries_manage"),
    MY_DICTIONARIES_RESTORE("my_dictionaries_restore"),
    FIND_DICTIONARY("find_dictionary"),
    FIND_DICTIONARY_STATE("find_dictionary_state"),
    FIND_DICTIONARY_SERIAL("find_dictionary_serial"),
    IVS_LOGIN("ivs_login"),
    STUDY("study"),
    FLASHCARD("flashcard"),
    FAVORITES("favorites"),
    HISTORY("history"),
    SETTINGS("settings"),
    SETTINGS_APPEARANCE("settings_appearance"),
    SETTINGS_NEWS("settings_news"),
    INFO("info"),
    INFO_SOFTWARE("info_software"),
    INFO_HELP("info_help"),
    INFO_NEWS("info_news"),
    INFO_ACKNOWLEDGEMENTS("info_acknowledgements"),
    INFO_REPORT_PROBLEM("info_report_problem"),
    INFO_RATE_APP("info_rate_app"),
    INFO_ADDITIONAL_BRAND_WEB("info_additional_brand_web");

    /**
     * The section's key string; each constant has a different one.
     */
    public final String key;

    InfoType(String key) {
        this.key = key;
    }

    /** The child layout of a drawer item of this type. */
    private int childLayout() {
        // Only the product and news entries have child layouts of their own.
        switch (this) {
            case MY_DICTIONARIES_PRODUCT:
                return R.layout.mdrawer_list_item_product;
            case INFO_NEWS:
                return R.layout.mdrawer_list_item_news;
            default:
                return R.layout.mdrawer_list_item_child;
        }
    }

    static int viewTypeOf(InfoType type) {
        // Must stay in step with childLayout: 1 for the product layout, 2 for news and 0 for the
        // shared child layout.
        return type == MY_DICTIONARIES_PRODUCT ? 1 : type == INFO_NEWS ? 2 : 0;
    }

    static int viewTypeCount() {
        // The number of distinct values viewTypeOf can return.
        return 3;
    }

    final View createChildView(LayoutInflater inflater, View convertView, ViewGroup parent, DrawerItem item) {
        // The item is not used; the layout depends only on the type.
        return inflate(inflater, convertView, parent, childLayout());
    }

    final View createGroupView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // Only INFO_NEWS has a group layout of its own.
        return inflate(inflater, convertView, parent, this == INFO_NEWS ? R.layout.mdrawer_list_item_group_news : R.layout.mdrawer_list_item_group);
    }

    private static View inflate(LayoutInflater inflater, View convertView, ViewGroup parent, int layout) {
        // The tag records the layout a view was inflated from, so a recycled view from another
        // layout is replaced, not reused; a news row handed to a plain child, for example, gets a
        // fresh plain view.
        if (convertView == null || !Integer.valueOf(layout).equals(convertView.getTag())) {
            convertView = inflater.inflate(layout, parent, false);
            convertView.setTag(Integer.valueOf(layout));
        }
        return convertView;
    }

    /** Runs the action of a clicked drawer item; groups with children only expand. */
    final void onSelected(NavigationDrawer navigation, DrawerItem item) {
        // A group with children only expands, so no action runs.
        if (!item.children.isEmpty()) {
            return;
        }
        switch (this) {
            case MY_DICTIONARIES_RESTORE:
                // Restoring purchases, entering a serial and IVS login open their own flows
                // instead of a screen.
                AppUtils.restorePurchases(navigation.activity);
                break;
            case FIND_DICTIONARY_SERIAL:
                new RegisterDialog(navigation.activity).show();
                break;
            case IVS_LOGIN:
                // TRUE in the item's tag opens the logout dialog; any other tag, null included,
                // opens the login dialog.
                if (Boolean.TRUE.equals(item.tag)) {
                    new IvsLogoutDialog(navigation.activity).show();
                } else {
                    new IvsLoginDialog(navigation.activity).show();
                }
                break;
            default:
                // Every other section is navigated to, with the item's tag passed along.
                Navigator.navigateOrDefer(navigation, navigation.activity, this, item.tag);
                break;
        }
    }
}
