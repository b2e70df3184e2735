package com.huawei.ai.model.bean;

/**
 * A skin-care plan as the screens show it: one on offer (convertSkinPlanInfo) or one the user has
 * joined (convertJoinSkinPlanInfo). The plan flag tells the item it cares for.
 */
public class UserPlanInfo {
    private String id;

    private String name;

    private String description;

    private int planFlag;

    private boolean isJoined;

    private boolean isPlaning;

    private long startTime;

    public void convertSkinPlanInfo(AllSkinCarePlanInfo.SkinPlanInfo info) {
        id = info.getSkinId();
        name = info.getName();
        description = info.getDescription();
        planFlag = info.getPlanFlag();
        isJoined = false;
        isPlaning = false;
    }

    public void convertJoinSkinPlanInfo(SkinCarePlanInfo info, boolean planing) {
        id = info.getId();
        name = info.getName();
        planFlag = info.getPlanFlag();
        startTime = info.getStartTime();
        isJoined = true;
        isPlaning = planing;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getPlanFlag() {
        return planFlag;
    }

    public boolean isJoined() {
        return isJoined;
    }

    public boolean isPlaning() {
        return isPlaning;
    }

    public long getStartTime() {
        return startTime;
    }
}
