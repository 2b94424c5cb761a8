/*
 * History list: an ItemTable over the "history" table that lists newest rows first and trims
 * itself to the 100 most recent rows after imports and inserts.
 */
package com.evrivo.core.dialog;

import android.content.Context;
import android.database.Cursor;

import com.belvimex.elt.oldae.Product;
import com.evrivo.core.DictionaryManager;

import java.util.List;

public final class HistoryTable extends ItemTable
{
	public HistoryTable(Context context, Product product) {
		super(context, product, "history");
	}

	public static void migrateHistory(final Context ctx, final Product product, final DictionaryManager dm) {
		migrateOnce(ctx, product, dm, "history");
	}

	@Override
	public final Cursor queryItems(List<String> path) {
		return queryItemsSorted(path, "time" + " DESC");
	}

	@Override
	protected final void afterChange() { //limit history list size to 100 items
		// Folder rows also count toward the 100. Deleting a folder cascades to its children,
		// because onOpen enables foreign keys.
		db.execSQL("DELETE FROM history WHERE _id NOT IN (SELECT _id FROM history ORDER BY time DESC LIMIT 100);");
	}
}
