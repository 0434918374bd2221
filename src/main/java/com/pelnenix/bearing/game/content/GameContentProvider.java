/*
 * Exposes the game's SQLite tables to other components through content URIs under one authority,
 * each of which resolves to a table name. Queries, inserts, deletes and updates each run against
 * the writable database of the shared GameDatabaseHelper. They notify observers of the request URI
 * only when rows actually changed. Two extra URIs under "game/update/" make update() run raw SQL
 * increments instead of a plain update: one raises player_progress.completed by one, capped at
 * total, and one adds a points value to player.score. getType() marks those two URIs, and update()
 * branches on that marker. onCreate() must have run before any call, since every operation uses
 * the static helper it assigns.
 */
package com.pelnenix.bearing.game.content;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.pelnenix.bearing.game.db.GameDatabaseHelper;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ConcurrentModificationException;

public class GameContentProvider extends ContentProvider {
	/**
	 * Every pattern registered below and every URI built by getUri and getUpdateUri use this
	 * authority, so they only match each other while they share it.
	 */
	private static final String AUTHORITY = "com.pelnenix.appjxkhASbfLf.game.provider";

	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * List codes use 100 to 106, and each table's item code is its list code plus 100. The codes
	 * are used only as switch labels, so they just need to be distinct.
	 */
	private static final int ACHIEVEMENTS_LIST = 100;
	private static final int ACHIEVEMENTS_ITEM = 200;
	private static final int CATEGORIES_LIST = 101;
	private static final int CATEGORIES_ITEM = 201;
	private static final int GAME_INFO_LIST = 102;
	private static final int GAME_INFO_ITEM = 202;
	private static final int RULE_ACTIONS_LIST = 103;
	private static final int RULE_ACTIONS_ITEM = 203;
	private static final int PLAYER_PROGRESS_LIST = 104;
	private static final int PLAYER_PROGRESS_ITEM = 204;
	private static final int PLAYER_LIST = 105;
	private static final int PLAYER_ITEM = 205;
	private static final int PLAYER_ACTIONS_LIST = 106;
	private static final int PLAYER_ACTIONS_ITEM = 206;

	/**
	 * The two update codes reuse the last digits of their table's list code (104 and 105).
	 */
	private static final int PLAYER_PROGRESS_UPDATE = 304;
	private static final int PLAYER_UPDATE = 305;

	/**
	 * These strings are markers returned by getType() and compared in update(); they are not MIME
	 * types.
	 */
	private static final String PLAYER_PROGRESS_UPDATE_TYPE = "playerProgressUpdateType";

	private static final String PLAYER_UPDATE_TYPE = "playerUpdateType";

	static {
		// For each table, the list pattern matches "game/<table>/" and the item pattern adds "#",
		// which matches one numeric segment. For example, ".../game/achievements/7" gives
		// ACHIEVEMENTS_ITEM.
		uriMatcher.addURI(AUTHORITY, getBasePath("achievements"), ACHIEVEMENTS_LIST);
		uriMatcher.addURI(AUTHORITY, getItemBasePath("achievements"), ACHIEVEMENTS_ITEM);
		uriMatcher.addURI(AUTHORITY, getBasePath("categories"), CATEGORIES_LIST);
		uriMatcher.addURI(AUTHORITY, getItemBasePath("categories"), CATEGORIES_ITEM);
		uriMatcher.addURI(AUTHORITY, getBasePath("game_info"), GAME_INFO_LIST);
		uriMatcher.addURI(AUTHORITY, getItemBasePath("game_info"), GAME_INFO_ITEM);
		uriMatcher.addURI(AUTHORITY, getBasePath("rule_actions"), RULE_ACTIONS_LIST);
		uriMatcher.addURI(AUTHORITY, getItemBasePath("rule_actions"), RULE_ACTIONS_ITEM);
		uriMatcher.addURI(AUTHORITY, getBasePath("player_progress"), PLAYER_PROGRESS_LIST);
		uriMatcher.addURI(AUTHORITY, getItemBasePath("player_progress"), PLAYER_PROGRESS_ITEM);
		uriMatcher.addURI(AUTHORITY, getUpdateBasePath("player_progress"), PLAYER_PROGRESS_UPDATE);
		uriMatcher.addURI(AUTHORITY, getBasePath("player"), PLAYER_LIST);
		uriMatcher.addURI(AUTHORITY, getItemBasePath("player"), PLAYER_ITEM);
		uriMatcher.addURI(AUTHORITY, getUpdateBasePath("player"), PLAYER_UPDATE);
		uriMatcher.addURI(AUTHORITY, getBasePath("player_actions"), PLAYER_ACTIONS_LIST);
		uriMatcher.addURI(AUTHORITY, getItemBasePath("player_actions"), PLAYER_ACTIONS_ITEM);
	}

	/**
	 * This is static and assigned in onCreate(), and every CRUD method dereferences it.
	 */
	private static GameDatabaseHelper database;

	/**
	 * For example, "player" gives "game/player/".
	 */
	private static String getBasePath(String path) {
		return "game/" + path + "/";
	}

	/**
	 * For example, "player" gives "game/player/#".
	 */
	private static String getItemBasePath(String path) {
		return getBasePath(path) + "#";
	}

	/**
	 * For example, "player" gives "game/update/player/". These paths sit outside "game/<table>/",
	 * so they get their own match codes.
	 */
	private static String getUpdateBasePath(String path) {
		return "game/update/" + path + "/";
	}

	@Override
	public boolean onCreate() {
		database = new GameDatabaseHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Unknown URIs throw here before the database is touched. An item URI's numeric id is not
		// added to the selection, so rows are chosen only by selection and selectionArgs.
		String tableName = getTableName(uri);
		SQLiteDatabase db = database.getWritableDatabase();
		Cursor cursor = SQLiteInstrumentation.query(db, tableName, projection, selection, selectionArgs, null, null, sortOrder);
		ContentResolver resolver;
		// Registering the request URI lets the cursor's observers hear later notifyChange() calls
		// for that URI.
		if (cursor != null && (resolver = getContentResolver()) != null) {
			cursor.setNotificationUri(resolver, uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Only the two update URIs get a type; every other URI, matched or not, yields null.
		int match = uriMatcher.match(uri);
		switch (match) {
			case PLAYER_PROGRESS_UPDATE:
				return PLAYER_PROGRESS_UPDATE_TYPE;
			case PLAYER_UPDATE:
				return PLAYER_UPDATE_TYPE;
		}
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String tableName = getTableName(uri);
		SQLiteDatabase db = database.getWritableDatabase();
		long rowId = SQLiteInstrumentation.insert(db, tableName, null, values);

		Uri result = Uri.EMPTY;
		if (rowId >= 0) {
			result = ContentUris.withAppendedId(getUri(tableName), rowId);
			notifyChange(uri);
		}
		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String tableName = getTableName(uri);
		SQLiteDatabase db = database.getWritableDatabase();
		int affected = SQLiteInstrumentation.delete(db, tableName, selection, selectionArgs);
		// Observers are told only when at least one row was removed.
		if (affected > 0) {
			notifyChange(uri);
		}
		return affected;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String tableName = getTableName(uri);
		SQLiteDatabase db = database.getWritableDatabase();
		int affected = 0;

		// A non-null type appears only for the two update URIs, and it picks the branch below.
		String type = getType(uri);
		// Both raw updates below put the selection into their text. A null selection matches every
		// row.
		String where = selection != null ? selection : "1";
		if (PLAYER_PROGRESS_UPDATE_TYPE.equals(type)) {
			// The caller's selection is wrapped in parentheses so that an OR inside it cannot
			// escape the AND guard. The guard stops the count at total: completed 4 of 5 becomes
			// 5, and the next call matches no rows, so affected is 0 and no notification is sent.
			String sql = "UPDATE " + tableName + " SET completed = completed + 1" + " WHERE (" + where + ") AND completed < total";
			// No leading argument is needed because this statement has no placeholder of its own;
			// selectionArgs fill the ? marks in the selection in order.
			Object[] bindArgs = buildBindArgs(null, false, selectionArgs);
			SQLiteInstrumentation.execSQL(db, sql, bindArgs);
			// execSQL returns nothing, so the row count is read back right after the statement on
			// the same connection.
			affected = getUpdated(db);
		} else if (PLAYER_UPDATE_TYPE.equals(type)) {
			// With null values this branch updates nothing and returns 0.
			if (values != null) {
				String sql = "UPDATE " + tableName + " SET score = score + ?" + " WHERE (" + where + ")";
				// The points argument goes first because its ? comes before those in the
				// selection. For example, pointsToAdd 10 and selectionArgs {"p1"} give {10, "p1"}.
				// A missing key binds a null argument.
				Object[] bindArgs = buildBindArgs(values.getAsInteger("pointsToAdd"), true, selectionArgs);
				SQLiteInstrumentation.execSQL(db, sql, bindArgs);
				affected = getUpdated(db);
			}
		} else {
			// All other URIs get a normal column update with the given values.
			affected = SQLiteInstrumentation.update(db, tableName, values, selection, selectionArgs);
		}

		if (affected > 0) {
			notifyChange(uri);
		}

		return affected;
	}

	/**
	 * Places an optional leading argument ahead of the selection arguments. For example, (10,
	 * true, {"a","b"}) gives {10, "a", "b"}, while (null, false, null) gives an empty array.
	 */
	private static Object[] buildBindArgs(Object first, boolean includeFirst, String[] selectionArgs) {
		int offset = includeFirst ? 1 : 0;
		int count = selectionArgs != null ? selectionArgs.length : 0;
		Object[] args = new Object[offset + count];
		if (includeFirst) {
			args[0] = first;
		}
		if (count > 0) {
			System.arraycopy(selectionArgs, 0, args, offset, count);
		}
		return args;
	}

	/**
	 * SQLite's changes() reports the rows changed by the most recent INSERT, UPDATE or DELETE on
	 * this connection, so this must run directly after the execSQL it measures. The long is
	 * narrowed to int, and 0 is returned if no row comes back.
	 */
	private int getUpdated(SQLiteDatabase db) {
		int affected = 0;
		Cursor c = null;
		try {
			c = SQLiteInstrumentation.rawQuery(db, "select changes()", null);
			if (c != null && c.moveToFirst()) {
				affected = (int)c.getLong(0);
			}
		}
		finally {
			if (c != null) {
				c.close();
			}
		}

		return affected;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		String tableName = getTableName(uri);
		SQLiteDatabase db = database.getWritableDatabase();
		db.beginTransaction();
		int rowsAffected = 0;
		try {
			for (ContentValues contentValues : values) {
				long rowId = SQLiteInstrumentation.insertOrThrow(db, tableName, null, contentValues);
				if (rowId < 0) {
					break;
				}
				++rowsAffected;
			}
			// This condition also holds for an empty array, so zero rows still commit and notify.
			if (rowsAffected >= 0) {
				db.setTransactionSuccessful();
				notifyChange(uri);
			}
		}
		finally {
			// The transaction commits only if setTransactionSuccessful() was reached; otherwise it
			// rolls back.
			db.endTransaction();
		}
		return rowsAffected;
	}

	public static Uri getUri(String tableName) {
		return Uri.parse("content://" + AUTHORITY + "/" + getBasePath(tableName));
	}

	/**
	 * Passing this URI to update() selects the raw-SQL increment branch for that table.
	 */
	public static Uri getUpdateUri(String tableName) {
		return Uri.parse("content://" + AUTHORITY + "/" + getUpdateBasePath(tableName));
	}

	/**
	 * List, item and update codes of one table all map to the same table name; any other URI
	 * throws IllegalArgumentException.
	 */
	private String getTableName(Uri uri) {
		int match = uriMatcher.match(uri);
		switch (match) {
			case ACHIEVEMENTS_LIST:
			case ACHIEVEMENTS_ITEM:
				return "achievements";
			case CATEGORIES_LIST:
			case CATEGORIES_ITEM:
				return "categories";
			case GAME_INFO_LIST:
			case GAME_INFO_ITEM:
				return "game_info";
			case RULE_ACTIONS_LIST:
			case RULE_ACTIONS_ITEM:
				return "rule_actions";
			case PLAYER_PROGRESS_LIST:
			case PLAYER_PROGRESS_ITEM:
			case PLAYER_PROGRESS_UPDATE:
				return "player_progress";
			case PLAYER_LIST:
			case PLAYER_ITEM:
			case PLAYER_UPDATE:
				return "player";
			case PLAYER_ACTIONS_LIST:
			case PLAYER_ACTIONS_ITEM:
				return "player_actions";
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	/**
	 * getContext() is null before the provider is attached, in which case notifications are
	 * skipped.
	 */
	private ContentResolver getContentResolver() {
		return getContext() == null ? null : getContext().getContentResolver();
	}

	/**
	 * Passing null as the observer means no observer is excluded from the change notification.
	 */
	private void notifyChange(Uri uri) {
		ContentResolver resolver;
		if ((resolver = getContentResolver()) != null) {
			try {
				resolver.notifyChange(uri, null);
			}
			// A concurrent modification during notification is ignored.
			catch (ConcurrentModificationException e) {
			}
		}
	}

}
