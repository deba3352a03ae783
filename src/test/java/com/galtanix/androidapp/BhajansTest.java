/*
 * Drives the bhajan list through Robolectric and checks taps, long presses and the back key
 * against the player and media store that Host.setUp installs before each activity is built. Tests
 * reach the app's player through Host.player, which holds the last MediaPlayer created. They
 * identify a sound by comparing the player's data source with one built from the same asset's
 * descriptor, offset and length. Rows are fetched only after the main looper is idled, so the list
 * has laid out its children.
 */
package com.galtanix.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BhajansTest {
	/**
	 * The controller is kept so a test can pause and resume the same activity instance it is
	 * inspecting.
	 */
	private ActivityController<Bhajans> controller;
	private Bhajans bhajans;
	private ListView list;

	@Before
	public void setUp() {
		Host.setUp();
		controller = Robolectric.buildActivity(Bhajans.class).setup();
		bhajans = controller.get();
		list = bhajans.findViewById(R.id.lst_bhajans);
	}

	/**
	 * Idles first so pending layout has run; getChildAt indexes visible children, so positions
	 * match adapter positions only while the list is unscrolled.
	 */
	private View row(int position) {
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position);
	}

	/**
	 * Compares backgrounds by the resource id they were inflated from, for example
	 * R.drawable.yellow for the playing row.
	 */
	private int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void aTapPlaysTheRowsSoundUntilTappedAgainOrDone() throws Exception {
		String[] titles = {"Gayatri Mantra", "Mahamrityunjaya Mantra", "Sandhya", "Yaj Prarthana",
				"Maharshi Dayanand ki jay", "Vedan Wale Fakeera"};
		for (int k = 0; k < titles.length; k++) {
			assertEquals(titles[k], ((TextView) row(k).findViewById(R.id.text_spinner)).getText());
		}
		// Row positions are zero-based while asset names count from one, so row 2 must play
		// sound_3.mp3.
		View row = row(2);
		View indicator = row.findViewById(R.id.img_spinner);
		row.performClick();
		AssetFileDescriptor sound = bhajans.getAssets().openFd("sound_3.mp3");
		assertEquals(DataSource.toDataSource(sound.getFileDescriptor(), sound.getStartOffset(),
				sound.getLength()), shadowOf(Host.player).getDataSource());
		assertTrue(Host.player.isPlaying());
		assertEquals(R.drawable.yellow, background(row));
		assertEquals(View.VISIBLE, indicator.getVisibility());
		assertEquals(R.drawable.ar, background(indicator));

		// Pausing the screen must pause the sound and resuming must restart it, while the row
		// keeps its selected look.
		controller.pause();
		assertFalse(Host.player.isPlaying());
		controller.resume();
		assertTrue(Host.player.isPlaying());

		row.performClick();
		assertFalse(Host.player.isPlaying());
		assertEquals(View.GONE, indicator.getVisibility());

		row = row(4);
		indicator = row.findViewById(R.id.img_spinner);
		row.performClick();
		assertTrue(Host.player.isPlaying());
		// Each sound lasts SOUND_MS, so idling that long lets the player complete; the row then
		// returns to blue and its indicator is hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Host.SOUND_MS));
		assertFalse(Host.player.isPlaying());
		assertEquals(R.drawable.blue, background(row));
		assertEquals(View.GONE, indicator.getVisibility());

		// A sound that has ended stays ended when the screen comes back.
		controller.pause().resume();
		assertFalse(Host.player.isPlaying());
	}

	@Test
	public void aSoundThatCannotBeLoadedIsNotStarted() throws Exception {
		AssetFileDescriptor sound = bhajans.getAssets().openFd("sound_1.mp3");
		// Registering an IOException for exactly this data source makes loading sound_1 fail, and
		// row 0 is the row that plays it.
		ShadowMediaPlayer.addException(DataSource.toDataSource(sound.getFileDescriptor(),
				sound.getStartOffset(), sound.getLength()), new IOException("unreadable"));
		// As on a device, start before prepare throws.
		shadowOf(Host.player).setInvalidStateBehavior(InvalidStateBehavior.ASSERT);

		row(0).performClick();
		assertFalse(Host.player.isPlaying());
	}

	@Test
	public void aLongPressSetsTheSoundAsRingtoneNotificationOrAlarm() {
		String[] settings = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND,
				Settings.System.ALARM_ALERT};
		int[] buttons = {R.id.q_ringtone, R.id.q_email, R.id.q_alarm};
		for (int k = 0; k < buttons.length; k++) {
			// The same row is long-pressed on every pass because each choice closes the dialog.
			row(1).performLongClick();
			// The host has no /sdcard/media/ringtones, so no copy succeeds and the next press
			// tries again.
			assertEquals(0, bhajans.getSharedPreferences("MyPrefsFile", 0).getInt("page_num", 0));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());

			String path = "/sdcard/media/ringtones/sound_2.mp3";
			Uri table = MediaStore.Audio.Media.getContentUriForPath(path);
			Uri inserted;
			// The long press must have added exactly one media row for the copied file's path,
			// titled after the bhajan; that row's content uri is what the chosen setting must then
			// hold.
			try (Cursor rows = bhajans.getContentResolver().query(table,
					new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE},
					MediaStore.MediaColumns.DATA + "=?", new String[] {path}, null)) {
				assertEquals(1, rows.getCount());
				rows.moveToFirst();
				assertEquals("Mahamrityunjaya Mantra", rows.getString(1));
				inserted = ContentUris.withAppendedId(table, rows.getLong(0));
			}

			// Buttons and settings pair by index: ringtone, notification sound, alarm.
			dialog.findViewById(buttons[k]).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(inserted.toString(),
					Settings.System.getString(bhajans.getContentResolver(), settings[k]));
		}
	}

	@Test
	public void theBackKeyStopsPlaybackAndFinishes() {
		row(0).performClick();
		assertTrue(Host.player.isPlaying());

		// Dispatching a real key event, rather than calling finish, exercises the activity's own
		// key handling.
		bhajans.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(Host.player.isPlaying());
		assertTrue(bhajans.isFinishing());
	}
}
