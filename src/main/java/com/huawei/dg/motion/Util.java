/*
 * Coordinates sensor collection and motion recognition. init must run before collectData, because
 * mSensorDataProvider stays null until then; start, stop and clear skip a null provider, but
 * collectData does not. Collected JSON is passed to getState, which hands its string form to the
 * native JNI and maps the returned JSON onto MotionResult with Gson. getAmbientIntensity reports
 * the last "light" reading, and toSaveStr flattens axis readings into comma-separated lines.
 */
package com.huawei.dg.motion;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.dg.motion.entity.MotionResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动类
 */
public class Util {
    /**
     * Uses SensorDataProvider's simple name, so log lines from this class appear under that tag.
     */
    private static final String TAG = SensorDataProvider.class.getSimpleName();

    private SensorDataProvider mSensorDataProvider = null;

    /**
     * Set by start and stop but not read anywhere in this class.
     */
    private boolean mIsStart = false;

    public static synchronized Util getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Calling init again replaces the provider with whatever getInstance(context) returns.
     */
    public void init(Context context) {
        mSensorDataProvider = SensorDataProvider.getInstance(context);
    }

    /**
     * 开启
     */
    public void start() {
        mIsStart = true;
        if (mSensorDataProvider != null) {
            mSensorDataProvider.start();
        }
    }

    /**
     * 采集数据
     *
     * @param context 上下文
     */
    public JSONObject collectData(Context context) {
        // Throws NullPointerException if init has not been called; the context argument is not
        // used.
        return mSensorDataProvider.collectSensorData();
    }

    /**
     * 清理数据
     */
    public void clear() {
        if (mSensorDataProvider != null) {
            mSensorDataProvider.clearSensorData();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        mIsStart = false;
        if (mSensorDataProvider != null) {
            mSensorDataProvider.stop();
        }
    }

    /**
     * 获取当前运动状态
     *
     * @param inputData json类型 传感器数据
     * @param timePoint 时间点
     * @return 识别结果
     */
    public MotionResult getState(String inputData, int timePoint) {
        // getStatus throws IllegalArgumentException for empty input or a time point of zero or
        // below, and Gson maps a null result string to a null MotionResult.
        String strResult = JNI.getInstance().getStatus(inputData, timePoint);
        Gson gson = new Gson();
        return gson.fromJson(strResult, MotionResult.class);
    }

    /**
     * 获取光线环境强度
     *
     * @param inputJsonData 输入数据
     * @return 光线强度参数
     */
    public double getAmbientIntensity(JSONObject inputJsonData) {
        // Stays 0.0 when "light" is missing or empty, or when its first entry fails to parse.
        double intensity = 0.0;
        ArrayList<Double> ambientIntensity = new ArrayList<>();
        parseLightSensorJsonData(inputJsonData, ambientIntensity);
        if (ambientIntensity.size() != 0) {
            // Only the last reading counts; for readings 10.0, 12.5 and 11.0 the result is 11.0.
            intensity = ambientIntensity.get(ambientIntensity.size() - 1);
        }
        return intensity;
    }

    /**
     * 获取"light"传感器的内容
     *
     * @param jsonObject jsonObject
     * @param values     ambient intensity
     */
    private void parseLightSensorJsonData(JSONObject jsonObject, ArrayList<Double> values) {
        // A parse failure at entry i keeps the values added before it, so entries 3.0 and 4.0
        // followed by one without "value" still yield 4.0.
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("light");
            for (int i = 0; i < jsonArray.length(); i++) {
                // With the empty list passed in by getAmbientIntensity, adding at index i appends.
                values.add(i, jsonArray.getJSONObject(i).getDouble("value"));
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "parseLightSensorJsonData: " + e.getMessage());
        }
    }

    /**
     * 获取当前运动状态
     *
     * @param inputData json类型 传感器数据
     * @return 识别结果
     */
    public MotionResult getState(JSONObject inputData) {
        // The time point is fixed at 1, the smallest value getStatus accepts.
        String strResult = JNI.getInstance().getStatus(inputData.toString(), 1);
        Gson gson = new Gson();
        return gson.fromJson(strResult, MotionResult.class);
    }

    /**
     * 收集的文件保存成str
     *
     * @param jsonObject jsonObject
     * @param key        传感器key
     * @return 保存的str
     */
    public String toSaveStr(JSONObject jsonObject, String key) {
        // A missing object or key gives null, not an empty string.
        if (jsonObject == null || !jsonObject.has(key)) {
            return null;
        }
        try {
            String res = "";
            // Any other key that is present gives an empty string.
            if ("accelerometer".equals(key) || "gyro".equals(key) || "magnetometer".equals(key)) {
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject oneObject = jsonArray.getJSONObject(i);
                        // Each entry becomes one line "x,y,z,time"; {x:1, y:2, z:3, time:100}
                        // gives "1,2,3,100\n".
                        res += oneObject.get("x");
                        res += ",";
                        res += oneObject.get("y");
                        res += ",";
                        res += oneObject.get("z");
                        res += ",";
                        res += oneObject.get("time");
                        res += "\n";
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                        return null;
                    }
                }
            }
            return res;
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * 设置日志
     *
     * @param isOpen 是否输出日志
     */
    public void setLog(boolean isOpen) {
        // Forwards to the native log flag through the motion JNI singleton.
        JNI.getInstance().setLog(isOpen);
    }

    private static class SingletonHolder {
        private static final Util INSTANCE = new Util();
    }
}
