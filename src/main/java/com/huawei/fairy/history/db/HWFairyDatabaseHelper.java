/*
 * Defines the schema of a local SQLite database opened through SQLCipher's SQLiteOpenHelper, and
 * migrates files created under older schema versions. The base helper decides on first open
 * whether to call onCreate (the file has no stored version) or onUpgrade (the stored version
 * differs from DATABASE_VERSION). onUpgrade walks a chain of version checks. Each check runs one
 * private upgradeDBVersionN method, made mostly of ALTER TABLE ADD statements, then moves a local
 * version number forward so the next check matches. A stored version above the target takes a
 * separate path instead: it drops tables, resets a preference through clearSyncTimestamp and runs
 * onCreate again.
 */
package com.huawei.fairy.history.db;

import android.content.Context;

import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.utils.CommonUtil;
import com.huawei.fairy.history.utils.PreferenceUtil;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Open helper for the file DATABASE_NAME at schema version DATABASE_VERSION (18). The CREATE_*
 * strings give the shape that a freshly created file gets. onCreate runs only for a new file, so
 * the ALTER steps run only on files created under an older version. result_cache_table holds
 * per-area detail of a result (rates, levels, regions, image ids). result_history_table holds
 * mainly scores, and average_table holds one average per area plus a user_id. A new column has to
 * go into its CREATE string and also into an upgrade step that the onUpgrade chain reaches.
 */
public class HWFairyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Log tag: the class's simple name, used by every LogUtil call in this class.
     */
    private static final String TAG = HWFairyDatabaseHelper.class.getSimpleName();

    /**
     * Database name
     */
    static final String DATABASE_NAME = "HWFairyData1.db";

    /**
     * Database version
     */
    private static final int DATABASE_VERSION = 18;

    /**
     * History table user info
     */
    private static final String CREATE_USER_INFO_TABLE = "create table if not exists  user_info_table(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "timestamp INTEGER," +
            "user_id TEXT," +
            "user_nick_name TEXT," +
            "head_img TEXT," +
            "gender INTEGER," +
            "birthday TEXT," +
            "location TEXT," +
            "locationnum TEXT," +
            "score INTEGER," +
            "latest_score INTEGER," +
            "bucketname TEXT," +
            "skin_sensitivity INTEGER," +
            "skin_color INTEGER," +
            "accept_push_message INTEGER," +
            "account_type INTEGER," +
            "skin_type INTEGER," +
            "is_new_create INTEGER," +
            "is_modify INTEGER" +
            ")";

    /**
     * History table result cache
     */
    private static final String CREATE_RESULT_CACHE_TABLE = "create table if not exists result_cache_table (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "timestamp INTEGER," +
            "user_id TEXT," +//用户ID
            "composite_score INTEGER," +//综合评分
            "skin_ranking INTEGER," +//与同龄人比较排名
            "skin_age INTEGER," +//皮肤年龄（芳龄）
            "skin_sensitivity INTEGER," +//皮肤敏感度；0..很敏感，100..不敏感
            "skin_type INTEGER," +//皮肤类型 干性皮肤、中性皮肤、油性皮肤 、混合性皮肤
            "pores_score INTEGER," +//毛孔评分
            "pores_score_show INTEGER," +//毛孔评分 计算后评分
            "pores_rate TEXT," +//比例
            "pores_num INTEGER," +//数量
            "pores_level INTEGER," +//粗大级别
            "pores_ranking INTEGER," +//同龄人比较
            "pores_roi_pos TEXT," +//感兴趣区域
            "pores_clarity_fm TEXT," +//模糊度
            "pores_img_result_id TEXT," +//结果图片ID
            "pores_img_bg_id TEXT," +//背景图id
            "black_head_score INTEGER," +//黑头评分
            "black_head_score_show INTEGER," +//黑头评分 计算后评分
            "black_head_rate TEXT," +//比例
            "black_head_num INTEGER," +//数量
            "black_head_level INTEGER," +//粗大级别
            "black_head_ranking INTEGER," +//同龄人比较
            "black_head_roi_pos TEXT," +//感兴趣区域
            "black_head_clarity_fm TEXT," +//模糊度
            "black_head_img_result_id TEXT," +
            "black_head_img_bg_id TEXT," +
            "red_score_show INTEGER," +
            "red_score INTEGER," +//红区评分
            "red_rate TEXT," +//比例
            "red_level INTEGER," +//重度
            "red_ranking INTEGER," +//同龄人比较
            "red_roi_pos TEXT," +//感兴趣区域
            "red_sign_idx INTEGER," +//marker索引标号
            "red_sign_area_ratio TEXT," +//marker部分占用区域比例
            "red_img_bg_id TEXT," +
            "red_img_result_id TEXT," +
            "spot_score_show INTEGER," +
            "spot_score INTEGER," +//色斑评分
            "spot_rate TEXT," +//比例
            "spot_level INTEGER," +//重度
            "spot_ranking INTEGER," +
            "spot_roi_pos TEXT," +
            "spot_sign_idx INTEGER," +
            "spot_img_bg_id TEXT," +
            "spot_img_result_id TEXT," +
            "wrinkle_score INTEGER," +//皱纹评分
            "wrinkle_score_show INTEGER," +//皱纹评分 计算后评分
            "wrinkle_score_eye INTEGER," +//眼周分数 眼周皱纹评分
            "wrinkle_score_forehead INTEGER," +//额头分数 额头皱纹评分
            "wrinkle_score_eye_show INTEGER DEFAULT 80," +//眼周分数 眼周皱纹评分 计算后评分
            "wrinkle_score_forehead_show INTEGER DEFAULT 80," +//额头分数 额头皱纹评分 计算后评分
            "wrinkle_rate TEXT," +//比例
            "wrinkle_num INTEGER," +//数量
            "wrinkle_level INTEGER," +//粗大级别
            "wrinkle_ranking INTEGER," +//同龄人比较
            "wrinkle_roi_pos TEXT," +//感兴趣区域
            "wrinkle_clarity_fm TEXT," +//模糊度
            "wrinkle_img_result_id TEXT," +
            "wrinkle_img_bg_id TEXT," +
            "brown_score INTEGER," +
            "brown_rate TEXT," +
            "brown_level INTEGER," +
            "brown_ranking INTEGER," +
            "brown_roi_pos TEXT," +
            "brown_sign_idx INTEGER," +
            "brown_img_result_id TEXT," +
            "brown_img_bg_id TEXT," +
            "nasolabial_fold__score INTEGER," +
            "nasolabial_fold__score_show INTEGER," +
            "nasolabial_fold__rate TEXT," +
            "nasolabial_fold_level INTEGER," +
            "nasolabial_fold_num INTEGER," +
            "nasolabial_fold__ranking INTEGER," +
            "nasolabial_fold__score_left INTEGER," +
            "nasolabial_fold__score_right INTEGER," +
            "nasolabial_fold__score_left_show INTEGER," +
            "nasolabial_fold__score_right_show INTEGER," +
            "nasolabial_fold__roi_pos TEXT," +
            "nasolabial_fold__img_bg_id TEXT," +
            "nasolabial_fold__img_result_id TEXT," +
            "panda_score INTEGER," +
            "panda_score_show INTEGER," +
            "panda_type_pigment_left INTEGER," +
            "panda_type_vessel_left INTEGER," +
            "panda_type_struct_left INTEGER," +
            "panda_type_pigment_right INTEGER," +
            "panda_type_vessel_right INTEGER," +
            "panda_type_struct_right INTEGER," +
            "panda_level_left INTEGER," +
            "panda_level_right INTEGER," +
            "panda_area_rate TEXT," +
            "panda_depth TEXT," +
            "panda_rate TEXT," +
            "panda_roi_pos TEXT," +
            "panda_img_bg_id TEXT," +
            "panda_img_result_id TEXT," +
            "panda_ranking INTEGER," +
            "acne_rate TEXT," +
            "acne_print_num INTEGER," +
            "acne_print_rate TEXT," +
            "acne_num INTEGER," +
            "acne_score INTEGER," +
            "acne_score_show INTEGER," +
            "acne_img_bg_id TEXT," +
            "acne_img_result_id TEXT," +
            "acne_ranking INTEGER," +
            "acne_level INTEGER," +
            "eye_bags_rate_left TEXT," +
            "eye_bags_rate_right TEXT," +
            "eye_bags_score INTEGER," +
            "eye_bags_score_show INTEGER," +
            "eye_bags_score_left INTEGER," +
            "eye_bags_score_right INTEGER," +
            "eye_bags_level_left INTEGER," +
            "eye_bags_level_right INTEGER," +
            "eye_bags_img_bg_id TEXT," +
            "eye_bags_ranking TEXT," +
            "eye_bags_img_result_id TEXT," +
            "color_hue INTEGER," +
            "color_ita TEXT," +
            "color_skinb TEXT," +
            "color_level INTEGER," +
            "color_type INTEGER," +
            "para_hue TEXT," +
            "img1_info TEXT," +
            "img2_info TEXT," +
            "make_ups INTEGER," +
            "sub_id TEXT DEFAULT 0," +
            "is_upload INTEGER DEFAULT 0" +
            ")";

    /**
     * History table result list
     */
    private static final String CREATE_RESULT_HISTORY_TABLE = "create table if not exists result_history_table (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "timestamp INTEGER," +
            "skin_age INTEGER," +//皮肤年龄 芳龄
            "user_id TEXT," +//用户ID
            "sub_id TEXT DEFAULT 0," +//资料ID
            "uniform_illu TEXT," +//标准光照环境的照度(单位：勒克斯)
            "pitch_value TEXT," +
            "pic_fm_flash TEXT," +//闪光模糊度
            "pic_fm_torch TEXT," +//手电筒模糊度
            "pic_clarity_err_code_flash INTEGER," + //闪光模糊度错误码
            "pic_clarity_err_code_torch INTEGER," + //手电筒模糊度错误码
            "make_ups INTEGER DEFAULT 0," + //化妆信息
            "local_pic_flg INTEGER DEFAULT 0," + //1本地图片
            "composite_score INTEGER," +//综合评分
            "skin_ranking INTEGER," +//与同龄人比较排名
            "skin_type INTEGER," +//皮肤类型 干性皮肤、中性皮肤、油性皮肤 、混合性皮肤
            "skin_sensitivity INTEGER," +//皮肤敏感度；0..很敏感，100..不敏感
            "pores_score INTEGER," +//毛孔评分
            "pores_score_show INTEGER," +//毛孔评分 计算后评分
            "black_head_score INTEGER," +//黑头评分
            "black_head_score_show INTEGER,"+ //黑头评分 计算后评分
            "red_score INTEGER," +//红区评分
            "red_score_show INTEGER," +//红区评分 计算后评分
            "spot_score INTEGER," +//色斑评分
            "spot_score_show INTEGER," +//色斑评分 计算后评分
            "brown_score INTEGER," +
            "wrinkle_score INTEGER," +//皱纹评分
            "wrinkle_score_show INTEGER," +//皱纹评分 计算后评分
            "panda_score INTEGER," +
            "panda_score_show INTEGER," +
            "nasolabial_fold__score INTEGER," +
            "nasolabial_fold__score_show INTEGER," +
            "acne_score INTEGER," +
            "acne_score_show INTEGER," +
            "color_level INTEGER," +
            "color_type INTEGER," +
            "para_hue TEXT," +
            "color_ita TEXT," +
            "color_skinb TEXT," +
            "color_hue INTEGER," +
            "eye_bags_score INTEGER," +
            "eye_bags_score_show INTEGER" +
            ")";

    /**
     * result delete table
     */
    private static final String CREATE_DELETED_LIST_TABLE = "create table if not exists deleted_table (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "user_id TEXT," +//用户ID
            "timestamp INTEGER " +
            ")";

    /**
     * average table
     */
    private static final String CREATE_USER_AVERAGE_TABLE = "create table if not exists average_table(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "score_composite_avg INTEGER," + //综合评分平均值
            "score_pores_avg INTEGER," +//毛孔评分平均值
            "score_black_head_avg INTEGER," + //黑头评分
            "score_red_avg INTEGER," +//红区评分平均值
            "score_wrinkle_avg INTEGER," +//皱纹评分平均值(眼周，额头)
            "score_spot_avg INTEGER," + //色斑评分
            "score_brown_avg INTEGER," +//褐斑评分平均值
            "score_nasolabial_fold_avg INTEGER,"+
            "score_panda_eye_avg INTEGER,"+
            "score_acne_avg INTEGER,"+
            "score_eye_bags_avg INTEGER,"+
            "user_id TEXT" +//用户id
            ")";

    /**
     * user plan check-in day table
     */
    private static final String CREATE_USER_PLAN_CHECK_IN_TABLE = "create table if not exists sleep_plan_check_in_table (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "user_id TEXT," +//用户ID
            "is_upload INTEGER DEFAULT 0," + //是否上传成功
            "plan_type INTEGER," +
            "timestamp INTEGER" +
            ")";

    /**
     * user plan table
     */
    private static final String CREATE_USER_PLAN_TABLE = "create table if not exists user_plan_table (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "user_id TEXT," +//用户ID
            "plan_day INTEGER DEFAULT 0," + //打卡天数
            "plan_time INTEGER," + //制定计划时间
            "timer_minute INTEGER DEFAULT 0," + //预计睡觉时长，-1表示不计时
            "is_upload INTEGER DEFAULT 0," + //是否上传成功
            "plan_type INTEGER," +
            "timestamp INTEGER" +
            ")";

    /**
     * sub user info table
     */
    private static final String CREATE_SUB_USER_INFO_TABLE = "create table if not exists sub_user_info_table (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "timestamp TimeStamp NOT NULL DEFAULT (datetime('now','localtime'))," +//修改时间
            "user_id TEXT," +//用户ID
            "sub_id TEXT," +//资料ID
            "user_nick_name TEXT," +//名字
            "gender INTEGER," +//性别
            "birthday TEXT," +//生日
            "skin_sensitivity INTEGER," +//皮肤敏感度
            "skin_color INTEGER," +//肤色
            "skin_type INTEGER," +//皮肤类型
            "img_id TEXT," +//头像
            "is_new_create INTEGER," +//是否刚创建
            "is_modify INTEGER" +//是否做过修改
            ")";


    /**
     * constructor
     * @param context context
     * @param name name
     * @param factory factory
     * @param version version
     */
    private HWFairyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Java requires the base constructor to run first. The base class records the name,
        // factory and version here, and opens the file later, when a database is first requested
        // from it.
        super(context, name, factory, version);
        // Loads SQLCipher's native libraries. This has to happen before any database is opened,
        // which is why it runs in the constructor and not in a callback that only fires after
        // opening.
        SQLiteDatabase.loadLibs(context);
        LogUtil.i(TAG, "SkinDetectionDatabaseHelper() enter ");
    }

    /**
     * Package-private entry point: fixes the file to DATABASE_NAME and the schema to
     * DATABASE_VERSION. The null factory makes the base class use its default cursors.
     */
    HWFairyDatabaseHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called by the base class when the file has no stored version yet. Afterwards the base class
     * records DATABASE_VERSION, so none of the upgrade steps below run for this file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.i(TAG, "onCreate() enter ");
        // Every create string uses "if not exists". Calling onCreate again, as onDowngrade does,
        // therefore leaves any table that still exists untouched, rows included.
        db.execSQL(CREATE_USER_INFO_TABLE);
        db.execSQL(CREATE_RESULT_CACHE_TABLE);
        db.execSQL(CREATE_RESULT_HISTORY_TABLE);
        db.execSQL(CREATE_DELETED_LIST_TABLE);
        db.execSQL(CREATE_USER_AVERAGE_TABLE);
        // sub_user_info_table fills its own timestamp with datetime('now','localtime'), a
        // local-time text value, whereas the other tables store timestamp as INTEGER.
        db.execSQL(CREATE_SUB_USER_INFO_TABLE);
    }

    /**
     * Called when the stored version differs from DATABASE_VERSION. oldVersion works as a cursor:
     * each if block matches one stored version, runs its step, then sets oldVersion to the version
     * that step produces, so the following block fires next. The blocks are plain ifs, not
     * else-ifs, which lets a single call pass through every later step. Example: a file stored at
     * 8 runs upgradeDBVersion8, 10, 12, 14 and 16, in that order.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(TAG, "onUpgrade() oldVersion = " + oldVersion + ",newVersion = " + newVersion);

        // A target equal to or above the stored version goes through the migration chain; a stored
        // version above the target goes to onDowngrade.
        if(newVersion >= oldVersion) {
            // Starting from 1, every block below runs: the version-2 columns, the preference
            // reset, then steps 4 through 16.
            if(1 == oldVersion) {
                upgradeDBVersion2(db);
                oldVersion = 2;
            }
            // The step from 2 to 3 changes no table; it only resets the per-user preference value
            // through clearSyncTimestamp.
            if(2 == oldVersion) {
                clearSyncTimestamp();
                oldVersion = 3;
            }
            // The step from 3 to 4 adds sub_id to the history table and creates
            // sub_user_info_table.
            if(3 == oldVersion) {
                upgradeDBVersion4(db);
                oldVersion = 4;
            }
            // From here each step advances by two. upgradeDBVersion5 runs on a version-4 file and
            // leaves it at 6, upgradeDBVersion6 runs at 6 and leaves it at 8, and so on. Each
            // block's number must equal the value the previous block assigns, or the chain stops
            // there.
            if(4 == oldVersion) {
                upgradeDBVersion5(db);
                oldVersion = 6;
            }
            if(6 == oldVersion) {
                upgradeDBVersion6(db);
                oldVersion = 8;
            }
            if(8 == oldVersion) {
                upgradeDBVersion8(db);
                oldVersion = 10;
            }
            if(10 == oldVersion) {
                upgradeDBVersion10(db);
                oldVersion = 12;
            }
            if (12 == oldVersion) {
                upgradeDBVersion12(db);
                oldVersion = 14;
            }
            if(14 == oldVersion) {
                upgradeDBVersion14(db);
                oldVersion = 16;
            }
            // Last step of the chain. oldVersion is not reassigned because no block follows.
            if(16 == oldVersion) {
                upgradeDBVersion16(db);
            }
        }
        else {
            // A stored version above DATABASE_VERSION is not handled by the chain, so the tables
            // are rebuilt instead.
            onDowngrade(db);
        }
    }

    /**
     * Reads the preference user_id, passing the text user_id as the default. Getting that text
     * back means no id is stored (or the stored id is that same text), and the method returns
     * without writing. Otherwise it stores 0L under a key equal to the id. Example: a stored id
     * abc leads to putValue(context, "abc", 0L). It gets its Context from CommonUtil.getContext()
     * because the helper keeps no Context field.
     */
    private void clearSyncTimestamp(){
        String userId = PreferenceUtil.instance().getValue(CommonUtil.getContext(), "user_id", "user_id");
        if("user_id".equals(userId)) {
            return;
        }
        PreferenceUtil.instance().putValue(CommonUtil.getContext(), userId, 0L);
    }

    /**
     * DB downgrade, drop the tables and create them again
     * @param db sqlliteDatabase
     */
    private void onDowngrade(SQLiteDatabase db) {
        // Drops five tables along with their rows. sub_user_info_table is not in this list, so
        // onCreate below finds it present and keeps it with its data.
        db.execSQL("DROP TABLE IF EXISTS result_cache_table");
        db.execSQL("DROP TABLE IF EXISTS result_history_table");
        db.execSQL("DROP TABLE IF EXISTS deleted_table");
        db.execSQL("DROP TABLE IF EXISTS user_info_table");
        db.execSQL("DROP TABLE IF EXISTS average_table");
        // Resets the same preference value that the 2-to-3 step resets, before the tables are
        // rebuilt.
        clearSyncTimestamp();
        // Recreates the dropped tables from their current CREATE strings.
        onCreate(db);
    }


    /**
     * 数据库升级到2的情况
     * @param db db
     */
    private void upgradeDBVersion2(SQLiteDatabase db) {
        // A null db skips every statement without error. onUpgrade still moves oldVersion on, and
        // the base class then records the new version for the file.
        if(db != null) {
            // SQLite rejects ADD for a column that already exists, so each ALTER in these steps
            // assumes the table is exactly at the version the chain reached; running a step twice
            // makes execSQL throw. Older rows read sub_id as 0, the same default the CREATE string
            // declares.
            String addSubIdToResultCacheSql = "ALTER TABLE result_cache_table ADD sub_id TEXT DEFAULT 0";
            db.execSQL(addSubIdToResultCacheSql);

            // Existing rows get 80 for the eye and forehead show scores, matching the DEFAULT 80
            // in CREATE_RESULT_CACHE_TABLE.
            String addWrinkleScoreEyeShowSql = "ALTER TABLE result_cache_table ADD wrinkle_score_eye_show INTEGER DEFAULT 80";
            db.execSQL(addWrinkleScoreEyeShowSql);

            String addWrinkleScoreForeheadShowSql = "ALTER TABLE result_cache_table ADD wrinkle_score_forehead_show INTEGER DEFAULT 80";
            db.execSQL(addWrinkleScoreForeheadShowSql);

            // Rows present before the upgrade read 80 for red_score_show and spot_score_show.
            String addRedScoreShow = "ALTER TABLE result_cache_table ADD red_score_show INTEGER DEFAULT 80";
            db.execSQL(addRedScoreShow);

            String addSpotScoreShow = "ALTER TABLE result_cache_table ADD spot_score_show INTEGER DEFAULT 80";
            db.execSQL(addSpotScoreShow);
        }
    }

    /**
     * Runs on a version-3 file. Adds sub_id to history, with older rows defaulting to 0. It then
     * uses the same guarded create string as onCreate, so an existing sub_user_info_table is kept.
     */
    private void upgradeDBVersion4(SQLiteDatabase db) {
        if(db != null) {
            String addSubIdToResultHistorySql = "ALTER TABLE result_history_table ADD sub_id TEXT DEFAULT 0";
            db.execSQL(addSubIdToResultHistorySql);
            db.execSQL(CREATE_SUB_USER_INFO_TABLE);
        }
    }

    /**
     * Runs on a version-4 file and leaves it at 6. It adds: the nasolabial fold and panda scores
     * to history; the nasolabial average to average_table; accept_push_message to user_info_table;
     * and the detailed nasolabial fold columns to result_cache_table. Every column added here
     * defaults to 0 for existing rows.
     */
    private void upgradeDBVersion5(SQLiteDatabase db) {
        LogUtil.i(TAG, "upgradeDBVersion5: enter111");
        if(db != null) {
            LogUtil.i(TAG, "upgradeDBVersion5: enter222");
            // History gets only the score columns in this step; their _show counterparts are added
            // in upgradeDBVersion8.
            String addNasolabialFoldScoreToHistory = "ALTER TABLE result_history_table ADD nasolabial_fold__score INTEGER DEFAULT 0";
            db.execSQL(addNasolabialFoldScoreToHistory);

            String addPandaEyeScoreToHistory = "ALTER TABLE result_history_table ADD panda_score INTEGER DEFAULT 0";
            db.execSQL(addPandaEyeScoreToHistory);

            String addNasolabialFoldScoreAvgToAverage = "ALTER TABLE average_table ADD score_nasolabial_fold_avg INTEGER DEFAULT 0";
            db.execSQL(addNasolabialFoldScoreAvgToAverage);

            String addIsAllowPushAverageSql = "ALTER TABLE user_info_table ADD accept_push_message INTEGER DEFAULT 0";
            db.execSQL(addIsAllowPushAverageSql);

            // Most nasolabial column names contain a double underscore (nasolabial_fold__...), but
            // nasolabial_fold_level and nasolabial_fold_num use a single one. Queries and the
            // CREATE string must match each name exactly.
            String addNasolabialFoldCacheSql = "ALTER TABLE result_cache_table ADD nasolabial_fold__score INTEGER DEFAULT 0";
            db.execSQL(addNasolabialFoldCacheSql);
            String addNasolabialFoldScoreShowSql = "ALTER TABLE result_cache_table ADD nasolabial_fold__score_show INTEGER DEFAULT 0";
            db.execSQL(addNasolabialFoldScoreShowSql);

            String addNasolabialFoldRateSql = "ALTER TABLE result_cache_table ADD nasolabial_fold__rate INTEGER DEFAULT 0";
            db.execSQL(addNasolabialFoldRateSql);

            String addNasolabialFoldLevelSql = "ALTER TABLE result_cache_table ADD nasolabial_fold_level INTEGER DEFAULT 0";
            db.execSQL(addNasolabialFoldLevelSql);

            String addNasolabialFoldNumSql = "ALTER TABLE result_cache_table ADD nasolabial_fold_num INTEGER DEFAULT 0";
            db.execSQL(addNasolabialFoldNumSql);

            String addNasolabialFoldRankSql = "ALTER TABLE result_cache_table ADD nasolabial_fold__ranking INTEGER DEFAULT 0";
            db.execSQL(addNasolabialFoldRankSql);

            String addNasolabialFoldScoreLeftSql = "ALTER TABLE result_cache_table ADD nasolabial_fold__score_left INTEGER DEFAULT 0";
            db.execSQL(addNasolabialFoldScoreLeftSql);

            String addNasolabialFoldScoreRightSql = "ALTER TABLE result_cache_table ADD nasolabial_fold__score_right INTEGER DEFAULT 0";
            db.execSQL(addNasolabialFoldScoreRightSql);

            String addNasolabialFoldScoreLeftShowSql = "ALTER TABLE result_cache_table ADD nasolabial_fold__score_left_show INTEGER DEFAULT 0";
            db.execSQL(addNasolabialFoldScoreLeftShowSql);

            String addNasolabialFoldScoreRightShowSql = "ALTER TABLE result_cache_table ADD nasolabial_fold__score_right_show INTEGER DEFAULT 0";
            db.execSQL(addNasolabialFoldScoreRightShowSql);

            String addNasolabialFoldRoiSql = "ALTER TABLE result_cache_table ADD nasolabial_fold__roi_pos INTEGER DEFAULT 0";
            db.execSQL(addNasolabialFoldRoiSql);

            String addNasolabialFoldBgSql = "ALTER TABLE result_cache_table ADD nasolabial_fold__img_bg_id INTEGER DEFAULT 0";
            db.execSQL(addNasolabialFoldBgSql);

            String addNasolabialFoldResultSql = "ALTER TABLE result_cache_table ADD nasolabial_fold__img_result_id INTEGER DEFAULT 0";
            db.execSQL(addNasolabialFoldResultSql);
        }
    }

    /**
     * Runs on a version-6 file and leaves it at 8. Adds the panda average to average_table and the
     * panda detail columns to result_cache_table. Every one defaults to 0, including the TEXT
     * columns such as panda_rate and panda_roi_pos.
     */
    private void upgradeDBVersion6(SQLiteDatabase db) {
        LogUtil.i(TAG, "upgradeDBVersion6: enter111");
        if(db != null) {
            LogUtil.i(TAG, "upgradeDBVersion6: enter222");
            String addPandaScoreAvgToAverage = "ALTER TABLE average_table ADD score_panda_eye_avg INTEGER DEFAULT 0";
            db.execSQL(addPandaScoreAvgToAverage);

            // The panda score reached history in upgradeDBVersion5; the cache gets it only in this
            // step.
            String addPandaScoreCacheSql = "ALTER TABLE result_cache_table ADD panda_score INTEGER DEFAULT 0";
            db.execSQL(addPandaScoreCacheSql);

            String addpandaScoreShowSql = "ALTER TABLE result_cache_table ADD panda_score_show INTEGER DEFAULT 0";
            db.execSQL(addpandaScoreShowSql);

            String addPandaTypePigmentLeftSql = "ALTER TABLE result_cache_table ADD panda_type_pigment_left INTEGER DEFAULT 0";
            db.execSQL(addPandaTypePigmentLeftSql);

            String addPandaTypeVesselLeftSql = "ALTER TABLE result_cache_table ADD panda_type_vessel_left INTEGER DEFAULT 0";
            db.execSQL(addPandaTypeVesselLeftSql);

            String addPandaTypeStructLeftSql = "ALTER TABLE result_cache_table ADD panda_type_struct_left INTEGER DEFAULT 0";
            db.execSQL(addPandaTypeStructLeftSql);

            String addPandaTypePigmentRightSql = "ALTER TABLE result_cache_table ADD panda_type_pigment_right INTEGER DEFAULT 0";
            db.execSQL(addPandaTypePigmentRightSql);

            String addPandaTypeVesselRightSql = "ALTER TABLE result_cache_table ADD panda_type_vessel_right INTEGER DEFAULT 0";
            db.execSQL(addPandaTypeVesselRightSql);

            String addPandaTypeStructRightSql = "ALTER TABLE result_cache_table ADD panda_type_struct_right INTEGER DEFAULT 0";
            db.execSQL(addPandaTypeStructRightSql);

            String addPandaLevelLeftSql = "ALTER TABLE result_cache_table ADD panda_level_left INTEGER DEFAULT 0";
            db.execSQL(addPandaLevelLeftSql);

            String addPandaLevelRightSql = "ALTER TABLE result_cache_table ADD panda_level_right INTEGER DEFAULT 0";
            db.execSQL(addPandaLevelRightSql);

            String addPandaAreaRateSql = "ALTER TABLE result_cache_table ADD panda_area_rate TEXT DEFAULT 0";
            db.execSQL(addPandaAreaRateSql);

            String addPandaDepthSql = "ALTER TABLE result_cache_table ADD panda_depth TEXT DEFAULT 0";
            db.execSQL(addPandaDepthSql);

            String addPandaRateSql = "ALTER TABLE result_cache_table ADD panda_rate TEXT DEFAULT 0";
            db.execSQL(addPandaRateSql);

            String addPandaRoiSql = "ALTER TABLE result_cache_table ADD panda_roi_pos TEXT DEFAULT 0";
            db.execSQL(addPandaRoiSql);

            String addPandaBgSql = "ALTER TABLE result_cache_table ADD panda_img_bg_id TEXT DEFAULT 0";
            db.execSQL(addPandaBgSql);

            String addPandaResultSql = "ALTER TABLE result_cache_table ADD panda_img_result_id TEXT DEFAULT 0";
            db.execSQL(addPandaResultSql);

            String addPandaRankingSql = "ALTER TABLE result_cache_table ADD panda_ranking INTEGER DEFAULT 0";
            db.execSQL(addPandaRankingSql);
        }
    }

    /**
     * Runs on a version-8 file and leaves it at 10. Adds measurement columns (uniform_illu,
     * pitch_value, the pic_fm values and their error codes, make_ups, local_pic_flg) and one _show
     * score per area to result_history_table.
     */
    private void upgradeDBVersion8(SQLiteDatabase db) {
        if (db != null) {
            // uniform_illu, pitch_value and the two pic_fm columns have no default, so older rows
            // read NULL for them. The INTEGER columns added after them default to 0.
            String addUniformIlluToHistory = "ALTER TABLE result_history_table ADD uniform_illu TEXT";
            db.execSQL(addUniformIlluToHistory);

            String addPitchValueToHistory = "ALTER TABLE result_history_table ADD pitch_value TEXT";
            db.execSQL(addPitchValueToHistory);

            String addPicFmFlashToHistory = "ALTER TABLE result_history_table ADD pic_fm_flash TEXT";
            db.execSQL(addPicFmFlashToHistory);

            String addPicFmTorchToHistory = "ALTER TABLE result_history_table ADD pic_fm_torch TEXT";
            db.execSQL(addPicFmTorchToHistory);

            String addPicClarityErrCodeFlashToHistory = "ALTER TABLE result_history_table ADD pic_clarity_err_code_flash INTEGER DEFAULT 0";
            db.execSQL(addPicClarityErrCodeFlashToHistory);

            String addPicClarityErrCodeTorchToHistory = "ALTER TABLE result_history_table ADD pic_clarity_err_code_torch INTEGER DEFAULT 0";
            db.execSQL(addPicClarityErrCodeTorchToHistory);

            String addMakeUps = "ALTER TABLE result_history_table ADD make_ups INTEGER DEFAULT 0";
            db.execSQL(addMakeUps);

            String addIsLocalPic = "ALTER TABLE result_history_table ADD local_pic_flg INTEGER DEFAULT 0";
            db.execSQL(addIsLocalPic);

            String addPoresScoreShowToHistory = "ALTER TABLE result_history_table ADD pores_score_show INTEGER DEFAULT 0";
            db.execSQL(addPoresScoreShowToHistory);

            String addBlackHeadScoreShowToHistory = "ALTER TABLE result_history_table ADD black_head_score_show INTEGER DEFAULT 0";
            db.execSQL(addBlackHeadScoreShowToHistory);

            String addRedScoreShowToHistory = "ALTER TABLE result_history_table ADD red_score_show INTEGER DEFAULT 0";
            db.execSQL(addRedScoreShowToHistory);

            String addSpotScoreShowToHistory = "ALTER TABLE result_history_table ADD spot_score_show INTEGER DEFAULT 0";
            db.execSQL(addSpotScoreShowToHistory);

            String addWrinkleScoreShowToHistory = "ALTER TABLE result_history_table ADD wrinkle_score_show INTEGER DEFAULT 0";
            db.execSQL(addWrinkleScoreShowToHistory);

            String addPandaScoreShowToHistory = "ALTER TABLE result_history_table ADD panda_score_show INTEGER DEFAULT 0";
            db.execSQL(addPandaScoreShowToHistory);

            String addNasolabialFoldScoreShowToHistory = "ALTER TABLE result_history_table ADD nasolabial_fold__score_show INTEGER DEFAULT 0";
            db.execSQL(addNasolabialFoldScoreShowToHistory);


            // This is the only cache column in the step; every other column added here goes to
            // history.
            String addMakeUpsToCache = "ALTER TABLE result_cache_table ADD make_ups INTEGER DEFAULT 0";
            db.execSQL(addMakeUpsToCache);
        }
    }

    /**
     * Runs on a version-10 file and leaves it at 12. Adds the acne columns: full detail to the
     * cache, score and shown score to history, and an average to average_table. In older rows, the
     * TEXT columns without a default (acne_rate, acne_print_rate, the image ids) read NULL, while
     * the INTEGER ones read 0.
     */
    private void upgradeDBVersion10(SQLiteDatabase db) {
        if (db != null) {
            String addRateAcneToCache = "ALTER TABLE result_cache_table ADD acne_rate TEXT";
            db.execSQL(addRateAcneToCache);
            String addPrintNumAcneToCache = "ALTER TABLE result_cache_table ADD acne_print_num INTEGER DEFAULT 0";
            db.execSQL(addPrintNumAcneToCache);
            String addPrintRateAcneToCache = "ALTER TABLE result_cache_table ADD acne_print_rate TEXT";
            db.execSQL(addPrintRateAcneToCache);

            String addNumAcneToCache = "ALTER TABLE result_cache_table ADD acne_num INTEGER DEFAULT 0";
            db.execSQL(addNumAcneToCache);

            String addScoreAcneToCache = "ALTER TABLE result_cache_table ADD acne_score INTEGER DEFAULT 0";
            db.execSQL(addScoreAcneToCache);

            String addScoreShowAcneToCache = "ALTER TABLE result_cache_table ADD acne_score_show INTEGER DEFAULT 0";
            db.execSQL(addScoreShowAcneToCache);

            String addImgBgAcneToCache = "ALTER TABLE result_cache_table ADD acne_img_bg_id TEXT";
            db.execSQL(addImgBgAcneToCache);

            String addResultAcneToCache = "ALTER TABLE result_cache_table ADD acne_img_result_id TEXT";
            db.execSQL(addResultAcneToCache);
            String addRankingAcneToCache = "ALTER TABLE result_cache_table ADD acne_ranking INTEGER DEFAULT 0";
            db.execSQL(addRankingAcneToCache);

            String addLevelAcneToCache = "ALTER TABLE result_cache_table ADD acne_level INTEGER DEFAULT 0";
            db.execSQL(addLevelAcneToCache);

            // History and average_table get only the acne score, shown score and average; the
            // per-detection detail stays in the cache.
            String addScoreAcneToHistory = "ALTER TABLE result_history_table ADD acne_score INTEGER DEFAULT 0";
            db.execSQL(addScoreAcneToHistory);
            String addScoreAcneShowToHistory = "ALTER TABLE result_history_table ADD acne_score_show INTEGER DEFAULT 0";
            db.execSQL(addScoreAcneShowToHistory);
            String addAcneToAverage = "ALTER TABLE average_table ADD score_acne_avg INTEGER DEFAULT 0";
            db.execSQL(addAcneToAverage);
        }
    }

    /**
     * Runs on a version-12 file and leaves it at 14. Adds eye-bag columns to the cache (left and
     * right rates, scores and levels, plus ranking and image ids), scores and a ranking to
     * history, and an average to average_table.
     */
    private void upgradeDBVersion12(SQLiteDatabase db) {
        if (db != null) {
            String addRateEyeBagsLeftToCache = "ALTER TABLE result_cache_table ADD eye_bags_rate_left TEXT";
            db.execSQL(addRateEyeBagsLeftToCache);
            String addRateEyeBagsRightToCache = "ALTER TABLE result_cache_table ADD eye_bags_rate_right TEXT";
            db.execSQL(addRateEyeBagsRightToCache);
            String addEyeBagsScoreToCache = "ALTER TABLE result_cache_table ADD eye_bags_score INTEGER DEFAULT 0";
            db.execSQL(addEyeBagsScoreToCache);
            String addScoreShowEyeBagsToCache = "ALTER TABLE result_cache_table ADD eye_bags_score_show INTEGER DEFAULT 0";
            db.execSQL(addScoreShowEyeBagsToCache);
            String addScoreLeftEyeBagsToCache = "ALTER TABLE result_cache_table ADD eye_bags_score_left INTEGER DEFAULT 0";
            db.execSQL(addScoreLeftEyeBagsToCache);
            String addScoreRightEyeBagsToCache = "ALTER TABLE result_cache_table ADD eye_bags_score_right INTEGER DEFAULT 0";
            db.execSQL(addScoreRightEyeBagsToCache);
            String addLevelLeftEyeBagsToCache = "ALTER TABLE result_cache_table ADD eye_bags_level_left INTEGER DEFAULT 0";
            db.execSQL(addLevelLeftEyeBagsToCache);
            String addLevelRightEyeBagsToCache = "ALTER TABLE result_cache_table ADD eye_bags_level_right INTEGER DEFAULT 0";
            db.execSQL(addLevelRightEyeBagsToCache);
            // In the cache, eye_bags_ranking is added as TEXT with no default, matching
            // CREATE_RESULT_CACHE_TABLE; the history ranking added below is INTEGER with default
            // 0.
            String addRankingEyeBagsToCache = "ALTER TABLE result_cache_table ADD eye_bags_ranking TEXT";
            db.execSQL(addRankingEyeBagsToCache);
            String addImgBgEyeBagsToCache = "ALTER TABLE result_cache_table ADD eye_bags_img_bg_id TEXT";
            db.execSQL(addImgBgEyeBagsToCache);
            String addResultEyeBagsToCache = "ALTER TABLE result_cache_table ADD eye_bags_img_result_id TEXT";
            db.execSQL(addResultEyeBagsToCache);
            String addScoreEyeBagsToHistory = "ALTER TABLE result_history_table ADD eye_bags_score INTEGER DEFAULT 0";
            db.execSQL(addScoreEyeBagsToHistory);
            String addScoreShowEyeBagsToHistory = "ALTER TABLE result_history_table ADD eye_bags_score_show INTEGER DEFAULT 0";
            db.execSQL(addScoreShowEyeBagsToHistory);
            String addRankingEyeBagsToHistory = "ALTER TABLE result_history_table ADD eye_bags_ranking INTEGER DEFAULT 0";

            db.execSQL(addRankingEyeBagsToHistory);
            String addEyeBagsToAverage = "ALTER TABLE average_table ADD score_eye_bags_avg INTEGER DEFAULT 0";
            db.execSQL(addEyeBagsToAverage);
        }
    }

    /**
     * Runs on a version-14 file and leaves it at 16. Existing user_info_table rows get
     * account_type 0.
     */
    private void upgradeDBVersion14(SQLiteDatabase db) {
        if (db != null) {
            String addTypeToUserInfo = "ALTER TABLE user_info_table ADD account_type INTEGER DEFAULT 0";
            db.execSQL(addTypeToUserInfo);
        }
    }

    /**
     * Runs on a version-16 file and is the last step of the chain. Adds the same six color columns
     * first to result_cache_table, then to result_history_table: color_level, color_type and
     * color_hue as INTEGER, and color_ita, color_skinb and para_hue as TEXT. All of them read 0 in
     * rows that existed before the upgrade.
     */
    private void upgradeDBVersion16(SQLiteDatabase db) {
        if (db != null) {
            String addlevelToCache = "ALTER TABLE result_cache_table ADD color_level INTEGER DEFAULT 0";
            db.execSQL(addlevelToCache);
            String addtypeToCache = "ALTER TABLE result_cache_table ADD color_type INTEGER DEFAULT 0";
            db.execSQL(addtypeToCache);
            String addcolorhueToCache = "ALTER TABLE result_cache_table ADD color_hue INTEGER DEFAULT 0";
            db.execSQL(addcolorhueToCache);
            String addcolorItaToCache = "ALTER TABLE result_cache_table ADD color_ita TEXT DEFAULT 0";
            db.execSQL(addcolorItaToCache);
            String addcolorSkinbToCache = "ALTER TABLE result_cache_table ADD color_skinb TEXT DEFAULT 0";
            db.execSQL(addcolorSkinbToCache);
            String addcolorParaHueToCache = "ALTER TABLE result_cache_table ADD para_hue TEXT DEFAULT 0";
            db.execSQL(addcolorParaHueToCache);
            // The history columns repeat the cache columns above with identical types and
            // defaults, so code that copies color values between the two tables sees the same
            // column set in both.
            String addlevelToHistory = "ALTER TABLE result_history_table ADD color_level INTEGER DEFAULT 0";
            db.execSQL(addlevelToHistory);
            String addtypeToHistory = "ALTER TABLE result_history_table ADD color_type INTEGER DEFAULT 0";
            db.execSQL(addtypeToHistory);
            String addcolorhueToHistory = "ALTER TABLE result_history_table ADD color_hue INTEGER DEFAULT 0";
            db.execSQL(addcolorhueToHistory);
            String addcolorItaToHistory = "ALTER TABLE result_history_table ADD color_ita TEXT DEFAULT 0";
            db.execSQL(addcolorItaToHistory);
            String addcolorSkinbToHistory = "ALTER TABLE result_history_table ADD color_skinb TEXT DEFAULT 0";
            db.execSQL(addcolorSkinbToHistory);
            String addcolorParahueToHistory = "ALTER TABLE result_history_table ADD para_hue TEXT DEFAULT 0";
            db.execSQL(addcolorParahueToHistory);
        }
    }
}
