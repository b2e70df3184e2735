/*
 * Tests the app's exchanges with the skin cloud against a SkinCloudServer that CloudTestSupport
 * starts on a temporary store, seeded for each test with accounts, sub-users, results or joined
 * plans. setUp replaces the database, history and cloud-manager singletons and signs USER in. Each
 * test then seeds the cloud, saves local results where it needs them, and opens a skin-test screen
 * so the handler's sync can run. Time is driven through CloudTestSupport: idleUntil runs the main
 * looper for up to 8 s of real time, passTime moves the app's clock on, and passSecondsUntil steps
 * that clock while real time passes. The checks read both the cloud's snapshot and the local
 * database, and tearDown closes the screen, ends the cloud manager's thread and stops the server.
 */
package com.huawei.ai.model.cloud;

import static com.huawei.ai.model.cloud.CloudTestSupport.ACCOUNT;
import static com.huawei.ai.model.cloud.CloudTestSupport.USER;
import static com.huawei.ai.model.cloud.CloudTestSupport.idleUntil;
import static com.huawei.ai.model.cloud.CloudTestSupport.passSecondsUntil;
import static com.huawei.ai.model.cloud.CloudTestSupport.passTime;
import static com.huawei.ai.model.cloud.CloudTestSupport.saveResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.bean.PlanAddedListBean;
import com.huawei.ai.model.bean.PlanNotAddedListBean;
import com.huawei.ai.model.bean.PoresBean;
import com.huawei.ai.model.bean.RecommendArticleBean;
import com.huawei.ai.model.bean.ScoreBean;
import com.huawei.ai.model.bean.UserPlanInfo;
import com.huawei.ai.model.network.UserScore;
import com.huawei.ai.presenter.impl.PlanListPresenterImpl;
import com.huawei.ai.presenter.impl.PoresResultPresenterImpl;
import com.huawei.ai.presenter.impl.ResultViewPresenterImpl;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.view.interfaces.ISkinPlanView;
import com.huawei.ai.view.interfaces.ResultView;
import com.huawei.ai.view.interfaces.SubProjectResultView;
import com.huawei.fairy.history.HistoryDetectionDataManager;
import com.huawei.fairy.history.R;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.activity.HistoryActivity;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;
import com.huawei.fairy.history.network.FairySubUserInfo;
import com.huawei.fairy.history.network.UserAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.ref.Reference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import skincloud.SkinCloudServer;

@RunWith(RobolectricTestRunner.class)
public class SkinCloudTest {
    /**
     * Timestamp of the first of two distinct records; it is also the time of the composite built
     * by composite().
     */
    private static final long FIRST_TEST = 1_760_000_000_000L;

    /**
     * Timestamp of the second record, later than FIRST_TEST; tests use it for a record that is
     * deleted locally or held only by the cloud.
     */
    private static final long SECOND_TEST = 1_761_000_000_000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stays null if a test fails before starting the cloud, which is why tearDown checks it.
     */
    private SkinCloudServer cloud;

    /**
     * The open skin-test screen; a test that closes it itself sets this to null, so tearDown does
     * not close it a second time.
     */
    private ActivityController<CloudTestSupport.SkinTestScreen> screen;

    @Before
    public void setUp() throws Exception {
        // The singletons are fresh and USER is signed in before anything touches the cloud
        // manager.
        CloudTestSupport.freshStartWithUser();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            // The screen is closed before the manager's thread is ended, so the app's exit path
            // runs first.
            screen.pause().stop().destroy();
        }
        // Quits the manager's looper thread and clears its singleton, so nothing carries over into
        // the next test's fresh start.
        CloudTestSupport.stopCloudManager();
        if (cloud != null) {
            cloud.stop();
        }
    }

    private void startCloud(String seed) throws Exception {
        // TemporaryFolder.newFolder fails if a folder named "cloud" already exists, so this can
        // run only once per test.
        cloud = CloudTestSupport.startCloud(folder.newFolder("cloud"), seed);
    }

    /** The app is open on a skin-test screen; its data handler starts the cloud sync. */
    private void openApp() {
        screen = Robolectric.buildActivity(CloudTestSupport.SkinTestScreen.class).setup();
        // The handler singleton is fetched only after the screen is up.
        SkinDetectionDataHandler.getInstance();
    }

    private JsonObject storedResults() {
        JsonObject results = cloud.snapshot().getAsJsonObject("results");
        // Returns an empty object when the cloud holds no results for USER, so a size of 0 means
        // nothing was uploaded.
        return results == null || !results.has(USER) ? new JsonObject() : results.getAsJsonObject(USER);
    }

    private static int localRanking(long timestamp) {
        // The record must exist locally; if it is missing, the call on the null bean throws.
        UploadDataBean bean = HistoryDetectionDataManager.getInstance().getUploadDataFromDB(USER, timestamp, "0");
        // The tests treat a ranking above 0 as the sign that the sync has ranked the record.
        return bean.getComposite().getSkinRanking();
    }

    private static boolean waitsForUpload(long timestamp) {
        // Scans the handler's pending upload list for a bean whose composite timestamp matches.
        for (UploadDataBean bean : SkinDetectionDataHandler.getInstance().getUploadDataList()) {
            if (bean.getComposite().getTimeStamp() == timestamp) {
                return true;
            }
        }
        return false;
    }

    /**
     * Once the last skin-test screen is closed the sync loop stops: a result saved afterwards stays
     * waiting for upload however long the clock runs.
     */
    @Test
    public void syncLoopStopsWhenTheAppExits() throws Exception {
        startCloud("{'accounts': {" + ACCOUNT + "}}");
        // Consent is given, so only the closed screen can keep the result from being uploaded.
        CommonUtil.agreeSynchronizeTestRecord(true);
        saveResult("0", FIRST_TEST, 78, 64);
        openApp();
        // A short step lets the sync's first delayed message fall due.
        passTime(Duration.ofMillis(200));
        // Waits until the record has been ranked while the screen is still open.
        idleUntil(() -> localRanking(FIRST_TEST) > 0);

        screen.pause().stop().destroy();
        // Cleared so tearDown does not close the screen again.
        screen = null;
        // Two minutes pass on the app's clock in two steps; each step ends with passTime's
        // real-time pause and an idle of the main looper.
        passTime(Duration.ofSeconds(60));
        passTime(Duration.ofSeconds(60));

        // The result is still pending locally, and the cloud holds no results at all.
        assertTrue(waitsForUpload(FIRST_TEST));
        assertEquals(0, storedResults().size());
    }

    /**
     * Without the consent no result is sent, while the deletion of another record still reaches
     * the cloud in the same passes.
     */
    @Test
    public void withoutConsentNoResultIsSent() throws Exception {
        startCloud("{'accounts': {" + ACCOUNT + "}}");
        // Consent is refused before any result is saved.
        CommonUtil.agreeSynchronizeTestRecord(false);
        saveResult("0", FIRST_TEST, 78, 64);
        saveResult("0", SECOND_TEST, 70, 60);
        // This local deletion of the second record is the one the cloud is expected to receive.
        HistoryDetectionDataManager.getInstance().deleteHistoryDataFromDBByTimestamps("0", SECOND_TEST);
        openApp();

        passTime(Duration.ofMillis(200));
        // The snapshot gains "deleted" once the first deletion arrives, even though results are
        // held back.
        idleUntil(() -> cloud.snapshot().has("deleted"));
        passTime(Duration.ofSeconds(60));
        passTime(Duration.ofSeconds(60));

        // The first timestamp the cloud lists as deleted for USER is the second record's.
        assertEquals(SECOND_TEST, cloud.snapshot().getAsJsonObject("deleted").getAsJsonArray(USER).get(0).getAsLong());
        assertEquals(0, storedResults().size());
        // The first record is still waiting for upload.
        assertTrue(waitsForUpload(FIRST_TEST));
    }

    private static CompositeBean composite(int compositeScore) throws Exception {
        CompositeBean bean = new CompositeBean();
        // Builds a composite bean with only the composite score, no item sections, for sub-user
        // "0" at FIRST_TEST; the account's gender and birthday are then set on it.
        bean.getShowValues(new org.json.JSONObject().put("comp_result",
            new org.json.JSONObject().put("score", compositeScore).put("age", 30).put("make_up", 0)), "0", FIRST_TEST, null);
        bean.setUserId(USER);
        bean.setGender(1);
        bean.setBirthday("1990-03-04");
        return bean;
    }

    /** The ranking the result screen's presenter hands the screen for this result. */
    private static int shownRanking(CompositeBean bean) throws Exception {
        // Set before attaching: attachView is the only call made on the presenter, so the ranking
        // request must start from it.
        SkinDetectionDataHandler.getInstance().setCompositeBean(bean);
        AtomicReference<Integer> ranking = new AtomicReference<>();
        ResultViewPresenterImpl presenter = new ResultViewPresenterImpl();
        ResultView view = new ResultView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void refreshUi(Object bean, boolean isGoalBean) {
            }

            @Override
            public void onError(boolean isRanking) {
                // -1 marks a failure, so it cannot be confused with a positive ranking.
                ranking.set(-1);
            }

            @Override
            public void onGetRankingSuccess(ScoreBean scoreBean) {
                ranking.set(scoreBean.getCompRanking());
            }

            @Override
            public void onImageDownloadSuccess(Bitmap bitmap, boolean isResult) {
            }

            @Override
            public void onImageDownloadFailure(boolean isResult) {
            }
        };
        presenter.attachView(view);
        // Waits up to 8 s of real time for either callback.
        idleUntil(() -> ranking.get() != null);
        presenter.detachView();
        // Keeps the anonymous view strongly reachable until here, so it cannot be collected while
        // the wait is running.
        Reference.reachabilityFence(view);
        return ranking.get();
    }

    /**
     * The result screen is handed the ranking the cloud answered for the result, and the item pages
     * get that same answer from the handler's cache.
     */
    @Test
    public void resultScreenGetsTheCloudsRankingAndKeepsItForTheItemPages() throws Exception {
        startCloud("{'accounts': {" + ACCOUNT + "}}");
        openApp();

        int shown = shownRanking(composite(75));
        AtomicReference<Integer> cached = new AtomicReference<>();
        // The assertion below reads cached with no wait, so the cache must call back before
        // getCacheRanking returns.
        SkinDetectionDataHandler.getInstance().getCacheRanking(new SkinDetectionDataHandler.RankingCallback() {
            @Override
            public void setRanking(SkinExamRankInfo skinExamRankInfo) {
                cached.set(skinExamRankInfo.getRankingComposite());
            }

            @Override
            public void onGetRankingFailure() {
            }
        });

        // A positive ranking shows the cloud answered, and was not a failure.
        assertTrue(shown > 0);
        assertEquals(shown, (int) cached.get());
    }

    /** The pores page of the record, as its presenter hands it to the page (DB first, then cloud). */
    private static PoresBean shownPores(long timestamp) throws Exception {
        AtomicReference<Object> shown = new AtomicReference<>();
        PoresResultPresenterImpl presenter = new PoresResultPresenterImpl();
        SubProjectResultView<PoresBean> page = new SubProjectResultView<PoresBean>() {
            @Override
            public void showLoading() {
            }

            @Override
            public void refreshUi(PoresBean bean) {
                shown.set(bean);
            }

            @Override
            public void onError(boolean isRanking) {
                // A string marks an error, so the assertion below can tell it apart from a bean
                // and print it in its message.
                shown.set("error");
            }

            @Override
            public void onGetRankingSuccess(int score, int rank) {
            }

            @Override
            public void onImageSuccess(Bitmap bitmap, boolean isResult) {
            }

            @Override
            public void onImageFailure(boolean isResult) {
            }
        };
        presenter.attachView(page);
        presenter.getResultFromNetwork(timestamp, "0");
        // A cloud answer arrives on the main looper, so the looper is idled until either callback
        // has run.
        idleUntil(() -> shown.get() != null);
        presenter.detachView();
        Reference.reachabilityFence(page);
        assertTrue("page got " + shown.get(), shown.get() instanceof PoresBean);
        return (PoresBean) shown.get();
    }

    /**
     * A record the local database lacks (taken on another phone) is fetched by its timestamp and its
     * pores page shows what was uploaded; a record the database holds is read from there.
     */
    @Test
    public void missingRecordIsFetchedByTimestamp() throws Exception {
        // The cloud holds only SECOND_TEST, with pores score 66, count 15 and ranking 70. Locally
        // only FIRST_TEST exists, with pores score 64.
        startCloud("{'accounts': {" + ACCOUNT + "}, 'results': {'" + USER + "': {'" + SECOND_TEST + "': {'data': {"
            + "'composite': {'time_stamp': " + SECOND_TEST + ", 'composite_score': 74, 'level_color': 3},"
            + "'detail': {'time_stamp': " + SECOND_TEST + ", 'user_subid': '0', 'pores_score': 66, 'pores_level': 2,"
            + "           'pores_num': 15, 'pores_ranking': 70, 'composite_score': 74}}}}}}");
        saveResult("0", FIRST_TEST, 78, 64);
        openApp();

        // SECOND_TEST is not in the local database, so this answer comes from the cloud.
        PoresBean fromCloud = shownPores(SECOND_TEST);
        assertEquals(66, fromCloud.getScore());
        assertEquals(15, fromCloud.getPoresNum());
        assertEquals(70, fromCloud.getRanking());

        // 64 is the locally saved pores score and not a cloud value, so this record was read from
        // the database.
        assertEquals(64, shownPores(FIRST_TEST).getScore());
    }

    private JsonObject storedSubUsers() {
        JsonObject subUsers = cloud.snapshot().getAsJsonObject("sub_users");
        // Returns an empty object when the cloud holds no sub-users for USER.
        return subUsers == null || !subUsers.has(USER) ? new JsonObject() : subUsers.getAsJsonObject(USER);
    }

    private static List<String> localSubUsers() {
        List<String> names = new ArrayList<>();
        List<SubUserInfoBean> list = SkinDetectionDataHandler.getInstance().getSubUserInfoList();
        // A null list is treated as no sub-users.
        if (list != null) {
            for (SubUserInfoBean bean : list) {
                // Each entry is "subid:nickname", so one string checks both fields.
                names.add(bean.getUserSubid() + ":" + bean.getUserNickName());
            }
        }
        return names;
    }

    /**
     * The owner's sub-user is created on the cloud; the list from the cloud brings a sub-user made
     * on another phone into the database; renaming and deleting it reach the cloud.
     */
    @Test
    public void subUsersReachTheCloudAndComeBack() throws Exception {
        startCloud("{'accounts': {" + ACCOUNT + "}, 'sub_users': {'" + USER + "': {'1': {'user_id': '" + USER
            + "', 'user_subid': '1', 'user_nick_name': 'Ben', 'gender': 0, 'birthday': '2012-05-05'}}}}");
        openApp();
        SkinDetectionDataHandler handler = SkinDetectionDataHandler.getInstance();
        AtomicReference<UserAccount> account = new AtomicReference<>();
        // The account must be in the local database before the host can be copied into the
        // sub-user table below.
        handler.getUserInfo(USER, new SkinDetectionDataHandler.UserInfoCallback() {
            @Override
            public void onSuccess(UserAccount userInfoJson) {
                account.set(userInfoJson);
            }

            @Override
            public void onFailure(boolean createUserInfo) {
            }
        });
        idleUntil(() -> account.get() != null && handler.getCurrentUserInfoFromDb(USER) != null);

        // Copies the host account into sub-user "0", both locally and on the cloud; the nickname
        // comes from ACCOUNT.
        handler.saveHostInfo2SubTable();
        idleUntil(() -> storedSubUsers().has("0") && handler.getSubUserInfo(USER, "0") != null);
        assertEquals("Mia", storedSubUsers().getAsJsonObject("0").get("user_nick_name").getAsString());

        // Pulls the cloud's sub-user list; sub-user "1" exists only on the cloud.
        handler.syncSubUserInfoFromCloud();
        idleUntil(() -> localSubUsers().contains("1:Ben"));

        // The rename round-trips through the upload form, then the changed bean is converted back
        // for the update.
        FairySubUserInfo renamed = handler.getSubUserInfo(USER, "1").convert2UploadBean();
        renamed.setUserNickName("Benjamin");
        SubUserInfoBean bean = new SubUserInfoBean();
        bean.convert2SubUserInfo(renamed);
        // This one update call must change both the local row and the cloud's copy, as the next
        // two checks require.
        handler.updateSubUserInfoFromDB(bean);
        idleUntil(() -> "Benjamin".equals(storedSubUsers().getAsJsonObject("1").get("user_nick_name").getAsString()));
        assertTrue(localSubUsers().contains("1:Benjamin"));

        // After the delete, sub-user "1" must be gone from the cloud and from the database, while
        // "0" is kept.
        handler.deleteSubUserInfoFromCloud(USER, "1");
        idleUntil(() -> !storedSubUsers().has("1") && handler.getSubUserInfo(USER, "1") == null);
        assertTrue(storedSubUsers().has("0"));
    }

    /**
     * The plans on offer come apart into those the user has joined and the others: a joined plan is
     * listed as joined and not offered again; an article's banner has an address it loads from.
     */
    @Test
    public void joinedPlansAreNotOfferedAgainAndArticleBannersLoad() throws Exception {
        // The cloud lists one plan as already joined by USER.
        startCloud("{'accounts': {" + ACCOUNT + "}, 'joined_plans': {'" + USER + "': [{'id': 'plan-red-14',"
            + " 'plan_flag': 2, 'start_time': " + FIRST_TEST + "}]}}");
        openApp();
        AtomicReference<List<UserPlanInfo>> joined = new AtomicReference<>();
        AtomicReference<List<UserPlanInfo>> offered = new AtomicReference<>();
        PlanListPresenterImpl presenter = new PlanListPresenterImpl();
        ISkinPlanView view = new ISkinPlanView() {
            @Override
            public void joinedPlanList(List<PlanAddedListBean> list, int type) {
            }

            @Override
            public void notJoinedPlanList(List<PlanNotAddedListBean> list, int type) {
            }

            @Override
            public void joinedPlanList2(List<UserPlanInfo> list, int totalCount) {
                joined.set(list);
            }

            @Override
            public void notJoinedPlanList2(List<UserPlanInfo> list, int totalCount) {
                offered.set(list);
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void onFailed() {
                // A failure sets an empty list, so the wait ends and the size check below fails
                // instead of timing out.
                offered.set(new ArrayList<>());
            }
        };
        presenter.attachView(view);
        presenter.getSkinPlan(2, null);
        // The wait is on offered only, and joined is read right after, so the joined list must be
        // delivered no later than the offered one.
        idleUntil(() -> offered.get() != null);
        Reference.reachabilityFence(view);
        assertEquals(1, joined.get().size());
        assertEquals("plan-red-14", joined.get().get(0).getId());
        assertTrue(joined.get().get(0).isJoined());
        assertTrue(offered.get().size() > 0);
        for (UserPlanInfo plan : offered.get()) {
            // No offered plan may be marked joined or carry the joined plan's id.
            assertTrue(!plan.isJoined() && !"plan-red-14".equals(plan.getId()));
        }

        AtomicReference<List<RecommendArticleBean>> articles = new AtomicReference<>();
        CloudDataManager.getInstance().getPagedArticleListByUserScore(new UserScore(), (code, body) ->
            articles.set(code == 0 ? (List<RecommendArticleBean>) body : new ArrayList<>()));
        idleUntil(() -> articles.get() != null);
        RecommendArticleBean first = articles.get().get(0);
        AtomicReference<String> url = new AtomicReference<>();
        CloudDataManager.getInstance().getNspFileDownloadUrl(first.getBannerImgId(), first.getBannerImgBucketName(),
            (code, body) -> url.set(code == 0 ? body.toString() : ""));
        idleUntil(() -> url.get() != null);
        // A real HTTP request is made to the address: the banner must load with status 200.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.get()).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /**
     * An account the cloud does not hold is reported as one to create (the cloud's code 1 becomes
     * the caller's 3), unlike a cloud that cannot be reached.
     */
    @Test
    public void unknownAccountIsReportedForCreation() throws Exception {
        // An empty store holds no accounts.
        startCloud("{}");
        openApp();
        AtomicReference<Boolean> create = new AtomicReference<>();
        SkinDetectionDataHandler.getInstance().getUserInfo(USER, new SkinDetectionDataHandler.UserInfoCallback() {
            @Override
            public void onSuccess(UserAccount userInfoJson) {
                // A success stores null, so the wait never ends and idleUntil fails with its
                // timeout.
                create.set(null);
            }

            @Override
            public void onFailure(boolean createUserInfo) {
                create.set(createUserInfo);
            }
        });
        idleUntil(() -> create.get() != null);
        // true is the caller's signal to create the account.
        assertTrue(create.get());
    }

    /**
     * With the cloud gone, every call ends in its caller's error path: the ranking fails after the
     * retries, the record and the account cannot be fetched, plans fail, articles answer an error, the result stays
     * waiting for upload and the local sub-users are kept.
     */
    @Test
    public void withoutCloudEachCallEndsInItsErrorPath() throws Exception {
        startCloud("{}");
        // The server is stopped right away, while the app's setting still points at its address,
        // where nothing answers now.
        cloud.stop();
        // Consent is given, so only the unreachable cloud keeps the saved result from going up.
        CommonUtil.agreeSynchronizeTestRecord(true);
        saveResult("0", FIRST_TEST, 78, 64);
        openApp();
        SkinDetectionDataHandler handler = SkinDetectionDataHandler.getInstance();

        AtomicReference<Integer> ranking = new AtomicReference<>();
        // All the calls below are started before any waiting, so they run side by side against the
        // dead address.
        handler.getRanking(composite(75), new SkinDetectionDataHandler.RankingCallback() {
            @Override
            public void setRanking(SkinExamRankInfo skinExamRankInfo) {
                ranking.set(skinExamRankInfo.getRankingComposite());
            }

            @Override
            public void onGetRankingFailure() {
                ranking.set(-1);
            }
        });
        AtomicReference<Object> detail = new AtomicReference<>();
        handler.getDetailFromNetWork(SECOND_TEST, "0", new SkinDetectionDataHandler.DetailDataCallback() {
            @Override
            public void onDataSuccess(Object obj, boolean showDialog) {
                detail.set(obj);
            }

            @Override
            public void onDataFailure() {
                detail.set("failure");
            }

            @Override
            public void onImageSuccess(Bitmap bitmap, boolean isCompared) {
            }

            @Override
            public void onImageFailure(boolean isCompared) {
            }
        });
        AtomicReference<String> plans = new AtomicReference<>();
        handler.getSumSkinPlanInfo(new SkinDetectionDataHandler.SkinPlanCallback() {
            @Override
            public void joinedPlanList(List<UserPlanInfo> joinedPlanList, int allCount) {
                plans.set("plans");
            }

            @Override
            public void notJoinedPlanList(List<UserPlanInfo> notJoinedPlanList, int allCount) {
                plans.set("plans");
            }

            @Override
            public void onFailed() {
                plans.set("failure");
            }
        }, composite(70));
        AtomicReference<Integer> articles = new AtomicReference<>();
        CloudDataManager.getInstance().getPagedArticleListByUserScore(new UserScore(), (code, body) -> articles.set(code));
        handler.syncSubUserInfoFromCloud();
        AtomicReference<Boolean> create = new AtomicReference<>();
        handler.getUserInfo(USER, new SkinDetectionDataHandler.UserInfoCallback() {
            @Override
            public void onSuccess(UserAccount userInfoJson) {
            }

            @Override
            public void onFailure(boolean createUserInfo) {
                create.set(createUserInfo);
            }
        });

        // Steps the app's clock a second at a time for up to 20 s of real time, which is long
        // enough for the ranking retries to give up. The wait covers only three callbacks; plans
        // and articles are read afterwards, so they must have answered by then.
        passSecondsUntil(() -> ranking.get() != null && detail.get() != null && create.get() != null);
        assertEquals(-1, (int) ranking.get());
        assertEquals("failure", detail.get());
        assertEquals("failure", plans.get());
        // The article callback gets code 100 instead of 0.
        assertEquals(100, (int) articles.get());
        // false: an unreachable cloud is not reported as an account to create.
        assertEquals(false, create.get());
        assertTrue(waitsForUpload(FIRST_TEST));
        // Compared as strings with an empty list: no sub-user arrived from the cloud and none was
        // made locally.
        assertEquals(new ArrayList<>(), localSubUsers());
    }

    /**
     * With the consent given, the sync brings a sub-user made on another phone and a result uploaded
     * from there into the history: the record is listed and the "whose history" dialog names Ben.
     */
    @Test
    public void subUserAndRecordOfAnotherPhoneReachTheHistory() throws Exception {
        // The cloud holds sub-user "1" and one composite record for sub-user "0", whose meta names
        // another phone as its uploader.
        startCloud("{'accounts': {" + ACCOUNT + "}, 'sub_users': {'" + USER + "': {'1': {'user_id': '" + USER
            + "', 'user_subid': '1', 'user_nick_name': 'Ben', 'gender': 0, 'birthday': '2012-05-05'}}},"
            + "'results': {'" + USER + "': {'" + SECOND_TEST + "': {'data': {'composite': {'time_stamp': " + SECOND_TEST
            + ", 'user_id': '" + USER + "', 'user_subid': '0', 'composite_score': 74}},"
            + "'meta': {'unique_id': 'other-phone', 'upload_time': " + SECOND_TEST + "}}}}}");
        // Consent is given, so the sync may pull both the record and the sub-user.
        CommonUtil.agreeSynchronizeTestRecord(true);
        openApp();
        passTime(Duration.ofMillis(200));
        // Both the sub-user and the record must have reached the local database before the history
        // screen opens.
        idleUntil(() -> localSubUsers().contains("1:Ben")
            && HistoryDetectionDataManager.getInstance().hasHistoryData(USER, SECOND_TEST));

        // The history screen is opened with the facade pointing at the open skin-test screen.
        TestSkinHistoryFacade.getInstance().setActivity(screen.get());
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.summary_history_recycleView);
        // The list is expected to show three rows, and the synced record's row is at index 1.
        idleUntil(() -> list.getChildCount() == 3);
        // The row's score text shows the cloud's composite score of 74.
        assertEquals("74 points", ((TextView) list.getChildAt(1).findViewById(R.id.tv_score)).getText().toString());
        history.findViewById(R.id.iv_change_user).performClick();
        // Clicking the change-user icon must open a dialog.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 1 of the dialog is the synced sub-user's nickname.
        assertEquals("Ben", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1].toString());
    }
}
