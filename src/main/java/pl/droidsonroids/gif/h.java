/*
 * Applies GIF sources to an ImageView from its XML attributes or from a Uri. The first a reads the
 * android:src and android:background resource ids plus a GifView styleable boolean and bundles
 * them in an h.a holder. It returns zeros and false when attrs is null or the view is in edit
 * mode. Ids of drawable or raw type are first tried as a b drawable.
 */
package pl.droidsonroids.gif;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

import soft.kinoko.SilentCamera.ResourceIds;

final class h {

	static a a(ImageView gifImageView, AttributeSet attrs, int defStyle, int defStyleRes) {
		if (attrs == null || gifImageView.isInEditMode()) {
			return new a(0, 0, false);
		}
		int sourceId = a(gifImageView, attrs, true);
		int backgroundId = a(gifImageView, attrs, false);
		boolean flag = a((View)gifImageView, attrs, defStyle, defStyleRes);
		return new a(sourceId, backgroundId, flag);
	}

	private static int a(ImageView gifImageView, AttributeSet attrs, boolean isSrc) {
		// getAttributeResourceValue gives 0 when the attribute is missing or is not a resource
		// reference, and such cases return 0.
		int resourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", isSrc ? "src" : "background", 0);
		if (resourceId > 0) {
			String resourceType = gifImageView.getResources().getResourceTypeName(resourceId);
			// only report the id back when the GIF drawable could not be set
			if (("drawable".equals(resourceType) || "raw".equals(resourceType)) && !a(gifImageView, isSrc, resourceId)) {
				return resourceId;
			}
		}
		return 0;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	static boolean a(ImageView gifImageView, boolean isSrc, int resourceId) {
		Resources resources = gifImageView.getResources();
		if (resources == null) {
			return false;
		}
		try {
			b drawable = new b(resources, resourceId);
			if (isSrc) {
				gifImageView.setImageDrawable(drawable);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				gifImageView.setBackground(drawable);
			} else {
				gifImageView.setBackgroundDrawable(drawable);
			}
			return true;
		} catch (IOException | Resources.NotFoundException ignored) {
		}
		return false;
	}

	static boolean a(View gifView, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray typedArray = gifView.getContext().obtainStyledAttributes(attrs, ResourceIds.Styleable.GifView, defStyleAttr, defStyleRes);
		// Index 0 of the GifView styleable, false when the attribute is unset.
		boolean flag = typedArray.getBoolean(0, false);
		// The value is read before recycle because the TypedArray must not be used once it is
		// recycled.
		typedArray.recycle();
		return flag;
	}

	static boolean a(ImageView gifImageView, Uri src) {
		// A null Uri, or an IOException while opening it, returns false and leaves the view
		// unchanged.
		if (src != null) {
			b drawable;
			try {
				drawable = new b(gifImageView.getContext().getContentResolver(), src);
				gifImageView.setImageDrawable(drawable);
				return true;
			} catch (IOException ignored) {
			}
		}
		return false;
	}

	/**
	 * Result holder: a is the source id, b the background id, c the styleable flag; an id is 0
	 * when nothing is reported for it.
	 */
	static class a {
		final int a;
		final int b;
		final boolean c;

		a(int sourceId, int backgroundId, boolean flag) {
			this.a = sourceId;
			this.b = backgroundId;
			this.c = flag;
		}
	}
}
