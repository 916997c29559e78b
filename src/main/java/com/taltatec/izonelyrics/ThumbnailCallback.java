/*
 * Pairs an ImageView with the file it was asked to show; ImageCache calls onDrawableLoaded on the
 * main thread once a decode ends.
 */
package com.taltatec.izonelyrics;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a decoded image on its view, unless the view has moved on to another file meanwhile.
 */
public class ThumbnailCallback {

	private final ImageView imageView;

	private final String fileName;

	public ThumbnailCallback(ImageView imageView, String fileName) {
		this.imageView = imageView;
		this.fileName = fileName;
	}

	public void onDrawableLoaded(BitmapDrawable drawable) {
		// A view reused for another file carries a different tag and is skipped, and a null
		// drawable never clears the view.
		if (drawable != null && fileName.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
