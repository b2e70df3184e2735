/*
 * Holds the parsed JSON answer of a skin-status comparison. Gson fills each field from the key
 * named in its SerializedName. The class has only getters, so callers read the values as they
 * arrived. A key missing from the answer leaves the object fields null and the int fields 0, so
 * any getter may return null or zero.
 */
package com.huawei.ai.model.bean;

import com.google.gson.annotations.SerializedName;
import com.huawei.fairy.history.bean.UploadDataBean;

/**
 * The cloud's comparison of the current result with an earlier one (answer of
 * getSkinStatusDiffInfo): both records, a comment per item, and the summary for the home page.
 */
public class SkinStatusDiffInfo {
    @SerializedName("curr_exam_result_detail")
    private UploadDataBean.DetailBean currExamResultDetail;

    @SerializedName("history_exam_result_detail")
    private UploadDataBean.DetailBean historyExamResultDetail;

    /**
     * A nested object that Gson parses into the static class below; it is null when the answer has
     * no such key.
     */
    @SerializedName("detail_comment_map")
    private DetailCommentMap detailCommentMap;

    @SerializedName("home_page_info")
    private HomePageInfo homePageInfo;

    public UploadDataBean.DetailBean getCurrExamResultDetail() {
        return currExamResultDetail;
    }

    public UploadDataBean.DetailBean getHistoryExamResultDetail() {
        return historyExamResultDetail;
    }

    public DetailCommentMap getDetailCommentMap() {
        return detailCommentMap;
    }

    public HomePageInfo getHomePageInfo() {
        return homePageInfo;
    }

    /**
     * One comment per item on how it changed.
     */
    public static class DetailCommentMap {
        /**
         * Each comment field takes its JSON key from its own Java name, so renaming one of these
         * fields changes the key Gson looks for; only eyeBags carries an explicit key.
         */
        private String red;
        private String nasolabial;
        private String panda;
        private String spot;
        private String wrinkle;
        private String blackhead;
        private String pores;
        private String acne;
        @SerializedName("eye_bags")
        private String eyeBags;

        public String getRed() {
            return red;
        }

        public String getNasolabial() {
            return nasolabial;
        }

        public String getPanda() {
            return panda;
        }

        public String getSpot() {
            return spot;
        }

        public String getWrinkle() {
            return wrinkle;
        }

        public String getBlackhead() {
            return blackhead;
        }

        public String getPores() {
            return pores;
        }

        public String getAcne() {
            return acne;
        }

        public String getEyeBags() {
            return eyeBags;
        }
    }

    /**
     * Summary for the home page: days between the two exams and the two items that changed most.
     */
    public static class HomePageInfo {
        /**
         * These are ints, so when a key is absent they read as 0, which cannot be told apart from
         * a real zero.
         */
        @SerializedName("skin_exam_days")
        private int skinExamDays;

        /**
         * firstField pairs with firstDiffScore and secondField with secondDiffScore. The field
         * names are kept as the strings the cloud sends and are not mapped to the DetailCommentMap
         * getters.
         */
        @SerializedName("first_field")
        private String firstField;

        @SerializedName("first_diff_score")
        private int firstDiffScore;

        @SerializedName("second_field")
        private String secondField;

        @SerializedName("second_diff_score")
        private int secondDiffScore;

        @SerializedName("home_page_comment")
        private String homePageComment;

        public int getSkinExamDays() {
            return skinExamDays;
        }

        public String getFirstField() {
            return firstField;
        }

        public int getFirstDiffScore() {
            return firstDiffScore;
        }

        public String getSecondField() {
            return secondField;
        }

        public int getSecondDiffScore() {
            return secondDiffScore;
        }

        public String getHomePageComment() {
            return homePageComment;
        }
    }
}
