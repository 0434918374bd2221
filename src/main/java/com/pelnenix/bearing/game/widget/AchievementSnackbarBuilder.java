/*
 * Builds the styled text shown for an achievement. The points and their label are colored and
 * bold, followed by the title and tip in the same color. show() puts that text into a Snackbar
 * with a DISMISS action, the list header colors and a duration taken from the achievement's
 * display time. getSnackbarText is also used on its own by the custom toast.
 */
package com.pelnenix.bearing.game.widget;

import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.appjxkhASbfLf.R;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.game.model.Achievement;

public class AchievementSnackbarBuilder {
	private Achievement achievement;
	private Snackbar snackbar;

	public AchievementSnackbarBuilder(Achievement achievement) {
		this.achievement = achievement;
	}

	/**
	 * parent is the view the Snackbar attaches to, and it also supplies the color resources.
	 */
	public Snackbar show(final View parent) {
		SpannableStringBuilder spannable = getSnackbarText(parent);
		// The click listener reads the snackbar field, which is already assigned by the time the
		// action can be tapped.
		snackbar = Snackbar.make(parent, spannable, Snackbar.LENGTH_LONG)
				.setAction("DISMISS", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (snackbar != null) {
					snackbar.dismiss();
				}
			}
		});

		View view = snackbar.getView();
		TextView snackbartext = (TextView)view.findViewById(R.id.snackbar_text);
		// Up to three lines are allowed so that the title and tip can wrap.
		snackbartext.setMaxLines(3);
		view.setBackgroundColor(parent.getResources().getColor(R.color.list_section_header_base));

		// The display time is narrowed to int and passed to setDuration, which replaces
		// LENGTH_LONG given above with this value.
		int duration = (int)achievement.getDisplayTime();
		snackbar.setActionTextColor(parent.getResources().getColor(R.color.list_section_header_text));
		snackbar.setDuration(duration);
		snackbar.show();
		return snackbar;
	}

	/**
	 * The view is used only to resolve colors. The first span pair covers the points and their
	 * label, and startIdx then moves past them so that the second color span covers only the three
	 * spaces, the title and the tip. For example, points "50", title "First Win" and tip "Win a
	 * game" give "50 <points label>   First Win Win a game".
	 */
	public SpannableStringBuilder getSnackbarText(View view) {
		SpannableStringBuilder snackbarText = new SpannableStringBuilder();
		int startIdx = 0;
		snackbarText.append(achievement.getDisplayPoints());
		snackbarText.append(" ");
		snackbarText.append(ApplicationDelegate.getContext().getString(com.pelnenix.bearing.R.string.points));
		snackbarText.setSpan(new ForegroundColorSpan(view.getResources().getColor(R.color.list_section_header_text)), startIdx, snackbarText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		snackbarText.setSpan(new StyleSpan(Typeface.BOLD), startIdx, snackbarText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		startIdx = snackbarText.length();
		snackbarText.append("   ");
		snackbarText.append(achievement.getTitle());
		snackbarText.append(" ");
		snackbarText.append(achievement.getTip());
		snackbarText.setSpan(new ForegroundColorSpan(view.getResources().getColor(R.color.list_section_header_text)), startIdx, snackbarText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return snackbarText;
	}
}
