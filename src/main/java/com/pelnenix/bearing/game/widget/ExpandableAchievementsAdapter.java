/*
 * Adapts categories and their achievement rules for an expandable list: each group is a Category,
 * and its children are the rules stored under that category's uid. Rules are rebuilt only once
 * both the achievements and player progress cursors are set, and each setter reloads its data and
 * notifies the list. A category counts as completed when it has a rule list and every rule in it
 * is completed. Stats uses the same lookups to count completed categories and achievements.
 */
package com.pelnenix.bearing.game.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenix.appjxkhASbfLf.R;
import com.pelnenix.bearing.game.model.AchievementRule;
import com.pelnenix.bearing.game.model.Category;

import java.util.List;
import java.util.Map;

public class ExpandableAchievementsAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<Category> categories;
	private Cursor achievementsCursor;
	private Cursor playerProgressCursor;
	private Cursor categoriesCursor;
	/**
	 * Maps a category uid to its rules; this stays null until both the achievements and player
	 * progress cursors are set.
	 */
	private Map<String, List<AchievementRule>> achievementRules;

	public ExpandableAchievementsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null cursor leaves any previously loaded categories in place.
	 */
	public void setCategoriesCursor(Cursor cursor) {
		this.categoriesCursor = cursor;
		initCategories();
	}

	/**
	 * Either cursor may arrive first. Rules load when the second arrives, and again on every later
	 * set.
	 */
	public void setAchievementsCursor(Cursor cursor) {
		this.achievementsCursor = cursor;
		initAchievementRules();
	}

	public void setPlayerProgressCursor(Cursor cursor) {
		this.playerProgressCursor = cursor;
		initAchievementRules();
	}

	private void initCategories() {
		if (categoriesCursor != null) {
			categories = Category.loadForAchievementsList(categoriesCursor);
			notifyDataSetChanged();
		}
	}

	private void initAchievementRules() {
		if (achievementsCursor != null && playerProgressCursor != null) {
			achievementRules = AchievementRule.loadForAchievementsList(achievementsCursor, playerProgressCursor);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getGroupCount() {
		// This is 0 until a categories cursor has been loaded.
		return categories != null ? categories.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// This is 0 when rules are not loaded or the category's uid has no entry in the map.
		List<AchievementRule> rules = getChildrenForGroup(groupPosition);
		return rules != null ? rules.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return categories != null ? categories.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<AchievementRule> rules = getChildrenForGroup(groupPosition);
		return rules != null ? rules.get(childPosition) : null;
	}

	/**
	 * Group ids are positions, consistent with hasStableIds() returning false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Worked example of the formula below: group 1, child 2 gives 0.5*3*4+2 = 8, while group 2,
	 * child 1 gives 0.5*3*4+1 = 7.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// This implements a pairing function. The pairing function maps each pair of int's to one unique number.
		return (long)(0.5 * (groupPosition + childPosition) * (groupPosition + childPosition + 1) + childPosition);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		CategoryViewHolder viewHolder;
		// The row is inflated once, and its child views are cached in a holder stored as the tag,
		// so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.game_my_progress_list_category, parent, false);
			viewHolder = new CategoryViewHolder();
			viewHolder.title = (TextView)convertView.findViewById(R.id.my_progress_category_name);
			viewHolder.checkmark = (ImageView)convertView.findViewById(R.id.my_progress_category_checkmark);
			viewHolder.indicator = (ImageView)convertView.findViewById(R.id.my_progress_category_indicator);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CategoryViewHolder)convertView.getTag();
		}

		Category category = (Category)getGroup(groupPosition);
		viewHolder.title.setText(category.getName());
		// A category with no rule list is never shown as completed.
		if (isCategoryCompleted(groupPosition)) {
			viewHolder.title.setTextColor(context.getResources().getColor(R.color.cc_medium_grey));
			viewHolder.checkmark.setVisibility(View.VISIBLE);
		} else {
			viewHolder.title.setTextColor(context.getResources().getColor(R.color.cc_dark_grey));
			viewHolder.checkmark.setVisibility(View.INVISIBLE);
		}

		Drawable drawable;
		if (isExpanded) {
			drawable = context.getResources().getDrawable(com.pelnenix.bearing.R.drawable.arrow_expanded);
		} else {
			drawable = context.getResources().getDrawable(com.pelnenix.bearing.R.drawable.arrow_collapsed);
		}
		// The arrow is tinted medium grey whichever state it shows.
		drawable.setColorFilter(context.getResources().getColor(R.color.cc_medium_grey), PorterDuff.Mode.SRC_ATOP);
		viewHolder.indicator.setImageDrawable(drawable);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		AchievementViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.game_my_progress_list_achievement, parent, false);
			viewHolder = new AchievementViewHolder();
			viewHolder.progress = (TextView)convertView.findViewById(R.id.my_progress_achievement_completion_status);
			viewHolder.title = (TextView)convertView.findViewById(R.id.my_progress_achievement_name);
			viewHolder.points = (TextView)convertView.findViewById(R.id.my_progress_achievement_points);
			viewHolder.star = (ImageView)convertView.findViewById(R.id.my_progress_achievement_star);
			viewHolder.checkmark = (ImageView)convertView.findViewById(R.id.my_progress_achievement_checkmark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AchievementViewHolder)convertView.getTag();
		}

		AchievementRule rule = (AchievementRule)getChild(groupPosition, childPosition);
		viewHolder.progress.setText(rule.getDisplayableProgress());
		viewHolder.title.setText(rule.getName());

		// An incomplete rule shows its points and star, while a completed one shows only the
		// checkmark. INVISIBLE keeps the hidden views' space, so rows stay aligned.
		if (!rule.isCompleted()) {
			viewHolder.title.setTextColor(context.getResources().getColor(R.color.cc_dark_grey));
			viewHolder.points.setVisibility(View.VISIBLE);
			viewHolder.points.setText(rule.getDisplayablePoints());
			viewHolder.star.setVisibility(View.VISIBLE);
			viewHolder.checkmark.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.title.setTextColor(context.getResources().getColor(R.color.cc_medium_grey));
			viewHolder.points.setVisibility(View.INVISIBLE);
			viewHolder.star.setVisibility(View.INVISIBLE);
			viewHolder.checkmark.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * The counts are taken once when Stats is built, so after cursors change the caller needs a
	 * new Stats.
	 */
	public Stats getStats() {
		return new Stats();
	}

	public class Stats {

		/**
		 * Both strings stay null until rules are loaded.
		 */
		private String achievementsStats;
		private String categoriesStats;

		public Stats() {
			buildStats();
		}

		/**
		 * The counts stay null until rules are loaded, and the getters then show "-". The loop
		 * runs once per category, as a group position. For example, 3 categories with 2 fully
		 * completed gives "2/3".
		 */
		private void buildStats() {
			if (achievementRules != null) {
				int totalCategories = getGroupCount();
				int totalCategoriesCompleted = 0;

				int totalAchievements = 0;
				int totalAchievementsCompleted = 0;

				for (int i = 0; i < totalCategories; ++i) {
					totalCategoriesCompleted += isCategoryCompleted(i) ? 1 : 0;

					List<AchievementRule> rules = getChildrenForGroup(i);
					if (rules != null) {
						totalAchievements += rules.size();
						for (int j = 0; j < rules.size(); ++j) {
							AchievementRule rule = rules.get(j);
							if (rule.isCompleted()) {
								totalAchievementsCompleted++;
							}
						}
					}
				}

				categoriesStats = totalCategoriesCompleted + "/" + totalCategories;
				achievementsStats = totalAchievementsCompleted + "/" + totalAchievements;
			}
		}

		public String getAchievementsStats() {
			// A null or empty count falls back to "-".
			return TextUtils.isEmpty(achievementsStats) ? "-" : achievementsStats;
		}

		public String getCategoriesStats() {
			return TextUtils.isEmpty(categoriesStats) ? "-" : categoriesStats;
		}
	}

	/**
	 * Returns null when rules are not loaded, when the position has no Category (for example,
	 * categories are not loaded yet) or when the map has no entry for that uid.
	 */
	private List<AchievementRule> getChildrenForGroup(int groupPosition) {
		List<AchievementRule> rules = null;
		if (achievementRules != null) {
			Object group = getGroup(groupPosition);
			if (group instanceof Category) {
				Category category = (Category)group;
				rules = achievementRules.get(category.getUid());
			}
		}
		return rules;
	}

	/**
	 * An empty rule list counts as completed, since the loop finds no incomplete rule, while a
	 * missing list counts as not completed. For example, rules {done, done} give true and {done,
	 * open} give false.
	 */
	private boolean isCategoryCompleted(int groupPosition) {
		List<AchievementRule> rules = getChildrenForGroup(groupPosition);
		if (rules != null) {
			for (AchievementRule rule : rules) {
				if (!rule.isCompleted()) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This holds the views of a group row, cached in its tag by getGroupView.
	 */
	static class CategoryViewHolder {
		TextView title;
		ImageView checkmark;
		ImageView indicator;
	}

	/**
	 * This holds the views of an achievement row, cached in its tag by getChildView.
	 */
	static class AchievementViewHolder {
		TextView title;
		ImageView checkmark;
		TextView progress;
		ImageView star;
		TextView points;
	}
}
