/*
 * Shared constants of the history module, all public static finals. They cover JSON key names for
 * skin-test results and averages, database column names and flag values, time spans in
 * milliseconds, subproject and picture type codes, response codes, and the filename suffixes that
 * CommonUtil.getPicCacheKey joins to a timestamp. Several groups reuse the same numbers or
 * strings, so a value alone does not tell which group it came from. Callers must compare against
 * constants from the same group.
 */
package com.huawei.fairy.history.utils;

/**
 * history的常量
 *
 */
public class Constant {
    /**
     * json字段
     */
    public static final String JSON_FIELD_TIMESTAMP = "time_stamp";
    /**
     * Keys are exact strings and some differ from their constant names; e.g. JSON_FIELD_BLACKHEAD
     * holds "black_head", so search by value as well as by name.
     */
    public static final String JSON_FIELD_SCORE = "score";
    public static final String JSON_FIELD_RATE = "rate";
    public static final String JSON_FIELD_NUM = "num";
    public static final String JSON_FIELD_RED = "red";
    public static final String JSON_FIELD_BLACKHEAD = "black_head";
    public static final String JSON_FIELD_SPOT = "spot";
    public static final String JSON_FIELD_BROWN = "brown";
    /**
     * Struct, pigment, vessel and rate keys come in left/right pairs; the rate pair drops "type_"
     * from its strings although its constant names keep TYPE.
     */
    public static final String JSON_FIELD_TYPE_STRUCT_LEFT = "type_struct_left";
    public static final String JSON_FIELD_TYPE_STRUCT_RIGHT = "type_struct_right";
    public static final String JSON_FIELD_TYPE_PIGMENT_LEFT = "type_pigment_left";
    public static final String JSON_FIELD_TYPE_PIGMENT_RIGHT = "type_pigment_right";
    public static final String JSON_FIELD_TYPE_VESSEL_LEFT = "type_vessel_left";
    public static final String JSON_FIELD_TYPE_VESSEL_RIGHT = "type_vessel_right";
    public static final String JSON_FIELD_TYPE_RATE_LEFT = "rate_left";
    public static final String JSON_FIELD_TYPE_RATE_RIGHT = "rate_right";
    public static final String JSON_FIELD_TYPE_PRINT_NUM = "print_num";
    public static final String JSON_FIELD_TYPE_PRINT_RATE = "print_rate";

    public static final String JSON_FIELD_PORES = "pores";
    public static final String JSON_FIELD_WRINKLE = "wrinkle";
    public static final String JSON_FIELD_SPOT_SCORE = "spot_score";
    public static final String JSON_FIELD_PORES_SCORE = "pores_score";
    /**
     * The _REAL keys are separate fields next to their plain score keys, e.g. "pores_score" and
     * "pores_score_real".
     */
    public static final String JSON_FIELD_PORES_SCORE_REAL = "pores_score_real";
    public static final String JSON_FIELD_BLACKHEAD_SCORE = "black_head_score";
    public static final String JSON_FIELD_BLACKHEAD_SCORE_REAL = "black_head_score_real";
    public static final String JSON_FIELD_WRINKLE_SCORE_FOREHEAD = "wrinkle_score_forehead";
    public static final String JSON_FIELD_WRINKLE_SCORE_EYE = "wrinkle_score_eye";
    public static final String JSON_FIELD_WRINKLE_SCORE_REAL = "wrinkle_score_real";
    /**
     * The string is "nasolabial_score_real" without "fold", in line with
     * JSON_FIELD_NASOLABIAL_FOLD_SCORE below rather than with the constant names.
     */
    public static final String JSON_FIELD_NASOLABIAL_FOLD_SCORE_REAL = "nasolabial_score_real";
    public static final String JSON_FIELD_RED_SCORE = "red_score";
    public static final String JSON_FIELD_RED_SCORE_REAL = "red_score_real";
    public static final String JSON_FIELD_SPOT_SCORE_REAL = "spot_score_real";

    public static final String JSON_FIELD_BROWN_SCORE = "brown_score";
    public static final String JSON_FIELD_ROI_POS = "roi_pos";
    public static final String JSON_FIELD_AREA_RATE = "area_rate";
    public static final String JSON_FIELD_WRINKLE_SCORE = "wrinkle_score";
    public static final String JSON_FIELD_ACNE = "acne";
    public static final String JSON_FIELD_ACNE_SCORE = "acne_score";
    public static final String JSON_FIELD_PANDA_EYE = "panda_eye";
    /**
     * Panda eye keys shorten to "panda_score" and "panda_score_real", not "panda_eye_score".
     */
    public static final String JSON_FIELD_PANDA_SCORE = "panda_score";
    public static final String JSON_FIELD_PANDA_SCORE_REAL = "panda_score_real";
    public static final String JSON_FIELD_NASOLABIAL_FOLD = "nasolabial_fold";
    public static final String JSON_FIELD_NASOLABIAL_FOLD_SCORE = "nasolabial_score";
    public static final String JSON_FIELD_EYE_BAGS = "eye_bags";
    /**
     * The NET in the constant name does not appear in the key, which is plain "eye_bags_score".
     */
    public static final String JSON_FIELD_NET_EYE_BAGS_SCORE = "eye_bags_score";
    public static final String JSON_FIELD_COMP_RESULT = "comp_result";
    public static final String JSON_FIELD_SIGN_IDX = "sign_idx";
    public static final String JSON_FIELD_SIGN_AREA_RATIO = "sign_area_ratio";
    public static final String JSON_FIELD_DEPTH = "depth";
    /**
     * JSON_MAKE_UP holds "make_up" and JSON_FIELD_MAKE_UP holds "makeup"; these are two different
     * keys and cannot be swapped.
     */
    public static final String JSON_MAKE_UP = "make_up";
    public static final String JSON_FIELD_MAKE_UP = "makeup";
    public static final String JSON_FIELD_ANALYSIS = "analysis";
    public static final String JSON_FIELD_LEVEL = "level";
    public static final String JSON_FIELD_LEVEL_HUE = "level_hue";
    public static final String JSON_FIELD_LEVEL_COLOR = "level_color";
    public static final String JSON_FIELD_LEVEL_LEFT = "level_left";
    public static final String JSON_FIELD_LEVEL_RIGHT = "level_right";
    // 肤色肤质 json
    public static final String JSON_FIELD_SKIN_RANKING = "skin_ranking";
    public static final String JSON_FIELD_SKIN_TYPE = "skin_type";
    public static final String JSON_FIELD_SKIN_COLOR = "skin_color";
    public static final String JSON_FIELD_SKIN_AGE = "skin_age";
    public static final String JSON_FIELD_SKIN_SENSITIVITY = "skin_sensitivity";
    public static final String JSON_FIELD_COMPOSITE_SCORE = "composite_score";
    public static final String JSON_FIELD_SCORE_FOREHEAD = "score_forehead";
    public static final String JSON_FIELD_SCORE_LEFT = "score_left";
    public static final String JSON_FIELD_SCORE_RIGHT = "score_right";
    public static final String JSON_FIELD_SCORE_EYE = "score_eye";
    /**
     * Each score key has a matching _show key, e.g. "score_left" and "score_left_show", kept as
     * separate fields.
     */
    public static final String JSON_FIELD_SCORE_SHOW = "score_show";
    public static final String JSON_FIELD_SCORE_FOREHEAD_SHOW = "score_forehead_show";
    public static final String JSON_FIELD_SCORE_LEFT_SHOW = "score_left_show";
    public static final String JSON_FIELD_SCORE_RIGHT_SHOW = "score_right_show";
    public static final String JSON_FIELD_SCORE_EYE_SHOW = "score_eye_show";
    public static final String JSON_FIELD_PARA_HUE = "para_hue";
    public static final String JSON_FIELD_FM = "fm";
    public static final String JSON_FIELD_AGE = "age";
    /**
     * JSON_FIELD_COLOR_TYPE holds the key "image_type", not a color-named key.
     */
    public static final String JSON_FIELD_COLOR_TYPE = "image_type";
    public static final String JSON_FIELD_COLOR_ITA = "ita";
    public static final String JSON_FIELD_COLOR_SKINB = "skinb";
    // 各项平均分 json
    public static final String JSON_FIELD_SCORE_ACNE_AVG = "score_acne_avg";
    /**
     * Each average key has the form "score_" + item + "_avg", with blackhead spelled "black_head"
     * as in its other keys.
     */
    public static final String JSON_FIELD_SCORE_BLACKHEAD_AVG = "score_black_head_avg";
    public static final String JSON_FIELD_SCORE_BROWN_AVG = "score_brown_avg";
    public static final String JSON_FIELD_SCORE_COMPOSITE_AVG = "score_composite_avg";
    public static final String JSON_FIELD_SCORE_EYE_BAGS_AVG = "score_eye_bags_avg";
    public static final String JSON_FIELD_SCORE_NASOLABIAL_FOLD_AVG = "score_nasolabial_fold_avg";
    public static final String JSON_FIELD_SCORE_PANDA_EYE_AVG = "score_panda_eye_avg";
    public static final String JSON_FIELD_SCORE_PORES_AVG = "score_pores_avg";
    public static final String JSON_FIELD_SCORE_RED_AVG = "score_red_avg";
    public static final String JSON_FIELD_SCORE_SPOT_AVG = "score_spot_avg";
    public static final String JSON_FIELD_SCORE_WRINKLE_AVG = "score_wrinkle_avg";

    /**
     * 数据库字段
     */
    public static final String USER_OPEN_ID = "user_id";
    /**
     * USER_OPEN_ID, JSON_FIELD_USER_ID and DEFAULT_OPEN_ID all hold "user_id", and USER_SUBID and
     * JSON_FIELD_USER_SUB_ID both hold "user_subid", so one string serves as column name, JSON key
     * and default value.
     */
    public static final String USER_SUBID = "user_subid";
    public static final String SUB_USER_ID = "sub_id";
    public static final String USER_BIRTHDAY = "user_birthday";
    public static final String USER_HEAD_IMG = "user_head_img";
    public static final String USER_SEX = "user_sex";
    public static final String USER_DISPLAY_NAME = "display_name";
    public static final String USER_SKIN_DRY_OILY = "user_skin_dry_oily";
    public static final String USER_SKIN_SEN_TOL = "user_skin_sen_tol";
    public static final String AGREE_SYNCHRONIZE_TEST_RECORD = "agree_synchronize_test_record";
    public static final String AGREE_SYNCHRONIZE_BI_DATA = "agree_synchronize_bi_data";

    public static final String JSON_FIELD_USER_ID = "user_id";
    public static final String JSON_FIELD_USER_SUB_ID = "user_subid";
    //构造人的id
    public static final String DEFAULT_USER_SUBID = "0";
    /**
     * The default open ID is the string "user_id", the same text as the column name, while the
     * default sub and host IDs are the string "0".
     */
    public static final String DEFAULT_OPEN_ID = "user_id";
    public static final String DEFAULT_HOST_ID = "0";

    public static final String KEY_NEVER_REMIND = "key_never_remind";

    public static final String REQUEST_FROM_NETWORK_TIMESTAMPS = "request_from_network_timestamps";

    /**
     * All spans are in milliseconds and typed long; the month and year values are larger than the
     * int maximum of 2147483647, so they need the L suffix and long arithmetic.
     */
    public static final long ONE_SECOND_TIME_MILLIS = 1000L;
    public static final long ONE_MIN_TIME_MILLIS = 60000L;
    public static final long ONE_HOUR_TIME_MILLIS = 3600000L;
    public static final long ONE_DAY_TIME_MILLIS = 86400000L;
    /**
     * A month is fixed at 30 days (30 × 86400000 = 2592000000) and a year at 365 days (365 ×
     * 86400000 = 31536000000), so spans built from them drift from calendar months and leap years.
     */
    public static final long ONE_MONTH_TIME_MILLIS = 2592000000L;
    public static final long ONE_YEAR_TIME_MILLIS = 31536000000L;
    public static final int DEFAULT_SEX = 0;
    public static final int DEFAULT_SKIN_DRY_OILY = 0;
    public static final int DEFAULT_SKIN_SEN_TOL = 0;

    /**
     * 数据库表格参数
     */
    public static final int FLAG_UPLOAD = 1;
    /**
     * Each flag pair uses 1 for the set state and 0 for the unset one, so the three pairs share
     * values and only the column being read gives a 1 its meaning.
     */
    public static final int FLAG_NOT_UPLOAD = 0;
    public static final int FLAG_NEW_CREATE = 1;
    public static final int FLAG_OLD_CREATE = 0;
    public static final int FLAG_MODIFIED = 1;
    public static final int FLAG_NOT_MODIFIED = 0;

    //子项目类型
    public static final int SUBPROJECT_TYPE_NO_CHANGE = -1;
    /**
     * Subproject codes skip 7 and 11, so they are not contiguous and must not serve as dense array
     * indexes; SUBPROJECT_TYPE_NO_CHANGE (-1) lies outside the list.
     */
    public static final int SUBPROJECT_TYPE_PORES = 0;//毛孔
    public static final int SUBPROJECT_TYPE_BLACKHEAD = 1;//黑头
    public static final int SUBPROJECT_TYPE_RED = 2;//红区
    /**
     * Several of these codes differ from the picture type codes. Spot is 3 here but
     * TYPE_SPOT_RESULT_PIC is 5, and 3 there means brown. Acne is 10 against 14, and eye bags 12
     * against 15. A number therefore cannot be passed from one set to the other unchanged.
     */
    public static final int SUBPROJECT_TYPE_SPOT = 3;//斑点
    public static final int SUBPROJECT_TYPE_WRINKLE = 4;//皱纹
    public static final int SUBPROJECT_TYPE_COMPOSITE = 5;//复合
    public static final int SUBPROJECT_TYPE_BROWN = 6;//褐色
    public static final int SUBPROJECT_TYPE_NASOLABIAL_FOLD = 8;//法令纹
    public static final int SUBPROJECT_TYPE_PANDA_EYE = 9;//熊猫眼
    public static final int SUBPROJECT_TYPE_ACNE = 10;//痘
    public static final int SUBPROJECT_TYPE_EYE_BAGS = 12; //眼袋
    //照片类型

    public static final int TYPE_PORES_RESULT_PIC = 0;
    public static final int TYPE_BLACKHEAD_RESULT_PIC = 1;
    public static final int TYPE_RED_RESULT_PIC = 2;
    /**
     * Picture types run 0 to 15 with no gaps; getPicCacheKey has a case for each one except this
     * brown type, which also has no PIC_ suffix below.
     */
    public static final int TYPE_BROWN_RESULT_PIC = 3;
    public static final int TYPE_WRINKLE_RESULT_PIC = 4;
    public static final int TYPE_SPOT_RESULT_PIC = 5;
    public static final int TYPE_TORCH_PIC = 6;
    public static final int TYPE_FLASH_PIC = 7;
    public static final int TYPE_NASOLABIAL_FOLD_RESULT_PIC = 8;
    public static final int TYPE_PANDA_EYE_RESULT_PIC = 9;
    public static final int TYPE_SPOT_YOUNG_PIC = 10;
    public static final int TYPE_SPOT_OLD_PIC = 11;
    public static final int TYPE_WRINKLE_YOUNG_PIC = 12;
    public static final int TYPE_WRINKLE_OLD_PIC = 13;
    public static final int TYPE_ACNE_RESULT_PIC = 14;
    public static final int TYPE_EYE_BAGS_RESULT_PIC = 15;

    /**
     * Response codes are not ordered: success is 0, ERR_FAIL is 100 and ERR_NO_DATA is 8, so
     * compare against the constants rather than test ranges.
     */
    public static final int ERR_SUCCESS = 0;
    //响应错误码
    public static final int ERR_FAIL = 100;
    public static final int ERR_NO_DATA = 8;
    public static final String SUBPROJECT_TYPE = "sub_project_type";

    //是否同意数据协议
    public static final int DIALOG_DISAGREE = 0;
    /**
     * DIALOG_AGREE is 1 and DIALOG_DISAGREE is 0, the same values as the upload and modification
     * flags.
     */
    public static final int DIALOG_AGREE = 1;

    //最低60分
    public static final int MIN_SCORE = 60;

    //历史记录界面从什么位置跳转
    public static final int FROM_HISTORY = 2;
    /**
     * NOT_EXIST is -1 like SUBPROJECT_TYPE_NO_CHANGE, and FROM_HISTORY and GET_MONTHLY_REPORT are
     * both 2, so these values only mean something next to their own names.
     */
    public static final int NOT_EXIST = -1;
    public static final int GET_WEEKLY_REPORT = 1;
    public static final int GET_MONTHLY_REPORT = 2;
    //默认构造的生日日期
    public static final String DEFAULT_BIRTHDAY_TO_CLOUD = "1993-05-20";

    /**
     * Every suffix starts with "_", and getPicCacheKey adds another "_" before most of them,
     * giving keys such as "123__pore_result"; the young and old suffixes are joined with no extra
     * underscore.
     */
    public static final String PIC_PORES_RESULT = "_pore_result";
    public static final String PIC_BLACKHEAD_RESULT = "_blackhead_result";
    public static final String PIC_RED_RESULT = "_red_result";
    public static final String PIC_WRINKLE_RESULT = "_wrinkle_result";
    public static final String PIC_ACNE_RESULT = "_acne_result";
    public static final String PIC_SPOT_RESULT = "_spot_result";
    /**
     * The torch and flash suffixes are capitalized, and keys built from them keep the capitals,
     * e.g. "123__Torch".
     */
    public static final String PIC_TORCH = "_Torch";
    public static final String PIC_FLASH = "_Flash";
    public static final String PIC_NASOLABIAL_FOLD_RESULT = "_nasolabial_fold_result";
    public static final String PIC_PANDA_EYE_RESULT = "_panda_eye_result";
    public static final String PIC_SPOT_YOUNG = "_spot_young";
    public static final String PIC_SPOT_OLD = "_spot_old";
    public static final String PIC_WRINKLE_YOUNG = "_wrinkle_young";
    public static final String PIC_WRINKLE_OLD = "_wrinkle_old";
    /**
     * Suffix for type 15, the highest picture code; a new picture type needs both a suffix here
     * and a case in getPicCacheKey, or its key falls back to the pores suffix.
     */
    public static final String PIC_EYE_BAGS_RESULT = "_eye_bags_result";
}
