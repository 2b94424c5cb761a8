/*
 * Shows one list row per package name, with the app's icon and label read through PackageManager
 * and a button that opens that package's store listing through LaunchAppClickListener. The icon
 * and label are looked up once per package and kept in a map for later binds. If a package can no
 * longer be found, the owning activity is finished.
 */
package com.belvimex.elt.oldae;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the standalone application packages found on the user device.
 */
final class InstalledAppAdapter extends ArrayAdapter<String> {
    final RestoreMorePurchasesActivity activity;
    private LayoutInflater inflater;
    private PackageManager packageManager;
    /**
     * Maps each package name to a two-element array holding the Drawable icon at index 0 and the
     * label at index 1. Entries are only ever added.
     */
    private HashMap<String, Object[]> iconCache;

    InstalledAppAdapter(RestoreMorePurchasesActivity activity, Context context, List<String> missingPackages) {
        super(context, R.layout.mrestore_more_purchases_item, missingPackages);
        this.inflater = activity.getLayoutInflater();
        this.packageManager = activity.getPackageManager();
        this.iconCache = new HashMap<String, Object[]>();
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View itemView, ViewGroup parent) {
        // Recycled rows are reused. A new row is inflated with attachToRoot false so the list can
        // attach it itself.
        if (null == itemView) {
            itemView = inflater.inflate(R.layout.mrestore_more_purchases_item, parent, false);
        }
        String packageName = getItem(position);
        // A cache hit skips both PackageManager lookups.
        Object[] objects = iconCache.get(packageName);
        // simple icon caching
        if (null == objects) {
            ApplicationInfo appInfo = null;
            try {
                appInfo = packageManager.getApplicationInfo(packageName, 0);
            } catch (Exception e) {
                e.printStackTrace();
                // the application must have vanished
                activity.finish();
                // Returns the row unfilled, after finishing the activity.
                return itemView;
            }
            // The slot order must match the casts used when binding the icon and text views below.
            objects = new Object[2];
            objects[0] = packageManager.getApplicationIcon(appInfo);
            objects[1] = packageManager.getApplicationLabel(appInfo);
            iconCache.put(packageName, objects);
        }
        ((ImageView) itemView.findViewById(android.R.id.icon)).setImageDrawable((Drawable) objects[0]);
        ((TextView) itemView.findViewById(android.R.id.text1)).setText((CharSequence) objects[1]);
        // A fresh listener is set on every bind, so a recycled row's button opens the package now
        // shown, not the one it showed before.
        itemView.findViewById(android.R.id.button1).setOnClickListener(new LaunchAppClickListener(this, packageName));
        return itemView;
    }

}
