/*
 * Both helpers are static. toExternalUri validates its result by constructing a java.net.URL from
 * it.
 */
package com.taltatec.izonelyrics;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Prepares URIs before they are handed to other apps.
 */
public class UriIntentFactory {

	/**
	 * The code picks a treatment of the URI that this app does not use: the URI goes on as given.
	 */
	public static Uri prepareUri(Uri uri, int code) {
		return uri;
	}

	/**
	 * The URI to hand to another app, with its scheme normalised. Throws when it is no URL.
	 */
	public static Uri toExternalUri(Uri uri) throws MalformedURLException {
		Uri externalUri = uri.normalizeScheme();
		// The URL is built only to validate the text. An unknown protocol or malformed text throws
		// MalformedURLException to the caller.
		new URL(externalUri.toString());
		return externalUri;
	}
}
