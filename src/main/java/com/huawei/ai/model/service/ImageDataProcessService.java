/*
 * Runs a skin-photo analysis pipeline as a started Android service, using the native
 * SkinProcessJNI library, and reports the outcome by local broadcast or through observers. Static
 * starter methods send one of four intent actions, and onStartCommand handles each one on the main
 * thread. Native calls run on pool threads and hand control back through a main-thread Handler. A
 * face-match request picks the usable flash or torch photo, compares it with stored template
 * photos to choose a sub user id, and then starts analysis; an analysis request fires five partial
 * native analyses that are merged under a lock once all five succeed. The merged result gets
 * result images, may be calibrated against up to HISTORY_LIMIT stored records, and is then
 * broadcast and saved, while the static isStop flag, the counters and the per-category JSON fields
 * carry the state of the current run between threads.
 */
package com.huawei.ai.model.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.ai.AiApplication;
import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.bean.HistoryBean;
import com.huawei.ai.model.cloud.CloudDataManager;
import com.huawei.ai.model.cloud.CloudResponseListener;
import com.huawei.ai.model.observer.PictureAnalysisObserver;
import com.huawei.ai.model.observer.ResultObserver;
import com.huawei.ai.util.BiTrackUtil;
import com.huawei.ai.util.CameraUtil;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.ImageUtil;
import com.huawei.ai.util.SaveFile;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.dg.dirfile.MyFile;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.AIInfoBean;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.GetHistoryImgBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.fairyapi.factory.ThreadPoolProxyFactory;
import com.huawei.fairyapi.util.BroadcastManagerUtil;
import com.huawei.fairyapi.util.EventUtil;
import com.huawei.fairyapi.util.FileUtil;
import com.huawei.fairyapi.util.PreferenceUtil;
import com.huawei.mirror.jni.HistorMonitor;
import com.huawei.mirror.jni.SkinProcessJNI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All entry points go through startService, so the one running instance of this service receives
 * every request, and pool threads write their results back into its instance fields. Those fields
 * are cleared at the start of each analysis, not when the service is created.
 */
public class ImageDataProcessService extends Service {
    /**
     * Log tag, also passed as part of the caller tag to getuserinfobysubid when the skin age is
     * computed.
     */
    static final String TAG = ImageDataProcessService.class.getSimpleName();

    /**
     * Upper bound on stored records asked from getAllHistoryDataFromDb when the history list is
     * built. The current result is added in front of them, so the list sent to HistorMonitor can
     * hold up to 101 entries.
     */
    public static final int HISTORY_LIMIT = 100;

    /**
     * Intent actions, one for each public starter method. onHandleIntent compares against these
     * exact strings, and any other action is only logged.
     */
    private static final String ACTION_ANALYSIS_PIC_DATA = "com.huawei.skindetection.service.action.ANALYSIS_PIC_DATA";
    private static final String ACTION_ANALYSIS_DOWNLOAD_PIC = "com.huawei.skindetection.service.action.ANALYSIS_DOWNLOAD_PIC";
    private static final String ACTION_MATCH_FACE = "com.huawei.skindetection.service.action.MATCH_FACE";

    /**
     * The stop action is sent by stopAnalysisPictureData after it has already set isStop, and is
     * handled by ending the service.
     */
    private static final String ACTION_STOP_PIC_ANALYSIS = "com.huawei.skindetection.service.action.STOP_PIC_ANALYSIS";

    /**
     * Extra keys written by startAnalysisPictureData. The visitor flag is read back into isVisitor
     * and later decides in parseResultJson whether history calibration and the database save are
     * skipped.
     */
    private static final String EXTRA_IS_VISITOR = "com.huawei.skindetection.service.extra.IS_VISITOR";
    private static final String EXTRA_LIGHT = "com.huawei.skindetection.service.extra.LIGHT";
    private static final String EXTRA_CAMERA_FACE = "com.huawei.skindetection.service.extra.CAMERA_FACE";

    /** 开始分析图片 */
    private static final int START_ANALYSIS_PIC = 0;
    /** 分析前置图片 */
    private static final int START_ANALYSIS_FRONT_PIC = 1;

    /**
     * Handler message codes next to START_ANALYSIS_PIC. HandlerCallback turns MSG_PIC_BLURRY and
     * MSG_DETECT_NEW_FACE into broadcasts, and MSG_GET_RESULT_PICTURES into a background image
     * fetch.
     */
    private static final int MSG_GET_RESULT_PICTURES = 2;
    private static final int MSG_DETECT_NEW_FACE = 3;
    private static final int MSG_PIC_BLURRY = 4;
    /** 默认的ArrayList长度 */
    private static final int DEFAULT_CAPACITY = 10;
    /** 一共有五次分析结果 */
    private static final int ANALYSIS_DONE_COUNT = 5;
    /**
     * Checked by combineResultString, combineResultStringByFront and both parse methods before any
     * result is merged or published, so while it is true the rest of the current run's output is
     * dropped.
     */
    private static boolean isStop = false;

    /** 分析是否已经出错，防止重复处理错误 */
    private boolean isErrorFlag = false;
    /**
     * Set from the intent extra for each analysis request and forced to false for face matching.
     * When it is true, parseResultJson broadcasts the raw analysis without history calibration or
     * a database save.
     */
    private boolean isVisitor;
    /**
     * Per-category JSON objects taken from the five partial native results. Each one is filled by
     * whichever partial result carries its key, and startAnalysis clears them all, so a category
     * that no result supplies ends up absent from the merged JSON.
     */
    private JSONObject poreJson;
    private JSONObject wrinkleJson;
    private JSONObject nasolabialFoldJson;
    private JSONObject pandaEyeJson;
    private JSONObject acneJson;
    private JSONObject blackJson;
    private JSONObject redJson;
    private JSONObject spotJson;
    private JSONObject compositeJson;
    private JSONObject colorJson;
    /**
     * Image info arrays are copied from the top level of a partial result, not from its analysis
     * object, and they go back to the top level of the merged JSON.
     */
    private JSONArray img1Json;
    private JSONArray img2Json;
    private JSONObject eyeBagsJson;

    /**
     * Filled only by combineResultStringByFront. Each one is replaced only when a later front
     * result carries the same key, and startAnalysis does not clear these.
     */
    private JSONObject finenessJson;
    private JSONObject vitalityWrinkleJson;
    private JSONObject vitalityPandaFoldJson;
    private JSONObject uniformityJson;
    private JSONObject toleranceJson;

    /**
     * Image quality values copied as strings from the partial results. They pass through into the
     * merged JSON, where parseResultJson reads them back as numbers.
     */
    private String picClarityErrCodeFlash;
    private String picClarityErrCodeTorch;
    private String picFmFlash;
    private String picFmTorch;

    /**
     * Weighted sum of category scores, added to by combineResultString. It is reset to zero in
     * onHandleIntent on every intent rather than in startAnalysis, and it is truncated to an int
     * when written as the composite score.
     */
    private float compositeScore = 0.0f;
    /**
     * Template-matching callback for the current matchFace call. It is kept in a field so the
     * callback can pass itself to getMatchFileNameByHiAi when it moves on to the next template.
     */
    private MatchFileCallBack matchFileCallBack;
    /**
     * Index of the template photo being compared in matchFace. It is reset to 0 for each match and
     * increased once for each comparison answer.
     */
    private int picIndex = 0;
    /**
     * Number of successful partial results in this run. The merged result is built only when this
     * reaches ANALYSIS_DONE_COUNT, and the download path uses the same counter inside
     * getReAnalysisPic.
     */
    private int resultCount;
    /**
     * Created in onCreate and taken by combineResultString and combineResultStringByFront. This
     * makes partial results arriving on different pool threads update the counter, the score and
     * the shared fields one at a time.
     */
    private ReentrantLock mlock;
    /**
     * Addition value that picQuality chooses for the usable photo. matchFace hands it to
     * getFitPicName, which compares it with the torch and flash values.
     */
    private int fitPicAddition;
    /**
     * The callback and handler are created in onStartCommand on the main thread, so messages
     * posted from pool threads are handled there. Both are set to null in onDestroy, and from then
     * on every post is skipped by its null check.
     */
    private HandlerCallback mHandlerCallback;
    private Handler mHandler;

    /**
     * Parameter holder for startAnalysisPictureData; each getter's value is copied into one intent
     * extra. The context must be set, because it both builds and sends the intent.
     */
    public static class StartAnalysisPictureBean {
        private Context mContext;
        private boolean mIsV;
        private String mSubId;
        private int mLight;
        private int mCameraFace;
        private long mTimestamp;
        private int mType;

        public Context getContext() {
            return mContext;
        }

        public void setContext(Context mContext) {
            this.mContext = mContext;
        }

        public boolean isVisitor() {
            return mIsV;
        }

        public void setVisitor(boolean isV) {
            this.mIsV = isV;
        }

        public String getSubId() {
            return mSubId;
        }

        public void setSubId(String subId) {
            this.mSubId = subId;
        }

        public int getLight() {
            return mLight;
        }

        public void setLight(int light) {
            this.mLight = light;
        }

        public int getCameraFace() {
            return mCameraFace;
        }

        public void setCameraFace(int cameraFace) {
            this.mCameraFace = cameraFace;
        }

        public long getTimestamp() {
            return mTimestamp;
        }

        public void setTimestamp(long timestamp) {
            this.mTimestamp = timestamp;
        }

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            this.mType = type;
        }
    }

    /**
     * Sends the analysis action. A non-empty sub id makes the service read the stored history
     * through HistoryTask before analysing, while an empty or null sub id starts the five native
     * analyses at once.
     */
    public static void startAnalysisPictureData(StartAnalysisPictureBean bean) {
        Intent intent = new Intent(bean.getContext(), ImageDataProcessService.class);
        intent.setAction(ACTION_ANALYSIS_PIC_DATA);
        intent.putExtra(EXTRA_IS_VISITOR, bean.isVisitor());
        intent.putExtra(EXTRA_LIGHT, bean.getLight());
        intent.putExtra(EXTRA_CAMERA_FACE, bean.getCameraFace());
        intent.putExtra("key_take_photo_time", bean.getTimestamp());
        intent.putExtra("sub_id", bean.getSubId());
        intent.putExtra("key_activity_type", bean.getType());
        bean.getContext().startService(intent);
    }

    /**
     * Asks for a re-analysis of downloaded photos. The service runs the same five native analyses,
     * but counts the results in getReAnalysisPic and reports through PictureAnalysisObserver
     * instead of building and broadcasting a merged result.
     */
    public static void startAnalysisDownloadPicture(
        Context context,
        long timestamp,
        String userId) {
        LogUtil.e(TAG, "alpha startAnalysisDownloadPicture ....");
        Intent intent = new Intent(context, ImageDataProcessService.class);
        intent.setAction(ACTION_ANALYSIS_DOWNLOAD_PIC);
        intent.putExtra("user_id", userId);
        intent.putExtra("key_take_photo_time", timestamp);
        context.startService(intent);
    }

    /**
     * Starts the face-matching chain: feature points of the flash photo, then the quality check,
     * then template comparison and, once a sub id is chosen, analysis.
     */
    public static void startMatchFace(Context context, long timestamp, int type) {
        Intent intent = new Intent(context, ImageDataProcessService.class);
        intent.setAction(ACTION_MATCH_FACE);
        intent.putExtra("key_take_photo_time", timestamp);
        intent.putExtra("key_activity_type", type);
        intent.putExtra("key_activity_type", type);
        context.startService(intent);
    }

    public static void stopAnalysisPictureData() {
        // This is set before the stop intent is even delivered, so combine and parse steps already
        // running on pool threads drop their results. The flag is static, so it reaches whichever
        // instance is running. The next analysis or face-match request clears it again.
        isStop = true;
        // The stop intent is built with the application context from CommonUtil, so callers need
        // no context of their own; setIsByForeFinish(true) also marks the foresee image step as
        // finished.
        Context context = CommonUtil.getContext();
        CommonUtil.setIsByForeFinish(true);
        Intent intent = new Intent(context, ImageDataProcessService.class);
        intent.setAction(ACTION_STOP_PIC_ANALYSIS);
        context.startService(intent);
    }

    /**
     * Only started with startService; a bind request gets no binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Runs on the main thread for every start request. The handler is created before dispatch
     * because the face-match and history paths post messages to it. START_NOT_STICKY keeps the
     * system from recreating the service after killing it, though onHandleIntent still checks the
     * intent for null.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        createHandler();
        onHandleIntent(intent);
        return START_NOT_STICKY;
    }

    /**
     * Handles one intent. compositeScore is cleared for every action, including stop, before the
     * action is chosen, so a stop that arrives mid-run also resets the score.
     */
    protected void onHandleIntent(Intent intent) {
        LogUtil.e(TAG, "alpha onHandleIntent() ENTER");
        if (intent != null) {
            final String action = intent.getAction();
            compositeScore = 0;
            // a new request clears a stop of the previous run; a stop during this run holds
            isStop = ACTION_STOP_PIC_ANALYSIS.equals(action);
            if (ACTION_ANALYSIS_PIC_DATA.equals(action)) {
                handleAnalysisPictureData(intent);
            } else if (ACTION_STOP_PIC_ANALYSIS.equals(action)) {
                handleActionStop();
            } else if (ACTION_ANALYSIS_DOWNLOAD_PIC.equals(action)) {
                handleDownloadPictureAnalysis(intent);
            } else if (ACTION_MATCH_FACE.equals(action)) {
                // 开始人脸匹配
                isVisitor = false;
                LogUtil.e(TAG, "HiAi算法  开始分析  开始  " + System.currentTimeMillis());
                // A missing timestamp extra falls back to the current time. This timestamp later
                // names the photo files in getFitPicName and keys the cached images.
                long timestamp
                    = intent.getLongExtra("key_take_photo_time", System.currentTimeMillis());
                LogUtil.e("TYPE_SKIN_REPOTER_ANALYSE", "开始设置图片");
                BiTrackUtil.getInstance().setEvent(33751040,
                    2,
                    String.valueOf(CommonUtil.getPhotoTakenTime()),
                    "开始设置图片");
                // matchTemplate completes through callbacks; analysis starts later from
                // HandlerCallback once a sub id has been chosen or the capture is found blurry.
                matchTemplate(timestamp);
            } else {
                LogUtil.e(TAG, "action 错误 " + action);
            }
        }
    }

    /**
     * Clears the counter and error flag here and again in startAnalysis. The download path passes
     * the user id and a null sub id with isDownloadPic true, so every partial result goes to
     * getReAnalysisPic rather than combineResultString.
     */
    private void handleDownloadPictureAnalysis(Intent intent) {
        // 重置一些参数
        resultCount = 0;
        isErrorFlag = false;
        long timestamp = intent.getLongExtra("key_take_photo_time",
            System.currentTimeMillis());
        String userId = intent.getStringExtra("user_id");
        LogUtil.e("TYPE_SKIN_REPOTER_ANALYSE", "下载图片");
        BiTrackUtil.getInstance().setEvent(33751040,
            1,
            String.valueOf(CommonUtil.getPhotoTakenTime()),
            "下载图片");
        startAnalysis(userId, null, timestamp, true);
    }

    /**
     * 结果图
     *
     * @param timestamp 资源获取用户时间戳
     * @param userId 用户ID
     */
    private void getResultPictures(long timestamp, String userId) {
        // Fetches the nine result images of a re-analysed download under the given user id, in
        // this fixed order. A code that fails is skipped without stopping the remaining codes.
        getPicFromJni(userId, timestamp, 5);
        getPicFromJni(userId, timestamp, 4);
        getPicFromJni(userId, timestamp, 2);
        getPicFromJni(userId, timestamp, 1);
        getPicFromJni(userId, timestamp, 0);
        getPicFromJni(userId, timestamp, 8);
        getPicFromJni(userId, timestamp, 9);
        getPicFromJni(userId, timestamp, 10);
        getPicFromJni(userId, timestamp, 11);
    }

    /**
     * Reads one result image for resultCode from the native buffer, caches it under a key built
     * from the user id, timestamp and code, and passes it to ResultObserver with the same code. If
     * the native call throws IllegalArgumentException, or the buffer does not decode to a bitmap,
     * the code is skipped and observers get no callback for it.
     */
    private void getPicFromJni(String userId, long timestamp, int resultCode) {
        String key = CommonUtil.getResultPicCacheKey(userId, timestamp, resultCode);
        LogUtil.e(TAG, "result_pic_path  " + key);
        byte[] buf;
        try {
            buf = SkinProcessJNI.securityGetPicBuf(resultCode);
            LogUtil.e(TAG, "result_pic_path  " + buf.length);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, e.getMessage());
            return;
        }
        Bitmap bitmap = ImageUtil.decodeByteArrayToBitmap(buf);
        if (bitmap == null) {
            return;
        }
        // 把结果图缓存到内存中
        AiApplication.getImageCache().putImageCache(key, bitmap);
        // 通知观察者，某张图已生成完毕
        ResultObserver.getInstance().notifyObserversImageAnalysisDone(bitmap, resultCode);
    }

    /**
     * 解析分析结果
     *
     * @param result 分析结果JSON串
     * @param timestamp 资源获取用户时间戳
     */
    private void parseResultJson(final JSONObject result, long timestamp, String subId) {
        // Turns the merged result into stored beans, fetches the result images and broadcasts the
        // outcome; it runs inside combineResultString while mlock is still held. The four pic_*
        // reads throw JSONException if no partial result supplied them, and the method then ends
        // with only a log, sending no broadcast.
        try {
            if (!isStop) {
                // The upload bean is parsed from the whole merged JSON and kept in the
                // SkinDetectionDataHandler singleton. The history setters later read and change it
                // there.
                UploadDataBean uploadDataBean = new UploadDataBean();
                uploadDataBean.parseAnalysisResultJson(result, subId, timestamp);
                LogUtil.e(TAG, "393734 : resultInfoBean " + uploadDataBean.getDetail().getParaHue());
                uploadDataBean.getDetail().setMakeup(CommonUtil.getSuyanState());
                SkinDetectionDataHandler skinDetectionDataHandler
                    = SkinDetectionDataHandler.getInstance();
                skinDetectionDataHandler.setUploadDataBean(uploadDataBean);
                CompositeBean compositeBean = skinDetectionDataHandler
                    .convertCompositeBean(uploadDataBean.getDetail());
                LogUtil.e("TestSkinHistory", "/getuserinfobysubid() subID = "
                    + compositeBean.getUserSubID() + ", skinType = " + compositeBean.getSkinType()
                    + ", skinSensitivity = " + compositeBean.getSkinSensitivity() + ", gender = "
                    + compositeBean.getGender() + ", birthday = " + compositeBean.getBirthday()
                    + ", paraHue = " + compositeBean.getParaHue());
                // Illumination and pitch come from the ImageUtil singleton rather than from this
                // result, so they reflect whatever that singleton last computed.
                compositeBean.setUniformIllu(ImageUtil.getInstance().getUniformIllu());
                compositeBean.setPitchValue(ImageUtil.getInstance().getPitchValue());
                compositeBean.setPicFmFlash((float) result.getDouble("pic_fm_flash"));
                compositeBean
                    .setPicFmTorch((float) result.getDouble("pic_fm_torch"));
                compositeBean.setPicClarityErrCodeFlash(result.getInt("pic_clarity_err_code_flash"));
                compositeBean.setPicClarityErrCodeTorch(result.getInt("pic_clarity_err_code_torch"));
                compositeBean.setMakeUps(CommonUtil.getSuyanState());
                compositeBean.setLocalPicFlg(1);

                skinDetectionDataHandler.setCompositeBean(compositeBean);
                // getResultPictures chooses which images to fetch from the keys present in this
                // analysis object, so a category missing here gets no image.
                JSONObject analysisResult = result.getJSONObject("analysis");
                // 获得分析后的结果图
                getResultPictures(analysisResult, timestamp);
                Bundle bundle = new Bundle();
                bundle.putLong("key_take_photo_time", timestamp);
                bundle.putString("sub_id", subId);
                // An empty sub id is not written, so the preference keeps its previous value.
                if (!TextUtils.isEmpty(subId)) {
                    PreferenceUtil.instance().putValue(CommonUtil.getContext(),
                        "young_old_pic_sub_user_id",
                        subId);
                }
                // Visitors and blurry captures skip history calibration and the database save;
                // their raw analysis is broadcast unchanged.
                if (isVisitor || !CameraUtil.isIsClear()) {
                    sendProcessDone("action_picture_process_done",
                        analysisResult.toString().trim(), 0, bundle);
                } else {

                    // History calibration edits analysisResult in place and also updates the
                    // stored upload and composite beans, so the save started below writes the
                    // calibrated values.
                    JSONObject analysisResult2 = getNewJsonWithHistoryMonitor(analysisResult,
                        getHistoryMonitor(compositeBean, uploadDataBean));
                    String analysisResultString = analysisResult2.toString().trim();
                    LogUtil.e(TAG, "393734 : analysisResult " + analysisResultString);
                    sendProcessDone("action_picture_process_done",
                        analysisResultString, 0, bundle);
                    // The save runs on a pool thread after the broadcast, so receivers may get the
                    // result before the database holds it.
                    ThreadPoolProxyFactory.createNormalThreadPool().execute(() -> saveData2Db());
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "393734 " + e.getMessage());
        }
    }

    /**
     * Uploads the stored record for this capture, then the history monitor record, and broadcasts
     * the result only after the second sync completes, whatever completion code it reports. If the
     * first step returns a code other than 100, nothing happens; code 100 with a message other
     * than success only logs. A record missing from the database also only logs.
     */
    private void data2Cloud(long timestamp, String subId, Bundle bundle,
        String analysisResultString) {
        String localId = CommonUtil.getCurrentUserIdFromSp();
        UploadDataBean uploadDataBean = SkinDetectionDataHandler.getInstance()
            .getUploadDataFromDb(localId, timestamp, subId);
        if (uploadDataBean == null) {
            LogUtil.i(TAG, "parseResultJson: uploadDataBean == null");
        } else {
            CloudDataManager.getInstance().handleSyncToCloudWithoutRank(uploadDataBean,
                (errCode, errMsg) -> {
                    if (errCode == 100) {
                        if ("success".equals(errMsg)) {
                            UploadDataBean historyMonitorUploadDataBean
                                = SkinDetectionDataHandler.getInstance()
                                .getHistoryMonitorUploadDataFromDb(localId, timestamp, subId);
                            CloudDataManager.getInstance().syncOneCacheData(
                                historyMonitorUploadDataBean,
                                new CloudResponseListener() {
                                    @Override
                                    public void onLoginAgain() {
                                    }

                                    @Override
                                    public void onComplete(int resultCode, String resultDesc) {
                                        sendProcessDone(
                                            "action_picture_process_done",
                                            analysisResultString, 0, bundle);
                                    }

                                    @Override
                                    public void onRetry(int currentRetryCount,
                                        boolean canStillRetry) {
                                    }
                                });
                        } else {
                            // 获取排名失败
                            LogUtil.i(TAG, "parseResultJson: get ranking failed");
                        }
                    }

                });
        }
    }

    /**
     * Front-camera variant: when no stop has been requested, it broadcasts the analysis object as
     * is, with no beans, images, history calibration or save.
     */
    private void parseResultJsonByFront(final JSONObject result, long timestamp, String subId) {
        try {
            if (!isStop) {
                Bundle bundle = new Bundle();
                bundle.putLong("key_take_photo_time", timestamp);
                bundle.putString("sub_id", subId);
                JSONObject analysisResult = result.getJSONObject("analysis");
                sendProcessDone("action_picture_process_done",
                    analysisResult.toString().trim(), 0, bundle);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Handle action analysis picture data with the provided parameters.
     */
    private void handleAnalysisPictureData(Intent intent) {
        // The timestamp defaults to 0 here, while the other paths default to the current time.
        LogUtil.e(TAG, "handleActionAnalysisPictureData() ENTER");
        isVisitor = intent.getBooleanExtra(EXTRA_IS_VISITOR, false);
        long timestamp = intent.getLongExtra("key_take_photo_time", 0);
        String subId = intent.getStringExtra("sub_id");
        // 对图片的处理
        if (!TextUtils.isEmpty(subId)) {
            // 已有子用户ID，先读取历史数据再开始分析
            HistoryTask task = new HistoryTask(timestamp, subId);
            // HistoryTask runs on the download pool and posts START_ANALYSIS_PIC back to the
            // handler, which then calls startAnalysis on the main thread.
            ThreadPoolProxyFactory.createDownloadThreadPoolProxy().execute(task);
        } else {
            LogUtil.e("TYPE_SKIN_REPOTER_ANALYSE", "noSubId");
            BiTrackUtil.getInstance().setEvent(33751040,
                1,
                String.valueOf(CommonUtil.getPhotoTakenTime()),
                "noSubId");
            // The same empty or null sub id is passed on, so the merged result is parsed and
            // broadcast with no sub id.
            startAnalysis(null, subId, timestamp, false);
        }
    }

    /**
     * Launches five native analyses, each with a flag map that turns on a different subset of the
     * nine flags: wrinkle and torch; nasolibial and panda; pores and blackHead; red and flash;
     * spot alone. The calls run in parallel on pool threads, so their results can arrive in any
     * order. ANALYSIS_DONE_COUNT must stay equal to the number of calls made here, or the merge
     * never fires.
     */
    private void startAnalysis(
        String userId,
        String subId,
        long timestamp,
        boolean isDownloadPic) {
        // The counter, the error flag and the merged fields are cleared first, so an error or
        // data from the previous run does not affect this one.
        resultCount = 0;
        isErrorFlag = false;
        poreJson = null;
        wrinkleJson = null;
        nasolabialFoldJson = null;
        pandaEyeJson = null;
        acneJson = null;
        blackJson = null;
        redJson = null;
        spotJson = null;
        compositeJson = null;
        colorJson = null;
        img1Json = null;
        img2Json = null;
        eyeBagsJson = null;
        picClarityErrCodeFlash = null;
        picClarityErrCodeTorch = null;
        picFmFlash = null;
        picFmTorch = null;
        Map<String, Integer> map = new HashMap<>(9);
        map.put("pores", 0);
        map.put("blackHead", 0);
        map.put("red", 0);
        map.put("wrinkle", 1);
        map.put("spot", 0);
        map.put("torch", 1);
        map.put("flash", 0);
        map.put("nasolibial", 0);
        map.put("panda", 0);
        // Each map is turned into a single int by analysisResultAddition, which then goes
        // unchanged to the native call. Keys must be spelled exactly as analysisResultAddition
        // expects.
        int added = CommonUtil.analysisResultAddition(map);
        getAnalysisResult(userId, subId, timestamp, isDownloadPic, added);

        Map<String, Integer> map1 = new HashMap<>(9);
        map1.put("pores", 0);
        map1.put("blackHead", 0);
        map1.put("red", 0);
        map1.put("wrinkle", 0);
        map1.put("spot", 0);
        map1.put("torch", 0);
        map1.put("flash", 0);
        map1.put("nasolibial", 1);
        map1.put("panda", 1);
        int added1 = CommonUtil.analysisResultAddition(map1);

        getAnalysisResult(userId, subId, timestamp, isDownloadPic, added1);

        // 毛孔和黑头
        Map<String, Integer> map2 = new HashMap<>(9);
        map2.put("pores", 1);
        map2.put("blackHead", 1);
        map2.put("red", 0);
        map2.put("wrinkle", 0);
        map2.put("spot", 0);
        map2.put("torch", 0);
        map2.put("flash", 0);
        map2.put("nasolibial", 0);
        map2.put("panda", 0);
        int added2 = CommonUtil.analysisResultAddition(map2);
        getAnalysisResult(userId, subId, timestamp, isDownloadPic, added2);

        Map<String, Integer> map3 = new HashMap<>(9);
        map3.put("pores", 0);
        map3.put("blackHead", 0);
        map3.put("red", 1);
        map3.put("wrinkle", 0);
        map3.put("spot", 0);
        map3.put("torch", 0);
        map3.put("flash", 1);
        map3.put("nasolibial", 0);
        map3.put("panda", 0);
        int added3 = CommonUtil.analysisResultAddition(map3);
        getAnalysisResult(userId, subId, timestamp, isDownloadPic, added3);

        Map<String, Integer> map4 = new HashMap<>(9);
        map4.put("pores", 0);
        map4.put("blackHead", 0);
        map4.put("red", 0);
        map4.put("wrinkle", 0);
        map4.put("spot", 1);
        map4.put("torch", 0);
        map4.put("flash", 0);
        map4.put("nasolibial", 0);
        map4.put("panda", 0);
        int added4 = CommonUtil.analysisResultAddition(map4);
        getAnalysisResult(userId, subId, timestamp, isDownloadPic, added4);
    }

    /**
     * Runs one native analysis on a pool thread and sends the trimmed JSON text to the download or
     * capture handler. If the native call throws IllegalArgumentException, this result is dropped.
     * resultCount then never reaches five, so the run neither merges nor reports an error.
     */
    private void getAnalysisResult(
        String userId,
        String subId,
        long timestamp,
        boolean isDownloadPic,
        int added) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(() -> {
            String result;
            try {
                result = SkinProcessJNI.securityGetPicAnalysisResult(added, null).trim();
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, e.getMessage());
                return;
            }
            if (isDownloadPic) {
                getReAnalysisPic(userId, timestamp, result);
            } else {
                combineResultString(result, timestamp, subId);
            }
        });
    }

    /**
     * 解析算法分析出来的json
     *
     * @param userId 用户id
     * @param timestamp 时间戳
     * @param result json
     */
    private synchronized void getReAnalysisPic(String userId, long timestamp, String result) {
        // 避免出错后再次进入错误处理流程
        if (isErrorFlag) {
            return;
        }
        // Synchronized, because the five results reach it on different pool threads. The first
        // non-zero err_code sets the error flag and reports code 100 to PictureAnalysisObserver
        // once. Five zero codes fetch the images and then report 0. Example: codes 0, 0, 3, 0, 0
        // report 100 on the third result and ignore the last two. Malformed JSON only logs and is
        // not counted.
        try {
            JSONObject resultJson = new JSONObject(result);
            int errCode = resultJson.getInt("err_code");
            if (errCode != 0) {
                // 将错误标志位设置为true
                isErrorFlag = true;
                PictureAnalysisObserver.getInstance()
                    .notifyObserversImageAnalysisDone(null, 100);
            } else {
                resultCount++;
                if (resultCount == ANALYSIS_DONE_COUNT) {
                    getResultPictures(timestamp, userId);
                    PictureAnalysisObserver.getInstance()
                        .notifyObserversImageAnalysisDone(null, 0);
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Merges a front-camera result under mlock. Each of the five skin objects is replaced only
     * when present and non-null in this result. The combined object is passed on at once, with no
     * count to wait for. A non-zero err_code sets the error flag and broadcasts that code with an
     * empty result string.
     */
    private void combineResultStringByFront(String result, long timestamp, String subId) {
        LogUtil.i(TAG, "sendProcessDone() combineResultStringByFront");
        // The lock is taken before the try, so the finally block unlocks only a lock this thread
        // holds.
        mlock.lock();
        try {
            if (!isStop && !isErrorFlag) {
                LogUtil.i(TAG, "sendProcessDone()  analysis_data_from_socombineResultString: "
                    + "result = " + result);
                JSONObject resultJson = new JSONObject(result);
                int errCode = resultJson.getInt("err_code");
                if (errCode == 0) {
                    JSONObject data = resultJson.getJSONObject("analysis");
                    if (data.has("skin_fineness") && !data.isNull("skin_fineness")) {
                        finenessJson = data.getJSONObject("skin_fineness");
                    }
                    if (data.has("skin_vitality_wrinkle") && !data.isNull("skin_vitality_wrinkle")) {
                        vitalityWrinkleJson = data.getJSONObject("skin_vitality_wrinkle");
                    }
                    if (data.has("skin_vitality_panda_eye")
                        && !data.isNull("skin_vitality_panda_eye")) {
                        vitalityPandaFoldJson = data.getJSONObject("skin_vitality_panda_eye");
                        LogUtil.e(TAG, "combineResultString vitalityPandaFoldJson = "
                            + vitalityPandaFoldJson.toString());
                    }
                    if (data.has("skin_uniformity") && !data.isNull("skin_uniformity")) {
                        uniformityJson = data.getJSONObject("skin_uniformity");
                        LogUtil.e(TAG,
                            "combineResultString uniformityJson = " + uniformityJson.toString());
                    }
                    if (data.has("skin_tolerance") && !data.isNull("skin_tolerance")) {
                        toleranceJson = data.getJSONObject("skin_tolerance");
                        LogUtil.e(TAG,
                            "combineResultString toleranceJson = " + toleranceJson.toString());
                    }
                    // Fields that no front result has supplied yet are null and are left out of
                    // the object by put, so the broadcast holds only categories received so far.
                    JSONObject analysis = new JSONObject();
                    analysis.put("fineness", finenessJson);
                    analysis.put("vitality_wrinkle", vitalityWrinkleJson);
                    analysis.put("vitality_panda_eye", vitalityPandaFoldJson);
                    analysis.put("uniformity", uniformityJson);
                    analysis.put("tolerance", toleranceJson);
                    JSONObject picAnalysis = new JSONObject();
                    picAnalysis.put("analysis", analysis);
                    String picAnalysisResult = picAnalysis.toString();
                    LogUtil.e(TAG, "combineResultString picAnalysisResult = " + picAnalysisResult);
                    parseResultJsonByFront(picAnalysis, timestamp, subId);
                } else {
                    // 将错误标志位设置为true
                    isErrorFlag = true;
                    sendProcessDone("action_picture_process_done", "", errCode, null);
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            mlock.unlock();
        }
    }

    /**
     * Merges one of the five partial results under mlock, which keeps resultCount, compositeScore
     * and the category fields consistent across threads. Results are ignored once a stop or an
     * error has been recorded. The first non-zero err_code sets isErrorFlag and broadcasts that
     * code with a null result, so the remaining results of the run are dropped.
     */
    private void combineResultString(String result, long timestamp, String subId) {
        mlock.lock();
        try {
            if (!isStop && !isErrorFlag) {
                LogUtil.d("analysis_data_from_so", "combineResultString: result = " + result);
                JSONObject resultJson = new JSONObject(result);
                int errCode = resultJson.getInt("err_code");
                if (errCode == 0) {
                    // The count goes up before the fields are read, so a JSONException further
                    // down still leaves this result counted, with only the categories read before
                    // the failure.
                    resultCount++;
                    JSONObject data = resultJson.getJSONObject("analysis");
                    // Each score_show is added with a weight: pores 0.2, wrinkle 0.25, black_head
                    // 0.1, red 0.2, spot 0.25, and 0.01 each for nasolabial_fold, panda_eye and
                    // acne. Example: pores 80, wrinkle 70, black_head 90, red 60 and spot 75 give
                    // 16 + 17.5 + 9 + 12 + 18.75 = 73.25, which is stored as 73.
                    if (data.has("pores") && !data.isNull("pores")) {
                        poreJson = data.getJSONObject("pores");
                        int porescore = poreJson.getInt("score_show");
                        compositeScore += porescore * 0.2f;
                    }
                    if (data.has("wrinkle") && !data.isNull("wrinkle")) {
                        wrinkleJson = data.getJSONObject("wrinkle");
                        int wrinklescore = wrinkleJson.getInt("score_show");
                        compositeScore += wrinklescore * 0.25f;
                    }
                    if (data.has("nasolabial_fold") && !data.isNull("nasolabial_fold")) {
                        nasolabialFoldJson = data.getJSONObject("nasolabial_fold");
                        LogUtil.e(TAG,
                            "combineResultString nasolabialFoldJson = "
                                + nasolabialFoldJson.toString());

                        int nasoscore = nasolabialFoldJson.getInt("score_show");

                        compositeScore += nasoscore * 0.01f;
                    }
                    if (data.has("panda_eye") && !data.isNull("panda_eye")) {
                        pandaEyeJson = data.getJSONObject("panda_eye");
                        LogUtil.e(TAG,
                            "combineResultString pandaEyeJson = " + pandaEyeJson.toString());

                        int pandaScore = pandaEyeJson.getInt("score_show");

                        compositeScore += pandaScore * 0.01f;
                    }
                    if (resultJson.has("img1_info") && !resultJson.isNull("img1_info")) {
                        img1Json = resultJson.getJSONArray("img1_info");
                    }
                    // A comp_result from the native side is kept only until the fifth result, when
                    // it is replaced by the composite built here.
                    if (data.has("comp_result") && !data.isNull("comp_result")) {
                        compositeJson = data.getJSONObject("comp_result");
                    }
                    if (data.has("black_head") && !data.isNull("black_head")) {
                        blackJson = data.getJSONObject("black_head");
                        int blackScore = blackJson.getInt("score_show");
                        compositeScore += blackScore * 0.1f;
                    }
                    if (data.has("red") && !data.isNull("red")) {
                        redJson = data.getJSONObject("red");
                        int redScore = redJson.getInt("score_show");
                        compositeScore += redScore * 0.2f;
                    }
                    if (data.has("spot") && !data.isNull("spot")) {
                        spotJson = data.getJSONObject("spot");
                        int spotScore = spotJson.getInt("score_show");
                        compositeScore += spotScore * 0.25f;
                    }
                    if (data.has("acne") && !data.isNull("acne")) {
                        acneJson = data.getJSONObject("acne");
                        LogUtil.i(TAG, "combineResultString acneJson: " + acneJson.toString());

                        compositeScore += 0.01f * acneJson.getInt("score_show");
                    }
                    if (data.has("skin_color") && !data.isNull("skin_color")) {
                        colorJson = data.getJSONObject("skin_color");
                    }

                    // eye_bags carries score rather than score_show. Copying it gives eye_bags a
                    // score_show like the other categories, and it adds nothing to compositeScore.
                    if (data.has("eye_bags") && !data.isNull("eye_bags")) {
                        eyeBagsJson = data.getJSONObject("eye_bags");
                        eyeBagsJson.put("score_show", eyeBagsJson.getInt("score"));
                        LogUtil.e(TAG,
                            "combineResultString eyeBags: " + eyeBagsJson.toString());
                    }
                    if (resultJson.has("img2_info") && !resultJson.isNull("img2_info")) {
                        img2Json = resultJson.getJSONArray("img2_info");
                    }
                    // Image quality fields are kept as strings so they pass through unchanged;
                    // when several partial results carry them, the last one merged wins.
                    if (resultJson.has("pic_clarity_err_code_flash")
                        && !resultJson.isNull("pic_clarity_err_code_flash")) {
                        picClarityErrCodeFlash = resultJson.getString("pic_clarity_err_code_flash");
                    }
                    if (resultJson.has("pic_clarity_err_code_torch")
                        && !resultJson.isNull("pic_clarity_err_code_torch")) {
                        picClarityErrCodeTorch = resultJson.getString("pic_clarity_err_code_torch");
                    }
                    if (resultJson.has("pic_fm_flash") && !resultJson.isNull("pic_fm_flash")) {
                        picFmFlash = resultJson.getString("pic_fm_flash");
                    }
                    if (resultJson.has("pic_fm_torch") && !resultJson.isNull("pic_fm_torch")) {
                        picFmTorch = resultJson.getString("pic_fm_torch");
                    }
                    // Reached on exactly the fifth successful result, whatever order the results
                    // arrived in.
                    if (resultCount == ANALYSIS_DONE_COUNT) {
                        // For clear captures, a separate pool task calls the native foresee step
                        // with all seven skin flags on and the torch and flash flags off. Only a
                        // return of 0 fetches the foresee images. The task marks the foresee step
                        // unfinished first, and getResultPicturesByForeSeeing marks it finished.
                        if (CameraUtil.isIsClear()) {
                            ThreadPoolProxyFactory.createNormalThreadPool().execute(() -> {
                                CommonUtil.setIsByForeFinish(false);
                                Map<String, Integer> map2 = new HashMap<>(9);
                                map2.put("pores", 1);
                                map2.put("blackHead", 1);
                                map2.put("red", 1);
                                map2.put("wrinkle", 1);
                                map2.put("spot", 1);
                                map2.put("torch", 0);
                                map2.put("flash", 0);
                                map2.put("nasolibial", 1);
                                map2.put("panda", 1);
                                int foreseeResult = SkinProcessJNI.securityGetForeseeingFuture(
                                    CommonUtil.analysisResultAddition(map2));
                                if (foreseeResult == 0) {
                                    getResultPicturesByForeSeeing(timestamp);
                                }

                            });
                        }
                        // The composite is rebuilt from the local weighted sum, so the output
                        // score is that truncated sum, not any comp_result from the native side.
                        compositeJson = new JSONObject();
                        compositeJson.put("score", (int) compositeScore);
                        int skinAge = SkinDetectionDataHandler.getInstance()
                            .getTempAiInfo()
                            .getAiAge();
                        // An AI age of 0 means none is cached. The user's recorded age for the sub
                        // id, or 0 when no user info is found, goes to securityGetSkinAlg, and the
                        // value it returns is cached in the temp AI info so later results skip
                        // this step.
                        if (skinAge == 0) {
                            UserInfoBean userInfoBean = TestSkinHistoryFacade.getInstance()
                                .getuserinfobysubid(subId, TAG + "/combineResultString");
                            int age = userInfoBean != null ? userInfoBean.getAge() : 0;
                            skinAge = SkinProcessJNI.securityGetSkinAlg(age, skinAge);
                            SkinDetectionDataHandler.getInstance()
                                .getTempAiInfo()
                                .setAiAge(skinAge);
                            LogUtil.e(TAG, "securityGetSkinAlg  " + skinAge);
                        }

                        compositeJson.put("age", skinAge);
                        compositeJson.put("ai_gender", SkinDetectionDataHandler.getInstance()
                            .getTempAiInfo()
                            .getAiGender());
                        compositeJson.put("make_up", CommonUtil.getSuyanState());
                        // Categories still null are left out of the object by put, so the merged
                        // analysis holds only the categories actually received.
                        JSONObject analysisJson = new JSONObject();
                        analysisJson.put("comp_result", compositeJson);
                        analysisJson.put("spot", spotJson);
                        analysisJson.put("red", redJson);
                        analysisJson.put("black_head", blackJson);
                        analysisJson.put("wrinkle", wrinkleJson);

                        analysisJson.put("pores", poreJson);
                        analysisJson.put("nasolabial_fold", nasolabialFoldJson);
                        analysisJson.put("panda_eye", pandaEyeJson);
                        analysisJson.put("acne", acneJson);
                        analysisJson.put("eye_bags", eyeBagsJson);
                        analysisJson.put("skin_color", colorJson);
                        JSONObject picAnalysisJson = new JSONObject();
                        picAnalysisJson.put("analysis", analysisJson);
                        picAnalysisJson.put("img1_info", img1Json);
                        picAnalysisJson.put("img2_info", img2Json);
                        picAnalysisJson.put("pic_clarity_err_code_flash", picClarityErrCodeFlash);
                        picAnalysisJson.put("pic_clarity_err_code_torch", picClarityErrCodeTorch);
                        picAnalysisJson.put("pic_fm_flash", picFmFlash);
                        picAnalysisJson.put("pic_fm_torch", picFmTorch);
                        String picAnalysisResult = picAnalysisJson.toString();
                        LogUtil.e(TAG,
                            "combineResultString picAnalysisResult = " + picAnalysisResult);
                        parseResultJson(picAnalysisJson, timestamp, subId);
                    }
                } else {
                    // 将错误标志位设置为true
                    isErrorFlag = true;
                    sendProcessDone("action_picture_process_done", null, errCode, null);
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            mlock.unlock();
        }
    }

    /**
     * Writes the upload bean and then the history bean held in SkinDetectionDataHandler, then
     * posts key_insert_skin_data_success. It reads whatever beans the handler holds when it runs,
     * which parseResultJson and the history setters have already set.
     */
    private void saveData2Db() {
        LogUtil.i(TAG, "saveData2Db()");

        SkinDetectionDataHandler skinDetectionDataHandler = SkinDetectionDataHandler.getInstance();
        UploadDataBean uploadDataBean = skinDetectionDataHandler.getUploadDataBean();
        // 保存uploadDataBean
        skinDetectionDataHandler.saveUploadData2Db(uploadDataBean, false);

        CompositeBean compositeBean = skinDetectionDataHandler.getCompositeBean();
        LogUtil.d(TAG, "compositeBean : historyMonitor " + compositeBean);
        skinDetectionDataHandler.saveHistoryData2Db(compositeBean);
        EventUtil.post("key_insert_skin_data_success");
    }

    /**
     * 获取分析返回中的所有图片
     */
    private void getResultPictures(JSONObject analysisResult, long timestamp) {
        // Fetches the fixed codes 6 and 7, then one image for each category present and non-null
        // in the analysis object, with brown mapped to code 3. The user id comes from shared
        // preferences rather than from the result.
        LogUtil.e(TAG, "getResultPictures   " + analysisResult.toString());
        String userId = CommonUtil.getCurrentUserIdFromSp();
        getPicFromJni(userId, timestamp, 6);
        getPicFromJni(userId, timestamp, 7);
        if (analysisResult.has("pores") && !analysisResult.isNull("pores")) {
            getPicFromJni(userId, timestamp, 0);
        }
        if (analysisResult.has("black_head") && !analysisResult.isNull("black_head")) {
            getPicFromJni(userId, timestamp, 1);
        }
        if (analysisResult.has("red") && !analysisResult.isNull("red")) {
            getPicFromJni(userId, timestamp, 2);
        }
        if (analysisResult.has("wrinkle") && !analysisResult.isNull("wrinkle")) {
            getPicFromJni(userId, timestamp, 4);
        }
        if (analysisResult.has("spot") && !analysisResult.isNull("spot")) {
            getPicFromJni(userId, timestamp, 5);
        }
        if (analysisResult.has("nasolabial_fold") && !analysisResult.isNull("nasolabial_fold")) {
            getPicFromJni(userId, timestamp, 8);
        }
        if (analysisResult.has("panda_eye") && !analysisResult.isNull("panda_eye")) {
            getPicFromJni(userId, timestamp, 9);
        }
        if (analysisResult.has("acne") && !analysisResult.isNull("acne")) {
            getPicFromJni(userId, timestamp, 10);
        }
        if (analysisResult.has("eye_bags") && !analysisResult.isNull("eye_bags")) {
            getPicFromJni(userId, timestamp, 11);
        }
        if (analysisResult.has("brown") && !analysisResult.isNull("brown")) {
            getPicFromJni(userId, timestamp, 3);
        }
    }

    /**
     * Fetches 24 foresee images in a fixed order on another pool task, then sets the
     * foresee-finished flag. Codes that fail are skipped, so the flag is set even when some images
     * are missing.
     */
    private void getResultPicturesByForeSeeing(long timestamp) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String userId = CommonUtil.getCurrentUserIdFromSp();
                getPicFromJni(userId, timestamp, 50);
                getPicFromJni(userId, timestamp, 51);
                getPicFromJni(userId, timestamp, 80);
                getPicFromJni(userId, timestamp, 52);
                getPicFromJni(userId, timestamp, 53);
                getPicFromJni(userId, timestamp, 81);
                getPicFromJni(userId, timestamp, 55);
                getPicFromJni(userId, timestamp, 54);
                getPicFromJni(userId, timestamp, 82);
                getPicFromJni(userId, timestamp, 57);
                getPicFromJni(userId, timestamp, 56);
                getPicFromJni(userId, timestamp, 84);
                getPicFromJni(userId, timestamp, 59);
                getPicFromJni(userId, timestamp, 58);
                getPicFromJni(userId, timestamp, 85);
                getPicFromJni(userId, timestamp, 61);
                getPicFromJni(userId, timestamp, 60);
                getPicFromJni(userId, timestamp, 86);
                getPicFromJni(userId, timestamp, 63);
                getPicFromJni(userId, timestamp, 62);
                getPicFromJni(userId, timestamp, 87);
                getPicFromJni(userId, timestamp, 65);
                getPicFromJni(userId, timestamp, 64);
                getPicFromJni(userId, timestamp, 88);
                CommonUtil.setIsByForeFinish(true);
            }
        });
    }

    private void handleActionStop() {
        stopPictureAnalysis();
    }

    /**
     * stopSelf leads to onDestroy, where pending handler messages are removed. Pool tasks already
     * running carry on, and isStop, set by this intent in onHandleIntent, keeps their results from
     * being published.
     */
    private void stopPictureAnalysis() {
        LogUtil.e(TAG, "stopPictureAnalysis() ENTER");
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The lock has to exist before any partial result reaches combineResultString; onCreate
        // runs before the first onStartCommand.
        mlock = new ReentrantLock();
        LogUtil.e(TAG, "onCreate() ENTER");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy() ENTER");
        // Once the handler is gone, later posts from pool threads do nothing, because each poster
        // checks mHandler for null.
        destroyHandler();
    }

    /**
     * Sends a local broadcast with the result text, the error code and an optional bundle;
     * receivers get null for data or bundle when none is passed. It is called both from pool
     * threads and from the handler.
     */
    final void sendProcessDone(
        String action,
        String data,
        int errCode,
        Bundle bundle) {
        LogUtil.e(TAG, "sendProcessDone() enter action = " + action + ", err_code = " + errCode);
        Intent intent = new Intent(action);
        intent.putExtra("result_string", data);
        intent.putExtra("error_code", errCode);
        intent.putExtra("data", bundle);
        BroadcastManagerUtil.sendBroadcast(CommonUtil.getContext(), intent);
    }

    /**
     * First step of face matching. Feature points of the flash photo, then its AI info, come back
     * through CameraUtil callbacks, and only when both have arrived is the feature stored on the
     * native side and picQuality run. Debuggable builds also write the feature JSON to a cache
     * file named after the timestamp.
     */
    private void matchTemplate(long timestamp) {
        LogUtil.e(TAG, "HiAi算法  获取flash图的特征点  开始  " + System.currentTimeMillis());
        BiTrackUtil.getInstance().setEvent(671088898,
            2,
            "second");
        getPicFeaturePointByRear(ImageUtil.getFlashBitmap(), new FeaturePointCallBack() {
            @Override
            public void getFeature(String feature) {
                CameraUtil.getInstance().getAiInfo(ImageUtil.getFlashBitmap(),
                    new CameraUtil.AiInfoCallBack() {
                        @Override
                        public void hasResult(AIInfoBean aiInfo) {
                            if (CommonUtil.isApkDebugAble(CommonUtil.getContext())) {
                                String path = FileUtil.getCacheFilePath()
                                    + "/" + timestamp + "__Flash.txt";
                                saveHiAiResult(feature, path);
                            }
                            SkinDetectionDataHandler.getInstance().setFlashAiInfoBean(aiInfo);
                            // A map with only second set stands for the flash photo; getFitPicName
                            // builds the same value to recognise it.
                            Map<String, Integer> map1 = new HashMap<>(8);
                            map1.put("light", 0);
                            map1.put("camera", 0);
                            map1.put("facing", 0);
                            map1.put("calPore", 0);
                            map1.put("calBlackBtbp", 0);
                            map1.put("first", 0);
                            map1.put("second", 1);
                            map1.put("third", 0);
                            int flashAddition = CommonUtil.generateAddition(map1);
                            // The feature is stored on the native side before picQuality runs in
                            // the same callback.
                            SkinProcessJNI.securitySetFeaturePoint(feature, flashAddition);
                            LogUtil.e(TAG,
                                "HiAi算法  获取flash图的特征点  结束  " + System.currentTimeMillis());
                            picQuality(timestamp);
                        }
                    });

            }
        });
    }

    /**
     * Writes the text to the path through SaveFile on a pool thread; the caller does not wait for
     * the write to finish.
     */
    private void saveHiAiResult(String result, String path) {
        MyFile file = new MyFile(path);

        SaveFile saveFile = new SaveFile(file, result, false);
        ThreadPoolProxyFactory.createNormalThreadPool().submit(saveFile);
    }

    private void getPicFeaturePointByRear(Bitmap bitmap, FeaturePointCallBack featurePointCallBack) {
        getPicFeaturePoint(bitmap, featurePointCallBack);

    }

    /**
     * Wraps the CameraUtil feature output in a JSON object string. The feature text is inserted
     * unquoted, so it must already be valid JSON. Example: len 3, small 0.5 and feature [1,2,3]
     * give {"feature_len":3,"pic_resize_small":0.5,"feature":[1,2,3]}.
     */
    private void getPicFeaturePoint(Bitmap bitmap, FeaturePointCallBack featurePointCallBack) {
        CameraUtil.getInstance().getFeature(bitmap, new CameraUtil.FaceFeatureCallBack() {
            @Override
            public void hasResult(String feature, int len, float small) {
                String result = "{\"feature_len\":" + len + ",\"pic_resize_small\":" + small + ","
                    + "\"feature\":" + feature + "}";
                LogUtil.e(TAG, "getPicFeaturePoint result  " + result);
                featurePointCallBack.getFeature(result);
            }

        });
    }

    /**
     * Asks the native side which of the two photos is usable, then sets the shown bitmap, the AI
     * info to save, fitPicAddition and the clear flag. A return of 0 or 1 picks torch and 2 picks
     * flash. Any other value picks torch but marks the capture as not clear, which sends
     * MatchTemplateTask to getResult instead of face matching. Every branch ends in setAnalysis.
     */
    private void picQuality(long timestamp) {
        int quality = SkinProcessJNI.securityGetQuailty(0);
        LogUtil.e(TAG, "两张图片都不清晰  " + quality);
        // Set to true first; only the default branch turns it back to false.
        CameraUtil.setIsClear(true);
        Map<String, Integer> map1 = new HashMap<>(8);
        map1.put("light", 0);
        map1.put("camera", 0);
        map1.put("facing", 0);
        map1.put("calPore", 0);
        map1.put("calBlackBtbp", 0);
        map1.put("first", 0);
        map1.put("second", 0);
        map1.put("third", 0);
        switch (quality) {
            // 两张都清晰
            case 0: {
                // 0--不模糊
                BiTrackUtil.getInstance().setEvent(1610614016,
                    0);
                map1.put("first", 1);
                fitPicAddition = CommonUtil.generateAddition(map1);
                ImageUtil.setShowBitmap(ImageUtil.getTorchBitmap());
                SkinDetectionDataHandler.getInstance()
                    .saveAiInfo(SkinDetectionDataHandler.getInstance().getTorchAiInfoBean());
                setAnalysis(timestamp);
                break;
            }
            case 1: {// 1--flash 模糊
                BiTrackUtil.getInstance().setEvent(1610614016, 0);
                map1.put("first", 1);
                fitPicAddition = CommonUtil.generateAddition(map1);
                ImageUtil.setShowBitmap(ImageUtil.getTorchBitmap());
                SkinDetectionDataHandler.getInstance()
                    .saveAiInfo(SkinDetectionDataHandler.getInstance().getTorchAiInfoBean());
                setAnalysis(timestamp);
                break;
            }
            case 2: {// 2--torch模糊
                BiTrackUtil.getInstance().setEvent(1610614016, 0);
                map1.put("second", 1);
                fitPicAddition = CommonUtil.generateAddition(map1);
                ImageUtil.setShowBitmap(ImageUtil.getFlashBitmap());
                SkinDetectionDataHandler.getInstance()
                    .saveAiInfo(SkinDetectionDataHandler.getInstance().getFlashAiInfoBean());
                setAnalysis(timestamp);
                break;
            }
            default: {// 其他--两张图都模糊
                BiTrackUtil.getInstance().setEvent(1610614016, 1);
                LogUtil.e(TAG, "两张图片都不清晰");
                map1.put("first", 1);
                CameraUtil.setIsClear(false);
                fitPicAddition = CommonUtil.generateAddition(map1);
                ImageUtil.setShowBitmap(ImageUtil.getTorchBitmap());
                SkinDetectionDataHandler.getInstance()
                    .saveAiInfo(SkinDetectionDataHandler.getInstance().getTorchAiInfoBean());
                setAnalysis(timestamp);
                break;
            }
        }
    }

    private void setAnalysis(long timestamp) {
        // The next step is handed to a pool thread, away from the callback thread that called
        // picQuality.
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new MatchTemplateTask(timestamp));
    }

    /**
     * Called on every start command. An existing callback and handler are reused, so pending
     * messages survive repeated start requests.
     */
    private void createHandler() {
        if (mHandlerCallback == null) {
            mHandlerCallback = new HandlerCallback();
        }
        if (mHandler == null) {
            mHandler = new Handler(mHandlerCallback);
        }
    }

    public void destroyHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mHandlerCallback != null) {
            mHandlerCallback = null;
        }
    }

    /**
     * Compares one template photo with the current show bitmap and reports the file name without
     * its last four characters on a match, or null otherwise. A null or missing file, an
     * unreadable canonical path, or a path not containing the user id reports null at once. The
     * template is scaled to half size before comparing. Example: a match on /t/abc0.jpg gives
     * abc0.
     */
    private void getMatchFileNameByHiAi(File file,
        String userId, MatchFileCallBack matchFileCallBack) {
        if (file != null) {
            if (file.exists()) {
                String cameraPath = null;
                try {
                    cameraPath = file.getCanonicalPath();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                if (cameraPath != null) {
                    // Only templates whose path contains the current user id are decoded and
                    // compared.
                    if (cameraPath.contains(userId)) {
                        LogUtil.e(TAG, "HiAi算法  去本地拿基准图  开始  " + System.currentTimeMillis());
                        Bitmap cameraBitmap = BitmapFactory.decodeFile(cameraPath);
                        Bitmap cameraSmallBitmap
                            = CameraUtil.getInstance().resizeBitmap(cameraBitmap, 0.5f);
                        Bitmap showBitmap = ImageUtil.getShowBitmap();
                        LogUtil.e(TAG, "HiAi算法  去本地拿基准图  结束  " + System.currentTimeMillis());
                        final String finalPath = cameraPath;
                        CameraUtil.getInstance().faceCompare(cameraSmallBitmap, showBitmap,
                            new CameraUtil.CompareCallBack() {
                                @Override
                                public void isSamePeople(boolean isSame) {
                                    if (isSame) {
                                        String fileName = finalPath.substring(
                                            finalPath.lastIndexOf(File.separator) + 1,
                                            finalPath.length() - 4);
                                        LogUtil
                                            .i(TAG, "getMatchFileName() substring = " + fileName);
                                        matchFileCallBack.matchResult(fileName);
                                    } else {
                                        // 不是同一个人
                                        matchFileCallBack.matchResult(null);
                                    }
                                }
                            });

                    } else {
                        // 当前userId在模板库找不到
                        matchFileCallBack.matchResult(null);
                    }
                } else {
                    // 模板库有问题
                    matchFileCallBack.matchResult(null);
                }
            } else {
                // 模板库有问题
                matchFileCallBack.matchResult(null);
            }
        } else {
            // 模板库没人脸图片
            matchFileCallBack.matchResult(null);
        }

    }

    /**
     * Chooses the photo with getFitPicName, then walks the template list one file at a time. Each
     * null answer moves picIndex on, the first file name ends the walk through hasHost, and
     * running out of templates calls notHost. Example with three templates and no match: answers
     * move the index to 1, 2 and 3, and 3 reaches the length, so notHost runs.
     */
    private void matchFace(long timestamp) {
        LogUtil.e("TYPE_SKIN_REPOTER_ANALYSE", "开始匹配人脸");
        BiTrackUtil.getInstance().setEvent(33751040,
            2,
            String.valueOf(CommonUtil.getPhotoTakenTime()),
            "开始匹配人脸");
        picIndex = 0;
        String fitPicName = getFitPicName(fitPicAddition, timestamp);
        SkinDetectionDataHandler skinDetectionDataHandler = SkinDetectionDataHandler.getInstance();
        // One message is shared by whichever outcome runs, and each outcome sets what and data
        // before sending it.
        final Message message = Message.obtain();
        // 判断图片是否模糊
        if (!TextUtils.isEmpty(fitPicName)) {
            final Bundle data = new Bundle();
            data.putLong("key_take_photo_time", timestamp);

            final String userId = CommonUtil.getCurrentUserIdFromSp();
            final File[] picTemplate = skinDetectionDataHandler.getPicTemplate();
            // An empty template list goes straight to notHost as a new face.
            if (picTemplate.length > 0) {
                matchFileCallBack = new MatchFileCallBack() {
                    @Override
                    public void matchResult(String fileName) {
                        picIndex++;
                        if (!TextUtils.isEmpty(fileName)) {
                            hasHost(message, data, timestamp, fileName);
                        } else {
                            LogUtil.e(TAG, "人脸识别  picIndex  " + picIndex);
                            if (picIndex < picTemplate.length) {
                                getMatchFileNameByHiAi(picTemplate[picIndex], userId,
                                    matchFileCallBack);

                            } else {
                                LogUtil.e(TAG, "人脸识别  没有机主图");
                                notHost(message, data, fitPicName);
                            }
                        }
                    }
                };

                // The first comparison starts the chain; each later one is started from inside the
                // callback.
                getMatchFileNameByHiAi(picTemplate[picIndex], userId, matchFileCallBack);

            } else {
                notHost(message, data, fitPicName);
            }
        } else {
            message.what = MSG_PIC_BLURRY;
            // The originals are deleted before the blurry message is posted, and HandlerCallback
            // turns it into a process-done broadcast with an error code.
            skinDetectionDataHandler.deleteOriginalImage(timestamp);
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
        }

    }

    /**
     * 图片模糊
     *
     * @param timestamp 时间戳
     */
    private void getResult(long timestamp) {
        // Blurry captures skip face matching: analysis starts through the handler with an empty
        // sub id and without the face-matching flag.
        LogUtil.e("TYPE_SKIN_REPOTER_ANALYSE", "图片模糊");
        BiTrackUtil.getInstance().setEvent(33751040,
            1,
            String.valueOf(CommonUtil.getPhotoTakenTime()),
            "图片模糊");
        Bundle bundle = new Bundle();
        bundle.putLong("key_take_photo_time", timestamp);
        bundle.putString("sub_id", "");
        Message message = Message.obtain();
        message.what = START_ANALYSIS_PIC;
        message.setData(bundle);
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    /**
     * A template matched. The sub id is the file name after the user-id prefix, so the template
     * file name must begin with the current user id. Example: user id abc and file name abc0 give
     * sub id 0. The message carries action_face_matching true, which makes HandlerCallback
     * broadcast the match before starting analysis.
     */
    private void hasHost(Message message, Bundle data, long timestamp,
        String fileName) {
        SkinDetectionDataHandler.getInstance().deleteOriginalImage(timestamp);
        LogUtil.e("TYPE_SKIN_REPOTER_ANALYSE", "匹配到人脸");
        BiTrackUtil.getInstance().setEvent(33751040,
            1,
            String.valueOf(CommonUtil.getPhotoTakenTime()),
            "匹配到人脸");
        message.what = START_ANALYSIS_PIC;
        String userId = CommonUtil.getCurrentUserIdFromSp();
        String sub_id = fileName.substring(userId.length());
        LogUtil.e(TAG, "matchFace() userId = " + userId + ", sub_id = " + sub_id);
        // Each matched capture of the host adds one to num_host_skin.
        if (sub_id.equals("0")) {
            // 本机主Sub_ID一定是"0"
            int num = PreferenceUtil.instance()
                .getValue(this, "num_host_skin", 0);
            LogUtil.e(TAG, "num_host_skin  " + num);
            PreferenceUtil.instance().putValue(this, "num_host_skin",
                num + 1);
        }
        CommonUtil.setSubUserId(sub_id);
        data.putString("sub_id", sub_id);
        data.putBoolean("action_face_matching", true);
        message.setData(data);
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    /**
     * No template matched. A proposed sub id goes into the message and bundle for the new-face
     * broadcast, together with the AI age, gender and fit photo name. If the host already has a
     * template, the id is the stored per-user counter plus one, so a stored 2 gives 3; otherwise
     * the host id 0 is used.
     */
    private void notHost(Message message, Bundle data, String fitPicName) {
        LogUtil.e(TAG, "  没有机主图");
        SkinDetectionDataHandler skinDetectionDataHandler = SkinDetectionDataHandler.getInstance();
        String userId = CommonUtil.getCurrentUserIdFromSp();
        boolean hasHostTemplateImage = skinDetectionDataHandler.hasHostTemplateImage(userId);
        LogUtil.e(TAG, "matchFace() hasHostTemplateImage = " + hasHostTemplateImage);
        // 检测到新人脸
        message.what = MSG_DETECT_NEW_FACE;
        data.putString("key_fit_pic_name", fitPicName);
        data.putBoolean("action_face_matching", false);
        AIInfoBean aiInfo = SkinDetectionDataHandler.getInstance().getTempAiInfo();
        data.putInt("age", aiInfo.getAiAge());
        data.putInt("gender", aiInfo.getAiGender());
        if (hasHostTemplateImage) {
            int sid
                = PreferenceUtil.instance().getValue(getApplicationContext(), userId + "sub_id", 0);
            int subId = sid + 1;
            CommonUtil.setSubUserId(String.valueOf(subId));
            message.obj = String.valueOf(subId);
            data.putString("sub_id", String.valueOf(subId));
        } else {
            // 本机主Sub_ID一定是"0"
            CommonUtil.setSubUserId("0");
            message.obj = "0";
            data.putString("sub_id", "0");
        }
        message.setData(data);
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    /**
     * Maps the addition chosen in picQuality to a photo file name and calls deleteOriginalImage
     * with false for torch or true for flash. Example: timestamp 12345 with the torch value
     * returns 12345__Torch.ppm. A value matching neither deletes the originals and returns an
     * empty name, which matchFace treats as blurry.
     */
    private String getFitPicName(int fitAddition, long timestamp) {
        // Torch图
        Map<String, Integer> map1 = new HashMap<>(8);
        map1.put("light", 0);
        map1.put("camera", 0);
        map1.put("facing", 0);
        map1.put("calPore", 0);
        map1.put("calBlackBtbp", 0);
        map1.put("first", 1);
        map1.put("second", 0);
        map1.put("third", 0);
        int torchAddition = CommonUtil.generateAddition(map1);
        SkinDetectionDataHandler skinDetectionDataHandler = SkinDetectionDataHandler.getInstance();
        if (fitAddition == torchAddition) {
            skinDetectionDataHandler.deleteOriginalImage(timestamp, false);
            return timestamp + "__Torch.ppm";
        }
        // Flash图
        map1.put("first", 0);
        map1.put("second", 1);
        int flashAddition = CommonUtil.generateAddition(map1);
        if (fitAddition == flashAddition) {
            skinDetectionDataHandler.deleteOriginalImage(timestamp, true);
            return timestamp + "__Flash.ppm";
        }
        // 图片模糊
        skinDetectionDataHandler.deleteOriginalImage(timestamp);
        return "";
    }

    /**
     * Builds a list with the current result first and up to HISTORY_LIMIT stored records after it,
     * serializes it with Gson and passes the JSON array to HistorMonitor. A null composite bean
     * returns an empty string, which leaves the analysis uncalibrated. Debuggable builds also dump
     * the list to a cache file.
     */
    private String getHistoryMonitor(CompositeBean compositeBean, UploadDataBean uploadDataBean) {
        if (compositeBean == null) {
            return "";
        }
        GetHistoryImgBean getHistoryImgBean = new GetHistoryImgBean();
        getHistoryImgBean.getInfo(uploadDataBean);
        HistoryBean currentHistoryBean = new HistoryBean();
        currentHistoryBean.setValue(compositeBean, getHistoryImgBean);
        LogUtil.e(TAG, "算法分析  历史校准前的肤色  colorLevel  " + currentHistoryBean.getLevelColor());
        LogUtil.e(TAG, "算法分析  历史校准前的肤色  colorType  " + currentHistoryBean.getColorType());
        LogUtil.e(TAG, "算法分析  历史校准前的肤色  colorHue  " + currentHistoryBean.getLevelHue());
        LogUtil.e(TAG, "算法分析  历史校准前的肤色  paraHue  " + currentHistoryBean.getParaHue());
        LogUtil
            .e(TAG, "算法分析  历史校准前的肤色  colorIta  " + currentHistoryBean.getColorIta());
        LogUtil
            .e(TAG, "算法分析  历史校准前的肤色  colorSkinB  " + currentHistoryBean.getColorSkinB());
        LogUtil.i(TAG, "getHistoryMonitor : current age " + currentHistoryBean.getSkinAge());
        LogUtil.i(TAG, "getHistoryMonitor : current age " + currentHistoryBean.getSkinAge());
        List<HistoryBean> historyList = new ArrayList<>(DEFAULT_CAPACITY);
        historyList.add(currentHistoryBean);
        String userSubID = compositeBean.getUserSubID();
        String userId = compositeBean.getUserId();
        // Stored records are read with the current record's user id and sub id, so only that
        // person's history is included.
        List<CompositeBean> allHistoryDataFromDb = SkinDetectionDataHandler.getInstance()
            .getAllHistoryDataFromDb(userId, userSubID, HISTORY_LIMIT);
        if (allHistoryDataFromDb != null) {
            for (CompositeBean compositeBean1 : allHistoryDataFromDb) {

                GetHistoryImgBean getHistoryImgBean1
                    = SkinDetectionDataHandler.getInstance().getHistoryImgFromDb(userId,
                    compositeBean1.getTimeStamp(),
                    userSubID);
                // Records without an image record are skipped rather than failing the whole list.
                if (getHistoryImgBean1 == null) {
                    continue;
                }
                HistoryBean compositeBean2 = new HistoryBean();
                compositeBean2.setValue(compositeBean1, getHistoryImgBean1);
                LogUtil.i(TAG, "getHistoryMonitor : age " + compositeBean2.getSkinAge());
                LogUtil.i(TAG, "getHistoryMonitor : length "
                    + (compositeBean2.getImg1Info() == null ? 0 : compositeBean2.getImg1Info().length));
                // Records with empty img1 info are left out; the current record stays first either
                // way.
                if (compositeBean2.getImg1Info() == null
                    || compositeBean2.getImg1Info().length == 0) {
                    continue;
                } else {
                    LogUtil.e(TAG,
                        "算法分析  历史校准前的肤色2  colorIta  " + compositeBean2.getColorIta());
                    LogUtil.e(TAG,
                        "算法分析  历史校准前的肤色2  colorSkinB  " + compositeBean2.getColorSkinB());
                    LogUtil.e(TAG, "算法分析  历史校准前的肤色2  paraHue  " + compositeBean2.getParaHue());
                    historyList.add(compositeBean2);
                }

            }
        }
        // Gson names the JSON keys after HistoryBean's fields, so renaming those fields changes
        // the input the native monitor receives.
        Gson gson = new Gson();
        String json = gson.toJson(historyList);
        LogUtil.e(TAG, "393734 json  " + json);
        if (CommonUtil.isApkDebugAble(CommonUtil.getContext())) {
            saveHiAiResult(json, FileUtil.getCacheFilePath()
                + "/getHistoryMonitor.txt");
        }
        // The returned text is parsed by getNewJsonWithHistoryMonitor, which needs a
        // composite_result object in it.
        return HistorMonitor.getHistoryMonitor(json);
    }

    /**
     * Applies calibrated values from composite_result when its err_code is 0; otherwise the
     * analysis is returned unchanged. A missing composite_result throws JSONException. The setters
     * run in a fixed order, and each reads a required key with getInt, so a missing key throws,
     * leaving the earlier setters applied and the later ones not. The object returned is the same
     * instance that was passed in.
     */
    private JSONObject getNewJsonWithHistoryMonitor(JSONObject analysisResult,
        String newHistoryMonitor) throws JSONException {
        LogUtil.e(TAG, "393734 getNewJsonWithHistoryMonitor : historyMonitor "
            + newHistoryMonitor);
        if (TextUtils.isEmpty(newHistoryMonitor)) {
            return analysisResult;
        }

        JSONObject historyMonitorJson = new JSONObject(newHistoryMonitor);
        JSONObject composite_result = historyMonitorJson.getJSONObject("composite_result");
        if (composite_result != null) {

            int err_code_history = composite_result.getInt("err_code");
            if (err_code_history == 0) {
                setNewPoreInfo(analysisResult, composite_result);
                setNewWrinkleInfo(analysisResult, composite_result);
                setNewNasoInfo(analysisResult, composite_result);
                setNewPandaInfo(analysisResult, composite_result);
                setNewRedInfo(analysisResult, composite_result);
                setNewBlackInfo(analysisResult, composite_result);
                setNewSpotInfo(analysisResult, composite_result);
                setNewAcneInfo(analysisResult, composite_result);
                setNewEyeBagsInfo(analysisResult, composite_result);
                setNewColorInfo(analysisResult, composite_result);
                setNewCompInfo(analysisResult, composite_result);
            } else {
                return analysisResult;
            }
        }
        return analysisResult;
    }

    /**
     * Writes the calibrated score and age into comp_result and into the upload detail, upload
     * composite and stored composite beans, so the broadcast, the upload and the history record
     * agree.
     */
    private void setNewCompInfo(JSONObject analysisResult, JSONObject composite_result)
        throws JSONException {
        int age = composite_result.getInt("skin_age_show");
        LogUtil.e(TAG, "AIInfoBean2 info:" + age);
        int score = composite_result.getInt("comp_result");
        if (analysisResult.has("comp_result") && !analysisResult.isNull("comp_result")) {
            JSONObject comp_result_orig = analysisResult.getJSONObject("comp_result");
            comp_result_orig.put("score", score);
            comp_result_orig.put("age", age);
        }
        SkinDetectionDataHandler skinDetectionDataHandler = SkinDetectionDataHandler.getInstance();
        UploadDataBean uploadDataBean = skinDetectionDataHandler.getUploadDataBean();
        if (uploadDataBean != null) {
            UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
            detailBean.setSkinAge(age);
            detailBean.setCompositeScore(score);
            UploadDataBean.CompositeBean compositeBean = uploadDataBean.getComposite();
            compositeBean.setSkinAge(age);
            compositeBean.setCompositeScore(score);
        }
        CompositeBean compositeBean = skinDetectionDataHandler.getCompositeBean();
        if (compositeBean != null) {
            compositeBean.setSkinAge(age);
            compositeBean.setCompositeScore(score);
        }
    }

    /**
     * The calibrated color level and hue replace level_color and level_hue in skin_color and in
     * all three beans.
     */
    private void setNewColorInfo(JSONObject analysisResult, JSONObject composite_result)
        throws JSONException {
        int level_color = composite_result.getInt("level_color_show");
        int level_hue = composite_result.getInt("level_hue_show");
        LogUtil.e(TAG, "算法分析  历史校准后的肤色  colorLevel  " + level_color);
        LogUtil.e(TAG, "算法分析  历史校准后的肤色  colorHue  " + level_hue);

        if (analysisResult.has("skin_color") && !analysisResult.isNull("skin_color")) {
            JSONObject skin_color_orig = analysisResult.getJSONObject("skin_color");
            skin_color_orig.put("level_hue", level_hue);
            skin_color_orig.put("level_color", level_color);
        }
        SkinDetectionDataHandler skinDetectionDataHandler = SkinDetectionDataHandler.getInstance();
        UploadDataBean uploadDataBean = skinDetectionDataHandler.getUploadDataBean();
        if (uploadDataBean != null) {
            UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
            detailBean.setLevelColor(level_color);
            detailBean.setLevelHue(level_hue);
            UploadDataBean.CompositeBean compositeBean = uploadDataBean.getComposite();
            compositeBean.setLevelColor(level_color);
            compositeBean.setLevelHue(level_hue);
        }
        CompositeBean compositeBean = skinDetectionDataHandler.getCompositeBean();
        if (compositeBean != null) {
            compositeBean.setLevelColor(level_color);
            compositeBean.setLevelHue(level_hue);
        }
    }

    /**
     * Only score_show is replaced. In the beans it goes to the detail's score_show field and to
     * the eye bags score of both composites.
     */
    private void setNewEyeBagsInfo(JSONObject analysisResult, JSONObject composite_result)
        throws JSONException {
        int eye_bags_show = composite_result.getInt("eye_bags_show");
        if (analysisResult.has("eye_bags") && !analysisResult.isNull("eye_bags")) {
            JSONObject eye_bags_orig = analysisResult.getJSONObject("eye_bags");
            eye_bags_orig.put("score_show", eye_bags_show);
        }
        SkinDetectionDataHandler skinDetectionDataHandler = SkinDetectionDataHandler.getInstance();
        UploadDataBean uploadDataBean = skinDetectionDataHandler.getUploadDataBean();
        if (uploadDataBean != null) {
            UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
            detailBean.setEyeBagsScoreShow(eye_bags_show);
            UploadDataBean.CompositeBean compositeBean = uploadDataBean.getComposite();
            compositeBean.setEyeBagsScore(eye_bags_show);
        }
        CompositeBean compositeBean = skinDetectionDataHandler.getCompositeBean();
        if (compositeBean != null) {
            compositeBean.setEyeBagsScore(eye_bags_show);
        }
    }

    /**
     * The calibrated acne score replaces score_show in the JSON, the detail score_show in the
     * upload bean, and the acne score in both composites.
     */
    private void setNewAcneInfo(JSONObject analysisResult, JSONObject composite_result)
        throws JSONException {

        int acne_score_show = composite_result.getInt("acne_score_show");
        if (analysisResult.has("acne") && !analysisResult.isNull("acne")) {
            JSONObject acne_orig = analysisResult.getJSONObject("acne");
            acne_orig.put("score_show", acne_score_show);
        }
        SkinDetectionDataHandler skinDetectionDataHandler = SkinDetectionDataHandler.getInstance();
        UploadDataBean uploadDataBean = skinDetectionDataHandler.getUploadDataBean();
        if (uploadDataBean != null) {
            UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
            detailBean.setAcneScoreShow(acne_score_show);
            UploadDataBean.CompositeBean compositeBean = uploadDataBean.getComposite();
            compositeBean.setAcneScore(acne_score_show);
        }
        CompositeBean compositeBean = skinDetectionDataHandler.getCompositeBean();
        if (compositeBean != null) {
            compositeBean.setAcneScore(acne_score_show);
        }

    }

    /**
     * The calibrated spot score replaces score_show in the JSON and the matching score in the
     * upload detail and both composites.
     */
    private void setNewSpotInfo(JSONObject analysisResult, JSONObject composite_result)
        throws JSONException {

        int spot_score_show = composite_result.getInt("spot_score_show");
        if (analysisResult.has("spot") && !analysisResult.isNull("spot")) {
            JSONObject spot_orig = analysisResult.getJSONObject("spot");
            spot_orig.put("score_show", spot_score_show);
        }
        SkinDetectionDataHandler skinDetectionDataHandler = SkinDetectionDataHandler.getInstance();
        UploadDataBean uploadDataBean = skinDetectionDataHandler.getUploadDataBean();
        if (uploadDataBean != null) {
            UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
            detailBean.setSpotScoreShow(spot_score_show);
            UploadDataBean.CompositeBean compositeBean = uploadDataBean.getComposite();
            compositeBean.setSpotScore(spot_score_show);
        }
        CompositeBean compositeBean = skinDetectionDataHandler.getCompositeBean();
        if (compositeBean != null) {
            compositeBean.setSpotScore(spot_score_show);
        }

    }

    /**
     * The calibrated red score replaces score_show in the JSON and the matching score in the
     * upload detail and both composites.
     */
    private void setNewRedInfo(JSONObject analysisResult, JSONObject composite_result)
        throws JSONException {
        int red_score_show = composite_result.getInt("red_score_show");
        if (analysisResult.has("red") && !analysisResult.isNull("red")) {
            JSONObject red_orig = analysisResult.getJSONObject("red");
            red_orig.put("score_show", red_score_show);
        }
        SkinDetectionDataHandler skinDetectionDataHandler = SkinDetectionDataHandler.getInstance();
        UploadDataBean uploadDataBean = skinDetectionDataHandler.getUploadDataBean();
        if (uploadDataBean != null) {
            UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
            detailBean.setRedScoreShow(red_score_show);
            UploadDataBean.CompositeBean compositeBean = uploadDataBean.getComposite();
            compositeBean.setRedScore(red_score_show);
        }
        CompositeBean compositeBean = skinDetectionDataHandler.getCompositeBean();
        if (compositeBean != null) {
            compositeBean.setRedScore(red_score_show);
        }

    }

    /**
     * The calibrated nasolabial score replaces score_show in the JSON and the matching score in
     * the upload detail and both composites.
     */
    private void setNewNasoInfo(JSONObject analysisResult, JSONObject composite_result)
        throws JSONException {
        int nasolabial_score_show = composite_result.getInt("nasolabial_score_show");
        if (analysisResult.has("nasolabial_fold")
            && !analysisResult.isNull("nasolabial_fold")) {
            JSONObject nasolabial_fold_orig = analysisResult.getJSONObject("nasolabial_fold");
            nasolabial_fold_orig.put("score_show", nasolabial_score_show);
        }
        SkinDetectionDataHandler skinDetectionDataHandler = SkinDetectionDataHandler.getInstance();
        UploadDataBean uploadDataBean = skinDetectionDataHandler.getUploadDataBean();
        if (uploadDataBean != null) {
            UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
            detailBean.setNasolabialFoldScoreShow(nasolabial_score_show);
            UploadDataBean.CompositeBean compositeBean = uploadDataBean.getComposite();
            compositeBean.setNasolabialScore(nasolabial_score_show);
        }
        CompositeBean compositeBean = skinDetectionDataHandler.getCompositeBean();
        if (compositeBean != null) {
            compositeBean.setNasolabialScore(nasolabial_score_show);
        }
    }

    /**
     * Number and area are optional. They are written only when present and above 0, so a missing
     * value or a 0 keeps the native num and rate. Example: a number of 0 with an area of 0.12
     * updates rate only. The composites always get just the score.
     */
    private void setNewBlackInfo(JSONObject analysisResult, JSONObject composite_result)
        throws JSONException {
        int black_head_score_show = composite_result.getInt("black_head_score_show");
        int black_head_number = 0;
        if (composite_result.has("black_head_number_show")) {
            black_head_number = composite_result.getInt("black_head_number_show");
        }
        double black_head_area = 0.0;
        if (composite_result.has("black_head_area_show")) {
            black_head_area = composite_result.getDouble("black_head_area_show");
        }
        if (analysisResult.has("black_head") && !analysisResult.isNull("black_head")) {
            JSONObject black_head_orig = analysisResult.getJSONObject("black_head");
            black_head_orig.put("score_show", black_head_score_show);
            if (black_head_number > 0) {
                black_head_orig.put("num", black_head_number);
            }
            if (black_head_area > 0) {
                black_head_orig.put("rate", black_head_area);
            }

        }
        SkinDetectionDataHandler skinDetectionDataHandler = SkinDetectionDataHandler.getInstance();
        UploadDataBean uploadDataBean = skinDetectionDataHandler.getUploadDataBean();
        if (uploadDataBean != null) {
            UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
            detailBean.setBlackHeadScoreShow(black_head_score_show);
            if (black_head_number > 0) {
                detailBean.setBlackHeadNum(black_head_number);
            }
            if (black_head_area > 0) {
                detailBean.setBlackHeadRate((float) black_head_area);
            }
            UploadDataBean.CompositeBean compositeBean = uploadDataBean.getComposite();
            compositeBean.setBlackHeadScore(black_head_score_show);
        }
        CompositeBean compositeBean = skinDetectionDataHandler.getCompositeBean();
        if (compositeBean != null) {
            compositeBean.setBlackheadScore(black_head_score_show);
        }

    }

    /**
     * Area, depth and rate follow the same rule: each is written to the JSON and the upload detail
     * only when above 0. Both composites get only the score.
     */
    private void setNewPandaInfo(JSONObject analysisResult, JSONObject composite_result)
        throws JSONException {
        int panda_score_show = composite_result.getInt("panda_score_show");
        double panda_area_rate = 0.0;
        if (composite_result.has("panda_area_show")) {
            panda_area_rate = composite_result.getDouble("panda_area_show");
        }
        double panda_depth = 0.0;
        if (composite_result.has("panda_depth_show")) {
            panda_depth = composite_result.getDouble("panda_depth_show");
        }
        double panda_pandeye_rate = 0.0;
        if (composite_result.has("panda_rate_show")) {
            panda_pandeye_rate = composite_result.getDouble("panda_rate_show");
        }
        if (analysisResult.has("panda_eye") && !analysisResult.isNull("panda_eye")) {
            JSONObject panda_eye_orig = analysisResult.getJSONObject("panda_eye");
            panda_eye_orig.put("score_show", panda_score_show);
            if (panda_area_rate > 0) {
                panda_eye_orig.put("area_rate", panda_area_rate);
            }
            if (panda_depth > 0) {
                panda_eye_orig.put("depth", panda_depth);

            }
            if (panda_pandeye_rate > 0) {
                panda_eye_orig.put("rate", panda_pandeye_rate);

            }
        }
        SkinDetectionDataHandler skinDetectionDataHandler = SkinDetectionDataHandler.getInstance();
        UploadDataBean uploadDataBean = skinDetectionDataHandler.getUploadDataBean();
        if (uploadDataBean != null) {
            UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
            detailBean.setPandaScoreShow(panda_score_show);
            if (panda_area_rate > 0) {
                detailBean.setPandaAreaRate((float) panda_area_rate);
            }
            if (panda_depth > 0) {
                detailBean.setPandaDepth((float) panda_depth);
            }
            if (panda_pandeye_rate > 0) {
                detailBean.setPandaRate((float) panda_pandeye_rate);
            }
            UploadDataBean.CompositeBean compositeBean = uploadDataBean.getComposite();
            compositeBean.setPandaScore(panda_score_show);
        }
        CompositeBean compositeBean = skinDetectionDataHandler.getCompositeBean();
        if (compositeBean != null) {
            compositeBean.setPandaScore(panda_score_show);
        }

    }

    /**
     * The eye and forehead scores are optional and applied only when above 0. Unlike the other
     * setters, the stored composite bean also gets them.
     */
    private void setNewWrinkleInfo(JSONObject analysisResult, JSONObject composite_result)
        throws JSONException {
        int wrinkle_score_show = composite_result.getInt("wrinkle_score_show");
        int wrinkle_score_eye_show = 0;
        if (composite_result.has("wrinkle_score_eye_show")) {
            wrinkle_score_eye_show = composite_result.getInt("wrinkle_score_eye_show");
        }
        int wrinkle_score_forehead_show = 0;
        if (composite_result.has("wrinkle_score_forehead_show")) {
            wrinkle_score_forehead_show = composite_result.getInt("wrinkle_score_forehead_show");
        }
        if (analysisResult.has("wrinkle") && !analysisResult.isNull("wrinkle")) {
            JSONObject wrinkle_orig = analysisResult.getJSONObject("wrinkle");
            wrinkle_orig.put("score_show", wrinkle_score_show);
            if (wrinkle_score_eye_show > 0) {
                wrinkle_orig.put("score_eye_show", wrinkle_score_eye_show);
            }
            if (wrinkle_score_forehead_show > 0) {
                wrinkle_orig.put("score_forehead_show", wrinkle_score_forehead_show);
            }
        }
        SkinDetectionDataHandler skinDetectionDataHandler = SkinDetectionDataHandler.getInstance();
        UploadDataBean uploadDataBean = skinDetectionDataHandler.getUploadDataBean();
        if (uploadDataBean != null) {
            UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
            detailBean.setWrinkleScoreShow(wrinkle_score_show);
            if (wrinkle_score_eye_show > 0) {
                detailBean.setWrinkleScoreEyeShow(wrinkle_score_eye_show);
            }
            if (wrinkle_score_forehead_show > 0) {
                detailBean.setWrinkleScoreForeheadShow(wrinkle_score_forehead_show);
            }
            UploadDataBean.CompositeBean compositeBean = uploadDataBean.getComposite();
            compositeBean.setWrinkleScore(wrinkle_score_show);
        }
        CompositeBean compositeBean = skinDetectionDataHandler.getCompositeBean();
        if (compositeBean != null) {
            compositeBean.setWrinkleScore(wrinkle_score_show);
            if (wrinkle_score_eye_show > 0) {
                compositeBean.setWrinkleEyesScore(wrinkle_score_eye_show);
            }
            if (wrinkle_score_forehead_show > 0) {
                compositeBean.setWrinkleForeheadScore(wrinkle_score_forehead_show);
            }

        }
    }

    /**
     * The pore count and area are optional and written only when above 0, so a 0 or missing value
     * keeps the native num and rate; both composites get only the score.
     */
    private void setNewPoreInfo(JSONObject analysisResult, JSONObject composite_result)
        throws JSONException {
        int pores_score_show = composite_result.getInt("pores_score_show");
        int pore_number = 0;
        if (composite_result.has("pore_number_show")) {
            pore_number = composite_result.getInt("pore_number_show");
        }
        double pore_area = 0.0;
        if (composite_result.has("pore_area_show")) {
            pore_area = composite_result.getDouble("pore_area_show");
        }
        if (analysisResult.has("pores") && !analysisResult.isNull("pores")) {
            JSONObject pores_orig = analysisResult.getJSONObject("pores");
            pores_orig.put("score_show", pores_score_show);
            if (pore_number > 0) {
                pores_orig.put("num", pore_number);
            }
            if (pore_area > 0) {
                pores_orig.put("rate", pore_area);
            }
        }
        SkinDetectionDataHandler skinDetectionDataHandler = SkinDetectionDataHandler.getInstance();
        UploadDataBean uploadDataBean = skinDetectionDataHandler.getUploadDataBean();
        if (uploadDataBean != null) {
            UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
            detailBean.setPoresScoreShow(pores_score_show);
            if (pore_number > 0) {
                detailBean.setPoresNum(pore_number);
            }
            if (pore_area > 0) {
                detailBean.setPoresRate((float) pore_area);
            }
            UploadDataBean.CompositeBean compositeBean = uploadDataBean.getComposite();
            compositeBean.setPoresScore(pores_score_show);
        }
        CompositeBean compositeBean = skinDetectionDataHandler.getCompositeBean();
        if (compositeBean != null) {
            compositeBean.setPoresScore(pores_score_show);
        }
    }

    /**
     * Receives the feature JSON string built in getPicFeaturePoint.
     */
    public interface FeaturePointCallBack {
        void getFeature(String feature);
    }

    /**
     * Receives a matched template name without its extension, or null when that file did not
     * match.
     */
    public interface MatchFileCallBack {
        void matchResult(String fileName);
    }

    /**
     * Reads the stored history JSON for the current user and sub id and logs it, then posts
     * START_ANALYSIS_PIC with the timestamp and sub id. If the service was destroyed first,
     * mHandler is null and nothing is posted.
     */
    private class HistoryTask implements Runnable {
        private String subId;
        private long timestamp;

        HistoryTask(long processPictureTime, String subId) {
            this.timestamp = processPictureTime;
            this.subId = subId;
        }

        @Override
        public void run() {
            String json = SkinDetectionDataHandler.getInstance()
                .getHistoryJson(CommonUtil.getCurrentUserIdFromSp(), subId);
            LogUtil.e(TAG, "HistoryTask() json = " + json);
            if (mHandler != null) {
                LogUtil.e("TYPE_SKIN_REPOTER_ANALYSE", "未匹配到人脸");
                BiTrackUtil.getInstance().setEvent(33751040,
                    1,
                    String.valueOf(CommonUtil.getPhotoTakenTime()),
                    "未匹配到人脸");
                // Message.obtain(mHandler) sets the target, and sendMessage queues the message for
                // the main-thread callback.
                Message message = Message.obtain(mHandler);
                message.what = START_ANALYSIS_PIC;
                Bundle bundle = new Bundle();
                bundle.putLong("key_take_photo_time", timestamp);
                bundle.putString("sub_id", subId);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Runs on a pool thread after picQuality. Clear captures go on to face matching; others go
     * straight to analysis through getResult.
     */
    private class MatchTemplateTask implements Runnable {
        private long timestamp;

        MatchTemplateTask(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public void run() {
            if (CameraUtil.isIsClear()) {
                // 分析图片
                matchFace(timestamp);
            } else {
                getResult(timestamp);
            }
        }
    }

    /**
     * Runs on the main thread, because the handler was created there. Messages without a bundle
     * are consumed and ignored.
     */
    private class HandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(final Message msg) {
            LogUtil.i(TAG, "handleMessage msg.what = " + msg.what);
            Bundle data = msg.getData();
            if (data == null) {
                return true;
            }
            switch (msg.what) {

                // Face-matched messages first broadcast action_face_matching with the whole
                // bundle, and then analysis starts. These messages come from hasHost, HistoryTask
                // and getResult.
                case START_ANALYSIS_PIC: {
                    long timestamp = data.getLong("key_take_photo_time");
                    String subId = data.getString("sub_id");
                    if (data.getBoolean("action_face_matching", false)) {
                        sendProcessDone("action_face_matching", null, 0, data);
                    }
                    startAnalysis(null, subId, timestamp, false);
                    LogUtil.e(TAG, "handleMessage: =======");
                    break;
                }
                // A blurry capture is reported as action_picture_process_done with a fixed error
                // code and no result.
                case MSG_PIC_BLURRY: {
                    sendProcessDone("action_picture_process_done", null,
                        84017411, data);
                    break;
                }
                // The bundle carries the proposed sub id, the fit photo name, the age and the
                // gender set in notHost.
                case MSG_DETECT_NEW_FACE: {
                    sendProcessDone("action_detect_new_face", null,
                        0, data);
                    break;
                }
                // Expects the analysis JSON in msg.obj and the timestamp in the bundle. The image
                // fetch is moved to a pool thread because it calls the native side.
                case MSG_GET_RESULT_PICTURES: {
                    if (msg.obj instanceof JSONObject) {
                        final JSONObject analysisResult = (JSONObject) msg.obj;
                        final long timestamp = data.getLong("key_take_photo_time");
                        ThreadPoolProxyFactory.createNormalThreadPool()
                            .execute(() -> {
                                LogUtil.i(TAG, "HandlerCallback handleMessage(final Message msg)"
                                    + " MSG_GET_RESULT_PICTURES");
                                getResultPictures(analysisResult, timestamp);
                            });

                    }
                    break;
                }
                default: {
                    LogUtil.d(TAG, "default");
                    break;
                }
            }
            // Returning true marks every message as handled, so the Handler's own handleMessage is
            // not called.
            return true;
        }

    }
}
