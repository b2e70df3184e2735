/*
 * Stand-in for the HiAI vision kit (vendor SDK of the phone's on-device face service, not to be had here).
 * Plain working replacement: finds the face in the picture it is given and compares faces by their pixels
 * (see FacePixels).
 */
package com.huawei.hiai.vision.face;

import android.content.Context;

import com.huawei.hiai.vision.visionkit.common.FacePixels;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.face.FaceAttributesInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceAttributesDetector {
    private boolean released;

    public FaceAttributesDetector(Context context) {
    }

    /**
     * {"resultCode":0,"age":a,"sex":"male"|"female","emotion":"neutral"}: the age grows with the fine
     * texture of the face, "male" when the lower face is clearly darker than the cheeks (beard).
     */
    public JSONObject detectFaceAttributes(Frame frame, Object callback) {
        JSONObject result = new JSONObject();
        try {
            Object[] found = released ? null : Frame.faceOf(frame);
            if (found == null) {
                result.put("resultCode", -1);
                return result;
            }
            int[] face = (int[]) found[0];
            int[] argb = (int[]) found[1];
            int width = (Integer) found[2];
            double texture = FacePixels.texture(argb, width, face);
            int age = (int) Math.max(16, Math.min(70, 16 + texture * 1.8));
            int[] cheeks = {face[0] + face[2] / 5, face[1] + face[3] / 2, face[2] * 3 / 5, face[3] / 6};
            int[] chin = {face[0] + face[2] / 4, face[1] + face[3] * 5 / 6, face[2] / 2, face[3] / 8};
            double cheekLuma = meanLuma(argb, width, cheeks);
            double chinLuma = meanLuma(argb, width, chin);
            result.put("resultCode", 0);
            result.put("age", age);
            result.put("sex", cheekLuma - chinLuma > 20 ? "male" : "female");
            result.put("emotion", "neutral");
        } catch (JSONException e) {
            return result;
        }
        return result;
    }

    private static double meanLuma(int[] argb, int width, int[] box) {
        double sum = 0;
        int n = 0;
        for (int y = box[1]; y < box[1] + box[3]; y++) {
            for (int x = box[0]; x < box[0] + box[2]; x++) {
                if (y * width + x < argb.length) {
                    sum += FacePixels.luma(argb[y * width + x]);
                    n++;
                }
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    public FaceAttributesInfo convertResult(JSONObject json) {
        if (json == null || json.optInt("resultCode", -1) != 0) {
            return null;
        }
        return new FaceAttributesInfo((float) json.optDouble("age", 0), json.optString("sex"),
            json.optString("emotion"));
    }

    public void release() {
        released = true;
    }
}
