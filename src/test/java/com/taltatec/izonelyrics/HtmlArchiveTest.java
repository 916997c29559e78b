/*
 * Runs one set of Robolectric checks against each of four HTML screen activities, each loaded by
 * name, so every test repeats once per screen. Each test opens the screen through open(), reads
 * the private webView field, and drives the WebViewClient or WebChromeClient installed on it
 * directly, as the WebView would. Results are read back from shadows: the last loaded URL, the
 * next started intent, and the latest toast or dialog. The controller field keeps the most
 * recently opened activity, so a test can save its state or pause it after open().
 */
package com.taltatec.izonelyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collection;

/**
 * The four HTML archive screens, each its own class, run through the same jobs.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class HtmlArchiveTest {

	/**
	 * Each name is both a class in the app package and the asset folder its pages sit in (see
	 * page()); "{0}" labels each run with that name.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> screens() {
		return Arrays.asList(new Object[][]{{"Html115705"}, {"Html115706"}, {"Html115707"}, {"Html115708"}});
	}

	private final String name;
	private final Class<? extends AndromoActivity> screen;

	/**
	 * Class.forName fails the run for a name with no class, and asSubclass throws
	 * ClassCastException if the class is not an AndromoActivity.
	 */
	public HtmlArchiveTest(String name) throws ClassNotFoundException {
		this.name = name;
		this.screen = Class.forName("com.taltatec.izonelyrics." + name).asSubclass(AndromoActivity.class);
	}

	/**
	 * Reassigned by every open(), so after a second open() it no longer refers to the first
	 * activity.
	 */
	private ActivityController<? extends AndromoActivity> controller;

	private AndromoActivity open(Intent intent) {
		// setup() drives the activity through create, start and resume; idling the main looper
		// then runs work posted during those steps, so the first page load is recorded before the
		// test reads it.
		controller = Robolectric.buildActivity(screen, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private AndromoActivity open() {
		return open(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static WebView webView(AndromoActivity activity) {
		// Read by reflection, so renaming the field breaks these tests at run time rather than at
		// compile time; it reads null after a renderer crash, as the last test shows.
		return ReflectionHelpers.getField(activity, "webView");
	}

	private static WebViewClient client(AndromoActivity activity) {
		return shadowOf(webView(activity)).getWebViewClient();
	}

	private static WebChromeClient chromeClient(AndromoActivity activity) {
		return shadowOf(webView(activity)).getWebChromeClient();
	}

	private String page(String file) {
		// For the screen Html115706 and the file "x.html", this gives the x.html asset inside the
		// Html115706 folder.
		return "file:///android_asset/" + name + "/" + file;
	}

	private static boolean follow(AndromoActivity activity, String url) {
		// True means the activity took the URL itself; false leaves the WebView to load it.
		return client(activity).shouldOverrideUrlLoading(webView(activity), url);
	}

	@Test
	public void opensItsIndexPageOrTheRequestedPageOrItsSavedState() {
		AndromoActivity activity = open();
		assertEquals(page("index.html"), shadowOf(webView(activity)).getLastLoadedUrl());

		// Making y.html the current history entry means the saved bundle records it, and the
		// recreated activity, built with no intent, must show y.html rather than index.html.
		shadowOf(webView(activity)).pushEntryToHistory(page("y.html"));
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		AndromoActivity recreated = Robolectric.buildActivity(screen).setup(saved).get();
		assertEquals(page("y.html"), webView(recreated).getUrl());

		// The extra is a path with a leading slash; "/x.html" must map to page("x.html"), so the
		// folder and the path are joined without a doubled slash.
		Intent toPage = new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("com.taltatec.izonelyrics.NAVIGATION_PAGE", "/x.html");
		assertEquals(page("x.html"), shadowOf(webView(open(toPage))).getLastLoadedUrl());
	}

	@Test
	public void appLinkOpensThatScreenAndPage() {
		AndromoActivity activity = open();
		// An app link names a screen and a path: the named screen is started with the path as its
		// NAVIGATION_PAGE extra, and the call returns true.
		assertTrue(follow(activity, "andromo://Html115707/index.html"));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Html115707.class.getName(), started.getComponent().getClassName());
		assertEquals("/index.html", started.getStringExtra("com.taltatec.izonelyrics.NAVIGATION_PAGE"));

		// An unknown screen still returns true, but it starts nothing and shows a toast naming the
		// whole URL.
		assertTrue(follow(activity, "andromo://NoSuchScreen/index.html"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Failed to open andromo://NoSuchScreen/index.html", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void specialLinksGoToTheirApps() {
		AndromoActivity activity = open();
		assertTrue(follow(activity, "tel://555-123 4567"));
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5551234567", dial.getDataString());

		// sms: is viewed, while smsto: is sent with ACTION_SENDTO, and its URL is kept as it was.
		assertTrue(follow(activity, "sms:5551234"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(follow(activity, "smsto:5551234"));
		Intent smsTo = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, smsTo.getAction());
		assertEquals("smsto:5551234", smsTo.getDataString());

		// These four schemes are passed through unchanged as ACTION_VIEW data.
		for (String url : new String[]{"mailto:a@b.c", "geo:1,2", "market://details?id=x", "vnd.youtube:abc"}) {
			assertTrue(follow(activity, url));
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(url, view.getDataString());
		}
	}

	@Test
	public void ordinaryEmptyAndBlankLinks() {
		AndromoActivity activity = open();
		// A web URL returns false, so the WebView loads it itself; an empty URL is consumed and
		// starts nothing.
		assertFalse(follow(activity, "http://example.com/a.html"));
		assertTrue(follow(activity, ""));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// about:blank after a page reloads that page.
		assertFalse(follow(activity, page("a.html")));
		assertTrue(follow(activity, "about:blank"));
		assertEquals(page("a.html"), shadowOf(webView(activity)).getLastLoadedUrl());

		// about:blank right after a special link repeats the link.
		follow(activity, "mailto:a@b.c");
		// This drains the mailto intent, so the next read sees only what about:blank starts.
		shadowOf(activity).getNextStartedActivity();
		assertTrue(follow(activity, "about:blank"));
		assertEquals("mailto:a@b.c", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void linksWithNoAppShowTheirToast() {
		AndromoActivity activity = open();
		// With activity checking on and nothing registered, every start is unresolved, so each
		// link takes its no-app path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		String[][] cases = {
				{"tel:123", "dialer_not_available"},
				{"mailto:a@b.c", "no_email_clients_configured"},
				{"geo:1,2", "no_app_found_to_open_map_location"},
				{"market://details?id=x", "no_app_found_to_open_market_link"},
				{"vnd.youtube:abc", "no_app_found_to_open_url"},
				{"sms:123", "no_app_found_to_open_url"}};
		for (String[] c : cases) {
			assertTrue(follow(activity, c[0]));
			// Each string is looked up by resource name so the test follows the app's own text,
			// and c[0] names the failing URL in the message; vnd.youtube and sms share the generic
			// text.
			int id = activity.getResources().getIdentifier(c[1], "string", activity.getPackageName());
			assertEquals(c[0], activity.getString(id), ShadowToast.getTextOfLatestToast());
		}
	}

	private static MenuItem refreshItem(AndromoActivity activity) {
		// The refresh item lives on the Toolbar with the action_bar id, not on the activity's
		// options menu.
		return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.refresh);
	}

	@Test
	public void refreshReloadsTheCurrentPageAndSpinsWhileLoading() {
		AndromoActivity activity = open();
		WebView view = webView(activity);
		MenuItem refresh = refreshItem(activity);
		assertEquals("Refresh", refresh.getTitle());

		// The refresh item's action view is expanded while a page loads and collapsed when the
		// load finishes.
		client(activity).onPageStarted(view, page("index.html"), null);
		assertTrue(refresh.isActionViewExpanded());
		client(activity).onPageFinished(view, page("index.html"));
		assertFalse(refresh.isActionViewExpanded());

		// An error on the page blanks the WebView and shows a dialog; refresh must still reload
		// index.html, not about:blank, so the failed URL is kept.
		client(activity).onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "down", page("index.html"));
		assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
		ShadowDialog.getLatestDialog().dismiss();
		assertTrue(activity.onOptionsItemSelected(refresh));
		assertEquals(page("index.html"), shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void failedPageLoadOffersRetryWhileResumed() {
		AndromoActivity activity = open();
		WebView view = webView(activity);
		client(activity).onPageStarted(view, page("index.html"), null);

		// The page started above sets which URL counts; an error for any other URL, such as an
		// image, shows no dialog.
		client(activity).onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "down", "http://cdn/x.png");
		assertNull(ShadowDialog.getLatestDialog());

		client(activity).onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "down", page("index.html"));
		assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
		// The positive button retries; idling runs what the click posts before the reload is
		// checked.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page("index.html"), shadowOf(view).getLastLoadedUrl());

		// Clearing the recorded dialog keeps the earlier one from answering the null check below;
		// once paused, an error still blanks the page but shows no dialog.
		ShadowDialog.reset();
		controller.pause();
		client(activity).onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "down", page("index.html"));
		assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void downloadIsViewedWithItsMimeType() {
		AndromoActivity activity = open();
		// The URL becomes the view data and the MIME type becomes the intent type; the user agent,
		// the disposition and the length play no part in what the test checks.
		shadowOf(webView(activity)).getDownloadListener()
				.onDownloadStart("http://x/a.pdf", "agent", "attachment", "application/pdf", 10);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://x/a.pdf", view.getDataString());
		assertEquals("application/pdf", view.getType());
	}

	/**
	 * Records how many times the callback was answered and the last allow flag it got.
	 */
	private static class Answers implements GeolocationPermissions.Callback {
		int count;
		boolean allowed;

		@Override
		public void invoke(String origin, boolean allow, boolean retain) {
			count++;
			allowed = allow;
		}
	}

	@Test
	public void geolocationIsDeniedAndAPermissionResultAnswersOnce() {
		AndromoActivity activity = open();
		Answers prompt = new Answers();
		// The prompt is denied at once and answered exactly once.
		chromeClient(activity).onGeolocationPermissionsShowPrompt("http://x", prompt);
		assertEquals(1, prompt.count);
		assertFalse(prompt.allowed);

		Answers pending = new Answers();
		// Setting the private pending fields imitates a location request that is awaiting the
		// user's answer.
		ReflectionHelpers.setField(activity, "pendingGeoCallback", pending);
		ReflectionHelpers.setField(activity, "pendingGeoOrigin", "http://x");
		int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
		String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
		// The same grant is delivered twice, but the count stays at 1, so the second result finds
		// nothing left to answer.
		activity.onRequestPermissionsResult(1, permissions, granted);
		activity.onRequestPermissionsResult(1, permissions, granted);
		assertEquals(1, pending.count);
		assertTrue(pending.allowed);
	}

	@Test
	public void backWalksTheHistoryFirst() {
		AndromoActivity activity = open();
		// While history can go back, Back calls goBack once and the activity stays; with no
		// history, Back finishes it.
		shadowOf(webView(activity)).setCanGoBack(true);
		pressBack(activity);
		assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		shadowOf(webView(activity)).setCanGoBack(false);
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	private static void pressBack(AndromoActivity activity) {
		// Both the down and the up event are sent, as a real key press does.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Keeps the last quota the chrome client granted.
	 */
	private static class Quota implements WebStorage.QuotaUpdater {
		long granted;

		@Override
		public void updateQuota(long newQuota) {
			granted = newQuota;
		}
	}

	@Test
	public void quotaOverflowGetsTwiceTheEstimateAndARendererCrashIsSurvived() {
		AndromoActivity activity = open();
		Quota quota = new Quota();
		// The arguments are a 0 quota, a 5,000,000 estimate and a 0 total; the grant of 10,000,000
		// is twice the estimate.
		chromeClient(activity).onExceededDatabaseQuota("http://x", "db", 0, 5_000_000, 0, quota);
		assertEquals(10_000_000, quota.granted);

		WebView view = webView(activity);
		// Returning true tells the WebView the app handled the lost renderer, so the app process
		// survives it.
		assertTrue(client(activity).onRenderProcessGone(view, new RenderProcessGoneDetail() {
			@Override
			public boolean didCrash() {
				return true;
			}

			@Override
			public int rendererPriorityAtExit() {
				return 0;
			}
		}));
		// The destroyed WebView is dropped from the field, so the later lifecycle, refresh and
		// Back steps must all cope with it being null.
		assertTrue(shadowOf(view).wasDestroyCalled());
		assertNull(webView(activity));
		// Back with no WebView left finishes the activity.
		controller.pause().resume();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}
}
