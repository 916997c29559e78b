package com.taltatec.izonelyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Records the canvas's maximum bitmap size into MaxTextureSize on its first draw, then stops
 * drawing.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Don't need to draw in Java, but we need to call onDraw in order to get the max texture size.
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Don't need to draw in Java, but we need to call onDraw in order to get the max texture size.
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Only hardware-accelerated canvases on Ice Cream Sandwich or later report the limit. A
		// software canvas leaves the stored values unchanged.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
			MaxTextureSize.width = canvas.getMaximumBitmapWidth();
			MaxTextureSize.height = canvas.getMaximumBitmapHeight();
		}

		//Important! Don't need onDraw to be called ever again.
		setWillNotDraw(true);
	}

}
