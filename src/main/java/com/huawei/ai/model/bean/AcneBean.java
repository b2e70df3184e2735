/*
 * Holds one acne detection result and fills it from one of three sources: a local detection JSON
 * through getValues, a server detail JSON through parseResultFromNetwork, or a stored upload
 * record through convertUploadBean. Each of these first runs the base-class version and then sets
 * the acne values. Acne values written afterwards therefore win over anything the base call set
 * for the same property. Counts, rates and level start at -1, which stays in place for any value a
 * source never supplies.
 */
package com.huawei.ai.model.bean;

import android.os.Bundle;

import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.base.BaseBean;
import com.huawei.ai.util.CommonUtil;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 痤疮
 */
public class AcneBean extends BaseBean {
    private static final String TAG = "AcneBean";
    /**
     * A value of -1 means no parse method has filled the field yet.
     */
    private int printNum = -1;
    private double printRate = -1;
    private int acneNum = -1;
    private int errCode = -1;
    private int level = -1;

    public int getPrintNum() {
        return printNum;
    }

    public void setPrintNum(int printNum) {
        this.printNum = printNum;
    }

    public double getPrintRate() {
        return printRate;
    }

    public void setPrintRate(double printRate) {
        this.printRate = printRate;
    }

    public int getAcneNum() {
        return acneNum;
    }

    public void setAcneNum(int acneNum) {
        this.acneNum = acneNum;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void getValues(JSONObject object, long timeMillis, String bucketName, Bundle b) throws JSONException {
        super.getValues(object, timeMillis, bucketName, b);
        LogUtil.d(TAG, "AcneBean: getValues()");
        // Every key here is required: org.json's getInt and getDouble throw JSONException on a
        // missing key, so the parse stops part-way and the setters that already ran stay applied.
        setLevel(object.getInt("level"));
        setPrintRate(object.getDouble("print_rate"));
        setAcneNum(object.getInt("num"));
        setPrintNum(object.getInt("print_num"));
        setErrCode(object.getInt("err_code"));
        // getInt converts a numeric rate to int and drops the fraction, so a rate of 0.75 is
        // stored as 0.
        setRate(object.getInt("rate"));

        // The image ids are derived from the user id and capture time, not read from the JSON. The
        // cache key built with index 7 feeds imgBgId and the one built with index 10 feeds
        // imgResultId. FileUtil.getFileName reduces each key to a file name.
        String imgBgId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), timeMillis, 7));
        String imgResultId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), timeMillis, 10));
        LogUtil.e(TAG, "getDetailFromNetWork: img_bg_id = " + imgBgId);
        LogUtil.e(TAG, "getDetailFromNetWork: img_result_id = " + imgResultId);
        setImgBgId(imgBgId);
        setImgResultId(imgResultId);
    }

    @Override
    public void parseResultFromNetwork(long timeMillis, String bucketName, JSONObject detail) throws JSONException {
        super.parseResultFromNetwork(timeMillis, bucketName, detail);
        LogUtil.d(TAG, "parseResultFromNetwork acne: " + detail.toString());
        // Every acne key is optional; a key the server omits leaves that field as it was after the
        // base call, or at -1.
        if (detail.has("acne_score")) {
            // A server score of 0 is not used as it stands. It is replaced by the acne score in
            // the local history record for the current user, this bucket and this time, so that
            // record must exist when the server sends 0.
            if(detail.getInt("acne_score") == 0){
                CompositeBean bean = SkinDetectionDataHandler.getInstance().getHistoryDataFromDBByTime(CommonUtil.getCurrentUserIdFromSp(), bucketName, timeMillis);
                LogUtil.i(TAG, "parseResultFromNetwork: acne score = " + bean.getAcneScore());
                setScore(bean.getAcneScore());
                setScoreShow(bean.getAcneScore());
            }else{
                // Any non-zero score, including a negative one, goes straight into both score and
                // scoreShow.
                setScore(detail.getInt("acne_score"));
                setScoreShow(detail.getInt("acne_score"));
            }
        }
        if (detail.has("acne_img_bg_id")) {
            setImgBgId(detail.getString("acne_img_bg_id"));
        }

        if (detail.has("acne_img_result_id")) {
            LogUtil.e(TAG, "getDetailFromNetWork: img_result_id = " + detail.getString("acne_img_result_id"));
            setImgResultId(detail.getString("acne_img_result_id"));
        }

        if (detail.has("acne_level")) {
            setLevel(detail.getInt("acne_level"));
        }

        if (detail.has("acne_rate")) {
            // The rate arrives as a double and is narrowed to float for setRate.
            setRate((float) detail.getDouble("acne_rate"));
        }

        if (detail.has("acne_num")) {
            setAcneNum(detail.getInt("acne_num"));
        }

        if (detail.has("acne_print_num")) {
            setPrintNum(detail.getInt("acne_print_num"));
        }

        if (detail.has("acne_print_rate")) {
            setPrintRate(detail.getDouble("acne_print_rate"));
        }

        if (detail.has("acne_ranking")) {
            setRanking(detail.getInt("acne_ranking"));
        }
    }

    /**
     * Score and scoreShow both take the upload's show score. The acne rate and print rate keep
     * their fraction, as on the network path.
     */
    @Override
    public void convertUploadBean(UploadDataBean dataBean) {
        super.convertUploadBean(dataBean);
        UploadDataBean.DetailBean detail = dataBean.getDetail();
        setScore(detail.getAcneScoreShow());
        setScoreShow(detail.getAcneScoreShow());
        setImgBgId(detail.getAcneImgBgId());
        setImgResultId(detail.getAcneImgResultId());
        setRate(detail.getAcneRate());

        setRanking(detail.getAcneRanking());
        setAcneNum(detail.getAcneNum());
        setPrintNum(detail.getAcnePrintNum());
        setPrintRate(detail.getAcnePrintRate());
        setLevel(detail.getAcneLevel());
    }
}
