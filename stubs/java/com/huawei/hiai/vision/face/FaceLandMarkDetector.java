/*
 * Stand-in for the HiAI vision kit (vendor SDK of the phone's on-device face service, not to be had here).
 * Plain working replacement: finds the face in the picture it is given and compares faces by their pixels
 * (see FacePixels).
 */
package com.huawei.hiai.vision.face;

import android.content.Context;
import android.graphics.PointF;

import com.huawei.hiai.vision.visionkit.common.FacePixels;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.face.FaceLandmark;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FaceLandMarkDetector {
    private boolean released;

    public FaceLandMarkDetector(Context context) {
    }

    /** {"resultCode":0,"landmarks":[x0,y0,x1,y1,...]}; resultCode -1 without a face or once released. */
    public JSONObject detectLandMark(Frame frame, Object callback) {
        JSONObject result = new JSONObject();
        try {
            Object[] face = released ? null : Frame.faceOf(frame);
            if (face == null) {
                result.put("resultCode", -1);
                return result;
            }
            JSONArray points = new JSONArray();
            for (float value : FacePixels.landmarks((int[]) face[0])) {
                points.put((double) value);
            }
            result.put("resultCode", 0);
            result.put("landmarks", points);
        } catch (JSONException e) {
            return result;
        }
        return result;
    }

    public List<FaceLandmark> convertResult(JSONObject json) {
        if (json == null || json.optInt("resultCode", -1) != 0) {
            return null;
        }
        JSONArray points = json.optJSONArray("landmarks");
        if (points == null) {
            return null;
        }
        List<FaceLandmark> list = new ArrayList<>();
        for (int i = 0; i + 1 < points.length(); i += 2) {
            list.add(new FaceLandmark(new PointF((float) points.optDouble(i), (float) points.optDouble(i + 1))));
        }
        return list;
    }

    public void release() {
        released = true;
    }
}
