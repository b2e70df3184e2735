/*
 * Detects the device being flipped between face-up and face-down from the accelerometer's z axis
 * and reports each flip to an OnTurnListener. Construction registers this object for the default
 * accelerometer at the UI delay rate, and unregister detaches it. Two flags remember which extreme
 * was seen last, so a callback fires only when the reading moves from one extreme to the other,
 * never on repeated readings at the same extreme. The enabled flag suppresses processing without
 * unregistering.
 */
package com.android.hwmirror.broken.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.List;

public class TurnListener implements SensorEventListener {

    private static final String TAG = "TurnListener";

    /**
     * The z reading is in m/s², so it is about 9.8 when the device lies flat face up. Values above
     * 9 count as face up and values below -9 count as face down.
     */
    private static final int TURN_THRESHOLD_UP = 9;

    private static final int TURN_THRESHOLD_DOWN = -9;

    /**
     * Set once a reading above TURN_THRESHOLD_UP is seen and cleared when a face-down turn is
     * reported. It decides whether a face-down reading is a real turn.
     */
    private boolean turnUp = false;

    private boolean turnDown = false;

    private double zAxis = 0;

    private OnTurnListener mTurnListener;

    private SensorManager mgr = null;

    private Context context;

    private boolean enabled = true;

    public TurnListener(Context context, OnTurnListener listener) {
        this(context);
        mTurnListener = listener;
    }

    public TurnListener(Context context) {
        this.context = context;

        mgr = (SensorManager) this.context
                .getSystemService(Context.SENSOR_SERVICE);

        // register listeners with sensor manager. only for accelerometer
        mgr.registerListener(this, mgr
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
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
     * Readings between -9 and 9 change neither flag. Example: a z of -9.5 sets turnDown. A later
     * 9.6 sets turnUp, finds turnDown set, clears it and calls onTurnUp. A further 9.7 calls
     * nothing, because turnDown is now false.
     */
    public void onSensorChanged(SensorEvent event) {
        // ignore turn events if disabled
        if (!enabled) {
            return;
        }

        Sensor sensor = event.sensor;

        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            zAxis = event.values[SensorManager.DATA_Z];

            // Both flags start false, so the first extreme reading after construction only records
            // its side and reports nothing.
            if (zAxis > TURN_THRESHOLD_UP) {
                turnUp = true;
                if (turnDown) {
                    turnDown = false;
                    mTurnListener.onTurnUp();
                }
            }

            if (zAxis < TURN_THRESHOLD_DOWN) {
                turnDown = true;
                if (turnUp) {
                    turnUp = false;
                    mTurnListener.onTurnDown();
                }
            }
        }
    }

    public void setOnTurnListener(OnTurnListener listener) {
        mTurnListener = listener;
    }

    /**
     * Reverses the registration: every accelerometer in the list is detached, and any exception is
     * logged and dropped.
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
     * OnTurnListener interface to implement in the class you want to use you
     * shake listener.
     */
    public interface OnTurnListener {
        void onTurnDown();

        void onTurnUp();
    }
}
