/*
 * Reports the device's physical direction to one OrientationListener as a Direction value. When
 * both sensors exist, start registers the first magnetometer and the first accelerometer with
 * SensorListener. That listener stores readings in the package-private fields here, then calls
 * computeOrientation and toDirection. Without both sensors, start falls back to a RotationDetector
 * whose callbacks TrackerAdapter turns into Direction values. stop undoes whichever path start
 * chose, and release also drops the activity and detector.
 */
package com.oblelio.orientation;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * 端末の向きを判定するためのクラス<br>
 * 傾き方向が変化した場合に呼ばれる
 */
public class OrientationTracker {

  /** 端末の向き列挙体 */
  public static enum Direction {
    /**
     * Returned when the angles fall outside every band in toDirection, for instance when the
     * device lies flat with pitch and roll near 0.
     */
    D_UNK,
    D_0,
    D_90,
    D_180,
    D_270
  }

  /**
   * 端末の向き変更時のコールバック
   */
  public static interface OrientationListener {
    void onDirectionChanged(final Direction direction);
  }

  private Activity activity;
  private RotationDetector fallbackDetector;
  private final SensorManager sensorManager;
  private SensorEventListener sensorListener = new SensorListener(this);

  /**
   * SensorListener writes these arrays. They start zero-filled, so its null check passes from the
   * first event and only pendingUpdate gates the computation.
   */
  float[] accelerometerValues = new float[3];
  float[] magneticValues = new float[3];

  OrientationListener listener;
  /**
   * Each magnetic reading sets this flag and processing that reading clears it, so one direction
   * is computed per magnetometer event, using the latest accelerometer values.
   */
  boolean pendingUpdate;

  public OrientationTracker(final Activity activity) {
    this.activity = activity;
    sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
  }

  public void start() {
    final List<Sensor> magneticSensors = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
    final boolean hasSensorMagneticField = null != magneticSensors && 0 < magneticSensors.size();
    final List<Sensor> accelerationSensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
    final boolean hasSensorAccelerometer = null != accelerationSensors && 0 < accelerationSensors.size();
    if (hasSensorMagneticField && hasSensorAccelerometer) {
      sensorManager.registerListener(sensorListener, magneticSensors.get(0), SensorManager.SENSOR_DELAY_UI);
      sensorManager.registerListener(sensorListener, accelerationSensors.get(0), SensorManager.SENSOR_DELAY_UI);
    } else {
      fallbackDetector = new RotationDetector(activity)
          .setDisplayRotation(DisplayUtils.getDisplayRotation(activity))
        .setDirectionListener(new TrackerAdapter(this));
      fallbackDetector.start();
    }
  }

  public void stop() {
    if (fallbackDetector != null) {
      fallbackDetector.stop();
    } else {
      sensorManager.unregisterListener(sensorListener);
    }
  }

  public void release() {
    stop();
    this.activity = null;
    this.fallbackDetector = null;
  }

  /*
   * 傾き(pitch),回転(roll),方向(azimuth)から(orientationsの各配列要素からDegreeを引いた)方向を判定します。
   */
  Direction toDirection(final float[] orientations) {
    // The inputs are radians as produced by SensorManager.getOrientation. The first match wins:
    // pitch -60 with roll 10 gives D_0, and pitch 0 with roll 90 gives D_270. Pitch 35 with roll
    // 90 gives D_UNK, because 35 is in neither pitch band and breaks the ±30 pitch limit.
    final float azimuth = (float) Math.toDegrees(orientations[0]);
    final float pitch = (float) Math.toDegrees(orientations[1]);
    final float roll = (float) Math.toDegrees(orientations[2]);

    if (-40 > pitch && 30 > roll) {
      return Direction.D_0;
    } else if (40 < pitch && 30 > roll) {
      return Direction.D_180;
    } else if (45 < roll && 135 > roll && -30 < pitch && 30 > pitch) {
      return Direction.D_270;
    } else if (-135 < roll && -45 > roll && -30 < pitch && 30 > pitch) {
      return Direction.D_90;
    } else {
      return Direction.D_UNK;
    }

  }

  private static int getDisplayRotation(final Activity activity) {
    return activity.getWindowManager().getDefaultDisplay().getRotation();
  }

  final void computeOrientation(final float[] rotationMatrix, final float[] values) {
    final int rotation = getDisplayRotation(activity);
    // Display rotation counts quarter turns from 0 to 3, and the same quarter-turn remap is
    // applied that many times; for example, rotation 2 remaps twice, through remapBuf. The buffers
    // are 16 long to match the 4x4 matrix SensorListener passes in.
    if (0 == rotation) {
      SensorManager.getOrientation(rotationMatrix, values);
    } else {
      final float[] adjustedRotationMatrix = new float[16];
      if (1 == rotation) {
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, adjustedRotationMatrix);
      } else if (2 == rotation) {
        final float[] remapBuf = new float[16];
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remapBuf);
        SensorManager.remapCoordinateSystem(remapBuf, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, adjustedRotationMatrix);
      } else if (3 == rotation) {
        final float[] remapBuf1 = new float[16];
        final float[] remapBuf2 = new float[16];
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remapBuf1);
        SensorManager.remapCoordinateSystem(remapBuf1, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remapBuf2);
        SensorManager.remapCoordinateSystem(remapBuf2, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, adjustedRotationMatrix);
      }
      SensorManager.getOrientation(adjustedRotationMatrix, values);
    }
  }

  public void setListener(final OrientationListener listener) {
    this.listener = listener;
  }

}
