/*
 * ImageCache reads both fields on every load and includes them in its cache keys.
 */
package com.taltatec.izonelyrics;

/**
 * The largest bitmap the screen can draw, as measured by MaxTextureSizeLinearLayout.
 */
public class MaxTextureSize {
	public static int width = 2048;
	public static int height = 2048;
}
