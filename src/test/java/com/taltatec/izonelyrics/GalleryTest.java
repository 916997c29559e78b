/*
 * Exercises the Gallery217545 grid and its photo screen under Robolectric. It covers thumbnails
 * decoded by ImageCache on its own thread and awaited by idling the main looper, and the column
 * count for two screen sizes. It also covers the long-press menu, sharing through the asset
 * content provider, and the storage-permission flow behind setting a wallpaper. MaxTextureSize is
 * global and the ImageCache singleton outlives a test, so the texture size is reset after each
 * test. A fresh size is used wherever an uncached decode must be observed.
 */
package com.taltatec.izonelyrics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * Content URIs for sharing are this base followed by the asset path, as the share test checks.
	 */
	private static final String PROVIDER = "content://com.taltatec.izonelyrics.provider.FileAssetProvider/";

	@After
	public void resetTextureSize() {
		// 2048 matches MaxTextureSize's initial values, so later tests start from the default
		// limit.
		MaxTextureSize.width = 2048;
		MaxTextureSize.height = 2048;
	}

	private static Gallery217545 open() {
		// setup() drives the activity through creation to resumed, so the grid is laid out when it
		// returns.
		return Robolectric.buildActivity(Gallery217545.class).setup().get();
	}

	private static ImageView thumbnail(Gallery217545 gallery, int position) {
		// getChildAt(position) equals the adapter position only because all three items are laid
		// out and the grid has not scrolled.
		return (ImageView) gallery.recyclerView.getChildAt(position).findViewById(R.id.thumbnail);
	}

	private static BitmapDrawable awaitDrawable(ImageView view) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds. Each round idles the main looper so
		// that results ImageCache posted there get delivered.
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Returns null if nothing arrived, so callers fail on their next use of the drawable.
		return (BitmapDrawable) view.getDrawable();
	}

	/**
	 * The raw asset bytes are the reference that provider output and wallpaper copies are compared
	 * against.
	 */
	private static byte[] asset(String path) throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path);
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private static MenuItem contextItem(Gallery217545 gallery, int position, int group) {
		// The child view fills a fresh menu as a long press would; items are then told apart by
		// group, 1 for wallpaper and 3 for share.
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		gallery.recyclerView.getChildAt(position).createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		// Returns null when the view added no item in that group.
		return null;
	}

	@Test
	public void gridShowsTheThreePhotosDecodedOffTheMainThread() throws Exception {
		// A texture size no other test uses, so nothing is cached for it yet.
		MaxTextureSize.width = 1999;
		// Each thumbnail must come back through ImageCache's posted callback, since the 1999-wide
		// key is not yet cached.
		Gallery217545 gallery = open();
		RecyclerView grid = gallery.recyclerView;
		assertEquals(3, grid.getChildCount());
		String[] files = {"photo_1.jpg", "photo_2.jpg", "photo_3.jpg"};
		for (int i = 0; i < 3; i++) {
			ImageView thumbnail = thumbnail(gallery, i);
			// Each photo decodes to 240 pixels wide under this limit. If the drawable never
			// arrives, getBitmap throws a NullPointerException.
			assertEquals(240, awaitDrawable(thumbnail).getBitmap().getWidth());
			// The tag stays when the drawable came back through the callback, not from the cache.
			assertEquals("Gallery217545/gallery_2/" + files[i], thumbnail.getTag());
		}
		// A 320 x 470 display: a third of the width gives 3 columns and a remainder, so 4 of 80.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(80, thumbnail(gallery, 0).getLayoutParams().width);
		// The spacing decoration is the grid's first item decoration.
		assertTrue(grid.getItemDecorationAt(0) instanceof SpacingItemDecoration);

		// The new qualifiers apply only to activities built afterwards, so a fresh screen is
		// opened to read its column count.
		RuntimeEnvironment.setQualifiers("w360dp-h640dp");
		assertEquals(3, ((GridLayoutManager) open().recyclerView.getLayoutManager()).getSpanCount());
	}

	@Test
	public void thumbnailIsSetOnlyWhileTheViewStillWantsThatFile() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		BitmapDrawable drawable = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
				android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
		view.setTag("b.jpg");
		// The view's tag names b.jpg, so a callback for a.jpg must leave the view empty.
		new ThumbnailCallback(view, "a.jpg").onDrawableLoaded(drawable);
		assertNull(view.getDrawable());
		new ThumbnailCallback(view, "b.jpg").onDrawableLoaded(drawable);
		// With matching names, the same drawable instance is set.
		assertEquals(drawable, view.getDrawable());
	}

	@Test
	public void tapOpensThePhotoDecodedWithinTheTextureSize() throws Exception {
		Gallery217545 gallery = open();
		// Tapping the second cell starts the photo screen with index 1.
		gallery.recyclerView.getChildAt(1).performClick();
		Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery217545_Content.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("index_position", -1));

		// Shrinking the limit before building the screen gives a new key, @100x100, so the earlier
		// full-size decode is not reused.
		MaxTextureSize.width = 100;
		MaxTextureSize.height = 100;
		Gallery217545_Content content = Robolectric.buildActivity(Gallery217545_Content.class, intent).setup().get();
		// Index 1 selects the second entry of Gallery217545_photo_files, photo_2.jpg.
		assertEquals("Gallery217545/gallery_2/photo_2.jpg", content.photoView.getTag());
		BitmapDrawable photo = awaitDrawable(content.photoView);
		// Power-of-two sampling brings both sides within the 100-pixel limit.
		assertTrue(photo.getBitmap().getWidth() <= 100 && photo.getBitmap().getHeight() <= 100);
	}

	@Test
	public void longPressOffersWallpaperAndShare() {
		Gallery217545 gallery = open();
		MenuItem wallpaper = contextItem(gallery, 2, 1);
		MenuItem share = contextItem(gallery, 2, 3);
		assertEquals("Set as wallpaper", wallpaper.getTitle());
		// Both items carry the cell position as their item id, so onContextItemSelected knows
		// which photo was pressed.
		assertEquals(2, wallpaper.getItemId());
		assertEquals("Share", share.getTitle());
		assertEquals(2, share.getItemId());
	}

	@Test
	public void shareHandsOnTheAssetThroughTheProvider() throws Exception {
		Gallery217545 gallery = open();
		// Returns true because the share item was handled.
		assertTrue(gallery.onContextItemSelected(contextItem(gallery, 1, 3)));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(PROVIDER + "Gallery217545/gallery_2/photo_2.jpg", stream.toString());

		ContentResolver resolver = gallery.getContentResolver();
		byte[] bytes = asset("Gallery217545/gallery_2/photo_2.jpg");
		// The provider answers queries with display name, size and mime type columns for an
		// existing asset.
		Cursor row = resolver.query(stream, null, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("photo_2.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		assertEquals(bytes.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
		assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
		assertEquals("image/jpeg", resolver.getType(stream));
		InputStream in = resolver.openInputStream(stream);
		// Reading through the provider returns the asset byte for byte.
		assertArrayEquals(bytes, in.readAllBytes());
		in.close();

		Uri missing = Uri.parse(PROVIDER + "Gallery217545/gallery_2/missing.jpg");
		Cursor missingRow = resolver.query(missing, null, null, null, null);
		// For a missing asset the query still returns a cursor, but it lacks the SIZE column.
		assertEquals(-1, missingRow.getColumnIndex(OpenableColumns.SIZE));
		try {
			resolver.openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			// Opening a missing asset throws FileNotFoundException whose message names the URI.
			assertEquals("Unable to open file " + missing, e.getMessage());
		}
	}

	@Test
	public void wallpaperAsksForStorageFirst() {
		Gallery217545 gallery = open();
		assertTrue(gallery.onContextItemSelected(contextItem(gallery, 0, 1)));
		// Setting a wallpaper first requests write access to storage, using request code 2.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				shadowOf(gallery).getLastRequestedPermission().requestedPermissions);

		// A fresh screen, so the request recorded for the first one cannot be mistaken for this
		// one.
		Gallery217545 explained = open();
		shadowOf(explained.getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		explained.onContextItemSelected(contextItem(explained, 0, 1));
		// When a rationale is due, a dialog appears before any request is made.
		assertNull(shadowOf(explained).getLastRequestedPermission());
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the dialog requests the permission with the same code once the main looper
		// has run.
		assertEquals(2, shadowOf(explained).getLastRequestedPermission().requestCode);
	}

	private static File copy(String name) {
		// Copies are written to the app's folder under the public Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"IZ*ONE Lyrics/" + name);
	}

	@Test
	public void grantedWallpaperIsCopiedAndOfferedToSetAs() throws Exception {
		Gallery217545 gallery = open();
		String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		gallery.onContextItemSelected(contextItem(gallery, 2, 1));
		shadowOf(gallery).getNextStartedActivity(); // the permission request
		// A denial copies nothing and starts nothing.
		gallery.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_DENIED});
		assertFalse(copy("wallpaper.jpg").exists());
		assertNull(shadowOf(gallery).getNextStartedActivity());

		// The grant is recorded on the application as well as reported in the result, so
		// permission checks made while handling it pass.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
		gallery.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_GRANTED});
		byte[] bytes = asset("Gallery217545/gallery_2/photo_3.jpg");
		// Position 2 is photo_3.jpg, and its copy must match the asset exactly.
		assertArrayEquals(bytes, Files.readAllBytes(copy("wallpaper.jpg").toPath()));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The chooser wraps an ATTACH_DATA intent whose data is a content URI rather than a file
		// path.
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("content", attach.getData().getScheme());
		InputStream in = gallery.getContentResolver().openInputStream(attach.getData());
		assertArrayEquals(bytes, in.readAllBytes());
		in.close();

		gallery.onContextItemSelected(contextItem(gallery, 2, 1));
		// The permission is already granted, so a second set copies directly, and the new name
		// wallpaper1.jpg leaves the first copy intact.
		assertTrue(copy("wallpaper1.jpg").exists());
	}

	@Test
	public void wallpaperChangeIsToastedOnceAfterASetOnly() {
		Gallery217545 gallery = open();
		// A wallpaper change before any set must not show a toast.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		// No app takes the photo and no wallpaper picker exists: the screen sets it itself.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities(true) makes Robolectric throw for intents that no activity resolves,
		// recreating a device without those apps.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		gallery.onContextItemSelected(contextItem(gallery, 0, 1));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Two change broadcasts after one set produce exactly one toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully.", ShadowToast.getTextOfLatestToast());
	}
}
