/*
 * One shared instance, made with the application context, registers itself for the accelerometer,
 * gyroscope, magnetometer and light sensors on start and unregisters on stop. Each reading is
 * appended to the array for its sensor type until clearSensorData replaces all four arrays;
 * stopping keeps what was gathered. collectSensorData hands out copies, so later readings never
 * change a result already returned. Every method that touches the arrays holds the instance lock.
 */
package com.huawei.dg.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects motion sensor samples (accelerometer, gyroscope, magnetometer: x, y, z and time) and
 * ambient light readings while started, for the motion recognition to read as JSON:
 * {"accelerometer":[{"x":..,"y":..,"z":..,"time":..}],"gyro":[..],"magnetometer":[..],
 * "light":[{"value":..,"time":..}]}.
 */
public class SensorDataProvider implements SensorEventListener {
    private static final String TAG = "SensorDataProvider";
    private static SensorDataProvider sInstance;

    private final SensorManager mSensorManager;
    private JSONArray mAccelerometer = new JSONArray();
    private JSONArray mGyro = new JSONArray();
    private JSONArray mMagnetometer = new JSONArray();
    private JSONArray mLight = new JSONArray();
    private boolean mStarted;

    private SensorDataProvider(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * The first Context passed decides the sensor manager, and later calls ignore their argument.
     */
    public static synchronized SensorDataProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SensorDataProvider(context.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized void start() {
        // A second start returns here, so the listener is never registered twice.
        if (mStarted || mSensorManager == null) {
            return;
        }
        mStarted = true;
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE,
                Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_LIGHT};
        for (int type : types) {
            Sensor sensor = mSensorManager.getDefaultSensor(type);
            // A sensor the device lacks is skipped, and its array stays empty.
            if (sensor != null) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public synchronized void stop() {
        if (mStarted && mSensorManager != null) {
            // unregisterListener(this) removes all the registrations at once, and the gathered
            // samples stay.
            mSensorManager.unregisterListener(this);
        }
        mStarted = false;
    }

    public synchronized void clearSensorData() {
        mAccelerometer = new JSONArray();
        mGyro = new JSONArray();
        mMagnetometer = new JSONArray();
        mLight = new JSONArray();
    }

    public synchronized JSONObject collectSensorData() {
        JSONObject data = new JSONObject();
        try {
            // Each array is copied by printing it and parsing it again, so the caller's object
            // shares nothing with the arrays still being filled.
            data.put("accelerometer", new JSONArray(mAccelerometer.toString()));
            data.put("gyro", new JSONArray(mGyro.toString()));
            data.put("magnetometer", new JSONArray(mMagnetometer.toString()));
            data.put("light", new JSONArray(mLight.toString()));
        } catch (JSONException e) {
            Log.e(TAG, "collectSensorData: " + e.getMessage());
        }
        return data;
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        // Sensor timestamps are in nanoseconds, so dividing by 1,000,000 gives milliseconds; for
        // example, 2,500,000,000 becomes 2500.
        long time = event.timestamp / 1000000L;
        try {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    mAccelerometer.put(sample(event, time));
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    mGyro.put(sample(event, time));
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    mMagnetometer.put(sample(event, time));
                    break;
                case Sensor.TYPE_LIGHT:
                    // Only the first value of a light reading is stored, together with its time.
                    mLight.put(new JSONObject().put("value", (double) event.values[0]).put("time", time));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "onSensorChanged: " + e.getMessage());
        }
    }

    private static JSONObject sample(SensorEvent event, long time) throws JSONException {
        // x, y and z are the first three values of the reading.
        return new JSONObject().put("x", (double) event.values[0]).put("y", (double) event.values[1])
                .put("z", (double) event.values[2]).put("time", time);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
