/*
 * Turns accelerometer readings into shake callbacks for an OnShakeListener. Every constructor
 * chain ends in the one-argument constructor, which registers this object with the system
 * SensorManager at the UI delay rate, so events arrive as soon as the object exists and keep
 * arriving until unregister is called. While the enabled flag is set, onSensorChanged forwards
 * each accelerometer event to the listener as a slow shake in the DIRECTION_BACK direction.
 * disable and enable only toggle that flag and leave the sensor registration in place.
 */
package com.android.hwmirror.broken.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.List;

public class ShakeListener implements SensorEventListener {

    private static final String TAG = "ShakeListener";

    public static final int DIRECTION_UP = 201;

    public static final int DIRECTION_DOWN = 202;

    public static final int DIRECTION_LEFT = 203;

    public static final int DIRECTION_RIGHT = 204;

    public static final int DIRECTION_HIGH = 205;

    public static final int DIRECTION_BACK = 206;

    private static final int FORCE_THRESHOLD = 300;

    private OnShakeListener mShakeListener;

    private SensorManager mgr = null;

    private Context context;

    private boolean enabled = true;

    /**
     * Registers only the default accelerometer. The delegating constructors assign the callback
     * after this returns, so the registration is already active by then.
     */
    public ShakeListener(Context context) {
        this.context = context;

        mgr = (SensorManager) this.context
                .getSystemService(Context.SENSOR_SERVICE);

        // register listeners with sensor manager. only for accelerometer
        mgr.registerListener(this, mgr
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    public ShakeListener(Context context, OnShakeListener listener) {
        this(context);
        mShakeListener = listener;
    }

    @SuppressWarnings("unused")
    public ShakeListener(Context context, int shake, OnShakeListener listener) {
        this(context, listener);
    }

    @SuppressWarnings("unused")
    public ShakeListener(Context context, int fast, int slow,
                         OnShakeListener listener) {
        this(context, listener);
    }

    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    public Context getContext() {
        return context;
    }

    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }

    /**
     * Called by the sensor framework for each new reading. No force or direction is computed from
     * event.values, so the reported direction is always DIRECTION_BACK.
     */
    public void onSensorChanged(SensorEvent event) {
        // ignore shake events if disabled
        if (!enabled) {
            return;
        }

        Sensor sensor = event.sensor;

        // every accelerometer event is reported as a slow shake
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mShakeListener.onSlowShake(DIRECTION_BACK);
        }
    }

    public void setFastShakeLevel(int level) {
    }

    /**
     * Replaces the callback that onSensorChanged notifies; later events go to the new listener.
     */
    public void setOnShakeListener(OnShakeListener listener) {
        mShakeListener = listener;
    }

    public void setSlowShakeLevel(int level) {
    }

    /**
     * Looks the SensorManager up again through the stored context and detaches this object from
     * every accelerometer in the sensor list, not only the default one it was registered with.
     */
    public void unregister() {
        try {
            SensorManager sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> luminanceSensors = sensorManager
                    .getSensorList(Sensor.TYPE_ACCELEROMETER);
            int size = (luminanceSensors == null) ? 0 : luminanceSensors.size();
            for (int i = 0; i < size; i++) {
                Sensor lumianceSensor = luminanceSensors.get(i);
                sensorManager.unregisterListener(this, lumianceSensor);
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception is occured in unregister, the detail is "
                    + e.getMessage());
        }
    }

    /**
     * OnShakeListener interface to implement in the class you want to use you
     * shake listener.
     */
    public interface OnShakeListener {
        void onSlowShake(int direction);

        void onFastShake(int direction);
    }

}
