/*
 * Shows an achievement as a custom toast whose text comes from
 * AchievementSnackbarBuilder.getSnackbarText. To stay visible for the achievement's display time,
 * it calls show() again every 500 ms from a CountDownTimer, and cancel() stops that timer as well
 * as the toast.
 */
package com.pelnenix.bearing.game.widget;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenix.appjxkhASbfLf.R;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.game.model.Achievement;

public class AchievementCustomToast extends Toast {
	private Achievement achievement;

	private CountDownTimer timer;

	public AchievementCustomToast(Achievement achievement) {
		super(ApplicationDelegate.getContext());
		this.achievement = achievement;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(ApplicationDelegate.getContext());
		TextView view = (TextView)inflater.inflate(R.layout.achievement_toast_layout, null, false);
		populate(view);
		// Tablets keep the toast at the bottom, while other devices also stretch it across the
		// full width.
		if (ApplicationDelegate.isTablet()) {
			setGravity(Gravity.BOTTOM, 0, 0);
		} else {
			setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
		}
		setView(view);
	}

	public Toast showForDuration() {
		long duration = achievement.getDisplayTime();
		show();
		// The timer runs for the display time minus 2000 ms, never below 500 ms. For example, 5000
		// gives 3000 ms of ticks about every 500 ms, and 1500 gives 500.
		timer = new CountDownTimer(Math.max(duration - 2000, 500), 500) {
			@Override
			public void onTick(long millisUntilFinished) {
				show();
			}

			@Override
			public void onFinish() {
				// Here "this" is the anonymous CountDownTimer, so this stops the timer, not the
				// toast.
				this.cancel();
			}
		};
		timer.start();
		return this;
	}

	@Override
	public void cancel() {
		if (timer != null) {
			timer.cancel();
		}
		super.cancel();
	}

	private void populate(TextView view) {
		AchievementSnackbarBuilder builder = new AchievementSnackbarBuilder(achievement);
		view.setText(builder.getSnackbarText(view));
	}
}
