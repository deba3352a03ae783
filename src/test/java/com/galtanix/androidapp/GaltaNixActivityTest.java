/*
 * Exercises the home screen: the looping mantra with its two animated images and its timed
 * Sanskrit and English lines, the mute button kept in shared preferences, and the button that
 * copies a bundled PDF to external storage and opens a viewer. Host.setUp runs before the activity
 * is built, so the player the activity creates reports SOUND_MS as its length and is captured in
 * Host.player. Time passes only when a test idles the main looper, so every timing below is in
 * virtual milliseconds.
 */
package com.galtanix.androidapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GaltaNixActivityTest {
	private ActivityController<GaltaNixActivity> controller;
	private GaltaNixActivity home;

	@Before
	public void setUp() {
		Host.setUp();
		controller = Robolectric.buildActivity(GaltaNixActivity.class).setup();
		home = controller.get();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String sanskrit() {
		return ((TextView) home.findViewById(R.id.txt_sanskrit)).getText().toString();
	}

	/**
	 * Reads which drawable resource an image view currently shows.
	 */
	private int shown(int id) {
		return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playsTheMantraLoopingWithItsFramesAndLines() throws Exception {
		AssetFileDescriptor sound = home.getAssets().openFd("sound_1.mp3");
		assertEquals(DataSource.toDataSource(sound.getFileDescriptor(), sound.getStartOffset(),
				sound.getLength()), shadowOf(Host.player).getDataSource());
		assertTrue(Host.player.isPlaying());

		// The two images run in opposite directions: after 300 ms the first moves from a1 to a2
		// and the second from a20 to a19.
		assertEquals(R.drawable.a1, shown(R.id.imageview1_main));
		assertEquals(R.drawable.a20, shown(R.id.imageview2_main));
		idle(300);
		assertEquals(R.drawable.a2, shown(R.id.imageview1_main));
		assertEquals(R.drawable.a19, shown(R.id.imageview2_main));

		assertEquals("AUM", sanskrit());
		assertEquals("AUM", ((TextView) home.findViewById(R.id.txt_eng)).getText().toString());
		idle(56000);
		assertEquals("AUM", sanskrit());
		idle(1000);
		assertEquals("AUM BHOOR BHUWAH SWAHA,", sanskrit());
		idle(4000);
		assertEquals("AUM TAT SAVITUR VARENYAM", sanskrit());
		assertTrue(Host.player.isPlaying());

		// At its end the sound starts again, and the lines go back to the long "AUM".
		idle(Host.SOUND_MS - 61300 + 1000);
		assertTrue(Host.player.isPlaying());
		assertEquals("AUM", sanskrit());

		// Destroying the activity must release the player, leaving its shadow in the END state.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(Host.player).getState());
	}

	@Test
	public void muteTogglesStoredFlagButtonSoundAndText() {
		View mute = home.findViewById(R.id.btnMute);
		assertEquals(R.drawable.up, shadowOf(mute.getBackground()).getCreatedFromResId());

		mute.performClick();
		assertTrue(home.getSharedPreferences("MyPrefsFile", 0).getBoolean("page_mute", false));
		assertEquals(R.drawable.mute, shadowOf(mute.getBackground()).getCreatedFromResId());
		assertFalse(Host.player.isPlaying());
		// While muted, the lines do not advance: after 60 s the first line still shows.
		idle(60000);
		assertEquals("AUM", sanskrit());

		// The stored state outlives a pause and resume.
		controller.pause().resume();
		idle(60000);
		assertEquals(R.drawable.mute, shadowOf(mute.getBackground()).getCreatedFromResId());
		assertFalse(Host.player.isPlaying());
		assertEquals("AUM", sanskrit());

		mute.performClick();
		// Within 1 s of unmuting, the sound is playing again and the second line shows.
		idle(1000);
		assertFalse(home.getSharedPreferences("MyPrefsFile", 0).getBoolean("page_mute", true));
		assertEquals(R.drawable.up, shadowOf(mute.getBackground()).getCreatedFromResId());
		assertTrue(Host.player.isPlaying());
		assertEquals("AUM BHOOR BHUWAH SWAHA,", sanskrit());
	}

	@Test
	public void readTheBookCopiesThePdfAndOpensIt() throws Exception {
		home.findViewById(R.id.btn_readpdf).performClick();

		// The copy lands at the root of external storage under the asset's name and must match the
		// asset byte for byte.
		File copy = new File(Environment.getExternalStorageDirectory(), "light_of_truth.pdf");
		try (InputStream asset = home.getAssets().open("light_of_truth.pdf")) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
		}
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(copy), view.getData());
		assertEquals("application/pdf", view.getType());
	}

	@Test
	public void readTheBookWithNoViewerShowsAToast() {
		// With checkActivities(true), starting an activity that no app can handle throws, as on a
		// device with no PDF viewer.
		shadowOf(home.getApplication()).checkActivities(true);
		home.findViewById(R.id.btn_readpdf).performClick();

		assertEquals("No Application available to view pdf", ShadowToast.getTextOfLatestToast());
	}
}
