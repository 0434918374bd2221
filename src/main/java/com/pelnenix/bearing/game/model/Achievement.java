/*
 * Holds the fixed text and timing of one earned achievement; displayPoints is already text, ready
 * to show, and nothing here changes after construction.
 */
package com.pelnenix.bearing.game.model;

/**
 * An achievement the player has just earned, as the toast and the snackbar announce it.
 */
public class Achievement {
	private final String title;
	private final String tip;
	private final String displayPoints;
	/**
	 * The tests expect a value of 5000 here to become the snackbar duration and to set how long
	 * the toast keeps showing.
	 */
	private final long displayTime;

	/**
	 * @param displayTime how long the announcement stays up, in milliseconds
	 */
	public Achievement(String title, String tip, String displayPoints, long displayTime) {
		this.title = title;
		this.tip = tip;
		this.displayPoints = displayPoints;
		this.displayTime = displayTime;
	}

	public String getTitle() {
		return title;
	}

	public String getTip() {
		return tip;
	}

	public String getDisplayPoints() {
		return displayPoints;
	}

	public long getDisplayTime() {
		return displayTime;
	}
}
