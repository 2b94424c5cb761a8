/*
 * Runs a one-time favorites setup inside a single database transaction, gated by a flag in shared
 * preferences. isBusy checks the flag and, only when setup has not run yet, opens the store,
 * begins a transaction and loads the folder cache. setBusy closes the transaction and, when given
 * true, commits and records the flag so later isBusy calls return false. setBusy should follow
 * only an isBusy call that returned true.
 */
package com.evrivo.core.dialog;

import android.content.Context;

import com.belvimex.elt.oldae.Product;
import com.evrivo.brand.WordViewHost;
import com.evrivo.core.Dictionary;

public final class FavoritesInitializer extends FavoritesTable implements WordViewHost
{
	Dictionary dictionary;

    public FavoritesInitializer(Context context, Product product, Dictionary d) {
	    super(context, product);
	    dictionary = d;
    }

    @Override
    public final void setBusy(boolean b) {
	    // With false, the transaction ends without being marked successful and the flag stays
	    // unset, so the next isBusy starts the setup again.
	    clearFolderCache();
	    if (b) {
		    db.setTransactionSuccessful();
	    }
	    db.endTransaction();
	    close();
	    if (b) {
		    context.getSharedPreferences("INIT_FAVS_PREFS", Context.MODE_PRIVATE).edit().
			    putBoolean("ALREADY_INITIALIZED", true).commit();
	    }
    }

    @Override
    public final boolean isBusy() {
	    // opens a transaction only when the one-time initialization has not run yet
	    boolean busy = !context.getSharedPreferences("INIT_FAVS_PREFS", Context.MODE_PRIVATE).
            getBoolean("ALREADY_INITIALIZED", false);
	    if (busy) {
		    open();	
		    db.beginTransaction();
		    ensureFolderCache();
	    }
	    return busy;
    }

    @Override
    public final Context getContext() {
        return context;
    }
    
    @Override
    public final Dictionary getDictionary() {
        return dictionary;
    }
}
