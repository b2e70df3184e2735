package com.huawei.fairyapi;

/**
 * Experience gained by an action (JSON in the experience broadcast's "data" extra): type 1 = points
 * added, type 3 = a new level reached.
 */
public class ExperienceBean {
    private int type;

    private int currentLevel;

    private String actionCode;

    private int experienceValue;

    public ExperienceBean() {
    }

    public ExperienceBean(int type, int currentLevel, String actionCode, int experienceValue) {
        this.type = type;
        this.currentLevel = currentLevel;
        this.actionCode = actionCode;
        this.experienceValue = experienceValue;
    }

    public int getType() {
        return type;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public String getActionCode() {
        return actionCode;
    }

    public int getExperienceValue() {
        return experienceValue;
    }
}
