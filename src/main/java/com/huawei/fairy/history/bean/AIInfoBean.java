/*
 * Holds three integer attributes named age, gender and skin type, set together by the constructor
 * and read or replaced one at a time afterwards; no value is range-checked.
 */
package com.huawei.fairy.history.bean;

public class AIInfoBean {
    private int aiAge;

    private int aiGender;

    private int aiSkinType;

    /**
     * Stores each argument exactly as given, with no validation.
     */
    public AIInfoBean(int aiAge, int aiGender, int aiSkinType) {
        this.aiAge = aiAge;
        this.aiGender = aiGender;
        this.aiSkinType = aiSkinType;
    }

    public int getAiAge() {
        return aiAge;
    }

    public void setAiAge(int aiAge) {
        this.aiAge = aiAge;
    }

    public int getAiGender() {
        return aiGender;
    }

    public void setAiGender(int aiGender) {
        this.aiGender = aiGender;
    }

    public int getAiSkinType() {
        return aiSkinType;
    }

    public void setAiSkinType(int aiSkinType) {
        this.aiSkinType = aiSkinType;
    }
}
