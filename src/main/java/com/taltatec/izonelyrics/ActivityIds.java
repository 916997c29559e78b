/*
 * Maps a running screen to its position in the home list by comparing its fully qualified class
 * name with activity_000_classes.
 */
package com.taltatec.izonelyrics;

import android.app.Activity;

import java.util.Arrays;

/**
 * Finds a screen's place on the home screen.
 */
public class ActivityIds {

	/**
	 * The position of the activity's class in activity_000_classes, or -1 when it is not listed.
	 */
	public static int getIndex(Activity activity) {
		String[] classNames = activity.getResources().getStringArray(R.array.activity_000_classes);
		// indexOf compares with equals and returns the first match, so a name listed twice yields
		// its earlier position.
		return Arrays.asList(classNames).indexOf(activity.getClass().getName());
	}
}
