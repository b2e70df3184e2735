/*
 * Builds the JSON of a sub-user's recent results as nested beans for Gson. The outer object has
 * one "analysis" object, and that object holds one array per item under the keys black_head,
 * pores, spot, red, wrinkle, nasolabial_fold and panda_eye. Each entry carries only what its item
 * has. All entries have score and rate; blackhead, pores and wrinkle add fm; wrinkle adds eye and
 * forehead scores; red adds a list of area ratios. The classes expose setters and no getters.
 */
package com.huawei.ai.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The recent results of a sub-user, item by item, as JSON (SkinDetectionDataHandler.getHistoryJson).
 */
public class HistoryJsonInfo {
    /**
     * Stays null until setAnalysis is called; no field here starts with a default list.
     */
    private AnalysisBean analysis;

    public void setAnalysis(AnalysisBean analysis) {
        this.analysis = analysis;
    }

    /**
     * One list of past values per item.
     */
    public static class AnalysisBean {
        @SerializedName("black_head")
        private List<BlackHeadBean> blackHead;
        /**
         * With Gson's default settings, a list left null is left out of the JSON rather than
         * written as an empty array.
         */
        private List<PoresBean> pores;
        private List<SpotBean> spot;
        private List<RedBean> red;
        private List<WrinkleBean> wrinkle;
        @SerializedName("nasolabial_fold")
        private List<NasolabialFoldBean> nasolabialFold;
        @SerializedName("panda_eye")
        private List<PandaEyeBean> pandaEye;

        /**
         * Stores the caller's list as given, so later changes to that list appear in any JSON
         * written afterwards.
         */
        public void setBlackHead(List<BlackHeadBean> blackHead) {
            this.blackHead = blackHead;
        }

        public void setPores(List<PoresBean> pores) {
            this.pores = pores;
        }

        public void setSpot(List<SpotBean> spot) {
            this.spot = spot;
        }

        public void setRed(List<RedBean> red) {
            this.red = red;
        }

        public void setWrinkle(List<WrinkleBean> wrinkle) {
            this.wrinkle = wrinkle;
        }

        public void setNasolabialFold(List<NasolabialFoldBean> nasolabialFold) {
            this.nasolabialFold = nasolabialFold;
        }

        public void setPandaEye(List<PandaEyeBean> pandaEye) {
            this.pandaEye = pandaEye;
        }

        /**
         * Score, rate and the clarity it was measured at.
         */
        public static class BlackHeadBean {
            /**
             * Primitive fields that are never set are written as 0, so each entry always carries
             * score, fm and rate, even when only some setters were called.
             */
            private int score;
            private float fm;
            private float rate;

            public void setScore(int score) {
                this.score = score;
            }

            public void setFm(float fm) {
                this.fm = fm;
            }

            public void setRate(float rate) {
                this.rate = rate;
            }
        }

        /**
         * Score, rate and the clarity it was measured at.
         */
        public static class PoresBean {
            private int score;
            private float fm;
            private float rate;

            public void setScore(int score) {
                this.score = score;
            }

            public void setFm(float fm) {
                this.fm = fm;
            }

            public void setRate(float rate) {
                this.rate = rate;
            }
        }

        /**
         * Score and rate.
         */
        public static class SpotBean {
            private int score;
            private float rate;

            public void setScore(int score) {
                this.score = score;
            }

            public void setRate(float rate) {
                this.rate = rate;
            }
        }

        /**
         * Score, eye and forehead scores, rate and clarity.
         */
        public static class WrinkleBean {
            private int score;
            /**
             * Only this entry type writes the eye and forehead values, each under its own key next
             * to score.
             */
            @SerializedName("score_eye")
            private int scoreEye;
            @SerializedName("score_forehead")
            private int scoreForehead;
            private float fm;
            private float rate;

            public void setScore(int score) {
                this.score = score;
            }

            public void setScoreEye(int scoreEye) {
                this.scoreEye = scoreEye;
            }

            public void setScoreForehead(int scoreForehead) {
                this.scoreForehead = scoreForehead;
            }

            public void setFm(float fm) {
                this.fm = fm;
            }

            public void setRate(float rate) {
                this.rate = rate;
            }
        }

        /**
         * Score, rate and the red share of each face region.
         */
        public static class RedBean {
            private int score;
            private float rate;
            /**
             * Written as a JSON array of numbers in list order. A null list is handled like a null
             * item list.
             */
            @SerializedName("sign_area_ratio")
            private List<Float> signAreaRatio;

            public void setScore(int score) {
                this.score = score;
            }

            public void setRate(float rate) {
                this.rate = rate;
            }

            public void setSignAreaRatio(List<Float> signAreaRatio) {
                this.signAreaRatio = signAreaRatio;
            }
        }

        /**
         * Score and rate.
         */
        public static class NasolabialFoldBean {
            /**
             * Same fields and keys as SpotBean and PandaEyeBean; the three types differ only in
             * name.
             */
            private int score;
            private float rate;

            public void setScore(int score) {
                this.score = score;
            }

            public void setRate(float rate) {
                this.rate = rate;
            }
        }

        /**
         * Score and rate.
         */
        public static class PandaEyeBean {
            private int score;
            private float rate;

            public void setScore(int score) {
                this.score = score;
            }

            public void setRate(float rate) {
                this.rate = rate;
            }
        }
    }
}
