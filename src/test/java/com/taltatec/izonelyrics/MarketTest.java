/*
 * For each of two store links, creates the link class by name, calls its runIntent(Context) by
 * reflection, and returns the URL of the ACTION_VIEW it starts. answer() registers a fake store
 * app for one URL in the shadow package manager. playDevice() and the shadow manufacturer then set
 * which kind of device the link sees. Once activity checking is on, those registrations decide
 * which candidate URL the link ends up viewing.
 */
package com.taltatec.izonelyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;
import java.util.Collection;

/**
 * Both store links, on a Play device, an Amazon device and a device with another store.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MarketTest {

	/**
	 * The columns are the class name, the path that follows both the market scheme and the web
	 * store address, and the Amazon id.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> links() {
		return Arrays.asList(new Object[][]{
				{"Market289390", "details?id=com.taltatec.izonelyrics", "android?p=com.taltatec.izonelyrics"},
				{"Market289394", "developer?id=TaltaTec", "android?s=TaltaTec"}});
	}

	private final String name;
	private final String subLink;
	private final String amazonId;

	public MarketTest(String name, String subLink, String amazonId) {
		this.name = name;
		this.subLink = subLink;
		this.amazonId = amazonId;
	}

	private final Application app = RuntimeEnvironment.getApplication();

	private String run() throws Exception {
		// newInstance needs a public no-argument constructor on the link class.
		Object link = Class.forName("com.taltatec.izonelyrics." + name).newInstance();
		link.getClass().getMethod("runIntent", android.content.Context.class).invoke(link, app);
		Intent viewed = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewed.getAction());
		return viewed.getDataString();
	}

	/** An app that lists itself for url; a default one can also be started by it. */
	private void answer(String url, boolean canStart) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "store";
		info.activityInfo.name = "store.View";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (canStart) {
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
		} else {
			shadowOf(app.getPackageManager()).addResolveInfoForIntentNoDefaults(intent, info);
		}
	}

	private void playDevice(boolean marketStarts) {
		shadowOf(app).checkActivities(true);
		answer("market://details?id=com.taltatec.izonelyrics", marketStarts);
		answer("market://" + subLink, marketStarts);
		answer(webAddress(), true);
		// This confirms that, with these registrations and the default manufacturer, the device
		// counts as a Play device.
		assertFalse(DeviceUtils.isOtherStoreDevice());
	}

	private String webAddress() {
		return "http://play.google.com/store/apps/" + subLink;
	}

	@Test
	public void playDeviceViewsTheMarketLink() throws Exception {
		playDevice(true);
		assertEquals("market://" + subLink, run());
	}

	@Test
	public void playDeviceFallsBackToTheWebAddress() throws Exception {
		playDevice(false);
		// When the market URLs resolve only without defaults, the link cannot start them and views
		// the web address instead.
		assertEquals(webAddress(), run());
	}

	@Test
	public void amazonDeviceViewsTheAmazonLinkOrItsWebAddress() throws Exception {
		ShadowBuild.setManufacturer("Amazon");
		// Without activity checking, the amzn link is started as it is; once checking is on and
		// only the web address resolves, the link falls back to that address.
		assertEquals("amzn://apps/" + amazonId, run());

		shadowOf(app).checkActivities(true);
		answer("http://www.amazon.com/gp/mas/dl/" + amazonId, true);
		assertEquals("http://www.amazon.com/gp/mas/dl/" + amazonId, run());
	}

	@Test
	public void otherStoreDeviceViewsTheWebAddress() throws Exception {
		// Nothing is registered and nothing is checked, so the web address is chosen by device
		// detection alone, not because a start failed.
		assertEquals(webAddress(), run());
	}
}
