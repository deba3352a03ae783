/*
 * Checks that the photo view steps through ten images on horizontal flings, forward for leftward
 * moves and back for rightward ones, wrapping at both ends, and that short or slow moves leave it
 * unchanged.
 */
package com.galtanix.androidapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
	private static final int[] IMAGES = {R.drawable.a_1, R.drawable.a_2, R.drawable.a_3,
			R.drawable.a_4, R.drawable.a_5, R.drawable.a_6, R.drawable.a_7, R.drawable.a_8,
			R.drawable.a_9, R.drawable.a_10};
	private View photo;

	@Before
	public void setUp() {
		photo = Robolectric.buildActivity(Photos.class).setup().get().findViewById(R.id.photos_img);
	}

	/** A finger moving from fromX to toX in ms milliseconds, in ten steps. */
	private void swipe(float fromX, float toX, long ms) {
		long down = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int k = 1; k <= 10; k++) {
			photo.dispatchTouchEvent(MotionEvent.obtain(down, down + ms * k / 10,
					MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * k / 10, 200, 0));
		}
		photo.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	private int shown() {
		return shadowOf(photo.getBackground()).getCreatedFromResId();
	}

	@Test
	public void leftwardFlingsStepForwardAndWrap() {
		assertEquals(R.drawable.a_1, shown());
		// k % IMAGES.length sends the tenth forward fling back to index 0, which is a_1.
		for (int k = 1; k <= IMAGES.length; k++) {
			swipe(300, 20, 100);
			assertEquals(IMAGES[k % IMAGES.length], shown());
		}
	}

	@Test
	public void rightwardFlingsStepBackAndWrap() {
		swipe(300, 20, 100);
		swipe(300, 20, 100);
		assertEquals(R.drawable.a_3, shown());
		swipe(20, 300, 100);
		assertEquals(R.drawable.a_2, shown());
		swipe(20, 300, 100);
		assertEquals(R.drawable.a_1, shown());
		swipe(20, 300, 100);
		// One step back from a_1 wraps to the last image, and one step forward from there wraps to
		// a_1 again.
		assertEquals(R.drawable.a_10, shown());
		swipe(300, 20, 100);
		assertEquals(R.drawable.a_1, shown());
	}

	@Test
	public void shortOrSlowMovesChangeNothing() {
		// A 100 px move in 50 ms must not count as a fling, and neither must a 280 px move spread
		// over 3 s.
		swipe(300, 200, 50);
		assertEquals(R.drawable.a_1, shown());
		swipe(300, 20, 3000);
		assertEquals(R.drawable.a_1, shown());
	}
}
