package com.taltatec.izonelyrics;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

/**
 * Tells URIs apart and turns them into text for the user.
 */
public class UriUtils {

	private static final int MAX_DISPLAY_LENGTH = 60;

	/**
	 * True for links to the app's own screens.
	 */
	public static boolean isAppUri(Uri uri) {
		return "andromo".equals(uri.getScheme());
	}

	/**
	 * True for pages on the device, such as the bundled archives.
	 */
	public static boolean isLocalUri(Uri uri) {
		return "file".equals(uri.getScheme());
	}

	public static String getDisplayUrl(Uri uri) {
		// Percent escapes are decoded for reading, so %20 shows as a space.
		return Uri.decode(uri.toString());
	}

	/**
	 * Shortens long text so that it fits a toast.
	 */
	public static String formatForDisplay(String text) {
		if (text.length() <= MAX_DISPLAY_LENGTH) {
			return text;
		}
		// Text of 61 characters becomes its first 57 plus three dots, exactly 60; text of 60 or
		// fewer characters is returned unchanged.
		return text.substring(0, MAX_DISPLAY_LENGTH - 3) + "...";
	}

	/**
	 * A tel: URI of the bare number, without separators or a leading //.
	 */
	public static Uri normalizeTelUri(Uri uri) {
		// Separators and the slashes of tel:// are no dialable characters, so both are stripped.
		return Uri.fromParts("tel", PhoneNumberUtils.stripSeparators(uri.getSchemeSpecificPart()), null);
	}
}
