/*
 * Shows bundled or configured web content in a WebView and handles the links, errors and
 * permissions that come from it. onCreate sets up the WebView with its download listener, a
 * WebChromeClientHandler for storage quota and geolocation prompts, and a PageWebViewClient.
 * PageWebViewClient sends special link schemes to other apps through intents and replaces failed
 * pages with a retry dialog. A geolocation prompt can wait for a system permission dialog:
 * pendingGeoCallback and pendingGeoOrigin hold it until onRequestPermissionsResult answers it. The
 * lifecycle methods pause and resume the WebView and cookie syncing, and the refresh menu item is
 * animated while a page loads.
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
import android.support.v7.app.AlertDialog;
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

public class Html115708 extends AndromoActivity
{
	/**
	 * Assigned in onCreate and set back to null when the render process dies, which is why the
	 * later users check it for null.
	 */
	WebView webView;
	MenuItem refreshItem;
	/**
	 * Last page URL that started loading, other than about:blank; the Retry button and the refresh
	 * item reload it.
	 */
	private String currentUrl;
	/**
	 * True only between onResume and onPause, so the retry dialog is never shown to a paused or
	 * finishing activity.
	 */
	private boolean resumed;
	private boolean externalLinksMode = false;
	/**
	 * Set by the page start and finish callbacks, so a menu created while a page is loading can
	 * still start the refresh animation.
	 */
	private boolean loading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Holds the WebView's geolocation request while the system permission dialog is open;
	 * onRequestPermissionsResult answers it and clears both fields.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	/**
	 * Request code that onRequestPermissionsResult matches to tell this request apart from others
	 * going to the superclass.
	 */
	private static final int GEO_PERMISSION_REQUEST = 1;
	private static String[] locationPermissions = new String[] {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION };

	// Resolved once in onCreate; -1 means not yet resolved.
	int activityIndex = -1;

	private static AndromoActivity.ActivityChecker reachabilityChecker = new AndromoActivity.ActivityChecker();

	private int pendingIndex = -1;
	@Override
	protected boolean isParentReachable() {return reachabilityChecker.isReachable(this, "material");}
	@Override
	protected boolean isToolbarEnabled() {return true;}	
	
	@Override
	public String[] getParentClassNamesArray() {return getResources().getStringArray(R.array.activity_000_classes);}
	@Override
	protected boolean isDetailActivity() {return false;}
	@Override
	protected boolean getHandleCustomWindowColor() {return false;}
	@Override
	protected String getActivityTitleForAnalytics() {return getString(R.string.Html115708_activity_title);}
	@Override
	protected String getActivityTypeForAnalytics() {return "HTML Archive";}

	@Override
	protected void setContentView() {setContentView(R.layout.webview_main);}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Computed only on the first onCreate of this instance; -1 marks it as not yet resolved.
		if (activityIndex == -1) activityIndex = ActivityIds.getIndex(this);

		setToolbarTitle(R.string.Html115708_activity_title);

		// Creates the sync manager that onPageFinished, onPause and onResume later reach through
		// getInstance, so this has to run before any of them.
		CookieSyncManager.createInstance(this);

		webView = (WebView)findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeClientHandler());
		if(geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new PageWebViewClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Database storage path for WebView data, built from the package name under the app's
		// private data folder.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		// Mixed-content mode and third-party cookies exist only from API 21 on, so older devices
		// skip both calls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		// The single zoomEnabled flag turns built-in zoom, zoom support, overview mode and the
		// wide viewport on or off together, while the on-screen zoom buttons stay hidden.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Hands each download to another app as ACTION_VIEW with the URL and its MIME type; if no
		// activity can take it, the URL opens in a browser instead.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) 
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimeType);
				try {
					startActivity(i);
				}
				catch (ActivityNotFoundException e) {
					DeviceUtils.openInBrowser(webView.getContext(), url);
				}
			}
		});
	
		// A navigation page passed in the intent wins over saved state: for example, the extra
		// "/a.html" loads a.html from the Html115708 asset folder. Without it, the saved WebView
		// state is restored, and on a first start the URL from the string resource is loaded.
		String destinationPage = "";
		Intent intent = getIntent();
		if (intent != null)
			destinationPage = intent.getStringExtra("com.taltatec.izonelyrics.NAVIGATION_PAGE");	
		
		if(destinationPage != null && !destinationPage.equals(""))
		{
			final String urlBase = "file:///android_asset/Html115708";
			String load_url = urlBase + destinationPage;
			webView.loadUrl(load_url);			
		}
		else
		{
			if(savedInstanceState != null)
				webView.restoreState(savedInstanceState);
			else webView.loadUrl(this.getString(R.string.Html115708_webview_content));
		}

		AdLoader.loadBannerAd(this, (LinearLayout)findViewById(R.id.contentAdLayout),
				AdPlacement.NONE);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) 
	{
		super.onSaveInstanceState(savedInstanceState);
		// Pairs with restoreState in onCreate, so a recreated activity gets its back history and
		// page again.
		if(webView != null)
			webView.saveState(savedInstanceState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Handles only the geolocation request code, and only while a prompt is waiting; every
		// other result goes to the superclass.
		if (requestCode == GEO_PERMISSION_REQUEST && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean granted = false;
			// Access is granted only when the result array is non-empty and every entry is
			// granted; an empty array, as with an interrupted request, means denied. The last
			// argument false means the WebView does not keep the decision.
			if (grantResults.length > 0) {
				granted = true;
				for (int r : grantResults) {
					if (r != PackageManager.PERMISSION_GRANTED) { granted = false; break; }
				}
			}
			pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
			// Clears the pending prompt so a later result with the same code is passed on instead
			// of invoking a used callback.
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	final class WebChromeClientHandler extends WebChromeClient {

		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) 
		{
			// Grants twice the size the page estimated: an estimate of 5 MB gives a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// With geolocation off, every origin is refused at once and no permission dialog
			// appears.
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false);
				return;
			}
			// Granted? Allow immediately.
			if (android.support.v4.content.ContextCompat.checkSelfPermission(Html115708.this,
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& android.support.v4.content.ContextCompat.checkSelfPermission(Html115708.this,
							Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				callback.invoke(origin, true, false);
				return;
			}
			// Stored before any dialog appears, so the permission result or the rationale dialog
			// can answer the prompt later.
			pendingGeoCallback = callback;
			pendingGeoOrigin = origin;
			// If the system wants no rationale for either permission, the system request is shown
			// straight away.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(Html115708.this, Manifest.permission.ACCESS_FINE_LOCATION)
					&& !ActivityCompat.shouldShowRequestPermissionRationale(Html115708.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				// No rationale needed; send the system request directly.
				ActivityCompat.requestPermissions(Html115708.this, locationPermissions, GEO_PERMISSION_REQUEST);
				return;
			}
			// Show a rationale before prompting.
			String message = getString(R.string.location_permission_request);
			// Cancel refuses the origin; OK goes on to the system permission request, whose answer
			// arrives in onRequestPermissionsResult.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int button) {
					switch (button) {
						case DialogInterface.BUTTON_NEGATIVE:
							pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							break;
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Html115708.this, locationPermissions, GEO_PERMISSION_REQUEST);
							break;
					}
				}
			};
			// Dismissing the rationale with Back or a tap outside is treated as a refusal.
			DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
				}
			};
			new AlertDialog.Builder(Html115708.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
		}
	}

	final class PageWebViewClient extends WebViewClient 
	{
		/**
		 * URL of the last link this client handled; the about:blank branch of handleUrl replays
		 * it.
		 */
		String lastUrl = "";

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped because showRetryDialog loads it itself, and keeping the
			// failed URL here lets Retry and refresh reload the real page.
			if (!url.equals("about:blank"))
				currentUrl = url;
			loading = true;
			startRefreshAnimation();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshItem != null)
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			// Cookies are written out after each page, and history is cleared on the blank page so
			// Back does not stop on it.
			CookieSyncManager.getInstance().sync();
			if(url.equals("about:blank"))
				view.clearHistory();
		}

		private void showRetryDialog(final WebView view, final String url) {
			// Only a failure of the current top page counts; errors for other URLs, such as
			// images, are ignored. The page is blanked before the dialog check, so it is hidden
			// even when no dialog can be shown.
			if(currentUrl != null && currentUrl.equals(url)) {
				view.loadUrl("about:blank");
				if(!resumed || isFinishing())
					return;
				AlertDialog.Builder builder = new AlertDialog.Builder(Html115708.this);
				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if(currentUrl != null)
							view.loadUrl(currentUrl);
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Both error callbacks go to showRetryDialog; this one is used by older WebView
			// versions.
			showRetryDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			showRetryDialog(view, request.getUrl().toString());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlString) 
		{
			// A null or empty URL is consumed so the WebView does not try to load it.
			if (urlString == null || urlString.equals(""))
			{
				lastUrl = urlString;
				return true;
			}
			// handleUrl returns true when the link was handled here and false to let the WebView
			// load it.
			return handleUrl(view, Uri.parse(urlString));		
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) 
		{
			return handleUrl(view, request.getUrl());			
		}

		/**
		 * Records the URL before launching; if starting the activity fails, a toast is shown (when
		 * the message id is non-zero) and false is returned, though the callers shown here ignore
		 * the result.
		 */
		private boolean launchIntentWithFallback(String action, Uri uri, int errorMsgId) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errorMsgId != 0)
					Toast.makeText(getApplicationContext(), errorMsgId, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Like launchIntentWithFallback, but DeviceUtils builds the intent from the scheme and the
		 * failure message is fixed.
		 */
		private boolean launchIntentForScheme(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = DeviceUtils.createSchemeIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		private boolean handleUrl(WebView view, Uri uri) 
		{
			String scheme = uri.getScheme();
			String urlString = uri.toString();

			// App URIs are tested first, so none of the scheme cases below ever sees them.
			if(UriUtils.isAppUri(uri))
			{
				if (!DeviceUtils.openAppUri(Html115708.this, uri))
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();

				lastUrl = uri.toString();
				return true;			
			}
			else if ("tel".equals(scheme))
			{
				// Telephone links open the dialer with the number filled in but not called.
				launchIntentWithFallback(Intent.ACTION_DIAL, UriIntentFactory.prepareUri(UriUtils.normalizeTelUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			else if (!externalLinksMode && ("sms".equals(scheme) || "smsto".equals(scheme)))
			{
				launchIntentForScheme(UriIntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			}
			else if ("mailto".equals(scheme))
			{
				launchIntentWithFallback(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			else if ("geo".equals(scheme))
			{
				launchIntentWithFallback(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(scheme))
			{
				launchIntentWithFallback(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if ("vnd.youtube".equals(scheme))
			{
				launchIntentWithFallback(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			else if(externalLinksMode)
			{
				Uri updatedUri = null;
				try
				{
					if(UriUtils.isLocalUri(uri))
					{
						lastUrl = urlString;
						return false;
					}
					else 
					{
						updatedUri = UriIntentFactory.toExternalUri(uri);
						final String updatedUrl = updatedUri.toString();
						try 
						{
							DeviceUtils.openInBrowser(view.getContext(), updatedUrl);
						}
						catch (ActivityNotFoundException e) 
						{
							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();						
						}
						lastUrl = updatedUrl;				
						return true;
					}
				}
				catch(Exception ex)
				{
					if(UriUtils.isLocalUri(uri))
					{
						String uriErrorDisplay = UriUtils.formatForDisplay(UriUtils.getDisplayUrl(uri));
						String errorMsg = getString(R.string.failed_to_open_url, uriErrorDisplay);
						Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
						lastUrl = urlString;
					}
					else
					{
						if (updatedUri != null) {
							String uriErrorDisplay = UriUtils.getDisplayUrl(updatedUri);
							String errorMsg = getString(R.string.failed_to_open_url, uriErrorDisplay);
							Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
							lastUrl = updatedUri.toString();
						} else {
							String uriErrorDisplay = UriUtils.getDisplayUrl(uri);
							String errorMsg = getString(R.string.failed_to_open_url, uriErrorDisplay);
							Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
							lastUrl = urlString;
						}
					}

					return true;
				}
			}
			else
			{
				// The WebView's own asset page always loads normally.
				if ("file:///android_asset/webkit/".equals(urlString))
					return false;
				else if ("about:blank".equalsIgnoreCase(urlString))
				{
					boolean launchIntent = false;

					Uri lastUri = Uri.parse(lastUrl);
					if (lastUri != null) {
						String lastScheme = lastUri.getScheme();
						if (("andromo".equals(lastScheme) ||
								"tel".equals(lastScheme) ||
								"mailto".equals(lastScheme) ||
								"geo".equals(lastScheme) ||
								"market".equals(lastScheme) ||
								"vnd.youtube".equals(lastScheme) ||
								"sms".equals(lastScheme) ||
								"smsto".equals(lastScheme))) {
							launchIntent = true;
						}
					}

					if (launchIntent) {
						handleUrl(view, lastUri);
					}
					else
						view.loadUrl(lastUrl);

					return true;
				}
				// Every other URL loads in the WebView and becomes lastUrl.
				lastUrl = urlString;
				return false;
			}		
		}

		@Override
		public void onLoadResource(WebView view, String url)
		{
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Destroys the WebView once its renderer has gone and returns true so the app process
			// keeps running; the null checks elsewhere then keep later calls away from the dead
			// view.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}
	}

	protected final void startRefreshAnimation() {
		if (refreshItem != null)
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through WebView history first and leaves the activity only when there is no
		// earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() 
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);		
		// The menu can be created after a load has started, so the loading flag is checked here to
		// start the animation late.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading)
			startRefreshAnimation();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int itemId = item.getItemId();
		if (itemId == R.id.refresh) {
			if(webView != null) {
				// currentUrl is used in preference to reload because after an error the WebView
				// holds about:blank, and reloading that would not bring back the failed page.
				if (currentUrl != null)
					webView.loadUrl(currentUrl);
				else
					webView.reload();
			}
			return true;
		}
		else
			return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Pauses the WebView and stops cookie syncing; from here on the retry dialog is
		// suppressed.
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Resumes the WebView and restarts cookie syncing, then allows the retry dialog again.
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
		// Loads the banner into the same layout that onCreate used.
		AdLoader.loadBannerAd(this, (LinearLayout) findViewById(R.id.contentAdLayout),
				AdPlacement.NONE);
	}

	/**
	 * Looks up a public WebView method with no parameters by name and calls it; if the method is
	 * missing or throws, the error is swallowed.
	 */
	private void callWebViewMethod(String name) {
		if (webView == null) return;
		try {
			Method method = WebView.class.getMethod(name);
			method.invoke(webView);
		}
		catch (NoSuchMethodException ex) {}
		catch (IllegalAccessException ex) {}
		catch (InvocationTargetException ex) {}
	}
}
