/*
 * A frame holding one ImageView configured from XML attributes. Its margins are per-side values
 * plus a shared framePadding, its scale type is optionally chosen by index, and it gets an initial
 * image resource. Images set later through setImageResource or setImageBitmap go to that inner
 * view.
 */
package soft.kinoko.SilentCamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import soft.kinoko.SilentCamera.R;

public class PicturePreviewView extends FrameLayout {

	private static final String TAG = PicturePreviewView.class.getSimpleName();

	/**
	 * The order matters: the imageScaleType attribute's value is used directly as an index here, so
	 * valid values are 0 to 7.
	 */
	private final ImageView.ScaleType[] scaleTypes = {ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START,
			ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP,
			ImageView.ScaleType.CENTER_INSIDE};

	private ImageView imageView;

	/**
	 * This constructor creates no inner ImageView; only the attribute constructor does, and both
	 * setters rely on it.
	 */
	public PicturePreviewView(Context context) {
		super(context);
	}

	public PicturePreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PicturePreviewView);

		this.imageView = new ImageView(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		// framePadding is a shared padding added to each of the four margins.
		int padding = a.getDimensionPixelSize(R.styleable.PicturePreviewView_framePadding, 0);
		// For example, a framePadding of 8px and an imageMarginLeft of 4px give a left margin of
		// 12px.
		int marginLeft = a.getDimensionPixelSize(R.styleable.PicturePreviewView_imageMarginLeft, 0) + padding;
		int marginTop = a.getDimensionPixelSize(R.styleable.PicturePreviewView_imageMarginTop, 0) + padding;
		int marginRight = a.getDimensionPixelSize(R.styleable.PicturePreviewView_imageMarginRight, 0) + padding;
		int marginBottom = a.getDimensionPixelSize(R.styleable.PicturePreviewView_imageMarginBottom, 0) + padding;

		layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);

		this.imageView.setLayoutParams(layoutParams);

		// -1 means the attribute is absent, and the ImageView keeps its default scale type; a
		// value of 3 selects FIT_CENTER.
		int scaleTypeId = a.getInteger(R.styleable.PicturePreviewView_imageScaleType, -1);
		if (scaleTypeId >= 0) {
			this.imageView.setScaleType(scaleTypes[scaleTypeId]);
		}

		// Without imageSrc, the view shows a transparent color resource.
		this.imageView.setImageResource(a.getResourceId(R.styleable.PicturePreviewView_imageSrc, android.R.color.transparent));

		// Index 0 draws the image below any other child of the frame.
		addView(this.imageView, 0);

		// The TypedArray is recycled only after every attribute has been read from it.
		a.recycle();

		setEnabled(true);
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}
	
	public void setImageBitmap(Bitmap bmp){
		imageView.setImageBitmap(bmp);
	}
}
