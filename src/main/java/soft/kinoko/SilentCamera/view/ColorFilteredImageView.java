/*
 * ImageView that reads a tint colour and optional blend mode from its layout attributes and
 * applies them once, at construction, as a PorterDuff colour filter.
 */
package soft.kinoko.SilentCamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import soft.kinoko.SilentCamera.R;

public class ColorFilteredImageView extends ImageView {
    public ColorFilteredImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorFilteredImageView, defStyle, 0);
        // A colour of 0, also the default when the attribute is absent, leaves the view
        // unfiltered.
        int color = a.getInt(R.styleable.ColorFilteredImageView_filterColor, 0);
        String modeName = a.getString(R.styleable.ColorFilteredImageView_blendMode);
        if (color != 0) {
            // SRC_ATOP is used unless a blend mode is given; a given name must match a
            // PorterDuff.Mode constant exactly.
            PorterDuff.Mode m = PorterDuff.Mode.SRC_ATOP;
            if (modeName != null) {
                if (PorterDuff.Mode.valueOf(modeName) != null) {
                    m = PorterDuff.Mode.valueOf(modeName);
                }
            }
            setColorFilter(new PorterDuffColorFilter(color, m));
        }
        a.recycle();
    }

    public ColorFilteredImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorFilteredImageView(final Context context) {
        // No attributes are read here, so no filter is applied.
        super(context);
    }
}
