/*
 * Collects the per-type skin detection results parsed from server responses.
 * parseResultFromNetwork turns the response string into JSON and records the bucket. It then picks
 * the detection type, builds one result bean, lets it parse the JSON and stores it in the matching
 * field. Each call fills only that one field, so results for several types can build up on one
 * instance across calls, and fields never filled stay null. The upload bean is only set and read
 * through its accessors and takes no part in parsing.
 */
package com.huawei.ai.model.bean;

import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DownDataBean {
    private PoresBean mPoresBean;
    private BlackheadBean blackheadBean;
    private SpotBean spotBean;
    private RedBean redBean;
    private WrinkleBean wrinkleBean;
    private BrownBean brownBean;
    private UploadDataBean uploadDataBean;
    private String bucketName;
    private AcneBean acneBean;
    private PandaEyeBean pandaEyeBean;
    private EyeBagsBean eyeBagsBean;
    private NasolabialFoldBean nasolabialFoldBean;
    /**
     * compositeBean is filled only for detection type 5, through CompositeBean's own
     * parseCompResultFromNetwork.
     */
    private CompositeBean compositeBean;

    public CompositeBean getCompositeBean() {
        return compositeBean;
    }

    /**
     * This setter and those for pores, blackhead, red, spot, wrinkle and brown are private, so
     * these fields change only through parseResultFromNetwork. The nasolabial fold, panda eye,
     * acne and eye bags setters are public and can also be called from outside.
     */
    private void setCompositeBean(CompositeBean compositeBean) {
        this.compositeBean = compositeBean;
    }

    public PoresBean getPoresBean() {
        return mPoresBean;
    }

    private void setPoresBean(PoresBean poresBean) {
        mPoresBean = poresBean;
    }

    public BlackheadBean getBlackheadBean() {
        return blackheadBean;
    }

    private void setBlackheadBean(BlackheadBean blackheadBean) {
        this.blackheadBean = blackheadBean;
    }

    public RedBean getRedBean() {
        return redBean;
    }

    private void setRedBean(RedBean redBean) {
        this.redBean = redBean;
    }

    public SpotBean getSpotBean() {
        return spotBean;
    }

    private void setSpotBean(SpotBean spotBean) {
        this.spotBean = spotBean;
    }

    public WrinkleBean getWrinkleBean() {
        return wrinkleBean;
    }

    private void setWrinkleBean(WrinkleBean wrinkleBean) {
        this.wrinkleBean = wrinkleBean;
    }

    public NasolabialFoldBean getNasolabialFoldBean() {
        return nasolabialFoldBean;
    }

    public void setNasolabialFoldBean(NasolabialFoldBean nasolabialFoldBean) {
        this.nasolabialFoldBean = nasolabialFoldBean;
    }

    public PandaEyeBean getPandaEyeBean() {
        return pandaEyeBean;
    }

    public void setPandaEyeBean(PandaEyeBean pandaEyeBean) {
        this.pandaEyeBean = pandaEyeBean;
    }

    public BrownBean getBrownBean() {
        return brownBean;
    }

    private void setBrownBean(BrownBean brownBean) {
        this.brownBean = brownBean;
    }

    /**
     * The bucket name stays null until a response carrying a bucketname key has been parsed.
     */
    public String getBucketName() {
        return bucketName;
    }

    // The given name is ignored; a fixed bucket is always used.
    public void setBucketName(String bucketName) {
        this.bucketName = "fariy-detect-picture-test";
    }

    public UploadDataBean getUploadDataBean() {
        return uploadDataBean;
    }

    public void setUploadDataBean(UploadDataBean uploadDataBean) {
        this.uploadDataBean = uploadDataBean;
    }

    public AcneBean getAcneBean() {
        return acneBean;
    }

    public void setAcneBean(AcneBean acneBean) {
        this.acneBean = acneBean;
    }

    public EyeBagsBean getEyeBagsBean() {
        return eyeBagsBean;
    }

    public void setEyeBagsBean(EyeBagsBean eyeBagsBean) {
        this.eyeBagsBean = eyeBagsBean;
    }

    public void parseResultFromNetwork(long timeMillis, String detectName, String resultStr, int detectType)
            throws JSONException {
        // A malformed response string makes the JSONObject constructor throw JSONException before
        // any bean is touched.
        JSONObject resultJson = new JSONObject(resultStr);
        // Only the presence of the key matters here, since setBucketName stores its fixed value
        // whatever the key holds; without the key the previous bucket is kept.
        if (resultJson.has("bucketname")) {
            setBucketName(resultJson.getString("bucketname"));
        }
        // Each bean gets detectName, not the stored bucket, as its bucket argument. Types 7 and
        // 11, and any value outside the listed cases, fall to default, which only logs and sets
        // nothing.
        switch (detectType) {
            case 0: // pores
                // Each case builds a fresh bean, so parsing the same type again replaces the
                // earlier result rather than merging into it.
                PoresBean poresBean = new PoresBean();
                // If the bean's parse throws, the exception leaves this method before the setter
                // runs, so the field keeps its previous result.
                poresBean.parseResultFromNetwork(timeMillis, detectName, resultJson);
                setPoresBean(poresBean);
                break;
            case 1: // blackhead
                BlackheadBean bBean = new BlackheadBean();
                bBean.parseResultFromNetwork(timeMillis, detectName, resultJson);
                setBlackheadBean(bBean);
                break;
            case 2: // red
                RedBean redBean = new RedBean();
                redBean.parseResultFromNetwork(timeMillis, detectName, resultJson);
                setRedBean(redBean);
                break;
            case 3: // spot
                SpotBean sBean = new SpotBean();
                sBean.parseResultFromNetwork(timeMillis, detectName, resultJson);
                setSpotBean(sBean);
                break;
            case 4: // wrinkle
                WrinkleBean wBean = new WrinkleBean();
                wBean.parseResultFromNetwork(timeMillis, detectName, resultJson);
                setWrinkleBean(wBean);
                break;
            case 5: // composite
                CompositeBean compositeBean = new CompositeBean();
                compositeBean.parseCompResultFromNetwork(timeMillis, detectName, resultJson);
                setCompositeBean(compositeBean);
                break;
            // With three arguments this call resolves to the parse BrownBean inherits; BrownBean's
            // own one-argument overload then reads the brown-prefixed keys.
            case 6: // brown
                BrownBean brownBean = new BrownBean();
                brownBean.parseResultFromNetwork(timeMillis, detectName, resultJson);
                brownBean.parseResultFromNetwork(resultJson);
                setBrownBean(brownBean);
                break;
            case 8: // nasolabial fold
                NasolabialFoldBean nasolabialfoldbean = new NasolabialFoldBean();
                nasolabialfoldbean.parseResultFromNetwork(timeMillis, detectName, resultJson);
                setNasolabialFoldBean(nasolabialfoldbean);
                break;
            case 9: // panda eye
                PandaEyeBean pandaeyebean = new PandaEyeBean();
                pandaeyebean.parseResultFromNetwork(timeMillis, detectName, resultJson);
                setPandaEyeBean(pandaeyebean);
                break;
            case 10: // acne
                AcneBean acnebean = new AcneBean();
                acnebean.parseResultFromNetwork(timeMillis, detectName, resultJson);
                setAcneBean(acnebean);
                break;
            case 12: // eye bags
                EyeBagsBean eyeBags = new EyeBagsBean();
                eyeBags.parseResultFromNetwork(timeMillis, detectName, resultJson);
                setEyeBagsBean(eyeBags);
                break;
            default:
                LogUtil.i("default", "default");
        }
    }
}
