/*
 * Copies history and favorites items from an installed standalone package of the same product,
 * reading them through that package's content provider. startImport keeps a per-product state in
 * the "difs" preferences and starts the import only if the other package is installed and exposes
 * a provider with authority "<package>.data". The import runs on a shared single-thread executor.
 * It then marks the product "imported" and posts PostImportTask, which later calls
 * fillMissingLanguages to give a language to old rows that have none. That second step keeps its
 * own once-only "nf_" flag.
 */
package com.evrivo.core.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.Catalog;
import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.ProductSetting;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.DictionaryId;
import com.evrivo.core.DictionaryManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Import data items from previous version of dictionary.
 * Performed in separate thread.
 */
public final class DictionaryDataImporter implements Runnable {
    /**
     * Read again by PostImportTask when it fills the missing languages.
     */
    Context context;
    private Product dictionary;
    private String packageName;
    /**
     * Stores the import state
     */
    private SharedPreferences prefs;

    /**
     * Created lazily and shared by all imports, so imports run one at a time in the order they are
     * submitted.
     */
    private static ExecutorService executor;
    private Handler handler;

    private DictionaryDataImporter(Context ctx, Product dictionary, String packageName, SharedPreferences prefs) {
        this.context = ctx;
        this.dictionary = dictionary;
        this.packageName = packageName;
        this.prefs = prefs;
        // The Handler binds to the Looper of the thread that calls startImport. PostImportTask
        // runs on that thread, and the thread must have a Looper.
        this.handler = new Handler();
    }

    /**
     * Query data from an installed older version of the same product by using its
     * content provider
     */
    public static void startImport(Context ctx, Product dictionary) {
        if(!AppHelper.isSpecActive() && !LaunchApplication.isDemoMode()) {
            // Shared Preferences file is used as simple persistent map
            SharedPreferences prefs = ctx.getSharedPreferences("difs", ctx.MODE_PRIVATE);
            // The state is null until a decision is stored. Only "imported" and "not_installed"
            // are final. Any other state, including null, lets a later call try again.
            final String state = prefs.getString("state_" + dictionary.productId, null);
            if(!"imported".equals(state) && !"not_installed".equals(state)) {
                Catalog.getInstance();
                String otherPackageName = ProductSetting.getStandalonePackageName(LaunchApplication.getProduct());
                // No standalone package is known for this product, so the state is stored as
                // "not_installed" and no check runs again.
                if(otherPackageName == null) {
                    prefs.edit().putString("state_" + dictionary.productId, "not_installed").commit();
                } else {
                    PackageInfo pi = null;
                    try {
                        // GET_PROVIDERS is requested so that pi.providers is filled for the
                        // authority check below.
                        pi = ctx.getPackageManager().getPackageInfo(otherPackageName, PackageManager.GET_PROVIDERS);
                    } catch (PackageManager.NameNotFoundException e) {
                        // Package not installed
                        prefs.edit().putString("state_" + dictionary.productId, "not_installed").commit();
                        return;
                    }
                    // If the package has no providers or none with the expected authority, no
                    // state is stored, so the next startImport call checks again.
                    boolean found = false;
                    final ProviderInfo[] pis = pi.providers;
                    if(pis != null) {
                        for(ProviderInfo pai : pis) {
                            // For example, package "a.b" gives the authority "a.b.data". The same
                            // form is used for the query URI in importTable.
                            String name = "%package_name%.data".replace("%package_name%", otherPackageName);
                            if(name.equals(pai.authority)) {
                                found = true;
                                break;
                            }
                        }
                        if(found) {
                            if(executor == null)
                                executor = Executors.newSingleThreadExecutor();
                            // Each import gets its own instance holding the context, product,
                            // package name and prefs it needs on the worker thread.
                            executor.submit(new DictionaryDataImporter(ctx, dictionary, otherPackageName, prefs));
                        }
                    }
                }
            }
        }
    }

    /**
     * Update history and favorites tables by filling null language columns.
     * Done only once, marked in prefs whether it has been already executed.
     * @param tls DictionaryManager that provides the dictionary list
     */
    public static void fillMissingLanguages(Context ctx, Product base, DictionaryManager tls) {
    	if(!LaunchApplication.isDemoMode()) {
    		SharedPreferences prefs = ctx.getSharedPreferences("difs", ctx.MODE_PRIVATE);
    		final String differences = prefs.getString("state_" + base.productId, null);
    		// This runs only after a finished import. The "nf_" flag defaults to true and is
    		// cleared only after both tables are updated. If either update throws, the flag stays
    		// true and the fill is tried again on a later call.
    		if("imported".equals(differences) && prefs.getBoolean("nf_" + base.productId, true)) {
    			try {
    				fillLanguageColumn(new HistoryTable(ctx, base), tls);
    				fillLanguageColumn(new FavoritesTable(ctx, base), tls);
    				prefs.edit().putBoolean("nf_" + base.productId, false).commit();
    			} catch(Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}
    }

    /**
     * Fill language column of old items that have none with the languages
     * of the first dictionary.
     */
    private static void fillLanguageColumn(ItemTable table, DictionaryManager tls) {
        // The table is always closed in the finally block, even if an update throws. An exception
        // from close is swallowed so that it cannot hide the real error.
        table.open();
    	try {
    		int updated;
    		ContentValues cv = new ContentValues(1);
    		// Folder rows (folder_flag=1) are never changed. With one dictionary, every item
    		// without a language gets that dictionary's first word-list code.
    		if (tls.getDictionaryList().size() == 1) {
    			cv.put("language", tls.selectFirstDictionary().getCurrentWordLists().getFirst().code);
                updated = table.updateWhere(cv, "language IS NULL AND folder_flag=0");
    		} else {
    			// With several dictionaries, the word lists are taken from the first dictionary
    			// after selectWord(0). Rows with list=0 get the first code, and the rows still
    			// null after that get the second. The order matters: if the steps were swapped,
    			// every row would get the second code. For example, a row with list=0 gets
    			// getFirst().code, and a row with list=1 gets getSecond().code.
    			DictionaryId d = tls.selectFirstDictionary().selectWord(0).getCurrentWordLists();
    			cv.put("language", d.getFirst().code);
                table.updateWhere(cv, "language IS NULL AND list = 0 AND folder_flag=0");
    			cv.put("language", d.getSecond().code);
                updated = table.updateWhere(cv, "language IS NULL AND folder_flag=0");
    		}
            // Listeners are notified only when the count in updated is above zero.
            if(updated > 0)
                table.notifyChanged();
    	} finally {
    		try {
	    		table.close();
	    	} catch(Exception e) {}
    	}
    }

    /**
     * Send a batch of inserts from required content provider table to current corresponding
     * table.
     */
    private void importTable(String tableName, ItemTable itemTable) {
        itemTable.open();
        Cursor c = null;
        try {
            final String authority = "%package_name%.data";
            final String url = "content://" + authority.replace("%package_name%", packageName)
                + '/' + tableName;
            // Note: this works only if client is installed
            c = context.getContentResolver().query(Uri.parse(url), null, null, null, null);
            // The query returns null if the provider cannot be resolved. In that case the table is
            // left unchanged.
            if(c != null) {
                itemTable.importCursor(c);
            }
        } finally {
            try { itemTable.close(); } catch(Exception e) {}
            if(c != null)
                try { c.close(); } catch(Exception e) {}
        }
    }

    /**
     * Import favorites and history from old application version.
     * This method is performed in separate thread.
     */
    public final void run() {
        // The history is imported before the favorites. An exception in either one skips whatever
        // is left but does not stop the state update below.
        try {
            importTable("history", new HistoryTable(context, dictionary));
            importTable("favorites", new FavoritesTable(context, dictionary));
        } catch(Exception e) {
            e.printStackTrace();
        }
        // "imported" is stored even if the import failed, so the import is never tried again for
        // this product.
        prefs.edit().putString("state_" + dictionary.productId, "imported").commit();
        handler.post(new PostImportTask(this));
    }
}
