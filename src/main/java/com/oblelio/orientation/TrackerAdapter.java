/*
 * Forwards RotationDetector callbacks to the tracker's listener as Direction values matching
 * toDirection's bands in the detector's ready branch. That listener must be set before events
 * arrive, because it is called without a null check.
 */
package com.oblelio.orientation;

class TrackerAdapter extends RotationDetector.DirectionAdapter {
  final OrientationTracker tracker;

  TrackerAdapter(final OrientationTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public void onUpright() {
    tracker.listener.onDirectionChanged(OrientationTracker.Direction.D_0);
  }

  @Override
  public void onLandscapeLeft() {
    tracker.listener.onDirectionChanged(OrientationTracker.Direction.D_270);
  }

  @Override
  public void onLandscapeRight() {
    tracker.listener.onDirectionChanged(OrientationTracker.Direction.D_90);
  }

  @Override
  public void onUpsideDown() {
    tracker.listener.onDirectionChanged(OrientationTracker.Direction.D_180);
  }
}
