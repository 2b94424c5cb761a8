/*
 * Favorites list: an ItemTable over the "favorites" table that lists rows alphabetically, plus the
 * entry point for the one-time engine migration.
 */
package com.evrivo.core.dialog;

import android.content.Context;
import android.database.Cursor;

import com.belvimex.elt.oldae.Product;
import com.evrivo.core.DictionaryManager;

import java.util.List;

public class FavoritesTable extends ItemTable
{
	public FavoritesTable(Context context, Product product) {
		super(context, product, "favorites");
	}

	public static void migrateFavorites(final Context ctx, final Product product, final DictionaryManager dm) {
		migrateOnce(ctx, product, dm, "favorites");
	}

	@Override
	public final Cursor queryItems(List<String> path) {
		// NOCASE collation sorts "Apple" and "apple" together.
		return queryItemsSorted(path, "word" + " COLLATE NOCASE ASC");
	}
}
