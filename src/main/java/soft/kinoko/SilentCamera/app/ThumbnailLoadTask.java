/*
 * Loads a burst photo thumbnail off the UI thread and shows it in the activity's photoView.
 * doInBackground decodes the drawable for listener.holder.item through the activity's
 * ContentResolver. onPostExecute, which runs on the UI thread, puts the result in the image view.
 */
package soft.kinoko.SilentCamera.app;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import soft.kinoko.SilentCamera.burst.CapturedPhoto;

class ThumbnailLoadTask extends AsyncTask<CapturedPhoto, Void, Drawable> {

    final BurstThumbnailClickListener listener;

    ThumbnailLoadTask(BurstThumbnailClickListener thumbnailClickListener) {
        this.listener = thumbnailClickListener;
    }

    @Override
    protected Drawable doInBackground(CapturedPhoto... params) {
        return decodeThumbnail(params);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        setThumbnail(drawable);
    }

    /**
     * サムネイルを読み込んで返します。
     */
    protected Drawable decodeThumbnail(CapturedPhoto... param) {
        return BurstShootConfirmActiviy.decodePhotoDrawable(
                listener.holder.parent.activity.getContentResolver(), listener.holder.item, 0);
    }

    /**
     *取得したサムネイルをImageViewに設定します。
     */
    protected void setThumbnail(Drawable thumbnail) {
        // ImageViewに一旦nullをセットしクリアさせます
        listener.holder.parent.activity.photoView.setImageBitmap(null);
        // If decoding returns null, the image view is left empty.
        listener.holder.parent.activity.photoView.setImageDrawable(thumbnail);
    }
}
