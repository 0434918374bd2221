/*
 * Robolectric tests that fill the game content provider with categories, achievements and player
 * progress rows, give the adapter one cursor per table, and check the rendered rows and the
 * summary stats. Each test inserts its data first, then queries each table through the resolver
 * and passes the cursors to the adapter's setters. The two tests call the setters in opposite
 * orders, so the results must not depend on which cursor arrives last. Rows are built through
 * getGroupView and getChildView, and the stats are read as "done/total" strings.
 */
package com.pelnenix.bearing.game.widget;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelnenix.appjxkhASbfLf.R;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.game.content.GameContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpandableAchievementsAdapterTest {
	private final Context context = ApplicationDelegate.getContext();
	private final ContentResolver resolver = context.getContentResolver();

	/**
	 * Takes column and value pairs in turn, so "uid","c1","name","Explorer" becomes two columns;
	 * an odd count throws ArrayIndexOutOfBoundsException on the last key. Every value is stored as
	 * a String, including points and counts.
	 */
	private void insert(String table, String... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put(pairs[i], pairs[i + 1]);
		}
		resolver.insert(GameContentProvider.getUri(table), values);
	}

	/**
	 * Casts the found view to TextView, so a missing id or a non-text view fails the test with an
	 * exception rather than an assertion.
	 */
	private static String text(View row, int id) {
		return ((TextView)row.findViewById(id)).getText().toString();
	}

	private static int visibility(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	@Test
	public void showsCategoriesRulesAndStatsFromProviderCursors() {
		insert("categories", "uid", "c1", "name", "Explorer");
		insert("categories", "uid", "c2", "name", "Social");
		insert("achievements", "uid", "a1", "category_uid", "c1", "name", "Walk 1 km", "points", "10");
		insert("achievements", "uid", "a2", "category_uid", "c1", "name", "Walk 5 km", "points", "20");
		insert("achievements", "uid", "a3", "category_uid", "c2", "name", "Share", "points", "5");
		insert("player_progress", "achievement_uid", "a1", "completed", "1", "total", "1");
		insert("player_progress", "achievement_uid", "a3", "completed", "2", "total", "2");

		ExpandableAchievementsAdapter adapter = new ExpandableAchievementsAdapter(context);
		ExpandableListView list = new ExpandableListView(context);
		list.setAdapter(adapter);
		// Before any cursor is set, the achievements stat reads "-" rather than a count.
		assertEquals("-", adapter.getStats().getAchievementsStats());
		adapter.setPlayerProgressCursor(resolver.query(GameContentProvider.getUri("player_progress"), null, null, null, null));
		adapter.setAchievementsCursor(resolver.query(GameContentProvider.getUri("achievements"), null, null, null, null));
		// Categories are sorted by _id, so group 0 is Explorer and group 1 is Social, matching the
		// insertion order.
		adapter.setCategoriesCursor(resolver.query(GameContentProvider.getUri("categories"), null, null, null, "_id"));

		assertEquals(2, adapter.getGroupCount());
		View explorer = adapter.getGroupView(0, true, null, list);
		assertEquals("Explorer", text(explorer, R.id.my_progress_category_name));
		// Explorer shows no checkmark because only a1 of its two rules is finished; Social's
		// single rule a3 is complete, so its checkmark shows.
		assertEquals(View.INVISIBLE, visibility(explorer, R.id.my_progress_category_checkmark));
		// Passing the Explorer row as convertView checks that a recycled row is refilled with
		// Social's values instead of keeping the old ones.
		View social = adapter.getGroupView(1, false, explorer, list);
		assertEquals("Social", text(social, R.id.my_progress_category_name));
		assertEquals(View.VISIBLE, visibility(social, R.id.my_progress_category_checkmark));

		assertEquals(2, adapter.getChildrenCount(0));
		View done = adapter.getChildView(0, 0, false, null, list);
		assertEquals("1/1", text(done, R.id.my_progress_achievement_completion_status));
		assertEquals("Walk 1 km", text(done, R.id.my_progress_achievement_name));
		assertEquals(View.VISIBLE, visibility(done, R.id.my_progress_achievement_checkmark));
		assertEquals(View.INVISIBLE, visibility(done, R.id.my_progress_achievement_star));
		// a2 has no progress row, so it is not completed.
		View open = adapter.getChildView(0, 1, true, done, list);
		assertEquals("0/0", text(open, R.id.my_progress_achievement_completion_status));
		assertEquals("20", text(open, R.id.my_progress_achievement_points));
		assertEquals(View.VISIBLE, visibility(open, R.id.my_progress_achievement_star));
		assertEquals(View.INVISIBLE, visibility(open, R.id.my_progress_achievement_checkmark));

		// Two of the three achievements (a1, a3) are complete, and one of the two categories
		// (Social) has all of its rules done.
		assertEquals("2/3", adapter.getStats().getAchievementsStats());
		assertEquals("1/2", adapter.getStats().getCategoriesStats());
	}

	@Test
	public void statsCountEveryCategoryEvenWithoutRules() {
		insert("categories", "uid", "c1", "name", "Explorer");
		insert("categories", "uid", "c2", "name", "Social");
		insert("categories", "uid", "c3", "name", "Collector");
		insert("achievements", "uid", "a1", "category_uid", "c2", "name", "Share", "points", "5");
		insert("player_progress", "achievement_uid", "a1", "completed", "1", "total", "1");

		ExpandableAchievementsAdapter adapter = new ExpandableAchievementsAdapter(context);
		// Cursors arrive here in the reverse order from the first test.
		adapter.setCategoriesCursor(resolver.query(GameContentProvider.getUri("categories"), null, null, null, "_id"));
		adapter.setAchievementsCursor(resolver.query(GameContentProvider.getUri("achievements"), null, null, null, null));
		adapter.setPlayerProgressCursor(resolver.query(GameContentProvider.getUri("player_progress"), null, null, null, null));

		assertEquals("1/1", adapter.getStats().getAchievementsStats());
		// Explorer and Collector have no rules, yet they still count in the category total, giving
		// 1/3 rather than 1/1; only Social is complete.
		assertEquals("1/3", adapter.getStats().getCategoriesStats());
	}
}
