/*
 * Reads and writes skin-detection records in a SQLCipher database through one shared
 * HWFairyDatabaseUtil helper. It works across six tables: result_cache_table,
 * result_history_table, deleted_table, user_info_table, sub_user_info_table and average_table.
 * Each reader builds a QueryInfo, walks the returned Cursor into bean objects and closes the
 * cursor in a finally block; on a null cursor or SQLException most readers return null, false or a
 * default instead of throwing. Methods that take no user id read the current user from
 * TestSkinHistoryFacade, and several treat a null id or the literal "user_id" as no user. Account
 * rows carry is_new_create and is_modify flags that the insert and update methods set and the
 * created and modified list queries select on, while a few writes run on thread pools and land
 * after the call returns.
 */
package com.huawei.fairy.history;

import android.content.ContentValues;
import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.commoblib.factory.ThreadPoolProxyFactory;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.GetHistoryImgBean;
import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;
import com.huawei.fairy.history.db.HWFairyDatabaseUtil;
import com.huawei.fairy.history.network.SkinAvgScore;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairy.history.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

/**
 * Keeps no state of its own beyond the helper reference, so every caller works on the same
 * database through the single instance. saveRanking2DB, saveAvgScoreToDB and image deletion run
 * their work on pool threads; everything else runs on the caller's thread.
 */
public class HistoryDetectionDataManager {
    private static final String TAG = "HistoryDataManager";

    /**
     * Fetched once when the singleton is built; every query, insert, update, delete and
     * transaction call in this class goes through this one helper.
     */
    private final HWFairyDatabaseUtil databaseUtil = HWFairyDatabaseUtil.getInstance();

    /**
     * Private so the only instance is the one created by SingletonHolder.
     */
    private HistoryDetectionDataManager() {

    }

    /**
     * Returns the holder's instance. The JVM initializes the holder class once, on the first call,
     * even when several threads make that first call together.
     */
    public static HistoryDetectionDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Stores one detection result in result_cache_table unless a row for the same user and
     * timestamp already exists. The duplicate check ignores sub_id, so a second result at the same
     * timestamp under another sub id is dropped without a log.
     */
    public void saveUploadData2DB(UploadDataBean uploadData, boolean isUploadOrSubmit) {
        if (hasCacheData(uploadData.getDetail().getUserId(), uploadData.getDetail().getTimeStamp())) {
            return;
        }
        ContentValues values = uploadData.putValues();
        // Rows written with the flag set carry is_upload 1, which keeps them out of
        // getUploadDataFromDB(String), since that query selects only is_upload 0. Without the flag
        // the column keeps whatever putValues supplied.
        if (isUploadOrSubmit) {
            values.put("is_upload", 1);
        }
        // A return of -1 is treated as a failed insert; the failure is only logged and the caller
        // gets no signal.
        if (-1L == databaseUtil.insert("result_cache_table", null, values)) {
            LogUtil.e(TAG, "save upload data to DB failed!");
        }
    }

    /**
     * check the cache data is exist
     *
     * @param userID
     * @param timestamp
     * @return
     */
    public boolean hasCacheData(String userID, long timestamp) {
        Cursor query = null;
        try {
            String[] selectionArgs = new String[]{userID, String.valueOf(timestamp)};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("result_cache_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=? AND timestamp=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy(null);
            query = databaseUtil.query(queryInfo);
            // Existence is judged by the row count of a full-row query on user and timestamp; a
            // null cursor counts as absent.
            if (query != null && query.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        } finally {
            closeCursor(query);
        }
    }

    /**
     * Null-tolerant close used in every finally block. Cursors are therefore released on a normal
     * return, on an early return inside try, and after a caught SQLException.
     */
    private void closeCursor(Cursor query) {
        if (query != null) {
            query.close();
        }
    }

    /**
     * delete cache data by timestamp
     *
     * @param userID
     * @param timeStamp
     */
    public void deleteCacheDataFromDB(String userID, long timeStamp) {
        // Matches on user and timestamp only, so every cached row of that user at that instant is
        // removed, whatever its sub_id.
        String[] whereArgs = {userID, String.valueOf(timeStamp)};
        // A count of zero (no row matched) is logged as failure, just like an error result; both
        // outcomes are logged at error level.
        if (databaseUtil.delete("result_cache_table",
                "user_id=? AND timestamp=?",
                whereArgs) <= 0) {
            LogUtil.e(TAG, "delete Cache Data " + timeStamp + " From DB failed!");
        } else {
            LogUtil.e(TAG, "delete Cache Data " + timeStamp + " From DB SUCCESS!!!");
        }
    }

    /**
     * delete cache data per subscribe type
     *
     * @param userID
     * @param subID
     */
    public void deleteCacheDataFromDB(String userID, String subID) {
        // Removes every cached row of the user for that sub id, across all timestamps.
        String[] whereArgs = {userID, subID};
        if (databaseUtil.delete("result_cache_table",
                "user_id=? AND sub_id=?", whereArgs) <= 0) {
            LogUtil.e(TAG, "delete Cache Data subID = " + subID + " From DB failed!");
        } else {
            LogUtil.e(TAG, "delete Cache Data subID = " + subID + " From DB SUCCESS!!!");
        }
    }

    /**
     * Writes only the columns present in values onto the existing cache rows for user and
     * timestamp. It never inserts: if saveUploadData2DB has not stored that row yet, nothing is
     * written and only an info log records it.
     */
    public void updateCacheData(String userId, long timeStamp, ContentValues values) {
        String[] whereArgs = {userId, String.valueOf(timeStamp)};
        if (databaseUtil.update("result_cache_table", values,
                "user_id=? AND timestamp=?",
                whereArgs) <= 0) {
            LogUtil.i(TAG, "Upload update Cache Data " + timeStamp + " From DB failed!");
        } else {
            LogUtil.i(TAG, "Upload update Cache Data " + timeStamp + " From DB SUCCESS!!!");
        }
    }

    /**
     * get cache data that is not uploaded yet
     *
     * @return
     */
    public List<UploadDataBean> getUploadDataFromDB(String userId) {
        Cursor query = null;
        List<UploadDataBean> uploadDataBeanList = null;
        try {
            // Selects the user's rows whose is_upload is 0, newest first, so rows saved with
            // isUploadOrSubmit true are excluded.
            String[] selectionArgs = new String[]{userId, String.valueOf(0)};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("result_cache_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=? AND is_upload=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy("timestamp desc");
            query = databaseUtil.query(queryInfo);
            LogUtil.i(TAG, "List<UploadDataBean> getUploadDataFromDB() null != query = " + (null != query));
            // A null cursor yields null, while an empty but valid cursor yields an empty list. If
            // an SQLException occurs during iteration, the list built so far is still returned.
            if (null != query) {
                LogUtil.i(TAG, "List<UploadDataBean> getUploadDataFromDB() query getCount = " + query.getCount());
                uploadDataBeanList = new ArrayList<>();
                while (query.moveToNext()) {
                    UploadDataBean uploadDataBean = new UploadDataBean();
                    // Passing true here, as getHistoryMonitorUploadDataFromDB also does, differs
                    // from getHistoryCacheDataFromDB and the three-argument getUploadDataFromDB,
                    // which pass false.
                    uploadDataBean.getValues(query, true);
                    uploadDataBeanList.add(uploadDataBean);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return uploadDataBeanList;
    }

    /**
     * get upload data from db by timestamp and sub id
     *
     * @param userId
     * @return
     */
    public UploadDataBean getUploadDataFromDB(String userId, long timeStamp, String subId) {
        UploadDataBean infoBean = null;
        Cursor query = null;
        LogUtil.i(TAG, "getUploadDataFromDB()  ");
        try {
            String[] selectionArgs;
            // All three keys must match. The sub_id here narrows the match that hasCacheData and
            // saveUploadData2DB make on user and timestamp alone.
            selectionArgs = new String[]{userId, String.valueOf(timeStamp), subId};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("result_cache_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=? AND timestamp=? AND sub_id=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy("timestamp desc");
            query = databaseUtil.query(queryInfo);
            if (null != query) {
                LogUtil.i(TAG, "getUploadDataFromDB() query " + query.getCount());
                // Only the first matching row is read. With several matches on one timestamp, the
                // timestamp ordering does not decide which one comes first.
                if (query.moveToNext()) {
                    infoBean = new UploadDataBean();
                    infoBean.getValues(query, false);
                    LogUtil.i(TAG, "getUploadDataFromDB() infoBean " + infoBean);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            // An SQLException returns null, the same as no match, so callers cannot tell the two
            // apart.
            return null;
        } finally {
            closeCursor(query);
        }
        return infoBean;
    }

    /**
     * Inserts the bean's history values into result_history_table only after hasHistoryData finds
     * no row for the same user and timestamp. As with the cache save, the check does not look at
     * sub_id.
     */
    public void saveHistoryData2DB(CompositeBean compositeBean) {
        if (hasHistoryData(compositeBean.getUserId(), compositeBean.getTimeStamp())) {
            LogUtil.e(TAG, "save History data to DB failed! DB already has this data!");
            return;
        }
        ContentValues values = compositeBean.putHistoryValues();
        if (-1L == databaseUtil.insert("result_history_table", null, values)) {
            LogUtil.e(TAG, "save History data to DB failed!");
        } else {
            LogUtil.e(TAG, "save History data to DB success!");
        }
    }

    /**
     * Runs the same three-key query on result_cache_table as getUploadDataFromDB(String, long,
     * String), but passes true to getValues and logs the detail object. A change to either lookup
     * should be checked against the other.
     */
    public UploadDataBean getHistoryMonitorUploadDataFromDB(String userId, long timeStamp, String subId) {
        UploadDataBean infoBean = null;
        Cursor query = null;
        LogUtil.i(TAG, "getUploadDataFromDB()  ");
        try {
            String[] selectionArgs = new String[]{userId, String.valueOf(timeStamp), subId};
            LogUtil.e(TAG, "selectionArgs  " + String.valueOf(timeStamp));
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("result_cache_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=? AND timestamp=? AND sub_id=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy("timestamp desc");
            query = databaseUtil.query(queryInfo);
            if (null != query) {
                LogUtil.i(TAG, "getUploadDataFromDB() query " + query.getCount());
                if (query.moveToNext()) {
                    infoBean = new UploadDataBean();
                    infoBean.getValues(query, true);
                    LogUtil.i(TAG, "getUploadDataFromDB() infoBean " + infoBean.getDetail());
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return null;
        } finally {
            closeCursor(query);
        }
        return infoBean;
    }

    /**
     * check the history data is exist
     *
     * @param userID
     * @param timestamp
     * @return
     */
    public boolean hasHistoryData(String userID, long timestamp) {
        Cursor query = null;
        try {
            String[] selectionArgs = new String[]{userID, String.valueOf(timestamp)};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("result_history_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=? AND timestamp=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy(null);
            query = databaseUtil.query(queryInfo);
            // Same counting rule as hasCacheData, applied to result_history_table; an SQLException
            // reports false, so saveHistoryData2DB would then insert.
            if (query != null && query.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        } finally {
            closeCursor(query);
        }
    }

    /**
     * delete history data per subscribe type
     *
     * @param subID
     * @param timeStamp
     */
    public void deleteHistoryDataFromDBByTimestamps(String subID, long timeStamp) {
        // Deletes one history record of the current user, then records its timestamp in
        // deleted_table and removes its result images off the calling thread. Nothing after the
        // delete runs when no row matched.
        String userId = getCurrentUserIDFromSP();
        // No user, either null or the literal "user_id", means nothing is deleted; the same guard
        // appears in the other current-user readers.
        if ("user_id".equals(userId) || null == userId) {
            return;
        }
        // The row must match user, sub id and timestamp, so records of other sub ids at the same
        // timestamp stay.
        String[] whereArgs = {userId, subID, String.valueOf(timeStamp)};
        if (databaseUtil.delete("result_history_table",
                "user_id=? AND sub_id=? AND timestamp=?",
                whereArgs) <= 0) {
            LogUtil.e(TAG, "delete History Data " + timeStamp + " From DB failed!");
        } else {
            // The deleted_table entry is written synchronously before image removal is queued, so
            // getDeletedTimestamps can see it as soon as this method returns.
            ArrayList<Long> timestamps = new ArrayList<>();
            timestamps.add(timeStamp);
            saveDeletedTimestamps(timestamps);
            // timeStamp is captured by the anonymous Runnable. File deletion runs on the download
            // pool, so the files may still exist for a while after this method returns.
            ThreadPoolProxyFactory.createDownloadThreadPoolProxy().execute(new Runnable() {
                @Override
                public void run() {
                    deletePic(timeStamp);
                }
            });
        }
    }

    /**
     * Removes the eleven per-record image files by building one cache key per picture type and
     * deleting each. The user id is read again here, when the task runs, not when the deletion was
     * requested.
     */
    private void deletePic(long timestamps) {
        String userId = getCurrentUserIDFromSP();
        String cacheKey;
        cacheKey = getResultPicCacheKey(userId, timestamps, 6);
        deleteCacheFile(cacheKey);
        cacheKey = getResultPicCacheKey(userId, timestamps, 7);
        deleteCacheFile(cacheKey);
        cacheKey = getResultPicCacheKey(userId, timestamps, 0);
        deleteCacheFile(cacheKey);
        cacheKey = getResultPicCacheKey(userId, timestamps, 8);
        deleteCacheFile(cacheKey);
        cacheKey = getResultPicCacheKey(userId, timestamps, 9);
        deleteCacheFile(cacheKey);
        cacheKey = getResultPicCacheKey(userId, timestamps, 1);
        deleteCacheFile(cacheKey);
        cacheKey = getResultPicCacheKey(userId, timestamps, 2);
        deleteCacheFile(cacheKey);
        cacheKey = getResultPicCacheKey(userId, timestamps, 4);
        deleteCacheFile(cacheKey);
        cacheKey = getResultPicCacheKey(userId, timestamps, 5);
        deleteCacheFile(cacheKey);
        cacheKey = getResultPicCacheKey(userId, timestamps, 14);
        deleteCacheFile(cacheKey);
        cacheKey = getResultPicCacheKey(userId, timestamps, 15);
        deleteCacheFile(cacheKey);
    }

    /**
     * Resolves the key to a file through FileUtil and deletes it only if it exists. A missing file
     * is skipped, and the result of delete is only logged.
     */
    private void deleteCacheFile(String cacheKeySpot) {
        LogUtil.i(TAG, "deleteCacheFile cacheKey = " + cacheKeySpot);
        File wrinkleFile = FileUtil.getCacheFile(cacheKeySpot);
        if (wrinkleFile.exists()) {
            LogUtil.i(TAG, "deleteCacheFile delete ? " + wrinkleFile.delete());
        }
    }

    /**
     * Prefixes the type-specific key with the user id and an underscore: for user u1, timestamp
     * 1000 and type 6 the key is u1_1000__Torch.
     */
    private String getResultPicCacheKey(String userId, long timestamps, int index) {
        LogUtil.e(TAG, "picType  " + index);
        return userId + "_" + getPicCacheKey(timestamps, index);
    }

    /**
     * Maps a picture type number to a suffix after the timestamp. These numbers are separate from
     * the subProjectType numbers used by getColumnsBySubProject: here 5 selects the spot image,
     * while there 5 selects the composite score and 3 is spot.
     */
    private String getPicCacheKey(long timestamps, int picType) {
        String cacheKey;
        switch (picType) {
            case 0:
                cacheKey = String.valueOf(timestamps) + "__pore_result";
                break;
            case 1:
                cacheKey = String.valueOf(timestamps) + "__blackhead_result";
                break;
            case 2:
                cacheKey = String.valueOf(timestamps) + "__red_result";
                break;
            case 4:
                cacheKey = String.valueOf(timestamps) + "__wrinkle_result";
                break;
            case 5:
                cacheKey = String.valueOf(timestamps) + "__spot_result";
                break;
            case 6:
                cacheKey = String.valueOf(timestamps) + "__Torch";
                break;
            case 7:
                cacheKey = String.valueOf(timestamps) + "__Flash";
                break;
            case 8:
                cacheKey = String.valueOf(timestamps) + "__nasolabial_fold_result";
                break;
            case 9:
                cacheKey = String.valueOf(timestamps) + "__panda_eye_result";
                break;
            case 14:
                cacheKey = String.valueOf(timestamps) + "__acne_result";
                break;
            case 15:
                cacheKey = String.valueOf(timestamps) + "__eye_bags_result";
                break;
            // Unlisted types such as 3 give an empty key, so getResultPicCacheKey would return
            // just the user id and an underscore. deletePic passes only listed types.
            default:
                cacheKey = "";
                break;
        }
        return cacheKey;
    }

    /**
     * Current user id as kept by TestSkinHistoryFacade. Callers in this class guard against both
     * null and the literal "user_id".
     */
    public String getCurrentUserIDFromSP() {
        return TestSkinHistoryFacade.getInstance().getCurrentUserIDFromSP();
    }

    private Context getContext() {
        return TestSkinHistoryFacade.getInstance().getContext();
    }

    /**
     * Records each timestamp in deleted_table under the current user, one insert per element. A
     * null list is ignored, and a failed insert is logged while the loop continues.
     */
    public void saveDeletedTimestamps(List<Long> timestamps) {
        if (timestamps == null) {
            return;
        }
        String userId = getCurrentUserIDFromSP();
        for (Long aLong : timestamps) {
            ContentValues values = new ContentValues();
            values.put("timestamp", aLong);
            values.put("user_id", userId);
            if (-1L == databaseUtil.insert("deleted_table", null, values)) {
                LogUtil.e(TAG, "save deleted timestamps failed!!! ");
            }
        }
    }

    /**
     * Returns the current user's records for one sub id within [startTime, endTime], oldest first,
     * with only the columns for subProjectType filled into each bean.
     */
    @Nullable
    public List<CompositeBean> getLineChartCompositeData(String subId, long startTime, long endTime, int subProjectType) {
        Cursor query = null;
        List<CompositeBean> compositeBeans = null;
        try {
            String userID = getCurrentUserIDFromSP();
            // Only null is rejected here; unlike the paging and last-N readers, the literal
            // "user_id" is not checked.
            if (userID == null) {
                return null;
            }
            String[] projection = getColumnsBySubProject(subProjectType);
            String[] selectionArgs = new String[]{userID, subId, String.valueOf(startTime), String.valueOf(endTime)};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("result_history_table");
            queryInfo.setColumns(projection);
            // Both bounds are inclusive: with startTime 100 and endTime 200, records at 100 and at
            // 200 are both returned.
            queryInfo.setSelection("user_id=? AND sub_id=? AND timestamp>=? AND timestamp<=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            // Ascending order makes the list run from oldest to newest, unlike the other history
            // readers, which sort newest first.
            queryInfo.setOrderBy("timestamp asc");
            query = databaseUtil.query(queryInfo);
            LogUtil.e(TAG, "getLineChartCompositeData null != query ? " + (null != query));
            if (null != query) {
                compositeBeans = new ArrayList<>();
                while (query.moveToNext()) {
                    // Reading must match the projection chosen above, since getValuesBySubProject
                    // and getColumnsBySubProject switch on the same type numbers.
                    CompositeBean compositeBean = getValuesBySubProject(query, subProjectType);
                    LogUtil.e(TAG, "compositeBean ? " + compositeBean.getNasolabialScore());
                    LogUtil.e(TAG, "compositeBean ? " + compositeBean.getAcneScore());
                    compositeBeans.add(compositeBean);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return compositeBeans;
    }

    /**
     * Chooses the columns needed per subProjectType: timestamp, user_id and sub_id, plus the score
     * columns of that item. Types with no case, for example 7 or 11, leave the projection null,
     * and getValuesBySubProject then falls to its general getValues read.
     */
    private String[] getColumnsBySubProject(int subProjectType) {
        String[] projection = null;
        switch (subProjectType) {
            case 0:
                projection = new String[]{"timestamp",
                        "user_id",
                        "sub_id",
                        "pores_score_show",
                        "pores_score"};
                break;
            case 1:
                projection = new String[]{"timestamp",
                        "user_id",
                        "sub_id",
                        "black_head_score_show",
                        "black_head_score"};
                break;
            case 2:
                projection = new String[]{"timestamp",
                        "user_id",
                        "sub_id",
                        "red_score_show",
                        "red_score"};
                break;
            case 3:
                projection = new String[]{"timestamp",
                        "user_id",
                        "sub_id",
                        "spot_score_show",
                        "spot_score"};
                break;
            case 4:
                projection = new String[]{"timestamp",
                        "user_id",
                        "sub_id",
                        "wrinkle_score_show",
                        "wrinkle_score"};
                break;
            // Types 5 and 6 fetch a single score column, with no _show column.
            case 5:
                projection = new String[]{"timestamp",
                        "user_id",
                        "sub_id",
                        "composite_score"};
                break;
            case 6:
                projection = new String[]{"timestamp",
                        "user_id",
                        "sub_id",
                        "brown_score"};
                break;
            // Column names must match the table exactly, including the double underscore in
            // nasolabial_fold__score_show and nasolabial_fold__score.
            case 8:
                projection = new String[]{"timestamp",
                        "user_id",
                        "sub_id",
                        "nasolabial_fold__score_show",
                        "nasolabial_fold__score"};
                break;
            case 9:
                projection = new String[]{"timestamp",
                        "user_id",
                        "sub_id",
                        "panda_score_show",
                        "panda_score"};
                break;
            case 10:
                projection = new String[]{"timestamp",
                        "user_id",
                        "sub_id",
                        "acne_score_show",
                        "acne_score"};
                break;
            case 12:
                projection = new String[]{"timestamp",
                        "user_id",
                        "sub_id",
                        "eye_bags_score_show",
                        "eye_bags_score"};
                break;
        }
        return projection;
    }

    /**
     * Fills a fresh bean from the cursor's current row using the reader for that subProjectType.
     * Adding a type needs a case here and a matching projection in getColumnsBySubProject, or the
     * two will disagree on which columns are present.
     */
    private CompositeBean getValuesBySubProject(Cursor cursor, int subProjectType) {
        CompositeBean compositeBean = new CompositeBean();
        switch (subProjectType) {
            case 0:
                compositeBean.getPoresHistoryValues(cursor);
                break;
            case 1:
                compositeBean.getBlackheadHistoryValues(cursor);
                break;
            case 2:
                compositeBean.getRedHistoryValues(cursor);
                break;
            case 3:
                compositeBean.getSpotHistoryValues(cursor);
                break;
            case 4:
                compositeBean.getWrinkleHistoryValues(cursor);
                break;
            case 5:
                compositeBean.getCompositeHistoryValues(cursor);
                break;
            case 6:
                compositeBean.getBrownHistoryValues(cursor);
                break;
            case 8:
                compositeBean.getNasolabialFoldHistoryValues(cursor);
                break;
            case 9:
                compositeBean.getPandaHistoryValues(cursor);
                break;
            case 10:
                compositeBean.getAcneHistoryValues(cursor);
                break;
            case 12:
                compositeBean.getEyeBagsHistoryValues(cursor);
                break;
            // Types without a case use the general getValues reader.
            default:
                compositeBean.getValues(cursor);
                break;
        }
        return compositeBean;
    }

    /**
     * Reads the history record of a user and sub id at an exact timestamp. It never returns null:
     * when nothing matches or the query fails, the caller gets the freshly created bean with no
     * row applied.
     */
    public CompositeBean getHistoryDataFromDBByTime(String userId, String subID, long time) {
        LogUtil.i(TAG, "getHistoryDataFromDBByTime: enter");
        String subId = subID;
        LogUtil.i(TAG, "getHistoryDataFromDBByTime: subId = " + subId);
        LogUtil.i(TAG, "getHistoryDataFromDBByTime: time = " + time);
        Cursor query = null;
        CompositeBean compositeBean = new CompositeBean();
        try {
            String[] selectionArgs = new String[]{userId, subId, String.valueOf(time)};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("result_history_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=? AND sub_id=? AND timestamp=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy("timestamp desc");
            query = databaseUtil.query(queryInfo);
            if (null != query) {
                // Every matching row is applied to the same bean in turn, so with several matches
                // the bean ends up as the last getValues call leaves it.
                while (query.moveToNext()) {
                    compositeBean.getValues(query);
                    LogUtil.i(TAG, "getHistoryDataFromDBByTime: compositeBean score = " + compositeBean.toString());
                    LogUtil.i(TAG, "getHistoryDataFromDBByTime: nasolabial score = " + compositeBean.getNasolabialScore());
                }
            } else {
                LogUtil.i(TAG, "getHistoryDataFromDBByTime: get history failed");
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            LogUtil.e(TAG, "getHistoryDataFromDBByTime get SQLException");
        } finally {
            closeCursor(query);
        }
        return compositeBean;
    }

    /**
     * Lists the timestamps of all history records of a user and sub id, newest first. The result
     * is null on a null cursor and an empty list when there are none.
     */
    public List<Long> getSubHistoryDataTimeFromDB(String userId, String subID) {
        Cursor query = null;
        List<Long> timeList = null;
        try {
            String[] selectionArgs = new String[]{userId, subID};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("result_history_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=? AND sub_id=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy("timestamp desc");
            query = databaseUtil.query(queryInfo);
            if (null != query) {
                timeList = new ArrayList<>();
                while (query.moveToNext()) {
                    // Only the timestamp column is read, although the query fetches all columns.
                    long timeStamp = query.getLong(query.getColumnIndex("timestamp"));
                    timeList.add(timeStamp);
                }
                LogUtil.e(TAG, "getSubHistoryDataTimeFromDB history : " + timeList.toString());
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return timeList;
    }

    /**
     * get the last n history records of the current user for the given sub id
     *
     * @param n
     * @return
     */
    public List<CompositeBean> getLastNTimesHistoryDataFromDB(int n, String subId) {
        List<CompositeBean> compositeBeanList = null;
        String userId = getCurrentUserIDFromSP();
        // Runs only for a real current user; with null or the literal "user_id" the method returns
        // null without querying.
        if (!"user_id".equals(userId) && null != userId) {
            Cursor query = null;
            try {
                String[] selectionArgs = new String[]{userId, subId};
                HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
                queryInfo.setTable("result_history_table");
                queryInfo.setColumns(null);
                queryInfo.setSelection("user_id=? AND sub_id=?");
                queryInfo.setSelectionArgs(selectionArgs);
                queryInfo.setGroupBy(null);
                queryInfo.setHaving(null);
                // The limit rides on the order-by text: n = 5 gives "timestamp desc limit 5", the
                // five newest records of that sub id. An n of 0 yields an empty list, and a
                // negative n places no bound under SQLite's LIMIT rules.
                queryInfo.setOrderBy("timestamp desc limit " + n);
                query = databaseUtil.query(queryInfo);
                if (null != query) {
                    compositeBeanList = new ArrayList<>();
                    while (query.moveToNext()) {
                        CompositeBean bean = new CompositeBean();
                        bean.getValues(query);
                        compositeBeanList.add(bean);
                    }
                }
            } catch (SQLException e) {
                LogUtil.e(TAG, e.getMessage());
            } finally {
                closeCursor(query);
            }
        }
        return compositeBeanList;
    }

    /**
     * get the last n history records of the current user
     *
     * @param n
     * @return
     */
    public List<CompositeBean> getLastNTimesHistoryDataFromDB(int n) {
        List<CompositeBean> compositeBeanList = null;
        String userId = getCurrentUserIDFromSP();
        if (!"user_id".equals(userId) && null != userId) {
            Cursor query = null;
            try {
                String[] selectionArgs = new String[]{userId};
                HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
                queryInfo.setTable("result_history_table");
                queryInfo.setColumns(null);
                // Same as the sub-id overload but across every sub id of the user, so records of
                // all sub users are mixed, newest first.
                queryInfo.setSelection("user_id=?");
                queryInfo.setSelectionArgs(selectionArgs);
                queryInfo.setGroupBy(null);
                queryInfo.setHaving(null);
                queryInfo.setOrderBy("timestamp desc limit " + n);
                query = databaseUtil.query(queryInfo);
                if (null != query) {
                    compositeBeanList = new ArrayList<>();
                    while (query.moveToNext()) {
                        CompositeBean bean = new CompositeBean();
                        bean.getValues(query);
                        compositeBeanList.add(bean);
                    }
                }
            } catch (SQLException e) {
                LogUtil.e(TAG, e.getMessage());
            } finally {
                closeCursor(query);
            }
        }
        return compositeBeanList;
    }

    /**
     * Reads every record of the given user whose timestamp lies in the inclusive range, newest
     * first, across all sub ids. A null user id returns null before any query.
     */
    private List<CompositeBean> getHistoryDataFromDB(String userId, long startTimestamp, long endTimestamp) {
        Cursor query = null;
        List<CompositeBean> compositeBeans = null;
        if (userId == null) {
            return compositeBeans;
        }
        try {
            String[] selectionArgs = new String[]{userId, String.valueOf(startTimestamp), String.valueOf(endTimestamp)};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("result_history_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=? AND timestamp>=? AND timestamp<=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy("timestamp desc");
            query = databaseUtil.query(queryInfo);
            if (null != query) {
                compositeBeans = new ArrayList<>();
                while (query.moveToNext()) {
                    CompositeBean bean = new CompositeBean();
                    bean.getValues(query);
                    compositeBeans.add(bean);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return compositeBeans;
    }

    /**
     * get a page of history data of the current user by sub id
     *
     * @param subID
     * @param limit
     * @param offset
     * @return
     */
    public List<CompositeBean> getHistoryDataFromDB(String subID, int limit, int offset, int subProjectType) {
        LogUtil.e(TAG, "getHistoryDataFromDB enter subID = " + subID);
        Cursor query = null;
        List<CompositeBean> compositeBeans = null;
        String userId = getCurrentUserIDFromSP();
        // Returns null when there is no user. Otherwise an empty list means the requested page
        // lies past the last record.
        if ("user_id".equals(userId) || null == userId) {
            return null;
        }
        try {
            String[] columnsBySubProject = getColumnsBySubProject(subProjectType);
            String[] selectionArgs = new String[]{userId, subID};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("result_history_table");
            queryInfo.setColumns(columnsBySubProject);
            queryInfo.setSelection("user_id=? AND sub_id=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            // Paging is done in SQL: limit 10 and offset 20 give "timestamp desc limit 10 offset
            // 20", the 21st to 30th newest records of that sub id.
            queryInfo.setOrderBy("timestamp desc limit " + limit + " offset " + offset);
            query = databaseUtil.query(queryInfo);
            LogUtil.e(TAG, "getHistoryDataFromDB enter null != query ? " + (null != query));
            if (null != query) {
                LogUtil.e(TAG, "getHistoryDataFromDB enter null != query query.getCount() = " + query.getCount());
                compositeBeans = new ArrayList<>();
                if (query.getCount() > 0) {
                    while (query.moveToNext()) {
                        // Each row is read with the subProjectType reader, so only the projected
                        // score columns are set in each bean.
                        CompositeBean bean = getValuesBySubProject(query, subProjectType);
                        compositeBeans.add(bean);
                    }
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return compositeBeans;
    }

    /**
     * check whether the sub user info exists
     * @param userId
     * @param subId
     * @return
     */
    public boolean hasSubUserInfo(String userId, String subId){
        Cursor query = null;
        try {
            String[] selectionArgs = new String[]{userId, subId};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("sub_user_info_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=? AND sub_id=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy(null);
            query = databaseUtil.query(queryInfo);
            // True when at least one row exists for user and sub id; a null cursor or an
            // SQLException reports false.
            if (query != null && query.getCount() > 0){
                return true;
            } else{
                return false;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        } finally {
            closeCursor(query);
        }
    }

    /**
     * update sub user info from db
     * @param subUserInfoBean
     */
    public void updateSubUserInfoFromDB(SubUserInfoBean subUserInfoBean){
        // A null bean is ignored.
        if (subUserInfoBean == null){
            return;
        }
        ContentValues values = subUserInfoBean.putValues();
        // The row to update is chosen by the bean's own user id and sub id, so those two fields
        // must be set before the call.
        String[] selectionArgs = new String[]{subUserInfoBean.getUserId(), subUserInfoBean.getUserSubid()};
        if(databaseUtil.update("sub_user_info_table",
                values,
                "user_id=? AND sub_id=?",
                selectionArgs) <= 0){
            LogUtil.e(TAG, "updateSubUserInfoFromDB failed!");
        } else{
            LogUtil.e(TAG, "updateSubUserInfoFromDB success!");
        }
    }
    /**
     * get current user account
     * @param userId
     */
    public UserAccount getCurrentUserInfoFromDB(String userId){
        // Returns the newest user_info_table row for the user, or null when there is none or the
        // query fails.
        Cursor query = null;
        UserAccount account = null;
        try {
            String[] selectionArgs = new String[]{userId};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("user_info_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy("timestamp desc");
            query = databaseUtil.query(queryInfo);
            if (query != null && query.moveToFirst()){
                account = new UserAccount();
                account.getValues(query);
                return account;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return account;
        } finally {
            closeCursor(query);
        }
        return account;
    }

    /**
     * Returns the user_id of the newest user_info_table row of any user, judged by timestamp. It
     * is null when the table is empty or the query fails, and unlike getCurrentUserIDFromSP it
     * reads the database, not the facade.
     */
    public String getCurrentUserIDFromDB() {
        Cursor query = null;
        String[] selection = new String[]{"user_id"};
        String userId = null;
        try {
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("user_info_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection(null);
            queryInfo.setSelectionArgs(null);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy("timestamp desc");
            query = databaseUtil.query(queryInfo);
            if (query != null && query.moveToFirst()) {
                userId = query.getString(query.getColumnIndex("user_id"));
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return userId;
    }

    /**
     * insert User Info to DB
     * @param account
     * @param isUpdate
     */
    public void insertUserInfo2DB(UserAccount account, boolean isUpdate) {
        // Inserts an account row; a null account is ignored. This method makes no existence check,
        // so whether a second insert for one user succeeds depends on the table's constraints.
        if (account == null) {
            return;
        }
        ContentValues values = account.putValues();
        // isUpdate false marks the row as newly created (is_new_create 1), which is what
        // getCreatedUserAccountList selects; either way, is_modify starts at 0.
        values.put("is_new_create", isUpdate ? 0 : 1);
        values.put("is_modify", 0);
        if (-1L == databaseUtil.insert("user_info_table", null, values)) {
            LogUtil.e(TAG, "add User to DB failed!");
        } else {
            LogUtil.i(TAG, "insertUserInfo2DB() add User to DB success.");
        }
    }

    /**
     * Lists the timestamps recorded in deleted_table for the user, newest first. The result is
     * null on a null cursor or on an error before the list is made.
     */
    public List<Long> getDeletedTimestamps(String userId) {
        Cursor query = null;
        ArrayList<Long> timestamps = null;
        LogUtil.e(TAG, "getDeletedTimestamps() enter...");
        try {
            String[] selectionArgs;
            selectionArgs = new String[]{userId};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("deleted_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy("timestamp desc");
            query = databaseUtil.query(queryInfo);
            if (null != query) {
                timestamps = new ArrayList<>();
                while (query.moveToNext()){
                    long timestamp = query.getLong(query.getColumnIndex("timestamp"));
                    LogUtil.e(TAG, "getDeletedTimestamps() enter... timestamp = " + timestamp);
                    timestamps.add(timestamp);
                }
                query.close();
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return timestamps;
    }

    /**
     * Removes one deleted_table entry for user and timestamp. Only a count of exactly 0 is logged
     * as failure, unlike the <= 0 checks elsewhere.
     */
    public void deletedCacheTimestamp(String userId, long timeStamp) {
        String[] whereArgs = {userId, String.valueOf(timeStamp)};
        if (databaseUtil.delete("deleted_table",
                "user_id=? AND timestamp=?",
                whereArgs) == 0) {
            LogUtil.e(TAG, "deleted cache deleted_table timestamps failed!!! ");
        }
    }


    /**
     * Deletes the user's history rows at that timestamp in any sub id. Unlike
     * deleteHistoryDataFromDBByTimestamps, it records nothing in deleted_table and leaves image
     * files in place.
     */
    public void deleteHistoryData(String userId, long timestamp) {
        String[] whereArgs = {userId, String.valueOf(timestamp)};
        if (databaseUtil.delete("result_history_table",
                "user_id=? AND timestamp=?",
                whereArgs) <= 0) {
            LogUtil.e(TAG, "delete History Data deleteHistoryData " + timestamp + " From DB failed!");
        } else {
            LogUtil.e(TAG, "delete History Data deleteHistoryData " + timestamp + " From DB success!");
        }
    }

    /**
     * Deletes all of the user's history rows for one sub id, across timestamps, again without
     * deleted_table entries or file removal.
     */
    public void deleteHistoryData(String userId, String subId) {
        String[] whereArgs = {userId, subId};
        if (databaseUtil.delete("result_history_table",
                "user_id=? AND sub_id=?", whereArgs) <= 0) {
            LogUtil.e(TAG, "delete History Data deleteHistoryData subID = " + subId + " From DB failed!");
        } else {
            LogUtil.e(TAG, "delete History Data deleteHistoryData subID = " + subId + " From DB success!");
        }
    }

    /**
     * Copies the eleven ranking values onto the cache row for user and timestamp on a normal-pool
     * thread; a null rank is ignored.
     */
    public void saveRanking2DB(final String userId, final long timeStamp, final SkinExamRankInfo rank) {
        if (rank == null) {
            return;
        }
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put("skin_ranking", rank.getRankingComposite());
                values.put("pores_ranking", rank.getRankingPores());
                values.put("black_head_ranking", rank.getRankingBlackHead());
                values.put("red_ranking", rank.getRankingRed());
                values.put("spot_ranking", rank.getRankingSpot());
                values.put("wrinkle_ranking", rank.getRankingWrinkle());
                values.put("brown_ranking", rank.getRankingBrown());
                values.put("nasolabial_fold__ranking", rank.getRankingNasolabialFold());
                values.put("panda_ranking", rank.getRankingPanda());
                values.put("acne_ranking", rank.getRankingAcne());
                values.put("eye_bags_ranking", rank.getRankingEyeBags());

                LogUtil.i("getRanking", "UploadDataBean saveRanking2DB values = " + values.toString());
                // updateCacheData only updates, so the cache row must already exist when the task
                // runs; otherwise nothing changes and only an info log records it.
                updateCacheData(userId, timeStamp, values);
            }
        });
    }

    /**
     * Stores the average scores for the current user on a normal-pool thread. It updates the
     * user's average_table row when hasAvgScore finds one and inserts a new row otherwise; a null
     * argument is ignored.
     */
    public void saveAvgScoreToDB(final SkinAvgScore avgScore) {
        if (avgScore == null) {
            return;
        }
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String userId = getCurrentUserIDFromSP();
                // With no current user, the row is keyed by the literal "user_id", the same value
                // the current-user readers treat as no user.
                if (userId == null) {
                    userId = "user_id";
                }
                ContentValues values = new ContentValues();
                values.put("score_composite_avg", avgScore.getScoreCompositeAvg());
                values.put("score_pores_avg", avgScore.getScorePoresAvg());
                values.put("score_black_head_avg", avgScore.getScoreBlackHeadAvg());
                values.put("score_red_avg", avgScore.getScoreRedAvg());
                values.put("score_spot_avg", avgScore.getScoreSpotAvg());
                values.put("score_wrinkle_avg", avgScore.getScoreWrinkleAvg());
                values.put("score_brown_avg", avgScore.getScoreBrownAvg());
                values.put("score_nasolabial_fold_avg", avgScore.getScoreNasolabialFoldAvg());
                values.put("score_panda_eye_avg", avgScore.getScorePandaAvg());
                values.put("score_acne_avg", avgScore.getScoreAcneAvg());
                values.put("score_eye_bags_avg", avgScore.getEyeBagsAvg());
                values.put("user_id", userId);
                // All eleven average columns and user_id are written on both the update path and
                // the insert path.
                if (hasAvgScore(userId)) {
                    String[] whereArgs = {userId};
                    if (databaseUtil.update("average_table", values,
                            "user_id=?",
                            whereArgs) <= 0) {
                        LogUtil.e(TAG, "saveAvgScoreToDB Exception e = update" + " failed!");
                    } else {
                        LogUtil.i(TAG, "saveAvgScoreToDB update success! ");
                    }
                } else {
                    long insertId = databaseUtil.insert("average_table", null, values);
                    // Success here means a positive row id, whereas the other inserts in this
                    // class treat only -1 as failure.
                    if (insertId > 0) {
                        LogUtil.i(TAG, "saveAvgScoreToDB insert success! ");
                    } else {
                        LogUtil.e(TAG, "saveAvgScoreToDB Exception e = insert" + " failed!");
                    }
                }
            }
        });
    }

    /**
     * True when average_table has any row for the user. A null cursor or an SQLException gives
     * false, in which case saveAvgScoreToDB goes on to insert.
     */
    public boolean hasAvgScore(String userId) {
        Cursor query = null;
        try {
            String[] selectionArgs = new String[]{userId};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("average_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy(null);
            query = databaseUtil.query(queryInfo);
            if (query != null && query.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        } finally {
            closeCursor(query);
        }
    }

    /**
     * Reports the stored average score of the given sub project, 80 when none is stored.
     * @param subProjectType
     * @param callback
     */
    public void getAverageScoreFromDB(int subProjectType, TestSkinHistoryFacade.AverageScoreCallback callback) {
        String userId = getCurrentUserIDFromSP();
        int averageScore = 80;
        // With no usable user the method returns without calling the callback, and an SQLException
        // also skips it, so callers get no result in those cases.
        if ("user_id".equals(userId) || userId == null) {
            return;
        }
        Cursor query = null;
        try {
            String[] selectionArgs = new String[]{userId};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("average_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy(null);
            query = databaseUtil.query(queryInfo);

            if (query != null && query.getCount() > 0) {
                // Only the first average_table row of the user is read.
                if (query.moveToNext()) {
                    // Case numbers follow the same subProjectType scheme as
                    // getColumnsBySubProject; a type with no case, such as 7, keeps the default of
                    // 80.
                    switch (subProjectType) {
                        case 0:
                            averageScore = query.getInt(query.getColumnIndex("score_pores_avg"));
                            LogUtil.e(TAG, "SUBPROJECT_TYPE_PORES   " + averageScore);
                            break;
                        case 1:
                            averageScore = query.getInt(query.getColumnIndex("score_black_head_avg"));
                            LogUtil.e(TAG, "SUBPROJECT_TYPE_BLACKHEAD   " + averageScore);
                            break;
                        case 2:
                            averageScore = query.getInt(query.getColumnIndex("score_red_avg"));
                            LogUtil.e(TAG, "SUBPROJECT_TYPE_RED   " + averageScore);
                            break;
                        case 3:
                            averageScore = query.getInt(query.getColumnIndex("score_spot_avg"));
                            LogUtil.e(TAG, "SUBPROJECT_TYPE_SPOT   " + averageScore);
                            break;
                        case 4:
                            averageScore = query.getInt(query.getColumnIndex("score_wrinkle_avg"));
                            LogUtil.e(TAG, "SUBPROJECT_TYPE_WRINKLE   " + averageScore);
                            break;
                        case 5:
                            averageScore = query.getInt(query.getColumnIndex("score_composite_avg"));
                            LogUtil.e(TAG, "SUBPROJECT_TYPE_COMPOSITE   " + averageScore);
                            break;
                        case 6:
                            averageScore = query.getInt(query.getColumnIndex("score_brown_avg"));
                            LogUtil.e(TAG, "SUBPROJECT_TYPE_BROWN   " + averageScore);
                            break;
                        case 8:
                            averageScore = query.getInt(query.getColumnIndex("score_nasolabial_fold_avg"));
                            LogUtil.e(TAG, "SUBPROJECT_TYPE_NASOLABIAL_FOLD   " + averageScore);
                            break;
                        case 9:
                            averageScore = query.getInt(query.getColumnIndex("score_panda_eye_avg"));
                            LogUtil.e(TAG, "SUBPROJECT_TYPE_PANDA_EYE   " + averageScore);
                            break;
                        case 10:
                            averageScore = query.getInt(query.getColumnIndex("score_acne_avg"));
                            LogUtil.e(TAG, "JSON_FIELD_SCORE_ACNE_AVG   " + averageScore);
                            break;
                        case 12:
                            averageScore = query.getInt(query.getColumnIndex("score_eye_bags_avg"));
                            LogUtil.e(TAG, "JSON_FIELD_SCORE_EYE_BAGS_AVG   " + averageScore);
                            break;
                        default:
                            break;
                    }
                }
            }
            // Called on the caller's thread before the cursor is closed. It is also reached with
            // 80 when the user has no average row.
            callback.onSuccess(averageScore);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }

    }

    /**
     * Lists every account marked newly created (is_new_create 1), for any user, newest first.
     */
    public List<UserAccount> getCreatedUserAccountList() {
        Cursor query = null;
        ArrayList<UserAccount> userAccountList = null;
        try {
            String[] args = {String.valueOf(1)};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("user_info_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("is_new_create=?");
            queryInfo.setSelectionArgs(args);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy("timestamp desc");
            query = databaseUtil.query(queryInfo);
            // A null cursor returns null; the finally block still runs but has nothing to close.
            if (null == query) {
                return userAccountList;
            }
            userAccountList = new ArrayList<>();
            while (query.moveToNext()) {
                UserAccount account = new UserAccount();
                account.getValues(query);
                userAccountList.add(account);
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return userAccountList;
    }

    /**
     * Lists accounts flagged by updateTheModifiedUserInfo (is_modify 1), newest first;
     * delModifiedUserAccount clears that flag.
     */
    public List<UserAccount> getModifiedUserAccountList() {
        Cursor query = null;
        ArrayList<UserAccount> userAccountList = null;
        try {
            String[] args = {String.valueOf(1)};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("user_info_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("is_modify=?");
            queryInfo.setSelectionArgs(args);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy("timestamp desc");
            query = databaseUtil.query(queryInfo);
            LogUtil.i(TAG, "getModifiedUserAccountList() null != query ? " + (null != query));
            if (null != query) {
                LogUtil.i(TAG, "getModifiedUserAccountList() query.getCount() = " + query.getCount());
                userAccountList = new ArrayList<>();
                while (query.moveToNext()) {
                    UserAccount account = new UserAccount();
                    account.getValues(query);
                    userAccountList.add(account);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return userAccountList;
    }

    /**
     * Delegates entirely to the helper's deleteTable; nothing in this class limits it to one user.
     */
    public void delUserAccount() {
        databaseUtil.deleteTable();
    }

    /**
     * Clears is_modify for the account so it no longer appears in getModifiedUserAccountList; a
     * null account is ignored.
     */
    public void delModifiedUserAccount(UserAccount account) {
        if(account == null){
            return;
        }
        ContentValues values = new ContentValues();
        values.put("is_modify", 0);
        updateUserAccountInfo(account, values, "delModifiedUserAccountList update User to DB failed!");
    }

    /**
     * Applies values to every user_info_table row with the account's user id and logs errorMsg
     * when none changed. The account must not be null, since getUserId is called without a guard.
     */
    public void updateUserAccountInfo(UserAccount account, ContentValues values, String errorMsg) {
        String[] whereArgs = {account.getUserId()};
        if(databaseUtil.update("user_info_table",
                values, "user_id=?",
                whereArgs) == 0 ) {
            LogUtil.e(TAG, errorMsg);
        }
    }

    /**
     * Same lookup as getCurrentUserInfoFromDB: the newest row for the user, or null when there is
     * none or the query fails.
     */
    public UserAccount queryUserInfo(String userId) {
        Cursor query = null;
        UserAccount account = null;
        try {
            String[] args = {userId};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("user_info_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=?");
            queryInfo.setSelectionArgs(args);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy("timestamp desc");
            query = databaseUtil.query(queryInfo);
            if (null == query || !query.moveToFirst()) {
                return account;
            }
            account = new UserAccount();
            account.getValues(query);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return account;
    }

    /**
     * Reads up to cacheAddCount cached rows of a user and sub id, newest first, regardless of
     * is_upload, using the false variant of getValues.
     */
    public List<UploadDataBean> getHistoryCacheDataFromDB(String userId, String subID, int cacheAddCount) {
        Cursor query = null;
        List<UploadDataBean> uploadDataBeanList = null;
        String id = subID;
        try {
            String[] selectionArgs = new String[]{userId, id};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("result_cache_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=? AND sub_id=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            // cacheAddCount 3 gives "timestamp desc limit 3".
            queryInfo.setOrderBy("timestamp desc limit " + cacheAddCount);
            query = databaseUtil.query(queryInfo);
            LogUtil.i(TAG, "getHistoryCacheDataFromDB() null != query = " + (null != query));
            if (null != query) {
                LogUtil.i(TAG, "getHistoryCacheDataFromDB() query getCount = " + query.getCount());
                uploadDataBeanList = new ArrayList<>();
                while (query.moveToNext()) {
                    UploadDataBean uploadDataBean = new UploadDataBean();
                    uploadDataBean.getValues(query, false);
                    uploadDataBeanList.add(uploadDataBean);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return uploadDataBeanList;
    }

    /**
     * delete Sub User Info from DB
     * @param userId
     * @param subID
     * @return true if a row was deleted
     */
    public boolean deleteSubUserInfoFromDB(String userId, String subID) {
        // Returns true only when at least one row was removed; zero matches and an error result
        // both give false.
        String userSubId = subID;
        String[] whereArgs = {userId, userSubId};
        if (databaseUtil.delete("sub_user_info_table",
                "user_id=? AND sub_id=?",
                whereArgs) <= 0) {
            LogUtil.e(TAG, "deleteSubUserInfoFromDB failed!");
            return false;
        } else {
            LogUtil.e(TAG, "deleteSubUserInfoFromDB success!");
            return true;
        }
    }
    /**
     * insert sub User Info to DB
     * @param subUserInfoBean
     * @return
     */
    public boolean insertSubUserInfo2DB(SubUserInfoBean subUserInfoBean, boolean isUpdate) {
        // subUserInfoBean must not be null. isUpdate false stores is_new_create 1, and is_modify
        // starts at 0, the same flag scheme as insertUserInfo2DB.
        ContentValues values = subUserInfoBean.putValues();
        values.put("is_new_create", isUpdate ? 0 : 1);
        values.put("is_modify", 0);
        if (-1L == databaseUtil.insert("sub_user_info_table", null, values)) {
            LogUtil.e(TAG, "addSubUserInfo2DB() to DB failed!");
            return false;
        } else {
            LogUtil.i(TAG, "addSubUserInfo2DB() to DB success.");
            return true;
        }
    }

    /**
     * Lists the current user's sub user rows, newest first, or null on a null cursor.
     */
    public List<SubUserInfoBean> getSubUserInfoList() {
        Cursor query = null;
        List<SubUserInfoBean> infoBeanList = null;
        String userId = getCurrentUserIDFromSP();
        try {
            // Rows whose sub_id is the string "0" are left out.
            String[] args = {userId, "0"};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("sub_user_info_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=? AND sub_id!=?");
            queryInfo.setSelectionArgs(args);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy("timestamp desc");
            query = databaseUtil.query(queryInfo);
            if(null == query) {
                return infoBeanList;
            }
            infoBeanList = new ArrayList<>();
            while(query.moveToNext()) {
                SubUserInfoBean infoBean = new SubUserInfoBean();
                infoBean.getValues(query);
                LogUtil.e(TAG, "nickname   " + infoBean.getUserNickName());
                infoBeanList.add(infoBean);
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }finally{
            closeCursor(query);
        }
        return infoBeanList;
    }

    /**
     * get sub User Info from DB per subscribe type
     * @param userId
     * @param subId
     * @return
     */
    public SubUserInfoBean getSubUserInfo(String userId, String subId) {
        // Returns the newest sub user row for user and sub id, or null when it is absent or an
        // SQLException occurs.
        SubUserInfoBean infoBean = null;
        Cursor query = null;
        try {
            String[] args = {userId, subId};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("sub_user_info_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=? AND sub_id=?");
            queryInfo.setSelectionArgs(args);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy("timestamp desc");
            query = databaseUtil.query(queryInfo);
            LogUtil.e(TAG, "getSubUserInfo() query == null ? " + (null == query));
            if (null == query) {
                return infoBean;
            } else {
                LogUtil.e(TAG, "getSubUserInfo() query != null query.getCount() = " + query.getCount());
                if (query.moveToNext()) {
                    infoBean = new SubUserInfoBean();
                    infoBean.getValues(query);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return null;
        } finally {
            closeCursor(query);
        }
        return infoBean;
    }

    /**
     * update User Info to DB
     * @param accountInfoBean
     */
    public void updateTheModifiedUserInfo(UserAccount accountInfoBean) {
        // Overwrites the account's columns and sets is_modify 1 so that getModifiedUserAccountList
        // returns it. The argument must not be null, and only a count of 0 is logged as failure.
        ContentValues values = accountInfoBean.putValues();
        values.put("is_modify", 1);
        String[] whereArgs = {accountInfoBean.getUserId()};
        if (databaseUtil.update("user_info_table",
                values, "user_id=?",
                whereArgs) == 0) {
            LogUtil.e(TAG, "update User to DB failed!");
        } else{
            LogUtil.i(TAG, "updateUserInfo2DB() update User to DB success.");
        }
    }

    /**
     * count the distinct days with history records between the two timestamps
     * @param startTimestamp
     * @param endTimestamp
     * @param type
     * @return
     */
    private int getHistoryDays(long startTimestamp, long endTimestamp, String type) {
        // Counts distinct local calendar days by grouping rows per day, not by counting records.
        Cursor query = null;
        String userID = getCurrentUserIDFromSP();
        // timestamp is divided by 1000 to give seconds for unixepoch, so stored timestamps are in
        // milliseconds. date with localtime turns each into a local date, the inner query groups
        // rows by that date, and the outer count gives the number of groups: records at 09:00 and
        // 21:00 on one day and 08:00 the next give 2.
        String sql = "select count(day) from (select date(timestamp/1000, \'unixepoch\', \'localtime\') as day, " +
                "time(timestamp/1000, \'unixepoch\', \'localtime\') from " +
                "result_history_table" +
                " where user_id=? AND " +
                "sub_id=? AND " +
                "timestamp between ? and ? group by day)";
        try {
            // BETWEEN is inclusive, so the end is passed as endTimestamp - 1 to make the range
            // half-open: start 0 and end 86400000 cover 0 to 86399999, one 24-hour span.
            String[] selectionArgs = new String[]{userID, type, String.valueOf(startTimestamp), String.valueOf(endTimestamp - 1)};
            query = databaseUtil.query(sql, selectionArgs);
            if (query != null && query.moveToFirst()) {
                // Column 0 holds the single count value; 0 is also returned when the query fails
                // or yields no row.
                int days = query.getInt(0);
                LogUtil.i(TAG, "getHistoryDays() count = " + days + ", startTime = " + startTimestamp + ", endTime = " + endTimestamp);
                return days;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return 0;
    }

    public int getHistoryTotalSize() {
        // Counts the current user's history rows by fetching them all and taking the cursor's row
        // count, and returns 0 on a null cursor or an error. No check for a null or "user_id" id
        // is made here.
        String userId = getCurrentUserIDFromSP();
        String[] selectionArgs = new String[]{userId};
        Cursor query = null;
        int size = 0;
        try {
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("result_history_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy(null);
            query = databaseUtil.query(queryInfo);
            if(null != query) {
                size = query.getCount();
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return size;
    }

    public void beginTransaction() {
        // Starts a transaction on the shared helper; endTransaction is its counterpart.
        databaseUtil.beginTransaction();
    }

    public void endTransaction() {
        // Ends the transaction begun by beginTransaction on the shared helper.
        databaseUtil.endTransaction();
    }

    public GetHistoryImgBean getHistoryImgFromDB(String userId, long timeStamp, String subId) {
        // Runs the same three-key cache lookup as getUploadDataFromDB(String, long, String) but
        // fills a GetHistoryImgBean through getImgValue. It returns null when no row matches or
        // the query fails.
        GetHistoryImgBean infoBean = null;
        Cursor query = null;
        try {
            String[] selectionArgs = new String[]{userId, String.valueOf(timeStamp), subId};
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("result_cache_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=? AND timestamp=? AND sub_id=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy("timestamp desc");
            query = databaseUtil.query(queryInfo);
            if (null != query) {
                LogUtil.i(TAG, "getUploadDataFromDB() query " + query.getCount());
                if (query.moveToNext()) {
                    infoBean = new GetHistoryImgBean();
                    infoBean.getImgValue(query);
                    LogUtil.i(TAG, "getUploadDataFromDB() infoBean " + infoBean);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return null;
        } finally {
            closeCursor(query);
        }
        return infoBean;
    }

    /**
     * get the history data of a user and sub id, at most limit records when limit is positive
     *
     * @return
     */
    public List<CompositeBean> getAllHistoryDataFromDB(String userId, String subId, int limit) {
        Cursor query = null;
        List<CompositeBean> compositeBeans = null;
        // A null user id returns null before any query; the sub id is not checked.
        if (userId == null) {
            return null;
        }
        try {
            String[] selectionArgs = new String[]{userId, subId};
            String timeOrder = "timestamp desc";
            // A positive limit, say 20, gives "timestamp desc limit 20"; 0 or below keeps plain
            // ordering and returns every record.
            if (limit > 0) {
                timeOrder = "timestamp desc limit " + limit;
            }
            HWFairyDatabaseUtil.QueryInfo queryInfo = new HWFairyDatabaseUtil.QueryInfo();
            queryInfo.setTable("result_history_table");
            queryInfo.setColumns(null);
            queryInfo.setSelection("user_id=? AND sub_id=?");
            queryInfo.setSelectionArgs(selectionArgs);
            queryInfo.setGroupBy(null);
            queryInfo.setHaving(null);
            queryInfo.setOrderBy(timeOrder);
            query = databaseUtil.query(queryInfo);
            if (null != query) {
                compositeBeans = new ArrayList<>();
                while (query.moveToNext()) {
                    CompositeBean bean = new CompositeBean();
                    // Rows are read with getSetHistoryValue, a different reader from the getValues
                    // used by the other history list methods.
                    bean.getSetHistoryValue(query);
                    compositeBeans.add(bean);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return compositeBeans;
    }

    /**
     * Lazy holder: INSTANCE is created when this nested class is first initialized, which happens
     * on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final HistoryDetectionDataManager INSTANCE = new HistoryDetectionDataManager();
    }
}
