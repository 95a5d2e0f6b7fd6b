package com.oblelio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar whose thumb position is recomputed by hand after its progress is set from code.
 */
public class VerticalSeekBar extends SeekBar {

  public VerticalSeekBar(final Context context) {
    super(context);
  }

  public VerticalSeekBar(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public VerticalSeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  public void updateThumb() {
    // Replays a size change with the current width and height, so the base seek bar places the
    // thumb again for the current progress.
    onSizeChanged(getWidth(), getHeight(), 0, 0);
  }
}
