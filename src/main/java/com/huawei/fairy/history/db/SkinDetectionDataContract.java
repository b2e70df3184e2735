/*
 * Holds the database table and column names for the skin detection history store as string
 * constants; there are no methods and no state. Constants at the top level name the tables plus a
 * few columns that belong to no group, while each nested class lists the columns of one record
 * kind: the user, sub users, the composite report, skin colour, one class per skin measure, and
 * picture data. Every nested class implements BaseColumns, so each also exposes _ID ("_id") and
 * _COUNT ("_count"). The outer class does not implement it. Only the string literals carry
 * meaning, and several literals repeat across groups.
 */
package com.huawei.fairy.history.db;

import android.provider.BaseColumns;

/**
 * Being final, the class cannot be extended. Callers reach its constants through the class name or
 * a nested class name, such as SkinDetectionDataContract.SpotInfo.SPOT_SCORE.
 */
public final class SkinDetectionDataContract {

    /**
     * 报告缓存表
     */
    public static final String RESULT_CACHE_TABLE_NAME = "result_cache_table";

    /**
     * The literal, not the Java constant name, is the table's identifier. Renaming the constant is
     * harmless, but editing the string points every caller at a different table.
     */
    public static final String DELETED_TABLE_NAME = "deleted_table";

    /**
     * The stored name is "average_table", without the user part the constant name suggests.
     * Searches for the table by its literal must use that exact string.
     */
    public static final String USER_AVERAGE_TABLE_NAME = "average_table";
    /**
     * 用户信息表
     */
    public static final String USER_INFO_TABLE_NAME = "user_info_table";
    /**
     * SubUser信息表
     */
    public static final String SUB_USER_INFO_TABLE_NAME = "sub_user_info_table";

    /**
     * 历史结果表
     */
    public static final String RESULT_HISTORY_TABLE_NAME = "result_history_table";

    /**
     * Package-private, unlike every other constant here, so only classes in
     * com.huawei.fairy.history.db can refer to this index name.
     */
    static final String USER_INFO_INDEX = "user_info_index";

    /**
     * The same literal "timestamp" appears in UserInfo.TIMESTAMP and CompositeInfo.TIMESTAMP. All
     * three therefore name a column called timestamp, and changing one string alone would make
     * them stop matching.
     */
    public static final String TIMESTAMP = "timestamp";

    public static final String PLAN_TYPE = "plan_type";

    /**
     * The literal is "sub_id", which differs from SubUserItemName.USER_SUBID ("user_subid"). The
     * two constants are not interchangeable column names.
     */
    public static final String SUB_USER_ID = "sub_id";

    public static final String PLAN_JOIN_IN = "join_in";
    /**
     * 计划小时、分钟、日期
     */
    public static final String PLAN_TIME = "plan_time";

    /**
     * A column separate from PLAN_TIME, so a plan row stores the day apart from the time value.
     */
    public static final String PLAN_DAY = "plan_day";

    public static final String TIMER_MINUTE = "timer_minute";

    /**
     * 该测试结果是否已被上传
     */
    public static final String IS_UPLOAD = "is_upload";

    /**
     * IMG1_INFO and IMG2_INFO are two parallel columns. Neither shares a literal with any PicInfo
     * column.
     */
    public static final String IMG1_INFO = "img1_info";

    public static final String IMG2_INFO = "img2_info";
    /**
     * 用户计划表
     */
    public static final String USER_PLAN_TABLE_NAME = "user_plan_table";
    /**
     * 用户计划打点表
     */
    public static final String USER_PLAN_CHECK_IN_TABLE_NAME = "sleep_plan_check_in_table";

    /**
     * 用户表字段明细
     */
    public static class UserInfo implements BaseColumns {
        /**
         * This field has the same literal as the outer TIMESTAMP. Inside UserInfo an unqualified
         * TIMESTAMP resolves to this field, but both give the string "timestamp".
         */
        public static final String TIMESTAMP = "timestamp";

        /**
         * "user_id" is also the literal of SubUserItemName.USER_ID and
         * CompositeInfo.COMPOSITE_USER_ID, so all three groups name their user column identically.
         */
        public static final String USER_ID = "user_id";

        public static final String USER_NICK_NAME = "user_nick_name";

        public static final String HEAD_IMG = "head_img";
        /**
         * 经纬度 纬度 经度
         */
        public static final String LOCATION = "location";

        /**
         * "bucketname" and, below, "locationnum" are written without underscores. They equal
         * SubUserItemName.BUCKETNAME and SubUserItemName.LOCATIONNUM, even though the Java names
         * differ.
         */
        public static final String BUCKET_NAME = "bucketname";

        public static final String LOCATION_NUM = "locationnum";

        public static final String GENDER = "gender";

        public static final String BIRTHDAY = "birthday";

        public static final String ACCOUNT_TYPE = "account_type";

        public static final String IS_NEW_CREATE = "is_new_create";

        public static final String IS_MODIFY = "is_modify";
        /**
         * 开启接受推送消息状态
         */
        public static final String ACCEPT_PUSH_MESSAGE = "accept_push_message";

        /**
         * SKIN_TYPE, SKIN_SENSITIVITY and SKIN_COLOR share their literals with the SubUserItemName
         * constants of the same names.
         */
        public static final String SKIN_TYPE = "skin_type";

        public static final String SKIN_SENSITIVITY = "skin_sensitivity";

        public static final String SKIN_COLOR = "skin_color";

        /**
         * LATEST_SCORE and SCORE are distinct columns. SubUserItemName has "latest_score" but no
         * plain "score" column.
         */
        public static final String LATEST_SCORE = "latest_score";

        public static final String SCORE = "score";

        public static final String IMG_ID = "img_id";
    }

    /**
     * SubUser表字段明细
     */
    public static class SubUserItemName implements BaseColumns {

        /**
         * Sub user rows carry their own copy of the profile columns, using literals equal to
         * UserInfo's: head_img, gender, user_nick_name, location, birthday, skin fields. They also
         * hold per-measure score columns.
         */
        public static final String HEAD_IMG = "head_img";

        public static final String GENDER = "gender";

        public static final String USER_SUBID = "user_subid";

        public static final String SKIN_COLOR = "skin_color";

        public static final String USER_NICK_NAME = "user_nick_name";

        public static final String BUCKETNAME = "bucketname";

        public static final String LATEST_SCORE = "latest_score";

        /**
         * A sub user row holds REGISTER_STAMP and LASTUPDATE_STAMP rather than a plain "timestamp"
         * column.
         */
        public static final String REGISTER_STAMP = "register_stamp";

        public static final String USER_ID = "user_id";

        public static final String LOCATION = "location";

        public static final String TOP_SCORE = "top_score";

        /**
         * The per-measure score literals here equal the score columns of the detail classes.
         * Examples are SpotInfo.SPOT_SCORE, RedInfo.RED_SCORE, BrownInfo.BROWN_SCORE and
         * WrinkleInfo.WRINKLE_SCORE, all sharing one string each.
         */
        public static final String SPOT_SCORE = "spot_score";

        public static final String SKIN_TYPE = "skin_type";

        public static final String BROWN_SCORE = "brown_score";

        /**
         * "black_head_score" matches BlackheadInfo.BLACKHEAD_SCORE, whose Java name has no
         * underscore inside BLACKHEAD.
         */
        public static final String BLACK_HEAD_SCORE = "black_head_score";

        public static final String WRINKLE_SCORE = "wrinkle_score";

        /**
         * The literal "pores_score" equals PoreInfo.PORES_SCORE, although this Java name is
         * singular and that one plural.
         */
        public static final String PORE_SCORE = "pores_score";

        public static final String RED_SCORE = "red_score";

        public static final String BIRTHDAY = "birthday";

        public static final String LASTUPDATE_STAMP = "lastupdate_stamp";

        /**
         * Same literal as CompositeInfo.COMPOSITE_SCORE.
         */
        public static final String COMPOSITE_SCORE = "composite_score";

        public static final String SKIN_SENSITIVITY = "skin_sensitivity";

        public static final String LOCATIONNUM = "locationnum";

        public static final String SKIN_EXAM_SUM = "skin_exam_sum";
    }

    /**
     * 用户综合检测报表
     *
     */
    public static class CompositeInfo implements BaseColumns {

        /**
         * The literal is plain "user_id", with no composite prefix, so it matches
         * UserInfo.USER_ID.
         */
        public static final String COMPOSITE_USER_ID = "user_id";

        public static final String TIMESTAMP = "timestamp";

        public static final String COMPOSITE_SCORE = "composite_score";

        /**
         * The stored name is "skin_ranking", not a composite-prefixed name.
         */
        public static final String COMPOSITE_RANKING = "skin_ranking";

        public static final String SKIN_AGE = "skin_age";
    }

    /**
     * 肤色信息
     *
     */
    public static class ColorInfo implements BaseColumns {
        /**
         * Colour rows have no score, level-based ranking or image id columns, unlike the measure
         * classes below. PARA_HUE is a column apart from COLOR_HUE.
         */
        public static final String COLOR_HUE = "color_hue";

        public static final String COLOR_SKINB = "color_skinb";

        public static final String COLOR_TYPE = "color_type";

        public static final String COLOR_ITA = "color_ita";

        public static final String COLOR_LEVEL = "color_level";

        public static final String PARA_HUE = "para_hue";
    }

    /**
     * 色斑检测信息
     *
     */
    public static class SpotInfo implements BaseColumns {
        /**
         * Most measure classes share one column pattern: rate, level, score, ranking, background
         * and result image ids, ROI position, and a _SHOW score kept apart from the plain score.
         * Each class adds or omits a few columns.
         */
        public static final String SPOT_RATE = "spot_rate";

        public static final String SPOT_LEVEL = "spot_level";

        public static final String SPOT_SCORE = "spot_score";

        public static final String SPOT_RANKING = "spot_ranking";

        /**
         * Only SpotInfo, RedInfo and BrownInfo define a SIGN_IDX column.
         */
        public static final String SPOT_SIGN_IDX = "spot_sign_idx";

        public static final String SPOT_IMG_BG_ID = "spot_img_result_id";

        public static final String SPOT_IMG_RESULT_ID = "spot_img_bg_id";

        public static final String SPOT_ROI_POS = "spot_roi_pos";

        public static final String SPOT_SCORE_SHOW = "spot_score_show";
    }

    /**
     * 红血丝检测信息
     *
     */
    public static class RedInfo implements BaseColumns {
        public static final String RED_RATE = "red_rate";

        public static final String RED_LEVEL = "red_level";

        public static final String RED_SCORE = "red_score";

        public static final String RED_RANKING = "red_ranking";

        public static final String RED_SIGN_IDX = "red_sign_idx";

        public static final String RED_IMG_BG_ID = "red_img_result_id";

        public static final String RED_IMG_RESULT_ID = "red_img_bg_id";

        public static final String RED_ROI_POS = "red_roi_pos";

        public static final String RED_SCORE_SHOW = "red_score_show";

        /**
         * Only RedInfo stores a sign area ratio.
         */
        public static final String RED_SIGN_AREA_RATIO = "red_sign_area_ratio";

    }

    /**
     * BrownInfo follows the measure pattern but defines no _SHOW score column.
     */
    public static class BrownInfo implements BaseColumns {
        public static final String BROWN_RATE = "brown_rate";

        public static final String BROWN_LEVEL = "brown_level";

        public static final String BROWN_SCORE = "brown_score";

        public static final String BROWN_RANKING = "brown_ranking";

        public static final String BROWN_SIGN_IDX = "brown_sign_idx";

        public static final String BROWN_IMG_BG_ID = "brown_img_bg_id";

        public static final String BROWN_IMG_RESULT_ID = "brown_img_result_id";

        public static final String BROWN_ROI_POS = "brown_roi_pos";

    }

    /**
     * 黑头检测信息
     *
     */
    public static class BlackheadInfo implements BaseColumns {
        /**
         * Every blackhead literal is spelled "black_head_..." while the Java names use BLACKHEAD.
         * Matching against stored names must use the literal.
         */
        public static final String BLACKHEAD_RATE = "black_head_rate";

        public static final String BLACKHEAD_LEVEL = "black_head_level";

        public static final String BLACKHEAD_SCORE = "black_head_score";

        public static final String BLACKHEAD_RANKING = "black_head_ranking";

        public static final String BLACKHEAD_IMG_BG_ID = "black_head_img_bg_id";

        public static final String BLACKHEAD_IMG_RESULT_ID = "black_head_img_result_id";

        public static final String BLACKHEAD_ROI_POS = "black_head_roi_pos";

        public static final String BLACKHEAD_SCORE_SHOW = "black_head_score_show";

        /**
         * BLACKHEAD_NUM and BLACKHEAD_CLARITY_FM have counterparts in PoreInfo, PORES_NUM and
         * PORES_CLARITY_FM. WrinkleInfo has WRINKLE_NUM and WRINKLE_CLARITY_FM.
         */
        public static final String BLACKHEAD_NUM = "black_head_num";

        public static final String BLACKHEAD_CLARITY_FM = "black_head_clarity_fm";
    }

    /**
     * 毛孔检测信息
     *
     */
    public static class PoreInfo implements BaseColumns {
        public static final String PORES_RATE = "pores_rate";

        public static final String PORES_LEVEL = "pores_level";

        public static final String PORES_SCORE = "pores_score";

        public static final String PORES_RANKING = "pores_ranking";

        public static final String PORES_IMG_BG_ID = "pores_img_bg_id";

        public static final String PORES_IMG_RESULT_ID = "pores_img_result_id";

        public static final String PORES_ROI_POS = "pores_roi_pos";

        public static final String PORES_SCORE_SHOW = "pores_score_show";

        public static final String PORES_NUM = "pores_num";

        public static final String PORES_CLARITY_FM = "pores_clarity_fm";
    }

    /**
     * Eye bags keep rate, level and score per side, which makes six columns. There is also one
     * combined EYE_BAGS_SCORE, a single ranking, the image ids and one _SHOW column, but no ROI
     * position.
     */
    public static class EyeBagsInfo implements BaseColumns {
        public static final String EYE_BAGS_RATE_LEFT = "eye_bags_rate_left";
        public static final String EYE_BAGS_RATE_RIGHT = "eye_bags_rate_right";

        public static final String EYE_BAGS_LEVEL_LEFT = "eye_bags_level_left";
        public static final String EYE_BAGS_LEVEL_RIGHT = "eye_bags_level_right";

        public static final String EYE_BAGS_SCORE_LEFT = "eye_bags_score_left";
        public static final String EYE_BAGS_SCORE_RIGHT = "eye_bags_score_right";

        public static final String EYE_BAGS_RANKING = "eye_bags_ranking";

        public static final String EYE_BAGS_SCORE = "eye_bags_score";

        public static final String EYE_BAGS_IMG_BG_ID = "eye_bags_img_bg_id";

        public static final String EYE_BAGS_IMG_RESULT_ID = "eye_bags_img_result_id";

        public static final String EYE_BAGS_SCORE_SHOW = "eye_bags_score_show";
    }

    /**
     * 熊猫眼信息表
     *
     */
    public static class PandaInfo implements BaseColumns {
        /**
         * Panda rows have a single rate but per-side level columns. They also have three type
         * columns, vessel, pigment and struct, each split left and right: eight side-specific
         * columns in total.
         */
        public static final String PANDA_RATE = "panda_rate";

        public static final String PANDA_LEVEL_LEFT = "panda_level_left";
        public static final String PANDA_LEVEL_RIGHT = "panda_level_right";

        public static final String PANDA_ROI_POS = "panda_roi_pos";

        public static final String PANDA_TYPE_VESSEL_LEFT = "panda_type_vessel_left";
        public static final String PANDA_TYPE_VESSEL_RIGHT = "panda_type_vessel_right";

        public static final String PANDA_TYPE_PIGMENT_LEFT = "panda_type_pigment_left";
        public static final String PANDA_TYPE_PIGMENT_RIGHT = "panda_type_pigment_right";

        public static final String PANDA_TYPE_STRUCT_LEFT = "panda_type_struct_left";
        public static final String PANDA_TYPE_STRUCT_RIGHT = "panda_type_struct_right";

        public static final String PANDA_RANKING = "panda_ranking";

        public static final String PANDA_SCORE = "panda_score";

        public static final String PANDA_IMG_BG_ID = "panda_img_bg_id";

        public static final String PANDA_IMG_RESULT_ID = "panda_img_result_id";

        public static final String PANDA_SCORE_SHOW = "panda_score_show";

        /**
         * PANDA_AREA_RATE and PANDA_DEPTH are found in no other class.
         */
        public static final String PANDA_AREA_RATE = "panda_area_rate";

        public static final String PANDA_DEPTH = "panda_depth";
    }

    /**
     * 痘痘信息表
     *
     */
    public static class AcneInfo implements BaseColumns {
        /**
         * Acne rows have no ROI position column. ACNE_PRINT_NUM and ACNE_PRINT_RATE sit alongside
         * ACNE_NUM and ACNE_RATE as separate columns.
         */
        public static final String ACNE_RATE = "acne_rate";

        public static final String ACNE_LEVEL = "acne_level";

        public static final String ACNE_SCORE = "acne_score";

        public static final String ACNE_RANKING = "acne_ranking";

        public static final String ACNE_IMG_BG_ID = "acne_img_bg_id";

        public static final String ACNE_IMG_RESULT_ID = "acne_img_result_id";

        public static final String ACNE_SCORE_SHOW = "acne_score_show";

        public static final String ACNE_NUM = "acne_num";

        public static final String ACNE_PRINT_NUM = "acne_print_num";

        public static final String ACNE_PRINT_RATE = "acne_print_rate";

    }

    /**
     * 鼻唇沟信息表
     *
     */
    public static class NasolabialFoldInfo implements BaseColumns {
        public static final String NASOLABIAL_FOLD_RATE = "nasolabial_fold__rate";

        public static final String NASOLABIAL_FOLD_LEVEL = "nasolabial_fold_level";

        public static final String NASOLABIAL_FOLD_ROI_POS = "nasolabial_fold__roi_pos";

        public static final String NASOLABIAL_FOLD_SCORE = "nasolabial_fold__score";

        /**
         * Each side score has its own _SHOW column further down, next to the overall
         * NASOLABIAL_FOLD_SCORE_SHOW. That gives three score columns and three shown-score
         * columns.
         */
        public static final String NASOLABIAL_FOLD_SCORE_LEFT = "nasolabial_fold__score_left";
        public static final String NASOLABIAL_FOLD_SCORE_RIGHT = "nasolabial_fold__score_right";

        public static final String NASOLABIAL_FOLD_RANKING = "nasolabial_fold__ranking";

        public static final String NASOLABIAL_FOLD_IMG_BG_ID = "nasolabial_fold__img_bg_id";

        public static final String NASOLABIAL_FOLD_IMG_RESULT_ID = "nasolabial_fold__img_result_id";

        public static final String NASOLABIAL_FOLD_SCORE_SHOW = "nasolabial_fold__score_show";
        public static final String NASOLABIAL_FOLD_SCORE_LEFT_SHOW = "nasolabial_fold__score_left_show";
        public static final String NASOLABIAL_FOLD_SCORE_RIGHT_SHOW = "nasolabial_fold__score_right_show";

        public static final String NASOLABIAL_FOLD_NUM = "nasolabial_fold_num";
    }

    /**
     * 皱纹信息表
     *
     */
    public static class WrinkleInfo implements BaseColumns {
        public static final String WRINKLE_RATE = "wrinkle_rate";

        public static final String WRINKLE_LEVEL = "wrinkle_level";

        public static final String WRINKLE_SCORE = "wrinkle_score";

        public static final String WRINKLE_RANKING = "wrinkle_ranking";

        public static final String WRINKLE_IMG_BG_ID = "wrinkle_img_bg_id";

        public static final String WRINKLE_IMG_RESULT_ID = "wrinkle_img_result_id";

        public static final String WRINKLE_SCORE_SHOW = "wrinkle_score_show";

        public static final String WRINKLE_NUM = "wrinkle_num";

        public static final String WRINKLE_ROI_POS = "wrinkle_roi_pos";

        /**
         * Eye and forehead wrinkle scores each have their own _SHOW column next to the overall
         * WRINKLE_SCORE_SHOW.
         */
        public static final String WRINKLE_SCORE_EYE = "wrinkle_score_eye";

        public static final String WRINKLE_SCORE_FOREHEAD = "wrinkle_score_forehead";

        public static final String WRINKLE_SCORE_EYE_SHOW = "wrinkle_score_eye_show";

        public static final String WRINKLE_SCORE_FOREHEAD_SHOW = "wrinkle_score_forehead_show";

        public static final String WRINKLE_CLARITY_FM = "wrinkle_clarity_fm";

        /**
         * WrinkleInfo is the only measure class with an error code column. Picture-level error
         * codes live in PicInfo instead.
         */
        public static final String WRINKLE_ERROR_CODE = "wrinkle_error_code";
    }

    /**
     * 图片相关信息表
     *
     */
    public static class PicInfo implements BaseColumns {
        /**
         * 角度
         */
        public static final String PITCH_VALUE = "pitch_value";
        /**
         * 补妆
         */
        public static final String MAKE_UPS = "make_ups";
        /**
         * 均光
         */
        public static final String UNIFORM_ILLU = "uniform_illu";
        /**
         * 本地图片标示
         */
        public static final String LOCAL_PIC_FLG = "local_pic_flg";
        /**
         * 皮肤清晰度值和错误码
         */
        public static final String PIC_FM_TORCH = "pic_fm_torch";

        /**
         * The flash counterpart of PIC_FM_TORCH. Clarity values and clarity error codes are each
         * stored once per lighting mode, torch and flash, giving four columns.
         */
        public static final String PIC_FM_FLASH = "pic_fm_flash";

        public static final String PIC_CLARITY_ERR_CODE_TORCH = "pic_clarity_err_code_torch";

        public static final String PIC_CLARITY_ERR_CODE_FLASH = "pic_clarity_err_code_flash";
    }
}
