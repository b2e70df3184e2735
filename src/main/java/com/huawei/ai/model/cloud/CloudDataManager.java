/*
 * Links the app's skin-exam data and user accounts to cloud services through CloudAccessClient and
 * CloudFileAccessClient, and reports back through BaseResponseCallback with 0 for success and
 * mostly 100 for failure. The single instance owns a background HandlerThread. Read requests are
 * packed into Messages whose Bundle carries the stored user id and a start time, and a failed
 * request is resent every second until ten seconds have passed since that start. The same handler
 * runs a sync that repeats every minute, pushing cached uploads, deletions and account changes
 * from SkinDetectionDataHandler and pulling newer results back.
 */
package com.huawei.ai.model.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.ai.AiApplication;
import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.interfaces.BaseResponseCallback;
import com.huawei.ai.model.interfaces.BitmapDownloadCallback;
import com.huawei.ai.model.network.MetadataQueryInfo;
import com.huawei.ai.model.network.MinApkInfo;
import com.huawei.ai.model.network.RankingQueryInfo;
import com.huawei.ai.model.network.SkinDetectionQueryInfo;
import com.huawei.ai.model.network.SkinStatusQueryInfo;
import com.huawei.ai.model.network.UserPushTokenInfo;
import com.huawei.ai.model.network.UserScore;
import com.huawei.ai.module.discover.ArticleSearchCondition;
import com.huawei.ai.module.discover.LabelSearchParas;
import com.huawei.ai.update.info.NewVersionInfo;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.network.AppInfoList;
import com.huawei.ai.util.network.CloudAccessClient;
import com.huawei.ai.util.network.CloudFileAccessClient;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.dg.deviceidentity.Util;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;
import com.huawei.fairy.history.network.ContemporaryUserInfo;
import com.huawei.fairy.history.network.FairySubUserInfo;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.util.AppUtil;
import com.huawei.fairyapi.util.FileUtil;
import com.huawei.fairyapi.util.PreferenceUtil;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.periodreport.net.NspQueryInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one background Handler shared by all queued requests and by the periodic sync, so messages
 * for different requests run one at a time on the same looper thread.
 */
public class CloudDataManager {
    private static final String TAG = CloudDataManager.class.getSimpleName();

    /**
     * The MSG_ constants are the message.what values that CloudDataMgrHandler.handleMessage
     * switches on; each value selects one worker method, and the retry of a request reuses the
     * same value.
     */
    private static final int MSG_GET_RANKING = 0;

    private static final int MSG_GET_DETAIL_DATA = 1;

    private static final int MSG_GET_DETAIL_IMG = 2;

    private static final int MSG_GET_USER_VALUE = 3;

    private static final int MSG_GET_AVG_SCORE = 4;

    private static final int MSG_GET_USER_INFO = 5;

    /**
     * Unlike the other message types, this one carries no Bundle or callback; the handler reposts
     * it to itself after each run, so at most one sync chain is meant to be active per instance.
     */
    private static final int MSG_SYNC_CACHE_TO_CLOUD = 6;

    private static final int MSG_GET_USER_SHARE = 8;

    private static final int MSG_GET_ALL_LEVEL_RANKING = 9;

    private static final int MSG_GET_ACTIVE_DAYS = 10;

    private static final int MSG_DEL_USER_ALL_DATA = 11;

    /**
     * Deadline in milliseconds measured from the ACTION_START_TIME stored in a message. Because
     * every resend copies the original start time, the ten seconds cover all attempts together,
     * not each attempt.
     */
    private static final int MSG_TIMEOUT = 10000; // 超时时间10s

    /**
     * Period of the repeating cache sync: 1000 * 60 = 60000 ms. The delay is counted from the end
     * of one syncCacheToCloud call, not from a fixed clock.
     */
    private static final int MSG_SYNC_CACHE_TO_CLOUD_DELAY = 1000 * 60; // 60s

    /**
     * Pause between attempts of a failed cloud request. With a 10000 ms deadline this allows
     * roughly ten attempts, fewer if each network round trip itself takes time.
     */
    private static final int MSG_RESEND_DELAY = 1000;

    /**
     * Prefix for the cloud path of detail images when a result has a ranking;
     * saveExamResultToCloud appends the gender and a year-month folder, e.g. EXAM_PRE_PATH + "1/"
     * + a six-digit yyyyMM + "/".
     */
    private static final String EXAM_PRE_PATH = "Fairy/SkinExam/";

    /**
     * The keys below are Bundle keys shared by each message builder and its worker; a builder and
     * its worker must use the same key, or the worker reads a default (0 or null).
     */
    private static final String TIME_STAMP = "time_stamp";

    private static final String IMG_ID = "img_id";

    private static final String IMG_TYPE = "img_type";

    private static final String ACTION_START_TIME = "action_start_time";

    private static final String USER_ID = "userId";

    /**
     * Lazily created singleton. getInstance has no locking, so creation relies on callers reaching
     * it from one thread first.
     */
    private static CloudDataManager mInstance = null;

    /**
     * Bound to the looper of the HandlerThread started in the constructor; every sendMessage and
     * retry in this class goes through it.
     */
    private CloudDataMgrHandler mCloudDatMgrHandler = null;

    /**
     * Refreshed from AppUtil.isAppExit at the start of each sync; only syncCacheToCloud reads it.
     */
    private boolean isApplicationExit = false;

    /**
     * 构造方法
     */
    private CloudDataManager() {
        // Starts the worker thread, then queues the first cache sync after MSG_RESEND_DELAY / 10 =
        // 100 ms. From then on, the handler keeps rescheduling it every 60 s.
        LogUtil.i(TAG, "get instance");
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        this.mCloudDatMgrHandler = new CloudDataMgrHandler(this, handlerThread.getLooper());
        mCloudDatMgrHandler.sendEmptyMessageDelayed(MSG_SYNC_CACHE_TO_CLOUD, MSG_RESEND_DELAY / 10);
    }

    /**
     * 获取单实例
     *
     * @return CloudDataManager
     */
    public static CloudDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new CloudDataManager();
        }
        return mInstance;
    }

    /**
     * Drops every pending message on the worker looper, including queued retries and the next
     * periodic sync. After this call the one-minute sync chain stops, because the sync message is
     * only rescheduled when it runs.
     */
    public void removeCallbacks() {
        mCloudDatMgrHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads the current user id from preferences file "user_id", key "user_id". If nothing is
     * stored, the string "user_id" is returned as the default, so the isEmpty checks elsewhere
     * only catch an empty stored value.
     */
    private String getUserId() {
        return PreferenceUtil.instance().getValue(CommonUtil.getContext(), "user_id", "user_id");
    }

    /**
     * 从sp获取用户最后一次检测的时间
     *
     * @param userId 用户id
     * @return long 时间点
     */
    private long getLocalExamSyncTime(String userId) {
        // The preference key for the sync time is the user id itself, so each account keeps its
        // own timestamp in the same store.
        Context context = CommonUtil.getContext();
        LogUtil.e(TAG, "设置 FIRST_LOGIN " + PreferenceUtil.instance().getValue(CommonUtil.getContext(), "first_login", true));
        // While "first_login" is true (its default) the method returns 0, so
        // updateExamResultFormCloud asks the cloud for every record from time 0 instead of from
        // the last stored sync time.
        if (PreferenceUtil.instance().getValue(context, "first_login", true)) {
            return 0;
        } else {
            return PreferenceUtil.instance().getValue(context, userId, 0L);
        }
    }

    /**
     * 保存最后一次检测数据时间
     *
     * @param userId 用户id
     * @param currentTime 时间点
     */
    private void writeExamSyncTime(String userId, long currentTime) {
        // Zero or negative times are ignored, so a stored sync time is never reset backwards to 0
        // by this method.
        if (currentTime <= 0) {
            return;
        }
        LogUtil.i(TAG, "WriteExamSyncTime");
        PreferenceUtil.instance().putValue(CommonUtil.getContext(), userId, currentTime);
    }

    /**
     * Formats a millisecond time as a six-character year-month string in the default zone and
     * locale; saveExamResultToCloud uses it as a folder level of the image path.
     */
    private String utcToDate(long createAt) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        Date date = new Date(createAt);
        return simpleDateFormat.format(date);
    }

    /**
     * handleSyncToCloudWithoutRank
     *
     * @param data 数据
     * @param callback 回调
     */
    public void handleSyncToCloudWithoutRank(final UploadDataBean data, final BaseResponseCallback callback) {
        // Fetches the account first because the ranking query needs birthday and gender next to
        // the exam's per-item scores. The result is passed on through getRanking, which runs on
        // the worker thread with retries.
        LogUtil.i(TAG, "handleSyncToCloudWithoutRank");
        SkinDetectionDataHandler.getInstance().getUserInfo(getUserId(), new SkinDetectionDataHandler.UserInfoCallback() {
            @Override
            public void onSuccess(UserAccount account) {
                // Copies every score of the composite result into the query; the user id comes
                // from preferences, not from the bean.
                RankingQueryInfo queryInfo = new RankingQueryInfo();

                queryInfo.setBirthday(account.getBirthday());
                queryInfo.setBlackHeadScore(data.getComposite().getBlackHeadScore());
                queryInfo.setBrownScore(data.getComposite().getBrownScore());
                queryInfo.setCompositeScore(data.getComposite().getCompositeScore());
                queryInfo.setGender(account.getGender());
                queryInfo.setPoresScore(data.getComposite().getPoresScore());
                queryInfo.setRedScore(data.getComposite().getRedScore());
                queryInfo.setSpotScore(data.getComposite().getSpotScore());
                queryInfo.setUserId(getUserId());
                queryInfo.setWrinkleScore(data.getComposite().getWrinkleScore());
                queryInfo.setNasolabialFoldScore(data.getComposite().getNasolabialScore());
                queryInfo.setPandaScore(data.getComposite().getPandaScore());
                queryInfo.setAcneScore(data.getComposite().getAcneScore());
                queryInfo.setEyeBagsScore(data.getComposite().getEyeBagsScore());
                getRanking(queryInfo, new BaseResponseCallback() {
                    @Override
                    public void onResponse(int code, Object object) {
                        // A ranking is stored locally only when the lookup returns 0; on a timeout
                        // (100) the record keeps the rank it already had.
                        if (code == 0) {
                            SkinExamRankInfo rankingInfo = (SkinExamRankInfo) object;
                            SkinDetectionDataHandler.getInstance().updateRankingById(
                                data.getComposite().getTimeStamp(), rankingInfo);
                        }

                        // The caller gets code 100 in both outcomes, with only the string
                        // "success" or "failure" telling them apart. Callers that wait for code 0,
                        // such as syncDataOneByOne, therefore keep the item in their upload list.
                        callback.onResponse(100, "success");
                    }
                });
            }

            @Override
            public void onFailure(boolean isResponseCode) {
                callback.onResponse(100, "failure");
            }
        });
    }

    /**
     * Uploads a ranked result in three steps: the sub-user exam record, then the images through
     * upLoadImage, then a metadata record. Each step starts only from the callback of the step
     * before.
     */
    private void handleSyncSubToCloudWithRank(final String userId, final UploadDataBean data,
        String path, final BaseResponseCallback callback) {
        LogUtil.i(TAG, "handleSyncToCloudWithRank");
        UploadDataBean.DetailBean detailBean = data.getDetail();
        // Mutates the bean in place, turning each image id into path + id, e.g. a path plus "abc"
        // becomes that path followed by "abc". The bean then holds the full cloud path, so running
        // this twice on the same bean would add the prefix twice.
        detailBean.setBlackHeadImgBgId(path + detailBean.getBlackHeadImgBgId());
        detailBean.setPoresImgBgId(path + detailBean.getPoresImgBgId());
        String subUserId = detailBean.getUserSubId();
        final CloudAccessClient client = CloudAccessClient.getInstance();
        client.synSkinExamSubResult(getUserId(), subUserId, data, new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                // A failed sub-user upload is reported as code 4 with a fixed placeholder string;
                // the image and metadata steps are then skipped.
                if (code == 0) {
                    upLoadImage(data, new BaseResponseCallback() {
                        @Override
                        public void onResponse(int code, Object object) {
                            LogUtil.i(TAG, "UpLoadImageToCloud err code = " + code);
                            // Image codes 1 and 2 let the flow go on to the metadata step. Any
                            // other code ends the flow here and passes that code and the bean to
                            // the caller; upLoadImage in this class always answers 2.
                            switch (code) {
                                case 1:
                                case 2:
                                    break;
                                default:
                                    callback.onResponse(code, data);
                                    return;
                            }
                            // The metadata record carries the device id from Util, the current
                            // upload time and the exam timestamp twice, all as decimal strings,
                            // plus the given user id. Its callback is the caller's, so that
                            // response decides the final code.
                            long uploadTime = System.currentTimeMillis();
                            long timeStamp = data.getComposite().getTimeStamp();
                            MetadataQueryInfo queryInfo = new MetadataQueryInfo(
                                Util.getInstance().getUniqueId(), String.valueOf(uploadTime),
                                String.valueOf(timeStamp), String.valueOf(timeStamp), userId);
                            client.syncSkinDetectionResultMetaData(queryInfo, callback);
                        }
                    });
                } else {
                    LogUtil.i(TAG, "synSkinDetectionResult err code =  " + code);
                    callback.onResponse(4, "default_cloud_callback_object");
                }
            }
        });
    }

    /**
     * SaveExamResultToCloud
     *
     * @param data 数据
     * @param callback 同步结果回调
     */
    private void saveExamResultToCloud(final UploadDataBean data, final BaseResponseCallback callback) {
        // A null bean is answered with 100 when a callback exists. Otherwise nothing happens, and
        // the caller is not told.
        if (data == null) {
            LogUtil.i(TAG, "SaveExamResultToCloud input err");
            if (callback != null) {
                callback.onResponse(100, "default_cloud_callback_object");
            }
            return;
        }

        String userId = data.getUserId();
        // A ranking of 0 or less selects the path that first asks the cloud for a ranking; a
        // positive ranking takes the upload path with images and metadata.
        if (data.getComposite().getSkinRanking() <= 0) {
            handleSyncToCloudWithoutRank(data, callback);
        } else {
            // The account lookup only serves to choose the gender folder of the image path. On
            // failure, "0" stands in for the gender, so the upload goes ahead either way.
            SkinDetectionDataHandler.getInstance().getUserInfo(userId, new SkinDetectionDataHandler.UserInfoCallback() {
                @Override
                public void onSuccess(UserAccount account) {
                    String path = CloudDataManager.EXAM_PRE_PATH + account.getGender() + "/"
                        + utcToDate(System.currentTimeMillis()) + "/";
                    // The user id handed on is the one in preferences, while the lookup above used
                    // the bean's own user id.
                    handleSyncSubToCloudWithRank(CloudDataManager.this.getUserId(), data, path, callback);
                }

                @Override
                public void onFailure(boolean isResponseCode) {
                    String path = CloudDataManager.EXAM_PRE_PATH + "0" + "/"
                        + utcToDate(System.currentTimeMillis()) + "/";
                    handleSyncSubToCloudWithRank(CloudDataManager.this.getUserId(), data, path, callback);
                }
            });
        }
    }

    /**
     * Does not upload images: after the null check it reports code 2 with the bean, which
     * handleSyncSubToCloudWithRank treats as a go-ahead. A null bean returns without calling the
     * callback, which stalls that chain.
     */
    private void upLoadImage(UploadDataBean uploadDataBean, BaseResponseCallback callback) {
        if (uploadDataBean == null) {
            return;
        }

        LogUtil.i(TAG, "do not agree,no image up to cloud");

        callback.onResponse(2, uploadDataBean);
    }

    /**
     * Pulls composite results newer than the last sync. The start time is the smaller of the local
     * sync time and the cloud's last start time, the end time is now, and the stored sync time
     * advances to the end only after a successful query.
     */
    public void updateExamResultFormCloud(final BaseResponseCallback callback) {
        final String userId = CloudDataManager.this.getUserId();
        // 安装后第一次拿到的数据是0
        final long time = getLocalExamSyncTime(userId);

        // The first request asks the cloud for its last sync start at or after the local time; the
        // answer arrives as a string of milliseconds, or as an empty string when nothing was
        // uploaded.
        CloudAccessClient.getInstance().getLastSynStartTimeByTimeStamp(CloudDataManager.this.getUserId(), time,
            new BaseResponseCallback() {
                @Override
                public void onResponse(int code, Object object) {
                    if (code == 0) {
                        long cloudTime;
                        String utcTime = (String) object;
                        if (TextUtils.isEmpty(utcTime)) {
                            // 未上传数据
                            cloudTime = 0;
                        } else {
                            // Long.parseLong throws NumberFormatException for a non-numeric
                            // string; nothing here catches it, so the cloud must answer digits or
                            // an empty value.
                            cloudTime = Long.parseLong(utcTime);
                        }

                        // 本次请求的结束时间
                        final long endTime = System.currentTimeMillis();
                        long startTime = time;

                        LogUtil.e(TAG, "cloud_time ,local time = " + cloudTime + "," + time);

                        // 1.如果cloudTime > 0,返回cloudTime和time的最小值
                        // 2.如果cloudTime <= 0, 返回time
                        if (cloudTime > 0) {
                            // Takes the earlier of the two times, e.g. local 5000 and cloud 3000
                            // give 3000, so records the cloud holds from before the local mark are
                            // fetched again rather than missed.
                            startTime = time >= cloudTime ? cloudTime : time;
                        }

                        LogUtil.e(TAG, "start ,end = " + startTime + "," + endTime);

                        // The start is normally at or before now. If the stored time lies in the
                        // future, no query is sent and the callback is never called.
                        if ((startTime <= endTime)) {
                            SkinDetectionQueryInfo detectionQueryInfo =
                                new SkinDetectionQueryInfo(startTime, Util.getInstance().getUniqueId(), endTime);
                            LogUtil.e(TAG, "getUniqueId()" + Util.getInstance().getUniqueId());
                            CloudAccessClient.getInstance().getSkinExamCompositeResultByTime(getUserId(),
                                detectionQueryInfo, new BaseResponseCallback() {
                                    @Override
                                    public void onResponse(int code, Object object) {
                                        if (code == 0) {
                                            // Records the end time of this request as the new sync
                                            // time, so the next call starts where this one ended;
                                            // the callback gets the raw result object with code 0.
                                            writeExamSyncTime(getUserId(), endTime);
                                            callback.onResponse(0, object);
                                        } else {
                                            callback.onResponse(100, null);
                                        }
                                    }
                                });
                        }
                    } else {
                        LogUtil.i(TAG, "UpdateExamResultFormCloud errcode = " + code);
                        callback.onResponse(100, "default_cloud_callback_object");
                    }
                }
            });
    }

    /**
     * Queues a detail query for one exam on the worker thread. Negative timestamps fail at once
     * with 100; zero and positive values are accepted.
     */
    public void getCloudDetailExamResultById(long timeStamp, final BaseResponseCallback callback) {
        LogUtil.e(TAG, "get data from the net");
        if (timeStamp < 0) {
            LogUtil.i(TAG, "get detail err :" + timeStamp);
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }
        long startTime = System.currentTimeMillis();
        Message msg = getDetailDataMsg(MSG_GET_DETAIL_DATA, callback, timeStamp, startTime);
        mCloudDatMgrHandler.sendMessage(msg);
    }

    /**
     * Builds the message for a detail-data request. The callback travels in msg.obj and the user
     * id is read from preferences now, so a later change of user does not affect queued retries.
     */
    private Message getDetailDataMsg(int action, BaseResponseCallback callback, long timeStamp, long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = action;
        msg.obj = callback;
        Bundle bundle = new Bundle();
        bundle.putLong(ACTION_START_TIME, startTime);
        bundle.putString(USER_ID, getUserId());
        bundle.putLong(TIME_STAMP, timeStamp);
        msg.setData(bundle);
        return msg;
    }

    /**
     * Worker for image downloads: looks up the user's bucket, downloads the image by id as a
     * Bitmap, and retries through a fresh MSG_GET_DETAIL_IMG message after each failed step until
     * the deadline passes.
     */
    private void getDetailImgById(Message msg) {
        final BaseResponseCallback callback = (BaseResponseCallback) msg.obj;
        final String userId = msg.getData().getString(USER_ID);
        final long timeStamp = msg.getData().getLong(TIME_STAMP);
        final String imgId = msg.getData().getString(IMG_ID);
        final int imgType = msg.getData().getInt(IMG_TYPE);
        long startTime = msg.getData().getLong(ACTION_START_TIME);
        // On timeout the caller still gets a SkinExamCallbackInfo that names the image id and
        // type, with a null bitmap and code 100, so it can match the failure to the image it asked
        // for.
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            LogUtil.e(TAG, "query user info time out");
            if (callback != null) {
                SkinExamCallbackInfo examCallbackInfo =
                    new SkinExamCallbackInfo(1, userId, timeStamp, null, imgId, imgType, null);
                callback.onResponse(100, examCallbackInfo);
            }
            return;
        }
        // The bucket lookup uses the current preference user id, not the user id stored in the
        // message; the stored one only goes into the callback info.
        CloudAccessClient.getInstance().getBucketIdByUserId(getUserId(), new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code != 0) {
                    // A failed bucket lookup is retried after one second with the original start
                    // time, so the ten-second limit still counts from the first request.
                    mCloudDatMgrHandler.sendMessageDelayed(
                        getDetailImgMsg(callback, timeStamp, imgId, imgType, startTime), MSG_RESEND_DELAY);
                    return;
                }
                CloudFileAccessClient.getInstance()
                    .downloadBitmapFromNsp((String) object, imgId, new BitmapDownloadCallback() {
                        @Override
                        public void onResponse(int code, Bitmap bitmap) {
                            if (code == 0) {
                                // A first argument of 1 marks an image result;
                                // getDetailDataFromCloud passes 0 for a JSON detail result with no
                                // bitmap.
                                SkinExamCallbackInfo examCallbackInfo =
                                    new SkinExamCallbackInfo(1, userId, timeStamp, null, imgId, imgType, bitmap);
                                if (callback != null) {
                                    LogUtil.i(TAG, "download img succ:" + imgId);
                                    callback.onResponse(0, examCallbackInfo);
                                }
                            } else {
                                Message msg =
                                    getDetailImgMsg(callback, timeStamp, imgId, imgType, startTime);
                                mCloudDatMgrHandler.sendMessageDelayed(msg, MSG_RESEND_DELAY);
                            }
                        }
                    });
            }
        });
    }

    /**
     * Same Bundle layout as getDetailDataMsg plus IMG_ID and IMG_TYPE; getDetailImgById reads
     * exactly these keys, so both must be changed together.
     */
    private Message getDetailImgMsg(BaseResponseCallback callback, long timeStamp, String imgId, int imgType,
        long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = MSG_GET_DETAIL_IMG;
        msg.obj = callback;
        Bundle bundle = new Bundle();
        bundle.putLong(ACTION_START_TIME, startTime);
        bundle.putLong(TIME_STAMP, timeStamp);
        bundle.putString(IMG_ID, imgId);
        bundle.putString(USER_ID, getUserId());
        bundle.putInt(IMG_TYPE, imgType);
        msg.setData(bundle);
        return msg;
    }

    /**
     * 删除多个检测项数据
     *
     * @param timestamps 需要删除记录时间戳列表
     * @param callback 删除结果回调
     */
    public synchronized void deleteHistoryExam(final List<Long> timestamps, final BaseResponseCallback callback) {
        // Synchronized on the instance, so the periodic sync and UI callers send their deletion
        // lists one at a time. Either an empty user id or an empty list is answered with 100
        // without a cloud call; a null list throws here.
        if (getUserId().isEmpty() || timestamps.isEmpty()) {
            LogUtil.i(TAG, "DeleteHistoryExam input err");
            if (callback != null) {
                callback.onResponse(100, "default_cloud_callback_object");
            }
            return;
        }
        CloudAccessClient.getInstance().sendDeletedDetectionTimestamps(getUserId(), timestamps, callback);
    }

    /**
     * 从网络更新所有标志位为删除的数据
     *
     * @param callback 结果回调
     */
    public void updateAllDeletedExamInfoFormCloud(final BaseResponseCallback callback) {
        // Fetches from the cloud the records flagged as deleted, and passes the client's code and
        // object straight to the caller.
        if (getUserId().isEmpty()) {
            LogUtil.i(TAG, "updateAllDeletedExamInfoFormCloud input err");
            if (callback != null) {
                callback.onResponse(100, "default_cloud_callback_object");
            }
            return;
        }
        CloudAccessClient.getInstance().getDeletedDetectionInfoByUserId(getUserId(), callback);
    }

    /**
     * 更新建议文件
     */
    public void updateAdviceFile() {
        // Checks whether the cloud has a newer advice file for this app version and downloads it
        // when isVersionMatch says yes; the whole method gives no callback and ends quietly on any
        // gap.
        if (getUserId().isEmpty()) {
            return;
        }

        String appVersion = CommonUtil.getAppVersionName();
        // The client call returns the answer directly as a JSONObject instead of through a
        // callback; null means nothing to update.
        JSONObject adviceInfo = CloudAccessClient.getInstance().getAdviceFileInfoByAppVersion(getUserId(), appVersion);
        if (adviceInfo == null) {
            return;
        }

        try {
            // The keys "version", "bucketname" and "objectid" must all be present; a missing key
            // throws JSONException, which is logged and ends the update.
            String adviceVersion = adviceInfo.getString("version");
            LogUtil.i(TAG, "cloud ad version:" + adviceVersion);
            if (isVersionMatch(appVersion, adviceVersion)) {
                String bucketName = adviceInfo.getString("bucketname");
                String objectId = adviceInfo.getString("objectid");
                downLoadAdviceFile(appVersion, adviceVersion, new NspQueryInfo(bucketName, objectId));
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 版本是否匹配
     *
     * @param appVersion app版本式
     * @param cloudAdviceVersion 从云侧获取的版本号
     * @return true:以云侧通知为准,下载保存; false:不做处理
     */
    private boolean isVersionMatch(String appVersion, String cloudAdviceVersion) {
        // Compares the stored advice version for this app version with the cloud one. An empty
        // stored value returns false, so no download happens until some version has been stored
        // for the current app version.
        String localAdviceVersion = getLocalAdviceVersion(appVersion);

        if (localAdviceVersion.isEmpty()) {
            return false;
        }

        int flag = 0;
        // flag is the index of the first "_" in the local string, e.g. "v2.2.2_1" gives 6.
        if (localAdviceVersion.contains("_")) {
            flag = localAdviceVersion.indexOf("_");
        }

        // Both strings are cut at the local string's underscore position, from index 1, which
        // skips the leading character. For "v2.2.2_1" and "v2.2.3_1" this yields "2.2.2" and
        // "2.2.3", so the two versions must have the same length before the underscore.
        String localVersion = localAdviceVersion.substring(1, flag);
        String cloudVersion = cloudAdviceVersion.substring(1, flag);

        String[] localVersions = localVersion.split("\\.");
        String[] cloudVersions = cloudVersion.split("\\.");

        int locVers = 0;
        int cloVers = 0;
        // 1.比较版本号(2.2.2/2.2.3)
        try {
            // Walks the dotted parts from the left and returns at the first difference: in "2.2.2"
            // against "2.2.3" the third part is 3 versus 2, so the result is true and the cloud
            // file is taken.
            if (localVersions.length > 0 & cloudVersions.length > 0) {
                for (int index = 0; index < localVersions.length; index++) {
                    int localVers = Integer.parseInt(localVersions[index]);
                    int cloudVers = Integer.parseInt(cloudVersions[index]);
                    if (cloudVers != localVers) {
                        return cloudVers > localVers;
                    }
                }
            }

            // 2.比较修订版后面的数字(_1/_2)
            localAdviceVersion = localAdviceVersion.substring(flag + 1);
            cloudAdviceVersion = cloudAdviceVersion.substring(flag + 1);
            locVers = Integer.parseInt(localAdviceVersion);
            cloVers = Integer.parseInt(cloudAdviceVersion);
            LogUtil.i(TAG, "last_local:" + locVers + ",last_cloud:" + cloVers);
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, e.getMessage());
        } catch (StringIndexOutOfBoundsException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return cloVers > locVers;
    }

    /**
     * 获取当前版本中建议文件版本号
     *
     * @param appVersion app版本式
     * @return 当前版本中建议文件版本
     */
    private String getLocalAdviceVersion(String appVersion) {
        // The preference key is the app version string itself, so each app version remembers its
        // own advice file version.
        return PreferenceUtil.instance()
            .getValue(AiApplication.getContext(), appVersion, "");
    }

    /**
     * 写入新版本中建议文件版本号
     *
     * @param appVersion APP最新版本式
     * @param adviceVersion 建议文件最新版本
     */
    private void writeLocalAdviceVersion(String appVersion, String adviceVersion) {
        // Empty app or advice versions are not written, which keeps the empty-string default that
        // makes isVersionMatch return false.
        if (appVersion.isEmpty() || adviceVersion.isEmpty()) {
            return;
        }

        PreferenceUtil.instance()
            .putValue(AiApplication.getContext(), appVersion, adviceVersion);
    }

    /**
     * 下载获取
     *
     * @param adviceVersion 建议文件版本
     * @param queryInfo 建议文件Id信息
     */
    private void downLoadAdviceFile(final String appVersion, final String adviceVersion,
        NspQueryInfo queryInfo) {
        // Downloads into a temporary cache file first; only a successful rename to "advice_1_file"
        // records the new advice version. A failed rename leaves the old version stored, so the
        // download is tried again on a later call.
        final File adviceFile = FileUtil.getCacheFile("advice_temp_file");
        CloudFileAccessClient.getInstance().downloadFileFromNsp(adviceFile, queryInfo,
            new BaseResponseCallback() {
                @Override
                public void onResponse(int code, Object object) {
                    if (code == 0) {
                        File destFile = FileUtil.getCacheFile("advice_1_file");
                        if (adviceFile.renameTo(destFile)) {
                            // 重命名成功,保存此版本文件号
                            writeLocalAdviceVersion(appVersion, adviceVersion);
                        }
                    } else {
                        // 下载失败,删除临时文件
                        boolean delSuccess = adviceFile.delete();
                        if (delSuccess) {
                            LogUtil.i(TAG, "ad temp del");
                        }
                    }
                }
            });
    }

    /**
     * 保存用户注册信息
     *
     * @param userAccount 用户注册的账户信息
     * @param callback 注册结果监听器
     */
    public void saveUserAccount(UserAccount userAccount, final BaseResponseCallback callback) {
        CloudAccessClient.getInstance().createUserAccount(userAccount, callback);
    }

    /**
     * 修改用户信息
     *
     * @param userAccount 修改后的用户账户信息
     * @param callback 修改结果监听器
     */
    public void modifyUserAccount(UserAccount userAccount, final BaseResponseCallback callback) {
        CloudAccessClient.getInstance().modifyUserAccount(userAccount, callback);
    }

    /**
     * 获取用户信息
     *
     * @param userId 查询id
     * @param callback 查询结果监听器
     */
    public void queryUserInfoById(String userId, final BaseResponseCallback callback) {
        // Only the emptiness of the argument is checked; the query itself uses the stored
        // preference user id placed into the message by getQueryUserInfoMsg.
        if (userId.isEmpty()) {
            LogUtil.e(TAG, "QueryUserInfoById input err");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }

        long startTime = System.currentTimeMillis();
        Message msg = getQueryUserInfoMsg(MSG_GET_USER_INFO, callback, startTime);
        mCloudDatMgrHandler.sendMessage(msg);
    }

    private Message getQueryUserInfoMsg(int action, BaseResponseCallback callback, long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = action;
        msg.obj = callback;
        Bundle bundle = new Bundle();
        bundle.putLong(ACTION_START_TIME, startTime);
        bundle.putString(USER_ID, getUserId());
        msg.setData(bundle);
        return msg;
    }

    /**
     * Worker for user-info queries: code 0 returns the account with its birthday reformatted, code
     * 1 maps to 3 without retry, and any other code resends the message after one second until the
     * ten-second deadline.
     */
    private void queryUserInfoFromCloud(Message msg) {
        LogUtil.i(TAG, "enter QueryUserInfoFromCloud");
        final BaseResponseCallback callback = (BaseResponseCallback) msg.obj;
        final String userId = msg.getData().getString(USER_ID);
        long startTime = msg.getData().getLong(ACTION_START_TIME);

        // The deadline is checked only when the message is handled, so a single slow network call
        // can finish after ten seconds and still reach the callback.
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            LogUtil.e(TAG, "query user info time out");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }

        CloudAccessClient.getInstance().getUserAccountById(userId, new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    UserAccount userAccount = (UserAccount) object;
                    // Reformats the birthday in place on the object the client returned, before it
                    // is logged and handed to the caller.
                    userAccount.formatBirthday(userAccount.getBirthday());
                    LogUtil.i(TAG, "userAccount from cloud = " + new Gson().toJson(userAccount));
                    if (callback != null) {
                        callback.onResponse(0, userAccount);
                    }
                } else if (code == 1) {
                    if (callback != null) {
                        callback.onResponse(3, null);
                    }
                } else {
                    // 其他错误，重做
                    Message msg = getQueryUserInfoMsg(MSG_GET_USER_INFO, callback,
                        startTime);
                    mCloudDatMgrHandler.sendMessageDelayed(msg, MSG_RESEND_DELAY);
                }
            }
        });
    }

    /**
     * 配置是否接收消息推送
     *
     * @param userId 用户id
     * @param acceptPushStatus 配置状态
     * @param callback 结果回调
     */
    public void settingAcceptPushMsg(String userId, int acceptPushStatus, BaseResponseCallback callback) {
        CloudAccessClient.getInstance().settingAcceptPushMsg(userId, acceptPushStatus, callback);
    }

    /**
     * 查询用户数值
     *
     * @param callback 结果监听器
     */
    public void queryUserValue(final BaseResponseCallback callback) {
        // An empty stored user id fails at once with 100; otherwise the score query is queued for
        // the worker thread.
        if (getUserId().isEmpty()) {
            LogUtil.i(TAG, "QueryUserValue err");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }

        long startTime = System.currentTimeMillis();
        Message msg = getQueryUserValueMsg(MSG_GET_USER_VALUE, callback, startTime);
        mCloudDatMgrHandler.sendMessage(msg);
    }

    private Message getQueryUserValueMsg(int action, BaseResponseCallback callback, long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = action;
        msg.obj = callback;
        Bundle bundle = new Bundle();
        bundle.putLong(ACTION_START_TIME, startTime);
        bundle.putString(USER_ID, getUserId());
        msg.setData(bundle);
        return msg;
    }

    /**
     * Worker for the user score query: success passes the client's object through with 0, every
     * failure resends after one second, and a message handled after the deadline answers 100.
     */
    private void getUserValueFromCloud(Message msg) {
        LogUtil.i(TAG, "enter GetUserValueFromCloud");

        final BaseResponseCallback callback = (BaseResponseCallback) msg.obj;
        final String userId = msg.getData().getString(USER_ID);
        long startTime = msg.getData().getLong(ACTION_START_TIME);

        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            LogUtil.e(TAG, "query user score time out");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }

        CloudAccessClient.getInstance().queryUserScore(userId, new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onResponse(0, object);
                    }
                } else {
                    // 其他错误，重做
                    Message msg = getQueryUserValueMsg(MSG_GET_USER_VALUE, callback, startTime);
                    mCloudDatMgrHandler.sendMessageDelayed(msg, MSG_RESEND_DELAY);
                }
            }
        });
    }

    /**
     * Queues a ranking query. A null query fails with 100, or silently if the callback is also
     * null.
     */
    public void getRanking(RankingQueryInfo queryInfo, final BaseResponseCallback callback) {
        if (queryInfo == null) {
            LogUtil.i(TAG, "rank input err");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }

        long startTime = System.currentTimeMillis();
        Message msg = getRankMsg(MSG_GET_RANKING, callback, queryInfo, startTime);
        mCloudDatMgrHandler.sendMessage(msg);
    }

    private void getRankingFromCloud(Message msg) {
        final BaseResponseCallback callback = (BaseResponseCallback) msg.obj;
        final long startTime = msg.getData().getLong(ACTION_START_TIME);

        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            LogUtil.e(TAG, "get ranking time out");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }

        // The query is passed through the Bundle as JSON and rebuilt with Gson, so each attempt
        // works on its own copy and a retry serializes that copy again.
        String queryInfoJson = msg.getData().getString("info");
        final RankingQueryInfo queryInfo = new Gson().fromJson(queryInfoJson, RankingQueryInfo.class);
        CloudAccessClient.getInstance().getContemporaryUserRanking(queryInfo, new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onResponse(0, object);
                    }
                } else {
                    // 其他错误，重做
                    Message msg = getRankMsg(MSG_GET_RANKING, callback, queryInfo, startTime);
                    mCloudDatMgrHandler.sendMessageDelayed(msg, MSG_RESEND_DELAY);
                }
            }
        });
    }

    /**
     * Serializes the query with Gson into the "info" key, which getRankingFromCloud reads back; no
     * user id is added, because the query object already carries it.
     */
    private Message getRankMsg(int action, BaseResponseCallback callback, RankingQueryInfo queryInfo, long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = action;
        msg.obj = callback;
        Bundle bundle = new Bundle();
        String activeCountJson = new Gson().toJson(queryInfo, RankingQueryInfo.class);
        bundle.putString("info", activeCountJson);
        bundle.putLong(ACTION_START_TIME, startTime);
        msg.setData(bundle);
        return msg;
    }

    /**
     * Worker for the average score of users of the same group: same timeout and one-second retry
     * pattern as the ranking worker, with a ContemporaryUserInfo carried as JSON under "info".
     */
    private void getAvgScoreFormCloud(Message msg) {
        final BaseResponseCallback callback = (BaseResponseCallback) msg.obj;
        final long startTime = msg.getData().getLong(ACTION_START_TIME);

        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            LogUtil.e(TAG, "get avg score time out");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }

        String roundScoreJson = msg.getData().getString("info");
        final ContemporaryUserInfo info = new Gson().fromJson(roundScoreJson, ContemporaryUserInfo.class);

        CloudAccessClient.getInstance().getContemporaryUserAverageScore(info, new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onResponse(0, object);
                    }
                } else {
                    // 其他错误，重做
                    Message msg = getAvgScoreMsg(MSG_GET_AVG_SCORE, callback, info, startTime);
                    mCloudDatMgrHandler.sendMessageDelayed(msg, MSG_RESEND_DELAY);
                }
            }
        });
    }

    /**
     * Counterpart of getAvgScoreFormCloud's parsing: the JSON written under "info" must
     * deserialize into ContemporaryUserInfo.
     */
    private Message getAvgScoreMsg(int action, BaseResponseCallback callback, ContemporaryUserInfo info, long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = action;
        msg.obj = callback;
        Bundle bundle = new Bundle();
        String avgInfoJson = new Gson().toJson(info, ContemporaryUserInfo.class);
        bundle.putString("info", avgInfoJson);
        bundle.putLong(ACTION_START_TIME, startTime);
        msg.setData(bundle);
        return msg;
    }

    /**
     * Worker for the detail record of one exam: the user id and timestamp come from the message
     * Bundle, and the detail is returned as its toString text inside a SkinExamCallbackInfo.
     */
    private void getDetailDataFromCloud(Message msg) {
        final BaseResponseCallback callback = (BaseResponseCallback) msg.obj;
        final String userId = msg.getData().getString(USER_ID);
        final long timeStamp = msg.getData().getLong(TIME_STAMP);
        final long startTime = msg.getData().getLong(ACTION_START_TIME);
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }
        LogUtil.e(TAG, "start get the data from net");
        CloudAccessClient.getInstance().getSkinDetectionDetailByTimeStamp(userId,
            timeStamp, new BaseResponseCallback() {
                @Override
                public void onResponse(int code, Object object) {
                    if (code == 0) {
                        // object.toString() assumes a non-null result whenever the code is 0.
                        LogUtil.i(TAG, "GetDetailDataFromCloud ret:" + object.toString());

                        SkinExamCallbackInfo examCallbackInfo =
                            new SkinExamCallbackInfo(0, userId, timeStamp, object.toString(), null, -1, null);

                        if (callback != null) {
                            callback.onResponse(0, examCallbackInfo);
                        }
                    } else {
                        // 其他错误，重做
                        Message msg = getDetailDataMsg(MSG_GET_DETAIL_DATA, callback, timeStamp, startTime);
                        mCloudDatMgrHandler.sendMessageDelayed(msg, MSG_RESEND_DELAY);
                    }
                }
            });

    }

    /**
     * One sync pass, run on the worker thread every minute. The calls it makes are asynchronous,
     * so they can still be in flight when the next pass starts.
     */
    private void syncCacheToCloud() {
        // If the app has exited, the pass does nothing; the handler also checks this before
        // calling, and in that case does not reschedule, so the chain ends.
        isApplicationExit = AppUtil.isAppExit();
        if (isApplicationExit) {
            LogUtil.d(TAG, "app had exit");
            return;
        }

        // Exam results are uploaded, and sub-users and results of other phones fetched, only with
        // the user's consent. Deletions and account changes below are synced either way.
        if (CommonUtil.isAgreeSynchronizeTestRecord()) {
            List<UploadDataBean> uploadList = SkinDetectionDataHandler.getInstance().getUploadDataList();
            syncDataOneByOne(uploadList);
            SkinDetectionDataHandler.getInstance().syncSubUserInfoFromCloud();
            // Results pulled from the cloud go to saveExamResultsFromCloud, which writes them into
            // the local history.
            updateExamResultFormCloud(this::saveExamResultsFromCloud);
        }

        LogUtil.i(TAG, "enter SyncCacheToCloud");
        // Timestamps deleted locally are sent to the cloud; the local list is cleared only after
        // the cloud confirms (see syncDelCacheList).
        final List<Long> delTimestampList = SkinDetectionDataHandler.getInstance().getDeletedRecordList();
        if (delTimestampList != null) {
            syncDelCacheList(delTimestampList);
        }

        // Accounts created or modified while offline are replayed; each one leaves its pending
        // list only after its own success, so failed ones are retried in the next pass.
        List<UserAccount> createdList = SkinDetectionDataHandler.getInstance().getCreatedUserAccountList();
        syncCreateAccountOneByOne(createdList);

        List<UserAccount> modifiedList = SkinDetectionDataHandler.getInstance().getModifiedUserAccountList();
        syncModifyAccountOneByOne(modifiedList);
    }

    /**
     * Keeps the composite results the cloud answered (taken on another phone) in the local history.
     */
    private void saveExamResultsFromCloud(int code, Object object) {
        // Only code 0 with a non-null object is handled; the object's text must be a JSON array of
        // composite results, one per element.
        if (code != 0 || object == null) {
            return;
        }
        try {
            JSONArray results = new JSONArray(object.toString());
            for (int i = 0; i < results.length(); i++) {
                CompositeBean compositeBean = new CompositeBean();
                // Each element is parsed with fixed arguments 0 and "0" and saved to the local
                // database one by one; a JSONException stops the loop and keeps the elements saved
                // before it.
                compositeBean.parseCompResultFromNetwork(0, "0", results.getJSONObject(i));
                SkinDetectionDataHandler.getInstance().saveHistoryData2Db(compositeBean);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "saveExamResultsFromCloud " + e.getMessage());
        }
    }

    /**
     * Sends one modify request per account without waiting between them, so the requests can
     * overlap; each successful one removes only its own account from the pending list.
     */
    private void syncModifyAccountOneByOne(final List<UserAccount> modifyList) {
        if (modifyList == null || modifyList.size() == 0) {
            LogUtil.i(TAG, "SyncModifyAccountOneByOne input err");
            return;
        }

        for (final UserAccount userAccount : modifyList) {
            CloudDataManager.this.modifyUserAccount(userAccount, new BaseResponseCallback() {
                @Override
                public void onResponse(int code, Object object) {
                    if (code == 0) {
                        // The logged size is the size of the list as passed in, not the number of
                        // accounts still pending.
                        LogUtil.i(TAG, "modify success:" + modifyList.size());
                        SkinDetectionDataHandler.getInstance().delModifiedUserAccount(userAccount);
                    }
                }
            });
        }
    }

    /**
     * Same pattern as syncModifyAccountOneByOne, but for accounts created offline: one create
     * request each, and a success removes that account from the created list.
     */
    private void syncCreateAccountOneByOne(final List<UserAccount> userList) {
        if (userList == null || userList.size() == 0) {
            LogUtil.i(TAG, "SyncCreateUserAccout input err");
            return;
        }

        for (final UserAccount userAccount : userList) {
            CloudDataManager.this.saveUserAccount(userAccount, new BaseResponseCallback() {
                @Override
                public void onResponse(int code, Object object) {
                    if (code == 0) {
                        LogUtil.i(TAG, "sync create user succ " + userList.size());
                        SkinDetectionDataHandler.getInstance().delCreateUserAccount(userAccount);
                    }
                }
            });
        }
    }

    /**
     * 同步单个数据
     *
     * @param uploadData 需要同步的数据
     * @param callback 同步结果监听器
     */
    public void syncOneCacheData(final UploadDataBean uploadData, final BaseResponseCallback callback) {
        // Without both a bean and a callback, the method returns at once and nothing is reported
        // to the caller.
        if (uploadData == null || callback == null) {
            LogUtil.i(TAG, "syncOneCacheData: input error");
            return;
        }

        // The bucket name is looked up by the bean's own user id and written into both the
        // composite and the detail part before the save, because the upload paths need it.
        CloudAccessClient.getInstance().getBucketIdByUserId(uploadData.getUserId(), new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    UploadDataBean.CompositeBean compositeBean = uploadData.getComposite();
                    String bucketName = (String) object;
                    compositeBean.setBucketname(bucketName);
                    uploadData.getDetail().setBucketname(bucketName);
                    saveExamResultToCloud(uploadData, new BaseResponseCallback() {
                        @Override
                        public void onResponse(int code, Object object) {
                            // Only code 0 removes the item from the local upload list; any other
                            // code leaves it cached for a later sync, and the caller gets 100.
                            if (code == 0) {
                                LogUtil.i(TAG, " exam data up succ:"
                                    + uploadData.getComposite().getTimeStamp());
                                SkinDetectionDataHandler.getInstance().delUploadData(uploadData);
                                callback.onResponse(0, "");
                            } else {
                                callback.onResponse(100, "");
                            }
                        }
                    });
                } else {
                    callback.onResponse(100, "");
                }
            }
        });

    }

    /**
     * Uploads each cached item with its own bucket lookup and save, without waiting between items.
     * Unlike syncOneCacheData there is no callback, and a failure just leaves the item in the
     * cache for the next minute's pass.
     */
    private void syncDataOneByOne(final List<UploadDataBean> list) {
        if (list == null || list.size() == 0) {
            LogUtil.i(TAG, "SyncDataOneByOne input err");
            return;
        }

        LogUtil.i(TAG, "up data list :" + list.size());

        for (final UploadDataBean uploadData : list) {
            // 获取bucketName
            CloudAccessClient.getInstance()
                .getBucketIdByUserId(uploadData.getUserId(), new BaseResponseCallback() {
                    @Override
                    public void onResponse(int code, Object object) {
                        if (code == 0) {
                            // 给bucketName赋值
                            UploadDataBean.CompositeBean compositeBean = uploadData.getComposite();
                            String bucketName = (String) object;
                            compositeBean.setBucketname(bucketName);
                            uploadData.getDetail().setBucketname(bucketName);
                            saveExamResultToCloud(uploadData, new BaseResponseCallback() {
                                @Override
                                public void onResponse(int code, Object object) {
                                    if (code == 0) {
                                        LogUtil.i(TAG, " exam data up succ:"
                                            + uploadData.getComposite().getTimeStamp());
                                        SkinDetectionDataHandler.getInstance().delUploadData(uploadData);
                                    }
                                }
                            });
                        }
                    }
                });
        }
    }

    /**
     * 删除账号
     *
     * @param listener 监听结果回调
     */
    public void deleteAccountInfoByUserId(final BaseResponseCallback listener) {
        // Uses the user id from CommonUtil's stored current user instead of getUserId; if it is
        // empty, the method returns without calling the listener.
        String userId = CommonUtil.getCurrentUserIdFromSp();
        if (TextUtils.isEmpty(userId)) {
            LogUtil.i(TAG, "syncLogoutUserList input err");
            return;
        }

        CloudAccessClient.getInstance().deleteAccountInfoByUserId(userId, new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    LogUtil.i(TAG, "logout ret succ");
                    // The local account data is removed only after the cloud confirms the
                    // deletion, so a failed request (100) leaves both sides as they were.
                    SkinDetectionDataHandler.getInstance().delUserAccount();
                    listener.onResponse(0, null);
                } else {
                    listener.onResponse(100, null);
                }
            }
        });
    }

    /**
     * Sends the whole list in one deleteHistoryExam call; after code 0, handleSyncDelTimeListOver
     * removes those timestamps from the local pending list.
     */
    private void syncDelCacheList(final List<Long>delTimestampList) {
        if (getUserId().isEmpty() || delTimestampList == null || delTimestampList.size() == 0) {
            LogUtil.i(TAG, "SyncDelCacheList input err");
            return;
        }

        this.deleteHistoryExam(delTimestampList, new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object obj) {
                if (code == 0) {
                    handleSyncDelTimeListOver(delTimestampList);
                }
            }
        });
    }

    private void handleSyncDelTimeListOver(List<Long> delTimestampList) {
        if (delTimestampList != null) {
            LogUtil.i(TAG, "handleSyncDelTimeListOver:" + delTimestampList.size());
        }
        // The local pending deletions are keyed by the current user id, so the list is removed
        // under the user active when the cloud answered.
        SkinDetectionDataHandler.getInstance().delDeletedRecordList(getUserId(), delTimestampList);
    }

    /**
     * Bundle has the same layout as the user-info message (user id and start time);
     * getActiveDaysFromCloud reads both keys.
     */
    private Message getActiveDayMsg(int action, BaseResponseCallback callback, long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = action;
        msg.obj = callback;
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, getUserId());
        bundle.putLong(ACTION_START_TIME, startTime);
        msg.setData(bundle);
        return msg;
    }

    /**
     * Worker for the days since registration: success passes the cloud object with 0, failure
     * resends with the same start time until the ten-second deadline.
     */
    private void getActiveDaysFromCloud(Message msg) {
        final BaseResponseCallback callback = (BaseResponseCallback) msg.obj;
        long startTime = msg.getData().getLong(ACTION_START_TIME);
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            LogUtil.e(TAG, "get active days out");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }
        String userId = msg.getData().getString(USER_ID);
        CloudAccessClient.getInstance().getDaysSinceRegistration(userId, new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    LogUtil.i(TAG, " getActiveDaysFromCloud :" + object);
                    if (callback != null) {
                        callback.onResponse(0, object);
                    }
                } else {
                    Message msg = getActiveDayMsg(MSG_GET_ACTIVE_DAYS, callback, startTime);
                    mCloudDatMgrHandler.sendMessageDelayed(msg, MSG_RESEND_DELAY);
                }
            }
        });
    }

    /**
     * Only reports a timeout with 100; a message handled within the deadline makes no cloud call
     * and no callback.
     */
    private void getAllLevelRankFromCloud(Message msg) {
        LogUtil.i(TAG, "enter getAllLevelRankFromCloud");
        final BaseResponseCallback callback = (BaseResponseCallback) msg.obj;
        long startTime = msg.getData().getLong(ACTION_START_TIME);
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            LogUtil.e(TAG, "get all ranking out");
            if (callback != null) {
                callback.onResponse(100, null);
            }
        }
    }

    /**
     * 获取分享数据
     *
     * @param userId 用户id
     * @param callback 查询结果监听器
     */
    public void getUserShareInfo(String userId, final BaseResponseCallback callback) {
        // An empty argument fails with 100; the query itself uses the stored preference user id
        // from getUserShareMsg.
        if (userId.isEmpty()) {
            LogUtil.e(TAG, "user share user id empty");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }
        long startTime = System.currentTimeMillis();
        Message msg = getUserShareMsg(MSG_GET_USER_SHARE, callback, startTime);
        mCloudDatMgrHandler.sendMessage(msg);
    }

    private Message getUserShareMsg(int action, BaseResponseCallback callback, long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = action;
        msg.obj = callback;
        Bundle bundle = new Bundle();
        bundle.putLong(ACTION_START_TIME, startTime);
        bundle.putString(USER_ID, getUserId());
        msg.setData(bundle);
        return msg;
    }

    /**
     * Worker for the user's share data with the usual ten-second deadline and one-second resend on
     * failure.
     */
    private void getUserShareFromCloud(Message msg) {
        LogUtil.i(TAG, "enter getUserShareFromCloud");
        final BaseResponseCallback callback = (BaseResponseCallback) msg.obj;
        long startTime = msg.getData().getLong(ACTION_START_TIME);
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            LogUtil.e(TAG, "get user share out");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }
        String userId = msg.getData().getString(USER_ID);
        CloudAccessClient.getInstance().getShareDataByUserId(userId, new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onResponse(0, object);
                    }
                } else {
                    Message msg = getUserShareMsg(MSG_GET_USER_SHARE, callback, startTime);
                    mCloudDatMgrHandler.sendMessageDelayed(msg, MSG_RESEND_DELAY);
                }
            }
        });
    }

    /**
     * 删除用户所有信息
     *
     * @param userId 用户id
     * @param callback 删除结果监听器
     */
    public void deleteUserAllData(String userId, final BaseResponseCallback callback) {
        // An empty argument fails with 100; the clearing request itself runs on the worker thread
        // for the stored preference user id.
        if (userId.isEmpty()) {
            LogUtil.e(TAG, "del user all data empty");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }
        long startTime = System.currentTimeMillis();
        Message msg = getDelUserAllDataMsg(MSG_DEL_USER_ALL_DATA, callback, startTime);
        mCloudDatMgrHandler.sendMessage(msg);
    }

    private Message getDelUserAllDataMsg(int action, BaseResponseCallback callback, long startTime) {
        Message msg = mCloudDatMgrHandler.obtainMessage();
        msg.what = action;
        msg.obj = callback;
        Bundle bundle = new Bundle();
        bundle.putLong(ACTION_START_TIME, startTime);
        bundle.putString(USER_ID, getUserId());
        msg.setData(bundle);
        return msg;
    }

    private void delUserAllDataToCloud(Message msg) {
        LogUtil.i(TAG, "enter delUserAllDataToCloud");
        // A message without a BaseResponseCallback is dropped here, so a null callback from
        // deleteUserAllData means the clearing request is never sent.
        if (!(msg.obj instanceof BaseResponseCallback)) {
            return;
        }
        final BaseResponseCallback callback = (BaseResponseCallback) msg.obj;
        long startTime = msg.getData().getLong(ACTION_START_TIME);
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            LogUtil.e(TAG, "del user all data out");
            callback.onResponse(100, null);
            return;
        }

        String userId = msg.getData().getString(USER_ID);
        // Any non-zero code is retried after one second until the deadline; there is no code that
        // stops the retries early.
        CloudAccessClient.getInstance().clearAccountDataByUserId(userId, new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    callback.onResponse(0, object);
                } else {
                    Message msg = getDelUserAllDataMsg(MSG_DEL_USER_ALL_DATA, callback, startTime);
                    mCloudDatMgrHandler.sendMessageDelayed(msg, MSG_RESEND_DELAY);
                }
            }
        });
    }

    /**
     * 检测apk版本更新，返回新版本的相关信息
     *
     * @param listener 监听结果回调
     */
    public void checkNewApkVersion(final BaseResponseCallback listener) {
        // Turns the cloud's app info into a NewVersionInfo: download url, version name, a short
        // version string derived from the name, size, description, file name (object id) and MD5.
        CloudAccessClient.getInstance().getAppInfo(new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    AppInfoList.AppInfoBean appInfoBean = (AppInfoList.AppInfoBean) object;
                    NewVersionInfo newVersionInfo = new NewVersionInfo();
                    newVersionInfo.setDownloadUrl(appInfoBean.getDownloadUrl());
                    String versionName = appInfoBean.getAppVersion();
                    newVersionInfo.setVersionName(versionName);

                    // A name with "v" keeps everything before its last "_", e.g. "v2.3.0_5" gives
                    // "v2.3.0". A "v" name without "_" keeps index 0, so the version becomes an
                    // empty string.
                    if (versionName != null && versionName.contains("v")) {
                        int firstAlphaIndex = 0;
                        if (versionName.contains("_")) {
                            firstAlphaIndex = versionName.lastIndexOf("_");
                        }
                        newVersionInfo.setVersion(versionName.substring(0, firstAlphaIndex));
                    } else if (versionName != null) {
                        // Names without "v" lose their spaces and then their first five
                        // characters, e.g. "xxxxx2.3.0" becomes "2.3.0"; a name shorter than five
                        // characters after trimming throws StringIndexOutOfBoundsException.
                        versionName = versionName.replace(" ", "");
                        newVersionInfo.setVersion(versionName.substring(5));

                    } else {
                        newVersionInfo.setVersion("");
                    }

                    newVersionInfo.setByteSize(appInfoBean.getContentLength());
                    String desc = appInfoBean.getVersionDescription();
                    // A null description leaves the NewVersionInfo default in place instead of
                    // setting null.
                    if (desc != null) {
                        newVersionInfo.setVersionDescription(desc);
                        LogUtil.i(TAG, "versionDesc = " + desc);
                    }

                    newVersionInfo.setFileName(appInfoBean.getObjectId());
                    newVersionInfo.setMd5(appInfoBean.getMd5());
                    listener.onResponse(0, newVersionInfo);
                } else {
                    listener.onResponse(100, null);
                }
            }
        });
    }

    /**
     * 比较当前的版本号和从云侧获取到的最小版本号
     *
     * @param listener 监听结果回调
     */
    public void isCurrentVersionOldThenMinApkVersion(final BaseResponseCallback listener) {
        // Answers code 0 with a Boolean from CommonUtil.isNewerVersion(current, min) for the first
        // entry of the cloud's list, or passes the client's code-100 object through on failure.
        CloudAccessClient.getInstance().getAppMinVersion(new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    List<MinApkInfo> minApkInfoList = (List<MinApkInfo>) object;
                    MinApkInfo minApkInfo = new MinApkInfo();
                    // With an empty list, a fresh MinApkInfo is used in place of the first entry.
                    if (minApkInfoList.size() != 0) {
                        LogUtil.i(TAG, "onResponse: minApkInfo list = " + minApkInfoList.toString());
                        minApkInfo = minApkInfoList.get(0);
                    }
                    LogUtil.i(TAG, "onResponse: minApkInfo = " + minApkInfo.toString());

                    // 最小版本号处理
                    String minVersion = minApkInfo.getAppVersion();

                    // Same cleaning as in checkNewApkVersion: spaces are removed and the first
                    // five characters dropped, and the result is written back into the MinApkInfo.
                    minVersion = minVersion.replace(" ", "").substring(5);
                    minApkInfo.setAppVersion(minVersion);

                    // 当前版本是否比刚刚获取到的版本号低
                    String currentVersion = CommonUtil.getAppVersionName();
                    boolean isOldVersion = CommonUtil.isNewerVersion(currentVersion, minVersion);
                    listener.onResponse(0, isOldVersion);
                } else {
                    listener.onResponse(100, object);
                }
            }
        });
    }

    /**
     * 获取白名单接口
     *
     * @param listener 白名单信息返回监听器
     */
    public void getDomainNameInfo(final BaseResponseCallback listener) {
        // Passes the listener straight to the client, so its codes and object arrive unchanged.
        CloudAccessClient.getInstance().getDomainNameInfo(listener);
    }

    /**
     * 获取肌肤护理有效的数据列表
     *
     * @param pageNo pageNo
     * @param pageSize pageSize
     * @param queryInfo queryInfo
     * @param callback callback
     */
    public void getActiveSkinCarePlanList(final int pageNo, final int pageSize, CompositeBean queryInfo, final BaseResponseCallback callback) {
        // Wraps the client callback so that any failure reaches the caller as code 100 with a null
        // object; success passes the cloud object through with 0.
        LogUtil.i(TAG, "getActiveSkinCarePlanList enter... ");
        CloudAccessClient.getInstance().getActiveSkinCarePlanList(pageNo, pageSize, queryInfo, new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    callback.onResponse(0, object);
                } else {
                    LogUtil.i(TAG, "getAllSkinCarePlanList() ERROR_CODE_FAILED ");
                    callback.onResponse(100, null);
                }
            }
        });
    }

    /**
     * 获取肌肤护理数据列表
     * @param callback 回调
     */
    public void getSkinCarePlanByUserId(final BaseResponseCallback callback) {
        // Asks for the plans of the current preference user; failures become 100 with a null
        // object.
        LogUtil.i(TAG, "getSkinCarePlanByUserId() userId = " + getUserId());
        CloudAccessClient.getInstance().getSkinCarePlanByUserId(getUserId(), new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    callback.onResponse(0, object);
                } else {
                    LogUtil.i(TAG, "getSkinCarePlanByUserId() ERROR_CODE_FAILED ");
                    callback.onResponse(100, null);
                }
            }
        });
    }

    /**
     * Deletes the listed plan ids for the current user; on failure the caller gets 100 with the
     * placeholder string instead of a null object.
     */
    public void deleteSkinCarePlan(List<String> deleteArr, final BaseResponseCallback callback) {
        CloudAccessClient.getInstance().deleteSkinCarePlan(getUserId(), deleteArr, new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    callback.onResponse(0, object);
                } else {
                    LogUtil.i(TAG, "deleteSkinCarePlan() ERROR_CODE_FAILED ");
                    callback.onResponse(100, "default_cloud_callback_object");
                }
            }
        });
    }

    /**
     * 创建子账号接口
     *
     * @param fairySubUserInfo 子账号数据
     * @param callback 回调
     */
    public void createSubUserAccount(FairySubUserInfo fairySubUserInfo, BaseResponseCallback callback) {
        // Pass-through: the client's codes reach the callback unchanged.
        LogUtil.i(TAG, "createSubUserAccount() enter ");
        CloudAccessClient.getInstance().createSubUserAccount(fairySubUserInfo, callback);
    }

    /**
     * 修改子账号接口
     *
     * @param subUserInfo subUserInfo
     * @param callback callback
     */
    public void modifySubUserAccount(FairySubUserInfo subUserInfo, BaseResponseCallback callback) {
        // Pass-through to the client's modify call for a sub-user record.
        LogUtil.i(TAG, "modifySubUserAccount() enter ");
        CloudAccessClient.getInstance().modifyFairySubUserInfo(subUserInfo, callback);
    }

    /**
     * 删除子账号接口
     *
     * @param userId 用户id
     * @param subId 子用户id
     * @param callback 回调
     */
    public void delSubUserAccount(String userId, String subId, BaseResponseCallback callback) {
        // Pass-through; unlike most methods here, the parent user id is supplied by the caller,
        // not read from preferences.
        LogUtil.i(TAG, "delSubUserAccount() enter ");
        CloudAccessClient.getInstance().delFairySubUserInfo(userId, subId, callback);
    }

    /**
     * 获取子账号列表接口
     *
     * @param userId userId
     * @param callback callback
     */
    public void getFairyUserSubInfoList(String userId, final BaseResponseCallback callback) {
        // Pass-through that lists sub-users for the given user id.
        LogUtil.i(TAG, "getFairyUserSubInfoList() enter ");
        CloudAccessClient.getInstance().getFairyUserSubInfoList(userId, callback);
    }

    /**
     * 获取启动对话框接口
     *
     * @param callback callback
     */
    public void getAllLaunchDialogList(BaseResponseCallback callback) {
        // Pass-through with no user id; the client callback is handed over as is.
        CloudAccessClient.getInstance().getAllLaunchDialogList(callback);
    }

    /**
     * 获取文章列表
     *
     * @param userScore UserScore
     * @param callback BaseResponseCallback
     */
    public void getPagedArticleListByUserScore(UserScore userScore, final BaseResponseCallback callback) {
        // A success with a null callback is skipped, while a failure calls
        // callback.onResponse(100, ...) directly, so a null callback throws on failure.
        CloudAccessClient.getInstance().getPagedArticleListByUserScore(userScore, new BaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                if (code == 0) {
                    if(callback != null) {
                        callback.onResponse(0, object);
                    }
                }
                else {
                    callback.onResponse(100, "default_cloud_callback_object");
                    LogUtil.e(TAG, "onResponse: getPagedArticleListByUserScore() failed!");
                }
            }
        });
    }

    /**
     * 获取nsp下载url
     *
     * @param objectId objectId
     * @param bucketName bucketName
     * @param listener listener
     */
    public void getNspFileDownloadUrl(String objectId, String bucketName, BaseResponseCallback listener) {
        // Builds an NspQueryInfo from the bucket and object ids, in that argument order, and lets
        // the file client resolve the download url.
        NspQueryInfo queryInfo = new NspQueryInfo(bucketName, objectId);
        CloudFileAccessClient.getInstance().getNspFileDownloadUrl(queryInfo, listener);
    }

    /**
     * 上传文件接口
     *
     * @param file file
     * @param newName newName
     * @param callBack callBack
     */
    public void uploadFileToCloudRenamed(final File file, final String newName, final BaseResponseCallback callBack) {
        // Looks up the current user's bucket first; a failed lookup answers 100 with the
        // placeholder, otherwise the upload gets the bucket name from the result's toString.
        CloudAccessClient.getInstance().getBucketIdByUserId(this.getUserId(), new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode != 0) {
                    callBack.onResponse(100, "default_cloud_callback_object");
                    return;
                }
                String bucketName = object.toString();
                CloudFileAccessClient.getInstance().uploadFileToCloudRenamed(file, newName, bucketName, callBack);
            }
        });
    }

    /**
     * 删除文件接口
     *
     * @param objectId objectId
     * @param callback callback
     */
    public void deleteBucketObject(final String objectId, final BaseResponseCallback callback) {
        // Same bucket lookup as uploadFileToCloudRenamed, then deletes the object from that bucket
        // through the file client.
        CloudAccessClient.getInstance().getBucketIdByUserId(this.getUserId(), new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode != 0) {
                    callback.onResponse(100, "default_cloud_callback_object");
                    return;
                }
                String bucketName = object.toString();
                NspQueryInfo queryInfo = new NspQueryInfo(bucketName,objectId);
                CloudFileAccessClient.getInstance().deleteBucketObject(queryInfo, callback);
            }
        });
    }

    /**
     * 获取文章列表的接口
     *
     * @param queryInfo queryInfo
     * @param callback callback
     */
    public void getPagedArticleList(PagedArticleQueryInfo queryInfo, final BaseResponseCallback callback) {
        // Adds the current preference user id to the query; the client callback is passed through.
        String userId = this.getUserId();
        CloudAccessClient.getInstance().getPagedArticleList(userId, queryInfo, callback);
    }

    /**
     * 文章点赞
     *
     * @param articleId articleId
     * @param callback callback
     */
    public void increasePraiseCount(String articleId, BaseResponseCallback callback) {
        // The client's generic article call is used with the fixed operation name
        // "IncreasePraiseCount" and the current user id.
        CloudAccessClient.getInstance().articleOperation("IncreasePraiseCount", this.getUserId(), articleId, callback);
    }

    /**
     * 获取评论应开关状态
     *
     * @param callback callback
     */
    public void getTheCommentAppState(BaseResponseCallback callback) {
        // Pass-through with no parameters besides the callback.
        CloudAccessClient.getInstance().getCommentStates(callback);
    }

    /**
     * 配置是否接收消息推送
     *
     * @param userId 用户id
     * @param acceptStatus 配置状态
     * @param callback 结果回调
     */
    public void settingAcceptCommentNotifyMsg(String userId, int acceptStatus,BaseResponseCallback callback) {
        // Pass-through for the comment notification setting, with the caller's user id and status
        // value.
        CloudAccessClient.getInstance().settingAcceptCommentPushMsg(userId, acceptStatus, callback);
    }

    /**
     * 调用接口，阅读数量＋1
     *
     * @param subjectId subjectId
     * @param callback 回调
     */
    public void increaseSubjectReadingCount(String subjectId, BaseResponseCallback callback) {
        // The client's generic subject call is used with the fixed operation name
        // "readSubjectById" and the current user id.
        CloudAccessClient.getInstance().subjectOperation("readSubjectById", this.getUserId(), subjectId, callback);
    }

    /**
     * 上传Huawei Push Token
     *
     * @param userId userId
     * @param pushToken pushToken
     * @param callback callback
     */
    public void uploadHmsPushToken(String userId, String pushToken, BaseResponseCallback callback) {
        LogUtil.e(TAG, "uploadHmsPushToken() enter");
        // With any null argument, the method logs and returns; the callback is not called, even
        // when it is the callback that is non-null.
        if (userId == null || pushToken == null || callback == null) {
            LogUtil.e(TAG, "uploadHmsPushToken() invalid parameters");
            return;
        }
        UserPushTokenInfo tokenInfo = new UserPushTokenInfo(userId, pushToken);
        CloudAccessClient.getInstance().uploadHmsPushToken(tokenInfo, callback);
    }

    /**
     * 获取userId对应的pushToken
     *
     * @param userId userId
     * @param callback callback
     */
    public void getPushTokenByUserId(String userId, BaseResponseCallback callback) {
        // Pass-through for reading the stored push token of a user.
        CloudAccessClient.getInstance().getPushTokenByUserId(userId, callback);
    }

    /**
     * 从nsp下载文件
     *
     * @param file file
     * @param objectId objectId
     * @param callBack callBack
     */
    public void downloadFileFromNsp(final File file, final String objectId, final BaseResponseCallback callBack) {
        // Downloads an object from the current user's bucket into the given file after the bucket
        // lookup; the file client's callback reports the download outcome.
        CloudAccessClient.getInstance().getBucketIdByUserId(this.getUserId(), new BaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                // Like uploadFileToCloudRenamed and deleteBucketObject, this checks the lookup
                // code first and replies 100 on failure.
                if (errCode == 0) {
                    String bucketName = object.toString();
                    NspQueryInfo queryInfo = new NspQueryInfo(bucketName, objectId);
                    CloudFileAccessClient.getInstance().downloadFileFromNsp(file, queryInfo, callBack);
                }
                else {
                    callBack.onResponse(100, "default_cloud_callback_object");
                }
            }
        });
    }

    /**
     * 查询当前与上一次皮肤部位百分比差值
     *
     * @param startTime 本地最后同步时间
     * @param endTime 本地当前同步时间
     * @param callback 查询结果监听器
     */
    public void getSkinStatusDiffInfo(long startTime, long endTime, BaseResponseCallback callback) {
        // Uses CommonUtil's stored current user to find the local record, but getUserId for the
        // cloud request.
        String userId = CommonUtil.getCurrentUserIdFromSp();
        // 获取以startTime为查询上限的一条检测记录
        UploadDataBean uploadData = SkinDetectionDataHandler.getInstance().
            getHistoryMonitorUploadDataFromDb(userId, startTime, "0");
        if (null != uploadData) {
            // The query combines the two times with the detail part of the local record, so the
            // diff is computed against that record's per-area values.
            SkinStatusQueryInfo info = new SkinStatusQueryInfo(startTime, endTime, uploadData.getDetail());
            CloudAccessClient.getInstance().getSkinStatusDiffInfo(getUserId(), info, callback);
        }
        else {
            callback.onResponse(100, "default_cloud_callback_object");
        }
    }

    /**
     * 获取文章搜索结果
     *
     * @param keyWord keyWord
     * @param condition condition
     * @param callback callback
     */
    public void getArticleSearchResult(String keyWord, ArticleSearchCondition condition, BaseResponseCallback callback) {
        // Pass-through for a keyword search with its condition object.
        CloudAccessClient.getInstance().getTheArticleSearchList(keyWord, condition, callback);
    }

    /**
     * 获取文章标签搜索结果
     *
     * @param labels labels
     * @param labelSearchParas labelSearchParas
     * @param callback callback
     */
    public void getLabelArticleSearchResult(String labels, LabelSearchParas labelSearchParas, BaseResponseCallback callback) {
        // Pass-through; the labels are sent as one string, as given.
        CloudAccessClient.getInstance().getArticlesByLabels(labels, labelSearchParas, callback);
    }

    /**
     * getCollectArticlesById
     *
     * @param userId userId
     * @param labelSearchParas labelSearchParas
     * @param callback callback
     */
    public void getCollectArticlesById(String userId, LabelSearchParas labelSearchParas, BaseResponseCallback callback) {
        // Pass-through that lists the articles collected by the given user, with the paging
        // parameters in labelSearchParas.
        CloudAccessClient.getInstance().getCollectArticlesByUserId(userId, labelSearchParas, callback);
    }

    /**
     * getSearchTagsFromServer
     *
     * @param callback callback
     */
    public void getSearchTagsFromServer(BaseResponseCallback callback) {
        // Pass-through that fetches the list of search tags from the server.
        CloudAccessClient.getInstance().getSearchTags(callback);
    }

    /**
     * Runs every queued request on the HandlerThread's looper. The manager is held through a
     * WeakReference, and a cleared reference makes every message a no-op.
     */
    private class CloudDataMgrHandler extends Handler {
        WeakReference<CloudDataManager> mCloudDataMgr;

        CloudDataMgrHandler(CloudDataManager cloudDataMgr, Looper looper) {
            super(looper);
            this.mCloudDataMgr = new WeakReference<>(cloudDataMgr);
        }

        @Override
        public void handleMessage(Message msg) {
            // When the reference is cleared, the message is dropped, including the periodic sync,
            // which then is not rescheduled.
            CloudDataManager mgr = mCloudDataMgr.get();
            if (mgr == null) {
                LogUtil.i(TAG, "mgr null");
                return;
            }
            switch (msg.what) {
                case MSG_GET_RANKING:
                    getRankingFromCloud(msg);
                    break;
                case MSG_GET_DETAIL_DATA:
                    getDetailDataFromCloud(msg);
                    break;
                case MSG_GET_DETAIL_IMG:
                    getDetailImgById(msg);
                    break;
                case MSG_GET_USER_VALUE:
                    getUserValueFromCloud(msg);
                    break;
                case MSG_GET_AVG_SCORE:
                    getAvgScoreFormCloud(msg);
                    break;
                case MSG_GET_USER_INFO:
                    queryUserInfoFromCloud(msg);
                    break;
                case MSG_SYNC_CACHE_TO_CLOUD:
                    // An exited app ends the sync chain, because the break skips the reschedule
                    // below.
                    if (AppUtil.isAppExit()) {
                        LogUtil.d(TAG, "app had exit");
                        break;
                    }

                    syncCacheToCloud();

                    // Reschedules the next pass 60 s after this one returns; removeCallbacks or an
                    // app exit are the only ways shown that stop the chain.
                    sendEmptyMessageDelayed(MSG_SYNC_CACHE_TO_CLOUD, MSG_SYNC_CACHE_TO_CLOUD_DELAY);
                    break;
                case MSG_GET_USER_SHARE:
                    getUserShareFromCloud(msg);
                    break;
                case MSG_GET_ALL_LEVEL_RANKING:
                    getAllLevelRankFromCloud(msg);
                    break;
                case MSG_GET_ACTIVE_DAYS:
                    getActiveDaysFromCloud(msg);
                    break;
                case MSG_DEL_USER_ALL_DATA:
                    delUserAllDataToCloud(msg);
                    break;
                default:
                    // Unknown what values are logged and ignored, so a stale message type cannot
                    // crash the worker thread.
                    LogUtil.i("default", "default");
                    break;
            }
        }
    }

}
