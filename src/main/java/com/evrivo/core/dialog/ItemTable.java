/*
 * Keeps word rows and folder rows in one table of the per-product items database and serves them
 * as cursors. A subclass names the table. Callers open() it first, then add, find, update or
 * remove rows. Calls that take a folder path resolve it level by level to a parent_folder_id, with
 * an optional cache. Adds and removals fire notifyChanged on contentUri, which reloads cursors
 * obtained from queryItemsSorted, and afterChange lets subclasses react. migrateOnce rewrites
 * stored engine data whenever the main dictionary's key changes.
 */
package com.evrivo.core.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.PrefKey;
import com.belvimex.elt.oldae.Product;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ItemTable{
	/**
	 * Preference file that holds the per-table migration markers written by migrateOnce.
	 */
	private static final PrefKey prefKey = PrefKey.HistoryFavorites;
	@SuppressWarnings("unchecked")
	private static final List ROOT_PATH = new ArrayList(0);
	final String tableName;
	public final Uri contentUri;
	ItemsDatabaseHelper helper;
	SQLiteDatabase db;
	Context context;
	/**
	 * Null unless ensureFolderCache was called. While it is null, every path resolution queries
	 * the database.
	 */
	private FolderIdCache folderIds = null;

	public ItemTable(Context context, Product product, String tableName){
		this.context = context;
		this.tableName = tableName;
		// One URI per table and product. Listing cursors register for it, and notifyChanged fires
		// it.
		contentUri = Uri.parse("content://"+context.getPackageName()+"/"+tableName+"/"+product.productId);
		helper = new ItemsDatabaseHelper(context, product);
	}

	/**
	 * Builds the column values for a word row. extraPlaces only sizes the map for callers that add
	 * columns; addItemTo adds parent_folder_id. Time is stamped now, in seconds. Empty notes are
	 * stored as "" because path is NOT NULL.
	 */
	private static ContentValues toValues(WordItem item, int extraPlaces){
		ContentValues values = new ContentValues(extraPlaces + 7);
		values.put("language", item.getPayload().getFirst().code);
		values.put("word", DictionaryProfile.getInstance().getWordText(item));
		values.put("path", TextUtils.isEmpty(item.getNotes()) ? "" : item.getNotes());
		values.put("time", EntryMapper.convertTime(true, System.currentTimeMillis()));
		values.put("list", item.getMatchIndex());
		values.put("id", item.getVariant());
		values.put("engine", item.rawData);
		return values;
	}

	/**
	 * For each word row with both id and engine set, asks the dictionary whether its engine blob
	 * is still known. A result of -1 deletes the row. Any other result rewrites id and engine to
	 * the dictionary's current values. Changes are collected first and applied only after the
	 * cursor is closed. Requires an open database.
	 */
	private ItemTable remapEngines(Dictionary langpack)
	{
		final LinkedList<WordEntry> obsolete = new LinkedList<WordEntry>();
		final LinkedList<Pair<WordEntry, Pair<Integer, byte[]>>> conversions = new LinkedList<Pair<WordEntry,Pair<Integer, byte[]>>>();
		final Cursor cursor = db.query(tableName, null, "id NOT NULL AND engine NOT NULL", null, null, null, null);
		try
		{
			while(cursor.moveToNext())
			{
				final ListEntry e = EntryMapper.fromCursor(cursor);
				if(e.kind() == EntryKind.WORD)
				{
					final WordEntry wordEntry = (WordEntry)e;
					final int historyElement = langpack.checkHistoryElement(wordEntry.getEngine());
					if(historyElement == -1) 
						obsolete.add(wordEntry);
					else 
						conversions.add(new Pair<WordEntry, Pair<Integer, byte[]>>
						(wordEntry, new Pair<Integer, byte[]>(historyElement, langpack.getHistoryElement(historyElement))));
				}
			}
		}
		finally
		{
			AppHelper.closeQuietly(cursor);
		}
		
		for(final WordEntry element: obsolete)
		{
			db.delete(tableName, "_id="+element.id, null);
		}
	
		for(final Pair<WordEntry, Pair<Integer, byte[]>> pair: conversions)
		{
			final ContentValues values = new ContentValues();
			values.put("id", pair.second.first);
			values.put("engine", pair.second.second);

			updateWhere(values, "_id="+pair.first.id);
		}
		return this;
	}

	/**
	 * Runs remapEngines only when the key from buildDictionaryKey differs from the one stored
	 * under "ouf_<table>_<productId>". The marker is written only after the remap completes
	 * without throwing, so a failed run repeats on the next call. resetWordList runs in every
	 * case.
	 */
	protected static void migrateOnce(final Context ctx, final Product product, final DictionaryManager dm, final String tableName)
	{
		final Dictionary langpack = dm.getMainDictionary();
		
		final String keyHash = langpack.buildDictionaryKey();
		final String key = "ouf_"+tableName+"_"+product.productId;
		final SharedPreferences pre = PrefKey.getPrefs(LaunchApplication.getInstance(), prefKey);

		if(!keyHash.equals(pre.getString(key, null)))
		{
			try
			{
				final ItemTable table = new ItemTable(ctx, product, tableName);
				table.open().remapEngines(langpack).close();
				pre.edit().putString(key, keyHash).commit();
			}
			finally
			{
				langpack.resetWordList();
			}
		}
	}
	
	private boolean hasFolderIds()
	{
		return folderIds != null;
	}
	
	/**
	 * Walks the path from the root, looking up each name among folder rows whose parent is the id
	 * found so far. For example, ["a","b"] finds "a" under NULL, then "b" under a's id. An empty
	 * path returns null, meaning the root. Any missing level throws IllegalStateException, and
	 * folderExists depends on that exception.
	 */
	private Integer resolveFolderId(List<String> path)
	{
		if(path == null) throw new NullPointerException();
		if(hasFolderIds())
		{
			Integer[] result = new Integer[1];
			if(folderIds.tryGet(path, result)) return result[0]; // CACHED RESULT
		}
		
		Integer currentFolderId = null;
		for(String folder: path)
		{
			final String query;
			{
				final StringBuilder sb = new StringBuilder();
				{
					final String
						is = " IS ",
						_is = "=";
					
					final String isOrValue, isOrEq;
					// The root needs IS NULL, because "= NULL" never matches in SQL.
					if(currentFolderId == null)
					{
						isOrValue = "NULL";
						isOrEq = is;
					}
					else
					{
						isOrValue = currentFolderId.toString();
						isOrEq = _is;
					}
					
					sb
						.append("WHERE ")
						.append("word").append("=").append(DatabaseUtils.sqlEscapeString(folder))
						.append(" AND ")
						.append("folder_flag").append("=").append("1")
						.append(" AND ")
						.append("parent_folder_id").append(isOrEq).append(isOrValue);
				}
					
				final StringBuilder q = new StringBuilder();
				
				//SELECT _id FROM tableName
				q.append("SELECT ").append("_id").append(" FROM ").append(tableName);
				
				//where clause
				q.append(' ').append(sb.toString());
				
				q.append(';');
				
				query = q.toString();
			}

			final Cursor cursor = db.rawQuery(query, null);
			final boolean isFolderIdFound;
			
			if(cursor != null)
			{
				// currentFolderId is assigned inside the condition, so the next name is searched
				// under this folder.
				isFolderIdFound = cursor.getColumnCount() > 0 && cursor.moveToFirst() && !cursor.isNull(0)
					&& (null != (currentFolderId = cursor.getInt(0)));
				AppHelper.closeQuietly(cursor);
			}
			else isFolderIdFound = false;
			
			if(!isFolderIdFound)
			{
				final StringBuilder msg = new StringBuilder("Folder not known: ROOT")
					.append(" > ");
					
				for(String f: path)
					msg.append(f).append(" > ");
				
				// Drops the trailing " > ". For example, ["a","b"] gives "Folder not known: ROOT >
				// a > b in table: favorites."
				msg.setLength(msg.length()-3);
				msg.append(" in table: ").append(tableName).append('.');
				
				throw new IllegalStateException(msg.toString());
			}
		}
		
		// Only fully resolved paths reach the cache, because a failed level throws first.
		if(hasFolderIds())
			folderIds.put(path, currentFolderId);		
		
		return currentFolderId;
	}
	
	/**
	 * Builds a WHERE clause that matches a word row, a parent folder, or both. With both arguments
	 * null it returns "", so db.query applies no filter and every row matches. A non-null path
	 * that cannot be resolved throws.
	 */
	private String buildWhere(WordItem wordItem, List<String> path)
	{
		final String
			_is = "=",
			is = " IS ";
		
		final StringBuilder sb = new StringBuilder();
		
		if(wordItem != null)
		{
			final String word = DatabaseUtils.sqlEscapeString(DictionaryProfile.getInstance().getWordText(wordItem));
			final String list = Integer.toString(wordItem.getMatchIndex());
			final String lang = DatabaseUtils.sqlEscapeString(wordItem.getPayload().getFirst().code);
			
			// A row matches if either its list index or its language agrees with the item.
			sb
				.append("word").append(_is).append(word)
				.append(" AND ")
				.append('(').append("list").append(_is).append(list)
					.append(" OR ").append("language").append(_is).append(lang).append(')')
				.append(" AND ")
				.append("folder_flag").append("=").append("0");

			final String path_ = wordItem.getNotes();
			// Without notes, the path column is not filtered, so rows with any path match.
			if(!TextUtils.isEmpty(path_))
			{
				final String escapedPath = DatabaseUtils.sqlEscapeString(path_);
				
				sb
					.append(" AND ")
					.append("path").append(_is).append(escapedPath);
			}
		}
		
		if(path != null)
		{
			final Integer currentPathId = resolveFolderId(path);
			final String isOrValue, isOrEq;
			if(currentPathId == null)
			{
				isOrValue = "NULL";
				isOrEq = is;
			}
			else
			{
				isOrValue = currentPathId.toString();
				isOrEq = _is;
			}
			// AND is needed only when word conditions come first.
			if(wordItem != null) sb.append(" AND ");
			sb.append("parent_folder_id").append(isOrEq).append(isOrValue);
		}
	
		return sb.toString();
	}
	
	final int updateWhere(ContentValues values, String whereClause)
	{
		return db.update(tableName, values, whereClause, null);
	}

	public Cursor queryItems(List<String> path)
	{
		return queryItemsSorted(path, null);
	}
	
	/**
	 * Registering contentUri lets the returned cursor learn of later notifyChanged calls.
	 */
	protected final Cursor queryItemsSorted(List<String> path, String sortOrder)
	{
		final String where = buildWhere(null, path);
		final Cursor result = db.query(tableName, null, where, null, null, null, sortOrder);
		result.setNotificationUri(context.getContentResolver(), contentUri);
		return result;
	}

	/**
	 * Copies rows from a cursor with columns Word, ListId, Time and an optional language. Time is
	 * copied as given, without conversion. Observers are not notified.
	 */
	public final boolean importCursor(Cursor cursor)
	{
		boolean success = false;
		db.beginTransaction();
		try
		{
			while(cursor.moveToNext())
			{
				final ContentValues cv = new ContentValues();
				cv.put("word", cursor.getString(cursor.getColumnIndex("Word")));
				cv.put("list", cursor.getInt(cursor.getColumnIndex("ListId")));
				cv.put("time", cursor.getLong(cursor.getColumnIndex("Time")));
				if(cursor.getColumnIndex("language") != -1)
					cv.put("language", cursor.getString(cursor.getColumnIndex("language")));

				// Returning here skips setTransactionSuccessful, so endTransaction rolls back
				// every row inserted so far.
				if(-1 == db.insert(tableName, null, cv)) return false;
			}
			db.setTransactionSuccessful();
			success = true;
			return true;
		}
		finally
		{
			db.endTransaction();
			// afterChange runs only after a committed import.
			if(success) afterChange();
		}
	}

	public final boolean addItem(WordItem item)
	{
		return addItemTo(item, ROOT_PATH);
	}
	
	/**
	 * Resolves the folder before inserting, so an unknown path throws. An identical row is
	 * replaced through the table's ON CONFLICT REPLACE clause, and the root-level triggers remove
	 * duplicates that NULL parents let through. Null arguments return false without touching the
	 * database.
	 */
	public final boolean addItemTo(WordItem wordItem, List<String> path)
	{
		if(path != null && wordItem != null)
		{
			final Integer folderId = resolveFolderId(path);
			
			final ContentValues values = toValues(wordItem, 1);
			values.put("parent_folder_id", folderId);
		
			final boolean result = -1 != db.insert(tableName, null, values);
			
			afterChange();
			notifyChanged();
			
			return result;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * A folder row stores its name in "word", with language "" and folder_flag 1, which is how
	 * resolveFolderId finds it under its parent.
	 */
	public final boolean addFolder(String query, List<String> path)
	{
		if(path != null && !TextUtils.isEmpty(query))
		{
			final Integer folderId = resolveFolderId(path);
			
			final ContentValues folder = new ContentValues();
			
			folder.put("language", "");
			folder.put("word", query);
			folder.put("time", EntryMapper.convertTime(true, System.currentTimeMillis()));
			folder.put("folder_flag", 1);
			folder.put("parent_folder_id", folderId);
			
			final boolean result = -1 != db.insert(tableName, null, folder);
			
			afterChange();
			notifyChanged();
			
			return result;
		}
		else return false;
	}
	
	public final boolean containsItem(WordItem item)
	{
		return containsItemIn(item, ROOT_PATH);
	}
	
	/**
	 * Returns true if at least one row matches buildWhere. An unknown path throws instead of
	 * returning false.
	 */
	public final boolean containsItemIn(WordItem item, List<String> path)
	{
		if(item != null && path != null)
		{
			final String where = buildWhere(item, path);
			final Cursor c = db.query(tableName, null, where, null, null, null, null);
			final boolean result = (c != null) ? (c.getCount() > 0) : false;
			AppHelper.closeQuietly(c);
			return result;
		}
		else
		{
			return false;
		}
	}

	public final boolean removeFolder(String folderName, List<String> parent)
	{
		boolean result = false;
		
		if(!TextUtils.isEmpty(folderName) && parent!=null)
		{
			// Resets the cache when one is in use, so ids of deleted folders do not stay cached.
			if(hasFolderIds())
			{
				folderIds = null;
				ensureFolderCache();
			}
		
			final StringBuilder where = new StringBuilder(buildWhere(null, parent));
			where
				.append(" AND ").append("word").append("=").append(DatabaseUtils.sqlEscapeString(folderName))
				.append(" AND ").append("folder_flag").append("=").append("1");
			
			// Deleting the folder row cascades to its contents through the parent_folder_id
			// foreign key. Observers are notified even if nothing was deleted.
			final int deleted = db.delete(tableName, where.toString(), null);
			result = deleted > 0;

			notifyChanged();
		}
		
		return result;
	}
	
	/**
	 * Tries the path, and on failure drops its last name and retries. The caller's list, which
	 * must be mutable, is shortened in place to the deepest prefix that exists. An empty path
	 * resolves to the root, so any non-null path ends with true.
	 */
	public final boolean folderExists(List<String> path)
	{
		boolean result = false;
		while(path != null)
		{
			try
			{
				resolveFolderId(path);
				result = true;
				break;
			}
			catch (IllegalStateException e) 
			{
				final int end = path.size();
				if(end > 0) path.remove(end-1);
				else break;
			}
		}
		
		return result;
	}

	/**
	 * Matches on the word conditions only, across all folders, and rewrites every matching row,
	 * including a fresh time. parent_folder_id is not among the values, so rows stay in their
	 * folders.
	 */
	public final boolean updateItem(WordItem item)
	{
		if(item == null) return false;
		else
		{
			final ContentValues values = toValues(item, 0);
			final int updated = updateWhere(values, buildWhere(item, null));
			return (updated>0);
		}
	}

	/**
	 * Removes matching word rows from the given folder only. Observers are notified even when
	 * nothing matched.
	 */
	public final boolean removeItemFrom(WordItem item, List<String> path)
	{
		if(item == null || path == null) return false;
		boolean result = false;
		final int deleted = db.delete(tableName, buildWhere(item, path), null);
		result = deleted > 0;

		notifyChanged();

		return result;
	}

	public final boolean removeItem(WordItem item)
	{
		return removeItemFrom(item, ROOT_PATH);
	}
	
	/**
	 * Must run before any query or change. Reopening closes the current handle first.
	 */
	public final ItemTable open()
	{
		if(db != null) close();
		db = helper.getWritableDatabase();
		return this;
	}

	/**
	 * Exceptions are printed and swallowed, so close never throws.
	 */
	public final void close()
	{
		try
		{
			db.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void notifyChanged()
	{
		context.getContentResolver().notifyChange(contentUri, null);
	}


	/**
	 * Called after committed imports and after each addItemTo or addFolder. HistoryTable overrides
	 * it to trim its size.
	 */
	protected void afterChange(){}


	/**
	 * Lists only the root level, in the subclass's sort order.
	 */
	public final Cursor getAll()
	{
		return queryItems(ROOT_PATH);
	}
	
	public final boolean hasRows()
	{
		final Cursor probe = db.rawQuery("SELECT "+"COUNT(*)"+" FROM "+tableName, null);
		
		final boolean result = (probe != null)&&(probe.moveToFirst())&&(probe.getInt(0)>0);
		
		AppHelper.closeQuietly(probe);
		
		return result;
	}
	
	/**
	 * Caching is opt-in. Cached ids are dropped only by removeFolder and clearFolderCache.
	 */
	protected final void ensureFolderCache()
	{
		if(folderIds == null)
			folderIds = new FolderIdCache();
	}
	
	protected final void clearFolderCache()
	{
		folderIds = null;
	}
	
	 public final void clearAll() {
		db.delete(tableName, null, null);
		 notifyChanged();
	}
}
