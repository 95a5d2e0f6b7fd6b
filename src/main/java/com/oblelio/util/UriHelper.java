package com.oblelio.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns a content Uri of the media store into the file Uri of its data; other Uris are returned as
 * they are.
 */
public class UriHelper {

  public static Uri toFileUri(final Context context, final Uri uri) {
    // uri must not be null. The check is case-sensitive, so only the lowercase "content" scheme is
    // looked up.
    if (!"content".equals(uri.getScheme())) {
      return uri;
    }
    final Cursor cursor = context.getContentResolver().query(uri,
        new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
    try {
      // A null cursor or an empty result leaves the Uri unchanged.
      if (cursor != null && cursor.moveToFirst()) {
        return Uri.fromFile(new File(cursor.getString(0)));
      }
    } finally {
      // The cursor is closed on every path, including the return inside the try.
      if (cursor != null) {
        cursor.close();
      }
    }
    return uri;
  }
}
