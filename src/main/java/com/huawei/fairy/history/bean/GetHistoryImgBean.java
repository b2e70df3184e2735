/*
 * Collects one history record's two image-info strings plus blackhead, pore, wrinkle-score and
 * panda-prefixed measurements. Two fillers load the same twelve fields from different sources:
 * getImgValue copies them from the current row of an Android database cursor, and getInfo copies
 * them from the detail part of an UploadDataBean. Both overwrite every field, so whichever runs
 * last decides the bean's contents. Until one of them runs, fields keep their Java defaults of
 * zero or null.
 */
package com.huawei.fairy.history.bean;

import android.database.Cursor;

public class GetHistoryImgBean {

    /**
     * Filled from the img1_info column or from the detail's getImg1Info; toString prints it
     * together with img2Info.
     */
    private String img1Info;

    private String img2Info;

    /**
     * 毛孔面积占比
     */
    private float poreArea;

    /**
     * 毛孔数量
     */
    private int poreNumber;

    /**
     * 黑眼圈深度
     */
    private float pandaDepth;

    /**
     * 黑眼圈面积
     */
    private float pandaArea;

    /**
     * Unlike its neighbours this field carries no description; it is filled from the panda_rate
     * column or from getPandaRate of the upload detail.
     */
    private float pandaRate;

    /**
     * 眼纹得分
     */
    private int scoreEye;
    /**
     * 抬头纹得分
     */
    private int scoreForehead;
    /**
     * 黑头数目
     */
    private int blackheadNumber;
    /**
     * 黑头面积占比
     */
    private float blackheadArea;
    /**
     * 黑眼圈背景图id
     */
    private String pandaImgBgId;

    public String getPandaImgBgId() {
        return pandaImgBgId;
    }

    public void setPandaImgBgId(String pandaImgBgId) {
        this.pandaImgBgId = pandaImgBgId;
    }

    public String getImg1Info() {
        return img1Info;
    }

    public void setImg1Info(String img1Info) {
        this.img1Info = img1Info;
    }

    public String getImg2Info() {
        return img2Info;
    }

    public void setImg2Info(String img2Info) {
        this.img2Info = img2Info;
    }

    public float getPoreArea() {
        return poreArea;
    }

    public void setPoreArea(float poreArea) {
        this.poreArea = poreArea;
    }

    public int getPoreNumber() {
        return poreNumber;
    }

    public void setPoreNumber(int poreNumber) {
        this.poreNumber = poreNumber;
    }

    public float getPandaDepth() {
        return pandaDepth;
    }

    public void setPandaDepth(float pandaDepth) {
        this.pandaDepth = pandaDepth;
    }

    public float getPandaArea() {
        return pandaArea;
    }

    public void setPandaArea(float pandaArea) {
        this.pandaArea = pandaArea;
    }

    public float getPandaRate() {
        return pandaRate;
    }

    public void setPandaRate(float pandaRate) {
        this.pandaRate = pandaRate;
    }

    public int getScoreEye() {
        return scoreEye;
    }

    public void setScoreEye(int scoreEye) {
        this.scoreEye = scoreEye;
    }

    public int getScoreForehead() {
        return scoreForehead;
    }

    public void setScoreForehead(int scoreForehead) {
        this.scoreForehead = scoreForehead;
    }

    public int getBlackheadNumber() {
        return blackheadNumber;
    }

    public void setBlackheadNumber(int blackheadNumber) {
        this.blackheadNumber = blackheadNumber;
    }

    public float getBlackheadArea() {
        return blackheadArea;
    }

    public void setBlackheadArea(float blackheadArea) {
        this.blackheadArea = blackheadArea;
    }

    /**
     * Despite its get prefix this method returns nothing and only sets fields. The cursor must
     * already sit on a row, and each listed column must exist, since getColumnIndex yields -1 for
     * an unknown name. Column names do not all match field names: black_head_rate fills
     * blackheadArea and pores_rate fills poreArea.
     */
    public void getImgValue(Cursor cursor) {
        // 大图
        setImg1Info(cursor.getString(cursor.getColumnIndex("img1_info")));
        setImg2Info(cursor.getString(cursor.getColumnIndex("img2_info")));
        // 黑眼圈、黑头
        setPandaImgBgId(cursor.getString(cursor.getColumnIndex("panda_img_bg_id")));
        setBlackheadArea(cursor.getFloat(cursor.getColumnIndex("black_head_rate")));
        setBlackheadNumber(cursor.getInt(cursor.getColumnIndex("black_head_num")));
        setPandaArea(cursor.getFloat(cursor.getColumnIndex("panda_area_rate")));
        setPandaDepth(cursor.getFloat(cursor.getColumnIndex("panda_depth")));
        setPandaRate(cursor.getFloat(cursor.getColumnIndex("panda_rate")));
        // 毛孔
        setPoreArea(cursor.getFloat(cursor.getColumnIndex("pores_rate")));
        setPoreNumber(cursor.getInt(cursor.getColumnIndex("pores_num")));
        // 皱纹
        setScoreEye(cursor.getInt(cursor.getColumnIndex("wrinkle_score_eye")));
        setScoreForehead(cursor.getInt(cursor.getColumnIndex("wrinkle_score_forehead")));
    }

    /**
     * A null argument returns at once and leaves the bean unchanged. Otherwise getDetail must
     * return a detail object, because its getters are called directly. The same rate-to-area
     * pairing as in getImgValue applies: getBlackHeadRate feeds blackheadArea and getPoresRate
     * feeds poreArea.
     */
    public void getInfo(UploadDataBean uploadDataBean) {
        if (uploadDataBean == null) {
            return;
        }
        UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
        // 大图
        setImg1Info(detailBean.getImg1Info());
        setImg2Info(detailBean.getImg2Info());
        // 黑眼圈、黑头
        setPandaImgBgId(detailBean.getPandaImgBgId());
        setBlackheadArea(detailBean.getBlackHeadRate());
        setBlackheadNumber(detailBean.getBlackHeadNum());
        setPandaArea(detailBean.getPandaAreaRate());
        setPandaDepth(detailBean.getPandaDepth());
        setPandaRate(detailBean.getPandaRate());
        // 毛孔
        setPoreArea(detailBean.getPoresRate());
        setPoreNumber(detailBean.getPoresNum());
        // 皱纹
        setScoreEye(detailBean.getWrinkleScoreEye());
        setScoreForehead(detailBean.getWrinkleScoreForehead());
    }

    /**
     * Only the two image strings appear; the measurement fields are left out of the text.
     */
    @Override
    public String toString() {
        return "GetHistoryImgBean{" +
                "img1Info='" + img1Info + '\'' +
                ", img2Info='" + img2Info + '\'' +
                '}';
    }
}
