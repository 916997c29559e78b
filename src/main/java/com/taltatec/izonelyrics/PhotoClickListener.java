/*
 * A single callback that carries the index of the tapped photo in its grid.
 */
package com.taltatec.izonelyrics;

/**
 * Told when a photo of a gallery grid is tapped.
 */
public interface PhotoClickListener {
	void onPhotoClick(int photoIndex);
}
