package com.taltatec.izonelyrics;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gallery
 */
public class Gallery217545 extends AndromoActivity implements PhotoClickListener {

    /**
     * Static so the static nested PhotoViewHolder can read it; it is evaluated once, when the
     * class is loaded.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();

    /**
     * Set just before a wallpaper stream is handed over and cleared on failure, so the receiver
     * only toasts for changes this screen started.
     */
    private boolean wallpaperPending = false;

    private static boolean shareEnabled = true;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
     * unregisterReceiver throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    PhotoAdapter photoAdapter;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    private int itemWidth = 0;

    private int spanCount = 0;

    /**
     * 1 gives a spaced grid; 0 or any other value gives a plain list.
     */
    private int layoutType = 1;


    /**
     * The screen's position in activity_000_classes, looked up once.
     */
    int activityIndex = -1;
    private int lastPosition = -1;

    int requestCode;

    private int selectedPosition;

    private static AndromoActivity.ActivityChecker activityChecker = new AndromoActivity.ActivityChecker();

    @Override
    protected boolean isParentReachable() {
        return activityChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Retrieves the title of this activity, to be used for analytics purposes.
     *
     * @return the title of this activity, to be used for analytics purposes.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery217545_activity_title);
    }

    /**
     * Sets the content view.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Called when the activity is starting. Registers the wallpaper receiver,
     * sets up the photo grid and loads the content ad.
     *
     * @param savedInstanceState the saved instance state, or null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        if (activityIndex == -1) {
            activityIndex = ActivityIds.getIndex(this);
        }

        setToolbarTitle(R.string.Gallery217545_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            /**
             * Determine the span count and item width based on screen dimensions.
             */
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;
            // A remainder adds one column, so items shrink to fill the row: ceil(5.33) = 6 columns
            // in the example.
            if (spanCount < (int) Math.ceil((double) display.getWidth() / itemWidth)) {
                spanCount = spanCount + 1;
            }
            // The width is recomputed from the final column count: 1920 / 6 = 320, so the columns
            // never exceed the display width.
            itemWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            /**
             * Determine the layout manager to use based on the layout type.
             */
            switch(layoutType) {
                case 0: layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default: layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // The adapter uses this width as both sides of a square thumbnail.
            photoAdapter = new PhotoAdapter(this, itemWidth, this);
            if (layoutType == 1) {
                /**
                 * Add some spacing around the items to provide a margin.
                 */
                float spacing = 4.0F;
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, spacing));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAd(this, contentAdLayout);
    }


    /**
     * Called before the activity is destroyed. Unregisters the wallpaper receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Called when the activity becomes visible to the user.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called when the activity is no longer visible to the user.
     */
    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Called when the activity goes into the background.
     */
    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Called when the activity will start interacting with the user.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Back button pressed
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAd(this, contentAdLayout);
    }

    /**
     * Handles the selection of a photo context menu item: group 1 sets the
     * photo as wallpaper, group 3 shares it.
     *
     * @return true if the selection was consumed here.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu; -1 is
        // RecyclerView.NO_POSITION, which is passed to the superclass.
        int index = item.getItemId();
        if(index == -1)
            return super.onContextItemSelected(item);

        // Group ids must match those added in PhotoViewHolder.onCreateContextMenu: 1 is wallpaper
        // and 3 is share. Group 2 is consumed without any action.
        switch (item.getGroupId()) {
        case 3:
            if(shareEnabled) {
                Intent intent = null;
                if(shareEnabled) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");

                    // The asset path is appended after the provider authority; FileAssetProvider
                    // strips the leading slash and opens that same path.
                    String fileName = getPhotoPath(index);
                    if (fileName != "") {
                        /**
                         * Share the asset through the FileAssetProvider content URI.
                         */
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                "content://com.taltatec.izonelyrics.provider.FileAssetProvider/" + fileName
                        ));
                        intent = Intent.createChooser(shareIntent,
                                getString(R.string.share_using));
                    }
                }

                if (intent != null) {
                    startActivity(intent);
                }
            }
            return true;

        case 1:
            if (wallpaperEnabled) {
                // Kept in a field so the dialog's positive button can reuse it; it must stay 2 to
                // match the case in onRequestPermissionsResult.
                requestCode = 2;
                // Saved because the permission result arrives later, in a separate callback.
                selectedPosition = index;
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // Both dialog buttons share one listener, but only BUTTON_POSITIVE goes on to
                    // request the permission.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String alertMessage = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener dialogClickListener =
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery217545.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        requestCode);
                                                break;
                                        }
                                    }
                                };
                        android.support.v7.app.AlertDialog.Builder builder =
                                new android.support.v7.app.AlertDialog.Builder(this);
                        builder.setMessage(alertMessage).setPositiveButton(android.R.string.ok,
                                dialogClickListener).setNegativeButton(android.R.string.cancel,
                                dialogClickListener).create().show();
                    } else {
                        // This literal 2 must match the case handled in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this,
                                new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                    }
                } else {
                    setWallpaper(selectedPosition);
                }
            }
            return true;

        case 2:
            return true;

        default:
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Callback for the result from requesting permissions. Sets the selected
     * photo as wallpaper once the storage permission has been granted.
     *
     * @param requestCode The request code passed in the permission request.
     * @param permissions The requested permissions.
     * @param grantResults The grant results for the corresponding permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                /**
                 * If request is cancelled, the result arrays are empty.
                 */
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved before the request, not anything passed in with the
                    // result.
                    setWallpaper(selectedPosition);
                }
                break;
            }

            default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Initialize the contents of the Activity's standard options menu.
     *
     * return You must return true for the menu to be displayed;
     *         if you return false it will not be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * This hook is called whenever an item in your options menu is selected.
     *
     * param item The menu item that was selected.
     *
     * return boolean - Return true to consume this click.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        /**
         * Handle item selection.
         */
        switch (item.getItemId()) {

        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;

    }

    /**
     * Gets the photo path. This basically extracts the file name from the
     * defined in the array resources and gets the path.
     * Returns an empty string if there is no such photo file.
     *
     * param index The index of the photo.
     *
     * The path of the photo.
     */
    private String getPhotoPath(int index) {

        String path = "";

        String[] fileNames =
                getResources().getStringArray(R.array.Gallery217545_photo_files);

        // Positions come from the grid, which is built from Gallery217545_photo_index_files, so
        // that array and Gallery217545_photo_files must list photos in the same order.
        if(fileNames[index] != "") {
            // This prefix must match the one used in PhotoAdapter.onBindViewHolder.
            path = "Gallery217545/gallery_2/" + fileNames[index];
        }

        return path;
    }

    /**
     * Sets the wallpaper for the given photo index.
     * If the wallpaper could not be set, displays an error message.
     *
     * param index The index of the photo to be set as the wallpaper.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            // The stream is written directly only below GINGERBREAD when no helper is available;
            // every other case goes through the chooser in setAsImage.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isHelperAvailable()) {
                String filePath = getPhotoPath(index);
                if (filePath != "") {
                    try {
                        // Set before setStream so the success broadcast finds it already true.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(filePath);
                        WallpaperManager.getInstance(this).setStream(in);
                        in.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            } else {
                setAsImage(index);
                return;
            }
        }
    }

    /**
     * Copies the photo at the given index to storage and offers it through
     * a "set as" chooser.
     *
     * param index The index of the photo to set as the wallpaper.
     */
    private void setAsImage(int index) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(index);

            if (photoPath == "") {
                return;
            }

            boolean setWallpaperAsImage = wallpaperEnabled;

            // The asset is copied to shared storage so that other apps can open it through
            // MediaStore.
            Uri photoUri = copyPhotoToStorage(index, setWallpaperAsImage);

            File photoFile = new File(photoUri.getPath());
            // ACTION_ATTACH_DATA handlers receive a content URI, not the file path.
            Uri mediaUri = getMediaUri(this, photoFile);
            if (mediaUri == null) {
                /**
                 * The photo could not be found in the MediaStore, or the file does not exist.
                 */
                return;
            }

            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(mediaUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooserIntent = Intent.createChooser(intent,
                    getString(R.string.set_as_chooser_title));
            // Required when starting the chooser in a new task.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                /**
                 * No activity can handle the chooser: use the wallpaper helper if
                 * available, otherwise set the wallpaper directly.
                 */
                if (WallpaperHelper.isHelperAvailable()) {
                    WallpaperHelper.startHelper(this);
                    return;
                }
                try {
                    if (photoPath == "") {
                        return;
                    }
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(photoPath);
                    WallpaperManager.getInstance(this).setStream(in);
                    in.close();
                } catch (IOException e1) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                } catch (NullPointerException e1) {
                    // ignored
                }
            }
        }
    }

    /**
     * Gets the media URI for the given file by querying the [MediaStore] provider.
     * If there is no media entry and the file exists, a new entry is inserted.
     */
    private static Uri getMediaUri(Context context, File file) {
        Uri uri = null;
        // Matched against the DATA column by absolute path. If there is no row and the file is
        // missing, the result is null.
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            // Registers the copy when the media scanner has not indexed it yet.
            try {
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (IllegalArgumentException e) {
                // Android 11+ refuses a row with a file path: the copy is handed on through the FileProvider.
                uri = FileProviderWrapper.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * Copies the photo at the given index to the external storage.
     *
     * param index The index of the photo.
     * param isWallpaper Whether we're going to set this as a wallpaper.
     */
    private Uri copyPhotoToStorage(int index, boolean isWallpaper) {
        String filePath = getPhotoPath(index);

        Uri externalUri = null;
        File externalFile = null;

        if (filePath == "") {
            return externalUri;
        }

        Uri uri = Uri.parse(filePath);

        if (uri != null) {
            String filename = uri.getLastPathSegment();

            // The extension keeps its dot, e.g. photo.jpg gives .jpg.
            String extension = filename.substring(filename.lastIndexOf("."));
            // Wallpaper copies are always named wallpaper plus the original extension, so repeated
            // sets produce wallpaper.jpg, wallpaper1.jpg and so on.
            if (isWallpaper) {
                if (filename!= null && !"".equals(filename)) {
                    extension = filename.substring(filename.lastIndexOf("."));
                    filename = "wallpaper";
                }
                else {
                    filename = "wallpaper";
                    extension = ".jpg";
                }
            } else if (filename == null || "".equals(filename)) {
                filename = "image";
                extension = ".jpg";
            }
            File directory;
            // Below FROYO the same Pictures subfolder is built by hand from the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                directory = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "IZ*ONE Lyrics");
            }
            else {
                directory = new File(Environment.getExternalStorageDirectory() + File.separator +
                        "Pictures" + File.separator + "IZ*ONE Lyrics");
            }
            if (!directory.exists()) {
                directory.mkdirs();
            }

            String directoryPath = directory.getAbsolutePath();
            if (directoryPath != null) {
                directoryPath = uniqueFilePath(directoryPath, filename, extension);
            }

            if (directoryPath != null) {
                externalUri = Uri.parse(directoryPath);
                if (externalUri !=  null) {
                    externalFile = new File(externalUri.getPath());
                }
            }

            if (externalFile != null) {
                try {
                    AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(
                            filePath);
                    copyStream(assetFileDescriptor, externalFile);
                    // Asks the media scanner to index the new file; getMediaUri inserts its own
                    // row if no row exists yet.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            externalUri);
                    sendBroadcast(intent);
                } catch (IOException e) {
                    // A failed copy is deleted, so getMediaUri finds no file and nothing is offered.
                    e.printStackTrace();
                    externalFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

        return externalUri;
    }

    /**
     * Gets the unique file path for the given folder, filename and file extension.
     *
     * param folder The folder.
     * param filename The name of the file.
     * param extension The extension of the file.
     *
     * The unique file path.
     */
    private static String uniqueFilePath(String folder, String filename, String extension) {
        /**
         * Creates a unique file path by appending an incremented file name.
         */
        String name = filename + extension;
        File file = new File(folder, name);

        // The first free name wins: wallpaper.jpg, then wallpaper1.jpg, then wallpaper2.jpg.
        int nameExt = 0;
        while (file.exists()) {
            nameExt += 1;
            name = filename + nameExt + extension;
            file = new File(folder, name);
        }

        return "file://" + folder + File.separator + name;
    }

    /**
     * Copies the content of the given asset file descriptor to the given [File].
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File dest) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            // The asset descriptor may cover a region inside the APK; createInputStream reads only
            // that region.
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dest));
            // read returns -1 at end of stream; len can be smaller than the buffer on the last
            // pass.
            for (int len = 0; (len = inputStream.read(buffer)) != -1;) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown after logging so that copyPhotoToStorage skips the scan
            // broadcast.
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Handles a click on a photo by opening the photo content screen.
     *
     * @param photoIndex the index of the clicked photo
     */
    @Override
    public final void onPhotoClick(int photoIndex) {

        // The detail screen is looked up by name. If no such class exists, the click does nothing.
        String targetClassName = "com.taltatec.izonelyrics.Gallery217545" + "_Content";

        try {
            Class<?> galleryClass = Class.forName(targetClassName);
            Intent intent = new Intent(this, galleryClass);
            // Clears any detail screen already above this one instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", photoIndex);
            ActivityLauncher.launch(this, intent);
        }
        catch (ClassNotFoundException e) {

        }

    }

    /**
     * Retrieves the type of this activity, to be used for analytics purposes.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * Retrieves whether the custom window color should be handled.
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Returns true if this is a detail activity.
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Retrieves whether this activity shows a toolbar.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * ACTION_WALLPAPER_CHANGED fires for any wallpaper change; the toast appears only while
     * wallpaperPending is set, and the flag is cleared so it shows once.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * The adapter for the photos grid.
     */
    public static final class PhotoAdapter
            extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        int photoFilesArrayId = R.array.Gallery217545_photo_index_files;

        Resources resources;

        String[] photoFiles;

        /**
         * The cache the thumbnails are loaded through.
         */
        private ImageCache imageCache = null;

        /**
         * The item size.
         */
        private int itemSize;

        /**
         * A layout inflater used to get a view.
         */
        private final LayoutInflater inflater;

        /**
         * The click listener for the click events on photos.
         */
        private PhotoClickListener clickListener;

        /**
         * Creates a new PhotoAdapter.
         *
         * param context The context.
         */
        public PhotoAdapter(Context context, int itemSize, PhotoClickListener
                clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoFilesArrayId);
            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        /**
         * Holds the thumbnail view of a photo and handles its clicks and context menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                        View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View view, int itemSize, PhotoClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;

                view.setOnClickListener(this);
                // The context menu is attached only when at least one of its items can appear.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // May be RecyclerView.NO_POSITION (-1) if the click lands during a layout
                    // change.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }


            /**
             * Adds the wallpaper (group 1) and share (group 3) items to the context menu.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, which onContextItemSelected reads back as
                // the photo index.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 is the wallpaper action in onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    // Group 3 is the share action in onContextItemSelected.
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }


        /**
         * Creates the view holder for a grid entry.
         */
        @Override
        public final PhotoViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, itemSize, clickListener);
        }

        /**
         * Replaces the image view with an image selected from the internal assets
         */
        @Override
        public final void onBindViewHolder(PhotoViewHolder holder,
                                           int position) {
            if (holder != null && holder.thumbnail != null) {
                // This prefix must match getPhotoPath so the thumbnail and the shared or wallpaper
                // file refer to the same asset.
                String fileName = "Gallery217545/gallery_2/" + photoFiles[position];
                ThumbnailCallback callback = new ThumbnailCallback(holder.thumbnail, fileName);
                // The tag records which file this recycled view expects; it is cleared when the
                // cache returns the drawable at once.
                holder.thumbnail.setTag(fileName);
                BitmapDrawable bitmapDrawable = imageCache.loadDrawable(fileName, callback);
                if (bitmapDrawable != null) {
                    holder.thumbnail.setImageDrawable(bitmapDrawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Return the size of your dataset (invoked by the layout manager)
         */
        @Override
        public final int getItemCount() {
            // The grid length comes from the index array; every position must also be valid in
            // Gallery217545_photo_files.
            return photoFiles.length;
        }
    }
}
