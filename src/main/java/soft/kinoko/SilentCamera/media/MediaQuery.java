/*
 * Queries MediaStore for external images. MediaQueryBuilder collects a context, an optional
 * directory and a sort order. query() then runs the lookup through a ContentProviderClient and
 * wraps the result in a MediaCursor. MediaCursor starts on the first row, copies the current row
 * into a MediaItem, and can move by position or image id. It can also delete, or give the content
 * URI for, the image at a position. Every MediaCursor method checks isClosed first, so a null or
 * closed cursor acts as empty.
 */
package soft.kinoko.SilentCamera.media;

import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;

import com.oblelio.util.UriHelper;

import java.io.File;

public class MediaQuery {
    private static final String TAG = MediaQuery.class.getSimpleName();
    private MediaQueryBuilder builder;

    public static class MediaQueryBuilder {
        private Context context;
        private String directory;
        /**
         * The sort order is passed as the raw ORDER BY clause. setSortOrder joins column and
         * direction, so ("title", "DESC") gives "title DESC".
         */
        private String sortOrder = MediaColumns.TITLE + " ASC";

        public MediaQueryBuilder(Context context) {
            this.context = context;
        }

        public MediaQueryBuilder setDirectory(File directory) {
            this.directory = directory.getAbsolutePath();
            return this;
        }

        public MediaQueryBuilder setDirectoryFromUri(Uri uri) {
            final Uri fileUri = UriHelper.toFileUri(context, uri);
            // A directory is used as is, while anything else, including a path that does not
            // exist, contributes its parent folder. An image's URI therefore selects the folder
            // holding it.
            File file = new File(fileUri.getPath());
            if (file.isDirectory()) {
                this.directory = file.getAbsolutePath();
            } else {
                this.directory = file.getParent();
            }
            return this;
        }

        public MediaQueryBuilder setSortOrder(String column, String order) {
            // If either argument is null, the previous order is kept.
            if (column != null && order != null) {
                this.sortOrder = column + " " + order;
            }
            return this;
        }

        public MediaQuery build() {
            return new MediaQuery(this);
        }

        public MediaCursor query() {
            return build().query();
        }
    }

    private MediaQuery(MediaQueryBuilder builder) {
        this.builder = builder;
    }

    public MediaCursor query() {
        String[] projection = new String[]{Media._ID, Media.DATA,
                Media.TITLE, Media.ORIENTATION,
                Media.MIME_TYPE, Media.IS_PRIVATE, Media.DATE_TAKEN,
                Media.DATE_ADDED, Media.DATE_MODIFIED};

        String selection = null;
        String[] selectionArgs = null;
        // Matches every path under the directory, nested folders included, via a LIKE prefix whose
        // own '\', '%' and '_' are escaped; with no directory all external images are returned.
        if (builder.directory != null) {
            selection = MediaStore.Images.Media.DATA + " like ? escape '\\'";
            // Example: directory /sd/my_pics becomes the pattern /sd/my\_pics/%, so the underscore
            // only matches itself.
            selectionArgs = new String[]{builder.directory.replace("\\", "\\\\")
                    .replace("%", "\\%").replace("_", "\\_") + "/%"};
        }
        // The client is released in finally. A RemoteException is swallowed and leaves the cursor
        // null, which MediaCursor treats as closed, so getCount gives 0 and getItem gives null.
        ContentProviderClient client = builder.context
                .getContentResolver().acquireContentProviderClient(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Cursor cursor = null;
        try {
            cursor = client.query(Media.EXTERNAL_CONTENT_URI, projection,
                    selection, selectionArgs, builder.sortOrder);
        } catch (RemoteException e) {
        } finally {
            client.release();
        }
        return new MediaCursor(builder.context, cursor);
    }

    public static class MediaItem {
        private Context context;
        public long id;
        public String path;
        public String title;
        public int orientation;
        public String mimeType;
        public boolean isPrivate;
        public long dateTaken;
        public long dateAdded;
        public long dateModified;

        public MediaItem(Context context) {
            this.context = context;
        }

        /**
         * Fetches the stored thumbnail for this image id. kind is a MediaStore.Images.Thumbnails
         * constant such as MICRO_KIND.
         */
        public Bitmap loadThumbnail(int kind) {
            return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
                    this.id, kind, null);
        }

        public Bitmap loadMicroThumbnail() {
            return loadThumbnail(MediaStore.Images.Thumbnails.MICRO_KIND);
        }
    }

    public static class MediaCursor {
        private Context context;
        private Cursor cursor;

        public MediaCursor(Context context, Cursor cursor) {
            this.context = context;
            this.cursor = cursor;
            // Positions on the first row so getItem works without an explicit move. On an empty
            // cursor moveToFirst simply returns false.
            if (!isClosed()) {
                cursor.moveToFirst();
            }
        }

        @Override
        public void finalize() {
            // This is a fallback so an abandoned cursor still gets closed. Calling close twice is
            // harmless, because it checks isClosed.
            close();
        }

        public MediaItem getItem() {
            MediaItem item = null;
            // Reads whatever row the cursor is on, so the last moveTo or moveToUri must have left
            // it on a valid row. Column indexes are looked up by name on every call.
            if (!isClosed() && cursor.getCount() > 0) {
                item = new MediaItem(context);
                item.id = cursor.getLong(cursor.getColumnIndex(Media._ID));
                item.path = cursor.getString(cursor.getColumnIndex(Media.DATA));
                item.title = cursor.getString(cursor.getColumnIndex(Media.TITLE));
                item.orientation = cursor.getInt(cursor.getColumnIndex(Media.ORIENTATION));
                item.mimeType = cursor.getString(cursor.getColumnIndex(Media.MIME_TYPE));
                // The flag is stored as an integer, and only 1 counts as true.
                item.isPrivate = cursor.getInt(cursor.getColumnIndex(Media.IS_PRIVATE)) == 1;
                item.dateTaken = cursor.getLong(cursor.getColumnIndex(Media.DATE_TAKEN));
                item.dateAdded = cursor.getLong(cursor.getColumnIndex(Media.DATE_ADDED));
                item.dateModified = cursor.getLong(cursor.getColumnIndex(Media.DATE_MODIFIED));
            }
            return item;
        }

        public boolean moveTo(int position) {
            if (!isClosed()) {
                // Returns false for a position outside 0..count-1, and the cursor is then off
                // every row.
                return cursor.moveToPosition(position);
            }
            return false;
        }

        public void close() {
            if (!isClosed()) {
                cursor.close();
            }
        }

        public int getCount() {
            if (!isClosed()) {
                return cursor.getCount();
            }
            return 0;
        }

        /**
         * Linear scan by id that leaves the cursor on the matching row; on a miss it ends past the
         * last row. An empty cursor gives false.
         */
        public boolean moveToUri(Uri uri) {
            if (!isClosed() && cursor.getCount() > 0) {
                // parseId reads the URI's last segment as a number, so .../media/42 gives 42. It
                // throws if that segment is not numeric.
                long id = ContentUris.parseId(uri);
                cursor.moveToFirst();
                do {
                    long rowId = cursor.getLong(cursor.getColumnIndex(Media._ID));
                    if (id == rowId) {
                        return true;
                    }
                } while (cursor.moveToNext());
            }
            return false;
        }

        public int getPosition() {
            if (!isClosed()) {
                return cursor.getPosition();
            }
            // A closed cursor reports 0 here, the same value as the first row.
            return 0;
        }

        public boolean isClosed() {
            return cursor == null || cursor.isClosed();
        }

        public void deleteAt(int pos, Context context) {
            try {
                // This moves the shared cursor to pos as a side effect before deleting that row's
                // image by id. Any failure, such as a null item from a closed cursor, is only
                // logged.
                moveTo(pos);
                MediaItem item = getItem();
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                context.getContentResolver().delete(uri, "_id=?",
                        new String[]{item.id + ""});
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        public Uri getUriAt(int pos, Context context) {
            try {
                // Uses the same move-and-read as deleteAt and returns EXTERNAL_CONTENT_URI with
                // the id appended, for example id 42 gives .../42. Any failure gives null.
                moveTo(pos);
                MediaItem item = getItem();
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        , item.id);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return null;
        }
    }
}
