/*
 * Deprecated direction detector that turns accelerometer, magnetic-field and legacy orientation
 * readings into DirectionAdapter callbacks, and optionally into raw angles through AngleCallback.
 * start registers this object for each sensor of those three types, and stop unregisters it.
 * onSensorChanged stores each reading in an Axis. Once both accelerometer and magnetic values
 * exist, angles come from the rotation matrix in degrees; until then they come from the
 * orientation sensor. Callbacks fire on every event that falls in a band, not only when the
 * direction changes.
 */
package com.oblelio.orientation;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import java.util.List;

/**
 * 端末の向き検知クラス。<br>
 * 当クラスは 3 軸加速度センサ情報を元に端末の向きを判定し、<br>
 * 対応するリスナーを実行する。
 *
 */
@Deprecated
public class RotationDetector implements SensorEventListener {
  /**
   * Azimuth(方向),Pitch(傾き),Roll(回転)のAngle(角度)に対するコールバッククラス。<br>
   * センサーから情報が来た場合にコールしてくる。
   */
  public static interface AngleCallback {
    /**
     * センサーから角度情報を受信した場合に呼ばれる。
     *
     * @param azimuth 方向
     * @param pitch 傾き
     * @param roll 回転
     */
    void onAngles(double azimuth, double pitch, double roll);
  }

  /**
   * 端末の方向に対するコールバックアダプタ。<br>
   * デバイスの回転状態によって対応するメソッドがコールされる。
   *
   */
  public static class DirectionAdapter {

    /**
     * 端末がportraitの場合に呼ばれる
     */
    public void onUpright() {}

    /**
     * 端末が左向きlandscapeの場合に呼ばれる
     */
    public void onLandscapeLeft() {}

    /**
     * 端末が右向きlandscapeの場合に呼ばれる
     */
    public void onLandscapeRight() {}

    /**
     * 端末が逆さまの場合に呼ばれる
     */
    public void onUpsideDown() {}
  }

  private Context context;
  private SensorManager sensorManager;
  /**
   * True after start has registered at least one sensor, so stop only unregisters when something
   * was registered.
   */
  private boolean registered = false;
  private Axis orientation = new Axis();
  private Axis magnetic = new Axis();
  private Axis acceleration = new Axis();
  /**
   * Scratch buffers reused on every event; rotationMatrix also receives getOrientation's output.
   */
  private float[] rotationMatrix = new float[16];
  private float[] remappedMatrix = new float[16];
  private AngleCallback callback;
  private DirectionAdapter listener;
  /**
   * Turns true once both accelerometer and magnetic readings have arrived and is never reset. From
   * then on, orientation sensor events are ignored and Axis.update converts radians to degrees.
   */
  private boolean hasOrientation = false;
  private int displayRotation = 0;
  /**
   * Read once from the configuration at construction, so later rotations do not change which remap
   * and axis swap are used.
   */
  private final int deviceOrientation;

  public RotationDetector(final Context context) {
    this.context = context;
    this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    this.deviceOrientation = this.context.getResources().getConfiguration().orientation;
  }

  /**
   * 端末の方向に対するリスナーを設定する。
   */
  public RotationDetector setDirectionListener(final DirectionAdapter listener) {
    this.listener = listener;
    return this;
  }

  /**
   * Number of degrees between the display and the panel's native orientations.
   *
   */
  public RotationDetector setDisplayRotation(final int displayRotation) {
    this.displayRotation = displayRotation;
    return this;
  }

  /**
   * センサーの値が変化した場合に呼ばれる。<br>
   * 傾き方向から、本クラスでいくつかの端末方向通知が行われる。
   */
  @Override
  public void onSensorChanged(final SensorEvent event) {
    switch (event.sensor.getType()) {
      case Sensor.TYPE_ACCELEROMETER:
        this.acceleration.update(event.values);
        break;
      case Sensor.TYPE_MAGNETIC_FIELD:
        this.magnetic.update(event.values);
        break;
      case Sensor.TYPE_ORIENTATION:
        if (!this.hasOrientation) {
          this.orientation.update(event.values);
        }
        break;
    }

    if (this.acceleration.values != null && this.magnetic.values != null) {
      // Set before orientation.update so that Axis.update treats getOrientation's output as
      // radians and converts it to degrees.
      this.hasOrientation = true;
      if (SensorManager.getRotationMatrix(this.rotationMatrix, null, this.acceleration.values, this.magnetic.values)) {
        // Portrait keeps the matrix unchanged, while landscape remaps it by a quarter turn to (Y,
        // -X).
        switch (this.deviceOrientation) {
          case Configuration.ORIENTATION_PORTRAIT:
            SensorManager.remapCoordinateSystem(this.rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Y,
                this.remappedMatrix);
            break;
          case Configuration.ORIENTATION_LANDSCAPE:
            // 横向き
            SensorManager.remapCoordinateSystem(this.rotationMatrix, SensorManager.AXIS_Y,
                SensorManager.AXIS_MINUS_X, this.remappedMatrix);
            break;
        }
        // getOrientation writes azimuth, pitch and roll into the first three entries of
        // rotationMatrix and returns that array. Axis.update clones them before the next event
        // rebuilds the matrix.
        this.orientation.update(SensorManager.getOrientation(this.remappedMatrix, this.rotationMatrix));
      }
    }

    if (this.orientation.values != null) {
      if (this.callback != null) {
        this.callback.onAngles(this.orientation.azimuth, this.orientation.pitch, this.orientation.roll);
      }

      // デバイス方向通知
      if (this.listener != null) {
        // One of three band sets is chosen here. A display rotation of 270, or one device model
        // matched by Build.DEVICE and Build.BRAND, maps the fusion angles to rotated callbacks.
        // Otherwise isReady picks either the fusion bands or the coarser ±70 thresholds for legacy
        // orientation readings.
        if (270 == this.displayRotation || ("SGP511".equals(Build.DEVICE) && "Sony".equals(Build.BRAND))) {
          // displayRotationが270、またはSGP511の場合
          if (-40 > this.orientation.pitch && 30 > this.orientation.roll) {
            this.listener.onLandscapeRight();
          } else if (40 < this.orientation.pitch && 30 > this.orientation.roll) {
            this.listener.onLandscapeLeft();
          } else if (45 < this.orientation.roll && 135 > this.orientation.roll && -30 < this.orientation.pitch
              && 30 > this.orientation.pitch) {
            this.listener.onUpright();
          } else if (-135 < this.orientation.roll && -45 > this.orientation.roll && -30 < this.orientation.pitch
              && 30 > this.orientation.pitch) {
            this.listener.onUpsideDown();
          }
        }
        else {
          if (this.isReady()) {
            if (-40 > this.orientation.pitch && 30 > this.orientation.roll) {
              this.listener.onUpright();
            } else if (40 < this.orientation.pitch && 30 > this.orientation.roll) {
              this.listener.onUpsideDown();
            } else if (45 < this.orientation.roll && 135 > this.orientation.roll && -30 < this.orientation.pitch
                && 30 > this.orientation.pitch) {
              this.listener.onLandscapeLeft();
            } else if (-135 < this.orientation.roll && -45 > this.orientation.roll && -30 < this.orientation.pitch
                && 30 > this.orientation.pitch) {
              this.listener.onLandscapeRight();
            }
          }
          else {
            // Legacy orientation readings are already in degrees. Check order decides overlaps, so
            // pitch 80 with roll -80 reports upright.
            if (70 < this.orientation.pitch) {
              this.listener.onUpright();
            } else if (this.orientation.pitch < -70) {
              this.listener.onUpsideDown();
            } else if (this.orientation.roll < -70) {
              this.listener.onLandscapeRight();
            } else if (70 < this.orientation.roll) {
              this.listener.onLandscapeLeft();
            }
          }
        }
      }
    }
  }

  @Override
  public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
  }

  /**
   * センサースタート（リスナー登録）
   */
  public void start() {
    // Registers for every matching sensor in the full list, so a device with two accelerometers
    // has both registered.
    final List<Sensor> sensors = this.sensorManager.getSensorList(Sensor.TYPE_ALL);

    for (final Sensor sensor : sensors) {
      switch (sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
        case Sensor.TYPE_MAGNETIC_FIELD:
        case Sensor.TYPE_ORIENTATION:
          this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
          registered = true;
          break;
      }
    }
  }

  /**
   * センサーストップ（リスナーを削除する）
   */
  public void stop() {
    if (registered) {
      this.sensorManager.unregisterListener(this);
      registered = false;
    }
  }

  /**
   * 三角関数による値の判定準備OKを判定。<br>
   * 加速度と地磁気の値が揃っている場合に準備OKとする。
   *
   * @return 三角関数による値の判定準備OKの場合にtrue
   */
  public boolean isReady() {
    return this.hasOrientation;
  }

  private class Axis {
    private float[] values;
    private double azimuth, pitch, roll;

    /**
     * 各軸ごとの処理。
     */
    public void update(final float[] values) {
      if (values != null) {
        if (3 > values.length) {
          throw new IllegalArgumentException("Axis constructor's argument need three elements");
        }
        // The array is cloned because the platform may reuse the event's values array.
        this.values = values.clone();
        if (hasOrientation) {
          this.azimuth = Math.toDegrees(values[0]);
          this.pitch = Math.toDegrees(values[1]);
          this.roll = Math.toDegrees(values[2]);
        } else {
          this.azimuth = values[0];
          switch (deviceOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
              this.pitch = values[1];
              this.roll = values[2];
              break;
            case Configuration.ORIENTATION_LANDSCAPE:
              this.pitch = values[2];
              this.roll = -values[1];
              break;
          }
        }
      }
    }

    @Override
    public String toString() {
      // Floors each angle and orders them as pitch, roll, azimuth.
      return String.valueOf(Math.floor(this.pitch)) + "," + String.valueOf(Math.floor(this.roll)) + ","
          + String.valueOf(Math.floor(this.azimuth));
    }
  }
}
