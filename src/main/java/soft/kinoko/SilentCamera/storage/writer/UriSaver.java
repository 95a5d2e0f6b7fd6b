/*
 * Writes image bytes to a URI given through setUri, which must be called before write. A URI with
 * the file scheme or no scheme is first checked against the app's data directory and then written
 * directly; any failure of that direct write, including a non-file scheme, falls back to a
 * ContentResolver output stream. Checked exceptions reach the caller unchanged through
 * sneakyThrow, since write declares none.
 */
package soft.kinoko.SilentCamera.storage.writer;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UriSaver extends ImageSaver {
  private Uri uri;

  public UriSaver(Activity activity) {
    super(activity);
  }

  public ImageSaver setUri(Uri uri) {
    this.uri = uri;

    return this;
  }

  @Override
  public File getDirectory() {
    return null;
  }

  @Override
  public int getSaverType() {
    return 111;
  }

  @Override
  public Uri write(byte[] data, String extension) {
    try {
      String scheme = this.uri.getScheme();
      boolean isFileUri = scheme == null || ContentResolver.SCHEME_FILE.equals(scheme);
      // Runs before the inner try, so a SecurityException here skips the ContentResolver fallback
      // and reaches the caller.
      if (isFileUri && this.uri.getPath() != null && isInDataDirectory(new File(this.uri.getPath()))) {
        throw new SecurityException("Output path is inside the application data directory: " + this.uri);
      }
      try {
        if (!isFileUri) {
          // Thrown only to jump to the fallback below.
          throw new FileNotFoundException("Not a file uri: " + this.uri);
        }
        String path = this.uri.getPath();
        File f = new File(path);
        FileOutputStream fos = new FileOutputStream(f);
        try {
          fos.write(data);
          fos.flush();
        } finally {
          fos.close();
        }
        return this.uri;
      } catch (Exception e) {
        e.printStackTrace();
        // ファイルとして書けなければ ContentResolver 経由で書き込む
        OutputStream out = null;
        try {
          out = activity.getContentResolver().openOutputStream(this.uri);
          out.write(data);
          return this.uri;
        } catch (IOException e2) {
          e2.printStackTrace();
          throw e2;
        } finally {
          if (out != null) {
            out.close();
          }
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private boolean isInDataDirectory(File file) throws IOException {
    String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
    String target = file.getCanonicalPath();
    // Canonical paths resolve .. segments and symlinks first; adding the separator keeps a sibling
    // such as /data/user/0/appx from matching a dataDir of /data/user/0/app.
    return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
  }

  // 検査例外を宣言せずにそのまま投げ直す
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
