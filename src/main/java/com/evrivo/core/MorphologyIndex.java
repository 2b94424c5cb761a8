/*
 * loads up to two morphology data files from the app's assets into chained WordLookup objects. The
 * constructor reads each component's sdc_id from the product and resolves each id to an asset
 * whose start offset and length inside the APK go to WordLookup.loadPair along with the APK path.
 * The enabled flag gates isLoaded and isActive: while enabled they defer to SearchSettings, and
 * after disable they always return true. release closes the caches of the state and of its next
 * lookup only while isActive is true.
 */
package com.evrivo.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.belvimex.elt.oldae.Product;

public final class MorphologyIndex {

    static final char[] separators = new char[] {
        ' ', '-', '.', '\\', '|', '/', '[', ']', ';', ':', ','
    };

    private WordLookup state;
    boolean enabled;

    public MorphologyIndex(Context context, Product base) {
        this.enabled = true;
        this.state = new WordLookup(this);

        String sdc1 = null;
        if (base.hasComponent("morpho_1")) {
            sdc1 = base.getComponent("morpho_1").optString("sdc_id");
        }

        String sdc2 = null;
        if (base.hasComponent("morpho_2")) {
            sdc2 = base.getComponent("morpho_2").optString("sdc_id");
        }

        // with only morpho_2 present, both ids end up equal to its sdc_id, so the same asset is
        // passed for both slots.
        if (TextUtils.isEmpty(sdc1) && !TextUtils.isEmpty(sdc2)) {
            sdc1 = sdc2;
        }

        String apkPath = AppUtils.getApkPath(context);
        WordLookup.loadPair(state, apkPath, sdc1, sdcOffset(context, sdc1), sdcLength(context, sdc1), apkPath, sdc2, sdcOffset(context, sdc2), sdcLength(context, sdc2), new WordLookup(this));

    }

    /**
     * finds the asset under the morpho folder by id with .sdc appended; sdcOffset and sdcLength
     * each call it separately.
     */
    private static String sdcPath(Context context, String sdcId) {
        return AppUtils.findAssetFile(context, "morpho", sdcId + ".sdc");
    }

    static boolean isLoaded(MorphologyIndex index) {
        return index.enabled ? SearchSettings.isSearchActive() : true;
    }

    /**
     * returns -1 when there is no id or the asset can't be opened.
     */
    private static long sdcOffset(Context context, String sdcId) {
        if (!TextUtils.isEmpty(sdcId)) {
            try {
                AssetManager assets = context.getAssets();
                AssetFileDescriptor fd = assets.openFd(sdcPath(context, sdcId));
                return fd.getStartOffset();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * returns 0 when there is no id, when the asset can't be opened, or when its length is
     * reported as -1.
     */
    private static long sdcLength(Context context, String sdcId) {
        if (!TextUtils.isEmpty(sdcId)) {
            try {
                AssetManager assets = context.getAssets();
                AssetFileDescriptor fd = assets.openFd(sdcPath(context, sdcId));
                long length = fd.getLength();
                if (length != -1) {
                    return length;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }

    final boolean isActive() {
        return enabled ? SearchSettings.isDictionaryReady() : true;
    }

    public final void release() {
        if (isActive()) {
            if (state.cache != null) {
                state.cache.close();
            }
            if (state.next != null && state.next.cache != null) {
                state.next.cache.close();
            }
        }
    }

    public final WordLookup getState() {
        return state;
    }

    public final void disable() {
        this.enabled = false;
    }
}
