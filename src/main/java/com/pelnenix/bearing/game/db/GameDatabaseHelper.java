/*
 * Opens the game.db SQLite file and, on first open, creates seven tables through one helper that
 * starts every table with the same _id and uid columns.
 */
package com.pelnenix.bearing.game.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the game tables that GameContentProvider exposes. Each table has an autoincrement _id
 * and a text uid, plus the columns the game code reads and writes.
 */
public class GameDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "game.db";
	/**
	 * onUpgrade runs only when this number is raised above the version stored in the file.
	 */
	private static final int DATABASE_VERSION = 1;

	public GameDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each column list starts with a comma because createTable appends it right after uid; an
		// empty list leaves a table with just _id and uid.
		createTable(db, "categories", ", name TEXT");
		createTable(db, "achievements", ", category_uid TEXT, name TEXT, points INTEGER");
		// completed defaults to 0, so a progress row inserted with only a total starts at no
		// steps.
		createTable(db, "player_progress", ", achievement_uid TEXT, completed INTEGER DEFAULT 0, total INTEGER");
		createTable(db, "player", ", score INTEGER DEFAULT 0");
		createTable(db, "game_info", "");
		createTable(db, "rule_actions", "");
		createTable(db, "player_actions", "");
	}

	private static void createTable(SQLiteDatabase db, String tableName, String columns) {
		db.execSQL("CREATE TABLE " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT" + columns + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}
}
