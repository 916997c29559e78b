// Stand-in for the ad network's loader: the ad network is not here, so no ad is loaded and the ad
// layouts stay empty.
package com.taltatec.izonelyrics;

import android.app.Activity;
import android.widget.LinearLayout;

import com.taltatec.izonelyrics.ads.AdPlacement;

public class AdLoader {

	public static void loadContentAd(Activity activity, LinearLayout adLayout) {
	}

	public static void loadBannerAd(Activity activity, LinearLayout adLayout, AdPlacement placement) {
	}

	public static void reloadAds() {
	}
}
