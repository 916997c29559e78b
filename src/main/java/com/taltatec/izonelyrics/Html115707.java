/*
 * Hosts a WebView screen that shows bundled or configured HTML inside the app's toolbar and banner
 * shell. onCreate sets up the WebView (JavaScript, storage, cookies, zoom, downloads) and then
 * picks what to load: an asset page named in the intent, saved WebView state, or the default
 * content string. ContentWebViewClient routes each navigation through handleUrl. That method sends
 * special schemes to other apps through intents and lets ordinary pages load in place, while
 * tracking lastUrl and the activity's currentUrl for refresh and retry. ChromeClient answers
 * geolocation prompts, parking the WebView callback in pendingGeoCallback and pendingGeoOrigin
 * until onRequestPermissionsResult settles it under request code 1.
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

public class Html115707 extends AndromoActivity {
  /**
   * Requested together under request code 1 when a page asks for location and either permission is
   * missing.
   */
  private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
  /**
   * Static, so one checker is shared by every instance of this screen.
   */
  private static AndromoActivity.ActivityChecker parentChecker = new AndromoActivity.ActivityChecker();
  WebView webView;
  MenuItem refreshMenuItem;
  int activityIndex = -1;
  private int pendingIndex = -1;
  /**
   * URL of the last page that started loading, other than about:blank; refresh and the retry
   * dialog reload it, and showRetryDialog only reacts to errors on this URL.
   */
  private String currentUrl;
  /**
   * When true, sms and smsto links skip launchExternalIntent and, like other unmatched non-local
   * links, are sent to a browser through UriIntentFactory.toExternalUri; while false, ordinary
   * links load in the WebView.
   */
  private boolean strictExternalLinks = false;
  /**
   * True between onPageStarted and onPageFinished; onCreateOptionsMenu reads it to expand the
   * refresh item when the menu is built during a load.
   */
  private boolean pageLoading = false;
  /**
   * Gates both the WebView geolocation setting in onCreate and ChromeClient's answer; while false,
   * every location prompt is denied.
   */
  private boolean geolocationEnabled = false;
  /**
   * Drives built-in zoom, zoom support, overview mode and wide viewport together; the on-screen
   * zoom buttons stay hidden either way.
   */
  private boolean zoomEnabled = true;
  /**
   * True only between onResume and onPause, so the retry dialog is never shown on a paused screen.
   */
  private boolean resumed;
  /**
   * Set while a permission request or rationale dialog is pending; onRequestPermissionsResult
   * invokes it once and then clears both fields.
   */
  private GeolocationPermissions.Callback pendingGeoCallback = null;
  private String pendingGeoOrigin = null;

  protected boolean isParentReachable() {
    return parentChecker.isReachable(this, "material");
  }

  public String[] getParentClassNamesArray() {
    return this.getResources().getStringArray(R.array.activity_000_classes);
  }

  protected String getActivityTitleForAnalytics() {
    return this.getString(R.string.Html115707_activity_title);
  }

  protected boolean isDetailActivity() {
    return false;
  }

  protected boolean isToolbarEnabled() {
    return true;
  }

  protected void setContentView() {
    this.setContentView(R.layout.webview_main);
  }

  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  /**
   * Clients and settings are all applied before any URL is loaded, so the first page already runs
   * with them.
   */
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // -1 means not yet resolved, so the index is looked up once and kept afterwards.
    if(this.activityIndex == -1) {
      this.activityIndex = ActivityIds.getIndex(this);
    }

    this.setToolbarTitle(R.string.Html115707_activity_title);
    // Must run before onResume, onPause and onPageFinished call CookieSyncManager.getInstance.
    CookieSyncManager.createInstance(this);
    this.webView = (WebView)this.findViewById(R.id.webView1);
    this.webView.setWebChromeClient(new ChromeClient());
    if(this.geolocationEnabled) {
      this.webView.getSettings().setGeolocationEnabled(true);
    }

    this.webView.setWebViewClient(new ContentWebViewClient());
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.webView.getSettings().setLightTouchEnabled(true);
    this.webView.getSettings().setDatabaseEnabled(true);
    // Places database storage in the app's private databases folder, built from the package name.
    this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
    this.webView.getSettings().setDomStorageEnabled(true);
    CookieManager.getInstance().setAcceptCookie(true);
    CookieManager.setAcceptFileSchemeCookies(true);
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Mixed-content mode and third-party cookies only exist from API 21.
      this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
    }

    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
    this.webView.getSettings().setDisplayZoomControls(false);
    this.webView.getSettings().setSupportZoom(this.zoomEnabled);
    this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
    this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
    // The WebView does not save downloads itself; each one is handed to an app that can view the
    // URL with its MIME type.
    this.webView.setDownloadListener(new DownloadListener() {
      public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimetype);

        try {
          Html115707.this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
          // No viewer for this type: hand the URL to another app instead
          DeviceUtils.openInBrowser(Html115707.this.webView.getContext(), url);
        }

      }
    });
    // Starts empty, so a missing intent falls through to the saved-state or default branch.
    String pageName = "";
    Intent intent = this.getIntent();
    if(intent != null) {
      pageName = intent.getStringExtra("com.taltatec.izonelyrics.NAVIGATION_PAGE");
    }

    if(pageName != null && !pageName.equals("")) {
      String pageUrl = "file:///android_asset/Html115707" + pageName;
      this.webView.loadUrl(pageUrl);
    } else if(savedInstanceState != null) {
      this.webView.restoreState(savedInstanceState);
    } else {
      this.webView.loadUrl(this.getString(R.string.Html115707_webview_content));
    }

    // onDelayedAdLoad repeats this same banner request into the same layout.
    AdLoader.loadBannerAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdPlacement.NONE);
  }

  /**
   * Saves the WebView history so onCreate can restore it when the intent names no page.
   */
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if(this.webView != null) {
      this.webView.saveState(outState);
    }
  }

  protected String getActivityTypeForAnalytics() {
    return "HTML Archive";
  }

  /**
   * Only request code 1 with a parked callback is handled here. allGranted stays false when
   * grantResults is empty, which is what a cancelled request returns, so the page is denied. For
   * example, results {GRANTED, DENIED} break on the second entry and deny. Anything else goes to
   * the superclass.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    boolean allGranted = false;
    if(requestCode == 1 && this.pendingGeoCallback != null && this.pendingGeoOrigin != null) {
      if(grantResults.length > 0) {
        allGranted = true;
        for(int grantResult : grantResults) {
          if(grantResult != PackageManager.PERMISSION_GRANTED) {
            allGranted = false;
            break;
          }
        }
      }

      // The false third argument means the decision is not retained, so the page asks again next
      // time.
      this.pendingGeoCallback.invoke(this.pendingGeoOrigin, allGranted, false);
      this.pendingGeoCallback = null;
      this.pendingGeoOrigin = null;
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Expanding the refresh item's action view marks a load in progress, and onPageFinished
   * collapses it. Nothing happens until the menu exists.
   */
  protected final void updateRefreshItem() {
    if(this.refreshMenuItem != null) {
      android.support.v4.view.MenuItemCompat.expandActionView(this.refreshMenuItem);
    }
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back walks the WebView history first and only leaves the activity when there is none.
    if(keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
      this.webView.goBack();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  public void onStart() {
    super.onStart();
  }

  public void onStop() {
    super.onStop();
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
    // Kept so the page callbacks can expand and collapse the item later.
    this.refreshMenuItem = menu.findItem(R.id.refresh);
    // Covers a load that began before the menu was built.
    if(this.pageLoading) {
      this.updateRefreshItem();
    }

    return super.onCreateOptionsMenu(menu);
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    if(item.getItemId() != R.id.refresh) {
      return super.onOptionsItemSelected(item);
    } else {
      // webView is null after onRenderProcessGone.
      if(this.webView != null) {
        // Loads the last real page rather than whatever is shown, since the retry path may have
        // replaced the view with about:blank. reload is used only before any page has started.
        if(this.currentUrl != null) {
          this.webView.loadUrl(this.currentUrl);
        } else {
          this.webView.reload();
        }
      }

      return true;
    }
  }

  public void onPause() {
    super.onPause();
    // Called by name through reflection, so a WebView without the method is skipped instead of
    // failing.
    this.invokeWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
    this.resumed = false;
  }

  public void onDestroy() {
    super.onDestroy();
  }

  public void onResume() {
    super.onResume();
    this.invokeWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    this.resumed = true;
  }

  public void onBackPressed() {
    super.onBackPressed();
  }

  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdLoader.loadBannerAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdPlacement.NONE);
  }

  // Calls a no-argument WebView method by name, ignoring any failure
  private void invokeWebViewMethod(String name) {
    // Does nothing once the WebView is gone, for example after the render process died.
    if(this.webView != null) {
      try {
        WebView.class.getMethod(name).invoke(this.webView);
      } catch (NoSuchMethodException e) {
      } catch (IllegalAccessException e) {
      } catch (InvocationTargetException e) {
      }
    }

  }

  /**
   * Answers storage-quota and geolocation requests raised by pages.
   */
  final class ChromeClient extends WebChromeClient {
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
      // Grants twice the estimated size, so 5 MB estimated gives a 10 MB quota; the requested and
      // total quotas are not consulted.
      quotaUpdater.updateQuota(estimatedDatabaseSize * 2L);
    }

    public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
      if(Html115707.this.geolocationEnabled) {
        // Both permissions must already be held to answer at once.
        if(ContextCompat.checkSelfPermission(Html115707.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html115707.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
          callback.invoke(origin, true, false);
        } else {
          // Parked for onRequestPermissionsResult or for the rationale dialog's buttons.
          Html115707.this.pendingGeoCallback = callback;
          Html115707.this.pendingGeoOrigin = origin;
          // When no rationale is needed, the system prompt is shown directly. Otherwise a dialog
          // explains first, and its OK button makes the same request.
          if(!ActivityCompat.shouldShowRequestPermissionRationale(Html115707.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Html115707.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ActivityCompat.requestPermissions(Html115707.this, locationPermissions, 1);
          } else {
            String msg = Html115707.this.getString(R.string.location_permission_request);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
              public final void onClick(DialogInterface dialog, int which) {
                switch(which) {
                  // The same listener serves both buttons.
                  case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions(Html115707.this, locationPermissions, 1);
                    break;
                  case DialogInterface.BUTTON_NEGATIVE:
                    // Cancel denies the page without asking the system.
                    Html115707.this.pendingGeoCallback.invoke(Html115707.this.pendingGeoOrigin, false, false);
                }

              }
            };
            // Dismissing the dialog with Back or an outside tap denies, as Cancel does.
            DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
              public final void onCancel(DialogInterface dialog) {
                Html115707.this.pendingGeoCallback.invoke(Html115707.this.pendingGeoOrigin, false, false);
              }
            };
            (new android.support.v7.app.AlertDialog.Builder(Html115707.this)).setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancel).create().show();
          }
        }
      } else {
        // With geolocation off, the page is denied at once and no prompt is shown.
        callback.invoke(origin, false, false);
      }

    }
  }

  /**
   * Tracks page loading for the menu and refresh, shows a retry dialog on load errors, and routes
   * navigations through handleUrl. lastUrl holds the last URL handled or launched and is used to
   * recover from about:blank.
   */
  final class ContentWebViewClient extends WebViewClient {
    /**
     * Starts empty; handleUrl and the two launch helpers update it.
     */
    String lastUrl = "";

    /**
     * Returning true reports the crash as handled, so the app keeps running. The view is destroyed
     * and nulled, which is why other methods check webView for null.
     */
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      if(Html115707.this.webView != null) {
        Html115707.this.webView.destroy();
        Html115707.this.webView = null;
      }

      return true;
    }

    private void showRetryDialog(final WebView view, String url) {
      // Only errors on the page being shown get a reaction; a failing sub-resource with another
      // URL is ignored.
      if(Html115707.this.currentUrl != null && Html115707.this.currentUrl.equals(url)) {
        // The blank page replaces the error page. onPageStarted then keeps currentUrl on the
        // failed page, so Retry reloads it.
        view.loadUrl("about:blank");
        // Avoids showing a dialog from a paused or finishing activity.
        if(Html115707.this.resumed && !Html115707.this.isFinishing()) {
          android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html115707.this);
          builder.setTitle("No Internet connection");
          builder.setMessage("Please check your connection and try again.");
          builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
              if(Html115707.this.currentUrl != null) {
                view.loadUrl(Html115707.this.currentUrl);
              }

            }
          });
          builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });
          builder.create().show();
        }
      }

    }

    /**
     * about:blank is skipped so that currentUrl keeps the last real page for refresh and retry.
     */
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      if(!url.equals("about:blank")) {
        Html115707.this.currentUrl = url;
      }

      Html115707.this.pageLoading = true;
      Html115707.this.updateRefreshItem();
    }

    public final void onPageFinished(WebView view, String url) {
      Html115707.this.pageLoading = false;
      if(Html115707.this.refreshMenuItem != null) {
        android.support.v4.view.MenuItemCompat.collapseActionView(Html115707.this.refreshMenuItem);
      }

      // Flushes cookies to storage after each page.
      CookieSyncManager.getInstance().sync();
      if(url.equals("about:blank")) {
        // Clearing history on the blank error page means Back then leaves the activity instead of
        // stepping through older pages.
        view.clearHistory();
      }

    }

    public final void onLoadResource(WebView view, String url) {
    }

    /**
     * The older error callback; both overloads funnel into showRetryDialog.
     */
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      this.showRetryDialog(view, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      this.showRetryDialog(view, request.getUrl().toString());
    }

    /**
     * A null or empty URL is recorded in lastUrl and blocked from loading.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      if(url != null && !url.equals("")) {
        return this.handleUrl(view, Uri.parse(url));
      } else {
        this.lastUrl = url;
        return true;
      }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      return this.handleUrl(view, request.getUrl());
    }

    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
      return super.shouldInterceptRequest(webView, url);
    }

    /**
     * Records the target in lastUrl first, so a following about:blank can fire it again. When no
     * app takes the intent, it returns false and shows the message; an errorMsgId of 0 suppresses
     * the toast.
     */
    private boolean launchIntent(String action, Uri uri, int errorMsgId) {
      this.lastUrl = uri.toString();

      try {
        Intent intent = new Intent(action, uri);
        Html115707.this.startActivity(intent);
        return true;
      } catch (Exception e) {
        if(errorMsgId != 0) {
          Toast.makeText(Html115707.this.getApplicationContext(), errorMsgId, Toast.LENGTH_SHORT).show();
        }

        return false;
      }
    }

    /**
     * Same pattern as launchIntent, but the intent comes from DeviceUtils for the given scheme and
     * a failure always shows the generic message.
     */
    private boolean launchExternalIntent(Uri uri, String scheme) {
      this.lastUrl = uri.toString();

      try {
        Intent intent = DeviceUtils.createSchemeIntent(uri, scheme);
        Html115707.this.startActivity(intent);
        return true;
      } catch (Exception e) {
        Toast.makeText(Html115707.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
        return false;
      }
    }

    /**
     * Returns true when the WebView must not load the URL itself, because it was sent elsewhere or
     * handled, and false to let it load. Checks run in this order: app URIs, then tel, then
     * everything except sms and smsto unless strict mode is on. In non-strict mode, sms and smsto
     * fall through to launchExternalIntent at the end.
     */
    private boolean handleUrl(WebView view, Uri uri) {
      String scheme = uri.getScheme();
      String uriString = uri.toString();
      if(UriUtils.isAppUri(uri)) {
        if(!DeviceUtils.openAppUri(Html115707.this, uri)) {
          Toast.makeText(Html115707.this.getApplicationContext(), Html115707.this.getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
        }

        this.lastUrl = uri.toString();
        return true;
      } else if("tel".equals(scheme)) {
        // The tel URI is normalized first; ACTION_DIAL opens the dialer with the number but does
        // not place the call.
        this.launchIntent(Intent.ACTION_DIAL, UriIntentFactory.prepareUri(UriUtils.normalizeTelUri(uri), 5432), R.string.dialer_not_available);
        return true;
      } else if(Html115707.this.strictExternalLinks || !"sms".equals(scheme) && !"smsto".equals(scheme)) {
        if("mailto".equals(scheme)) {
          this.launchIntent(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
          return true;
        } else if("geo".equals(scheme)) {
          this.launchIntent(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
          return true;
        } else if("market".equals(scheme)) {
          this.launchIntent(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
          return true;
        } else if("vnd.youtube".equals(scheme)) {
          this.launchIntent(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
          return true;
        } else if(Html115707.this.strictExternalLinks) {
          // Local URIs still load in the WebView in strict mode.
          if(UriUtils.isLocalUri(uri)) {
            this.lastUrl = uriString;
            return false;
          } else {
            String fallbackUriString = null;
            Uri fallbackUri = null;

            try {
              // A failure while building or opening the URI lands in the catch, which picks the
              // most specific URI it has for the error text.
              fallbackUri = UriIntentFactory.toExternalUri(uri);
              fallbackUriString = fallbackUri.toString();

              try {
                DeviceUtils.openInBrowser(view.getContext(), fallbackUriString);
              } catch (ActivityNotFoundException e) {
                Toast.makeText(Html115707.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
              }

              this.lastUrl = fallbackUriString;
            } catch (Exception e) {
              if(UriUtils.isLocalUri(uri)) {
                Toast.makeText(Html115707.this.getApplicationContext(), Html115707.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                this.lastUrl = uriString;
              } else if(fallbackUri != null) {
                Toast.makeText(Html115707.this.getApplicationContext(), Html115707.this.getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(fallbackUri)), Toast.LENGTH_SHORT).show();
                this.lastUrl = fallbackUriString;
              } else {
                Toast.makeText(Html115707.this.getApplicationContext(), Html115707.this.getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                this.lastUrl = uriString;
              }
            }

            return true;
          }
        } else if("file:///android_asset/webkit/".equals(uriString)) {
          return false;
        } else if("about:blank".equalsIgnoreCase(uriString)) {
          // Blank page after leaving the app: repeat the last external link or reload the last page
          Uri lastUri = Uri.parse(this.lastUrl);
          // For example, after a mailto link lastUrl holds that mailto URI, so a following
          // about:blank launches the mail intent again; after an http page, it reloads that page.
          boolean lastOpenedExternal = false;
          if(lastUri != null) {
            String lastScheme = lastUri.getScheme();
            if("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
              lastOpenedExternal = true;
            }
          }

          if(lastOpenedExternal) {
            this.handleUrl(view, lastUri);
          } else {
            view.loadUrl(this.lastUrl);
          }

          return true;
        } else {
          // Ordinary pages load in place and become the fallback for a later about:blank.
          this.lastUrl = uriString;
          return false;
        }
      } else {
        // Reached only for sms and smsto links while strictExternalLinks is false.
        this.launchExternalIntent(UriIntentFactory.prepareUri(uri, 5432), scheme);
        return true;
      }
    }
  }
}
