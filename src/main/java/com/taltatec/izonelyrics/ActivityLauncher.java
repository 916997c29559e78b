/*
 * Every screen start goes through one shared InterstitialHelper, which is handed the start as a
 * callback instead of the app starting the screen directly.
 */
package com.taltatec.izonelyrics;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens, giving the interstitial ad its chance to show first.
 */
public class ActivityLauncher {

	private static final InterstitialHelper interstitialHelper = new InterstitialHelper();

	public static void launch(final Activity activity, final Intent intent) {
		interstitialHelper.show(activity, new Runnable() {
			@Override
			public void run() {
				// Runs when the helper invokes the callback; the captured intent is started
				// unchanged.
				activity.startActivity(intent);
			}
		});
	}
}
