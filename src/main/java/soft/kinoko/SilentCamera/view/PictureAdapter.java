/*
 * Feeds a ViewPager with one page per row of a MediaCursor. instantiateItem moves the cursor to
 * the page's position and inflates one of two views. For image/gif rows it uses a GifImageView
 * that plays the file through GifDrawable; for other rows it uses an ImageView showing a bitmap
 * loaded by ScaledBitmap from the MediaStore image URI. The page view itself serves as the key
 * object, as isViewFromObject shows. The constructor records the screen width in the display's
 * unrotated orientation and passes it to the bitmap loader.
 */
package soft.kinoko.SilentCamera.view;

import android.content.ContentUris;
import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import com.oblelio.bitmap.ScaledBitmap;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.media.MediaQuery.MediaCursor;
import soft.kinoko.SilentCamera.media.MediaQuery.MediaItem;

public class PictureAdapter extends PagerAdapter {

	private static final String TAG = PictureAdapter.class.getSimpleName();
	private Context context;
	private LayoutInflater inflater;
	private MediaCursor pictureList;
	private int screenWidth;

	public PictureAdapter(Context c, MediaCursor pictureList) {
		this.context = c;
		this.inflater = LayoutInflater.from(this.context);

		this.pictureList = pictureList;

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);

		// At 90 or 270 degrees the metrics are swapped, so heightPixels gives the unrotated width;
		// for example, a 1920x1080 reading at 90 degrees yields 1080.
		if (display.getRotation() == Surface.ROTATION_90 || display.getRotation() == Surface.ROTATION_270) {
			this.screenWidth = metrics.heightPixels;
		} else {
			this.screenWidth = metrics.widthPixels;
		}
	}

	@Override
	public int getCount() {
		return this.pictureList.getCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewPager vp = (ViewPager) container;
		// If the cursor cannot reach the position, no view is added and null is returned.
		if (this.pictureList.moveTo(position)) {
			MediaItem mediaItem = this.pictureList.getItem();
			Log.d("image_info", mediaItem.mimeType + ":" + mediaItem.path);
			// The row's MIME type, not the file extension, selects the GIF path.
			if ("image/gif".equals(mediaItem.mimeType)) {
				try {
					GifImageView gifView = (GifImageView) inflater.inflate(R.layout.picture_gif_view, null);
					File gifFile = new File(mediaItem.path);

					GifDrawable gDrawable = new GifDrawable(gifFile);
					gifView.setImageDrawable(gDrawable);
					vp.addView(gifView);
					return gifView;
				} catch (NoClassDefFoundError e) {
					e.printStackTrace();
					Toast.makeText(container.getContext(), R.string.error_can_not_play_gif, Toast.LENGTH_SHORT).show();
				} catch (ExceptionInInitializerError e) {
					e.printStackTrace();
					Toast.makeText(container.getContext(), R.string.error_can_not_play_gif, Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(container.getContext(), R.string.error_can_not_play_gif, Toast.LENGTH_SHORT).show();
				}
			} else {
				ImageView imageView = (ImageView) inflater.inflate(R.layout.picture_view, null);
				try {
					// The image is addressed by its MediaStore id, and screenWidth is passed to
					// ScaledBitmap.load as its size argument.
					imageView.setImageBitmap(ScaledBitmap.load(context, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaItem.id), screenWidth).getBitmap());
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					vp.addView(imageView);
					return imageView;
				} catch (Exception e) {
					// A failed load is only printed, and the page ends up null.
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A null object, from a page that failed to load, removes nothing.
		container.removeView((View) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {

	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every existing page as stale, so after notifyDataSetChanged all
		// pages are destroyed and rebuilt from the cursor.
		return POSITION_NONE;
	}
}
