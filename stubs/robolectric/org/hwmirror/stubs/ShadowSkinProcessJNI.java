/*
 * Keeps the last torch and flash JPEG bytes and any landmark face box in static fields, and builds
 * one SkinPictureAnalysis from them lazily on the first query. setPic and setFeaturePoint drop the
 * cached analysis, so the next query decodes the pictures again. When only the flash picture was
 * set, it also serves as the torch picture. The model loaders and setPhoneType ignore their
 * arguments and return true or 0 where a value is expected. getPicAnalysisResult and getPicBuf are
 * not synchronized themselves; they reach the cached analysis only through the synchronized
 * analysis().
 */
package org.hwmirror.stubs;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the native library libJniSkinDetect behind com.huawei.mirror.jni.SkinProcessJNI (not
 * to be had here). Keeps the torch and flash pictures it is given and answers the group analyses,
 * quality, skin age and result pictures from their pixels (SkinPictureAnalysis), in the JSON and
 * byte shapes SkinProcessJNI's callers parse.
 */
@Implements(className = "com.huawei.mirror.jni.SkinProcessJNI", isInAndroidSdk = false)
public class ShadowSkinProcessJNI {
    private static final int FIRST = 64;
    private static final int SECOND = 128;
    private static final int PORES = 512;
    private static final int BLACK_HEAD = 1024;
    private static final int RED = 2048;
    private static final int WRINKLE = 8192;
    private static final int SPOT = 16384;
    private static final int NASOLABIAL = 131072;
    private static final int PANDA = 262144;

    private static byte[] torchJpeg;
    private static byte[] flashJpeg;
    private static SkinPictureAnalysis analysis;
    /** The flash picture's face box from the landmarks the caller found in it, or null. */
    private static int[] flashLandmarkFace;

    @Resetter
    public static synchronized void reset() {
        torchJpeg = null;
        flashJpeg = null;
        flashLandmarkFace = null;
        analysis = null;
    }

    @Implementation
    protected static void __staticInitializer__() {
        // the native library is not loaded
    }

    @Implementation
    protected static void setOpenLogFlg(boolean isOpenLogLevel) {
    }

    /** index: generateAddition flags; "second" (128) marks the flash picture, else the torch one. */
    @Implementation
    protected static synchronized boolean setPic(byte[] byteData, int length, int index) {
        byte[] data = java.util.Arrays.copyOf(byteData, Math.min(length, byteData.length));
        if ((index & SECOND) != 0) {
            flashJpeg = data;
            flashLandmarkFace = null;
        } else {
            torchJpeg = data;
        }
        analysis = null;
        return true;
    }

    private static synchronized SkinPictureAnalysis analysis() {
        if (analysis == null) {
            SkinPictureAnalysis.Picture torch = torchJpeg == null ? null : SkinPictureAnalysis.Picture.decode(torchJpeg);
            SkinPictureAnalysis.Picture flash = flashJpeg == null ? null : SkinPictureAnalysis.Picture.decode(flashJpeg);
            analysis = new SkinPictureAnalysis(torch != null ? torch : flash, flash, flashLandmarkFace);
        }
        return analysis;
    }

    @Implementation
    protected static String getPicAnalysisResult(int addition,
        @ClassName("com.huawei.mirror.jni.SkinProcessCallback") Object callback) {
        SkinPictureAnalysis result = analysis();
        JSONObject answer = new JSONObject();
        try {
            if (!result.hasFace()) {
                answer.put("err_code", SkinPictureAnalysis.ERR_NO_FACE);
                return answer.toString();
            }
            JSONObject sections = new JSONObject();
            if ((addition & WRINKLE) != 0) {
                sections.put("wrinkle", result.section("wrinkle"));
            }
            if ((addition & NASOLABIAL) != 0) {
                sections.put("nasolabial_fold", result.section("nasolabial_fold"));
            }
            if ((addition & PANDA) != 0) {
                sections.put("panda_eye", result.section("panda_eye"));
            }
            if ((addition & PORES) != 0) {
                sections.put("pores", result.section("pores"));
            }
            if ((addition & BLACK_HEAD) != 0) {
                sections.put("black_head", result.section("black_head"));
            }
            if ((addition & RED) != 0) {
                sections.put("red", result.section("red"));
            }
            if ((addition & SPOT) != 0) {
                sections.put("spot", result.section("spot"));
                sections.put("acne", result.section("acne"));
                sections.put("eye_bags", result.section("eye_bags"));
                sections.put("skin_color", result.section("skin_color"));
            }
            answer.put("err_code", 0);
            answer.put("analysis", sections);
            answer.put("img1_info", result.info(result.torch, result.face));
            answer.put("img2_info", result.info(result.flash, result.flashFace));
            double fmTorch = SkinPictureAnalysis.sharpness(result.torch);
            double fmFlash = SkinPictureAnalysis.sharpness(result.flash);
            answer.put("pic_fm_torch", Math.round(fmTorch * 1000) / 1000.0);
            answer.put("pic_fm_flash", Math.round(fmFlash * 1000) / 1000.0);
            int quality = result.quality();
            answer.put("pic_clarity_err_code_torch", quality == 2 || quality == 3 ? 1 : 0);
            answer.put("pic_clarity_err_code_flash", quality == 1 || quality == 3 ? 1 : 0);
        } catch (JSONException e) {
            return "{\"err_code\":" + SkinPictureAnalysis.ERR_NO_FACE + "}";
        }
        return answer.toString();
    }

    /** 0 once an analysis with a face is there: the forecast pictures can be fetched. */
    @Implementation
    protected static int getForeseeingFuture(int index) {
        return analysis().hasFace() ? 0 : -1;
    }

    @Implementation
    protected static byte[] getPicBuf(int index) {
        return analysis().picture(index);
    }

    /** The picture at half size, JPEG. */
    @Implementation
    protected static byte[] addJpgToResize(byte[] data, int length) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data, 0, Math.min(length, data.length)));
            if (image == null) {
                return new byte[0];
            }
            int w = Math.max(1, image.getWidth() / 2);
            int h = Math.max(1, image.getHeight() / 2);
            BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            small.getGraphics().drawImage(image, 0, 0, w, h, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(small, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    @Implementation
    protected static void setPhoneType(String type) {
    }

    /**
     * Skin age: the given age moved by the face texture (finer skin reads younger), or, without an
     * age, estimated from the texture alone.
     */
    @Implementation
    protected static int getSkinAlg(int age, int aiAge) {
        double texture = analysis().faceTexture();
        int base = age > 0 ? age : aiAge;
        if (base > 0) {
            return base + (int) Math.max(-8, Math.min(8, Math.round(texture - 12)));
        }
        return (int) Math.max(16, Math.min(70, 16 + texture * 1.8));
    }

    /** json: {"feature_len":n,"pic_resize_small":s,"feature":[{"x":..,"y":..},...]}, the flash picture's landmarks. */
    @Implementation
    protected static synchronized void setFeaturePoint(String json, int addition) {
        flashLandmarkFace = SkinPictureAnalysis.faceOfLandmarks(json);
        analysis = null;
    }

    @Implementation
    protected static boolean setModelAcne(String a, String b) {
        return true;
    }

    @Implementation
    protected static boolean setModelAcneB(String a, String b, String c) {
        return true;
    }

    @Implementation
    protected static void setModelAge(String path) {
    }

    @Implementation
    protected static void setClarityModel(String path) {
    }

    @Implementation
    protected static void setEyeBagsModelByte(byte[] data, int length) {
    }

    /** 0 both clear, 1 flash blurry, 2 torch blurry, else both blurry. */
    @Implementation
    protected static int getPicQuailtyFeature(int para) {
        return analysis().quality();
    }

    @Implementation
    protected static int setModelColor(String a, String b, String c, String d) {
        return 0;
    }
}
