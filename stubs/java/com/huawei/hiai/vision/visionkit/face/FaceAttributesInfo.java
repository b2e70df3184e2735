/*
 * Stand-in for the HiAI vision kit (vendor SDK of the phone's on-device face service, not to be had here).
 * Plain working replacement: finds the face in the picture it is given and compares faces by their pixels
 * (see FacePixels).
 */
package com.huawei.hiai.vision.visionkit.face;

public class FaceAttributesInfo {
    private final float age;
    private final String sex;
    private final String emotion;

    public FaceAttributesInfo(float age, String sex, String emotion) {
        this.age = age;
        this.sex = sex;
        this.emotion = emotion;
    }

    public float getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getEmotion() {
        return emotion;
    }
}
