/*
 * Keeps the created Application in a static field so that helpers such as DeviceUtils and
 * WallpaperHelper can reach a Context.
 */
package com.taltatec.izonelyrics;

import android.app.Application;

/**
 * The application, reachable from code that has no context of its own.
 */
public class AndromoApplication extends Application {

	private static AndromoApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static AndromoApplication getInstance() {
		// Returns null until the application's onCreate has run.
		return instance;
	}
}
