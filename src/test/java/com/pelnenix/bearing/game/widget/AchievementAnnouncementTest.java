/*
 * Checks how an Achievement is announced: the toast's bold points text and its timed repeats,
 * stopping the repeats with cancel, and the snackbar's text, duration, line limit and dismiss
 * action.
 */
package com.pelnenix.bearing.game.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnenix.appjxkhASbfLf.R;
import com.pelnenix.bearing.game.model.Achievement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AchievementAnnouncementTest {
	/**
	 * 5000 ms, which both the toast timer and the snackbar duration use.
	 */
	private final Achievement achievement = new Achievement("Explorer", "Walk 1 km.", "10", 5000);

	@Test
	public void toastShowsPointsAndTitleUntilTheTimerEnds() {
		AchievementCustomToast toast = new AchievementCustomToast(achievement);
		toast.showForDuration();
		// The toast view is a single TextView whose text carries spans.
		Spanned text = (Spanned)((TextView)ShadowToast.getLatestToast().getView()).getText();
		assertEquals("10 points   Explorer Walk 1 km.", text.toString());
		// The first StyleSpan must be bold and end right after "10 points", at index 9.
		StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
		assertEquals(Typeface.BOLD, bold.getStyle());
		assertEquals("10 points".length(), text.getSpanEnd(bold));

		// Shown once, then on each 500 ms tick of a 5000 - 2000 ms timer: at 0, 500, ... 2500.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(7, ShadowToast.shownToastCount());
	}

	@Test
	public void cancelStopsTheRepeats() {
		AchievementCustomToast toast = new AchievementCustomToast(achievement);
		toast.showForDuration();
		// Runs the first showing so the count taken before cancel includes it.
		shadowOf(Looper.getMainLooper()).idle();
		int shown = ShadowToast.shownToastCount();
		toast.cancel();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// Three more seconds would have brought further ticks; no new showings means cancel
		// stopped the timer.
		assertEquals(shown, ShadowToast.shownToastCount());
		assertTrue(shadowOf(toast).isCancelled());
	}

	@Test
	public void snackbarShowsTheAchievementUntilDismissed() {
		// The parent is a screen of the app, themed by the manifest.
		FrameLayout parent = (FrameLayout)Robolectric.buildActivity(Activity.class).setup().get().findViewById(android.R.id.content);
		Snackbar snackbar = new AchievementSnackbarBuilder(achievement).show(parent);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(snackbar.isShownOrQueued());
		// The snackbar takes the achievement's 5000 ms as its duration.
		assertEquals(5000, snackbar.getDuration());
		TextView text = (TextView)snackbar.getView().findViewById(R.id.snackbar_text);
		assertEquals("10 points   Explorer Walk 1 km.", text.getText().toString());
		// The text may wrap to three lines.
		assertEquals(3, text.getMaxLines());

		TextView action = (TextView)snackbar.getView().findViewById(R.id.snackbar_action);
		assertEquals("DISMISS", action.getText().toString());
		// Clicking DISMISS and idling a second lets the snackbar leave the queue.
		action.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(snackbar.isShownOrQueued());
	}
}
