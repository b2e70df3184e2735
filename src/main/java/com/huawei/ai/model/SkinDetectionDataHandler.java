package com.huawei.ai.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.ai.AiApplication;
import com.huawei.ai.model.base.BaseBean;
import com.huawei.ai.model.bean.AcneBean;
import com.huawei.ai.model.bean.AllSkinCarePlanInfo;
import com.huawei.ai.model.bean.BlackheadBean;
import com.huawei.ai.model.bean.BrownBean;
import com.huawei.ai.model.bean.DownDataBean;
import com.huawei.ai.model.bean.EyeBagsBean;
import com.huawei.ai.model.bean.HistoryJsonInfo;
import com.huawei.ai.model.bean.NasolabialFoldBean;
import com.huawei.ai.model.bean.PandaEyeBean;
import com.huawei.ai.model.bean.PoresBean;
import com.huawei.ai.model.bean.RedBean;
import com.huawei.ai.model.bean.SkinCarePlanInfo;
import com.huawei.ai.model.bean.SpotBean;
import com.huawei.ai.model.bean.UserPlanInfo;
import com.huawei.ai.model.bean.WrinkleBean;
import com.huawei.ai.model.cloud.CloudDataManager;
import com.huawei.ai.model.cloud.SkinExamCallbackInfo;
import com.huawei.ai.model.interfaces.BaseResponseCallback;
import com.huawei.ai.model.network.RankingQueryInfo;
import com.huawei.ai.model.service.ImageDataProcessService;
import com.huawei.ai.util.CacheUtil;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.DateUtil;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.HistoryDetectionDataManager;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.AIInfoBean;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.GetHistoryImgBean;
import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;
import com.huawei.fairy.history.network.FairySubUserInfo;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.factory.ThreadPoolProxyFactory;
import com.huawei.fairyapi.util.EventUtil;
import com.huawei.fairyapi.util.FileUtil;
import com.huawei.fairyapi.util.PreferenceUtil;
import com.huawei.fairypunchclock.PunchClockManager;
import com.huawei.mirror.jni.GetTipsJNI;
import com.huawei.mirror.jni.SkinProcessJNI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinDetectionDataHandler {
    private static final String TAG = SkinDetectionDataHandler.class.getSimpleName();

    /**
     * 默认容量
     */
    private static final int DEFAULT_CAPACITY = 10;

    /**
     * Bitmap cache shared through the application object; getDetailFromNetWork stores downloaded
     * comparison images in it and getImage reads result pictures back from it by key.
     */
    private final CacheUtil imageCacheUtil = AiApplication.getImageCache();

    /**
     * 云端数据管理
     */
    private CloudDataManager cloudDataManager;

    /**
     * 历史记录数据管理
     */
    private HistoryDetectionDataManager historyDetectionDataManager;

    /**
     * 综合分析数据缓存
     */
    private CompositeBean compositeBean;

    /**
     * Temporary AI estimate used as a fallback profile: getUserInfo builds a brand-new account
     * from its gender and age, and getUserInfoBySubId uses it for a visitor with no stored info.
     * It starts as a bean built with fixed constructor arguments and is replaced only through
     * saveAiInfo.
     */
    private AIInfoBean aiInfoBean;

    /**
     * Per-capture AI info for the torch and flash images, each starting with the same constructor
     * arguments as aiInfoBean; this class only reads and replaces them through the getters and
     * setters below.
     */
    private AIInfoBean torchAiInfoBean;

    private AIInfoBean flashAiInfoBean;

    /**
     * 排名数据缓存
     */
    private SkinExamRankInfo rankInfo;

    /**
     * 已下载图片数量
     */
    private int downloadImageCount;

    /**
     * Upload bean handed between callers through setUploadDataBean and getUploadDataBean; it is
     * held only in memory and nothing here writes it to the database.
     */
    private UploadDataBean sUploadDataBean;

    /**
     * Private so the only instance is the one SingletonHolder builds; the two manager singletons
     * are bound once here, so every later call in this class works against the same manager
     * objects.
     */
    private SkinDetectionDataHandler() {
        cloudDataManager = CloudDataManager.getInstance();
        historyDetectionDataManager = HistoryDetectionDataManager.getInstance();
        aiInfoBean = new AIInfoBean(18,1,1);
        torchAiInfoBean=new AIInfoBean(18,1,1);
        flashAiInfoBean=new AIInfoBean(18,1,1);
    }

    /**
     * Holder idiom: INSTANCE is created when the JVM first initializes this nested class, which
     * happens on the first getInstance call rather than when the outer class is loaded.
     */
    private static class SingletonHolder {
        private static final SkinDetectionDataHandler INSTANCE = new SkinDetectionDataHandler();
    }

    /**
     * Every caller, including getCompositeAdvice inside this class, gets this one instance and
     * therefore shares its cached composite, ranking, AI info and image counter.
     */
    public static SkinDetectionDataHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Read only by getCacheRanking; the value is filled after each successful getRanking response
     * or by an outside call to setRankInfo, and stays null until then.
     */
    private SkinExamRankInfo getRankInfo() {
        return rankInfo;
    }

    public void setRankInfo(SkinExamRankInfo rankInfo) {
        this.rankInfo = rankInfo;
    }

    /**
     * 获得当前用户指定时间戳的缓存数据
     *
     * @param timestamp 时间戳
     * @param userSubId 子项id
     * @return 缓存数据
     */
    public UploadDataBean getCacheDataBean(long timestamp, String userSubId) {
        // The user id comes from shared preferences, not from the database user table that
        // getCurrentUserIdFromDb reads, and it is passed to the lookup without any check.
        String userId = CommonUtil.getCurrentUserIdFromSp();
        return getUploadDataFromDb(userId, timestamp, userSubId);
    }

    /**
     * The cached composite result is only read and written through this getter and setter; the
     * compositeBean names used elsewhere in this class are local variables or parameters, not this
     * field.
     */
    public CompositeBean getCompositeBean() {
        return compositeBean;
    }

    public void setCompositeBean(CompositeBean compositeBean) {
        this.compositeBean = compositeBean;
    }

    /**
     * 重命名模板图片
     */
    public void renameTemplatePic() {
        // The migration runs only when the running app's version name equals this hard-coded
        // string; any other version returns at once without touching the template directory.
        if (!"1.0.2.18".equals(CommonUtil.getAppVersionName())) {
            return;
        }
        // The renames run on a pool thread so file work stays off the caller's thread; the caller
        // gets no result and no completion signal.
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Context context = CommonUtil.getContext();
                // A stored flag makes the migration one-shot: once a run renames every .jpg
                // template without a failure, later runs stop here.
                boolean rename = PreferenceUtil.instance()
                        .getValue(context, "has_rename_template_pic", false);
                LogUtil.i(TAG, "renameTemplatePic() rename = " + rename);
                if (rename) {
                    return;
                }
                // getPicTemplate returns an empty array when the directory is missing, but
                // File.listFiles may itself return null on an I/O error, which this check covers.
                File[] picTemplate = getPicTemplate();
                if (picTemplate == null) {
                    return;
                }
                // i serves as a success flag, not a counter: it stays 1 unless some rename fails,
                // and only a fully successful run sets the preference, so a partial run is retried
                // next time.
                int i = 1;
                for (File file : picTemplate) {
                    String canonicalPath = "";
                    // If the canonical path cannot be resolved, it stays empty, fails the .jpg
                    // test below, and the file is skipped without clearing the success flag.
                    try {
                        canonicalPath = file.getCanonicalPath();
                    } catch (IOException e) {
                        LogUtil.e(TAG, "renameTemplatePic  失败");
                    }
                    // Example: a template path ending in u0.jpg is renamed to the same path ending
                    // in u0.ppm; files that already end in .ppm are left alone and do not affect
                    // the flag.
                    if (canonicalPath.endsWith(".jpg")) {
                        String name = canonicalPath.replace(".jpg", ".ppm");
                        boolean renameTo = file.renameTo(new File(name));
                        LogUtil.i(TAG, "renameTemplatePic() name = " + name + ", renameTo = " + renameTo);
                        if (!renameTo) {
                            i = 0;
                        }
                    }
                }
                if (i != 0) {
                    PreferenceUtil.instance().putValue(context, "has_rename_template_pic", true);
                }
            }
        });
    }

    /**
     * 计算保存完整数据
     *
     * @param uploadDataBean 要保存的数据
     * @param isNotifyUpLoad true 表示步需要上传到服务器，false表示需要上传到服务器
     */
    public void saveUploadData2Db(UploadDataBean uploadDataBean, boolean isNotifyUpLoad) {
        historyDetectionDataManager.saveUploadData2DB(uploadDataBean, isNotifyUpLoad);
    }

    /**
     * Copies a stored detail row into a CompositeBean. Display fields get the Show variants and
     * the Real fields keep the raw scores. A null detail yields null rather than an empty bean, so
     * callers must check the result.
     */
    public CompositeBean convertCompositeBean(UploadDataBean.DetailBean detailBean) {
        if (null == detailBean) {
            return null;
        }
        LogUtil.e(TAG, "DetailBean：" + detailBean);

        CompositeBean compositeBean = new CompositeBean();
        compositeBean.setTimeStamp(detailBean.getTimeStamp());
        compositeBean.setUserId(detailBean.getUserId());
        compositeBean.setSkinAge(detailBean.getSkinAge());
        compositeBean.setCompositeScore(detailBean.getCompositeScore());
        compositeBean.setSkinRanking(detailBean.getSkinRanking());
        compositeBean.setSkinSensitivity(detailBean.getSkinSensitivity());
        compositeBean.setSkinType(detailBean.getSkinType());
        compositeBean.setPoresScore(detailBean.getPoresScoreShow());
        compositeBean.setPoresScoreReal(detailBean.getPoresScore());
        compositeBean.setBlackheadScore(detailBean.getBlackHeadScoreShow());
        compositeBean.setBlackHeadScoreReal(detailBean.getBlackHeadScore());
        compositeBean.setRedScore(detailBean.getRedScoreShow());
        compositeBean.setRedScoreReal(detailBean.getRedScore());
        // Spot is the only item that falls back to the raw score when its display score is 0: show
        // 0 with raw 72 gives 72, while show 80 keeps 80. A zero display score for any other item
        // stays zero.
        int spotScore = detailBean.getSpotScoreShow();
        spotScore = spotScore == 0 ? detailBean.getSpotScore() : spotScore;
        compositeBean.setSpotScore(spotScore);
        compositeBean.setSpotScoreReal(detailBean.getSpotScore());
        compositeBean.setWrinkleEyesScore(detailBean.getWrinkleScoreEyeShow());
        // Brown gets only the raw score, and the eye and forehead wrinkle values get only their
        // display scores; no Real counterparts are set for these three.
        compositeBean.setBrownScore(detailBean.getBrownScore());
        compositeBean.setWrinkleForeheadScore(detailBean.getWrinkleScoreForeheadShow());
        compositeBean.setWrinkleScore(detailBean.getWrinkleScoreShow());
        compositeBean.setWrinkleScoreReal(detailBean.getWrinkleScore());

        LogUtil.e(TAG, "DetailBean：getNasolabial_fold_score   " + detailBean.getNasolabialFoldScore());
        LogUtil.e(TAG, "DetailBean：getNasolabial_fold_score_show   " + detailBean.getNasolabialFoldScoreShow());
        compositeBean.setNasolabialScore(detailBean.getNasolabialFoldScoreShow());
        compositeBean.setNasolabialScoreReal(detailBean.getNasolabialFoldScore());

        compositeBean.setPandaScore(detailBean.getPandaScoreShow());
        compositeBean.setPandaScoreReal(detailBean.getPandaScore());
        compositeBean.setAcneScore(detailBean.getAcneScoreShow());

        compositeBean.setAcneScoreReal(detailBean.getAcneScore());
        LogUtil.e(TAG, "DetailBean：getPanda_score_show   " + detailBean.getPandaScore());

        // The sub-user id and the user-info field are both filled from the same sub id of the
        // detail row.
        compositeBean.setUserSubID(detailBean.getUserSubId());
        compositeBean.setUserInfo(detailBean.getUserSubId());
        compositeBean.setMakeUps(detailBean.getMakeup());

        compositeBean.setEyeBagsScore(detailBean.getEyeBagsScoreShow());
        compositeBean.setEyeBagsScoreReal(detailBean.getEyeBagsScore());
        compositeBean.setLevelHue(detailBean.getLevelHue());
        compositeBean.setParaHue(detailBean.getParaHue());

        compositeBean.setColorType(detailBean.getColorType());
        compositeBean.setColorSkinB(detailBean.getColorSkinB());
        compositeBean.setColorIta(detailBean.getColorIta());

        compositeBean.setLevelColor(detailBean.getLevelColor());
        compositeBean.setParaHue(detailBean.getParaHue());

        return compositeBean;
    }

    /**
     * Removes the cached upload rows of one sub-user; deletedHistoryAndResult calls it between
     * deleting the history rows and recording the deleted timestamps.
     */
    private void deleteCacheDataFromDb(String userId, String userSubId) {
        historyDetectionDataManager.deleteCacheDataFromDB(userId, userSubId);
    }

    /**
     * Marks one cached upload row, keyed by user id and timestamp, as uploaded by writing
     * is_upload = 1; delUploadData reaches this with the composite's user id and timestamp.
     */
    private void notifyCacheDataUpload(String userId, long timeStamp) {
        ContentValues values = new ContentValues();
        values.put("is_upload", 1);
        updateCacheData(userId, timeStamp, values);
    }


    /**
     * 获得历史监测的检测数据
     *
     * @param userId     用户id
     * @param timestamp  时间戳
     * @param userSubId  子项id
     * @return 检测数据
     */
    public UploadDataBean getHistoryMonitorUploadDataFromDb(String userId, long timestamp, String userSubId) {
        // This uses a separate manager query from getUploadDataFromDb, although both take the same
        // user id, timestamp and sub id.
        LogUtil.i(TAG, "getUploadDataFromDb()  ");
        return historyDetectionDataManager.getHistoryMonitorUploadDataFromDB(userId, timestamp, userSubId);
    }

    private void updateCacheData(String userId, long timestamp, ContentValues values) {
        historyDetectionDataManager.updateCacheData(userId, timestamp, values);
    }

    /**
     * 获得当前时间戳的检测数据
     *
     * @param userId     用户id
     * @param timestamp  时间戳
     * @param userSubId  子项id
     * @return 检测数据
     */
    public UploadDataBean getUploadDataFromDb(String userId, long timestamp, String userSubId) {
        LogUtil.i(TAG, "getUploadDataFromDb()  ");
        // The second getDetailFromNetWork treats a non-null result here as a local hit and skips
        // the network request entirely.
        return historyDetectionDataManager.getUploadDataFromDB(userId, timestamp, userSubId);
    }


    /**
     * 保存综合分析数据
     *
     * @param compositeBean 数据
     */
    public void saveHistoryData2Db(CompositeBean compositeBean) {
        historyDetectionDataManager.saveHistoryData2DB(compositeBean);
    }

    /**
     * Existence check that cleanDeletedData uses so deleteHistoryData is called only for
     * timestamps that are stored locally.
     */
    private boolean hasHistoryData(String userId, long timestamp) {
        return historyDetectionDataManager.hasHistoryData(userId, timestamp);
    }

    /**
     * 获得指定用户指定时间下的检测图片
     *
     * @param userId     用户id
     * @param timestamp  时间戳
     * @param userSubId  子项id
     * @return 图片
     */
    public GetHistoryImgBean getHistoryImgFromDb(String userId, long timestamp, String userSubId) {
        return historyDetectionDataManager.getHistoryImgFromDB(userId, timestamp, userSubId);
    }

    /**
     * 根据时间戳获得综合分析保存的结果
     *
     * @param userId    用户id
     * @param userSubId 子项id
     * @param timestamp 时间戳
     * @return 综合分析
     */
    public CompositeBean getHistoryDataFromDBByTime(String userId, String userSubId, long timestamp) {
        return historyDetectionDataManager.getHistoryDataFromDBByTime(userId, userSubId, timestamp);
    }

    /**
     * 获得检测数据的所有时间
     *
     * @param userId    用户id
     * @param userSubId 子项id
     * @return 时间戳
     */
    public List<Long> getSubHistoryDataTimeFromDb(String userId, String userSubId) {
        return historyDetectionDataManager.getSubHistoryDataTimeFromDB(userId, userSubId);
    }

    /**
     * Upserts the account. If a local row exists for the bean's user id, the update path runs and
     * also pushes the change to the cloud; otherwise the row is inserted locally with syncCloud
     * false. A null bean is ignored.
     */
    public void addUserInfo2Db(UserAccount userInfoBean) {
        LogUtil.i(TAG, "addUserInfo2Db() enter.");
        if (null == userInfoBean) {
            return;
        }
        UserAccount result = getCurrentUserInfoFromDb(userInfoBean.getUserId());
        if (null != result) {
            updateUserInfo2Db(userInfoBean);
        } else {
            insertUserInfo2Db(userInfoBean, false);
        }
    }

    private void insertUserInfo2Db(UserAccount userInfoBean, boolean syncCloud) {
        historyDetectionDataManager.insertUserInfo2DB(userInfoBean, syncCloud);
    }

    /**
     * Before saving, fetches the cloud copy of the account whose id is read from the database, not
     * from the bean, and copies only the push-message preference onto the bean. On success, the
     * local row, the host sub-user record and the cloud account are updated in that order; on
     * failure nothing is written.
     */
    private void updateUserInfo2Db(@NonNull final UserAccount userInfoBean) {
        cloudDataManager.queryUserInfoById(getCurrentUserIdFromDb(), new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object obj) {
                if (errCode == 0) {
                    UserAccount userInfoJson = (UserAccount) obj;
                    userInfoBean.setAcceptPushMessage(userInfoJson.getAcceptPushMessage());
                    historyDetectionDataManager.updateTheModifiedUserInfo(userInfoBean);
                    // The account is also converted into a sub-user record and sent as a sub-user
                    // modification, so the host sub-user entry receives the same profile values.
                    SubUserInfoBean userInfoBean2 = new SubUserInfoBean();
                    userInfoBean2.convertUserAccount2SubUserInfo(userInfoBean);
                    updateSubUserInfo2Cloud(userInfoBean2);
                    updateUserInfo2Cloud(userInfoBean);
                } else {
                    LogUtil.e(TAG, "onResponse: get user info failed");
                }
            }
        });
    }

    /**
     * Only updateUserInfo2Db uses this database-side id; the other methods here that need the
     * current user read it from shared preferences through CommonUtil.
     */
    public String getCurrentUserIdFromDb() {
        return historyDetectionDataManager.getCurrentUserIDFromDB();
    }

    public UserAccount getCurrentUserInfoFromDb(String userId) {
        return historyDetectionDataManager.getCurrentUserInfoFromDB(userId);
    }

    private void saveDeletedTimestamps(List<Long> deletedTimestamps) {
        historyDetectionDataManager.saveDeletedTimestamps(deletedTimestamps);
    }

    /**
     * Returns the timestamps recorded as deleted for the user; getDeletedRecordList replaces a
     * null result with an empty list.
     */
    private List<Long> getDeletedTimestamps(String userId) {
        LogUtil.e(TAG, "getDeletedTimestamps() enter...");
        return historyDetectionDataManager.getDeletedTimestamps(userId);
    }

    /**
     * Deletes the local history row of the current user for one timestamp, but only after
     * hasHistoryData confirms the row exists. A null id or the literal "user_id" makes it return
     * without touching the database.
     */
    private void cleanDeletedData(long timestamp) {
        String userId = CommonUtil.getCurrentUserIdFromSp();
        if ("user_id".equals(userId) || null == userId) {
            return;
        }
        // 本地有该时间戳的记录时删除
        boolean isExists = hasHistoryData(userId, timestamp);
        if (isExists) {
            deleteHistoryData(userId, timestamp);
        }
    }

    /**
     * This overload deletes by timestamp; the overload near the end of the class deletes all
     * history of one sub-user instead.
     */
    private void deleteHistoryData(String userId, long timestamp) {
        historyDetectionDataManager.deleteHistoryData(userId, timestamp);
    }

    /**
     * 获得所有的综合分析检测结果
     *
     * @param userId    用户id
     * @param userSubId 子项id
     * @param limit     返回限制数量
     * @return 综合分析数据
     */
    public List<CompositeBean> getAllHistoryDataFromDb(String userId, String userSubId, int limit) {
        return historyDetectionDataManager.getAllHistoryDataFromDB(userId, userSubId, limit);
    }

    /**
     * 获得项目检测的详情
     *
     * @param userSubId 子项id
     * @param timestamp 时间戳
     * @param subProject 子项目
     * @param callback 回调
     */
    public synchronized void getDetailFromNetWork(final String userSubId, final long timestamp, final int subProject,
                                                  final DetailDataCallback callback) {
        // Without a usable user id the callback fails immediately; the literal "user_id" is
        // rejected just like null.
        LogUtil.i(TAG, "getDetailFromNetWork() enter subProject = " + subProject);
        final String userId = CommonUtil.getCurrentUserIdFromSp();
        if ("user_id".equals(userId) || null == userId) {
            callback.onDataFailure();
            return;
        }
        // On success, only a type 0 payload is parsed; any other type neither parses nor calls the
        // callback. A nonzero error code reports onDataFailure.
        cloudDataManager.getCloudDetailExamResultById(timestamp, new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object obj) {
                if (0 == errCode) {
                    SkinExamCallbackInfo skinExamCallbackInfo = (SkinExamCallbackInfo) obj;
                    int type = skinExamCallbackInfo.getType();
                    if (0 == type) {
                        String data = skinExamCallbackInfo.getData();
                        // A fresh DownDataBean is created per request to hold the parsed result,
                        // and GetDetailBean bundles it with the request arguments so getDetailData
                        // receives everything in one object.
                        DownDataBean downDataBean = new DownDataBean();
                        GetDetailBean getDetailBean = new GetDetailBean();
                        getDetailBean.setTimestamp(timestamp);
                        getDetailBean.setUserId(userId);
                        getDetailBean.setUserSubId(userSubId);
                        getDetailBean.setData(data);
                        getDetailBean.setDownDataBean(downDataBean);
                        getDetailBean.setSubProject(subProject);
                        getDetailBean.setCallback(callback);
                        getDetailData(getDetailBean);
                    }
                } else {
                    LogUtil.e(TAG, "get detail data failed");
                    callback.onDataFailure();
                }
            }
        });
    }

    /**
     * 获得项目检测的详情，本地没有时从网络加载
     *
     * @param timestamp 时间戳
     * @param userSubId 子项id
     * @param callback  回调
     */
    public synchronized void getDetailFromNetWork(final long timestamp, final String userSubId, final DetailDataCallback callback) {
        LogUtil.e(TAG, "getDetailFromNetWork");
        // Unlike the other overload, an unusable user id returns here without calling the callback
        // at all.
        final String userId = CommonUtil.getCurrentUserIdFromSp();
        if ("user_id".equals(userId) || null == userId) {
            return;
        }
        // Cache keys for the two downloadable images are the user id, an underscore, and the
        // picture key for type 6 (host) or type 7 (guest). For example, user u with picture key K
        // gives "u_K".
        final String hostImageKey = userId + "_" + CommonUtil.getPicCacheKey(timestamp, 6);
        final String guestImageKey = userId + "_" + CommonUtil.getPicCacheKey(timestamp, 7);

        // A local upload row wins: it is delivered with showDialog true and no request is made, so
        // no image callbacks happen on this path.
        UploadDataBean uploadDataBean = getUploadDataFromDb(userId, timestamp, userSubId);
        if (null != uploadDataBean) {
            LogUtil.e(TAG, "uploadDataBean111  " + uploadDataBean);
            callback.onDataSuccess(uploadDataBean, true);
            return;
        }

        // 从网络加载
        cloudDataManager.getCloudDetailExamResultById(timestamp, new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object obj) {
                if (errCode == 0) {
                    SkinExamCallbackInfo skinExamCallbackInfo = (SkinExamCallbackInfo) obj;
                    // Type 0 carries the JSON result. Type 1 carries a bitmap whose imgType
                    // selects the slot: 4 is the host image (isCompared false, cache type 6) and 2
                    // is the guest image (isCompared true, cache type 7).
                    if (0 == skinExamCallbackInfo.getType()) {
                        String data = skinExamCallbackInfo.getData();
                        handleResponseData(data, callback);

                    } else if (1 == skinExamCallbackInfo.getType()) {
                        if (4 == skinExamCallbackInfo.getImgType()) {
                            Bitmap bitmap = skinExamCallbackInfo.getBitmap();
                            if (bitmap == null) {
                                callback.onImageFailure(false);
                            } else {
                                // The bitmap is cached before the callback and then passed to
                                // analysisPic, which counts it; the second counted image starts
                                // the background analysis.
                                imageCacheUtil.putImageCache(hostImageKey, bitmap);
                                callback.onImageSuccess(bitmap, false);
                                analysisPic(bitmap, false, timestamp, userId);
                            }
                        } else if (2 == skinExamCallbackInfo.getImgType()) {
                            Bitmap bitmap = skinExamCallbackInfo.getBitmap();
                            if (bitmap == null) {
                                callback.onImageFailure(true);
                            } else {
                                imageCacheUtil.putImageCache(guestImageKey, bitmap);
                                callback.onImageSuccess(bitmap, true);
                                analysisPic(bitmap, true, timestamp, userId);
                            }
                        } else {
                            LogUtil.e(TAG, "未知类型1---  " + skinExamCallbackInfo.getImgType());
                        }
                    } else {
                        LogUtil.e(TAG, "未知类型2---  " + skinExamCallbackInfo.getImgType());
                    }
                } else {
                    // On an error code, a null payload means the data request itself failed.
                    // Otherwise imgType tells which image failed, using the same 4 and 2 mapping
                    // as the success branch.
                    if (null == obj) {
                        callback.onDataFailure();
                    } else {
                        SkinExamCallbackInfo skinExamCallbackInfo = (SkinExamCallbackInfo) obj;
                        if (4 == skinExamCallbackInfo.getImgType()) {
                            callback.onImageFailure(false);
                        } else if (2 == skinExamCallbackInfo.getImgType()) {
                            callback.onImageFailure(true);
                        } else {
                            LogUtil.e(TAG, "未知类型3---  " + skinExamCallbackInfo.getImgType());
                        }
                    }
                }
            }
        });
    }

    /**
     * 处理项目检测数据的网络请求
     *
     * @param data 从网络返回的字符串数据
     * @param callback 回调
     */
    private void handleResponseData(String data, DetailDataCallback callback) {
        // The JSON is only validated here: setFeaturePoint throws on a malformed body, which
        // becomes onDataFailure. A valid body is passed on as the raw string with showDialog
        // false, so the callback has to parse it itself.
        try {
            JSONObject jsonObject = new JSONObject(data);
            setFeaturePoint(jsonObject);
            callback.onDataSuccess(data, false);
        } catch (JSONException e) {
            callback.onDataFailure();
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * When both img1_info and img2_info are present and non-null, each value must parse as a JSON
     * array, otherwise JSONException reaches handleResponseData. The rebuilt object is only logged
     * and is not stored anywhere.
     */
    private void setFeaturePoint(JSONObject responseData) throws JSONException {
        if (responseData.has("img1_info") && responseData.has("img2_info") &&
                (!responseData.isNull("img1_info")) && (!responseData.isNull("img2_info"))) {
            String guestJson = responseData.getString("img1_info");
            String hostJson = responseData.getString("img2_info");
            JSONObject jsonArrayObj = new JSONObject();
            jsonArrayObj.put("img1_info", new JSONArray(guestJson));
            jsonArrayObj.put("img2_info", new JSONArray(hostJson));
            String featurePoint = jsonArrayObj.toString();
            LogUtil.e(TAG, "alpha setFeaturePoint featurePoint = " + featurePoint);
        }
    }

    /**
     * Parses the downloaded JSON for one item, adds advice from the native tips, reports the bean,
     * then offers two cached result pictures: the first with isCompared false and the second with
     * true. Item 5 (composite) gets advice but no pictures. Unknown items such as 7 or 11 return
     * without any callback. A JSONException from parsing reports onDataFailure.
     */
    private void getDetailData(GetDetailBean getDetailBean) {
        try {
            LogUtil.e(TAG, "getDetailData data = " + getDetailBean.getData());
            LogUtil.d("AcneBean", "getDetailData data = " + getDetailBean.getData());
            // Parsing comes before the switch, so every case reads beans already filled for this
            // timestamp, sub id and item.
            getDetailBean.getDownDataBean().parseResultFromNetwork(getDetailBean.getTimestamp(),
                    getDetailBean.getUserSubId(), getDetailBean.getData(), getDetailBean.getSubProject());
            switch (getDetailBean.getSubProject()) {
                case 0: {
                    PoresBean poresBean = getDetailBean.getDownDataBean().getPoresBean();
                    // Each item passes its own advice table id, for example 1 for pores, 2 for
                    // blackheads and also for brown, 21 to 23 for nasolabial fold, panda eye and
                    // acne, and 31 for eye bags.
                    getBeanAdvice(poresBean, 1);
                    getDetailBean.getCallback().onDataSuccess(poresBean, false);
                    // getImage reports only cache hits, so a missing picture produces no image
                    // callback at all, neither success nor failure.
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            6, false, getDetailBean.getCallback());
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            0, true, getDetailBean.getCallback());
                    break;
                }
                case 1: {
                    BlackheadBean blackheadBean = getDetailBean.getDownDataBean().getBlackheadBean();
                    getBeanAdvice(blackheadBean, 2);
                    getDetailBean.getCallback().onDataSuccess(blackheadBean, false);
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            7, false, getDetailBean.getCallback());
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            1, true, getDetailBean.getCallback());
                    break;
                }
                case 2: {
                    RedBean redBean = getDetailBean.getDownDataBean().getRedBean();
                    getBeanAdvice(redBean, 3);
                    getDetailBean.getCallback().onDataSuccess(redBean, false);
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            7, false, getDetailBean.getCallback());
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            2, true, getDetailBean.getCallback());
                    break;
                }
                case 3: {
                    SpotBean spotBean = getDetailBean.getDownDataBean().getSpotBean();
                    getBeanAdvice(spotBean, 4);
                    getDetailBean.getCallback().onDataSuccess(spotBean, false);
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            7, false, getDetailBean.getCallback());
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            5, true, getDetailBean.getCallback());
                    break;
                }
                case 4: {
                    WrinkleBean wrinkleBean = getDetailBean.getDownDataBean().getWrinkleBean();
                    // Without a birthday, no advice is computed and the bean is reported as it is,
                    // with the same two pictures (types 6 then 4) as the advice path below.
                    String birthday = wrinkleBean.getBirthday();
                    if (TextUtils.isEmpty(birthday)) {
                        getDetailBean.getCallback().onDataSuccess(wrinkleBean, false);
                        getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                                6, false, getDetailBean.getCallback());
                        getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                                4, true, getDetailBean.getCallback());
                        break;
                    }
                    int gender = wrinkleBean.getGender();
                    int skinType = wrinkleBean.getSkinType();
                    int skinSensitivity = wrinkleBean.getSkinSensitivity();
                    long timestamp = wrinkleBean.getTimestamp();
                    int age = DateUtil.getAgeFromBirthday(birthday, timestamp);
                    int scoreEye = wrinkleBean.getWrinkleScoreEye();
                    // One map serves two lookups: the eye score with type 5 first, then only score
                    // and type are overwritten with the forehead score and type 6, so sex, age,
                    // skin type and sensitivity are identical for both.
                    Map<String, Integer> wakeParamMap = new HashMap<>(6);
                    wakeParamMap.put("sex", gender);
                    wakeParamMap.put("age", age);
                    wakeParamMap.put("skinType", skinType);
                    wakeParamMap.put("skinSensitivity", skinSensitivity);
                    wakeParamMap.put("score", scoreEye);
                    wakeParamMap.put("type", 5);
                    SparseArray<String> array = getProcess(wakeParamMap);
                    if (null != array) {
                        // getProcess keys its result by type_id: entry 2 becomes the advice and
                        // entry 1 the summary. A null array leaves the bean's texts unchanged.
                        wrinkleBean.setAdvice(array.get(2));
                        wrinkleBean.setSummary(array.get(1));
                    }
                    int scoreForehead = wrinkleBean.getWrinkleScoreForehead();
                    wakeParamMap.put("score", scoreForehead);
                    wakeParamMap.put("type", 6);
                    SparseArray<String> array2 = getProcess(wakeParamMap);
                    if (null != array2) {
                        wrinkleBean.setForeheadAdvice(array2.get(2));
                        wrinkleBean.setForeheadSummary(array2.get(1));
                    }
                    getDetailBean.getCallback().onDataSuccess(wrinkleBean, false);

                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            6, false, getDetailBean.getCallback());
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            4, true, getDetailBean.getCallback());
                    break;
                }
                case 5: {
                    // The composite item gets whole-face advice and process data through
                    // getCompositeBeanAdvice, but no picture callbacks.
                    CompositeBean compositeBean = getDetailBean.getDownDataBean().getCompositeBean();
                    LogUtil.e(TAG, "CompositeBean data = " + compositeBean.getEyeBagsScore());

                    getCompositeBeanAdvice(compositeBean);
                    getDetailBean.getCallback().onDataSuccess(compositeBean, false);
                    break;
                }
                case 6: {
                    BrownBean brownBean = getDetailBean.getDownDataBean().getBrownBean();
                    getBeanAdvice(brownBean, 2);
                    getDetailBean.getCallback().onDataSuccess(brownBean, false);
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            7, false, getDetailBean.getCallback());
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            3, true, getDetailBean.getCallback());
                    break;
                }
                case 8: {
                    NasolabialFoldBean nasolabialFoldBean = getDetailBean.getDownDataBean().getNasolabialFoldBean();
                    getBeanAdvice(nasolabialFoldBean, 21);                                       // 21 鼻唇沟分组
                    getDetailBean.getCallback().onDataSuccess(nasolabialFoldBean, false);
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            6, false, getDetailBean.getCallback());
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            8, true, getDetailBean.getCallback());
                    break;
                }
                case 9: {
                    PandaEyeBean pandaEyeBean = getDetailBean.getDownDataBean().getPandaEyeBean();
                    getBeanAdvice(pandaEyeBean, 22);                 // 22 黑眼圈分组
                    getDetailBean.getCallback().onDataSuccess(pandaEyeBean, false);
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            6, false, getDetailBean.getCallback());
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            9, true, getDetailBean.getCallback());
                    break;
                }
                case 10: {
                    AcneBean acneBean = getDetailBean.getDownDataBean().getAcneBean();
                    getBeanAdvice(acneBean, 23);                      // 23 痘痘分组
                    getDetailBean.getCallback().onDataSuccess(acneBean, false);
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            6, false, getDetailBean.getCallback());
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            10, true, getDetailBean.getCallback());
                    break;
                }
                case 12: {
                    EyeBagsBean eyeBagsBean = getDetailBean.getDownDataBean().getEyeBagsBean();
                    getBeanAdvice(eyeBagsBean, 31);
                    getDetailBean.getCallback().onDataSuccess(eyeBagsBean, false);
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            6, false, getDetailBean.getCallback());
                    getImage(getDetailBean.getUserId(), getDetailBean.getTimestamp(),
                            11, true, getDetailBean.getCallback());
                    break;
                }
                // Item codes without a case log and return, leaving the callback uncalled.
                default:
                    LogUtil.i("default", "default");
                    return;
            }
        } catch (JSONException e) {
            getDetailBean.getCallback().onDataFailure();
            LogUtil.e(TAG, "getDetailData() JSONException = " + e.toString());
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Composite advice is always set, because getCompositeAdvice does not require a birthday. Only
     * the process lookup needs one: its type is 8 for evening timestamps and 7 otherwise, the
     * score is fixed at 0, and the resulting SparseArray is stored as it is, even when it is null.
     */
    private void getCompositeBeanAdvice(CompositeBean compositeBean) {
        LogUtil.e(TAG, "getCompositeBeanAdvice birthday");
        String advice = getCompositeAdvice(compositeBean);
        compositeBean.setAdvice(advice);
        String birthday = compositeBean.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            return;
        }
        int gender = compositeBean.getGender();
        int skinType = compositeBean.getSkinType();
        int skinSensitivity = compositeBean.getSkinSensitivity();
        long timestamp = compositeBean.getTimeStamp();
        int age = DateUtil.getAgeFromBirthday(birthday, timestamp);
        int wrinkleType = DateUtil.isEvening(timestamp) ? 8 : 7;
        Map<String, Integer> wakeParamMap = new HashMap<>(6);
        wakeParamMap.put("sex", gender);
        wakeParamMap.put("age", age);
        wakeParamMap.put("skinType", skinType);
        wakeParamMap.put("skinSensitivity", skinSensitivity);
        wakeParamMap.put("score", 0);
        wakeParamMap.put("type", wrinkleType);
        SparseArray<String> array = getProcess(wakeParamMap);
        compositeBean.setProcess(array);
    }

    /**
     * Runs the same per-item advice flow as getDetailData, but for a DownDataBean the caller has
     * already parsed. Here data is only logged, no pictures are requested, and unknown item codes
     * log without calling the callback.
     */
    public void getDetailDataWithoutImg(String data, DownDataBean downDataBean, int subProject, DetailDataCallback callback) {
        LogUtil.e(TAG, "getProcess getDetailDataWithoutImg data = " + data + ", subProject = " + subProject);
        switch (subProject) {
            case 0: {
                PoresBean poresBean = downDataBean.getPoresBean();
                getBeanAdvice(poresBean, 1);
                callback.onDataSuccess(poresBean, false);
                break;
            }
            case 1: {
                BlackheadBean blackheadBean = downDataBean.getBlackheadBean();
                getBeanAdvice(blackheadBean, 2);
                callback.onDataSuccess(blackheadBean, false);
                break;
            }
            case 2: {
                RedBean redBean = downDataBean.getRedBean();
                getBeanAdvice(redBean, 3);
                callback.onDataSuccess(redBean, false);
                break;
            }
            case 3: {
                SpotBean spotBean = downDataBean.getSpotBean();
                getBeanAdvice(spotBean, 4);
                callback.onDataSuccess(spotBean, false);
                break;
            }
            case 4: {
                WrinkleBean wrinkleBean = downDataBean.getWrinkleBean();
                String birthday = wrinkleBean.getBirthday();
                // Without a birthday, the wrinkle bean is reported without eye or forehead advice.
                if (TextUtils.isEmpty(birthday)) {
                    callback.onDataSuccess(wrinkleBean, false);
                    break;
                }
                int gender = wrinkleBean.getGender();
                int skinType = wrinkleBean.getSkinType();
                int skinSensitivity = wrinkleBean.getSkinSensitivity();
                long timestamp = wrinkleBean.getTimestamp();
                int age = DateUtil.getAgeFromBirthday(birthday, timestamp);
                int scoreEye = wrinkleBean.getWrinkleScoreEye();
                Map<String, Integer> wakeParamMap = new HashMap<>(6);
                wakeParamMap.put("sex", gender);
                wakeParamMap.put("age", age);
                wakeParamMap.put("skinType", skinType);
                wakeParamMap.put("skinSensitivity", skinSensitivity);
                wakeParamMap.put("score", scoreEye);
                wakeParamMap.put("type", 5);
                SparseArray<String> array = getProcess(wakeParamMap);
                if (null != array) {
                    wrinkleBean.setAdvice(array.get(2));
                    wrinkleBean.setSummary(array.get(1));
                }
                int scoreForehead = wrinkleBean.getWrinkleScoreForehead();
                wakeParamMap.put("score", scoreForehead);
                wakeParamMap.put("type", 6);
                SparseArray<String> array2 = getProcess(wakeParamMap);
                if (null != array2) {
                    wrinkleBean.setForeheadAdvice(array2.get(2));
                    wrinkleBean.setForeheadSummary(array2.get(1));
                }
                callback.onDataSuccess(wrinkleBean, false);
                break;
            }
            case 5: {
                CompositeBean compositeBean = downDataBean.getCompositeBean();
                getCompositeBeanAdvice(compositeBean);
                callback.onDataSuccess(compositeBean, false);
                break;
            }
            case 6: {
                BrownBean brownBean = downDataBean.getBrownBean();
                getBeanAdvice(brownBean, 2);
                callback.onDataSuccess(brownBean, false);
                break;
            }
            case 8: {
                NasolabialFoldBean nasolabialFoldBean = downDataBean.getNasolabialFoldBean();
                getBeanAdvice(nasolabialFoldBean, 21);                                       // 21 鼻唇沟分组
                callback.onDataSuccess(nasolabialFoldBean, false);
                break;
            }
            case 9: {
                PandaEyeBean pandaEyeBean = downDataBean.getPandaEyeBean();
                getBeanAdvice(pandaEyeBean, 22);
                callback.onDataSuccess(pandaEyeBean, false);
                break;
            }
            case 10: {
                AcneBean acneBean = downDataBean.getAcneBean();
                getBeanAdvice(acneBean, 23);
                callback.onDataSuccess(acneBean, false);
                break;
            }
            case 12: {
                EyeBagsBean eyeBagsBean = downDataBean.getEyeBagsBean();
                getBeanAdvice(eyeBagsBean, 31);
                callback.onDataSuccess(eyeBagsBean, false);
                break;
            }
            default:
                LogUtil.i("default", "default");
                break;
        }
    }

    /**
     * Fills a bean's advice and summary from the native tips; a bean without a birthday is left
     * untouched. The map carries sex, age computed by DateUtil from the birthday and the bean's
     * timestamp, skin type, sensitivity, the bean's score, and subType as the lookup type that
     * getProcess grades the score against.
     */
    private void getBeanAdvice(BaseBean baseBean, int subType) {
        String birthday = baseBean.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            return;
        }
        int gender = baseBean.getGender();
        int skinType = baseBean.getSkinType();
        int skinSensitivity = baseBean.getSkinSensitivity();
        long timestamp = baseBean.getTimestamp();
        int age = DateUtil.getAgeFromBirthday(birthday, timestamp);
        int score = baseBean.getScore();
        Map<String, Integer> wakeParamMap = new HashMap<>(6);
        wakeParamMap.put("sex", gender);
        wakeParamMap.put("age", age);
        wakeParamMap.put("skinType", skinType);
        wakeParamMap.put("skinSensitivity", skinSensitivity);
        wakeParamMap.put("score", score);
        wakeParamMap.put("type", subType);
        SparseArray<String> array = getProcess(wakeParamMap);
        if (null != array) {
            baseBean.setAdvice(array.get(2));
            baseBean.setSummary(array.get(1));
        }
    }

    /**
     * Looks up a result picture of the given type for the user and timestamp in the image cache
     * and reports it only on a hit; a miss does nothing. isNotifyUi is passed straight through as
     * the callback's isCompared flag.
     */
    private void getImage(String userId, long timestamp, int type, boolean isNotifyUi,
                          DetailDataCallback callback) {
        String cacheKey = CommonUtil.getResultPicCacheKey(userId, timestamp, type);
        Bitmap bgImage = imageCacheUtil.getImageCache(cacheKey);
        LogUtil.e(TAG, "getImage()  key = " + cacheKey + ", null != bgImage ? " + (bgImage != null));
        if (null != bgImage) {
            callback.onImageSuccess(bgImage, isNotifyUi);
        }
    }

    /**
     * Hands one downloaded image to the native skin processor and counts it.
     * CommonUtil.generateAddition reduces the flag map to an index; isCompared swaps first and
     * second, so a guest image gets first 0 and second 1, a host image gets first 1 and second 0,
     * and every other flag is fixed.
     */
    private void analysisPic(Bitmap bitmap, boolean isCompared, long timestamp, String userId) {
        Map<String, Integer> map = new HashMap<>(8);
        map.put("light", 0);
        map.put("camera", 1);
        map.put("facing", 1);
        map.put("calPore", 0);
        map.put("calBlackBtbp", 0);
        map.put("first", isCompared ? 0 : 1);
        map.put("second", isCompared ? 1 : 0);
        map.put("third", 0);
        int index = CommonUtil.generateAddition(map);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is re-encoded as JPEG at quality 100 to produce a byte buffer, whose length
        // is passed explicitly with it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bis = baos.toByteArray();
        try {
            SkinProcessJNI.securitySetPic(bis, bis.length, index);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        // The count rises even when the native call threw. Analysis starts only when the count
        // equals exactly 2, so a pair must follow resetAnalysis. Example: reset gives 0, the host
        // image gives 1, the guest image gives 2 and starts the service, and a third image without
        // a reset gives 3 and starts nothing.
        downloadImageCount++;
        if (downloadImageCount == 2) {
            ImageDataProcessService.startAnalysisDownloadPicture(CommonUtil.getContext(), timestamp, userId);
        }
    }

    /**
     * 获取综合建议
     *
     * @param compositeBean 综合检测结果
     * @return 综合建议的String
     */
    public synchronized String getCompositeAdvice(CompositeBean compositeBean) {
        // Builds the text from the summary advice followed by at most three list entries, each
        // piece ending with the platform line separator. Example: summary S and list entries A, B,
        // C, D produce S, A, B and C on separate lines, and D is dropped. An empty summary is
        // simply left out.
        String advice = "";
        String summaryAdvice = getSummaryAdvice(compositeBean);
        if (!TextUtils.isEmpty(summaryAdvice)) {
            advice += (summaryAdvice + System.lineSeparator());
        }
        // getInstance() returns this same object, so this is a plain call to getListAdvice; it
        // runs setJNITips again before its own lookups.
        Map<String, String> listAdvice = getInstance().getListAdvice(compositeBean);
        int i = 0;
        for (Map.Entry<String, String> entry : listAdvice.entrySet()) {
            LogUtil.i(TAG, "getCompositeAdvice: Key = " + entry.getKey() + ", Value = " + entry.getValue());
            if (i < 3) {
                advice += (entry.getValue() + System.lineSeparator());
            } else {
                break;
            }
            i++;
        }
        return advice;
    }

    /**
     * Pushes sex, age, skin type and sensitivity into the native tips ahead of the type and grade
     * lookups. Gender 0 becomes sex 2 and any other gender becomes 1. With no birthday it returns
     * early, so this call does not update the native base info.
     */
    private void setJNITips(CompositeBean compositeBean) {
        String birthday = compositeBean.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            return;
        }
        int gender = compositeBean.getGender();
        int skinType = compositeBean.getSkinType();
        int skinSensitivity = compositeBean.getSkinSensitivity();
        long timestamp = compositeBean.getTimeStamp();
        int age = DateUtil.getAgeFromBirthday(birthday, timestamp);
        LogUtil.e(TAG, "getCompositeAdvice birthday = " + birthday);
        LogUtil.e(TAG, "getCompositeAdvice skinType = " + skinType);
        LogUtil.e(TAG, "getCompositeAdvice skinSensitivity = " + skinSensitivity);
        int sex = gender == 0 ? 2 : 1;
        try {
            GetTipsJNI.securitySetBaseInfoToTips(sex, age, skinType, skinSensitivity);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * The summary is requested with typeId 15 and type 7 << 8 = 1792, which is tip 7 in bits 8 and
     * up with a zero grade in the low bits. A null or empty answer from getString becomes an empty
     * string.
     */
    public String getSummaryAdvice(CompositeBean compositeBean) {
        setJNITips(compositeBean);
        int grade = 7 << 8;
        String summaryAdvice = getString(15, grade);
        if (TextUtils.isEmpty(summaryAdvice)) {
            return "";
        }
        return summaryAdvice;
    }

    /**
     * Collects one advice string per skin item, in the order CommonUtil.sortMapByValues returns
     * for the item scores; the LinkedHashMap keeps that order for getCompositeAdvice. Each item
     * packs a tip shifted left by 8 with a grade from CommonUtil.getGrade into one int for
     * getString(15, ...), and items whose advice comes back empty are left out.
     */
    public Map<String, String> getListAdvice(CompositeBean compositeBean) {
        setJNITips(compositeBean);
        // Seven items are always scored. Nasolabial fold and panda join only at 60 or above. Acne
        // and eye bags are already present, so their second put at 60 or above writes the same
        // value again, and their switch cases still skip advice below 60.
        Map<String, Integer> scoreMap = new HashMap<>(10);
        int poresScore = compositeBean.getPoresScore();
        scoreMap.put("pore", poresScore);
        int blackheadScore = compositeBean.getBlackheadScore();
        scoreMap.put("blackhead", blackheadScore);
        int redScore = compositeBean.getRedScore();
        scoreMap.put("redZone", redScore);
        int wrinkleScore = compositeBean.getWrinkleScore();
        scoreMap.put("wrinkle", wrinkleScore);
        int spotScore = compositeBean.getSpotScore();
        scoreMap.put("spot", spotScore);
        int acneScore = compositeBean.getAcneScore();
        scoreMap.put("acne", acneScore);
        int eyeBagsScore = compositeBean.getEyeBagsScore();
        scoreMap.put("eyeBags", eyeBagsScore);

        int nasolabialScore = compositeBean.getNasolabialScore();
        if (nasolabialScore >= 60) {
            scoreMap.put("nasolabialFold", nasolabialScore);
        }
        int pandaScore = compositeBean.getPandaScore();
        if (pandaScore >= 60) {
            scoreMap.put("panda", pandaScore);
        }
        if (acneScore >= 60) {
            scoreMap.put("acne", acneScore);
        }
        if (eyeBagsScore >= 60) {
            scoreMap.put("eyeBags", eyeBagsScore);
        }
        Map<String, Integer> map = CommonUtil.sortMapByValues(scoreMap);
        Map<String, String> listAdvice = new LinkedHashMap<>(10);
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            LogUtil.i(TAG, "getCompositeAdvice: Key = " + entry.getKey() + ", Value = " + entry.getValue());
            switch (entry.getKey()) {
                case "pore": {
                    // Packing example: the pore tip is 1 << 8 = 256, and a grade of 2 gives type
                    // 256 | 2 = 258. The OR keeps tip and grade apart only while the grade stays
                    // below 256.
                    int tip = 1 << 8;
                    int grade = CommonUtil.getGrade(15, poresScore);
                    int type = tip | grade;
                    String poreAdvice = getString(15, type);
                    LogUtil.i(TAG, "poreAdvice: " + poreAdvice);
                    if (!TextUtils.isEmpty(poreAdvice)) {
                        listAdvice.put(entry.getKey(), poreAdvice);
                    }
                    break;
                }
                case "blackhead": {
                    // 1 << 9 = 512 equals 2 << 8, and spot's 1 << 10 = 1024 equals 4 << 8, so the
                    // tips in bits 8 and up run from 1 to 11: pore 1, blackhead 2, red 3, spot 4,
                    // wrinkle eye 5, wrinkle forehead 6, summary 7, nasolabial 8, panda 9, acne
                    // 10, eye bags 11.
                    int tip = 1 << 9;
                    int grade = CommonUtil.getGrade(15, blackheadScore);
                    int type = tip | grade;
                    String bhAdvice = getString(15, type);
                    LogUtil.i(TAG, "bhAdvice: " + bhAdvice);
                    if (!TextUtils.isEmpty(bhAdvice)) {
                        listAdvice.put(entry.getKey(), bhAdvice);
                    }
                    break;
                }
                case "redZone": {
                    int tip = 3 << 8;
                    int grade = CommonUtil.getGrade(15, redScore);
                    int type = tip | grade;
                    String redAdvice = getString(15, type);
                    LogUtil.i(TAG, "redAdvice: " + redAdvice);
                    if (!TextUtils.isEmpty(redAdvice)) {
                        listAdvice.put(entry.getKey(), redAdvice);
                    }
                    break;
                }
                case "spot": {
                    int tip = 1 << 10;
                    int grade = CommonUtil.getGrade(15, spotScore);
                    int type = tip | grade;
                    String spotAdvice = getString(15, type);
                    LogUtil.i(TAG, "spotAdvice: " + spotAdvice);
                    if (!TextUtils.isEmpty(spotAdvice)) {
                        listAdvice.put(entry.getKey(), spotAdvice);
                    }
                    break;
                }
                case "wrinkle": {
                    // Wrinkle advice joins two lookups, eye (5 << 8 = 1280) then forehead (6 << 8
                    // = 1536), each graded from its own score rather than the combined wrinkle
                    // score used for sorting. A separator follows the eye text only when it is
                    // non-empty.
                    String wrinkleAdvice = "";
                    int wrinkleEyesScore = compositeBean.getWrinkleEyesScore();
                    int wrinkleForeheadScore = compositeBean.getWrinkleForeheadScore();
                    int tip2 = 5 << 8;
                    int grade1 = CommonUtil.getGrade(15, wrinkleEyesScore);
                    String wrinkleEyeAdvice = getString(15, tip2 | grade1);
                    if (!TextUtils.isEmpty(wrinkleEyeAdvice)) {
                        wrinkleAdvice += (wrinkleEyeAdvice + System.lineSeparator());
                    }

                    int tip3 = 6 << 8;
                    int grade2 = CommonUtil.getGrade(15, wrinkleForeheadScore);
                    String wrinkleForeheadAdvice = getString(15, tip3 | grade2);
                    LogUtil.i(TAG, "wrinkleForeheadAdvice: " + wrinkleForeheadAdvice);
                    if (!TextUtils.isEmpty(wrinkleForeheadAdvice)) {
                        wrinkleAdvice += wrinkleForeheadAdvice;
                    }

                    if (!TextUtils.isEmpty(wrinkleAdvice)) {
                        listAdvice.put(entry.getKey(), wrinkleAdvice);
                    }
                    break;
                }
                case "nasolabialFold":
                    if (nasolabialScore >= 60) {
                        int tip = 8 << 8;
                        int grade = CommonUtil.getGrade(15, nasolabialScore);
                        int type = tip | grade;
                        String nasolabialFoldAdvice = getString(15, type);
                        LogUtil.i(TAG, "nasolabialFoldAdvice: " + nasolabialFoldAdvice);
                        if (!TextUtils.isEmpty(nasolabialFoldAdvice)) {
                            listAdvice.put(entry.getKey(), nasolabialFoldAdvice);
                        }
                    }
                    break;
                case "panda":
                    if (pandaScore >= 60) {
                        int tip = 9 << 8;
                        int grade = CommonUtil.getGrade(15, pandaScore);
                        int type = tip | grade;
                        String panda_advice = getString(15, type);
                        LogUtil.i(TAG, "pandaAdvice: " + panda_advice);
                        if (!TextUtils.isEmpty(panda_advice)) {
                            listAdvice.put(entry.getKey(), panda_advice);
                        }
                    }
                    break;
                case "acne":
                    if (acneScore >= 60) {
                        int tip = 10 << 8;
                        // The acne grade comes from grade table 23, the same id getBeanAdvice uses
                        // for acne, while the text is still requested under typeId 15 with tip 10
                        // << 8 = 2560.
                        int grade = CommonUtil.getGrade(23, acneScore);
                        int type = tip | grade;
                        String acneAdvice = getString(15, type);
                        LogUtil.e(TAG, "acneAdvice " + acneAdvice);
                        if (!TextUtils.isEmpty(acneAdvice)) {
                            listAdvice.put(entry.getKey(), acneAdvice);
                        }
                    }
                    break;
                case "eyeBags":
                    if (eyeBagsScore >= 60) {
                        int tip = 11 << 8;
                        int grade = CommonUtil.getGrade(15, eyeBagsScore);
                        int type = tip | grade;
                        String eyeBagsAdvice = getString(15, type);
                        LogUtil.e(TAG, "eyeBagsAdvice " + eyeBagsAdvice);
                        if (!TextUtils.isEmpty(eyeBagsAdvice)) {
                            listAdvice.put(entry.getKey(), eyeBagsAdvice);
                        }
                    }
                    break;
                default:
                    LogUtil.i("default", "default");
                    break;
            }
        }
        return listAdvice;
    }

    /**
     * Sets typeId and the packed type in the native tips, fetches the advice bytes for typeId,
     * decodes them as GBK and parses the JSON. With err_code 0 it returns the content of the first
     * element of "advice". Any other err_code, an empty advice array (getJSONObject(0) throws), or
     * a native IllegalArgumentException yields null. It sets no base info itself, so getListAdvice
     * and getSummaryAdvice call setJNITips first.
     */
    public String getString(int typeId, int type) {
        try {
            LogUtil.e(TAG, "getString type = " + typeId);
            LogUtil.e(TAG, "getString grade = " + type);
            GetTipsJNI.securitySetTypeAndGradeToTips(typeId, type);
            byte[] content = GetTipsJNI.securityGetAdviceFromJni(typeId);
            String before = new String(content, "gbk");
            LogUtil.e(TAG, "getString before = " + before);
            JSONObject jsonObject = new JSONObject(before);
            int errorCode = jsonObject.getInt("err_code");
            if (errorCode == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("advice");
                JSONObject liveJsonObject = jsonArray.getJSONObject(0);
                String after = liveJsonObject.getString("content");
                LogUtil.e(TAG, "getString after = " + after);
                return after;
            }
        } catch (IllegalArgumentException | UnsupportedEncodingException | JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * A single-text variant of getProcess. It sets base info from the map (sex 0 becomes 2,
     * otherwise 1), grades the score for the map's type, and returns the content of the first
     * entry whose type_id is 2, or null on a nonzero err_code. The map must hold sex, age,
     * skinType, skinSensitivity, type and score, because a missing key throws NullPointerException
     * when unboxed.
     */
    public String getAdvice(Map<String, Integer> map) {
        String advice = null;
        LogUtil.e(TAG, "getAdvice sex = " + map.get("sex")
                + ", skin_type = " + map.get("skinType")
                + ", skin_sensitivity = " + map.get("skinSensitivity")
                + ", age = " + map.get("age"));
        try {
            int sex = map.get("sex") == 0 ? 2 : 1;
            GetTipsJNI.securitySetBaseInfoToTips(sex,
                    map.get("age"),
                    map.get("skinType"),
                    map.get("skinSensitivity"));
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        try {
            int grade = CommonUtil.getGrade(map.get("type"), map.get("score"));
            GetTipsJNI.securitySetTypeAndGradeToTips(map.get("type"), grade);
            byte[] content = GetTipsJNI.securityGetAdviceFromJni(map.get("type"));
            advice = new String(content, "gbk");
            JSONObject jsonObject = new JSONObject(advice);
            int errorCode = jsonObject.getInt("err_code");
            if (errorCode != 0) {
                return null;
            }
            LogUtil.e(TAG, "getAdvice before = " + advice);
            JSONArray jsonArray = jsonObject.getJSONArray("advice");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject liveJsonObject = jsonArray.getJSONObject(i);
                int typeId = liveJsonObject.getInt("type_id");
                if (2 == typeId) {
                    advice = liveJsonObject.getString("content");
                    LogUtil.e(TAG, "getAdvice after = " + advice);
                    break;
                }
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return advice;
    }

    /**
     * 获取天气卡片的建议
     *
     * @param type  类型
     * @param score 分数
     * @return 建议的String
     */
    public String getWeatherAdvice(int type, int score) {
        // The profile comes from stored preferences rather than from a bean: sensitivity, skin
        // type and sex default to 0, so sex becomes 2, and the birthday falls back to a hard-coded
        // default when unset. The result is the content of the first advice entry with type_id 14;
        // a nonzero err_code gives an empty string instead of null.
        String advice = "";
        try {
            int skinSensitivity = PreferenceUtil.instance().getValue(CommonUtil.getContext(),
                    "user_skin_sen_tol", 0);
            int skinType = PreferenceUtil.instance().getValue(CommonUtil.getContext(),
                    "user_skin_dry_oily", 0);
            int sex = PreferenceUtil.instance().getValue(CommonUtil.getContext(),
                    "user_sex", 0) == 0 ? 2 : 1;
            String birthday = PreferenceUtil.instance().getValue(CommonUtil.getContext(),
                    "user_birthday", "1993-05-20");
            int age = DateUtil.getAgeFromBirthday(birthday);
            GetTipsJNI.securitySetBaseInfoToTips(sex, age, skinType, skinSensitivity);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        try {
            int grade = CommonUtil.getGrade(type, score);
            GetTipsJNI.securitySetTypeAndGradeToTips(type, grade);
            byte[] content = GetTipsJNI.securityGetAdviceFromJni(type);
            advice = new String(content, "gbk");
            JSONObject jsonObject = new JSONObject(advice);
            int errorCode = jsonObject.getInt("err_code");
            if (errorCode != 0) {
                return "";
            }
            LogUtil.e(TAG, "getAdvice before = " + advice);
            JSONArray jsonArray = jsonObject.getJSONArray("advice");
            LogUtil.e(TAG, "getAdvice before = " + jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject liveJsonObject = jsonArray.getJSONObject(i);
                int typeId = liveJsonObject.getInt("type_id");
                if (14 == typeId) {
                    advice = liveJsonObject.getString("content");
                    LogUtil.e(TAG, "getAdvice after = " + advice);
                    break;
                }
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            LogUtil.e(TAG, "getAdvice before = 解析错误");
            LogUtil.e(TAG, e.getMessage());
        }
        return advice;
    }

    /**
     * Returns every advice entry of one lookup as a SparseArray keyed by type_id; callers read key
     * 1 as the summary and key 2 as the advice, and a duplicate type_id keeps the last content. A
     * nonzero err_code, or a failure before the array exists, returns null. A failure midway
     * returns the entries read so far. Being synchronized, it never overlaps the other
     * synchronized methods of this singleton.
     */
    public synchronized SparseArray<String> getProcess(Map<String, Integer> wakeParamMap) {
        LogUtil.i(TAG, "getProcess age = " + wakeParamMap.get("age")
                + ", type = " + wakeParamMap.get("type")
                + ", score = " + wakeParamMap.get("score")
                + ", skin_type = " + wakeParamMap.get("skinType")
                + ", skin_sensitivity = " + wakeParamMap.get("skinSensitivity"));
        try {
            int sex = wakeParamMap.get("sex") == 0 ? 2 : 1;
            GetTipsJNI.securitySetBaseInfoToTips(sex,
                    wakeParamMap.get("age"),
                    wakeParamMap.get("skinType"),
                    wakeParamMap.get("skinSensitivity"));
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        SparseArray<String> array = null;
        try {
            // getGrade turns the raw score into a grade for the lookup type; every map value read
            // here is unboxed, so each key must be present.
            int grade = CommonUtil.getGrade(wakeParamMap.get("type"), wakeParamMap.get("score"));
            LogUtil.e(TAG, "grade：" + grade);
            GetTipsJNI.securitySetTypeAndGradeToTips(wakeParamMap.get("type"), grade);
            byte[] content = GetTipsJNI.securityGetAdviceFromJni(wakeParamMap.get("type"));
            String before = new String(content, "gbk");
            LogUtil.e(TAG, "getProcess before = " + before);
            JSONObject jsonObject = new JSONObject(before);
            int errorCode = jsonObject.getInt("err_code");
            if (errorCode == 0) {
                array = new SparseArray<>();
                JSONArray jsonArray = jsonObject.getJSONArray("advice");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject liveJsonObject = jsonArray.getJSONObject(i);
                    array.put(liveJsonObject.getInt("type_id"), liveJsonObject.getString("content"));
                }
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return array;
    }

    /**
     * 获得综合检测排名
     *
     * @param compositeBean 综合检测数据
     * @param callback      回调
     */
    public void getRanking(CompositeBean compositeBean, final RankingCallback callback) {
        // A null bean fails immediately. The query carries the bean's display scores, user id,
        // birthday and gender, while the brown score is always sent as the fixed value 1 rather
        // than read from the bean.
        if (null == compositeBean) {
            callback.onGetRankingFailure();
            return;
        }
        RankingQueryInfo rankingQueryInfo = new RankingQueryInfo();
        rankingQueryInfo.setCompositeScore(compositeBean.getCompositeScore());
        rankingQueryInfo.setBlackHeadScore(compositeBean.getBlackheadScore());
        rankingQueryInfo.setPoresScore(compositeBean.getPoresScore());
        rankingQueryInfo.setRedScore(compositeBean.getRedScore());
        rankingQueryInfo.setWrinkleScore(compositeBean.getWrinkleScore());
        rankingQueryInfo.setNasolabialFoldScore(compositeBean.getNasolabialScore());
        rankingQueryInfo.setPandaScore(compositeBean.getPandaScore());
        rankingQueryInfo.setSpotScore(compositeBean.getSpotScore());
        rankingQueryInfo.setAcneScore(compositeBean.getAcneScore());
        int eyeBagsScore = compositeBean.getEyeBagsScore();
        LogUtil.e(TAG, "getRanking eyeBagsScore = " + eyeBagsScore);
        rankingQueryInfo.setEyeBagsScore(eyeBagsScore);
        rankingQueryInfo.setBrownScore(1);
        rankingQueryInfo.setUserId(compositeBean.getUserId());
        rankingQueryInfo.setBirthday(compositeBean.getBirthday());
        rankingQueryInfo.setGender(compositeBean.getGender());

        cloudDataManager.getRanking(rankingQueryInfo, new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object obj) {
                if (errCode == 0) {
                    SkinExamRankInfo skinExamRankInfo = (SkinExamRankInfo) obj;
                    // The ranking is cached before the callback runs, so getCacheRanking can
                    // replay it later without a new request.
                    setRankInfo(skinExamRankInfo);
                    LogUtil.i("getRanking", "" + new Gson().toJson(skinExamRankInfo));
                    callback.setRanking(skinExamRankInfo);
                } else {
                    LogUtil.e(TAG, "getRanking = ERROR_CODE_FAILED");
                    callback.onGetRankingFailure();
                }
            }

        });
    }

    /**
     * Used only by updateRankingById, which supplies the user id from shared preferences.
     */
    private void saveRanking2Db(String userId, long timestamp, SkinExamRankInfo skinExamRankInfo) {
        historyDetectionDataManager.saveRanking2DB(userId, timestamp, skinExamRankInfo);
    }

    /**
     * Replays the cached ranking. With nothing cached, the callback is not invoked at all, neither
     * with a ranking nor with onGetRankingFailure.
     */
    public void getCacheRanking(RankingCallback callback) {
        SkinExamRankInfo skinExamRankInfo = getRankInfo();
        if (null != skinExamRankInfo) {
            LogUtil.e(TAG, "rankInfo  " + skinExamRankInfo);
            callback.setRanking(skinExamRankInfo);
        } else {
            LogUtil.i(TAG, "getCacheRanking rankInfo = null");
        }
    }

    /**
     * 重置已下载图片计数
     */
    public void resetAnalysis() {
        // Call this before each new image pair: analysisPic starts the analysis service only when
        // the counter reaches exactly 2.
        downloadImageCount = 0;
    }

    /**
     * 获得同步待上传列表
     *
     * @return 待上传列表
     */
    public List<UploadDataBean> getUploadDataList() {
        // A null user id returns a new empty list; otherwise the manager's list for that user is
        // returned as it is.
        String userId = CommonUtil.getCurrentUserIdFromSp();
        List<UploadDataBean> list = new ArrayList<>();
        if (null == userId) {
            return list;
        }
        return historyDetectionDataManager.getUploadDataFromDB(userId);
    }

    /**
     * 获得同步待删除列表
     *
     * @return 待删除列表
     */
    public List<Long> getDeletedRecordList() {
        String userId = CommonUtil.getCurrentUserIdFromSp();
        // This method never returns null: a null id, the literal "user_id", and a null result from
        // the store all give an empty list.
        if ("user_id".equals(userId) || null == userId) {
            return new ArrayList<>();
        }
        List<Long> list = getDeletedTimestamps(userId);
        return null == list ? new ArrayList<>() : list;
    }

    /**
     * 获得待同步创建的list
     *
     * @return 获得待同步创建的list
     */
    public List<UserAccount> getCreatedUserAccountList() {
        return historyDetectionDataManager.getCreatedUserAccountList();
    }

    /**
     * 获得待同步修改的list
     *
     * @return 获得待同步修改的list
     */
    public List<UserAccount> getModifiedUserAccountList() {
        return historyDetectionDataManager.getModifiedUserAccountList();
    }

    /**
     * Clears seven named preference files and then the account data held by the manager.
     * SharedPreferences.apply() updates memory at once but writes to disk asynchronously.
     */
    public void delUserAccount() {
        delSp(CommonUtil.getContext()
                .getSharedPreferences("SkinDetectionDataPreferenceFile", Context.MODE_PRIVATE));
        delSp(CommonUtil.getContext()
                .getSharedPreferences("weather", Context.MODE_PRIVATE));
        delSp(CommonUtil.getContext()
                .getSharedPreferences("HMS", Context.MODE_PRIVATE));
        delSp(CommonUtil.getContext()
                .getSharedPreferences("encrypt_sharedpreferences_name", Context.MODE_PRIVATE));
        delSp(CommonUtil.getContext()
                .getSharedPreferences("encrypt_sharedpreferences_name1", Context.MODE_PRIVATE));
        delSp(CommonUtil.getContext()
                .getSharedPreferences("encrypt_sharedpreferences_name2", Context.MODE_PRIVATE));
        delSp(CommonUtil.getContext()
                .getSharedPreferences("encrypt_sharedpreferences_name3", Context.MODE_PRIVATE));
        historyDetectionDataManager.delUserAccount();
    }

    /**
     * Each file is emptied with clear() rather than deleted, so the file itself stays and only its
     * entries go.
     */
    private void delSp(SharedPreferences sp) {
        if (null != sp) {
            SharedPreferences.Editor edit = sp.edit();
            edit.clear();
            edit.apply();
        }
    }

    /**
     * 删除待同步修改的账号
     *
     * @param userAccount 待删除项
     */
    public void delModifiedUserAccount(UserAccount userAccount) {
        historyDetectionDataManager.delModifiedUserAccount(userAccount);
    }

    /**
     * 删除待同步创建的账号
     *
     * @param userAccount 待删除项
     */
    public void delCreateUserAccount(UserAccount userAccount) {
        if (null == userAccount) {
            return;
        }
        // The account row is not deleted: is_new_create is cleared to 0, which is how
        // createUserInfo2Cloud records a successful cloud create. A null account is ignored, and
        // the string argument is passed to the manager along with the update.
        ContentValues values = new ContentValues();
        values.put("is_new_create", 0);
        historyDetectionDataManager.updateUserAccountInfo(userAccount, values, "delCreatedUserAccountList update User to DB failed!");
    }

    /**
     * 将数据标记为已上传
     *
     * @param uploadDataBean 已上传的数据
     */
    public void delUploadData(UploadDataBean uploadDataBean) {
        if (null == uploadDataBean) {
            return;
        }
        // No row is deleted here: the row keyed by the composite's user id and timestamp gets
        // is_upload = 1. The bean's composite must be non-null.
        notifyCacheDataUpload(uploadDataBean.getComposite().getUserId(), uploadDataBean.getComposite().getTimeStamp());
    }

    /**
     * 删除同步完成的待删除时间戳
     *
     * @param userSubId 子项id
     * @param list 待删除列表
     */
    public void delDeletedRecordList(String userSubId, List<Long> list) {
        // Nothing happens for an empty sub id or a null list; otherwise each timestamp is removed
        // from the deleted-record store one at a time.
        if (TextUtils.isEmpty(userSubId) || null == list) {
            return;
        }
        for (Long timestamp : list) {
            historyDetectionDataManager.deletedCacheTimestamp(userSubId, timestamp);
        }
    }

    /**
     * Resolves the account local-first: a stored row is returned through onSuccess without any
     * request. Otherwise the cloud is queried. errCode 0 returns the account and stores it with
     * syncCloud true. errCode 3 builds a new account from the temporary AI gender and age, saves
     * it locally and to the cloud, and reports onFailure(true). Any other code reports
     * onFailure(false). An empty id or null callback returns silently.
     */
    public void getUserInfo(String currentUserId, final UserInfoCallback callback) {
        if (TextUtils.isEmpty(currentUserId) || null == callback) {
            return;
        }
        UserAccount user = queryUserInfo(currentUserId);
        if (null != user) {
            callback.onSuccess(user);
            return;
        }
        cloudDataManager.queryUserInfoById(currentUserId, new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object obj) {
                if (errCode == 0) {
                    UserAccount userInfoJson = (UserAccount) obj;
                    LogUtil.i(TAG, "QueryUserInfoById userInfoJson = " + userInfoJson.toString());
                    LogUtil.i(TAG, "QueryUserInfoById userInfoJson = " + userInfoJson.getAccountType());
                    // The callback runs before the local insert, so a listener that reads the
                    // database inside onSuccess does not see this row yet.
                    callback.onSuccess(userInfoJson);
                    insertUserInfo2Db(userInfoJson, true);
                } else if (3 == errCode) {
                    LogUtil.i(TAG, "QueryUserInfoById onResponse: createUserInfo 云上没有用户信息");
                    UserAccount account = new UserAccount();
                    account.setUserId(currentUserId);
                    account.setGender(getTempAiInfo().getAiGender());
                    account.formatBirthday(DateUtil.getBirthdayFromAge(getTempAiInfo().getAiAge()));
                    addUserInfo2Db(account);
                    createUserInfo2Cloud(account);
                    callback.onFailure(true);
                } else {
                    LogUtil.e(TAG, "QueryUserInfoById onResponse: onFailure");
                    callback.onFailure(false);
                }
            }
        });
    }

    /**
     * 从本地查询用户信息
     *
     * @param currentUserId 用户查询条件
     * @return 查询结果
     */
    public UserAccount queryUserInfo(String currentUserId) {
        return historyDetectionDataManager.queryUserInfo(currentUserId);
    }

    /**
     * 将排名结果更新入库
     *
     * @param timestamp 时间戳
     * @param skinExamRankInfo 更新数据
     */
    public void updateRankingById(long timestamp, SkinExamRankInfo skinExamRankInfo) {
        if (null == skinExamRankInfo) {
            return;
        }
        // The ranking is stored under the user id from shared preferences, not an id carried by
        // the ranking; a null ranking is ignored.
        saveRanking2Db(CommonUtil.getCurrentUserIdFromSp(), timestamp, skinExamRankInfo);
    }

    /**
     * Builds an empty bean for the item code and fills it from the upload data with
     * convertUploadBean. The codes match getDetailData's cases except 5, so composite (5), any
     * unknown code and a null upload bean all return null.
     */
    public BaseBean getDataBeanBySubProject(UploadDataBean uploadDataBean, int subProject) {
        BaseBean baseBean = null;
        if (null == uploadDataBean) {
            return null;
        }
        switch (subProject) {
            case 0: {
                baseBean = new PoresBean();
                break;
            }
            case 1: {
                baseBean = new BlackheadBean();
                break;
            }
            case 2: {
                baseBean = new RedBean();
                break;
            }
            case 3: {
                baseBean = new SpotBean();
                break;
            }
            case 4: {
                baseBean = new WrinkleBean();
                break;
            }
            case 6: {
                baseBean = new BrownBean();
                break;
            }
            case 8: {
                baseBean = new NasolabialFoldBean();
                break;
            }
            case 9: {
                baseBean = new PandaEyeBean();
                break;
            }
            case 10: {
                baseBean = new AcneBean();
                break;
            }
            case 12: {
                baseBean = new EyeBagsBean();
                break;
            }
            default: {
            }
        }

        if (null != baseBean) {
            baseBean.convertUploadBean(uploadDataBean);
            LogUtil.e(TAG, "baseBean  " + baseBean.getImgResultId());
        }
        return baseBean;
    }

    /**
     * Removes the cached result pictures of one record for picture types 0, 1, 2 and 4 to 11, plus
     * the file under the plain user-and-timestamp key; for example, user u at timestamp 1000 also
     * removes key "u_1000".
     */
    private void deleteAllCacheFile(String userId, long timestamp) {
        deleteCacheFile(CommonUtil.getResultPicCacheKey(userId, timestamp, 6));
        deleteCacheFile(CommonUtil.getResultPicCacheKey(userId, timestamp, 7));
        deleteCacheFile(CommonUtil.getResultPicCacheKey(userId, timestamp, 5));
        deleteCacheFile(CommonUtil.getResultPicCacheKey(userId, timestamp, 4));
        deleteCacheFile(CommonUtil.getResultPicCacheKey(userId, timestamp, 2));
        deleteCacheFile(CommonUtil.getResultPicCacheKey(userId, timestamp, 1));
        deleteCacheFile(CommonUtil.getResultPicCacheKey(userId, timestamp, 0));
        deleteCacheFile(CommonUtil.getResultPicCacheKey(userId, timestamp, 8));
        deleteCacheFile(CommonUtil.getResultPicCacheKey(userId, timestamp, 9));
        deleteCacheFile(CommonUtil.getResultPicCacheKey(userId, timestamp, 10));
        deleteCacheFile(CommonUtil.getResultPicCacheKey(userId, timestamp, 11));
        deleteCacheFile(userId + String.valueOf("_" + timestamp));
    }

    /**
     * FileUtil.getCacheFile must return a non-null File. Only existing files are deleted, and a
     * failed delete is just logged.
     */
    private void deleteCacheFile(String key) {
        LogUtil.i(TAG, "deleteCacheFile cacheKey = " + key);
        File cacheFile = FileUtil.getCacheFile(key);
        if (cacheFile.exists()) {
            boolean delete = cacheFile.delete();
            LogUtil.i(TAG, "deleteCacheFile delete ? " + delete);
        }
    }

    /**
     * 获得模板图片
     *
     * @return 返回模板图片文件列表
     */
    public File[] getPicTemplate() {
        // A missing path, or one that is not a directory, gives an empty array; listFiles can
        // still return null, which renameTemplatePic and hasHostTemplateImage both check.
        File cacheFilePath = getTemplateDir();
        if (cacheFilePath.exists() && cacheFilePath.isDirectory()) {
            return cacheFilePath.listFiles();
        }
        return new File[0];
    }

    /**
     * 删除指定用户模板图片
     *
     * @param userId 用户id
     * @param userSubId 子项id
     */
    public void deleteTemplate(String userId, String userSubId) {
        // Template names are userId + userSubId + ".ppm", so user u with sub 0 gives u0.ppm, the
        // same scheme savePic2Template writes. The directory is created if it is missing, in which
        // case the file cannot exist and nothing is deleted.
        String fileName = userId + userSubId + ".ppm";
        File cacheFilePath = getTemplateDir();
        if (!cacheFilePath.exists()) {
            boolean mkdirs = cacheFilePath.mkdirs();
            LogUtil.i(TAG, "templateDir.mkdirs ? " + mkdirs);
        }
        File file = new File(cacheFilePath, fileName);
        if (file.exists()) {
            boolean delete = file.delete();
            LogUtil.i(TAG, "deleteTemplate delete ? " + delete);
        }
    }

    /**
     * 保存检测结果为模板图片
     *
     * @param userId 用户id
     * @param fileName 图片名称
     * @param overwrite false 时同时保存子项id
     * @param overWriteSubId 子项id
     */
    public void savePic2Template(String userId, String fileName, boolean overwrite, int overWriteSubId) {
        LogUtil.i(TAG, "savePic2Template() sub_id = " + overWriteSubId);
        // The destination uses the same userId + subId + ".ppm" scheme. When overwrite is false,
        // the sub id is also stored under the key userId + "sub_id", which
        // syncSubUserInfoFromCloud reads as its starting maximum.
        int subId = overWriteSubId;
        String destFileName = userId + subId + ".ppm";
        save2Template(fileName, destFileName);
        if (!overwrite) {
            PreferenceUtil.instance().putValue(CommonUtil.getContext(), userId + "sub_id", subId);
        }
    }

    /**
     * Copies the file from the cache directory into the Template directory with
     * FileUtil.nioTransferCopy, creating Template first if needed; the source file is left in
     * place.
     */
    private void save2Template(String srcFileName, String destFileName) {
        LogUtil.i(TAG, "save2Template() enter srcFileName = " + srcFileName);
        File file = FileUtil.getCacheFilePath();
        File templateDir = getTemplateDir();
        if (!templateDir.exists()) {
            boolean mkdirs = templateDir.mkdirs();
            LogUtil.i(TAG, "templateDir.mkdirs ? " + mkdirs);
        }
        FileUtil.nioTransferCopy(new File(file, srcFileName), new File(templateDir, destFileName));
    }

    /**
     * Debuggable builds keep the original captures. Other builds delete the torch and flash files
     * of the timestamp, e.g. 1000__Torch.ppm and 1000__Flash.ppm, and the results are only logged.
     */
    public void deleteOriginalImage(long timestamp) {
        Context context = CommonUtil.getContext();
        if (CommonUtil.isApkDebugAble(context)) {
            return;
        }
        File cacheFilePath = FileUtil.getCacheFilePath();
        boolean deleteTorchFile = FileUtil.deleteFile(cacheFilePath + File.separator + timestamp + "__Torch.ppm");
        boolean deleteFlashFile = FileUtil.deleteFile(cacheFilePath + File.separator + timestamp + "__Flash.ppm");
        LogUtil.i(TAG, "deleteOriginalImage() deleteTorchFile = " + deleteTorchFile + ", deleteFlashFile = " + deleteFlashFile);
    }

    public void deleteOriginalImage(long timestamp, boolean torch) {
        Context context = CommonUtil.getContext();
        if (CommonUtil.isApkDebugAble(context)) {
            return;
        }
        File cacheFilePath = FileUtil.getCacheFilePath();
        // The name matches the other overload: 1000 + "_" + "_Torch" + ".ppm" gives
        // 1000__Torch.ppm.
        boolean deleteFile = FileUtil.deleteFile(cacheFilePath + File.separator + String.valueOf(timestamp) + "_" + (torch ? "_Torch" : "_Flash") + ".ppm");
        LogUtil.i(TAG, "deleteOriginalImage() deleteFile = " + deleteFile + ", torch = " + torch);
    }

    /**
     * Deletes any given file name relative to the cache directory, and likewise does nothing in
     * debuggable builds.
     */
    public void deleteOriginalImage(String srcFileName) {
        Context context = CommonUtil.getContext();
        if (CommonUtil.isApkDebugAble(context)) {
            return;
        }
        boolean deleteFile = FileUtil.deleteFile(FileUtil.getCacheFilePath() + File.separator + srcFileName);
        LogUtil.i(TAG, "deleteOriginalImage() deleteFile = " + deleteFile);
    }

    /**
     * The template directory is a cache subdirectory named Template, shared by the listing,
     * deletion, copy and host checks in this class.
     */
    private File getTemplateDir() {
        return FileUtil.getCacheFilePath("Template");
    }

    /**
     * 获得指定用户指定子项最近一段时间的检测数据
     * @param userId 用户id
     * @param userSubId 子项id
     * @param limit 数量
     * @return 检测数据
     */
    public List<UploadDataBean> getHistoryCacheDataFromDb(String userId, String userSubId,int limit) {
        if (historyDetectionDataManager == null) {
            historyDetectionDataManager = HistoryDetectionDataManager.getInstance();
        }
        return historyDetectionDataManager.getHistoryCacheDataFromDB(userId, userSubId,limit);
    }

    /**
     * 获得指定用户指定子项 检测数据的json
     * @param userId 用户id
     * @param userSubId 子项id
     * @return 检测数据的json
     */
    public String getHistoryJson(String userId,String userSubId) {
        // At most 5 records are requested. Each record adds one entry to each of seven lists, so
        // all lists have the same length and index i in every list belongs to the same record. A
        // null list gives an empty string, while an empty list still gives JSON with empty arrays.
        List<UploadDataBean> list = getHistoryCacheDataFromDb(userId, userSubId,5);
        if (null != list) {
            List<HistoryJsonInfo.AnalysisBean.BlackHeadBean> blackHeadList = new ArrayList<>(10);
            List<HistoryJsonInfo.AnalysisBean.PoresBean> poresList = new ArrayList<>(10);
            List<HistoryJsonInfo.AnalysisBean.SpotBean> spotList = new ArrayList<>(10);
            List<HistoryJsonInfo.AnalysisBean.WrinkleBean> wrinkleList = new ArrayList<>(10);
            List<HistoryJsonInfo.AnalysisBean.RedBean> redList = new ArrayList<>(10);

            List<HistoryJsonInfo.AnalysisBean.NasolabialFoldBean> nasolabialFoldList = new ArrayList<>(10);
            List<HistoryJsonInfo.AnalysisBean.PandaEyeBean> pandaEyeList = new ArrayList<>(10);

            for (UploadDataBean uploadDataBean : list) {
                UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
                HistoryJsonInfo.AnalysisBean.BlackHeadBean blackHeadBean =
                        new HistoryJsonInfo.AnalysisBean.BlackHeadBean();
                blackHeadBean.setScore(detailBean.getBlackHeadScore());
                blackHeadBean.setFm(detailBean.getBlackHeadClarityFm());
                blackHeadBean.setRate(detailBean.getBlackHeadRate());
                blackHeadList.add(blackHeadBean);

                HistoryJsonInfo.AnalysisBean.PoresBean poresBean = new HistoryJsonInfo.AnalysisBean.PoresBean();
                poresBean.setScore(detailBean.getPoresScore());
                poresBean.setFm(detailBean.getPoresClarityFm());
                poresBean.setRate(detailBean.getPoresRate());
                poresList.add(poresBean);

                HistoryJsonInfo.AnalysisBean.SpotBean spotBean = new HistoryJsonInfo.AnalysisBean.SpotBean();
                spotBean.setScore(detailBean.getSpotScore());
                spotBean.setRate(detailBean.getSpotRate());
                spotList.add(spotBean);

                HistoryJsonInfo.AnalysisBean.WrinkleBean wrinkleBean = new HistoryJsonInfo.AnalysisBean.WrinkleBean();
                wrinkleBean.setScore(detailBean.getWrinkleScore());
                wrinkleBean.setScoreEye(detailBean.getWrinkleScoreEye());
                wrinkleBean.setScoreForehead(detailBean.getWrinkleScoreForehead());
                wrinkleBean.setFm(detailBean.getWrinkleClarityFm());
                wrinkleBean.setRate(detailBean.getWrinkleRate());
                wrinkleList.add(wrinkleBean);

                HistoryJsonInfo.AnalysisBean.RedBean redBean = new HistoryJsonInfo.AnalysisBean.RedBean();
                redBean.setScore(detailBean.getRedScore());
                redBean.setRate(detailBean.getRedRate());
                // The red sign-area ratio is stored as a bracketed string and converted to a list
                // of floats by parseRatioString.
                redBean.setSignAreaRatio(parseRatioString(detailBean.getRedSignAreaRatio()));
                redList.add(redBean);

                HistoryJsonInfo.AnalysisBean.NasolabialFoldBean nasolabialFoldBean = new HistoryJsonInfo.AnalysisBean.NasolabialFoldBean();
                nasolabialFoldBean.setScore(detailBean.getNasolabialFoldScore());
                nasolabialFoldBean.setRate(detailBean.getNasolabialFoldRate());
                nasolabialFoldList.add(nasolabialFoldBean);

                HistoryJsonInfo.AnalysisBean.PandaEyeBean pandaEyeBean = new HistoryJsonInfo.AnalysisBean.PandaEyeBean();
                pandaEyeBean.setScore(detailBean.getPandaScore());
                pandaEyeBean.setRate(detailBean.getPandaRate());
                pandaEyeList.add(pandaEyeBean);
            }
            HistoryJsonInfo.AnalysisBean analysisBean = new HistoryJsonInfo.AnalysisBean();
            analysisBean.setBlackHead(blackHeadList);
            analysisBean.setPores(poresList);
            analysisBean.setSpot(spotList);
            analysisBean.setRed(redList);
            analysisBean.setWrinkle(wrinkleList);

            analysisBean.setNasolabialFold(nasolabialFoldList);
            analysisBean.setPandaEye(pandaEyeList);

            HistoryJsonInfo historyJsonInfo = new HistoryJsonInfo();
            historyJsonInfo.setAnalysis(analysisBean);
            return new Gson().toJson(historyJsonInfo);
        }
        return "";
    }

    /**
     * Strips every [ and ], splits on commas, and parses each non-blank piece. Example: "[0.1,
     * 0.2,]" becomes "0.1, 0.2,", whose split drops the trailing empty piece, giving 0.1 and 0.2,
     * since parseFloat accepts the leading space. An empty string gives an empty list, and a
     * non-numeric piece throws NumberFormatException out of getHistoryJson.
     */
    private List<Float> parseRatioString(String str) {
        String[] split = str.replace("[", "").replace("]", "").split(",");
        List<Float> result = new ArrayList<>(10);
        for (String aSplit : split) {
            if (!TextUtils.isEmpty(aSplit.trim())) {
                result.add(Float.parseFloat(aSplit));
            }
        }
        return result;
    }

    /**
     * onDataSuccess gets different payloads: a typed bean from the item flows, the raw JSON string
     * from handleResponseData, or an UploadDataBean from a local hit, which is the only case with
     * showDialog true. isCompared is true for the second, compared image of a pair.
     */
    public interface DetailDataCallback {
        void onDataSuccess(Object obj, boolean showDialog);

        void onDataFailure();

        void onImageSuccess(Bitmap bitmap, boolean isCompared);

        void onImageFailure(boolean isCompared);
    }

    /**
     * Carries one detail request from the network callback into getDetailData, including the
     * DownDataBean that parsing fills and the callback that receives the results.
     */
    public static class GetDetailBean {
        private long timestamp;
        private int subProject;

        private String userId;
        private String userSubId;
        private String data;
        private DownDataBean downDataBean;
        private DetailDataCallback callback;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getSubProject() {
            return subProject;
        }

        public void setSubProject(int subProject) {
            this.subProject = subProject;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserSubId() {
            return userSubId;
        }

        public void setUserSubId(String userSubId) {
            this.userSubId = userSubId;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public DownDataBean getDownDataBean() {
            return downDataBean;
        }

        public void setDownDataBean(DownDataBean downDataBean) {
            this.downDataBean = downDataBean;
        }

        public DetailDataCallback getCallback() {
            return callback;
        }

        public void setCallback(DetailDataCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * 从服务器获得排名接口
     */
    public interface RankingCallback {
        /**
         * 返回排名
         *
         * @param skinExamRankInfo 排名数据
         */
        void setRanking(SkinExamRankInfo skinExamRankInfo);

        /**
         * 无法获得排名时的回调
         */
        void onGetRankingFailure();
    }

    /**
     * onFailure(true) means getUserInfo created a new account after the cloud answered with
     * errCode 3; false covers every other error code.
     */
    public interface UserInfoCallback {
        void onSuccess(UserAccount userInfoJson);

        void onFailure(boolean createUserInfo);
    }

    public interface SyncDataCallback {

        void onCompleted();

        void onFailed();
    }

    //-----------------------------------------------------skin_plan（肌肤计划分三部分）-------------------------------------

    /**
     * 获取肌肤计划: 总的，参加的还是没参加的
     */
    public void getSumSkinPlanInfo(final SkinPlanCallback callback, CompositeBean bean) {
        // Two chained requests: first the active plans, with arguments 0 and 10 plus the optional
        // bean, then the plans the user has joined. Both plan callbacks always receive the total
        // count of active plans. An empty or failed joined query reports joinedPlanList(null, n)
        // and every active plan as not joined, while a failed first request reports only onFailed.
        CloudDataManager.getInstance().getActiveSkinCarePlanList(0, 10, bean, new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object obj) {
                LogUtil.e(TAG, "getUserPlanInfo() getAllSkinCarePlanList onResponse err_code = " + errCode);
                if (errCode == 0) {
                    final AllSkinCarePlanInfo allSkinCarePlanInfo = ((AllSkinCarePlanInfo) obj);
                    final List<AllSkinCarePlanInfo.SkinPlanInfo> allPlanInfoList = allSkinCarePlanInfo.getList();

                    CloudDataManager.getInstance().getSkinCarePlanByUserId(new BaseResponseCallback() {
                        @Override
                        public void onResponse(int errCode, Object obj) {
                            if (errCode == 0) {
                                List<SkinCarePlanInfo> list = (List<SkinCarePlanInfo>) obj;
                                // Null entries in the active list are skipped here, so the
                                // not-joined list can be shorter than the count passed with it.
                                if (list == null || list.size() <= 0) { //  云上的查询结果是没有参加计划，则全部的计划都是没有参加的
                                    List<UserPlanInfo> planInfoList = new ArrayList<>(10);
                                    for (AllSkinCarePlanInfo.SkinPlanInfo skinPlanInfo : allPlanInfoList) {
                                        UserPlanInfo userPlanInfo = new UserPlanInfo();
                                        if (skinPlanInfo != null) {
                                            userPlanInfo.convertSkinPlanInfo(skinPlanInfo);
                                            planInfoList.add(userPlanInfo);
                                        }
                                    }
                                    callback.joinedPlanList(null, allPlanInfoList.size()); // 参加了的计划

                                    callback.notJoinedPlanList(planInfoList, allPlanInfoList.size());

                                } else {    // 有人参加了
                                    List<UserPlanInfo> joinedPlanList = new ArrayList<>(10);
                                    for (SkinCarePlanInfo skinCarePlanInfo : list) {
                                        UserPlanInfo userPlanInfo = new UserPlanInfo();
                                        if (skinCarePlanInfo != null) {
                                            // Each joined plan also receives the punch-clock
                                            // planning flag from PunchClockManager, read once per
                                            // plan.
                                            userPlanInfo.convertJoinSkinPlanInfo(skinCarePlanInfo, getIsPlaning());
                                            joinedPlanList.add(userPlanInfo);
                                        }
                                    }
                                    callback.joinedPlanList(joinedPlanList, allPlanInfoList.size()); // 参加了的计划
                                    ArrayList<UserPlanInfo> userPlanInfoList = getNotJoinUserPlans(list, allPlanInfoList);
                                    callback.notJoinedPlanList(userPlanInfoList, allPlanInfoList.size()); // 没有参加的计划
                                }
                            } else {   // 查询出错
                                List<UserPlanInfo> planInfoList = new ArrayList<>(10);
                                for (AllSkinCarePlanInfo.SkinPlanInfo skinPlanInfo : allPlanInfoList) {
                                    UserPlanInfo userPlanInfo = new UserPlanInfo();
                                    if (skinPlanInfo != null) {
                                        userPlanInfo.convertSkinPlanInfo(skinPlanInfo);
                                        planInfoList.add(userPlanInfo);
                                    }
                                }
                                callback.joinedPlanList(null, allPlanInfoList.size()); // 参加了的计划
                                callback.notJoinedPlanList(planInfoList, allPlanInfoList.size()); // 没有参加的计划
                            }
                        }
                    });


                } else {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * joinedPlanList is called before notJoinedPlanList on every success path, and the joined list
     * may be null when the user has joined nothing or the query failed.
     */
    public interface SkinPlanCallback {
        void joinedPlanList(List<UserPlanInfo> joinedPlanList, int allCount);

        void notJoinedPlanList(List<UserPlanInfo> notJoinedPlanList, int allCount);

        void onFailed();
    }

    /**
     * The same flow as getSumSkinPlanInfo, with no composite bean attached to the first request.
     */
    public void getSkinPlanInfo(SkinPlanCallback callback) {
        getSumSkinPlanInfo(callback, null);
    }

    /**
     * 按planFlag匹配计划
     */
    public UserPlanInfo getMatchPlan(List<UserPlanInfo> myPlanInfo, int planFlag) {
        // A linear scan that returns the first plan whose planFlag matches, or null when none
        // does; the list must not be null.
        for (UserPlanInfo userPlanInfo : myPlanInfo) {
            if (planFlag == userPlanInfo.getPlanFlag()) {
                return userPlanInfo;
            }
        }
        return null;
    }

    /**
     * 筛选出没有参加的计划
     *
     * @param list        已经参加过的数据
     * @param planInfoList 全部的数据
     * @return 没有参加的数据列表
     */
    @NonNull
    private ArrayList<UserPlanInfo> getNotJoinUserPlans(List<SkinCarePlanInfo> list, List<AllSkinCarePlanInfo.SkinPlanInfo> planInfoList) {
        // Nested scan: each active plan's getSkinId is compared with getId of every joined plan,
        // and the plan is kept only when no joined id matches. Example: active A, B, C with joined
        // B gives A and C. The work grows with the active count times the joined count.
        ArrayList<UserPlanInfo> userPlanInfoList = new ArrayList<>(10);
        for (AllSkinCarePlanInfo.SkinPlanInfo skinPlanInfo : planInfoList) {
            boolean isExist = false;
            final String id = skinPlanInfo.getSkinId();
            for (SkinCarePlanInfo planInfo : list) {
                if (id.equals(planInfo.getId())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                UserPlanInfo userPlanInfo = new UserPlanInfo();
                userPlanInfo.convertSkinPlanInfo(skinPlanInfo);
                userPlanInfoList.add(userPlanInfo);
            }
        }
        return userPlanInfoList;
    }

    /**
     * 删除用户的某个参加了的计划
     *
     * @param indexList 筛选的目标
     */
    public void deleteUserPlan(List<String> indexList, final OperateSkinPlanCallback callback) {
        // The indexList is forwarded unchanged to the cloud delete, and only success or failure is
        // reported back; no local data is touched.
        CloudDataManager.getInstance().deleteSkinCarePlan(indexList, new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object obj) {
                if (errCode == 0) {
                    callback.onOperateSuccess();
                } else {
                    callback.onOperateFailure();
                }
            }
        });
    }

    public interface OperateSkinPlanCallback {
        void onOperateSuccess();

        void onOperateFailure();
    }

    /**
     * 查询是否在打卡计划中
     *
     * @return true 是   false 否
     */
    private boolean getIsPlaning() {
        return PunchClockManager.getInstance().getIsPlaning();
    }

    /**
     * 查询是否包含有主人的模板图片
     *
     * @param userId 用户id
     * @return true 表示有
     */
    public boolean hasHostTemplateImage(String userId) {
        // The host is sub id 0, so the search looks for userId + "0" as a substring of each
        // template file name; user u matches u0.ppm.
        File[] files = getPicTemplate();
        if (null != files && files.length > 0) {
            int hostIndex = 0;
            String hostPicName = userId + hostIndex;
            for (File file : files) {
                String fileName = file.getName();
                LogUtil.i(TAG, "hasHostTemplateImage() fileName = " + fileName + ", hostPicName = " + hostPicName);
                if (fileName.contains(hostPicName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加次级用户到历史记录数据库
     *
     * @param subUserInfoBean 待添加记录
     * @param isNeedDownloadImg 插入数据库时传入的标记
     */
    public void addSubUserInfo2Db(SubUserInfoBean subUserInfoBean, boolean isNeedDownloadImg) {
        if (null == subUserInfoBean) {
            return;
        }
        // An existing sub-user is not updated; only its head image is downloaded again. A new one
        // is inserted with the given flag, and if the insert reports false, the image download
        // runs anyway.
        if (hasSubUserInfo(subUserInfoBean.getUserId(), subUserInfoBean.getUserSubid())) {
            downloadSubUserHeadImg(subUserInfoBean);
            return;
        }
        LogUtil.e(TAG, "addSubUserInfo2Db " + subUserInfoBean.getImgId());
        boolean result = historyDetectionDataManager.insertSubUserInfo2DB(subUserInfoBean, isNeedDownloadImg);
        if (!result) {
            downloadSubUserHeadImg(subUserInfoBean);
        }
    }

    /**
     * 下载头像
     *
     * @param subUserInfoBean 目标记录
     */
    public void downloadSubUserHeadImg(final SubUserInfoBean subUserInfoBean) {
        // The host (sub id "0") and records without an image id are skipped. The stored image id
        // serves both as the local file path and as the remote id for the download.
        String subUserId = subUserInfoBean.getUserSubid();
        if (subUserId.equals("0")) {
            return;
        }
        if (TextUtils.isEmpty(subUserInfoBean.getImgId())) {
            return;
        }
        File headImgFile = new File(subUserInfoBean.getImgId());

        // Any existing local copy is deleted before the download request, so the new file is
        // written fresh.
        if (headImgFile.exists() && headImgFile.isFile()) {
            boolean isDeleteSuccess = headImgFile.delete();
            if (isDeleteSuccess) {
                LogUtil.e(TAG, "getHeadImg: delete head img success!");
            } else {
                LogUtil.e(TAG, "getHeadImg: delete head img failed!");
            }
        }
        CloudDataManager.getInstance().downloadFileFromNsp(headImgFile, subUserInfoBean.getImgId(), new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object obj) {
                if (errCode == 0) {
                    LogUtil.i(TAG, "onResponse: download sub head img success!");
                } else {
                    LogUtil.i(TAG, "onResponse: download sub head img failed!");
                }
            }
        });
        // The canonical path is saved locally and pushed to the cloud right after the download
        // request is issued. The download callback only logs, so this update neither waits for nor
        // depends on the download's result.
        try {
            subUserInfoBean.setImgId(headImgFile.getCanonicalPath());
            updateSubUserInfoFromDB(subUserInfoBean);
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 删除指定子项的所有信息
     *
     * @param userId 用户id
     * @param userSubId 子项id
     */
    public void deleteSubUserInfoFromDd(String userId, String userSubId) {
        // Templates, history, cached rows and files are removed only when the sub-user row was
        // actually deleted from the database.
        if (historyDetectionDataManager.deleteSubUserInfoFromDB(userId, userSubId)) {
            deletedHistoryAndResult(userId, userSubId);
        }
    }

    /**
     * 删除本地某个子项下的历史记录、模板和缓存文件
     *
     * @param userId 用户id
     * @param userSubId 子项id
     */
    private void deletedHistoryAndResult(String userId, String userSubId) {
        // Timestamps are read first, while the history rows still exist; they are saved through
        // saveDeletedTimestamps and drive the per-record cache-file deletion at the end. A null
        // list stops everything, including the template removal.
        List<Long> list = getSubHistoryDataTimeFromDb(userId, userSubId);
        if (null == list) {
            return;
        }
        deleteTemplate(userId, userSubId);
        deleteHistoryData(userId, userSubId);
        deleteCacheDataFromDb(userId, userSubId);
        saveDeletedTimestamps(list);
        for (Long aLong : list) {
            deleteAllCacheFile(userId, aLong);
        }
    }

    /**
     * 更新次级系统某项目信息
     *
     * @param subUserInfoBean 目标项目信息
     */
    public void updateSubUserInfoFromDB(SubUserInfoBean subUserInfoBean) {
        // The update is written locally and then sent to the cloud; the cloud result is not
        // checked here.
        LogUtil.e(TAG, "updateSubUserInfoFromDB  " + subUserInfoBean.getImgId());
        historyDetectionDataManager.updateSubUserInfoFromDB(subUserInfoBean);
        updateSubUserInfo2Cloud(subUserInfoBean);
    }

    /**
     * 保存主人信息到数据库的子表中
     */
    public void saveHostInfo2SubTable() {
        // Adds the host account as sub id 0 when it is missing. The record goes to the cloud
        // first, and the local row is added only in createSubUserInfo2Cloud's success callback. A
        // missing account row stops the method as well.
        String userId = CommonUtil.getCurrentUserIdFromSp();
        boolean hasHost = hasSubUserInfo(userId, "0");
        if (hasHost) {
            return;
        }
        SubUserInfoBean subUserInfoBean = new SubUserInfoBean();
        UserAccount userAccount = getCurrentUserInfoFromDb(CommonUtil.getCurrentUserIdFromSp());
        if (null == userAccount) {
            return;
        }
        subUserInfoBean.convertUserAccount2SubUserInfo(userAccount);
        createSubUserInfo2Cloud(subUserInfoBean);
    }

    private boolean hasSubUserInfo(String userId, String subUserId) {
        return historyDetectionDataManager.hasSubUserInfo(userId, subUserId);
    }

    public List<SubUserInfoBean> getSubUserInfoList() {
        return historyDetectionDataManager.getSubUserInfoList();
    }

    public SubUserInfoBean getSubUserInfo(String userId, String userSubId) {
        return historyDetectionDataManager.getSubUserInfo(userId, userSubId);
    }

    public SubUserInfoBean getVisitorInfo() {
        return TestSkinHistoryFacade.getInstance().getVisitorInfo();
    }

    public void setVisitorInfo(SubUserInfoBean visitorInfo) {
        TestSkinHistoryFacade.getInstance().setVisitorInfo(visitorInfo);
    }

    /**
     * On success, the pending-create flag is cleared through delCreateUserAccount and an event
     * with key key_get_user_push_token is posted; on failure the flag stays set.
     */
    public void createUserInfo2Cloud(final UserAccount userAccount) {
        cloudDataManager.saveUserAccount(userAccount, new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object obj) {
                if (errCode == 0) {
                    LogUtil.i(TAG, "sync create user succ ");
                    delCreateUserAccount(userAccount);
                    EventUtil.post("key_get_user_push_token");
                }
            }
        });
    }

    public void createSubUserInfo2Cloud(final SubUserInfoBean userInfo) {
        // The register stamp is the send time in milliseconds. On success, the record is inserted
        // locally with the image-download flag off.
        FairySubUserInfo secondUserInfo = userInfo.convert2UploadBean();
        secondUserInfo.setRegisterStamp(System.currentTimeMillis());
        cloudDataManager.createSubUserAccount(secondUserInfo, new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object obj) {
                if (errCode == 0) {
                    addSubUserInfo2Db(userInfo, false);
                }
            }
        });
    }

    public void deleteSubUserInfoFromCloud(final String userId, final String userSubId) {
        // Local deletion runs only after the cloud confirms the sub-user deletion.
        CloudDataManager.getInstance().delSubUserAccount(userId, userSubId, new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object obj) {
                if (errCode == 0) {
                    deleteSubUserInfoFromDd(userId, userSubId);
                }
            }
        });
    }

    public void updateSubUserInfo2Cloud(SubUserInfoBean subUserInfoBean) {
        // The last-update stamp is the send time in milliseconds; the empty callback ignores the
        // outcome.
        FairySubUserInfo secondUserInfo = subUserInfoBean.convert2UploadBean();
        secondUserInfo.setLastUpdateStamp(System.currentTimeMillis());
        CloudDataManager.getInstance().modifySubUserAccount(secondUserInfo, new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object obj) {

            }
        });
    }

    public void updateUserInfo2Cloud(final UserAccount userAccount) {
        CloudDataManager.getInstance().modifyUserAccount(userAccount, new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object obj) {
                // Only a successful modify removes the account from the pending-modify list; a
                // failure leaves it there.
                if (errCode == 0) {
                    delModifiedUserAccount(userAccount);
                }
            }
        });
    }

    public void syncSubUserInfoFromCloud() {
        // Pulls the cloud sub-users, inserts each through addSubUserInfo2Db with image download
        // on, and raises the stored maximum sub id. Example: stored 2 with cloud ids 0, 3 and 1
        // stores 3. Sub ids must be numeric, since parseInt throws otherwise. The whole cloud list
        // is also saved as JSON under the key top_score.
        final String userId = CommonUtil.getCurrentUserIdFromSp();
        CloudDataManager.getInstance().getFairyUserSubInfoList(userId, new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object obj) {
                if (errCode == 0) {
                    List<FairySubUserInfo> result = (List<FairySubUserInfo>) obj;
                    int maxSubId = PreferenceUtil.instance().getValue(CommonUtil.getContext(), userId + "sub_id", 0);
                    for (FairySubUserInfo fairySubUserInfo : result) {
                        SubUserInfoBean subUserInfo = new SubUserInfoBean();
                        subUserInfo.convert2SubUserInfo(fairySubUserInfo);
                        int id = Integer.parseInt(subUserInfo.getUserSubid());
                        if (maxSubId < id) {
                            maxSubId = id;
                        }
                        addSubUserInfo2Db(subUserInfo, true);
                    }
                    PreferenceUtil.instance().putValue(CommonUtil.getContext(), "top_score", new Gson().toJson(result));
                    PreferenceUtil.instance().putValue(CommonUtil.getContext(), userId + "sub_id", maxSubId);
                }
            }
        });
    }

    /**
     * This overload deletes every history row of one sub-user, unlike the timestamp overload
     * above.
     */
    private void deleteHistoryData(String userId, String userSubId) {
        historyDetectionDataManager.deleteHistoryData(userId, userSubId);
    }

    public UploadDataBean getUploadDataBean() {
        return sUploadDataBean;
    }

    public void setUploadDataBean(UploadDataBean uploadDataBean) {
        sUploadDataBean = uploadDataBean;
    }

    /**
     * Replaces the temporary AI estimate that getUserInfo and getUserInfoBySubId fall back on.
     */
    public void saveAiInfo(AIInfoBean aiInfoBean) {
        this.aiInfoBean = aiInfoBean;
    }

    public AIInfoBean getTempAiInfo() {
        return aiInfoBean;
    }

    public AIInfoBean getTorchAiInfoBean() {
        return torchAiInfoBean;
    }

    public void setTorchAiInfoBean(AIInfoBean torchAiInfoBean) {
        this.torchAiInfoBean = torchAiInfoBean;
    }

    public AIInfoBean getFlashAiInfoBean() {
        return flashAiInfoBean;
    }

    public void setFlashAiInfoBean(AIInfoBean flashAiInfoBean) {
        this.flashAiInfoBean = flashAiInfoBean;
    }

    /**
     * Chooses the profile source by sub id. An empty id means the visitor, falling back to the
     * temporary AI estimate; "0" means the main account from the database; any other id means a
     * sub-user of the current user. Values start at 0 with a hard-coded default birthday and keep
     * those defaults when the chosen source is missing.
     */
    public UserInfoBean getUserInfoBySubId(String userSubId) {
        int sensitivity = 0;
        int sex = 0;
        int skinType = 0;

        String birthday = "1993-05-20";

        if (TextUtils.isEmpty(userSubId)) {
            SubUserInfoBean tempSubUserInfo = getVisitorInfo();

            if (null != tempSubUserInfo) {
                skinType = tempSubUserInfo.getSkinType();
                sensitivity = tempSubUserInfo.getSkinSensitivity();
                sex = tempSubUserInfo.getGender();
                birthday = tempSubUserInfo.getBirthday();
            } else {
                AIInfoBean aiInfoBean = getTempAiInfo();
                if (null != aiInfoBean) {
                    // The AI gender is shifted down by one, so 1 becomes 0 and 2 becomes 1; the
                    // other sources copy their gender unchanged.
                    sex = aiInfoBean.getAiGender() - 1;
                    birthday = DateUtil.getBirthdayFromAge(aiInfoBean.getAiAge());
                }
            }
        } else if ("0".equals(userSubId)) {
            UserAccount userAccount = getCurrentUserInfoFromDb(CommonUtil.getCurrentUserIdFromSp());
            if (null != userAccount) {
                skinType = userAccount.getSkinType();
                sensitivity = userAccount.getSkinSensitivity();
                sex = userAccount.getGender();
                birthday = userAccount.getBirthday();
            }
        } else {
            SubUserInfoBean subUserInfoBean = getSubUserInfo(CommonUtil.getCurrentUserIdFromSp(), userSubId);
            if (null != subUserInfoBean) {
                skinType = subUserInfoBean.getSkinType();
                sensitivity = subUserInfoBean.getSkinSensitivity();
                sex = subUserInfoBean.getGender();
                birthday = subUserInfoBean.getBirthday();
            }
        }

        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setSex(sex);
        userInfoBean.setSkinType(skinType);
        userInfoBean.setSkinSensitivity(sensitivity);
        userInfoBean.setBirthdayStr(birthday);
        return userInfoBean;
    }

    /**
     * Uses fixed base info instead of a user profile, then returns the content of the first advice
     * entry with type_id 2 for the given type and score, or null on a nonzero err_code.
     */
    public String getFrontAdvice(int type, int score) {
        String advice = null;
        try {
            GetTipsJNI.securitySetBaseInfoToTips(0, 1, 1, 1);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        try {
            int grade = CommonUtil.getGrade(type, score);
            GetTipsJNI.securitySetTypeAndGradeToTips(type, grade);
            byte[] content = GetTipsJNI.securityGetAdviceFromJni(type);
            advice = new String(content, "gbk");
            JSONObject jsonObject = new JSONObject(advice);
            int errorCode = jsonObject.getInt("err_code");
            if (errorCode != 0) {
                return null;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("advice");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject liveJsonObject = jsonArray.getJSONObject(i);
                int typeId = liveJsonObject.getInt("type_id");
                if (2 == typeId) {
                    advice = liveJsonObject.getString("content");
                    break;
                }
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return advice;
    }
}
