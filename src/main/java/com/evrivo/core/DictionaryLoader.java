/*
 * Opens the dictionary word base into five JNIEngine instances and builds the DictionaryManager
 * that wraps them, together with an optional morphology index. Each engine opens the base either
 * from an asset inside the APK or from a file on present storage whose size must match exactly.
 * openDictionary has to call setSearchActive before initSearchSettings, because readiness is only
 * marked while search is active. After a successful open it replaces any previous manager and
 * migrates history and favorites to the new one.
 */
package com.evrivo.core;

import android.content.Context;
import android.util.Log;

import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.StorageVolumes;
import com.belvimex.elt.oldae.DictType;
import com.belvimex.elt.oldae.ProductSetting;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.File;

public final class DictionaryLoader {

    public DictionaryLoader(Context context) {
        this.context = context;
    }

    /**
     * The flag picks the demo base over the full one. The APK asset is tried first, by its offset
     * and length inside the package file. Otherwise the path must name a regular file whose length
     * equals the expected size for that type, on a volume that StorageVolumes reports as present.
     * A null path or any mismatch returns false instead of throwing.
     */
    public static boolean openWordBase(Context context, Product base, boolean flag, String path, JNIEngine jniengine) throws Exception {
        DictType type;
        if (!flag)
            type = DictType.DICT;
        else
            type = DictType.DEMO_DICT;
        if (AppUtils.hasAsset(context, base, type)) {
            jniengine.open(AppUtils.getApkPath(context), AppUtils.getAssetOffset(context, base, type),
                AppUtils.getAssetLength(context, base, type));
            return true;
        }
        if (path == null)
            return false;
        File file = new File(path);
        if (file.isFile() && file.length() == type.size(base)) {
            if (StorageVolumes.isOnStorage(file.getAbsolutePath())) {
                jniengine.open(file.getAbsolutePath(), 0L, 0L);
                return true;
            }
            Log.e("shdd", (new StringBuilder()).append("|\tStartThread.openWordBase file:").append(file.getCanonicalPath()).append(" in UNMONTED storage").toString());
            return false;
        } else {
            (new StringBuilder()).append("|\tStartThread.openWordBase; file.isFile():").append(String.valueOf(file.isFile())).append("; file.length():").
                append(file.length()).append("; type.getBaseSize(product):").
                append(type.size(base)).append("; base:").append(path);
            return false;
        }
    }

    /**
     * Needs either of the two morphology components in the product, and the product setting that
     * allows morphology to be shown.
     */
    public static boolean hasMorphology(Product base) {
        if (!base.hasComponent("morpho_1") && !base.hasComponent("morpho_2"))
            return false;
        return ProductSetting.showMorphology(base);
    }

    /**
     * Marks the dictionary ready only while search is active and returns that state; when search
     * is inactive it returns false and changes nothing.
     */
    private static boolean initSearchSettings() {
        if (SearchSettings.isSearchActive()) {
            SearchSettings.markDictionaryReady();
            return SearchSettings.isDictionaryReady();
        } else {
            return false;
        }
    }

    public final DictionaryManager getEngines() {
        return engines;
    }

    /**
     * All five engines open the same base with the same arguments. The first failure, or any
     * exception, returns FAILED and leaves the current manager in place. The morphology index is
     * built only after every engine has opened, and only if search is active.
     */
    public final int openDictionary() {
        SearchSettings.setSearchActive(hasMorphology(LaunchApplication.getProduct()));
        initSearchSettings();
        JNIEngine engineArray[] = {new JNIEngine(), new JNIEngine(), new JNIEngine(), new JNIEngine(), new JNIEngine()};
        MorphologyIndex morphologyindex = null;
        try {
            int i = 0;
            do {
                if(i >= 5) {
                    if(initSearchSettings())
                        morphologyindex = new MorphologyIndex(context, LaunchApplication.getProduct());
                    break;
                }
                if(!openWordBase(context, LaunchApplication.getProduct(), LaunchApplication.isDemoMode(), LaunchApplication.getBase(), engineArray[i])) {
                    return OpenResult.FAILED;
                }
                i++;
            } while(true);
        } catch(Exception exception) {
            exception.printStackTrace();
            return OpenResult.FAILED;
        }
        // The previous manager's resources are released before it is replaced.
        if(engines != null)
            engines.releaseResources();
        engines = new DictionaryManager(context, engineArray[0], engineArray[1], engineArray[2], engineArray[3], engineArray[4], morphologyindex);
        com.evrivo.core.dialog.HistoryTable.migrateHistory(context, LaunchApplication.getProduct(), engines);
        com.evrivo.core.dialog.FavoritesTable.migrateFavorites(context, LaunchApplication.getProduct(), engines);
        return OpenResult.SUCCESS;
    }

    private Context context;
    private DictionaryManager engines;
}
