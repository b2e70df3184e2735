package com.huawei.ai.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ai.R;
import com.huawei.ai.model.bean.SkinStatusDiffInfo;
import com.huawei.ai.util.CommonUtil;
import com.huawei.fairy.history.bean.UploadDataBean;

import java.text.DecimalFormat;

/**
 * History monitoring: the texts that compare the current test with an earlier one (the
 * SkinStatusDiffInfo the skin cloud computes), for the history row of the item pages, the
 * comparison on the report and the photo comparison. Item types: "pores", "blackhead", "wrinkle",
 * "nasolabial", "spot", "red", "panda", "acne", "eye_bags" (the report's fields use the same
 * names, with "eyeBags" for eye bags).
 */
public final class HistoryMonitorModel {
    private static final HistoryMonitorModel INSTANCE = new HistoryMonitorModel();

    private static final long DAY_MS = 24L * 3600 * 1000;

    private HistoryMonitorModel() {
    }

    public static HistoryMonitorModel getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return CommonUtil.getContext();
    }

    /**
     * @param type item type
     * @return the item's name
     */
    public String getResultItemData1(String type) {
        return getZhName(type);
    }

    /**
     * @param type item type
     * @param diffInfo current and earlier test
     * @return current score with its change, e.g. "82 points (+3)"
     */
    public String getResultItemData2(String type, SkinStatusDiffInfo diffInfo) {
        UploadDataBean.DetailBean curr = diffInfo.getCurrExamResultDetail();
        UploadDataBean.DetailBean history = diffInfo.getHistoryExamResultDetail();
        int score = getScore(type, curr);
        String text = score + " " + context().getString(R.string.score_str);
        if (history != null) {
            text += " (" + getFormatScore(score - getScore(type, history)) + ")";
        }
        return text;
    }

    /**
     * @param type item type
     * @param diffInfo current and earlier test
     * @return the earlier score and how long ago it was measured
     */
    public String getResultItemData3(String type, SkinStatusDiffInfo diffInfo) {
        UploadDataBean.DetailBean history = diffInfo.getHistoryExamResultDetail();
        if (history == null) {
            return context().getString(R.string.test_two_day_str);
        }
        return getHistoryImgDaysBefore(diffInfo) + ": " + getScore(type, history) + " "
            + context().getString(R.string.score_str);
    }

    /**
     * @param which "curr" for the current test, "history" for the earlier one
     * @param diffInfo current and earlier test
     * @return whether that test was taken with makeup
     */
    public String getResultItemData4(String which, SkinStatusDiffInfo diffInfo) {
        UploadDataBean.DetailBean detail = "history".equals(which)
            ? diffInfo.getHistoryExamResultDetail() : diffInfo.getCurrExamResultDetail();
        if (detail == null) {
            return "";
        }
        return context().getString(detail.getMakeup() == 0 ? R.string.history_nomakeup : R.string.history_makeup);
    }

    /**
     * @param field item type or report field name
     * @return display name of the item
     */
    public String getZhName(String field) {
        int res;
        switch (field == null ? "" : field) {
            case "pores":
                res = R.string.pores_str;
                break;
            case "blackhead":
                res = R.string.blackhead_str;
                break;
            case "wrinkle":
                res = R.string.wrinkle_str;
                break;
            case "nasolabial":
                res = R.string.nasolabial_str;
                break;
            case "spot":
                res = R.string.spot_str;
                break;
            case "red":
                res = R.string.red_str;
                break;
            case "panda":
                res = R.string.panda_str;
                break;
            case "acne":
                res = R.string.acne_str;
                break;
            case "eye_bags":
            case "eyeBags":
                res = R.string.eye_bags_str;
                break;
            default:
                return field == null ? "" : field;
        }
        return context().getString(res);
    }

    /**
     * @param diffScore change of a score
     * @return the change with its sign, e.g. "+3", "-2", "0"
     */
    public String getFormatScore(int diffScore) {
        return diffScore > 0 ? "+" + diffScore : String.valueOf(diffScore);
    }

    /**
     * @param diffInfo current and earlier test
     * @return how long before the current test the earlier one was taken
     */
    public String getHistoryImgDaysBefore(SkinStatusDiffInfo diffInfo) {
        UploadDataBean.DetailBean curr = diffInfo.getCurrExamResultDetail();
        UploadDataBean.DetailBean history = diffInfo.getHistoryExamResultDetail();
        if (curr == null || history == null) {
            return "";
        }
        long days = Math.max(0, (curr.getTimeStamp() - history.getTimeStamp()) / DAY_MS);
        return context().getResources().getQuantityString(R.plurals.history_days_before, (int) days, (int) days);
    }

    /**
     * First row of the photo comparison: the item's score before and now.
     *
     * @param type item type
     * @param diffInfo current and earlier test
     * @return row data
     */
    public HistoryImgPageData getHistoryImgPageData01(String type, SkinStatusDiffInfo diffInfo) {
        int before = getScore(type, diffInfo.getHistoryExamResultDetail());
        int after = getScore(type, diffInfo.getCurrExamResultDetail());
        String unit = " " + context().getString(R.string.score_str);
        return new HistoryImgPageData(getZhName(type), getIcon(type), before + unit, after + unit,
            after >= before ? R.drawable.ai8_ic_trend_up : R.drawable.ai8_ic_trend_down);
    }

    /**
     * Second row of the photo comparison: the item's count or share before and now (fewer is
     * better).
     *
     * @param type item type
     * @param diffInfo current and earlier test
     * @return row data
     */
    public HistoryImgPageData getHistoryImgPageData02(String type, SkinStatusDiffInfo diffInfo) {
        float before = getAmount(type, diffInfo.getHistoryExamResultDetail());
        float after = getAmount(type, diffInfo.getCurrExamResultDetail());
        String name = context().getString(isCount(type) ? R.string.history_count_title : R.string.history_rate_title);
        return new HistoryImgPageData(name, getIcon(type), formatAmount(type, before), formatAmount(type, after),
            after <= before ? R.drawable.ai8_ic_trend_up : R.drawable.ai8_ic_trend_down);
    }

    /**
     * @param type item type
     * @param diffInfo current and earlier test
     * @return the cloud's comment on the change of the item
     */
    public String getHistoryImgDataDes(String type, SkinStatusDiffInfo diffInfo) {
        SkinStatusDiffInfo.DetailCommentMap comments = diffInfo.getDetailCommentMap();
        if (comments == null) {
            return "";
        }
        String comment;
        switch (type) {
            case "pores":
                comment = comments.getPores();
                break;
            case "blackhead":
                comment = comments.getBlackhead();
                break;
            case "wrinkle":
                comment = comments.getWrinkle();
                break;
            case "nasolabial":
                comment = comments.getNasolabial();
                break;
            case "spot":
                comment = comments.getSpot();
                break;
            case "red":
                comment = comments.getRed();
                break;
            case "panda":
                comment = comments.getPanda();
                break;
            case "acne":
                comment = comments.getAcne();
                break;
            default:
                comment = comments.getEyeBags();
                break;
        }
        return TextUtils.isEmpty(comment) ? "" : comment;
    }

    private static int getScore(String type, UploadDataBean.DetailBean detail) {
        if (detail == null) {
            return 0;
        }
        switch (type) {
            case "pores":
                return detail.getPoresScore();
            case "blackhead":
                return detail.getBlackHeadScore();
            case "wrinkle":
                return detail.getWrinkleScore();
            case "nasolabial":
                return detail.getNasolabialFoldScore();
            case "spot":
                return detail.getSpotScore();
            case "red":
                return detail.getRedScore();
            case "panda":
                return detail.getPandaScore();
            case "acne":
                return detail.getAcneScore();
            default:
                return detail.getEyeBagsScore();
        }
    }

    private static boolean isCount(String type) {
        return "pores".equals(type) || "blackhead".equals(type) || "wrinkle".equals(type)
            || "nasolabial".equals(type) || "acne".equals(type);
    }

    private static float getAmount(String type, UploadDataBean.DetailBean detail) {
        if (detail == null) {
            return 0;
        }
        switch (type) {
            case "pores":
                return detail.getPoresNum();
            case "blackhead":
                return detail.getBlackHeadNum();
            case "wrinkle":
                return detail.getWrinkleNum();
            case "nasolabial":
                return detail.getNasolabialFoldNum();
            case "acne":
                return detail.getAcneNum();
            case "spot":
                return detail.getSpotRate();
            case "red":
                return detail.getRedRate();
            case "panda":
                return detail.getPandaAreaRate();
            default:
                return (detail.getEyeBagsRateLeft() + detail.getEyeBagsRateRight()) / 200f;
        }
    }

    private static String formatAmount(String type, float amount) {
        if (isCount(type)) {
            return String.valueOf((int) amount);
        }
        return new DecimalFormat("0.0").format(amount * 100) + "%";
    }

    private static int getIcon(String type) {
        switch (type) {
            case "pores":
                return R.drawable.img_skin_pore;
            case "blackhead":
                return R.drawable.img_skin_blackhead;
            case "spot":
                return R.drawable.img_skin_spots;
            case "acne":
                return R.drawable.doudou_image;
            default:
                return R.drawable.ai8_ic_mark_on;
        }
    }

    /**
     * One row of the photo comparison.
     */
    public static class HistoryImgPageData {
        private final CharSequence name;

        private final int nameIcon;

        private final CharSequence dataBefore;

        private final CharSequence dataAfter;

        private final int trendIconId;

        HistoryImgPageData(CharSequence name, int nameIcon, CharSequence dataBefore, CharSequence dataAfter,
            int trendIconId) {
            this.name = name;
            this.nameIcon = nameIcon;
            this.dataBefore = dataBefore;
            this.dataAfter = dataAfter;
            this.trendIconId = trendIconId;
        }

        public CharSequence getName() {
            return name;
        }

        public int getNameIcon() {
            return nameIcon;
        }

        public CharSequence getDataBefore() {
            return dataBefore;
        }

        public CharSequence getDataAfter() {
            return dataAfter;
        }

        public int getTrendIconId() {
            return trendIconId;
        }
    }
}
