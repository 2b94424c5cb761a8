/*
 * Creates and upgrades the per-product SQLite file that holds the history and favorites tables,
 * which share one schema. onCreate builds each table with folder support, a self-referencing
 * parent_folder_id that cascades on delete, and two root-level duplicate triggers. onOpen enables
 * foreign keys so those cascades fire. onUpgrade rebuilds tables from schema versions 1 to 3
 * inside one transaction and throws for any other old version.
 */
package com.evrivo.core.dialog;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvimex.elt.oldae.Product;

final class ItemsDatabaseHelper extends SQLiteOpenHelper {
	static final String[] TABLES = {
			"history",
			"favorites"
	};

	public ItemsDatabaseHelper(Context context, Product product) {
		// The file name is items_<productId>, or "items" without a product. The schema version is
		// 4.
		super(context, new StringBuilder("items").append(product == null ? "" : "_"+product.productId)
				.toString(), null, 4);
	}

	/**
	 * Legacy layouts kept history_items and favorites_items with columns Word, ListId and Time,
	 * plus language from version 2. Rows are copied under their old _id into freshly created
	 * tables, and the old tables are dropped. Only favorites rows whose Action is not 0 are
	 * carried over.
	 */
	private void migrateLegacy(SQLiteDatabase db, boolean hasLanguageColumn) {
		onCreate(db);

		final String single = new StringBuilder()
				.append("_id").append(',') .append(hasLanguageColumn ? "language," : "")
				.append("word").append(',').append("list").append(',')
				.append("time").toString();

		final String singlePrime = new StringBuilder()
				.append("SELECT ").append("_id").append(',') .append(hasLanguageColumn ? "language," : "")
				.append("Word").append(',').append("ListId").append(',')
				.append("Time").toString();

		db.execSQL("INSERT INTO history("+single+") "+singlePrime+
				" FROM history_items;");

		db.execSQL("DROP TABLE history_items;");

		db.execSQL("INSERT INTO favorites("+single+") "+singlePrime+
				" FROM favorites_items WHERE favorites_items.Action <> 0;");

		db.execSQL("DROP TABLE favorites_items;");
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.beginTransaction();
		try
		{
			for(String table: TABLES)
			{
				// The UNIQUE clause with ON CONFLICT REPLACE makes a repeated insert replace the
				// existing row. It cannot catch root rows, because NULL parent_folder_id values
				// never compare equal; the triggers handle that case.
				db.execSQL
				(
                        "CREATE TABLE "+table+" (\n"+
                                "_id INTEGER PRIMARY KEY,\n"+
                                "language TEXT,\n"+
                                "word TEXT,\n"+
                                "path TEXT NOT NULL DEFAULT "+DatabaseUtils.sqlEscapeString("")+",\n"+
                                "time INTEGER,\n"+
                                "list INTEGER,\n"+
                                "id INTEGER,\n"+
                                "engine BLOB,\n"+
                                "folder_flag INTEGER NOT NULL DEFAULT 0,\n"+
                                "parent_folder_id INTEGER DEFAULT NULL,\n"+
                                "FOREIGN KEY (parent_folder_id) REFERENCES "+table+"(_id) ON DELETE CASCADE,\n"+
                                "UNIQUE (language, word, path, folder_flag, parent_folder_id) ON CONFLICT REPLACE"+
								");"
				);

				// After a root row is inserted, this deletes other root rows with the same
				// language, word, path and folder_flag, so only the newest remains. The second
				// trigger does the same after updates.
				final String unique = "CREATE TRIGGER unique1RootItemsIn"+table+"\n" +
						"AFTER INSERT ON "+table+"\n" +
						"WHEN new.parent_folder_id IS NULL\n"+
						"BEGIN\n"+
							"\tDELETE FROM "+table+
								" WHERE language=new.language AND word=new.word AND path=new.path AND folder_flag=new.folder_flag"+
								" AND parent_folder_id IS NULL"+
								" AND _id<>new._id;\n"+
						"END;";

				db.execSQL(unique);

				db.execSQL
				(unique
						.replace("AFTER INSERT", "AFTER UPDATE")
						.replace("unique1RootItemsIn", "unique2RootItemsIn"));
			}

			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// SQLite enables foreign keys per connection, so this must run on every writable open for
		// ON DELETE CASCADE to work.
		if(!db.isReadOnly())
			db.execSQL("PRAGMA foreign_keys=ON;");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.beginTransaction();
		try
		{
			if(oldVersion == 1)
				migrateLegacy(db, false);

			else if(oldVersion == 2)
				migrateLegacy(db, true);

			else if(oldVersion == 3)
			{
				// Version 3 tables lack the folder columns. They are renamed, recreated with the
				// new schema and refilled with these eight columns. folder_flag and
				// parent_folder_id take their defaults, which makes each old row a root word row.
				final String[] columns = {
						"_id",
						"language",
						"word",
						"path",
						"time",
						"list",
						"id",
						"engine"
				};

				for(String table: TABLES) // save old tables
					db.execSQL("ALTER TABLE "+table+" RENAME TO "+table+"_old;");

				onCreate(db); // create correct tables

				for(String table: TABLES) // copy values to new tables
				{
					final StringBuilder sb = new StringBuilder();
					// Joins the names with ", " and leaves no trailing comma, giving "_id,
					// language, ..., engine".
					for(int s = 0, len = columns.length - 1; s < len; ++s)
						sb.append(columns[s]).append(", ");

					sb.append(columns[columns.length - 1]);

					final String cs = sb.toString();

					db.execSQL("INSERT INTO "+table+" ("+cs+")  SELECT "+cs+" FROM "+table+"_old;");
					db.execSQL("DROP TABLE "+table+"_old;");
				}
			}
			else throw new IllegalStateException("Unimplemented case occurred while upgrading hist./fav. table(s); " +
					"old version: "+oldVersion+"; new version: "+newVersion);

			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}
}
