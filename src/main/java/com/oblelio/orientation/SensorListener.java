/*
 * Sensor callback for OrientationTracker's two-sensor path. It copies accelerometer and
 * magnetometer readings into the tracker's fields. After each magnetic reading it builds a
 * rotation matrix, asks the tracker for angles and a Direction, and passes the result to the
 * tracker's listener if one is set.
 */
package com.oblelio.orientation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 加速度センサーからの通知ハンドル用
 */
class SensorListener implements SensorEventListener {
  /** 加速度方向検知クラスタ */
  final OrientationTracker tracker;

  SensorListener(final OrientationTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
  }

  @Override
  public void onSensorChanged(final SensorEvent event) {
    switch (event.sensor.getType()) {
      case Sensor.TYPE_ACCELEROMETER:
        // Values are cloned because the platform may reuse the event's array between calls.
        tracker.accelerometerValues = event.values.clone();
        break;
      case Sensor.TYPE_MAGNETIC_FIELD:
        tracker.magneticValues = event.values.clone();
        tracker.pendingUpdate = true;
        break;
    }
    if (tracker.magneticValues != null && tracker.accelerometerValues != null && tracker.pendingUpdate) {
      tracker.pendingUpdate = false;

      final float[] rotation = new float[16];
      // The 16-element matrix matches computeOrientation's 4x4 buffers; the inclination matrix is
      // discarded.
      SensorManager.getRotationMatrix(
        rotation,
        new float[16],
        tracker.accelerometerValues,
        tracker.magneticValues);

      final float[] orientations = new float[3];
      tracker.computeOrientation(rotation, orientations);
      final OrientationTracker.Direction dir = tracker.toDirection(orientations);

      if (tracker.listener != null) {
        tracker.listener.onDirectionChanged(dir);
      }
    }
  }
}
