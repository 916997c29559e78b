/*
 * Checks that MaxTextureSizeLinearLayout, inflated from the photo_index_main layout, copies a
 * hardware canvas's maximum bitmap size into the static MaxTextureSize fields on its first onDraw,
 * and that a software canvas leaves them as they were. The static fields outlive each test, so
 * @After puts them back to the values the software test expects.
 */
package com.taltatec.izonelyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.view.LayoutInflater;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaxTextureSizeLinearLayoutTest {

	@After
	public void resetTextureSize() {
		MaxTextureSize.width = 2048;
		MaxTextureSize.height = 2048;
	}

	private static MaxTextureSizeLinearLayout inflate() {
		return (MaxTextureSizeLinearLayout) LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.photo_index_main, null);
	}

	/**
	 * Width and height differ, so a swapped assignment would fail the test.
	 */
	private static class Gpu extends Canvas {
		@Override public boolean isHardwareAccelerated() { return true; }
		@Override public int getMaximumBitmapWidth() { return 4096; }
		@Override public int getMaximumBitmapHeight() { return 8192; }
	}

	@Test
	public void firstHardwareDrawRecordsTheMaximumThenDrawingStops() {
		MaxTextureSizeLinearLayout layout = inflate();
		layout.onDraw(new Gpu());
		assertEquals(4096, MaxTextureSize.width);
		assertEquals(8192, MaxTextureSize.height);
		// Drawing is switched off after the first onDraw, whichever canvas was used.
		assertTrue(layout.willNotDraw());
	}

	@Test
	public void softwareCanvasLeavesTheSizeAsItWas() {
		MaxTextureSizeLinearLayout layout = inflate();
		layout.onDraw(new Canvas());
		assertEquals(2048, MaxTextureSize.width);
		assertEquals(2048, MaxTextureSize.height);
		assertTrue(layout.willNotDraw());
	}
}
