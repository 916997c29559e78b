// Stand-in for the ad network's interstitial: the network never has an interstitial ready, so
// showAd answers false and show() runs the caller's done action at once.
package com.taltatec.izonelyrics;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {

	@Override
	protected void loadAd() {
	}

	@Override
	protected boolean isInitialized() {
		return false;
	}

	@Override
	protected boolean isLoaded() {
		return false;
	}

	@Override
	protected boolean canShowNow(Activity activity) {
		return false;
	}

	@Override
	protected RunTiming getRunTiming() {
		return RunTiming.RUN_AFTER_SHOWING;
	}

	@Override
	protected boolean showAd(Activity activity) {
		return false;
	}
}
