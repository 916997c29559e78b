/*
 * Shows a bundled HTML archive in a WebView inside a toolbar activity. The page comes from a path
 * passed in the launching intent under the app's asset folder, from saved WebView state, or from a
 * default URL string resource. The inner WebViewClient routes links: app URIs and tel, sms,
 * mailto, geo, market and YouTube schemes go to other apps through intents, external-handler mode
 * sends non-local links to a browser, and the rest load in place. The inner WebChromeClient
 * answers geolocation prompts and parks the WebView callback in activity fields until a dialog or
 * onRequestPermissionsResult settles it. Lifecycle methods pause and resume the WebView and cookie
 * syncing, and the refresh item's action view follows the pageLoading flag.
 */
package com.taltatec.izonelyrics;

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
import android.view.KeyEvent;
import android.view.Menu;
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

public class Html115705 extends AndromoActivity {

	/**
	 * Both location permissions are requested together under request code 1, and the page gets
	 * location only when every returned result is granted.
	 */
	private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

	private static ActivityChecker parentHelper = new ActivityChecker();

	@Override
	protected boolean isParentReachable() {
		return parentHelper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

	int activityIndex = -1;
	
	private int pendingCode = -1;

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html115705_activity_title);
	}
	@Override
	protected void setContentView() {
        setContentView(R.layout.webview_main);
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    // activityIndex is looked up only once, while it still holds -1.
    if (activityIndex == -1) {
      activityIndex = ActivityIds.getIndex(this);
    }

    setToolbarTitle(R.string.Html115705_activity_title);

    // The CookieSyncManager instance must exist before onPageFinished, onPause and onResume call
    // getInstance() on it, so it is created before any page loads.
    CookieSyncManager.createInstance(this);
    webView = (WebView) findViewById(R.id.webView1);

    webView.setWebChromeClient(new AppWebChromeClient());

    if (geolocationEnabled) {
      webView.getSettings().setGeolocationEnabled(true);
    }

    webView.setWebViewClient(new AppWebViewClient());

    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    // Web SQL databases are stored in the app's private databases directory, built from the
    // package name.
    webView.getSettings().setDatabasePath("/data/data/"+getPackageName()+"/databases/");
    webView.getSettings().setDomStorageEnabled(true);
		
		CookieManager.getInstance().setAcceptCookie(true);
    CookieManager.getInstance().setAcceptFileSchemeCookies(true);
    // setMixedContentMode and setAcceptThirdPartyCookies exist only from Lollipop (API 21), so
    // they sit behind this check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		  webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    // The single zoomEnabled flag drives built-in zoom, zoom support, overview mode and wide
    // viewport together, while the on-screen zoom buttons stay hidden.
    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);

    // A download is handed to any app registered for its URL and MIME type; when none exists, the
    // URL opens in a browser instead.
    webView.setDownloadListener(new DownloadListener() {
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse(url), mimetype);
        try {
          startActivity(i);
        }
        catch (ActivityNotFoundException ex) {
          DeviceUtils.openInBrowser(Html115705.this.webView.getContext(), url);
        }
      }
    });
		
		// getStringExtra can return null, so both null and the empty string lead to the default
		// branch below.
		String navigationUrl = "";
		Intent i = getIntent();
		if (i != null) {
			navigationUrl = i.getStringExtra("com.taltatec.izonelyrics.NAVIGATION_PAGE");
		}

		// Without a navigation path, a recreated activity restores its page and history from the
		// bundle written in onSaveInstanceState, while a fresh start loads the URL resource.
		if (navigationUrl == null || navigationUrl.equals("")) {
      if (savedInstanceState != null) {
        webView.restoreState(savedInstanceState);
      }
      else {
        webView.loadUrl(getString(R.string.Html115705_webview_content));
      }
		} else {
			String targetUrl = "file:///android_asset/Html115705" + navigationUrl;
			webView.loadUrl(targetUrl);
		}

    // onDelayedAdLoad repeats this call with the same container.
    AdLoader.loadBannerAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.NONE);
		
	}

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (webView != null) {
      // Pairs with restoreState in onCreate; it is skipped once a renderer crash has destroyed the
      // WebView.
      webView.saveState(outState);
    }
  }

  final class AppWebChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {		
			// Each time storage runs out, the quota becomes twice the size the page estimated,
			// e.g. an estimate of 5 MB yields 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
      // The third argument false means the answer is not retained, so the page can prompt again
      // later.
      if (!geolocationEnabled) {
        callback.invoke(origin, false, false);
        return;
      }

      if (android.support.v4.content.ContextCompat.checkSelfPermission(Html115705.this, "android.permission.ACCESS_FINE_LOCATION")
            == PackageManager.PERMISSION_GRANTED &&
          android.support.v4.content.ContextCompat.checkSelfPermission(Html115705.this, "android.permission.ACCESS_COARSE_LOCATION")
            == PackageManager.PERMISSION_GRANTED) {
        callback.invoke(origin, true, false);
        return;
      }

      // Kept in activity fields because the answer arrives later, in a dialog listener or in
      // onRequestPermissionsResult.
      pendingGeoCallback = callback;
      pendingGeoOrigin = origin;

      // When a rationale is due, a dialog explains first: OK requests the permissions, while
      // Cancel or dismissing the dialog denies the page at once.
      if (ActivityCompat.shouldShowRequestPermissionRationale(Html115705.this, "android.permission.ACCESS_FINE_LOCATION")
            ||
          ActivityCompat.shouldShowRequestPermissionRationale(Html115705.this, "android.permission.ACCESS_COARSE_LOCATION")) {
        String message = getString(R.string.location_permission_request);
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int button) {
            switch (button) {
              case DialogInterface.BUTTON_NEGATIVE:
                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                break;
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Html115705.this, locationPermissions, 1);
                break;
            }
          }
        };
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
          public void onCancel(DialogInterface dialog) {
            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
          }
        };
        new android.support.v7.app.AlertDialog.Builder(Html115705.this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, clickListener)
            .setNegativeButton(android.R.string.cancel, clickListener)
            .setOnCancelListener(cancelListener)
            .create()
            .show();
      }
      else {
        // No rationale is needed, so the request goes straight out and its answer arrives in
        // onRequestPermissionsResult with code 1.
        ActivityCompat.requestPermissions(Html115705.this, locationPermissions, 1);
      }
		}
		
	}
	
  final class AppWebViewClient extends WebViewClient {

		/**
		 * Last URL this client handled or handed to another app; a later about:blank navigation
		 * uses it to relaunch or reload that target.
		 */
		String lastUrl = "";

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      // The WebView is unusable after its renderer dies; destroying it and nulling the field makes
      // the null checks elsewhere skip it, and returning true keeps the app process running.
      if (webView != null) {
        webView.destroy();
        webView = null;
      }
      return true;
    }

    private void showOfflineDialog(final WebView webView, String url) {

      // Failures for a URL other than the tracked page, such as a subresource with a different
      // address, are ignored, so only a failing main page blanks the view.
      if (currentUrl == null || !currentUrl.equals(url)) {
        return;
      }

      // onPageStarted does not record about:blank as currentUrl, so Retry and refresh still target
      // the page that failed.
      webView.loadUrl("about:blank");

      // The dialog is shown only between onResume and onPause while the activity is not finishing.
      if (resumed && !isFinishing()) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html115705.this);
        builder.setTitle("No Internet connection");
        builder.setMessage("Please check your connection and try again.");
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

            if (currentUrl != null) {
              webView.loadUrl(currentUrl);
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

    @Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Skipping about:blank keeps currentUrl on the last real page for refresh and Retry.
			if (!url.equals("about:blank")) {
        currentUrl = url;
			}
      pageLoading = true;
      // Before the menu exists refreshItem is null; onCreateOptionsMenu later checks pageLoading
      // to start the animation.
      animateRefreshItem();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
      pageLoading = false;
      if (refreshItem != null) {
        android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
      }
      // Writes cookies set by the page to storage after every finished load.
      CookieSyncManager.getInstance().sync();

			// Clearing history on the blank page means Back then leaves the activity instead of
			// stepping through pages before the failure.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // Older callback that supplies the failing URL directly; the N overload below takes it from
      // the request.
      showOfflineDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
    @Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      showOfflineDialog(view, request.getUrl().toString());
		}

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
      return super.shouldInterceptRequest(webView, url);
    }

    @Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {

			// A null or empty URL is consumed: returning true stops the WebView from navigating.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}

      Uri uri = Uri.parse(url);

      // Both overloads go through handleUrlLoading, so devices before and after API 24 route links
      // the same way.
      return handleUrlLoading(webView, uri);
		}

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
      Uri uri = request.getUrl();

      return handleUrlLoading(webView, uri);
    }

    /**
     * Returns true when the WebView must not load the URI itself and false to let it load in
     * place; the checks run in order: app URIs, each special scheme, external-handler mode, then
     * the asset and about:blank cases.
     */
    private boolean handleUrlLoading(WebView webView, Uri uri) {

      String scheme = uri.getScheme();
      String url = uri.toString();

      // A failed app URI only shows a toast with its display form, and the link is still consumed.
      if (UriUtils.isAppUri(uri)) {
        if (!DeviceUtils.openAppUri(Html115705.this, uri)) {
          Toast.makeText(getApplicationContext(),
              getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
        }
        lastUrl = uri.toString();
        return true;
      }

      if ("tel".equals(scheme)) {
        // tel URIs are normalized, then prepared, and open the dialer with ACTION_DIAL rather than
        // placing a call.
        Uri telUri = UriIntentFactory.prepareUri(UriUtils.normalizeTelUri(uri), 5432);
        launchIntentWithFallback(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);
        return true;
      }

      // sms and smsto launch here only when external-handler mode is off; with it on they fall
      // into the browser branch below.
      if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
        Uri smsUri = UriIntentFactory.prepareUri(uri, 5432);
        launchSchemeIntent(smsUri, scheme);
        return true;
      }

      if ("mailto".equals(scheme)) {
        Uri mailUri = UriIntentFactory.prepareUri(uri, 5418);
        launchIntentWithFallback(Intent.ACTION_VIEW, mailUri, R.string.no_email_clients_configured);
        return true;
      }

      if ("geo".equals(scheme)) {
        Uri geoUri = UriIntentFactory.prepareUri(uri, 5418);
        launchIntentWithFallback(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
        return true;
      }

      if ("market".equals(scheme)) {
        Uri marketUri = UriIntentFactory.prepareUri(uri, 5432);
        launchIntentWithFallback(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
        return true;
      }

      if ("vnd.youtube".equals(scheme)) {
        Uri ytUri = UriIntentFactory.prepareUri(uri, 5383);
        launchIntentWithFallback(Intent.ACTION_VIEW, ytUri, R.string.no_app_found_to_open_url);
        return true;
      }

      // In this mode every non-local link leaves through toExternalUri and a browser, while local
      // URIs still load in the WebView.
      if (useExternalHandler) {

        String schemeUrl = null;
        Uri schemeUri = null;
        try {
          if (UriUtils.isLocalUri(uri)) {
            lastUrl = url;
            return false;
          }

          schemeUri = UriIntentFactory.toExternalUri(uri);
          schemeUrl = schemeUri.toString();

          try {
            DeviceUtils.openInBrowser(webView.getContext(), schemeUrl);
          }
          catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
          }

          lastUrl = schemeUrl;
          return true;
        }
        catch (Exception ex) {
          if (UriUtils.isLocalUri(uri)) {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
            lastUrl = url;
          }
          else if (schemeUri != null) {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(schemeUri)), Toast.LENGTH_SHORT).show();
            lastUrl = schemeUrl;
          }
          else {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
            lastUrl = url;
          }
          return true;
        }
      }

      // This exact asset address loads in place before the about:blank handling can intercept
      // anything.
      if ("file:///android_asset/webkit/".equals(url)) {
        return false;
      }
      // A blank page after a special-scheme link re-handles that link instead of showing the blank page
      if ("about:blank".equalsIgnoreCase(url)) {
        // For example, after a mailto link lastUrl holds that mailto URI and the mail app opens
        // again, while an http lastUrl is simply reloaded in the WebView.
        Uri lastUri = Uri.parse(lastUrl);

        boolean isSpecialUri = false;
        if (lastUri != null) {
          String lastScheme = lastUri.getScheme();
          if ("andromo".equals(lastScheme) ||
            "tel".equals(lastScheme) ||
            "mailto".equals(lastScheme) ||
            "geo".equals(lastScheme) ||
            "market".equals(lastScheme) ||
            "vnd.youtube".equals(lastScheme) ||
            "sms".equals(lastScheme) ||
            "smsto".equals(lastScheme)) {

            isSpecialUri = true;
          }
        }

        if (isSpecialUri) {
          handleUrlLoading(webView, lastUri);
        }
        else {
          webView.loadUrl(lastUrl);
        }
        return true;
      }

      // Ordinary URLs are recorded and left for the WebView to load.
      lastUrl = url;
      return false;
    }

    private boolean launchIntentWithFallback(String action, Uri uri, int fallbackMessageId) {
      // lastUrl is set before launching, so the about:blank path can retry this target even if the
      // launch fails.
      lastUrl = uri.toString();
      try {
        Intent i = new Intent(action, uri);
        startActivity(i);
        return true;
      }
      catch (Exception ex) {
        // A zero message id suppresses the toast; either way the caller still returns true and
        // consumes the link.
        if (fallbackMessageId != 0) {
          Toast.makeText(getApplicationContext(), fallbackMessageId, Toast.LENGTH_SHORT).show();
        }
        return false;
      }
    }

    /**
     * Like launchIntentWithFallback, but the intent comes from DeviceUtils.createSchemeIntent for
     * the given scheme, and any failure shows the generic toast.
     */
    private boolean launchSchemeIntent(Uri uri, String scheme) {
      lastUrl = uri.toString();
      try {
        Intent i = DeviceUtils.createSchemeIntent(uri, scheme);
        startActivity(i);
        return true;
      }
      catch (Exception ex) {
        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
        return false;
      }
    }

  }
	
	/**
	 * Becomes null after the renderer crash handler destroys it, which is why later uses check for
	 * null.
	 */
	WebView webView;
	/**
	 * Last non-blank page URL seen in onPageStarted; refresh and Retry reload it, and
	 * showOfflineDialog ignores failures for any other URL.
	 */
	private String currentUrl;
	/**
	 * When true, non-local links open in an external browser, and sms and smsto links take that
	 * path too.
	 */
	private boolean useExternalHandler = false;

	/**
	 * True from onPageStarted to onPageFinished, so a menu created mid-load can still start the
	 * refresh animation.
	 */
	private boolean pageLoading = false;
	/**
	 * While false, geolocation stays off in settings and the chrome client denies every prompt
	 * immediately.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	/**
	 * Refresh menu item whose expanded action view signals loading; null until onCreateOptionsMenu
	 * runs.
	 */
	MenuItem refreshItem;
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
  /**
   * True from onResume to onPause; it decides whether the offline dialog may appear.
   */
  private boolean resumed;

  @Override
	protected boolean isDetailActivity() {
    return false;
	}

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  /**
   * Set only while a geolocation prompt waits on the rationale dialog or a permission request.
   */
  private GeolocationPermissions.Callback pendingGeoCallback = null;
  private String pendingGeoOrigin = null;

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Code 1 matches both location requests above; other codes, or results with no pending
    // callback, go to the superclass.
    if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
      boolean granted = false;
      // An empty result array, which Android delivers for an interrupted request, counts as
      // denied.
      if (grantResults.length > 0) {
        granted = true;
        for (int result : grantResults) {
          if (result != PackageManager.PERMISSION_GRANTED) {
            granted = false;
            break;
          }
        }
      }
      pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
      // Cleared so a later result cannot answer the same callback again.
      pendingGeoCallback = null;
      pendingGeoOrigin = null;
    }
    else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  protected final void animateRefreshItem() {
    if (refreshItem != null) {
      android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
		
	    // Back walks the WebView history first and leaves the activity only when nothing is left
	    // to go back to.
	    if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    
	    return super.onKeyDown(keyCode, event);
	}

  @Override
	public void onStart() {
		super.onStart();

	}

  @Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
    refreshItem = menu.findItem(R.id.refresh);

    if (pageLoading) {
      animateRefreshItem();
    }

		return super.onCreateOptionsMenu(menu);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		final int itemId = item.getItemId();

		switch (itemId) {

		case R.id.refresh:
			if (webView != null) {
				// Loading currentUrl rather than reloading lets refresh recover the real page
				// after an offline about:blank.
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


  @Override
  public void onPause() {
    super.onPause();

    // Pauses the WebView's own processing while the activity is hidden; onResume reverses it.
    invokeWebViewMethod("onPause");

    // Cookie syncing stops with the activity and restarts in onResume.
    CookieSyncManager.getInstance().stopSync();

    resumed = false;
  }

  @Override
	public void onDestroy() {
		super.onDestroy();

	}

  @Override
	public void onResume() {
		super.onResume();

    invokeWebViewMethod("onResume");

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

    AdLoader.loadBannerAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.NONE);
  }

  // Calls the WebView lifecycle method of the given name by reflection, ignoring failures
  private void invokeWebViewMethod(String methodName) {
    if (webView != null) {
      try {
        // getMethod finds only a public no-argument method of that name, and the caught exceptions
        // make an absent or failing method a no-op.
        java.lang.reflect.Method m = WebView.class.getMethod(methodName);
        m.invoke(webView);
      } catch (NoSuchMethodException e) {}
       catch (IllegalAccessException e) {}
       catch (InvocationTargetException e) {}
    }
  }

}
