/*
 * Stores the application context in a static field when the app is created and serves it to static
 * callers; isTablet reads the screen configuration through that same field, so both need onCreate
 * to have run.
 */
package com.pelnenix.bearing.client;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. It keeps the application context for code that has no context of its
 * own; getContext() is null until the app is created.
 */
public class ApplicationDelegate extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * Reads smallestScreenWidthDp, which does not change with rotation; before onCreate the static
	 * context is null and this call throws NullPointerException.
	 */
	public static boolean isTablet() {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}
}
