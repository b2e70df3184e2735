/*
 * Gson fills this holder from a cloud reply. The outer object's "list" array becomes SkinPlanInfo
 * entries; their "id" and "plan_flag" keys go to renamed fields, and the other keys match the
 * field names.
 */
package com.huawei.ai.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The skin-care plans on offer, as the cloud lists them (getActiveSkinCarePlanList).
 */
public class AllSkinCarePlanInfo {
    private List<SkinPlanInfo> list;

    /**
     * Null when the reply has no "list" key, since nothing else in the class sets the field.
     */
    public List<SkinPlanInfo> getList() {
        return list;
    }

    /**
     * One plan on offer.
     */
    public static class SkinPlanInfo {
        @SerializedName("id")
        private String skinId;

        private String name;

        private String description;

        @SerializedName("plan_flag")
        private int planFlag;

        public String getSkinId() {
            return skinId;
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
    }
}
