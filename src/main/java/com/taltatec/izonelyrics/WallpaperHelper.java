/*
 * Checks for, and starts, an activity that answers ACTION_SET_WALLPAPER.
 */
package com.taltatec.izonelyrics;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's wallpaper picker, used when no app takes a photo to set.
 */
public class WallpaperHelper {

	public static boolean isHelperAvailable() {
		// Uses the application context, so AndromoApplication must have been created first.
		return !AndromoApplication.getInstance().getPackageManager()
				.queryIntentActivities(new Intent(Intent.ACTION_SET_WALLPAPER), 0).isEmpty();
	}

	public static void startHelper(Activity activity) {
		// Availability is not checked here; without a handler, startActivity throws
		// ActivityNotFoundException, so call isHelperAvailable first.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
