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

/**
 * Frame holding a single ImageView whose margins, image and scale type come from the
 * PicturePreviewView styleable.
 */
public class PicturePreviewView extends FrameLayout {

	private static final String TAG = PicturePreviewView.class.getSimpleName();

	/**
	 * The order matters: the scale-type attribute (index 6) is used directly as an index here, so
	 * valid values are 0 to 7.
	 */
	private final ImageView.ScaleType[] scaleTypes = {ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START,
			ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP,
			ImageView.ScaleType.CENTER_INSIDE};

	private ImageView imageView;

	/**
	 * This constructor creates no ImageView, so the setters would throw a NullPointerException.
	 */
	public PicturePreviewView(Context context) {
		super(context);
	}

	public PicturePreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PicturePreviewView);

		this.imageView = new ImageView(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		// Index 0 is a shared padding added to each of indices 1 to 4.
		int padding = a.getDimensionPixelSize(0, 0);
		int marginLeft = a.getDimensionPixelSize(1, 0) + padding;
		int marginTop = a.getDimensionPixelSize(2, 0) + padding;
		int marginRight = a.getDimensionPixelSize(3, 0) + padding;
		int marginBottom = a.getDimensionPixelSize(4, 0) + padding;

		// Indices 1 to 4 are imageMarginLeft, Top, Right and Bottom, the order setMargins takes.
		layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);

		this.imageView.setLayoutParams(layoutParams);

		int scaleTypeId = a.getInteger(6, -1);
		if (scaleTypeId >= 0) {
			this.imageView.setScaleType(scaleTypes[scaleTypeId]);
		}

		this.imageView.setImageResource(a.getResourceId(5, android.R.color.transparent));

		addView(this.imageView, 0);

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
