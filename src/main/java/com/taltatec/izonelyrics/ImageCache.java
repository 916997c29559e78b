/*
 * Loads asset images on one background thread and memoises them in an LruCache whose size is
 * counted in kilobytes. loadDrawable answers from the cache or schedules a decode; the result is
 * cached and delivered through ThumbnailCallback on the main thread. decode reads the bounds
 * first, then samples by powers of two until the image fits MaxTextureSize. The singleton is built
 * from the first caller's context but keeps only the application's resources.
 */
package com.taltatec.izonelyrics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes images from the assets off the main thread, no larger than MaxTextureSize, and keeps
 * them in memory.
 */
public class ImageCache {

	private static ImageCache instance;

	private final Resources resources;

	private final LruCache<String, BitmapDrawable> cache;

	/**
	 * A single thread runs decodes one at a time, in request order.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Results are posted to the main looper, so the cache is written and views are touched only on
	 * that thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageCache(Context context) {
		// The application context outlives any activity passed in, so the singleton holds on to no
		// screen.
		resources = context.getApplicationContext().getResources();
		// An eighth of the heap, counted in kilobytes.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, BitmapDrawable drawable) {
				// Entries are weighed in kilobytes to match the capacity: a 1000 x 1000 ARGB_8888
				// bitmap is 4,000,000 bytes, or 3906 units.
				return drawable.getBitmap().getByteCount() / 1024;
			}
		};
	}

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	/**
	 * The cached drawable of the asset, or null while it is decoded; the callback then gets it on
	 * the main thread.
	 */
	public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailCallback callback) {
		// A decode is kept per texture size, so a newly measured smaller size is never exceeded.
		final int maxWidth = MaxTextureSize.width;
		final int maxHeight = MaxTextureSize.height;
		// Example key: Gallery217545/gallery_2/photo_1.jpg@2048x2048.
		final String key = assetPath + "@" + maxWidth + "x" + maxHeight;
		BitmapDrawable drawable = cache.get(key);
		if (drawable != null) {
			return drawable;
		}
		// The limits were captured before scheduling, so the decode and its key agree even if
		// MaxTextureSize changes meanwhile.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable decoded = decode(assetPath, maxWidth, maxHeight);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A failed decode is not cached, so the next request tries again; the
						// callback still receives null.
						if (decoded != null) {
							cache.put(key, decoded);
						}
						callback.onDrawableLoaded(decoded);
					}
				});
			}
		});
		return null;
	}

	private BitmapDrawable decode(String assetPath, int maxWidth, int maxHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the dimensions and allocates no pixels.
			options.inJustDecodeBounds = true;
			InputStream in = resources.getAssets().open(assetPath);
			try {
				BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
			int sampleSize = 1;
			// Doubles until both sides fit: a 4000 x 3000 asset with a 2048 limit stops at 2 and
			// decodes to about 2000 x 1500.
			while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
				sampleSize *= 2;
			}
			// Fresh options drop inJustDecodeBounds so the second pass decodes pixels. The stream
			// is reopened because the first one was consumed and closed.
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			in = resources.getAssets().open(assetPath);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
				return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing or unreadable asset yields null, which loadDrawable's task passes on as a
			// failed load.
			return null;
		}
	}
}
