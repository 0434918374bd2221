/*
 * Exercises GameContentProvider through the app's ContentResolver: plain insert, query, update and
 * delete, the update URIs that add a progress step or points, all-or-nothing bulk insert, and
 * refusal of an unknown table. Each test expects the tables to be empty at its start.
 */
package com.pelnenix.bearing.game.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.pelnenix.bearing.client.ApplicationDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameContentProviderTest {
	private final ContentResolver resolver = ApplicationDelegate.getContext().getContentResolver();

	/**
	 * Every value is stored as a string, so numbers such as a total of 2 go in as "2".
	 */
	private static ContentValues values(Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put((String)pairs[i], String.valueOf(pairs[i + 1]));
		}
		return values;
	}

	private int count(Uri uri, String column, String expected) {
		// try-with-resources closes each cursor after counting.
		try (Cursor cursor = resolver.query(uri, null, column + " = ?", new String[] { expected }, null)) {
			return cursor.getCount();
		}
	}

	@Test
	public void insertsQueriesUpdatesAndDeletesRows() {
		Uri categories = GameContentProvider.getUri("categories");
		Uri inserted = resolver.insert(categories, values("uid", "c1", "name", "Explorer"));
		// The first row inserted gets _id 1, appended to the table URI.
		assertEquals(ContentUris.withAppendedId(categories, 1), inserted);
		// Querying the row URI returns just that row.
		try (Cursor cursor = resolver.query(inserted, new String[] { "name" }, null, null, null)) {
			cursor.moveToFirst();
			assertEquals("Explorer", cursor.getString(0));
		}

		assertEquals(1, resolver.update(categories, values("name", "Traveller"), "uid = ?", new String[] { "c1" }));
		assertEquals(1, count(categories, "name", "Traveller"));
		assertEquals(1, resolver.delete(categories, "uid = ?", new String[] { "c1" }));
		assertEquals(0, count(categories, "uid", "c1"));
	}

	@Test
	public void progressUpdateAddsOneStepUntilTotal() {
		resolver.insert(GameContentProvider.getUri("player_progress"), values("achievement_uid", "a1", "total", 2));
		Uri update = GameContentProvider.getUpdateUri("player_progress");
		String[] args = { "a1" };
		// Total 2 and completed 0: two calls add a step each, and the third finds the row at its
		// total and changes nothing, leaving completed at 2.
		assertEquals(1, resolver.update(update, null, "achievement_uid = ?", args));
		assertEquals(1, resolver.update(update, null, "achievement_uid = ?", args));
		assertEquals(0, resolver.update(update, null, "achievement_uid = ?", args));
		assertEquals(1, count(GameContentProvider.getUri("player_progress"), "completed", "2"));
	}

	@Test
	public void playerUpdateAddsPointsToScore() {
		resolver.insert(GameContentProvider.getUri("player"), values("uid", "p1", "score", 5));
		// Score 5 plus pointsToAdd 7 is 12; a second call with no values changes no row.
		assertEquals(1, resolver.update(GameContentProvider.getUpdateUri("player"), values("pointsToAdd", 7), "uid = ?", new String[] { "p1" }));
		assertEquals(0, resolver.update(GameContentProvider.getUpdateUri("player"), null, "uid = ?", new String[] { "p1" }));
		assertEquals(1, count(GameContentProvider.getUri("player"), "score", "12"));
	}

	@Test
	public void bulkInsertIsAllOrNothing() {
		Uri achievements = GameContentProvider.getUri("achievements");
		assertEquals(2, resolver.bulkInsert(achievements, new ContentValues[] { values("uid", "a1"), values("uid", "a2") }));
		// The second batch fails on an unknown column, and a3, inserted before it, is not kept
		// either, so the table still holds 2 rows.
		assertThrows(SQLiteException.class, () -> resolver.bulkInsert(achievements,
				new ContentValues[] { values("uid", "a3"), values("uid", "a4", "no_such_column", 1) }));
		try (Cursor cursor = resolver.query(achievements, null, null, null, null)) {
			assertEquals(2, cursor.getCount());
		}
	}

	@Test
	public void unknownUriIsRefused() {
		// "scores" is not one of the tables, so the provider throws IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> resolver.query(GameContentProvider.getUri("scores"), null, null, null, null));
	}
}
