/*
 * Plays a chant screen: two image views animate in mirrored order while two text views step
 * through chant lines in time with a bundled sound asset. Two main-thread Handlers each drive a
 * Runnable that reposts itself: mUpdate swaps the image pair, and mUpdate1 sets the text and
 * chooses the delay before its next line. onCreate builds the views, fonts and a prepared
 * MediaPlayer. onResume starts the loops according to a mute flag stored in SharedPreferences, and
 * onPause removes both callbacks and pauses playback. The mute button flips that stored flag and
 * starts or stops the sound and text loop together, while the images keep running.
 */
package com.galtanix.androidapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GaltaNixActivity extends Activity implements OnClickListener {

	private ImageView imgView1;
	private ImageView imgView2;

	private RelativeLayout rltvLayout;

	/**
	 * imageStep walks 0..17 over the image pairs; textStep walks 0..4 over the text lines, and 5
	 * is its wrap value.
	 */
	private int imageStep;
	private int textStep;

	private Handler mHandler;
	private Handler mHandler2;

	private TextView txtSanskrit;
	private TextView txtEnglish;

	private Button btnReadPdf;
	private Button btnMute;

	/**
	 * Milliseconds between image frames: 300 until the first wrap, then 200. onResume does not
	 * reset it, so later resumes animate at 200.
	 */
	private int postDelay = 300;
	/**
	 * Set by each text step to the wait before the next step runs.
	 */
	private int postDelayOm = 57000;
	/**
	 * When true, the next step 0 holds "AUM" for 57000 ms; step 0 clears it, and the completion
	 * listener sets it again.
	 */
	private boolean compltion = true;

	private MediaPlayer mp = null;

	public static final String PREFS_NAME = "MyPrefsFile";

	private SharedPreferences pageNumPref;
	private static final String PREF_MUTE = "page_mute";

	public static boolean pageMute;

	private Typeface myTypeface;
	private Typeface myTypeface1;
	
	private AssetFileDescriptor descriptor;

	/**
	 * The second view shows the first view's sequence in reverse, so at step 0 it is a1/a20 and at
	 * step 17 it is a20/a1.
	 */
	private Runnable mUpdate = new Runnable() {
		@Override
		public void run() {
			if (imageStep == 0) {
				imgView1.setImageResource(R.drawable.a1);
				imgView2.setImageResource(R.drawable.a20);
			} else if (imageStep == 1) {
				imgView1.setImageResource(R.drawable.a2);
				imgView2.setImageResource(R.drawable.a19);
			} else if (imageStep == 2) {
				imgView1.setImageResource(R.drawable.a3);
				imgView2.setImageResource(R.drawable.a16);
			} else if (imageStep == 3) {
				imgView1.setImageResource(R.drawable.a4);
				imgView2.setImageResource(R.drawable.a15);
			} else if (imageStep == 4) {
				imgView1.setImageResource(R.drawable.a5);
				imgView2.setImageResource(R.drawable.a14);
			} else if (imageStep == 5) {
				imgView1.setImageResource(R.drawable.a6);
				imgView2.setImageResource(R.drawable.a13);
			} else if (imageStep == 6) {
				imgView1.setImageResource(R.drawable.a7);
				imgView2.setImageResource(R.drawable.a12);
			} else if (imageStep == 7) {
				imgView1.setImageResource(R.drawable.a8);
				imgView2.setImageResource(R.drawable.a11);
			} else if (imageStep == 8) {
				imgView1.setImageResource(R.drawable.a9);
				imgView2.setImageResource(R.drawable.a10);
			} else if (imageStep == 9) {
				imgView1.setImageResource(R.drawable.a10);
				imgView2.setImageResource(R.drawable.a9);
			} else if (imageStep == 10) {
				imgView1.setImageResource(R.drawable.a11);
				imgView2.setImageResource(R.drawable.a8);
			} else if (imageStep == 11) {
				imgView1.setImageResource(R.drawable.a12);
				imgView2.setImageResource(R.drawable.a7);
			} else if (imageStep == 12) {
				imgView1.setImageResource(R.drawable.a13);
				imgView2.setImageResource(R.drawable.a6);
			} else if (imageStep == 13) {
				imgView1.setImageResource(R.drawable.a14);
				imgView2.setImageResource(R.drawable.a5);
			} else if (imageStep == 14) {
				imgView1.setImageResource(R.drawable.a15);
				imgView2.setImageResource(R.drawable.a4);
			} else if (imageStep == 15) {
				imgView1.setImageResource(R.drawable.a16);
				imgView2.setImageResource(R.drawable.a3);
			} else if (imageStep == 16) {
				imgView1.setImageResource(R.drawable.a19);
				imgView2.setImageResource(R.drawable.a2);
			} else if (imageStep == 17) {
				imgView1.setImageResource(R.drawable.a20);
				imgView2.setImageResource(R.drawable.a1);
			}
			imageStep++;
			// The repost happens before the wrap check, so the lower delay set at step 18 only
			// applies from the post after next. The first pass is 18 × 300 = 5400 ms; later passes
			// take 3600 ms.
			mHandler.postDelayed(this, postDelay);

			if (imageStep == 18) {
				imageStep = 0;
				postDelay = 200;
			}
		}
	};

	private Runnable mUpdate1 = new Runnable() {
		@Override
		public void run() {
			if (textStep == 0) {
				txtSanskrit.setText("AUM");
				txtEnglish.setText("AUM");
				if (compltion) {
					postDelayOm = 57000;
					compltion = false;
				} else {
					// This branch is reached when step 0 runs after compltion was already cleared,
					// such as after a later onResume, which resets textStep but not compltion.
					postDelayOm = 1000;
				}
			} else if (textStep == 1) {
				txtSanskrit.setText("AUM BHOOR BHUWAH SWAHA,");
				txtEnglish.setText("AUM BHOOR BHUWAH SWAHA,");
				postDelayOm = 4000;
			} else if (textStep == 2) {
				txtSanskrit.setText("AUM TAT SAVITUR VARENYAM");
				txtEnglish.setText("AUM TAT SAVITUR VARENYAM");
				postDelayOm = 3500;
			} else if (textStep == 3) {
				txtSanskrit.setText("BHARGO DEVASAYA DHEEMAHI");
				txtEnglish.setText("BHARGO DEVASAYA DHEEMAHI");
				postDelayOm = 4000;
			} else if (textStep == 4) {
				txtSanskrit.setText("DHIYO YO NAHA PRACHODAYAT.");
				txtEnglish.setText("DHIYO YO NAHA PRACHODAYAT.");
				postDelayOm = 5000;
			}

			if (textStep == 5) {
				textStep = 0;
				postDelayOm = 7000;
			}
			textStep++;
			mHandler2.postDelayed(this, postDelayOm);
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView; Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		rltvLayout = (RelativeLayout) findViewById(R.id.rltv_main1);

		btnMute = (Button) findViewById(R.id.btnMute);
		btnMute.setOnClickListener(this);

		imgView1 = (ImageView) findViewById(R.id.imageview1_main);
		imgView2 = (ImageView) findViewById(R.id.imageview2_main);

		txtSanskrit = (TextView) findViewById(R.id.txt_sanskrit);
		txtEnglish = (TextView) findViewById(R.id.txt_eng);

		btnReadPdf = (Button) findViewById(R.id.btn_readpdf);
		btnReadPdf.setOnClickListener(this);

		// If either font fails to load, its field stays null and the text view gets that null
		// typeface.
		try {
			myTypeface = Typeface.createFromAsset(getAssets(),"fonts/sans.ttf");
			myTypeface1 = Typeface.createFromAsset(getAssets(),"fonts/unzailish.ttf");
		} catch (Exception e) {

		}

		txtSanskrit.setTypeface(myTypeface);
		txtEnglish.setTypeface(myTypeface1);

		mp = new MediaPlayer();
		
		try {
			// The offset and length pass only this asset's slice to the player. prepare() is
			// synchronous, so the player is ready before onResume calls start().
			descriptor = getApplicationContext().getAssets().openFd("sound_1.mp3");
			mp.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
			mp.prepare();
			// Looping stays off, or completion would never fire; the listener below starts it again.
			mp.setLooping(false);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Restarts the sound and the text sequence from the long "AUM" hold. The pending run is
		// removed first so only one mUpdate1 chain is scheduled.
		mp.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.start();
				textStep = 0;
				compltion = true;
				postDelayOm = 57000;
				mHandler2.removeCallbacks(mUpdate1);
				mHandler2.post(mUpdate1);
			}
		});

		// Both handlers bind to the main looper because onCreate runs there, which the view
		// updates require. The completion listener uses mHandler2, and playback only starts in
		// onResume, after it exists.
		mHandler = new Handler();
		mHandler2 = new Handler();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Alpha 75 out of 255 keeps the background faint behind the images and text.
		rltvLayout.getBackground().setAlpha(75);
		textStep = 0;
		imageStep = 0;
		// Only one image chain exists at a time, because onPause removes it before the next
		// onResume posts it again.
		mHandler.post(mUpdate);

		pageNumPref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		pageMute = pageNumPref.getBoolean(PREF_MUTE, false);

		if (!pageMute) {
			btnMute.setBackgroundResource(R.drawable.up);
			// start() resumes from the position where onPause paused.
			mp.start();
			mHandler2.post(mUpdate1);
		} else if (pageMute) {
			btnMute.setBackgroundResource(R.drawable.mute);
			if (mp.isPlaying()) {
				mp.pause();
			}
			// Removing the callback freezes whatever text line is showing while muted.
			mHandler2.removeCallbacks(mUpdate1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Without these removals, each resume would add another chain, and frames and text would
		// advance at several times the intended rate.
		mHandler.removeCallbacks(mUpdate);
		mHandler2.removeCallbacks(mUpdate1);
		if (mp.isPlaying()) {
			mp.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mp.release();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnMute:
			// The toggle reads the stored flag, not the static field, so it follows what was
			// persisted. commit() writes synchronously before the button state changes.
			pageNumPref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			pageMute = pageNumPref.getBoolean(PREF_MUTE, false);
			if (!pageMute) {
				btnMute.setBackgroundResource(R.drawable.mute);
				// Commit the edits!
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				settings.edit().putBoolean(PREF_MUTE, true).commit();
				if (mp.isPlaying()) {
					mp.pause();
				}
				btnMute.setBackgroundResource(R.drawable.mute);

				mHandler2.removeCallbacks(mUpdate1);
			} else if (pageMute) {
				btnMute.setBackgroundResource(R.drawable.up);
				// Commit the edits!
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				settings.edit().putBoolean(PREF_MUTE, false).commit();
				// Unmuting resumes the sound where it paused. mUpdate1 continues from the current
				// textStep rather than restarting at "AUM".
				mp.start();

				btnMute.setBackgroundResource(R.drawable.up);
				mHandler2.post(mUpdate1);
			}
			break;

		case R.id.btn_readpdf:
			// The asset is copied again on every tap. The viewer is only launched if the file
			// exists afterward, so nothing visible happens when the copy fails.
			CopyAssets();

			File pdfFile = new File(Environment.getExternalStorageDirectory() + "/light_of_truth.pdf");
			System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh");
			if (pdfFile.exists()) {
				Uri path = Uri.fromFile(pdfFile);
				Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
				pdfIntent.setDataAndType(path, "application/pdf");
				pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				System.out.println("yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");

				try {
					startActivity(pdfIntent);
				} catch (ActivityNotFoundException e) {
					// This toast shows when no installed app accepts the application/pdf view
					// intent.
					Toast.makeText(this, "No Application available to view pdf",
							Toast.LENGTH_LONG).show();
				}
			}
			break;

		}
	}

	/**
	 * Streams the bundled PDF in 1024-byte chunks to a file of the same name at the external
	 * storage root, replacing any earlier copy. The loop stops when read returns -1 at end of
	 * stream. Any exception is dropped, so the caller checks whether the file exists instead of
	 * relying on a result.
	 */
	private void CopyAssets() {
		AssetManager am = getAssets();

		try {

			String fileName = "light_of_truth.pdf";

			File destinationFile = new File(
					Environment.getExternalStorageDirectory() + "/"
							+ fileName);
			InputStream in = am.open(fileName);
			FileOutputStream f = new FileOutputStream(destinationFile);
			byte[] buffer = new byte[1024];
			int len1 = 0;
			while ((len1 = in.read(buffer)) > 0) {
				f.write(buffer, 0, len1);
			}
			f.close();
			in.close();

		} catch (Exception e) {

		}

	}

}
