/*
 * Joins two cursors in memory, achievements and player_progress, into rules grouped by category
 * uid, each rule carrying a name, points, and completed and total steps. isCompleted and the
 * displayable getters turn those numbers into what the list shows.
 */
package com.pelnenix.bearing.game.model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An achievement joined to the player's progress on it, a child of the achievements list.
 */
public class AchievementRule {
	private final String name;
	private final int points;
	private final int completed;
	private final int total;

	public AchievementRule(String name, int points, int completed, int total) {
		this.name = name;
		this.points = points;
		this.completed = completed;
		this.total = total;
	}

	/**
	 * Reads every achievement, joined to its player_progress row by achievement uid, into lists
	 * keyed by category uid. An achievement with no progress row has 0 of 0 steps.
	 */
	public static Map<String, List<AchievementRule>> loadForAchievementsList(Cursor achievements, Cursor playerProgress) {
		// Maps achievement uid to {completed, total}; a later row for the same uid replaces an
		// earlier one.
		Map<String, int[]> progress = new HashMap<String, int[]>();
		// Rewinds first so a cursor already read to the end is read again in full.
		playerProgress.moveToPosition(-1);
		while (playerProgress.moveToNext()) {
			progress.put(playerProgress.getString(playerProgress.getColumnIndexOrThrow("achievement_uid")), new int[] {
					playerProgress.getInt(playerProgress.getColumnIndexOrThrow("completed")),
					playerProgress.getInt(playerProgress.getColumnIndexOrThrow("total")) });
		}

		// LinkedHashMap keeps categories in the order their first achievement appears in the
		// cursor.
		Map<String, List<AchievementRule>> rules = new LinkedHashMap<String, List<AchievementRule>>();
		achievements.moveToPosition(-1);
		while (achievements.moveToNext()) {
			int[] steps = progress.get(achievements.getString(achievements.getColumnIndexOrThrow("uid")));
			// No progress row gives {0, 0}, which isCompleted treats as not done.
			if (steps == null) {
				steps = new int[2];
			}
			String categoryUid = achievements.getString(achievements.getColumnIndexOrThrow("category_uid"));
			if (!rules.containsKey(categoryUid)) {
				rules.put(categoryUid, new ArrayList<AchievementRule>());
			}
			rules.get(categoryUid).add(new AchievementRule(achievements.getString(achievements.getColumnIndexOrThrow("name")),
					achievements.getInt(achievements.getColumnIndexOrThrow("points")), steps[0], steps[1]));
		}
		return rules;
	}

	public String getName() {
		return name;
	}

	/**
	 * A rule with no steps to take, such as one with no progress row, is not completed.
	 */
	public boolean isCompleted() {
		// For example 1 of 1 and 6 of 5 are done, 0 of 5 is not, and 0 of 0 is not, since total
		// must be above zero.
		return total > 0 && completed >= total;
	}

	public String getDisplayableProgress() {
		return completed + "/" + total;
	}

	public String getDisplayablePoints() {
		return String.valueOf(points);
	}
}
