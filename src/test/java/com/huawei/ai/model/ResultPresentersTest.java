/*
 * Checks the result-page presenters against Page, a view that only records what it is handed.
 * After a real analysis of face-a.jpg, each item presenter and the composite presenter first parse
 * the result JSON and then fetch the stored record of the same capture, and both answers must
 * carry the same scores. A JSON without the presenter's section must end in the page's error. A
 * record held only by a replacement skin cloud must reach the fine line page even when the cloud's
 * profile has no birthday. Each test starts from a fresh install with the analysis screen open and
 * closes the host at the end.
 */
package com.huawei.ai.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.ai.model.base.BaseBean;
import com.huawei.ai.model.bean.WrinkleBean;
import com.huawei.ai.model.cloud.CloudTestSupport;
import com.huawei.ai.presenter.impl.AcneResultPresenterImpl;
import com.huawei.ai.presenter.impl.BaseSubProjectResultPresenter;
import com.huawei.ai.presenter.impl.BlackheadResultPresenterImpl;
import com.huawei.ai.presenter.impl.CompositePresenterImpl;
import com.huawei.ai.presenter.impl.EyeBagsResultPresenterImpl;
import com.huawei.ai.presenter.impl.NasolabialFoldPresenterImpl;
import com.huawei.ai.presenter.impl.PandaEyePresenterImpl;
import com.huawei.ai.presenter.impl.PoresResultPresenterImpl;
import com.huawei.ai.presenter.impl.RedResultPresenterImpl;
import com.huawei.ai.presenter.impl.SpotResultPresenterImpl;
import com.huawei.ai.presenter.impl.WrinkleResultPresenterImpl;
import com.huawei.ai.view.interfaces.SubProjectResultView;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.network.UserAccount;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import skincloud.SkinCloudServer;

/**
 * The result pages' presenters hand each page its item, from the analysis result and from the
 * stored record of the capture; the advice comes from the tips library.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultPresentersTest {
    /**
     * JUnit creates a new instance for each test, so every test has its own host.
     */
    private final EngineTestSupport host = new EngineTestSupport();

    /**
     * Holds the replacement cloud's store; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        host.freshInstall();
        host.openAnalysisScreen();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** A result page: what its presenter handed it. */
    private static final class Page<T> implements SubProjectResultView<T> {
        /**
         * Holds the last item passed to refreshUi; it stays null if none arrived.
         */
        T bean;
        boolean hasResultPicture;
        boolean hasError;

        @Override
        public void showLoading() {
        }

        @Override
        public void refreshUi(T result) {
            bean = result;
        }

        @Override
        public void onError(boolean isRanking) {
            // Only errors of the item itself count; a ranking error leaves hasError as it was, and
            // once true it stays true.
            hasError |= !isRanking;
        }

        @Override
        public void onGetRankingSuccess(int score, int rank) {
        }

        @Override
        public void onImageSuccess(Bitmap bitmap, boolean isResult) {
            // Only result pictures count; the OR keeps the flag true once one has been seen.
            hasResultPicture |= isResult;
        }

        @Override
        public void onImageFailure(boolean isResult) {
        }
    }

    @Test
    public void eachPageGetsItsItemFromTheResultAndFromTheStoredRecord() throws Exception {
        JSONObject result = new JSONObject(host.analyse("face-a.jpg").getString("result_string"));
        long time = host.lastCaptureTime;
        // The stored record is written asynchronously, and getResultFromNetwork below reads it, so
        // this waits up to 10 s.
        assertTrue(host.runUntil(() -> SkinDetectionDataHandler.getInstance()
            .getUploadDataFromDb(EngineTestSupport.USER, time, "0") != null, 10000));
        // Insertion order fixes the order in which the sections are checked, so a failure names
        // the same section on every run.
        Map<String, BaseSubProjectResultPresenter<? extends BaseBean>> presenters = new LinkedHashMap<>();
        presenters.put("pores", new PoresResultPresenterImpl());
        presenters.put("black_head", new BlackheadResultPresenterImpl());
        presenters.put("red", new RedResultPresenterImpl());
        presenters.put("spot", new SpotResultPresenterImpl());
        presenters.put("wrinkle", new WrinkleResultPresenterImpl());
        presenters.put("nasolabial_fold", new NasolabialFoldPresenterImpl());
        presenters.put("panda_eye", new PandaEyePresenterImpl());
        presenters.put("acne", new AcneResultPresenterImpl());
        presenters.put("eye_bags", new EyeBagsResultPresenterImpl());
        Map<String, Integer> scores = new HashMap<>();
        for (Map.Entry<String, BaseSubProjectResultPresenter<? extends BaseBean>> entry : presenters.entrySet()) {
            String section = entry.getKey();
            int expected = result.getJSONObject(section).getInt("score_show");
            // The scores are kept by section for the checks after the loop.
            scores.put(section, expected);
            @SuppressWarnings("unchecked")
            BaseSubProjectResultPresenter<BaseBean> presenter = (BaseSubProjectResultPresenter<BaseBean>) entry.getValue();
            Page<BaseBean> fresh = new Page<>();
            presenter.attachView(fresh);
            // The assertions follow with no wait, so the presenter must call refreshUi before
            // parseResultJsonString returns.
            presenter.parseResultJsonString(result.toString(), time, false, "0", null);
            assertEquals(section, expected, fresh.bean.getScore());
            assertFalse(section, TextUtils.isEmpty(fresh.bean.getAdvice()));
            // The parse must also have delivered a result picture for the capture.
            assertTrue(section, fresh.hasResultPicture);

            Page<BaseBean> stored = new Page<>();
            // A new page is attached so the stored-record answer cannot be mistaken for the parsed
            // one.
            presenter.attachView(stored);
            // The record is already in the local database, so this path must also answer before
            // the call returns.
            presenter.getResultFromNetwork(time, "0");
            assertNotNull(section, stored.bean);
            assertEquals(section, expected, stored.bean.getScore());
            assertEquals(section, time, stored.bean.getTimestamp());
        }
        // The two scores differ in this capture, so a presenter that read the other section would
        // have failed above.
        assertNotEquals(scores.get("pores"), scores.get("black_head"));

        CompositePresenterImpl composite = new CompositePresenterImpl();
        Page<CompositeBean> summary = new Page<>();
        composite.attachView(summary);
        // The composite page is checked the same way: first from the result JSON, then from the
        // stored record.
        composite.parseResultJsonString(result.toString(), time, false, "0", null);
        assertEquals(result.getJSONObject("comp_result").getInt("score"), summary.bean.getCompositeScore());
        assertFalse(TextUtils.isEmpty(summary.bean.getAdvice()));
        // The composite item must also carry a process value.
        assertNotNull(summary.bean.getProcess());
        Page<CompositeBean> history = new Page<>();
        composite.attachView(history);
        // For the stored record, the history bean repeats the composite score and carries the red
        // item's score.
        composite.getResultFromNetwork(time, "0");
        assertEquals(result.getJSONObject("comp_result").getInt("score"), history.bean.getCompositeScore());
        assertEquals((int) scores.get("red"), history.bean.getRedScore());
    }

    @Test
    public void pageWithoutItsSectionGetsTheNoDataError() throws Exception {
        Page<BaseBean> page = new Page<>();
        AcneResultPresenterImpl presenter = new AcneResultPresenterImpl();
        @SuppressWarnings({"unchecked", "rawtypes"})
        SubProjectResultView<com.huawei.ai.model.bean.AcneBean> view = (SubProjectResultView) page;
        presenter.attachView(view);
        // The JSON has only a pores section, so the acne presenter finds no section of its own.
        presenter.parseResultJsonString("{\"pores\":{\"score\":80,\"score_show\":80}}", 1L, false, "0", null);
        assertTrue(page.hasError);
        // refreshUi must never have been called.
        assertEquals(null, page.bean);
    }

    /**
     * A record taken on another phone is fetched from the cloud for the fine line page; the owner's
     * profile, as the cloud holds it, has no birthday.
     */
    @Test
    public void wrinklePageOfACloudRecordGetsItsDataWhenTheProfileHasNoBirthday() throws Exception {
        String user = EngineTestSupport.USER;
        // Capture time of the record the cloud holds; the freshly installed local database has no
        // record for it.
        long time = 1_761_000_000_000L;
        // The seed holds an account with a gender and no birthday, and one record whose detail
        // carries wrinkle score 68 for sub-user "0".
        SkinCloudServer cloud = CloudTestSupport.startCloud(folder.newFolder(), "{'accounts': {'" + user
            + "': {'user_id': '" + user + "', 'gender': 1}}, 'results': {'" + user + "': {'" + time + "': {'data': {"
            + "'composite': {'time_stamp': " + time + ", 'composite_score': 74}, 'detail': {'time_stamp': " + time
            + ", 'user_subid': '0', 'wrinkle_score': 68, 'wrinkle_level': 2, 'composite_score': 74}}}}}}");
        try {
            SkinDetectionDataHandler handler = SkinDetectionDataHandler.getInstance();
            // The callbacks are empty: the call is made only so the account reaches the local
            // database, which the next line waits for.
            handler.getUserInfo(user, new SkinDetectionDataHandler.UserInfoCallback() {
                @Override
                public void onSuccess(UserAccount account) {
                }

                @Override
                public void onFailure(boolean createUserInfo) {
                }
            });
            assertTrue(host.runUntil(() -> handler.getCurrentUserInfoFromDb(user) != null, 10000));
            Page<WrinkleBean> page = new Page<>();
            WrinkleResultPresenterImpl presenter = new WrinkleResultPresenterImpl();
            presenter.attachView(page);
            // The record is not in the local database, so the answer comes from the cloud
            // asynchronously, and the next line polls for it.
            presenter.getResultFromNetwork(time, "0");
            assertTrue(host.runUntil(() -> page.bean != null, 10000));
            assertEquals(68, page.bean.getScore());
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running.
            cloud.stop();
        }
    }
}
