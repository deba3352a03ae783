package com.galtanix.androidapp;

import android.media.MediaPlayer;

import media.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a run, as a device would give it: media info for every sound, players that
 * go to their Error state on a call in the wrong state, and the media store stand-in.
 */
final class Host {
	/** How long each sound plays, in ms: five minutes, as a bhajan does. */
	static final int SOUND_MS = 300000;
	/** The player that the app created last. */
	static MediaPlayer player;

	static void setUp() {
		// A sound is named by its offset in the apk, so that tests can tell the assets apart.
		DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(SOUND_MS, 0));
		ShadowMediaPlayer.setCreateListener((created, shadow) -> {
			shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
			player = created;
		});
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	private Host() {
	}
}
