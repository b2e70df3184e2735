/*
 * Each public call becomes a named POST to the skin cloud, and the parsed answer comes back on the
 * main thread. Public methods build the body with args and pass it to request, which queues work
 * on the cached pool. The worker calls post, which opens the connection, writes the JSON and
 * parses the reply; request then reads code and data and posts the callback through mainHandler.
 * getAdviceFileInfoByAppVersion instead calls post on the caller's thread. The only shared state
 * is the lazily created singleton with its Gson, pool and handler.
 */
package com.huawei.ai.util.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.huawei.ai.model.bean.AllSkinCarePlanInfo;
import com.huawei.ai.model.bean.RecommendArticleBean;
import com.huawei.ai.model.bean.SkinCarePlanInfo;
import com.huawei.ai.model.bean.SkinStatusDiffInfo;
import com.huawei.ai.model.interfaces.BaseResponseCallback;
import com.huawei.ai.model.network.MetadataQueryInfo;
import com.huawei.ai.model.network.MinApkInfo;
import com.huawei.ai.model.network.RankingQueryInfo;
import com.huawei.ai.model.network.SkinDetectionQueryInfo;
import com.huawei.ai.model.network.SkinStatusQueryInfo;
import com.huawei.ai.model.network.UserPushTokenInfo;
import com.huawei.ai.model.network.UserScore;
import com.huawei.ai.module.discover.ArticleSearchCondition;
import com.huawei.ai.module.discover.LabelSearchParas;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.commonlib.util.CommonPropertiesUtil;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;
import com.huawei.fairy.history.network.ContemporaryUserInfo;
import com.huawei.fairy.history.network.FairySubUserInfo;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the skin cloud: every request is a JSON object posted to the cloud's address (setting
 * "skin_cloud_url" of mirror_service.properties) followed by the request's name; the cloud answers
 * {"code": int, "data": ...}. Requests run on a worker thread, answers reach the callback on the main
 * thread: the cloud's code (0 success), or 100 when the cloud could not be reached.
 */
public class CloudAccessClient {
    private static final String TAG = "CloudAccessClient";

    /**
     * The key is looked up anew on every getBaseUrl call, that is, once per request.
     */
    static final String KEY_SKIN_CLOUD_URL = "skin_cloud_url";

    /**
     * Stands both for an unreachable cloud or a non-200 reply and for an answer whose data Gson
     * could not convert.
     */
    static final int ERROR_CODE_NETWORK = 100;

    /**
     * Milliseconds: 5 s to connect, then 10 s allowed between reads of the reply.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    private static final int READ_TIMEOUT = 10000;

    /**
     * Created on the first getInstance call under the class lock; it is not volatile, so access
     * goes through the synchronized getter.
     */
    private static CloudAccessClient instance;

    private final Gson gson = new Gson();

    /**
     * A cached pool creates threads on demand and reuses idle ones, so concurrent requests do not
     * queue behind each other; the threads are daemons named after TAG and do not keep the process
     * alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread built the
     * client.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CloudAccessClient() {
    }

    /**
     * Synchronized lazy creation, so at most one client exists even if two threads ask at once.
     */
    public static synchronized CloudAccessClient getInstance() {
        if (instance == null) {
            instance = new CloudAccessClient();
        }
        return instance;
    }

    /**
     * Makes sure a slash separates the base from the method name. A setting ending in "api" gains
     * "/", one already ending in "/" is kept, and a missing setting gives "". With an empty base,
     * new URL in post then throws MalformedURLException, which is reported as unreachable.
     */
    String getBaseUrl() {
        String url = CommonPropertiesUtil.getInstance().getProperty(KEY_SKIN_CLOUD_URL);
        if (url == null) {
            return "";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Exposes the shared pool within the package; tasks given to it share the threads that request
     * uses.
     */
    ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Queues the runnable on the main thread; it runs after the messages already waiting there.
     */
    void deliver(Runnable answer) {
        mainHandler.post(answer);
    }

    /**
     * Pairs each even-indexed key with the value after it, and a trailing key without a value is
     * dropped: ("user_id", "u1", "x") gives {"user_id":"u1"}. Gson turns each value into a JSON
     * tree, so beans keep their field names and a null value becomes JSON null. Keys must be
     * Strings, or the cast throws.
     */
    private static JsonObject args(Object... keysAndValues) {
        JsonObject body = new JsonObject();
        Gson gson = new Gson();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            body.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        }
        return body;
    }

    /**
     * Posts one request and returns the cloud's answer, or null when it could not be reached.
     */
    private JsonObject post(String method, JsonObject body) {
        HttpURLConnection connection = null;
        try {
            // The request name is appended to the base, so each request posts to its own path.
            connection = (HttpURLConnection) new URL(getBaseUrl() + method).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            // setDoOutput must be set before getOutputStream for the body to be sent.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is written and its stream closed before the response code is read, which
            // completes the request.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 counts as unreachable: the body is not read and null is
            // returned, so request reports code 100.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.e(TAG, method + " http " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // A reply that is not valid JSON throws JsonSyntaxException, and one that is not
                // an object throws IllegalStateException; both are RuntimeExceptions caught below
                // and give null.
                return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException | RuntimeException e) {
            // Catching RuntimeException as well as IOException keeps parse errors from escaping,
            // so every failure here collapses to null.
            LogUtil.e(TAG, method + " failed: " + e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the early return for a bad status, so the connection
            // is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads to end of stream in 8 KB chunks and returns every byte; the caller owns and closes the
     * stream.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /**
     * Sends a request on the worker thread. The answer's data is converted to the given type; with
     * type null it is handed on as JSON text (null when absent).
     */
    private void request(String method, JsonObject body, Type type, BaseResponseCallback callback) {
        // post runs here, off the calling thread, so public request methods return at once.
        executor.execute(() -> {
            JsonObject answer = post(method, body);
            // Starts at 100, so a null answer or one without "code" reports the network error.
            int code = ERROR_CODE_NETWORK;
            Object data = null;
            if (answer != null && answer.has("code")) {
                code = answer.get("code").getAsInt();
                JsonElement element = answer.get("data");
                // Missing or JSON-null data leaves data null but keeps the cloud's code, so
                // {"code":0} gives (0, null).
                if (element != null && !element.isJsonNull()) {
                    try {
                        // With a null type the data stays JSON text, so {"n":1} is handed on as
                        // the string {"n":1}; otherwise Gson builds the given type.
                        data = type == null ? element.toString() : gson.fromJson(element, type);
                    } catch (RuntimeException e) {
                        LogUtil.e(TAG, method + " answer not readable: " + e.getMessage());
                        // Data that does not fit the type turns even a code-0 answer into 100 with
                        // null data.
                        code = ERROR_CODE_NETWORK;
                    }
                }
            }
            // Final copies are needed because code and data are reassigned above, and the lambda
            // below can only capture effectively final locals.
            final int resultCode = code;
            final Object resultData = data;
            // A null callback means fire-and-forget: the request still runs, but nothing is
            // posted.
            if (callback != null) {
                deliver(() -> callback.onResponse(resultCode, resultData));
            }
        });
    }

    // ---------------------------------------------------------------- exam results

    public void synSkinExamSubResult(String userId, String subUserId, UploadDataBean data,
        BaseResponseCallback callback) {
        // The bean is serialised under "data" with its own field names; with a null type, the
        // answer's data comes back as raw JSON text.
        request("synSkinExamSubResult", args("user_id", userId, "user_subid", subUserId, "data", data), null,
            callback);
    }

    public void syncSkinDetectionResultMetaData(MetadataQueryInfo queryInfo, BaseResponseCallback callback) {
        request("syncSkinDetectionResultMetaData", args("info", queryInfo), null, callback);
    }

    public void getLastSynStartTimeByTimeStamp(String userId, long timeStamp, BaseResponseCallback callback) {
        // The data is converted to String; Gson also reads a numeric JSON value as its text.
        request("getLastSynStartTimeByTimeStamp", args("user_id", userId, "time_stamp", timeStamp), String.class,
            callback);
    }

    public void getSkinExamCompositeResultByTime(String userId, SkinDetectionQueryInfo queryInfo,
        BaseResponseCallback callback) {
        request("getSkinExamCompositeResultByTime", args("user_id", userId, "info", queryInfo), null, callback);
    }

    /**
     * The answer's object is the record's JSON text as it was uploaded.
     */
    public void getSkinDetectionDetailByTimeStamp(String userId, long timeStamp, BaseResponseCallback callback) {
        request("getSkinDetectionDetailByTimeStamp", args("user_id", userId, "time_stamp", timeStamp), null,
            callback);
    }

    /**
     * The timestamps go out as a JSON array of numbers.
     */
    public void sendDeletedDetectionTimestamps(String userId, List<Long> timestamps, BaseResponseCallback callback) {
        request("sendDeletedDetectionTimestamps", args("user_id", userId, "timestamps", timestamps), null, callback);
    }

    public void getDeletedDetectionInfoByUserId(String userId, BaseResponseCallback callback) {
        // A TypeToken keeps the generic List<Long> type, which a class literal cannot express, so
        // Gson builds Longs rather than Doubles.
        request("getDeletedDetectionInfoByUserId", args("user_id", userId),
            new TypeToken<List<Long>>() { }.getType(), callback);
    }

    public void getContemporaryUserRanking(RankingQueryInfo queryInfo, BaseResponseCallback callback) {
        // Converted to SkinExamRankInfo, the type the result presenters take their rankings from.
        request("getContemporaryUserRanking", args("info", queryInfo), SkinExamRankInfo.class, callback);
    }

    public void getContemporaryUserAverageScore(ContemporaryUserInfo info, BaseResponseCallback callback) {
        // With Integer.class, a fractional number in the data fails conversion and reports 100.
        request("getContemporaryUserAverageScore", args("info", info), Integer.class, callback);
    }

    public void queryUserScore(String userId, BaseResponseCallback callback) {
        request("queryUserScore", args("user_id", userId), Integer.class, callback);
    }

    public void getSkinStatusDiffInfo(String userId, SkinStatusQueryInfo info, BaseResponseCallback callback) {
        request("getSkinStatusDiffInfo", args("user_id", userId, "info", info), SkinStatusDiffInfo.class, callback);
    }

    /**
     * Synchronous: the advice file the cloud holds for this app version ({version, bucketname,
     * objectid}), or null.
     */
    public JSONObject getAdviceFileInfoByAppVersion(String userId, String appVersion) {
        // Blocks on the network on the calling thread, so it must not be called from the main
        // thread, where Android throws NetworkOnMainThreadException.
        JsonObject answer = post("getAdviceFileInfoByAppVersion", args("user_id", userId, "app_version", appVersion));
        // Any failure gives null: an unreachable cloud, a missing or nonzero code, or data that is
        // not an object, so {"code":0,"data":[]} gives null.
        if (answer == null || !answer.has("code") || answer.get("code").getAsInt() != 0
            || !answer.has("data") || !answer.get("data").isJsonObject()) {
            return null;
        }
        try {
            // The Gson object is re-read as an org.json JSONObject; a parse failure here is logged
            // and gives null.
            return new JSONObject(answer.get("data").toString());
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            return null;
        }
    }

    // ---------------------------------------------------------------- storage

    public void getBucketIdByUserId(String userId, BaseResponseCallback callback) {
        // A null object from a network error or missing data becomes "", and the code passes on
        // unchanged; because the wrapper itself is never null, callback must be non-null here,
        // unlike in other requests.
        request("getBucketIdByUserId", args("user_id", userId), String.class, (code, object) -> {
            // Callers read the bucket name with toString(), whatever the code.
            callback.onResponse(code, object == null ? "" : object);
        });
    }

    // ---------------------------------------------------------------- accounts

    public void createUserAccount(UserAccount userAccount, BaseResponseCallback callback) {
        request("createUserAccount", args("account", userAccount), null, callback);
    }

    public void modifyUserAccount(UserAccount userAccount, BaseResponseCallback callback) {
        request("modifyUserAccount", args("account", userAccount), null, callback);
    }

    /**
     * Code 0 with the account, 1 when the cloud has no account for this id.
     */
    public void getUserAccountById(String userId, BaseResponseCallback callback) {
        request("getUserAccountById", args("user_id", userId), UserAccount.class, callback);
    }

    public void deleteAccountInfoByUserId(String userId, BaseResponseCallback callback) {
        request("deleteAccountInfoByUserId", args("user_id", userId), null, callback);
    }

    public void clearAccountDataByUserId(String userId, BaseResponseCallback callback) {
        request("clearAccountDataByUserId", args("user_id", userId), null, callback);
    }

    public void getDaysSinceRegistration(String userId, BaseResponseCallback callback) {
        request("getDaysSinceRegistration", args("user_id", userId), Integer.class, callback);
    }

    public void getShareDataByUserId(String userId, BaseResponseCallback callback) {
        request("getShareDataByUserId", args("user_id", userId), null, callback);
    }

    public void settingAcceptPushMsg(String userId, int acceptPushStatus, BaseResponseCallback callback) {
        // The status is sent as given, without a range check.
        request("settingAcceptPushMsg", args("user_id", userId, "status", acceptPushStatus), null, callback);
    }

    public void settingAcceptCommentPushMsg(String userId, int acceptStatus, BaseResponseCallback callback) {
        request("settingAcceptCommentPushMsg", args("user_id", userId, "status", acceptStatus), null, callback);
    }

    public void uploadHmsPushToken(UserPushTokenInfo tokenInfo, BaseResponseCallback callback) {
        request("uploadHmsPushToken", args("info", tokenInfo), null, callback);
    }

    public void getPushTokenByUserId(String userId, BaseResponseCallback callback) {
        request("getPushTokenByUserId", args("user_id", userId), String.class, callback);
    }

    // ---------------------------------------------------------------- sub-users

    public void createSubUserAccount(FairySubUserInfo subUserInfo, BaseResponseCallback callback) {
        request("createSubUserAccount", args("sub_user", subUserInfo), null, callback);
    }

    public void modifyFairySubUserInfo(FairySubUserInfo subUserInfo, BaseResponseCallback callback) {
        request("modifyFairySubUserInfo", args("sub_user", subUserInfo), null, callback);
    }

    public void delFairySubUserInfo(String userId, String subId, BaseResponseCallback callback) {
        request("delFairySubUserInfo", args("user_id", userId, "user_subid", subId), null, callback);
    }

    public void getFairyUserSubInfoList(String userId, BaseResponseCallback callback) {
        // A typed list, so each element becomes a FairySubUserInfo and an empty array gives an
        // empty list.
        request("getFairyUserSubInfoList", args("user_id", userId),
            new TypeToken<List<FairySubUserInfo>>() { }.getType(), callback);
    }

    // ---------------------------------------------------------------- skin-care plans

    public void getActiveSkinCarePlanList(int pageNo, int pageSize, CompositeBean queryInfo,
        BaseResponseCallback callback) {
        // page_no and page_size are sent as given, without range checks.
        request("getActiveSkinCarePlanList", args("page_no", pageNo, "page_size", pageSize, "info", queryInfo),
            AllSkinCarePlanInfo.class, callback);
    }

    public void getSkinCarePlanByUserId(String userId, BaseResponseCallback callback) {
        request("getSkinCarePlanByUserId", args("user_id", userId),
            new TypeToken<List<SkinCarePlanInfo>>() { }.getType(), callback);
    }

    public void deleteSkinCarePlan(String userId, List<String> planIds, BaseResponseCallback callback) {
        // The plan ids go out as a JSON array of strings.
        request("deleteSkinCarePlan", args("user_id", userId, "plan_ids", planIds), null, callback);
    }

    // ---------------------------------------------------------------- articles

    public void getPagedArticleListByUserScore(UserScore userScore, BaseResponseCallback callback) {
        // A typed list, so each element of the data becomes a RecommendArticleBean.
        request("getPagedArticleListByUserScore", args("info", userScore),
            new TypeToken<List<RecommendArticleBean>>() { }.getType(), callback);
    }

    public void getPagedArticleList(String userId, PagedArticleQueryInfo queryInfo, BaseResponseCallback callback) {
        request("getPagedArticleList", args("user_id", userId, "info", queryInfo), null, callback);
    }

    public void articleOperation(String operation, String userId, String articleId, BaseResponseCallback callback) {
        // operation is passed through as a free string; its accepted values are not checked here.
        request("articleOperation", args("operation", operation, "user_id", userId, "article_id", articleId), null,
            callback);
    }

    public void subjectOperation(String operation, String userId, String subjectId, BaseResponseCallback callback) {
        request("subjectOperation", args("operation", operation, "user_id", userId, "subject_id", subjectId), null,
            callback);
    }

    public void getTheArticleSearchList(String keyWord, ArticleSearchCondition condition,
        BaseResponseCallback callback) {
        request("getTheArticleSearchList", args("key_word", keyWord, "info", condition), null, callback);
    }

    public void getArticlesByLabels(String labels, LabelSearchParas paras, BaseResponseCallback callback) {
        request("getArticlesByLabels", args("labels", labels, "info", paras), null, callback);
    }

    public void getCollectArticlesByUserId(String userId, LabelSearchParas paras, BaseResponseCallback callback) {
        request("getCollectArticlesByUserId", args("user_id", userId, "info", paras), null, callback);
    }

    public void getSearchTags(BaseResponseCallback callback) {
        // Requests without arguments post an empty object {} as the body.
        request("getSearchTags", new JsonObject(), null, callback);
    }

    public void getCommentStates(BaseResponseCallback callback) {
        request("getCommentStates", new JsonObject(), null, callback);
    }

    // ---------------------------------------------------------------- app

    public void getAppInfo(BaseResponseCallback callback) {
        // Converted to a single AppInfoBean, so the data must be one JSON object; an array fails
        // conversion and reports 100.
        request("getAppInfo", new JsonObject(), AppInfoList.AppInfoBean.class, callback);
    }

    public void getAppMinVersion(BaseResponseCallback callback) {
        // A typed list, so each element of the data becomes a MinApkInfo.
        request("getAppMinVersion", new JsonObject(), new TypeToken<List<MinApkInfo>>() { }.getType(), callback);
    }

    public void getDomainNameInfo(BaseResponseCallback callback) {
        // The null type hands the domain data on as raw JSON text for the caller to parse.
        request("getDomainNameInfo", new JsonObject(), null, callback);
    }

    public void getAllLaunchDialogList(BaseResponseCallback callback) {
        request("getAllLaunchDialogList", new JsonObject(), null, callback);
    }
}
