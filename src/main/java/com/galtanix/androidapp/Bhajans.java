/*
 * Lists six named sounds; tapping a row plays the matching mp3 asset through one shared
 * MediaPlayer, and long-pressing a row registers it with the MediaStore and offers to make it the
 * ringtone, notification or alarm sound. Row listeners store the chosen title and file name in
 * fields before calling doPlay or showOption, which read those fields back. The first long press
 * also copies the app's assets to the ringtones folder so the registered path points at a real
 * file. Lifecycle methods pause and resume the player, the back key stops it, and onDestroy
 * releases it.
 */
package com.galtanix.androidapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Bhajans extends Activity {
	private ListView lstView;
	private RelativeLayout rltvLayout,belowRltvL;
	/**
	 * Filled by doPlay and then read and closed by the row click handler, so it only holds an open
	 * descriptor between those two steps.
	 */
	private AssetFileDescriptor descriptor;
	private Typeface myTypeface;
	private TextView txtView;
	/**
	 * 0 lets a tap start playback; a tap that stops a running sound, or that starts one, sets it
	 * to 1, and the completion listener sets it back to 0.
	 */
	private int rememberImagePos;
	private MediaPlayer mp = null;
	/**
	 * Set by the row listeners just before doPlay or showOption runs, which read them instead of
	 * taking parameters.
	 */
	private String selectedSound, fileName;
	private int pos;
	/**
	 * Remembers whether onPause found the player running, so onResume restarts only a sound that
	 * the pause interrupted.
	 */
	private boolean resumePlaying;
	/**
	 * Parallel to soundNames by index: row i plays the asset SoundFileName[i] + ".mp3", so both
	 * arrays must keep the same order and length.
	 */
	private String[] SoundFileName = { "sound_1", "sound_2", "sound_3",
			"sound_4", "sound_5",
			"sound_6"};
	private String[] soundNames = { "Gayatri Mantra", "Mahamrityunjaya Mantra",
			"Sandhya", "Yaj Prarthana", "Maharshi Dayanand ki jay",
			"Vedan Wale Fakeera" };

	public static int pageNum, pageSongId;
	public static final String PREFS_NAME = "MyPrefsFile";
	private SharedPreferences pageNumPref;
	/**
	 * PREF_NUM is the key of the flag that records whether CopyAssets has copied a file.
	 */
	private static final String PREF_NUM = "page_num", PREF_SONGID = "page_songid";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.bhajans);

		lstView = (ListView) findViewById(R.id.lst_bhajans);
		// The adapter is built over soundNames, so the list has one row per name.
		lstView.setAdapter(new MyCustomAdapterForSoundboardLst(this,
				R.layout.row, soundNames));

		rltvLayout = (RelativeLayout) findViewById(R.id.below_rltv_bhajans);
		// Alpha runs from 0 to 255, so 40 leaves the panel background mostly transparent.
		rltvLayout.getBackground().setAlpha(40);
		try {
			// If the font cannot be loaded the exception is ignored and myTypeface stays null,
			// which is the value every row then receives.
			myTypeface = Typeface.createFromAsset(getAssets(), "fonts/sa.ttf");
		} catch (Exception e) {
		}

		rememberImagePos = 0;
		// One player serves every row, so starting a sound on one row ends whatever another row
		// was playing.
		mp = new MediaPlayer();
	}

	public class MyCustomAdapterForSoundboardLst extends ArrayAdapter<String> {

		public MyCustomAdapterForSoundboardLst(Context context,
				int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}

		// This funtion called for each row ( Called data.size() times )
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {

			// Inflating the layout for the row
			LayoutInflater inflater = getLayoutInflater();
			// Each call inflates a new row instead of reusing convertView; the listeners below
			// capture this row's own views and its position.
			View row = inflater.inflate(R.layout.row, parent, false);// If last
																		// string
																		// is
																		// false
																		// doesn't
																		// attach
																		// rows
																		// to
																		// parent
																		// bt
																		// set
																		// the
																		// parent
																		// of
																		// rows
																		// which
																		// cause
																		// error

			// ...................set data(text & image) for each
			// row......................

			// Row text ( Spinner control )
			TextView txtView = (TextView) row.findViewById(R.id.text_spinner);
			// imageView ( Spinner Control)
			final ImageView img = (ImageView) row
					.findViewById(R.id.img_spinner);

			// Custom Spinner layout control
			final RelativeLayout rltvLayout = (RelativeLayout) row
					.findViewById(R.id.layout_spinner);

			// set text to it
			if (soundNames.length > 0)
				txtView.setText(soundNames[position]);
			txtView.setTypeface(myTypeface);

			// Idle rows are blue at alpha 60 with image a; a tapped row turns yellow with image ar
			// until playback ends or the list is redrawn.
			rltvLayout.setBackgroundResource(R.drawable.blue);
			rltvLayout.getBackground().setAlpha(60);

			img.setBackgroundResource(R.drawable.a);
			rltvLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// set Background to the Layout ( yellow )
					rememberImagePos = 0;
					rltvLayout.setBackgroundResource(R.drawable.yellow);
					rltvLayout.getBackground().setAlpha(60);
					img.setBackgroundResource(R.drawable.ar);

					// Set again on every tap, replacing the previous listener, so only the row
					// tapped last is reset when its sound finishes.
					mp.setOnCompletionListener(new OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer arg0) {
							// Redrawing the list rebuilds every row through getCustomView,
							// returning all highlights to blue.
							lstView.invalidateViews();

							rltvLayout.setBackgroundResource(R.drawable.blue);
							rltvLayout.getBackground().setAlpha(60);
							img.setVisibility(View.GONE);
							rememberImagePos = 0;

						}
					});

					// A tap while any sound plays only stops it: reset plus rememberImagePos = 1
					// skips the start block below. Example: row 2 is playing, a tap on row 4 gives
					// silence, and a second tap on row 4 plays it.
					if (mp.isPlaying()) {
						lstView.invalidateViews();
						mp.reset();

						img.setVisibility(View.GONE);

						rememberImagePos = 1;
					}
			
					if (rememberImagePos == 0) {
						
					
						img.setVisibility(View.VISIBLE);
try {
							rememberImagePos = 1;
						img.setVisibility(View.VISIBLE);
						// reset puts the player back in its idle state, which setDataSource
						// requires when the player was used before.
						mp.reset();

						selectedSound = txtView.getText().toString().trim();
						fileName = SoundFileName[position];
						System.out.println("position =" + position
								+ " file name =" + fileName);
						
							// Order matters: fileName must be set before doPlay opens the asset,
							// and descriptor must be open before setDataSource reads it.
							doPlay();
						
							mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
						
							// MediaPlayer lets the caller close the descriptor once setDataSource
							// has returned.
							descriptor.close();
						
							// prepare is synchronous, so the UI thread waits until the player is
							// ready and then starts it.
							mp.prepare();
							mp.start();
					} catch (IOException e) {
						// When the asset cannot be opened or prepared the error is only printed;
						// the row stays highlighted and rememberImagePos stays 1 until the next
						// tap.
						e.printStackTrace();
					}

					}
				}
			});

			rltvLayout.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {

					selectedSound = txtView.getText().toString().trim();
					fileName = SoundFileName[position];
				
					pos = position;
					showOption();

					// Returning false reports the long press as not consumed.
					return false;
				}
			});

			return row;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Drop-down and normal rows share the same builder and listeners.
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

	}
	/**
	 * Opens the asset fileName + ".mp3". If that fails, the IOException goes on to the caller.
	 */
	public void doPlay() throws IOException {
		// ...playing part...

		try {
			System.out.println("kkkkkkkkkkkkkkkkkkkk descriptor");
			// The result is stored in the descriptor field rather than returned; the click handler
			// uses and closes it.
			descriptor = getApplicationContext().getAssets()
					.openFd(fileName + ".mp3");
			System.out.println("after kkkkkkkkkkkkkkkkkkkk descriptor");
			

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// After release the player cannot be used again, which matches the end of the activity.
		mp.release();
	}

	// for setting music as ringtone
	public void showOption() {
		
		// "page_num" stays 0 until CopyAssets has copied a file and stores 1, so the assets are
		// copied on each long press until a copy succeeds.
		pageNumPref= getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		pageNum= pageNumPref.getInt(PREF_NUM, 0);
		if(pageNum==0){
			System.out.println("Coppppppppppppppppyyyyyyyyyyyyyyyyy");
			CopyAssets();
		}

		String audio_file = fileName + ".mp3";
		// Must match the folder CopyAssets writes to. File.length returns 0 when the file is
		// absent, so SIZE is then 0.
		String catDirectoryServices = "/sdcard/media/ringtones/";
		File fileServices = new File(catDirectoryServices, audio_file);
		/**
		 * set music as ringtone
		 */
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA,
				fileServices.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, selectedSound);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.MediaColumns.SIZE, fileServices.length());
		values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		System.out.println("abs is " + fileServices.getAbsolutePath());

		// Insert it into the database
		Uri uri = MediaStore.Audio.Media
				.getContentUriForPath(fileServices.getAbsolutePath());

		// Removes any MediaStore row with the same path first, so repeated long presses on one
		// sound leave one entry instead of several.
		getContentResolver().delete(
				uri,
				MediaStore.MediaColumns.DATA + "=\""
						+ fileServices.getAbsolutePath() + "\"", null);
		// The new row's URI is what all three buttons set as a default sound.
		final Uri newUri = this.getContentResolver().insert(uri, values);

		final Dialog dialog = new Dialog(Bhajans.this,
				android.R.style.Theme_Translucent_NoTitleBar);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fav_option);
		// Inside the listeners this refers to the listener, so the activity is captured here to
		// pass as the Context.
		final Activity bhajans= this;
		final Button btnRingtone = (Button) dialog.findViewById(R.id.q_ringtone);
		final Button btnEmail = (Button) dialog.findViewById(R.id.q_email);
		final Button btnAlarm = (Button) dialog.findViewById(R.id.q_alarm);

		dialog.show();
		

		btnRingtone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Failures while setting the ringtone are caught and printed; the dialog is
				// already dismissed by then.
				try{
				RingtoneManager.setActualDefaultRingtoneUri(
						bhajans,
						RingtoneManager.TYPE_RINGTONE, newUri);
				}
				catch(Throwable t){
					System.out.println("huuuu fail");
				}

			}
		});

		btnEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Despite its id, this button sets the notification sound.
				RingtoneManager.setActualDefaultRingtoneUri(
						bhajans,
						RingtoneManager.TYPE_NOTIFICATION, newUri);
				dialog.dismiss();

			}
		});

		btnAlarm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RingtoneManager.setActualDefaultRingtoneUri(
						bhajans,
						RingtoneManager.TYPE_ALARM, newUri);
				dialog.dismiss();

			}
		});

	}

	// Sounds copy into the sdcard in ringtones folder until a copy succeeds
	private void CopyAssets(){
		// The flag is stored once a file has been copied, so when every copy fails, as with no
		// ringtones folder, the next long press tries again.
	    AssetManager assetManager = getAssets();
	    String[] files = null;
	    try {
	        // Lists the top level of the assets, which can include folders such as fonts as well
	        // as the mp3 files.
	        files = assetManager.list("");
	    } catch (IOException e) {
	        Log.e("tag", e.getMessage());
	    }
	    if (files == null)
	        return;
	    // Each entry is copied in its own try, so one failure, such as opening a folder as a file,
	    // is logged and the loop goes on.
	    for(int i=0; i<files.length; i++) {
	        InputStream in = null;
	        OutputStream out = null;
	        try {
	          in = assetManager.open(files[i]);
	          // The copy keeps the asset's name, so sound_N.mp3 lands at the path showOption
	          // builds.
	          out = new FileOutputStream("/sdcard/media/ringtones/" + files[i]);
	          copyFile(in, out);
	          in.close();
	          in = null;
	          out.flush();
	          out.close();
	          out = null;
	          // Written after each successful copy; commit writes synchronously.
	          getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putInt(PREF_NUM, 1).commit();
	        } catch(Exception e) {
	            Log.e("tag", e.getMessage());
	        } finally {
	            // Closes whichever stream is still open when an exception came before it was
	            // closed and set to null above.
	            try {
	                if (in != null) in.close();
	                if (out != null) out.close();
	            } catch (IOException e) {
	            }
	        }
	    }
	}
	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the bytes read; a 2500-byte
	 * file goes out as 1024, 1024 and 452. The caller closes both streams.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	}
	@Override
	protected void onPause() {

		super.onPause();
		// Pausing keeps the position so onResume can continue from it. Only a sound that this pause
		// stopped is started again.
		resumePlaying = mp.isPlaying();
		if (mp.isPlaying())
			mp.pause();

	}

	@Override
	protected void onResume() {

		super.onResume();
		// resumePlaying starts as false, so the first resume after onCreate plays nothing.
		if (mp != null && resumePlaying)
			mp.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The parent's result is ignored; back stops playback and finishes, and every other key
		// returns false.
		super.onKeyDown(keyCode, event);
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			if (mp.isPlaying())
				mp.stop();
			finish();
			return true;

		}
		return false;
	}
}
