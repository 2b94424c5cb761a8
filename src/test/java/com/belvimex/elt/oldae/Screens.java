package com.belvimex.elt.oldae;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.torvibex.MainNavDrawerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers for the drawer, catalog and storage jobs: the next screen, a drawer click, a base as downloaded earlier. */
final class Screens {

    /** Builds the activity that the given one started last, as the system would, and lets it settle. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        Start.draw(next);
        Start.settle();
        return next;
    }

    /** Opens the drawer with the home item, as a user does, and clicks its item of the given type. */
    static void clickDrawer(Activity activity, InfoType type) throws Exception {
        ExpandableListView list = ((MainNavDrawerActivity) activity).getNavDrawer().listView;
        if (!((MainNavDrawerActivity) activity).getNavDrawer().isDrawerOpen())
            shadowOf(activity).clickMenuItem(android.R.id.home);
        Start.settle();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            long position = ((DrawerItem) adapter.getGroup(g)).type == type ? ExpandableListView.getPackedPositionForGroup(g) : -1;
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                if (((DrawerItem) adapter.getChild(g, c)).type == type) {
                    list.expandGroup(g);
                    Start.settle();
                    position = ExpandableListView.getPackedPositionForChild(g, c);
                }
            if (position != -1) {
                list.performItemClick(null, list.getFlatListPosition(position), 0);
                Start.settle();
                return;
            }
        }
        throw new AssertionError(type + " is not in the drawer");
    }

    static Product2 product() {
        return Catalog.getInstance().findProductById("de_en");
    }

    /** The shipped base: what the dictionary's URL serves (the catalog's dict size is its length). */
    static byte[] base() throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("demo/DEDM.sdc")) {
            return in.readAllBytes();
        }
    }

    /** Leaves the dictionary base in the directory, as an earlier download did. */
    static File placeBase(File dir) throws IOException {
        File file = new File(dir, DictType.DICT.fileName(product()));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(base());
        }
        return file;
    }
}
