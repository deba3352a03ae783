/*
 * Checks the splash screen's timed frame animation and its handoff to TabHostA, and that tearing
 * the splash down early cancels any pending frames and the handoff.
 */
package com.galtanix.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	@Test
	public void splashShowsItsFramesThenStartsTheTabHost() {
		// The expected frames are a1 to a16 followed by a19 and a20. That makes eighteen frames,
		// and at 100 ms each the last one is showing by 1700 ms.
		int[] frames = {R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5,
				R.drawable.a6, R.drawable.a7, R.drawable.a8, R.drawable.a9, R.drawable.a10,
				R.drawable.a11, R.drawable.a12, R.drawable.a13, R.drawable.a14, R.drawable.a15,
				R.drawable.a16, R.drawable.a19, R.drawable.a20};
		FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
		ImageView image = splash.findViewById(R.id.imageview_splash);
		for (int k = 0; k < frames.length; k++) {
			// Before each later frame the splash must still be running and must have started
			// nothing, so the handoff cannot come early.
			if (k > 0) {
				assertEquals(false, splash.isFinishing());
				assertNull(shadowOf(splash).peekNextStartedActivity());
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			assertEquals("frame " + k, frames[k], shadowOf(image.getDrawable()).getCreatedFromResId());
		}
		assertEquals(true, splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(TabHostA.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void leavingTheSplashEarlyStopsItsFrames() {
		ActivityController<FirstActivity> controller =
				Robolectric.buildActivity(FirstActivity.class).setup();
		// Destroying the splash at 500 ms and then idling well past the whole animation shows that
		// the pending callbacks were dropped; if they had not been, TabHostA would still be
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(controller.get()).peekNextStartedActivity());
	}
}
