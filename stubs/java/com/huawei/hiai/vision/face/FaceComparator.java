/*
 * Stand-in for the HiAI vision kit (vendor SDK of the phone's on-device face service, not to be had here).
 * Plain working replacement: finds the face in the picture it is given and compares faces by their pixels
 * (see FacePixels).
 */
package com.huawei.hiai.vision.face;

import android.content.Context;

import com.huawei.hiai.pdk.pluginservice.ILoadPluginCallback;
import com.huawei.hiai.vision.visionkit.common.FacePixels;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.face.FaceCompareResult;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceComparator {
    public FaceComparator(Context context) {
    }

    /** 0: the compare plugin is present (it is part of this stand-in). */
    public int getAvailability() {
        return 0;
    }

    public void loadPlugin(ILoadPluginCallback callback) {
    }

    /** {"resultCode":0,"score":s} with s the similarity of the two faces; resultCode -1 if a face is missing. */
    public JSONObject faceCompare(Frame frame1, Frame frame2, Object callback) {
        JSONObject result = new JSONObject();
        try {
            Object[] face1 = Frame.faceOf(frame1);
            Object[] face2 = Frame.faceOf(frame2);
            if (face1 == null || face2 == null) {
                result.put("resultCode", -1);
                return result;
            }
            double score = FacePixels.similarity(
                FacePixels.thumbnail((int[]) face1[1], (Integer) face1[2], (int[]) face1[0]),
                FacePixels.thumbnail((int[]) face2[1], (Integer) face2[2], (int[]) face2[0]));
            result.put("resultCode", 0);
            result.put("score", score);
        } catch (JSONException e) {
            return result;
        }
        return result;
    }

    public FaceCompareResult convertResult(JSONObject json) {
        if (json == null || !json.has("score")) {
            return null;
        }
        return new FaceCompareResult((float) json.optDouble("score", 0));
    }

    public void release() {
    }
}
