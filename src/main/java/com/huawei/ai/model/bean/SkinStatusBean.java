/*
 * Compares one current skin exam against a historical one across nine skin aspects and holds the
 * result as a tree of Gson-annotated beans. The constructor reads three sources from one
 * SkinStatusDiffInfo: the current exam detail, the history exam detail and the detail comment map.
 * It copies their values pairwise into one nested bean per aspect, then stores each bean through
 * its setter. Spot depth is the only value transformed on the way, as 100 minus the sign index;
 * every other value is passed straight through. The nested beans carry @SerializedName keys, so
 * their JSON names are curr_ and history_ pairs plus a detail key, whatever the Java field names
 * are.
 */
package com.huawei.ai.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 皮肤当前状态信息，Bean类
 *
 */
public class SkinStatusBean {

    private Red red;

    private Nasolabial nasolabial;

    private Panda panda;

    private Spot spot;

    private Wrinkle wrinkle;

    private Blackhead blackhead;

    private Pores pores;

    private Acne acne;

    private EyeBags eyeBags;

    /**
     * Requires skinStatusDiffInfo, and the objects returned by its three accessors, to be
     * non-null. The code calls methods on each of them with no check, so a null anywhere throws
     * NullPointerException and no bean is produced. Each current value comes from
     * getCurrExamResultDetail() and its paired history value from the same getter on
     * getHistoryExamResultDetail(), so the two sides of every pair always come from matching
     * accessors.
     */
    public SkinStatusBean(SkinStatusDiffInfo skinStatusDiffInfo) {
        // Red is the smallest aspect: only score, image result id and comment per exam, with no
        // count, rate or depth.
        Red red = new Red();
        red.setRedCurrResultId(skinStatusDiffInfo.getCurrExamResultDetail().getRedImgResultId());
        red.setRedHistoryResultId(skinStatusDiffInfo.getHistoryExamResultDetail().getRedImgResultId());
        red.setRedCurrScore(skinStatusDiffInfo.getCurrExamResultDetail().getRedScore());
        red.setRedHistoryScore(skinStatusDiffInfo.getHistoryExamResultDetail().getRedScore());
        // The comment text comes from the detail comment map, not from either exam, so each aspect
        // holds one comment for the pair rather than one for each side.
        red.setRedDetail(skinStatusDiffInfo.getDetailCommentMap().getRed());

        // Nasolabial carries an overall score plus a left and a right score for both exams. The
        // current right score goes through setNasonCurrRightScore; that spelling is only the Java
        // name, and the JSON key stays curr_right_score.
        Nasolabial nasolabial = new Nasolabial();
        nasolabial.setNasoCurrLeftScore(skinStatusDiffInfo.getCurrExamResultDetail().getNasolabialFoldScoreLeft());
        nasolabial.setNasoHistoryLeftScore(skinStatusDiffInfo.getHistoryExamResultDetail().getNasolabialFoldScoreLeft());
        nasolabial.setNasonCurrRightScore(skinStatusDiffInfo.getCurrExamResultDetail().getNasolabialFoldScoreRight());
        nasolabial.setNasoHistoryRightScore(skinStatusDiffInfo.getHistoryExamResultDetail().getNasolabialFoldScoreRight());
        nasolabial.setNasoCurrResultId(skinStatusDiffInfo.getCurrExamResultDetail().getNasolabialFoldImgResultId());
        nasolabial.setNasoHistoryResultId(skinStatusDiffInfo.getHistoryExamResultDetail().getNasolabialFoldImgResultId());
        nasolabial.setNasoDtail(skinStatusDiffInfo.getDetailCommentMap().getNasolabial());
        nasolabial.setNasoCurrScore(skinStatusDiffInfo.getCurrExamResultDetail().getNasolabialFoldScore());
        nasolabial.setNasoHistoryScore(skinStatusDiffInfo.getHistoryExamResultDetail().getNasolabialFoldScore());
        // Panda copies depth, area rate, image result id, comment and score. Its depth and rate
        // are stored as read, unlike Spot's depth below.
        Panda panda = new Panda();
        panda.setPandaCurrDepth(skinStatusDiffInfo.getCurrExamResultDetail().getPandaDepth());
        panda.setPandaHistoryDepth(skinStatusDiffInfo.getHistoryExamResultDetail().getPandaDepth());
        panda.setPandaCurrRate(skinStatusDiffInfo.getCurrExamResultDetail().getPandaAreaRate());
        panda.setPandaHistoryRate(skinStatusDiffInfo.getHistoryExamResultDetail().getPandaAreaRate());
        panda.setPandaCurrResultId(skinStatusDiffInfo.getCurrExamResultDetail().getPandaImgResultId());
        panda.setPandaHistoryResultId(skinStatusDiffInfo.getHistoryExamResultDetail().getPandaImgResultId());
        panda.setPandaDetail(skinStatusDiffInfo.getDetailCommentMap().getPanda());
        panda.setPandaCurrScore(skinStatusDiffInfo.getCurrExamResultDetail().getPandaScore());
        panda.setPandaHistoryScore(skinStatusDiffInfo.getHistoryExamResultDetail().getPandaScore());

        // Spot depth is stored as 100 minus the raw sign index, and the result lands in a float
        // field. An index of 30 gives 70, 0 gives 100 and 100 gives 0. Nothing clamps the value,
        // so an index of 120 would give -20 and -10 would give 110.
        Spot spot = new Spot();

        //获取当前的斑点指数进行颠倒处理
        spot.setSpotCurrDepth(100 - skinStatusDiffInfo.getCurrExamResultDetail().getSpotSignIdx());
        //获取历史的斑点指数进行颠倒处理
        spot.setSpotHistoryDepth(100 - skinStatusDiffInfo.getHistoryExamResultDetail().getSpotSignIdx());
        // Rate, image result id, comment and score are copied without inversion, so depth is the
        // only Spot value that runs opposite to its source.
        spot.setSpotCurrRate(skinStatusDiffInfo.getCurrExamResultDetail().getSpotRate());
        spot.setSpotHistoryRate(skinStatusDiffInfo.getHistoryExamResultDetail().getSpotRate());
        spot.setSpotCurrResultId(skinStatusDiffInfo.getCurrExamResultDetail().getSpotImgResultId());
        spot.setSpotHistoryResultId(skinStatusDiffInfo.getHistoryExamResultDetail().getSpotImgResultId());
        spot.setSpotDetail(skinStatusDiffInfo.getDetailCommentMap().getSpot());
        spot.setSpotCurrScore(skinStatusDiffInfo.getCurrExamResultDetail().getSpotScore());
        spot.setSpotHistoryScore(skinStatusDiffInfo.getHistoryExamResultDetail().getSpotScore());

        // The forehead wrinkle score goes into the Head fields (JSON curr_head and history_head)
        // and the eye wrinkle score into the Eye fields. The overall score, image result id and
        // comment follow the same pattern as the other aspects.
        Wrinkle wrinkle = new Wrinkle();
        wrinkle.setWrinkleCurrHead(skinStatusDiffInfo.getCurrExamResultDetail().getWrinkleScoreForehead());
        wrinkle.setWrinkleHistoryHead(skinStatusDiffInfo.getHistoryExamResultDetail().getWrinkleScoreForehead());
        wrinkle.setWrinkleCurrEye(skinStatusDiffInfo.getCurrExamResultDetail().getWrinkleScoreEye());
        wrinkle.setWrinkleHistoryEye(skinStatusDiffInfo.getHistoryExamResultDetail().getWrinkleScoreEye());
        wrinkle.setWrinkleCurrResultId(skinStatusDiffInfo.getCurrExamResultDetail().getWrinkleImgResultId());
        wrinkle.setWrinkleHistoryResultId(skinStatusDiffInfo.getHistoryExamResultDetail().getWrinkleImgResultId());
        wrinkle.setWrinkleDetail(skinStatusDiffInfo.getDetailCommentMap().getWrinkle());
        wrinkle.setWrinkleCurrScore(skinStatusDiffInfo.getCurrExamResultDetail().getWrinkleScore());
        wrinkle.setWrinkleHistoryScore(skinStatusDiffInfo.getHistoryExamResultDetail().getWrinkleScore());

        // Blackhead takes count, rate, image result id, comment and score from each exam, with the
        // count read from getBlackHeadNum.
        Blackhead blackhead = new Blackhead();
        blackhead.setBlackCurrNum(skinStatusDiffInfo.getCurrExamResultDetail().getBlackHeadNum());
        blackhead.setBlackHistoryNum(skinStatusDiffInfo.getHistoryExamResultDetail().getBlackHeadNum());
        blackhead.setBlackCurrRate(skinStatusDiffInfo.getCurrExamResultDetail().getBlackHeadRate());
        blackhead.setBlackHistoryRate(skinStatusDiffInfo.getHistoryExamResultDetail().getBlackHeadRate());
        blackhead.setBlackCurrResultId(skinStatusDiffInfo.getCurrExamResultDetail().getBlackHeadImgResultId());
        blackhead.setBlackHistoryResultId(skinStatusDiffInfo.getHistoryExamResultDetail().getBlackHeadImgResultId());
        blackhead.setBlackDetail(skinStatusDiffInfo.getDetailCommentMap().getBlackhead());
        blackhead.setBlackCurrScore(skinStatusDiffInfo.getCurrExamResultDetail().getBlackHeadScore());
        blackhead.setBlackHistoryScore(skinStatusDiffInfo.getHistoryExamResultDetail().getBlackHeadScore());

        // Pores has the same five-part shape as Blackhead, read from the pores accessors of each
        // exam.
        Pores pores = new Pores();
        pores.setPoresCurrNum(skinStatusDiffInfo.getCurrExamResultDetail().getPoresNum());
        pores.setPoresHistoryNum(skinStatusDiffInfo.getHistoryExamResultDetail().getPoresNum());
        pores.setPoresCurrRate(skinStatusDiffInfo.getCurrExamResultDetail().getPoresRate());
        pores.setPoresHistoryRate(skinStatusDiffInfo.getHistoryExamResultDetail().getPoresRate());
        pores.setPoresCurrResultId(skinStatusDiffInfo.getCurrExamResultDetail().getPoresImgResultId());
        pores.setPoresHistoryResultId(skinStatusDiffInfo.getHistoryExamResultDetail().getPoresImgResultId());
        pores.setPoresDetail(skinStatusDiffInfo.getDetailCommentMap().getPores());
        pores.setPoresCurrScore(skinStatusDiffInfo.getCurrExamResultDetail().getPoresScore());
        pores.setPoresHistoryScore(skinStatusDiffInfo.getHistoryExamResultDetail().getPoresScore());

        // Acne is a static nested class with unprefixed setter names, unlike the other aspects.
        // Its count fields start at NUMBER (-1), and the calls below overwrite those defaults.
        Acne acne = new Acne();
        // After these calls the counts hold whatever the exams report. A -1 can appear here only
        // if the exam detail itself returns -1.
        acne.setCurrNum(skinStatusDiffInfo.getCurrExamResultDetail().getAcneNum());
        acne.setHistoryNum(skinStatusDiffInfo.getHistoryExamResultDetail().getAcneNum());
        acne.setCurrScore(skinStatusDiffInfo.getCurrExamResultDetail().getAcneScore());
        acne.setHistoryScore(skinStatusDiffInfo.getHistoryExamResultDetail().getAcneScore());
        // Print counts come from getAcnePrintNum and replace the -1 defaults in the same way as
        // the plain counts.
        acne.setCurrPrintNum(skinStatusDiffInfo.getCurrExamResultDetail().getAcnePrintNum());
        acne.setHistoryPrintNum(skinStatusDiffInfo.getHistoryExamResultDetail().getAcnePrintNum());
        acne.setCurrRate(skinStatusDiffInfo.getCurrExamResultDetail().getAcneRate());
        acne.setHistoryRate(skinStatusDiffInfo.getHistoryExamResultDetail().getAcneRate());
        acne.setCurrResultId(skinStatusDiffInfo.getCurrExamResultDetail().getAcneImgResultId());
        acne.setHistoryResultId(skinStatusDiffInfo.getHistoryExamResultDetail().getAcneImgResultId());
        acne.setDetail(skinStatusDiffInfo.getDetailCommentMap().getAcne());
        acne.setCurrRate(skinStatusDiffInfo.getCurrExamResultDetail().getAcneRate());
        acne.setHistoryRate(skinStatusDiffInfo.getHistoryExamResultDetail().getAcneRate());

        // EyeBags has an overall score plus left and right scores for both exams, an image result
        // id and a comment, with no rate or depth.
        EyeBags eyeBags = new EyeBags();

        eyeBags.setEyeCurrScore(skinStatusDiffInfo.getCurrExamResultDetail().getEyeBagsScore());
        eyeBags.setEyeHistoryScore(skinStatusDiffInfo.getHistoryExamResultDetail().getEyeBagsScore());
        eyeBags.setEyeCurrLeftScore(skinStatusDiffInfo.getCurrExamResultDetail().getEyeBagsScoreLeft());
        eyeBags.setEyeHistoryLeftScore(skinStatusDiffInfo.getHistoryExamResultDetail().getEyeBagsScoreLeft());
        eyeBags.setEyeCurrRightScore(skinStatusDiffInfo.getCurrExamResultDetail().getEyeBagsScoreRight());
        eyeBags.setEyeHistoryRightScore(skinStatusDiffInfo.getHistoryExamResultDetail().getEyeBagsScoreRight());
        eyeBags.setEyeCurrResultId(skinStatusDiffInfo.getCurrExamResultDetail().getEyeBagsImgResultId());
        eyeBags.setEyeHistoryResultId(skinStatusDiffInfo.getHistoryExamResultDetail().getEyeBagsImgResultId());
        eyeBags.setEyeDetail(skinStatusDiffInfo.getDetailCommentMap().getEyeBags());

        // The beans are stored only after all nine are built. The order of these setter calls does
        // not matter, because each one writes a different field.
        setBlackhead(blackhead);
        setNasolabial(nasolabial);
        setPanda(panda);
        setPores(pores);
        setRed(red);
        setSpot(spot);
        setWrinkle(wrinkle);
        setAcne(acne);
        setEyeBags(eyeBags);
    }

    /**
     * Returns the stored Red bean itself, not a copy, so changes made through it are visible in
     * this SkinStatusBean.
     */
    public Red getRed() {
        return red;
    }

    /**
     * Replaces the whole Red bean. Nothing links the new value back to the SkinStatusDiffInfo the
     * constructor read.
     */
    public void setRed(Red red) {
        this.red = red;
    }

    /**
     * Like every getter here, returns the live nested bean rather than a copy.
     */
    public Nasolabial getNasolabial() {
        return nasolabial;
    }

    public void setNasolabial(Nasolabial nasolabial) {
        this.nasolabial = nasolabial;
    }

    /**
     * Returns the Panda bean holding raw depth and area rate for both exams.
     */
    public Panda getPanda() {
        return panda;
    }

    public void setPanda(Panda panda) {
        this.panda = panda;
    }

    /**
     * The depths in the returned Spot bean are already inverted by the constructor and are not raw
     * sign indexes.
     */
    public Spot getSpot() {
        return spot;
    }

    public void setSpot(Spot spot) {
        this.spot = spot;
    }

    /**
     * Returns the Wrinkle bean, whose Head and Eye values hold the forehead and eye scores.
     */
    public Wrinkle getWrinkle() {
        return wrinkle;
    }

    public void setWrinkle(Wrinkle wrinkle) {
        this.wrinkle = wrinkle;
    }

    /**
     * Returns the Blackhead bean as last stored by the constructor or setBlackhead.
     */
    public Blackhead getBlackhead() {
        return blackhead;
    }

    public void setBlackhead(Blackhead blackhead) {
        this.blackhead = blackhead;
    }

    /**
     * Returns the Pores bean as last stored by the constructor or setPores.
     */
    public Pores getPores() {
        return pores;
    }

    public void setPores(Pores pores) {
        this.pores = pores;
    }

    /**
     * Returns the Acne bean. Because Acne is static, a caller can also build one independently and
     * pass it to setAcne.
     */
    public Acne getAcne() {
        return acne;
    }

    public void setAcne(Acne acne) {
        this.acne = acne;
    }

    /**
     * Returns the EyeBags bean with overall, left and right scores for both exams.
     */
    public EyeBags getEyeBags() {
        return eyeBags;
    }

    public void setEyeBags(EyeBags eyeBags) {
        this.eyeBags = eyeBags;
    }

    /**
     * 眼袋Bean类
     *
     */
    public class EyeBags {
        /**
         * EyeBags is an inner (non-static) class, so an instance exists only with an enclosing
         * SkinStatusBean. Its history score keys are spelled histoty_score, histoty_left_score and
         * histoty_right_score, while its result id key is history_result_id. These strings are the
         * JSON names that readers must match exactly, and editing them changes the output.
         */
        @SerializedName("curr_score")
        private int eyeCurrScore;
        @SerializedName("histoty_score")
        private int eyeHistoryScore;
        @SerializedName("curr_left_score")
        private int eyeCurrLeftScore;
        /**
         * The left-score pair uses curr_left_score and histoty_left_score as keys, mirroring the
         * overall score pair.
         */
        @SerializedName("histoty_left_score")
        private int eyeHistoryLeftScore;
        @SerializedName("curr_right_score")
        private int eyeCurrRightScore;
        @SerializedName("histoty_right_score")
        private int eyeHistoryRightScore;
        /**
         * Image result ids are kept as Strings copied from the exams' image result id accessors;
         * no parsing or check is applied.
         */
        @SerializedName("curr_result_id")
        private String eyeCurrResultId;
        @SerializedName("history_result_id")
        private String eyeHistoryResultId;
        /**
         * Every nested bean uses the same detail key, so the key is unique only within its own
         * aspect object.
         */
        @SerializedName("detail")
        private String eyeDetail;

        /**
         * The accessors in this class neither validate nor convert, so each returns what the
         * constructor or a caller last set.
         */
        public int getEyeCurrScore() {
            return eyeCurrScore;
        }

        public void setEyeCurrScore(int eyeCurrScore) {
            this.eyeCurrScore = eyeCurrScore;
        }

        public int getEyeHistoryScore() {
            return eyeHistoryScore;
        }

        public void setEyeHistoryScore(int eyeHistoryScore) {
            this.eyeHistoryScore = eyeHistoryScore;
        }

        public int getEyeCurrLeftScore() {
            return eyeCurrLeftScore;
        }

        public void setEyeCurrLeftScore(int eyeCurrLeftScore) {
            this.eyeCurrLeftScore = eyeCurrLeftScore;
        }

        public int getEyeHistoryLeftScore() {
            return eyeHistoryLeftScore;
        }

        public void setEyeHistoryLeftScore(int eyeHistoryLeftScore) {
            this.eyeHistoryLeftScore = eyeHistoryLeftScore;
        }

        public int getEyeCurrRightScore() {
            return eyeCurrRightScore;
        }

        public void setEyeCurrRightScore(int eyeCurrRightScore) {
            this.eyeCurrRightScore = eyeCurrRightScore;
        }

        public int getEyeHistoryRightScore() {
            return eyeHistoryRightScore;
        }

        public void setEyeHistoryRightScore(int eyeHistoryRightScore) {
            this.eyeHistoryRightScore = eyeHistoryRightScore;
        }

        public String getEyeCurrResultId() {
            return eyeCurrResultId;
        }

        public void setEyeCurrResultId(String eyeCurrResultId) {
            this.eyeCurrResultId = eyeCurrResultId;
        }

        public String getEyeHistoryResultId() {
            return eyeHistoryResultId;
        }

        public void setEyeHistoryResultId(String eyeHistoryResultId) {
            this.eyeHistoryResultId = eyeHistoryResultId;
        }

        public String getEyeDetail() {
            return eyeDetail;
        }

        public void setEyeDetail(String eyeDetail) {
            this.eyeDetail = eyeDetail;
        }
    }

    /**
     * 毛孔Bean类
     *
     */
    public class Pores {
        /**
         * In Pores the score pair uses curr_score and histoty_score, while count and rate use
         * history_num and history_rate. A JSON reader must therefore use both spellings within the
         * same object.
         */
        @SerializedName("curr_score")
        private int poresCurrScore;

        @SerializedName("histoty_score")
        private int poresHistoryScore;

        /**
         * Counts are ints; rates below are floats, so Gson writes rates as decimals and counts as
         * whole numbers.
         */
        @SerializedName("curr_num")
        private int poresCurrNum;

        @SerializedName("history_num")
        private int poresHistoryNum;

        /**
         * The current pore rate is copied from getPoresRate of the current exam without scaling.
         */
        @SerializedName("curr_rate")
        private float poresCurrRate;

        @SerializedName("history_rate")
        private float poresHistoryRate;

        /**
         * The pair of result ids lets a reader fetch both exams' images for this aspect side by
         * side.
         */
        @SerializedName("curr_result_id")
        private String poresCurrResultId;

        @SerializedName("history_result_id")
        private String poresHistoryResultId;

        @SerializedName("detail")
        private String poresDetail;

        /**
         * Setters and getters here are plain field access. Their order in the class, setters
         * first, has no effect.
         */
        public void setPoresCurrScore(int poresCurrScore) {
            this.poresCurrScore = poresCurrScore;
        }

        public void setPoresHistoryScore(int poresHistoryScore) {
            this.poresHistoryScore = poresHistoryScore;
        }

        public void setPoresCurrNum(int poresCurrNum) {
            this.poresCurrNum = poresCurrNum;
        }

        public void setPoresHistoryNum(int poresHistoryNum) {
            this.poresHistoryNum = poresHistoryNum;
        }

        public void setPoresCurrRate(float poresCurrRate) {
            this.poresCurrRate = poresCurrRate;
        }

        public void setPoresHistoryRate(float poresHistoryRate) {
            this.poresHistoryRate = poresHistoryRate;
        }

        public void setPoresCurrResultId(String poresCurrResultId) {
            this.poresCurrResultId = poresCurrResultId;
        }

        public void setPoresHistoryResultId(String poresHistoryResultId) {
            this.poresHistoryResultId = poresHistoryResultId;
        }

        public void setPoresDetail(String poresDetail) {
            this.poresDetail = poresDetail;
        }

        public int getPoresCurrScore() {
            return poresCurrScore;
        }

        public int getPoresHistoryScore() {
            return poresHistoryScore;
        }

        public int getPoresCurrNum() {
            return poresCurrNum;
        }

        public int getPoresHistoryNum() {
            return poresHistoryNum;
        }

        public float getPoresCurrRate() {
            return poresCurrRate;
        }

        public float getPoresHistoryRate() {
            return poresHistoryRate;
        }

        public String getPoresCurrResultId() {
            return poresCurrResultId;
        }

        public String getPoresHistoryResultId() {
            return poresHistoryResultId;
        }

        public String getPoresDetail() {
            return poresDetail;
        }
    }

    /**
     * 黑头Bean类
     *
     */
    public class Blackhead {
        /**
         * Blackhead uses the same key layout as Pores, including histoty_score for the history
         * score and history_num and history_rate for the others.
         */
        @SerializedName("curr_score")
        private int blackCurrScore;

        @SerializedName("histoty_score")
        private int blackHistoryScore;

        /**
         * The blackhead counts come from getBlackHeadNum of each exam as ints.
         */
        @SerializedName("curr_num")
        private int blackCurrNum;

        @SerializedName("history_num")
        private int blackHistoryNum;

        /**
         * The blackhead rates are floats copied unchanged from getBlackHeadRate.
         */
        @SerializedName("curr_rate")
        private float blackCurrRate;

        @SerializedName("history_rate")
        private float blackHistoryRate;

        @SerializedName("curr_result_id")
        private String blackCurrResultId;

        @SerializedName("history_result_id")
        private String blackHistoryResultId;

        /**
         * Holds the blackhead comment from the detail comment map, shared by both exams.
         */
        @SerializedName("detail")
        private String blackDetail;

        /**
         * Plain accessors follow; none of them derives or checks a value.
         */
        public int getBlackCurrScore() {
            return blackCurrScore;
        }

        public void setBlackCurrScore(int blackCurrScore) {
            this.blackCurrScore = blackCurrScore;
        }

        public int getBlackHistoryScore() {
            return blackHistoryScore;
        }

        public void setBlackHistoryScore(int blackHistoryScore) {
            this.blackHistoryScore = blackHistoryScore;
        }

        public int getBlackCurrNum() {
            return blackCurrNum;
        }

        public void setBlackCurrNum(int blackCurrNum) {
            this.blackCurrNum = blackCurrNum;
        }

        public int getBlackHistoryNum() {
            return blackHistoryNum;
        }

        public void setBlackHistoryNum(int blackHistoryNum) {
            this.blackHistoryNum = blackHistoryNum;
        }

        public float getBlackCurrRate() {
            return blackCurrRate;
        }

        public void setBlackCurrRate(float blackCurrRate) {
            this.blackCurrRate = blackCurrRate;
        }

        public float getBlackHistoryRate() {
            return blackHistoryRate;
        }

        public void setBlackHistoryRate(float blackHistoryRate) {
            this.blackHistoryRate = blackHistoryRate;
        }

        public String getBlackCurrResultId() {
            return blackCurrResultId;
        }

        public void setBlackCurrResultId(String blackCurrResultId) {
            this.blackCurrResultId = blackCurrResultId;
        }

        public String getBlackHistoryResultId() {
            return blackHistoryResultId;
        }

        public void setBlackHistoryResultId(String blackHistoryResultId) {
            this.blackHistoryResultId = blackHistoryResultId;
        }

        public String getBlackDetail() {
            return blackDetail;
        }

        public void setBlackDetail(String blackDetail) {
            this.blackDetail = blackDetail;
        }
    }

    /**
     * 皱纹Bean类
     *
     */
    public class Wrinkle {
        /**
         * Wrinkle spells its history score key as history_score, unlike the histoty_score used in
         * Pores, Blackhead, Panda, EyeBags and Acne.
         */
        @SerializedName("curr_score")
        private int wrinkleCurrScore;

        @SerializedName("history_score")
        private int wrinkleHistoryScore;

        /**
         * The Head pair carries forehead wrinkle scores under curr_head and history_head.
         */
        @SerializedName("curr_head")
        private int wrinkleCurrHead;

        @SerializedName("history_head")
        private int wrinkleHistoryHead;

        /**
         * The Eye pair carries eye-area wrinkle scores under curr_eye and history_eye.
         */
        @SerializedName("curr_eye")
        private int wrinkleCurrEye;

        @SerializedName("history_eye")
        private int wrinkleHistoryEye;

        @SerializedName("curr_result_id")
        private String wrinkleCurrResultId;

        @SerializedName("history_result_id")
        private String wrinkleHistoryResultId;

        @SerializedName("detail")
        private String wrinkleDetail;

        /**
         * Plain accessors; the constructor fills all nine Wrinkle fields through these setters.
         */
        public int getWrinkleCurrScore() {
            return wrinkleCurrScore;
        }

        public void setWrinkleCurrScore(int wrinkleCurrScore) {
            this.wrinkleCurrScore = wrinkleCurrScore;
        }

        public int getWrinkleHistoryScore() {
            return wrinkleHistoryScore;
        }

        public void setWrinkleHistoryScore(int wrinkleHistoryScore) {
            this.wrinkleHistoryScore = wrinkleHistoryScore;
        }

        public int getWrinkleCurrHead() {
            return wrinkleCurrHead;
        }

        public void setWrinkleCurrHead(int wrinkleCurrHead) {
            this.wrinkleCurrHead = wrinkleCurrHead;
        }

        public int getWrinkleHistoryHead() {
            return wrinkleHistoryHead;
        }

        public void setWrinkleHistoryHead(int wrinkleHistoryHead) {
            this.wrinkleHistoryHead = wrinkleHistoryHead;
        }

        public int getWrinkleCurrEye() {
            return wrinkleCurrEye;
        }

        public void setWrinkleCurrEye(int wrinkleCurrEye) {
            this.wrinkleCurrEye = wrinkleCurrEye;
        }

        public int getWrinkleHistoryEye() {
            return wrinkleHistoryEye;
        }

        public void setWrinkleHistoryEye(int wrinkleHistoryEye) {
            this.wrinkleHistoryEye = wrinkleHistoryEye;
        }

        public String getWrinkleCurrResultId() {
            return wrinkleCurrResultId;
        }

        public void setWrinkleCurrResultId(String wrinkleCurrResultId) {
            this.wrinkleCurrResultId = wrinkleCurrResultId;
        }

        public String getWrinkleHistoryResultId() {
            return wrinkleHistoryResultId;
        }

        public void setWrinkleHistoryResultId(String wrinkleHistoryResultId) {
            this.wrinkleHistoryResultId = wrinkleHistoryResultId;
        }

        public String getWrinkleDetail() {
            return wrinkleDetail;
        }

        public void setWrinkleDetail(String wrinkleDetail) {
            this.wrinkleDetail = wrinkleDetail;
        }
    }

    /**
     * 斑点Bean类
     *
     */
    public class Spot {
        /**
         * Spot uses history_score as its history score key, the same spelling as Wrinkle,
         * Nasolabial and Red.
         */
        @SerializedName("curr_score")
        private int spotCurrScore;

        @SerializedName("history_score")
        private int spotHistoryScore;

        /**
         * When the enclosing constructor fills it, the depth holds the inverted index. Recovering
         * the raw index takes 100 minus this value, so a depth of 70 maps back to an index of 30.
         */
        @SerializedName("curr_depth")
        private float spotCurrDepth;

        @SerializedName("history_depth")
        private float spotHistoryDepth;

        /**
         * The spot rates are stored as read, with no inversion, so a higher rate still means a
         * higher raw rate.
         */
        @SerializedName("curr_rate")
        private float spotCurrRate;

        @SerializedName("history_rate")
        private float spotHistoryRate;

        @SerializedName("curr_result_id")
        private String spotCurrResultId;

        @SerializedName("history_result_id")
        private String spotHistoryResultId;

        /**
         * Holds the spot comment from the detail comment map.
         */
        @SerializedName("detail")
        private String spotDetail;

        /**
         * Plain accessors; getSpotCurrDepth and getSpotHistoryDepth return the inverted values,
         * not the raw index.
         */
        public int getSpotCurrScore() {
            return spotCurrScore;
        }

        public void setSpotCurrScore(int spotCurrScore) {
            this.spotCurrScore = spotCurrScore;
        }

        public int getSpotHistoryScore() {
            return spotHistoryScore;
        }

        public void setSpotHistoryScore(int spotHistoryScore) {
            this.spotHistoryScore = spotHistoryScore;
        }

        public float getSpotCurrDepth() {
            return spotCurrDepth;
        }

        public void setSpotCurrDepth(float spotCurrDepth) {
            this.spotCurrDepth = spotCurrDepth;
        }

        public float getSpotHistoryDepth() {
            return spotHistoryDepth;
        }

        public void setSpotHistoryDepth(float spotHistoryDepth) {
            this.spotHistoryDepth = spotHistoryDepth;
        }

        public float getSpotCurrRate() {
            return spotCurrRate;
        }

        public void setSpotCurrRate(float spotCurrRate) {
            this.spotCurrRate = spotCurrRate;
        }

        public float getSpotHistoryRate() {
            return spotHistoryRate;
        }

        public void setSpotHistoryRate(float spotHistoryRate) {
            this.spotHistoryRate = spotHistoryRate;
        }

        public String getSpotCurrResultId() {
            return spotCurrResultId;
        }

        public void setSpotCurrResultId(String spotCurrResultId) {
            this.spotCurrResultId = spotCurrResultId;
        }

        public String getSpotHistoryResultId() {
            return spotHistoryResultId;
        }

        public void setSpotHistoryResultId(String spotHistoryResultId) {
            this.spotHistoryResultId = spotHistoryResultId;
        }

        public String getSpotDetail() {
            return spotDetail;
        }

        public void setSpotDetail(String spotDetail) {
            this.spotDetail = spotDetail;
        }
    }

    /**
     * 黑眼圈Bean类
     *
     */
    public class Panda {
        /**
         * Panda spells its history score key as histoty_score, while its depth, rate and result id
         * keys use history_.
         */
        @SerializedName("curr_score")
        private int pandaCurrScore;

        @SerializedName("histoty_score")
        private int pandaHistoryScore;

        /**
         * Panda depth is the raw exam value, while Spot depth is inverted. The two depth fields
         * therefore do not run in the same direction, even though both use the curr_depth and
         * history_depth keys.
         */
        @SerializedName("curr_depth")
        private float pandaCurrDepth;

        @SerializedName("history_depth")
        private float pandaHistoryDepth;

        /**
         * The area rates come from getPandaAreaRate of each exam and are stored unchanged.
         */
        @SerializedName("curr_rate")
        private float pandaCurrRate;

        @SerializedName("history_rate")
        private float pandaHistoryRate;

        @SerializedName("curr_result_id")
        private String pandaCurrResultId;

        @SerializedName("history_result_id")
        private String pandaHistoryResultId;

        @SerializedName("detail")
        private String pandaDetail;

        /**
         * Plain accessors; the history score getter and setter appear before the current ones,
         * which has no effect.
         */
        public int getPandaHistoryScore() {
            return pandaHistoryScore;
        }

        public void setPandaHistoryScore(int pandaHistoryScore) {
            this.pandaHistoryScore = pandaHistoryScore;
        }

        public int getPandaCurrScore() {
            return pandaCurrScore;
        }

        public void setPandaCurrScore(int pandaCurrScore) {
            this.pandaCurrScore = pandaCurrScore;
        }

        public float getPandaCurrDepth() {
            return pandaCurrDepth;
        }

        public void setPandaCurrDepth(float pandaCurrDepth) {
            this.pandaCurrDepth = pandaCurrDepth;
        }

        public float getPandaHistoryDepth() {
            return pandaHistoryDepth;
        }

        public void setPandaHistoryDepth(float pandaHistoryDepth) {
            this.pandaHistoryDepth = pandaHistoryDepth;
        }

        public float getPandaCurrRate() {
            return pandaCurrRate;
        }

        public void setPandaCurrRate(float pandaCurrRate) {
            this.pandaCurrRate = pandaCurrRate;
        }

        public float getPandaHistoryRate() {
            return pandaHistoryRate;
        }

        public void setPandaHistoryRate(float pandaHistoryRate) {
            this.pandaHistoryRate = pandaHistoryRate;
        }

        public String getPandaCurrResultId() {
            return pandaCurrResultId;
        }

        public void setPandaCurrResultId(String pandaCurrResultId) {
            this.pandaCurrResultId = pandaCurrResultId;
        }

        public String getPandaHistoryResultId() {
            return pandaHistoryResultId;
        }

        public void setPandaHistoryResultId(String pandaHistoryResultId) {
            this.pandaHistoryResultId = pandaHistoryResultId;
        }

        public String getPandaDetail() {
            return pandaDetail;
        }

        public void setPandaDetail(String pandaDetail) {
            this.pandaDetail = pandaDetail;
        }

    }

    /**
     * 法令纹Bean类
     *
     */
    public class Nasolabial {

        @SerializedName("curr_score")
        private int nasoCurrScore;

        @SerializedName("history_score")
        private int nasoHistoryScore;

        /**
         * The left and right pairs hold per-side scores alongside the overall score pair above.
         */
        @SerializedName("curr_left_score")
        private int nasoCurrLeftScore;

        @SerializedName("history_left_score")
        private int nasoHistoryLeftScore;

        /**
         * Set through setNasonCurrRightScore by the enclosing constructor, from
         * getNasolabialFoldScoreRight of the current exam.
         */
        @SerializedName("curr_right_score")
        private int nasonCurrRightScore;

        @SerializedName("history_right_score")
        private int nasoHistoryRightScore;

        @SerializedName("curr_result_id")
        private  String nasoCurrResultId;

        @SerializedName("history_result_id")
        private String nasoHistoryResultId;

        /**
         * Holds the nasolabial comment read from the detail comment map.
         */
        @SerializedName("detail")
        private String nasoDtail;

        /**
         * Plain accessors; their interleaved order, such as getNasoCurrResultId sitting among the
         * score accessors, has no effect.
         */
        public int getNasoCurrScore() {
            return nasoCurrScore;
        }

        public void setNasoCurrScore(int nasoCurrScore) {
            this.nasoCurrScore = nasoCurrScore;
        }

        public int getNasoHistoryScore() {
            return nasoHistoryScore;
        }

        public void setNasoHistoryScore(int nasoHistoryScore) {
            this.nasoHistoryScore = nasoHistoryScore;
        }

        public int getNasoCurrLeftScore() {
            return nasoCurrLeftScore;
        }

        public void setNasoCurrLeftScore(int nasoCurrLeftScore) {
            this.nasoCurrLeftScore = nasoCurrLeftScore;
        }

        public int getNasoHistoryLeftScore() {
            return nasoHistoryLeftScore;
        }

        public void setNasoHistoryLeftScore(int nasoHistoryLeftScore) {
            this.nasoHistoryLeftScore = nasoHistoryLeftScore;
        }

        public int getNasonCurrRightScore() {
            return nasonCurrRightScore;
        }

        public void setNasonCurrRightScore(int nasonCurrRightScore) {
            this.nasonCurrRightScore = nasonCurrRightScore;
        }

        public String getNasoCurrResultId() {
            return nasoCurrResultId;
        }

        public int getNasoHistoryRightScore() {
            return nasoHistoryRightScore;
        }

        public void setNasoHistoryRightScore(int nasoHistoryRightScore) {
            this.nasoHistoryRightScore = nasoHistoryRightScore;
        }

        public void setNasoCurrResultId(String nasoCurrResultId) {
            this.nasoCurrResultId = nasoCurrResultId;
        }

        public void setNasoHistoryResultId(String nasoHistoryResultId) {
            this.nasoHistoryResultId = nasoHistoryResultId;
        }

        public String getNasoHistoryResultId() {
            return nasoHistoryResultId;
        }

        public String getNasoDtail() {
            return nasoDtail;
        }

        public void setNasoDtail(String nasoDtail) {
            this.nasoDtail = nasoDtail;
        }
    }

    /**
     * 泛红状态Bean类
     *
     */
    public class Red {
        /**
         * Red has the fewest fields: a score pair, a result id pair and a comment. Its history
         * score key is spelled history_score.
         */
        @SerializedName("curr_score")
        private int redCurrScore;

        @SerializedName("history_score")
        private int redHistoryScore;

        @SerializedName("curr_result_id")
        private String redCurrResultId;

        @SerializedName("history_result_id")
        private String redHistoryResultId;

        @SerializedName("detail")
        private String redDetail;

        /**
         * Plain accessors; the constructor fills all five Red fields through these setters.
         */
        public int getRedCurrScore() {
            return redCurrScore;
        }

        public void setRedCurrScore(int redCurrScore) {
            this.redCurrScore = redCurrScore;
        }

        public int getRedHistoryScore() {
            return redHistoryScore;
        }

        public void setRedHistoryScore(int redHistoryScore) {
            this.redHistoryScore = redHistoryScore;
        }

        public String getRedCurrResultId() {
            return redCurrResultId;
        }

        public void setRedCurrResultId(String redCurrResultId) {
            this.redCurrResultId = redCurrResultId;
        }

        public String getRedHistoryResultId() {
            return redHistoryResultId;
        }

        public void setRedHistoryResultId(String redHistoryResultId) {
            this.redHistoryResultId = redHistoryResultId;
        }

        public String getRedDetail() {
            return redDetail;
        }

        public void setRedDetail(String redDetail) {
            this.redDetail = redDetail;
        }
    }

    /**
     * 痤疮Bean类
     *
     */
    public static class Acne {
        /**
         * NUMBER is the starting value of the four count fields. An Acne made with new
         * SkinStatusBean.Acne() reports -1 for them rather than 0 until a setter runs. Because
         * Acne is static, it needs no enclosing SkinStatusBean instance.
         */
        public static final int NUMBER = -1;

        @SerializedName("curr_score")
        private int currScore;

        /**
         * Acne spells its history score key as histoty_score, like Pores, Blackhead, Panda and
         * EyeBags.
         */
        @SerializedName("histoty_score")
        private int historyScore;

        /**
         * The count pair starts at -1 and is overwritten by the enclosing constructor with each
         * exam's acne count.
         */
        @SerializedName("curr_num")
        private int currNum = NUMBER;

        @SerializedName("history_num")
        private int historyNum = NUMBER;

        /**
         * The print rates are floats under curr_print_rate and history_print_rate and start at
         * 0.0.
         */
        @SerializedName("curr_print_rate")
        private float currPrintRate;

        @SerializedName("history_print_rate")
        private float historyPrintRate;
        /**
         * The print counts start at -1, like the plain counts, and are written under
         * curr_print_num and history_print_num.
         */
        @SerializedName("curr_print_num")
        private int currPrintNum = NUMBER;

        @SerializedName("history_print_num")
        private int historyPrintNum = NUMBER;

        @SerializedName("curr_result_id")
        private String currResultId;

        @SerializedName("history_result_id")
        private String historyResultId;

        @SerializedName("detail")
        private String detail;

        /**
         * The rate pair uses curr_rate and history_rate and is kept apart from the print rates
         * above.
         */
        @SerializedName("curr_rate")
        private float currRate;

        @SerializedName("history_rate")
        private float historyRate;

        /**
         * Plain accessors with no validation; a count reads -1 until it is set.
         */
        public int getCurrScore() {
            return currScore;
        }

        public void setCurrScore(int currScore) {
            this.currScore = currScore;
        }

        public int getHistoryScore() {
            return historyScore;
        }

        public void setHistoryScore(int historyScore) {
            this.historyScore = historyScore;
        }

        public int getCurrNum() {
            return currNum;
        }

        public void setCurrNum(int currNum) {
            this.currNum = currNum;
        }

        public int getHistoryNum() {
            return historyNum;
        }

        public void setHistoryNum(int historyNum) {
            this.historyNum = historyNum;
        }

        public int getCurrPrintNum() {
            return currPrintNum;
        }

        public void setCurrPrintNum(int currPrintNum) {
            this.currPrintNum = currPrintNum;
        }

        public int getHistoryPrintNum() {
            return historyPrintNum;
        }

        public void setHistoryPrintNum(int historyPrintNum) {
            this.historyPrintNum = historyPrintNum;
        }

        public float getCurrPrintRate() {
            return currPrintRate;
        }

        public void setCurrPrintRate(float currPrintRate) {
            this.currPrintRate = currPrintRate;
        }

        public float getHistoryPrintRate() {
            return historyPrintRate;
        }

        public void setHistoryPrintRate(float historyPrintRate) {
            this.historyPrintRate = historyPrintRate;
        }

        public String getCurrResultId() {
            return currResultId;
        }

        public void setCurrResultId(String currResultId) {
            this.currResultId = currResultId;
        }

        public String getHistoryResultId() {
            return historyResultId;
        }

        public void setHistoryResultId(String historyResultId) {
            this.historyResultId = historyResultId;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public float getCurrRate() {
            return currRate;
        }

        public void setCurrRate(float currRate) {
            this.currRate = currRate;
        }

        public float getHistoryRate() {
            return historyRate;
        }

        public void setHistoryRate(float historyRate) {
            this.historyRate = historyRate;
        }
    }

}
