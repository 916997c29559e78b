/*
 * Serves files bundled in the app's assets to other apps through content URIs, where the URI path
 * without its leading slash is the asset path. query answers with a one-row metadata cursor built
 * from that path, and openAssetFile and openTypedAssetFile return a descriptor opened through the
 * AssetManager captured in onCreate. Inserts, updates, deletes and openFile do nothing and return
 * 0 or null.
 */
package com.taltatec.izonelyrics;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A content provider for providing file assets via content:// URLs
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate and used by every read, so the lookups below depend on onCreate having run
     * first.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Drops the leading slash, so "/dir/a.jpg" becomes "dir/a.jpg", the relative form that
        // AssetManager expects.
        String path = uri.getPath().substring(1);
        // Stays 0 when openFd throws, because the exception is swallowed, so an unopenable asset
        // still gets a row but without a size.
        long length = 0;
        if (path != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(path);
                if (afd != null) {
                    length =  afd.getLength();
                    try {
                        // Only the length is needed, so the descriptor is closed at once, and a
                        // failing close is ignored.
                        afd.close();
                    } catch (IOException ignore) {}
                }
            } catch (IOException ignore) {}
        }

        String [] cursorColumns;
        // Both a failed lookup and a measured length of 0 take this branch, which leaves out the
        // SIZE column.
        if (length == 0) {
            cursorColumns = new String[]{ OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA };
        } else {
            cursorColumns = new String[]{ OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA };
        }

        MatrixCursor cursor = new MatrixCursor(cursorColumns);
        if (length == 0) {
            // Row values must match the chosen columns one for one: three values here and four in
            // the sized branch.
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        } else {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    length,
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        }

        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        try {
            // The caller owns the returned descriptor and must close it.
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        try {
            // mimeTypeFilter and opts are not consulted, so this gives the same result as
            // openAssetFile.
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    private static String getErrorMessage(Uri uri) {
        // Formats the string resource from the application singleton with the URI as its argument.
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // no op
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is typed as JPEG, matching the MIME column that query reports.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // no op
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // no op
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // no op
        return 0;
    }
}
