package com.taltatec.izonelyrics;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * What the device offers: wallpapers, app stores, and apps that open links.
 */
public class DeviceUtils {

	public static boolean isWallpaperUnsupported() {
		return !WallpaperManager.getInstance(AndromoApplication.getInstance()).isWallpaperSupported();
	}

	public static boolean isAmazonDevice() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * The Amazon Appstore path for a store sublink, or "" when it has none.
	 */
	public static String getAmazonAppId(String subLink) {
		Uri uri = Uri.parse("market://" + subLink);
		String path = uri.getHost();
		if ("details".equals(path) && uri.getQueryParameter("id") != null) {
			return "android?p=" + uri.getQueryParameter("id");
		}
		String search = null;
		if ("search".equals(path)) {
			search = uri.getQueryParameter("q");
		} else if ("developer".equals(path) || "dev".equals(path)) {
			search = uri.getQueryParameter("id");
		}
		// search?q=a b yields android?s=a%20b. A sublink of any other kind, or one missing its
		// parameter, yields an empty string.
		return search != null ? "android?s=" + Uri.encode(search) : "";
	}

	/**
	 * True when no app answers market:// links, so another store's browser page is used.
	 */
	public static boolean isOtherStoreDevice() {
		Context context = AndromoApplication.getInstance();
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		// True exactly when no activity resolves a view of this app's own market details page.
		return context.getPackageManager().queryIntentActivities(market, 0).isEmpty();
	}

	/**
	 * The web address of a store sublink.
	 */
	public static String getOtherStoreUrl(Context context, String subLink) {
		// details? and developer? go under store/apps/ over http, and dev? goes under store/apps/
		// over https. Anything else goes directly under store/, so search?q=x becomes
		// store/search?q=x.
		if (subLink.startsWith("details?") || subLink.startsWith("developer?"))
			return "http://play.google.com/store/apps/" + subLink;
		else if (subLink.startsWith("dev?"))
			return "https://play.google.com/store/apps/" + subLink;
		return "http://play.google.com/store/" + subLink;
	}

	/**
	 * Views uri, or fallbackUri when no app can view uri.
	 */
	public static void openUrl(Context context, String uri, String fallbackUri) {
		try {
			openInBrowser(context, uri);
		} catch (ActivityNotFoundException e) {
			try {
				openInBrowser(context, fallbackUri);
			} catch (ActivityNotFoundException e1) {
				// When both links fail, the user is told with a toast instead of the exception
				// propagating.
				Toast.makeText(context, R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Views url in another app; ActivityNotFoundException reaches the caller.
	 */
	public static void openInBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
		// otherwise startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Opens an app link, scheme://screen class/page, on that screen and page. False when the app
	 * has no such screen.
	 */
	public static boolean openAppUri(Activity activity, Uri uri) {
		Class<?> screen;
		try {
			screen = Class.forName(activity.getPackageName() + "." + uri.getHost());
		} catch (ClassNotFoundException e) {
			return false;
		}
		// Rejects classes that exist but are not screens, since an Intent could not start them.
		if (!Activity.class.isAssignableFrom(screen)) {
			return false;
		}
		Intent intent = new Intent(activity, screen);
		intent.putExtra("com.taltatec.izonelyrics.NAVIGATION_PAGE", uri.getPath());
		ActivityLauncher.launch(activity, intent);
		return true;
	}

	/**
	 * The intent for an SMS link: smsto: links are sent to, sms: links viewed.
	 */
	public static Intent createSchemeIntent(Uri uri, String scheme) {
		// Any scheme other than smsto, sms included, gets ACTION_VIEW.
		if ("smsto".equals(scheme)) {
			return new Intent(Intent.ACTION_SENDTO, uri);
		}
		return new Intent(Intent.ACTION_VIEW, uri);
	}
}
