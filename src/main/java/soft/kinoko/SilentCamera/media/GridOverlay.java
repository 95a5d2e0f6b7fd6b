/*
 * Draws a rule-of-thirds style grid into an ImageView. The grid bitmap is made lazily the first
 * time the overlay is shown, at half the display size. Vertical and horizontal lines are placed at
 * even fractions of the width and height, in semi-transparent white, with a stroke derived from a
 * dp size. Hiding only toggles visibility. release clears the image and drops the view, after
 * which setVisible must not be called.
 */
package soft.kinoko.SilentCamera.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

public class GridOverlay {

    private ImageView view;
    private Point displaySize;

    private float strokeDp = 0.5f;
    private int strokeWidth;

    private int columns = 3;
    private int rows = 3;

    public GridOverlay(ImageView view, Point displaySize) {
        this.view = view;
        this.displaySize = displaySize;

        final float scale = view.getContext().getResources().getDisplayMetrics().density;
        // Example: at density 3.0, 0.5 dp gives (int) 2.0 = 2 px. At density 1.0 it gives (int)
        // 1.0 = 1 px.
        strokeWidth = (int) (strokeDp * scale + 0.5f);
    }

    public void setVisible(boolean visible) {
        if (visible) {
            // The bitmap is built only on the first show and reused afterwards, because the
            // drawable stays set on the view while it is hidden.
            if (view.getDrawable() == null) {
                view.setImageBitmap(createGridBitmap(displaySize.x / 2, displaySize.y / 2));
            }
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void release() {
        view.setImageBitmap(null);
        view = null;
        displaySize = null;
    }

    public Bitmap createGridBitmap(int width, int height) {
        Bitmap gridOverlay = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(gridOverlay);
        // CLEAR zeros every pixel, so the grid lines are the only drawn content.
        canvas.drawColor(Color.TRANSPARENT,
                PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#88ffffff"));

        float x = width * 1f / columns;
        float y = height * 1f / rows;

        Path currentPath = new Path();

        // The loops start at 1 to skip the edges. With width 540 and 3 columns, x = 180, and
        // vertical lines fall at 180 and 360.
        for (int i = 1; i < columns; i++) {
            currentPath.moveTo(i * x, 0);
            currentPath.lineTo(i * x, height);
        }
        for (int i = 1; i < rows; i++) {
            currentPath.moveTo(0, i * y);
            currentPath.lineTo(width, i * y);
        }

        canvas.drawPath(currentPath, paint);
        return gridOverlay;
    }

}
