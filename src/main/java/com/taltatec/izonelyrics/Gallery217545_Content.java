/*
 * Displays one full photo. AndromoActivity.onCreate first builds the ImageView through
 * setContentView; then this onCreate resolves the file name and asks ImageCache for it. The image
 * is set at once on a cache hit, or later through ThumbnailCallback. Up finishes the screen and
 * returns to the gallery.
 */
package com.taltatec.izonelyrics;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of Gallery217545, the one at the intent's index_position.
 */
public class Gallery217545_Content extends AndromoActivity {

	ImageView photoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery217545_activity_title);
		// Defaults to the first photo when no index is passed. An index past the end of
		// Gallery217545_photo_files throws ArrayIndexOutOfBoundsException.
		int index = getIntent().getIntExtra("index_position", 0);
		String fileName = "Gallery217545/gallery_2/"
				+ getResources().getStringArray(R.array.Gallery217545_photo_files)[index];
		// The tag is set before loading because ThumbnailCallback sets the drawable only while the
		// tag equals this file name.
		photoView.setTag(fileName);
		BitmapDrawable drawable = ImageCache.getInstance(this).loadDrawable(fileName,
				new ThumbnailCallback(photoView, fileName));
		// null means a decode has been scheduled, and the callback will set the image when it
		// finishes.
		if (drawable != null) {
			photoView.setImageDrawable(drawable);
		}
	}

	@Override
	protected void setContentView() {
		// This runs inside super.onCreate, so photoView exists before onCreate reads it.
		photoView = new ImageView(this);
		setContentView(photoView);
	}

	@Override
	protected boolean isParentReachable() {
		// Up leads back to the gallery that opened this photo.
		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return new String[]{Gallery217545.class.getName()};
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery217545_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
}
