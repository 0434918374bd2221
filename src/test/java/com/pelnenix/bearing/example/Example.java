/*
 * Runs the game data, achievements list, toast, snackbar, contact rows and map popup once each on
 * the Robolectric app and prints the results. The game section writes rows through the content
 * resolver and the achievements list reads them back through the same provider, so the game steps
 * have to run first.
 */
package com.pelnenix.bearing.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnenix.appjxkhASbfLf.R;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.maps.model.location.LocationWrapperFactory.BaseLocation;
import com.pelnenix.bearing.client.maps.view.overlay.ILocationItem;
import com.pelnenix.bearing.client.maps.view.popup.SummaryPopup;
import com.pelnenix.bearing.client.model.ContactInfoRow;
import com.pelnenix.bearing.client.model.IContactInfo;
import com.pelnenix.bearing.game.content.GameContentProvider;
import com.pelnenix.bearing.game.model.Achievement;
import com.pelnenix.bearing.game.widget.AchievementCustomToast;
import com.pelnenix.bearing.game.widget.AchievementSnackbarBuilder;
import com.pelnenix.bearing.game.widget.ExpandableAchievementsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * Does the part of the screens that this code does not hold, for each part, on the app that
 * Robolectric starts from the manifest, and prints what comes back. Run by the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	/**
	 * Relies on the app having been created, so the context is set when these fields initialize.
	 */
	private final Context context = ApplicationDelegate.getContext();
	private final ContentResolver resolver = context.getContentResolver();

	/**
	 * Reads the arguments as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException
	 * on the last name.
	 */
	private static ContentValues values(String... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put(pairs[i], pairs[i + 1]);
		}
		return values;
	}

	private Uri insert(String table, String... pairs) {
		return resolver.insert(GameContentProvider.getUri(table), values(pairs));
	}

	/**
	 * Builds title, subtitle and extra text, "(gone)" for hidden ones, followed by the tag URL.
	 */
	private static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		for (int id : new int[] { R.id.list_item_title, R.id.list_item_subtitle, R.id.list_item_extra_text }) {
			TextView text = (TextView)view.findViewById(id);
			texts.append(text.getVisibility() == View.VISIBLE ? text.getText() : "(gone)").append(" | ");
		}
		return texts.append(view.getTag()).toString();
	}

	@Test
	public void run() {
		System.out.println("Game data");
		// Prints the new row's URI, the table URI with the new _id appended.
		System.out.println("   inserted " + insert("categories", "uid", "c1", "name", "Explorer"));
		insert("achievements", "uid", "a1", "category_uid", "c1", "name", "Walk 1 km", "points", "10");
		insert("achievements", "uid", "a2", "category_uid", "c1", "name", "Walk 5 km", "points", "20");
		// Only total is given, so completed takes its default 0.
		insert("player_progress", "achievement_uid", "a1", "total", "1");
		insert("player_progress", "achievement_uid", "a2", "total", "5");
		insert("player", "uid", "p1");
		Uri progress = GameContentProvider.getUpdateUri("player_progress");
		// The update URI with no values adds one completed step: a1 goes from 0 to 1 of 1, so the
		// first call changes 1 row and the second, at the cap, changes 0.
		System.out.println("   progress steps changed: " + resolver.update(progress, null, "achievement_uid = ?", new String[] { "a1" })
				+ ", then at the cap: " + resolver.update(progress, null, "achievement_uid = ?", new String[] { "a1" }));
		// pointsToAdd raises p1's score from its default 0 to 10, so one row is reported.
		System.out.println("   players given points: " + resolver.update(GameContentProvider.getUpdateUri("player"), values("pointsToAdd", "10"), "uid = ?", new String[] { "p1" }));
		// Both uid-only rows go in, so the count is 2.
		System.out.println("   bulk inserted: " + resolver.bulkInsert(GameContentProvider.getUri("game_info"), new ContentValues[] { values("uid", "g1"), values("uid", "g2") }));

		System.out.println("Achievements progress list");
		ExpandableAchievementsAdapter adapter = new ExpandableAchievementsAdapter(context);
		ExpandableListView list = new ExpandableListView(context);
		list.setAdapter(adapter);
		// All three cursors are set before any row is read; at this point a1 stands at 1 of 1
		// steps and a2 at 0 of 5.
		adapter.setCategoriesCursor(resolver.query(GameContentProvider.getUri("categories"), null, null, null, null));
		adapter.setAchievementsCursor(resolver.query(GameContentProvider.getUri("achievements"), null, null, null, null));
		adapter.setPlayerProgressCursor(resolver.query(GameContentProvider.getUri("player_progress"), null, null, null, null));
		for (int child = 0; child < adapter.getChildrenCount(0); child++) {
			View row = adapter.getChildView(0, child, false, null, list);
			System.out.println("   " + ((TextView)row.findViewById(R.id.my_progress_achievement_completion_status)).getText()
					+ " " + ((TextView)row.findViewById(R.id.my_progress_achievement_name)).getText()
					+ (row.findViewById(R.id.my_progress_achievement_checkmark).getVisibility() == View.VISIBLE ? " (done)" : ""));
		}
		ExpandableAchievementsAdapter.Stats stats = adapter.getStats();
		System.out.println("   achievements " + stats.getAchievementsStats() + ", categories " + stats.getCategoriesStats());

		System.out.println("Achievement toast");
		Achievement achievement = new Achievement("Explorer", "Walk 1 km.", "10", 5000);
		// The toast uses the 5000 ms display time; idling five seconds lets its repeated showings
		// run out before the count is read.
		new AchievementCustomToast(achievement).showForDuration();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		System.out.println("   \"" + ((TextView)ShadowToast.getLatestToast().getView()).getText() + "\" shown " + ShadowToast.shownToastCount() + " times");

		System.out.println("Achievement snackbar");
		// An activity's content frame serves as the parent for the snackbar here and for the popup
		// below.
		FrameLayout screen = (FrameLayout)Robolectric.buildActivity(Activity.class).setup().get().findViewById(android.R.id.content);
		Snackbar snackbar = new AchievementSnackbarBuilder(achievement).show(screen);
		// Idling the main looper lets the queued show run before isShown is checked.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("   shown: " + snackbar.isShown() + ", for " + snackbar.getDuration() + " ms");

		System.out.println("Contact info rows");
		IContactInfo info = new IContactInfo() {
			public String getAddress() { return "1 Main St"; }
			public String getCity() { return "Springfield"; }
			public String getState() { return "IL"; }
			public String getZip() { return "62701"; }
			public String getPhoneWork() { return "555-0100"; }
			public String getPhoneMobile() { return null; }
			public String getPhoneOther() { return null; }
			public String getPhoneOtherType() { return null; }
			public String getEmail() { return "info@example.com"; }
			public String getEmail2() { return null; }
			public String getWebsite() { return "https://example.com"; }
			public String getWebsite2() { return null; }
		};
		// Each row goes through a Parcel and is printed from the copy, so the output shows what
		// survives parceling.
		for (ContactInfoRow row : ContactInfoRow.buildContactInfoData(info)) {
			Parcel parcel = Parcel.obtain();
			row.writeToParcel(parcel, 0);
			// Rewinds before reading, or createFromParcel would start past the written data.
			parcel.setDataPosition(0);
			ContactInfoRow copy = ContactInfoRow.CREATOR.createFromParcel(parcel);
			System.out.println("   " + copy.getType() + " " + copy.getTitle() + " " + copy.getDetail());
		}

		System.out.println("Map summary popup");
		SummaryPopup popup = new SummaryPopup(context, "m1");
		// The first location merges l1 and l2, so the popup shows "2 locations" and an
		// itemsAtLocation URL with location_oids=l1,l2 and map_oid=m1.
		for (final BaseLocation location : Arrays.asList(new BaseLocation("l1", "Park", Arrays.asList("l1", "l2"), 3, true, "events", "e1", "Fair", "May 1 - May 2"),
				new BaseLocation("l3", "Hall", Arrays.asList("l3"), 1, false, "events", "e2", "Concert", "June 5"))) {
			popup.setItem(new ILocationItem() {
				public BaseLocation getLocation() {
					return location;
				}
			});
			System.out.println("   " + texts(popup.show(screen)));
		}
		popup.dismiss();
		// The dismiss fade needs the looper to run for its duration before the view is GONE; show
		// then makes it visible again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("   dismissed, visibility " + (popup.getPopupView().getVisibility() == View.GONE ? "GONE" : "VISIBLE"));
		System.out.println("   shown again, visibility " + (popup.show(screen).getVisibility() == View.GONE ? "GONE" : "VISIBLE"));
	}
}
