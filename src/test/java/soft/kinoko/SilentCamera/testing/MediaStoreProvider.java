/*
 * Keeps image rows in one in-memory SQLite table and serves them through the content provider
 * calls. Query, update and delete pass their selection through where, which adds an _id match for
 * item URIs. Insert fills date_added when it is missing and returns the new row's item URI.
 * openFile reads that row's _data path and opens the file. onCreate must run before any other
 * call, since every call uses db.
 */
package soft.kinoko.SilentCamera.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Host completion: the "media" provider as the app uses it. Rows keep their _data path (which
 * Robolectric's own fake refuses), item URIs select by _id, and an item opens its file.
 */
public class MediaStoreProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
				+ " _display_name TEXT, datetaken INTEGER, mime_type TEXT, orientation INTEGER,"
				+ " isprivate INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER)");
		return true;
	}

	/**
	 * URIs with under four path segments keep the caller's selection unchanged; longer ones also
	 * require _id to match the last segment, e.g. .../images/media/7 with "title=?" gives
	 * "(title=?) AND _id=7".
	 */
	private static String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 4) {
			return selection;
		}
		String byId = "_id=" + ContentUris.parseId(uri);
		return selection == null ? byId : "(" + selection + ") AND " + byId;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return db.query("images", projection, where(uri, selection), args, null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Seconds, not milliseconds; a caller's own value is kept, and the caller's ContentValues
		// is changed.
		if (!values.containsKey("date_added")) {
			values.put("date_added", System.currentTimeMillis() / 1000);
		}
		return ContentUris.withAppendedId(uri, db.insert("images", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("images", where(uri, selection), args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("images", values, where(uri, selection), args);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The mode argument is ignored and the file always opens read-only; the finally block
		// closes the cursor even when nothing matches and the exception is thrown.
		Cursor c = query(uri, new String[] {"_data"}, null, null, null);
		try {
			if (!c.moveToFirst()) {
				throw new FileNotFoundException(uri.toString());
			}
			return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
		} finally {
			c.close();
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
