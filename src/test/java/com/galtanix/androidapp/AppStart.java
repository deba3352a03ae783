package com.galtanix.androidapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does, in Robolectric (the app's host here): the MAIN/LAUNCHER
 * activity of the manifest, its splash, the activity that the splash starts with its tabs, and
 * the current tab's screen, which it prints and saves as target/screen.png. Not part of the
 * default test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Host.setUp();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("launcher: " + splash.getClass().getName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.println("splash finishing: " + splash.isFinishing());

		Intent started = shadowOf(splash).getNextStartedActivity();
		Activity host = Robolectric.buildActivity(
				Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
				.setup().get();
		System.out.println("started: " + host.getClass().getName());
		TabHost tabHost = ((TabActivity) host).getTabHost();
		for (String tag : new String[] {"home", "bhajans", "photos"}) {
			TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(tag);
			System.out.println("  tab " + shadowOf(spec).getIndicatorLabel() + " -> "
					+ shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}

		// The tab host's shadow records tabs without starting them: start the current one as a device would.
		Intent content = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
		Activity screen = Robolectric.buildActivity(
				Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("current tab: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());

		View root = screen.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/screen.png");
	}

	private static void print(View view) {
		if (view instanceof Button) {
			System.out.println("  button: " + ((Button) view).getText());
		} else if (view instanceof TextView) {
			System.out.println("  text: " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
				print(((ViewGroup) view).getChildAt(k));
			}
		}
	}
}
