/*
 * Hosts a WebView that shows bundled HTML assets or a configured start URL, with a toolbar, a
 * refresh menu item and a banner ad. onCreate configures the WebView and chooses the first page.
 * It also attaches a chrome client for geolocation prompts and storage quotas, and a view client
 * that tracks the current URL, reports load failures and routes links by scheme. Phone, SMS, mail,
 * map, market and video links go to other apps through intents. Remaining web links either open in
 * an external browser or load in the WebView, depending on useExternalHandler. The loading flag
 * and refreshItem are shared by the view client and the options menu, so the refresh indicator
 * appears whether the page starts loading before or after the menu exists.
 */
package com.taltatec.izonelyrics;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taltatec.izonelyrics.ads.AdPlacement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html115706 extends AndromoActivity
{
	/**
	 * Both location permissions are requested together with request code 1, and
	 * onRequestPermissionsResult counts the request as granted only when every entry is granted.
	 */
	private static String[] locationPermissions = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};
	/**
	 * Static, so one checker serves every instance of this activity.
	 */
	private static AndromoActivity.ActivityChecker parentChecker = new AndromoActivity.ActivityChecker();
	WebView webView;
	MenuItem refreshItem;
	/**
	 * The last URL whose load started, excluding about:blank; refresh and the error dialog's Retry
	 * reload it, and handleLoadError uses it to tell main-page failures from subresource failures.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; the connection error dialog is shown only while it is
	 * true.
	 */
	private boolean resumed;
	/**
	 * -1 means not yet assigned, which onCreate checks before looking the index up.
	 */
	int activityIndex = -1;
	private int defaultMode = -1;
	/**
	 * When true, web links that are not local open in an external browser instead of the WebView,
	 * and SMS links also take that external path instead of going to an SMS app.
	 */
	private boolean useExternalHandler = false;
	/**
	 * True from onPageStarted to onPageFinished, so a menu created mid-load can start the refresh
	 * indicator.
	 */
	private boolean loading = false;
	/**
	 * While false, geolocation stays off in the WebView settings and every page prompt is denied
	 * at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives the built-in zoom, zoom support, overview mode and wide viewport settings in
	 * onCreate.
	 */
	private boolean zoomEnabled = true;

	/**
	 * Holds the WebView's geolocation callback while a runtime permission request or rationale
	 * dialog is pending; onRequestPermissionsResult invokes it and then clears both fields.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	@Override
	protected boolean isParentReachable() {return parentChecker.isReachable(this, "material");}
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {return false;}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected String getActivityTypeForAnalytics() {return "HTML Archive";}
	@Override
	protected String getActivityTitleForAnalytics() { return getString(R.string.Html115706_activity_title); }

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.webview_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The index is looked up only if no value was set before onCreate.
		if(activityIndex == -1) {
			activityIndex = ActivityIds.getIndex(this);
		}

		setToolbarTitle(R.string.Html115706_activity_title);

		// The sync manager instance must exist before getInstance() is used in onPageFinished,
		// onPause and onResume.
		CookieSyncManager.createInstance(this);

		webView = (WebView)findViewById(R.id.webView1);
		webView.setWebChromeClient(new PermissionChromeClient());
		if(geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new UrlWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() +
				"/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);

		// Mixed-content mode and third-party cookie control exist only from Lollipop;
		// compatibility mode lets secure pages load some insecure subresources.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// Pinch zoom follows zoomEnabled, but the on-screen zoom buttons are always hidden.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads go to any app that can view the URL with its MIME type; if no such app exists,
		// the URL opens in a browser instead.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);

				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					DeviceUtils.openInBrowser(webView.getContext(), url);
				}
			}
		});

		String navPage = "";
		Intent i = getIntent();
		if(i != null) {
			navPage = i.getStringExtra("com.taltatec.izonelyrics.NAVIGATION_PAGE");
		}
		// getStringExtra returns null when the extra is absent, hence the null check before
		// comparing.
		if(navPage != null && !navPage.equals("")) {
			String url = "file:///android_asset/Html115706" + navPage;
			webView.loadUrl(url);
		}
		else if(savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
		else {
			webView.loadUrl(getString(R.string.Html115706_webview_content));
		}

		// The same banner load runs again in onDelayedAdLoad.
		final LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadBannerAd(this, adLayout, AdPlacement.NONE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(webView != null) {
			// Stores the WebView's back/forward history so onCreate can restore it when no
			// navigation extra is given.
			webView.saveState(outState);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// Only request code 1 with a parked callback is handled here; every other result goes to
		// the superclass.
		if(requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean success = false;
			// An empty result array counts as denied, and one denial fails the whole request. For
			// example, [GRANTED, DENIED] gives false.
			if(grantResults.length > 0) {
				success = true;
				for(int grant : grantResults) {
					if(grant != PackageManager.PERMISSION_GRANTED) {
						success = false;
						break;
					}
				}
			}
			// The last argument false means the decision is not retained, so the page is asked
			// again on its next request.
			pendingGeoCallback.invoke(pendingGeoOrigin, success, false);
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		}
		else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	final class PermissionChromeClient extends WebChromeClient
	{
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater updater) {
			// Every quota overflow grants twice the estimated size. For example, a 5 MB estimate
			// yields a 10 MB quota.
			updater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
													   final GeolocationPermissions.Callback callback) {
			if(geolocationEnabled) {
				// Access is granted immediately only when both fine and coarse location are
				// already held.
				if(ContextCompat.checkSelfPermission(Html115706.this,
						Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(Html115706.this,
								Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				}
				else {
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;

					// The explanation dialog is shown if the system reports that either permission
					// needs a rationale; otherwise the permission request goes out directly.
					if(!ActivityCompat.shouldShowRequestPermissionRationale(Html115706.this,
							Manifest.permission.ACCESS_FINE_LOCATION) &&
							!ActivityCompat.shouldShowRequestPermissionRationale(Html115706.this,
									Manifest.permission.ACCESS_COARSE_LOCATION)) {
						ActivityCompat.requestPermissions(Html115706.this, locationPermissions, 1);
					}
					else {
						String msg = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener clickListener =
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch(which) {
											case DialogInterface.BUTTON_POSITIVE:
												// Prompt the user once explanation has been shown
												ActivityCompat.requestPermissions(
														Html115706.this,
														locationPermissions,
														1
												);
												break;

											case DialogInterface.BUTTON_NEGATIVE:
												pendingGeoCallback.invoke(pendingGeoOrigin,
														false, false);
												break;
										}
									}
								};
						// Dismissing the dialog with back or an outside tap denies the page, the
						// same as Cancel.
						DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};
						new android.support.v7.app.AlertDialog.Builder(Html115706.this)
								.setMessage(msg)
								.setPositiveButton(android.R.string.ok, clickListener)
								.setNegativeButton(android.R.string.cancel, clickListener)
								.setOnCancelListener(cancel)
								.create()
								.show();
					}
				}
			}
			else {
				callback.invoke(origin, false, false);
			}
		}
	}

	final class UrlWebViewClient extends WebViewClient {
		/**
		 * The most recent URL routed, handed off or allowed to load; it is used to recover when a
		 * navigation to about:blank arrives.
		 */
		String lastUrl = "";

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// After a renderer crash the WebView is destroyed and the field is nulled, which is
			// why other methods check webView for null. Returning true tells the system the crash
			// was handled, so the app is not killed.
			if(webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		private void handleLoadError(final WebView view, String url) {
			// Failures for URLs other than currentUrl, such as subresources, are ignored. A
			// main-page failure replaces the browser's error page with a blank one.
			if(currentUrl != null && currentUrl.equals(url)) {
				view.loadUrl("about:blank");

				// The dialog is built only while the activity is in the foreground and not
				// finishing.
				if(resumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder builder =
							new android.support.v7.app.AlertDialog.Builder(Html115706.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// currentUrl still holds the failed page here, because onPageStarted
							// does not record the blank page loaded above.
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Skipping about:blank keeps currentUrl on the real page, so refresh and retry reload
			// that page rather than the blank placeholder.
			if(!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			startRefresh();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;
			if(refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			// Cookies are flushed to storage after every page load.
			CookieSyncManager.getInstance().sync();

			// Clearing history on the blank error page makes canGoBack false, so the back key then
			// leaves the activity instead of stepping through the blank page.
			if(url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {

		}

		@Override
		public void onReceivedError(final WebView view, int errorCode, String description, String url) {
			handleLoadError(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
			handleLoadError(view, request.getUrl().toString());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is swallowed: returning true stops the WebView from loading it.
			if(url != null && !url.equals("")) {
				Uri uri = Uri.parse(url);
				return routeUrl(view, uri);
			}
			else {
				lastUrl = url;
				return true;
			}
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return routeUrl(view, request.getUrl());
		}

		/**
		 * Returns true if the activity started; on any exception it shows the given message unless
		 * the resource id is 0. routeUrl returns true whatever the result, so the WebView never
		 * loads these links itself.
		 */
		private boolean launchIntent(String action, Uri uri, int errorMessageResId) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if(errorMessageResId != 0) {
					Toast.makeText(getApplicationContext(), errorMessageResId,
							Toast.LENGTH_SHORT).show();
				}
			}

			return false;
		}

		/**
		 * Builds the intent through DeviceUtils for the given scheme and always shows the generic
		 * "no app" message on failure.
		 */
		private boolean launchSchemeIntent(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = DeviceUtils.createSchemeIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url,
						Toast.LENGTH_SHORT).show();
			}

			return false;
		}

		/**
		 * Returns true when the link has been handled here and false when the WebView should load
		 * it. Checks run in order: app URIs, tel, SMS, mailto, geo, market, vnd.youtube, then the
		 * external-browser path or in-WebView loading.
		 */
		private boolean routeUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String urlAsString = uri.toString();

			if(UriUtils.isAppUri(uri)) {
				if(!DeviceUtils.openAppUri(Html115706.this, uri)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}

			// Phone links always go to the dialer, whatever useExternalHandler is set to. SMS
			// links go to an app only when useExternalHandler is false.
			if ("tel".equals(scheme)) {
				launchIntent(Intent.ACTION_DIAL, UriIntentFactory.prepareUri(UriUtils.normalizeTelUri(uri),
						5432), R.string.dialer_not_available);
				return true;
			}
			else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				Uri intentUri = UriIntentFactory.prepareUri(uri, 5432);
				launchSchemeIntent(intentUri, scheme);
				return true;
			}
			else if ("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri,
						5418), R.string.no_email_clients_configured);
				return true;
			}
			else if ("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri,
						5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri,
						5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if ("vnd.youtube".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri,
						5383), R.string.no_app_found_to_open_url);
				return true;
			}
			else if(useExternalHandler) {
				// Load in web viewer, as well as unknown schemes.
				String newUrl = null;
				Uri newUri = null;
				try {
					// Local URIs stay in the WebView even when external handling is on.
					if(UriUtils.isLocalUri(uri)) {
						lastUrl = urlAsString;
						return false;
					}

					newUri = UriIntentFactory.toExternalUri(uri);
					newUrl = newUri.toString();
					try {
						DeviceUtils.openInBrowser(view.getContext(), newUrl);
					}
					catch(ActivityNotFoundException ex) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url,
								Toast.LENGTH_SHORT).show();
					}
					lastUrl = newUrl;
					return true;
				}
				catch(Exception ex) {
					// Fallthrough
				}

				// Reached only when converting or opening threw something other than
				// ActivityNotFoundException. The message names the most specific URI available.
				// For example, if toExternalUri threw, newUri is still null and the original URI
				// is shown.
				if(UriUtils.isLocalUri(uri)) {
					Toast.makeText(getApplicationContext(),
							getString(
									R.string.failed_to_open_url,
									UriUtils.formatForDisplay(UriUtils.getDisplayUrl(uri))),
							Toast.LENGTH_SHORT).show();
					lastUrl = urlAsString;
				}
				else if (newUri != null) {
					Toast.makeText(getApplicationContext(),
							getString(
									R.string.failed_to_open_url,
									UriUtils.getDisplayUrl(newUri)),
							Toast.LENGTH_SHORT).show();
					lastUrl = newUrl;
				} else {
					Toast.makeText(getApplicationContext(),
							getString(
									R.string.failed_to_open_url,
									UriUtils.getDisplayUrl(uri)),
							Toast.LENGTH_SHORT).show();
					lastUrl = urlAsString;
				}

				return true;
			}
			else {
				// Reached only when useExternalHandler is false. From here on, returning false
				// lets the WebView load the URL itself.
				if ("file:///android_asset/webkit/".equals(urlAsString)) {
					return false;
				}
				else if ("about:blank".equalsIgnoreCase(urlAsString)) {
					// 1. Check from last URL to see if it was a deep link
					// 2. If so, launch deep link instead of "about:blank"
					// 3. If not, load last URL

					Uri lastUri = Uri.parse(lastUrl);

					// Example: after a mailto link, lastUrl is "mailto:…", so a following
					// about:blank routes the mail link again instead of showing a blank page; if
					// lastUrl was an http page, that page reloads instead.
					boolean loadLastUrl = true;
					if (lastUri != null) {
						String previousScheme = lastUri.getScheme();
						if ("andromo".equals(previousScheme) || "tel".equals(previousScheme)
								|| "mailto".equals(previousScheme) || "geo".equals(previousScheme)
								|| "market".equals(previousScheme) || "vnd.youtube".equals(previousScheme)
								|| "sms".equals(previousScheme) || "smsto".equals(previousScheme)) {
							loadLastUrl = false;
						}
					}
					if (!loadLastUrl) {
						// tel, mailto, geo, market, vnd.youtube and SMS links are caught by the
						// earlier branches, because useExternalHandler is false here, so this call
						// does not return to the about:blank case.
						routeUrl(view, lastUri);
					}
					else {
						view.loadUrl(lastUrl);
					}

					return true;
				}

				// The URL is recorded before the WebView loads it, so a later about:blank can fall
				// back to it.
				lastUrl = urlAsString;
				return false;
			}
		}
	}

	/**
	 * The expanded refresh action view serves as the loading indicator; onPageFinished collapses
	 * it. Nothing happens until onCreateOptionsMenu has set refreshItem.
	 */
	protected final void startRefresh() {
		if(refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first, and leaves the activity only when there is no
		// page to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override public void onStart()
	{
		super.onStart();
	}
	@Override public void onStop()
	{
		super.onStop();
	}
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Add menu from xml
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// Kept so the view client can expand and collapse the indicator as pages load.
		refreshItem = menu.findItem(R.id.refresh);

		// Covers a page that started loading before the menu existed, when startRefresh had no
		// item to expand.
		if(loading) {
			startRefresh();
		}

		return super.onCreateOptionsMenu(menu);
	}
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					// Preferring currentUrl reloads the real page after an error, whereas reload()
					// would reload the blank placeholder.
					if (currentUrl != null) {
						webView.loadUrl(currentUrl);
					} else {
						webView.reload();
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override public void onPause()
	{
		super.onPause();
		// Pauses the WebView's own processing, then stops cookie syncing until onResume.
		callWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();

		resumed = false;
	}
	@Override public void onDestroy()
	{
		super.onDestroy();
	}
	@Override public void onResume()
	{
		super.onResume();
		// Resumes the WebView and cookie syncing that onPause stopped, then allows error dialogs
		// again.
		callWebViewMethod("onResume");

		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		final LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadBannerAd(this, adLayout, AdPlacement.NONE);
	}

	// Invokes a no-argument WebView method by name, ignoring failures.
	private void callWebViewMethod(String name)
	{
		if (webView != null)
		{
			try
			{
				// getMethod finds only public methods, including inherited ones, so a missing or
				// failing method leaves the lifecycle call unaffected.
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			}
			catch(NoSuchMethodException e)
			{
			}
			catch(IllegalAccessException e)
			{
			}
			catch(InvocationTargetException e)
			{
			}
		}
	}
}
