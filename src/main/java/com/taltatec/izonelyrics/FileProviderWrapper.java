package com.taltatec.izonelyrics;

import android.support.v4.content.FileProvider;

/**
 * An empty wrapper around FileProvider
 */
public class FileProviderWrapper extends FileProvider {
}
