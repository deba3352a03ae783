/*
 * Stand-in for the device's media store (authority "media"), which belongs to the host, not to
 * this app. Robolectric's own fake refuses the app's delete and an insert carrying _data, so tests
 * and the app's start register this one. It keeps the audio rows in an in-memory SQLite table and
 * serves only what the app's calls reach: insert, delete with the caller's where clause, and
 * getType from the stored mime type, with query to read the rows back.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreProvider extends ContentProvider {
	private static final String TABLE = "audio";
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE " + TABLE + " (" + MediaStore.MediaColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + MediaStore.MediaColumns.DATA + " TEXT, "
				+ MediaStore.MediaColumns.TITLE + " TEXT, " + MediaStore.MediaColumns.MIME_TYPE + " TEXT, "
				+ MediaStore.MediaColumns.SIZE + " INTEGER, " + MediaStore.Audio.Media.ARTIST + " TEXT, "
				+ MediaStore.Audio.Media.IS_RINGTONE + " INTEGER, " + MediaStore.Audio.Media.IS_NOTIFICATION
				+ " INTEGER, " + MediaStore.Audio.Media.IS_ALARM + " INTEGER, "
				+ MediaStore.Audio.Media.IS_MUSIC + " INTEGER)");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insertOrThrow(TABLE, null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		try (Cursor c = db.query(TABLE, new String[] {MediaStore.MediaColumns.MIME_TYPE},
				MediaStore.MediaColumns._ID + "=?",
				new String[] {String.valueOf(ContentUris.parseId(uri))}, null, null, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the app never updates media rows");
	}
}
