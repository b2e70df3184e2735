/*
 * Shows a skin-test summary screen by hosting one of two score fragments and builds a shareable
 * "new record" image when a tested user beats their stored top score. onCreate runs initView
 * first, because initData reads the type field and the header icons it sets. initData then reads
 * the launch extras, attaches the presenter, registers with PictureAnalysisObserver and adds the
 * chosen fragment. Presenter callbacks are mostly forwarded to ResultObserver for the fragments to
 * handle. The share path runs from a dialog click to initShareView, then setShareData or
 * setShareDataWithDefaultImage, which render a detached layout to a bitmap, save it and open the
 * share screen.
 */
package com.huawei.ai.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.huawei.ai.R;
import com.huawei.ai.model.bean.ScoreBean;
import com.huawei.ai.model.cloud.CloudDataManager;
import com.huawei.ai.model.interfaces.BaseResponseCallback;
import com.huawei.ai.model.observer.PictureAnalysisObserver;
import com.huawei.ai.model.observer.ResultObserver;
import com.huawei.ai.presenter.impl.ResultViewPresenterImpl;
import com.huawei.ai.util.BiTrackUtil;
import com.huawei.ai.util.CameraUtil;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.ImageUtil;
import com.huawei.ai.view.base.BaseActivity;
import com.huawei.ai.view.dialog.LoadingDialogUtils;
import com.huawei.ai.view.dialog.ScoreRecordBreakingDialog;
import com.huawei.ai.view.fragment.IntegralFragment;
import com.huawei.ai.view.fragment.IntegralYoungFragment;
import com.huawei.ai.view.interfaces.ResultView;
import com.huawei.ai.view.view.HomeCircleBar;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.commoblib.util.ToastUtil;
import com.huawei.commonlib.analytic.CommonHiAnalyticToolsManager;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.activity.HistoryActivity;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.network.FairySubUserInfo;
import com.huawei.fairy.history.utils.PreferenceUtil;
import com.huawei.fairy.history.widget.CircleImageView;
import com.huawei.fairyapi.util.AppUtil;
import com.huawei.fairyapi.util.DisplayUtil;
import com.huawei.fairyapi.util.FileUtil;
import com.huawei.fairyapi.util.LanguageUtil;
import com.huawei.hwfairy.sharelib.FairyShareController;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SummaryActivity extends BaseActivity implements View.OnClickListener, ResultView,
    PictureAnalysisObserver.AnalysisObserver,  IntegralFragment.OnTextViewClickListener{
    /**
     * Log tag used by every LogUtil call in this activity.
     */
    private static final String TAG = "SummaryActivity";

    // 结果页面的
    private FrameLayout fragmentContainer;
    /**
     * History icon; shown for type 1 or 3 and hidden for visitors, and a click on it opens
     * HistoryActivity and closes this screen.
     */
    private ImageView mHistoryImg;
    /**
     * Shown in place of the fragment container when onError reports a failure that is not a colour
     * failure.
     */
    private TextView noDataView;
    /**
     * Entry to YoungOldActivity; initView looks it up only after the intent null check, and
     * initData hides it when the page was opened from the history record.
     */
    private ImageView mYoungOld;

    /**
     * Callback and Handler are created lazily by createHandler; onPause drops messages with what 0
     * and nulls the handler, so it must be rebuilt before any later use.
     */
    private HandlerCallBack mHandlerCallback;
    private Handler mHandler;

    /**
     * Composite result JSON from the intent, passed to both fragments and to YoungOldActivity.
     */
    private String resultString;
    private String userSubId;
    /**
     * Report id, derived in initData as the decimal form of timestamps, for example 1700 becomes
     * "1700"; it tags the enter and leave tracking events and the share call.
     */
    private String mReportId;
    private long timestamps;
    /**
     * Launch type read in initView from the "type" extra (0 when absent); 1 and 3 show the history
     * icon, and only 1 adds the record-breaking score listener.
     */
    private int type;
    private ResultViewPresenterImpl presenter;
    private PictureAnalysisObserver observer;
    /**
     * Loading dialog opened when the record dialog is clicked and closed on every ending of the
     * share flow and in onDestroy.
     */
    private Dialog loadDialog;
    /**
     * Download badge bitmap, decoded per build key and scaled to 58dp before it is placed on the
     * share image.
     */
    private Bitmap apkUrlBitmap;
    /**
     * Visitor flag from the intent; visitors get no history icon and may get the young fragment
     * instead of the integral one.
     */
    private boolean isVisitor;

    // 融合总积分
    private IntegralFragment mIntegralFragment;
    private IntegralYoungFragment mYoungFragment;
    /**
     * Source screen tag; the same value gives a start event (1) in initData and a matching end
     * event (0) in onDestroy.
     */
    private String pageEnter;
    /**
     * Rank stored by getSummaryRank; nothing else in this class reads it.
     */
    private int mSummaryRank;

    //大咖接口数据
    private CompositeBean bean;
    /**
     * Optional "bundle" extra handed to both fragments as user data.
     */
    private Bundle userInfo;

    /**
     * String ids of the seven record-breaking tips; the share image shows one picked by
     * SecureRandom.nextInt(7), an index from 0 to 6.
     */
    private static final int[] ARR = {R.string.score_record_breaking1,
        R.string.score_record_breaking2, R.string.score_record_breaking3,
        R.string.score_record_breaking4, R.string.score_record_breaking5,
        R.string.score_record_breaking6, R.string.score_record_breaking7};


    /**
     * Age from the "skin_age" extra, -1 when the extra is missing; a visitor aged 1 to 13 gets the
     * young fragment, so 10 picks it while 14 or -1 does not.
     */
    int aiAge = 0;
    int gender = 0;
    /**
     * True between onResume and onStop; the record dialog is shown only while it is set, so a
     * score that arrives in the background shows nothing.
     */
    private boolean isFront = true;
    /**
     * 查看历史纪录逻辑
     *
     * @param context 上下文
     * @param networkTimestamps 返回的概览时间戳
     * @param subId 账号ID
     */
    public static void start(@NonNull Context context, long networkTimestamps, String subId) {
        // Type 3 shows the history icon, but it does not register the score-record listener, which
        // needs type 1.
        Intent intent = new Intent(context, SummaryActivity.class);
        intent.putExtra("request_from_network_timestamps", networkTimestamps);
        intent.putExtra("sub_id", subId);
        intent.putExtra("type", 3);
        intent.putExtra("page_enter", "main_fragment_enter");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_summary);
        AppUtil.setStatusBarDark(this);
        // initView must run first: initData reads the type it sets and changes the visibility of
        // mHistoryImg and mYoungOld.
        initView();
        initData();
        // Sent after initData so mReportId already holds the timestamp instead of null; onDestroy
        // sends the matching leave event with value 0.
        BiTrackUtil.getInstance().setEvent(33619968, 1, mReportId); // 埋点：进入页面
    }

    private void createHandler() {
        // Both objects are created only when absent, so calling this again after onPause, which
        // nulls mHandler, rebuilds the handler around the existing callback.
        if (mHandlerCallback == null) {
            mHandlerCallback = new HandlerCallBack();
        }
        if (mHandler == null) {
            mHandler = new Handler(mHandlerCallback);
        }

    }

    private void initData() {
        // Records that the summary page has been reached at least once.
        PreferenceUtil.instance().putValue(this, "has_to_summary", true);
        createHandler();
        Intent intent = getIntent();
        if (intent != null) {
            resultString = intent.getStringExtra("result_string");
            userSubId = intent.getStringExtra("sub_id");
            // The timestamp defaults to 0 when the extra is missing, which makes mReportId "0".
            timestamps = intent.getLongExtra("request_from_network_timestamps", 0);

            aiAge = intent.getIntExtra("skin_age",-1);
            LogUtil.e(TAG, "aiAge  " + aiAge);
            isVisitor = intent.getBooleanExtra("isVisitor",false) ;
            gender = intent.getIntExtra("gender" ,0);
            LogUtil.e(TAG, "gender  " + gender);
            LogUtil.e(TAG, "isVisitor  " + isVisitor);
            // userInfo is assigned only when the extra exists, so it otherwise stays null and both
            // fragments receive null.
            if (intent.getBundleExtra("bundle") != null) {
                userInfo = intent.getBundleExtra("bundle");
            }
            LogUtil.i(TAG, "initData: timestamps = " + timestamps);
        }
        presenter = new ResultViewPresenterImpl();
        // The presenter reports back through the ResultView methods of this activity; onDestroy
        // detaches it.
        presenter.attachView(this);
        mReportId = String.valueOf(timestamps);
        // 页面进入来源
        if (intent != null) {
            pageEnter = intent.getStringExtra("page_enter");
        }
        // Each known source sends a start event; history entries also hide the young-old entry,
        // which initView must already have found.
        if (!TextUtils.isEmpty(pageEnter)) {
            if (pageEnter.equals("main_fragment_enter")) {
                BiTrackUtil.getInstance().setEvent(234881040, 1, "", "main_fragment_enter");
            }
            if (pageEnter.equals("history_record_enter")) {
                BiTrackUtil.getInstance().setEvent(234881040, 1, "", "history_record_enter");
                mYoungOld.setVisibility(View.GONE);
            }

            if (pageEnter.equals("analysis_enter")) {
                BiTrackUtil.getInstance().setEvent(234881040, 1, "", "analysis_enter");

            }

        }
        observer = PictureAnalysisObserver.getInstance();
        // Registration lets the shared observer call back into this activity; onDestroy removes it
        // so the destroyed activity is not kept alive.
        observer.addObserver(this);// 注册该observer为接收对象

        // 融合积分
        mIntegralFragment = (IntegralFragment) getSupportFragmentManager().findFragmentByTag("integralFragment");
        mYoungFragment = (IntegralYoungFragment) getSupportFragmentManager().findFragmentByTag("IntegralYoungFragment");
        // A new integral fragment gets its data through an IntegralBean that holds the result
        // JSON, timestamp, source, visitor flag, sub id and user bundle.
        if (mIntegralFragment == null) {
            LogUtil.i(TAG, "initData: mIntegralFragment == null");
            IntegralFragment.IntegralBean integralBean = new IntegralFragment.IntegralBean();
            integralBean.setData(userInfo);
            integralBean.setCompositeResultJson(resultString);
            integralBean.setTimestamps(timestamps);
            integralBean.setPageEnter(pageEnter);
            integralBean.setVisitor(isVisitor);
            integralBean.setUserSubId(userSubId);
            mIntegralFragment = IntegralFragment.newInstance(integralBean);
        }
        if (mYoungFragment == null) {
            LogUtil.i(TAG, "initData: mYoungFragment == null");
            mYoungFragment = IntegralYoungFragment
                .newInstance(resultString, timestamps, userSubId, userInfo,gender);
        }

        mIntegralFragment.setTextViewClickListener(this);
        // type was set by initView from the intent, so only launches with type 1 check for a
        // beaten record.
        if (type == 1) {

            mIntegralFragment.setOnCompositeScoreReadyListener(
                    (score, subId) -> {
                        com.huawei.fairyapi.util.PreferenceUtil spUtil;
                        spUtil = com.huawei.fairyapi.util.PreferenceUtil.instance();
                        // The "agree_synchronize_test_record" preference controls the flow: 0
                        // means no cloud consent and only logs, 1 compares against stored top
                        // scores, and any other value is logged.
                        int agree = spUtil.getValue(this, "agree_synchronize_test_record", 0);
                        if (agree == 0) {
                            LogUtil.e(TAG, "测肤数据不同意上云...");
                        } else if (agree == 1) {
                            // "top_score" holds a JSON array of per-user records; an empty string
                            // skips the check.
                            String json = spUtil.getValue(this, "top_score", "");
                            LogUtil.e(TAG, "json=" + json);
                            LogUtil.e(TAG, "subId=" + subId);
                            if (!TextUtils.isEmpty(json)) {
                                List<FairySubUserInfo> list = jsonToBeanList(json, FairySubUserInfo.class);
                                int index = findIndexBySubId(list, subId);
                                // -1 means this sub id has no stored record, so there is no
                                // earlier score to beat and no dialog.
                                if (index == -1) {
                                    LogUtil.e(TAG, "此亲友是第一次测肤,无需弹窗...");
                                } else {
                                    if (index < list.size()) {
                                        FairySubUserInfo fairySubUserInfo = list.get(index);
                                        int topScore = fairySubUserInfo.getTopScore();

                                        // A record counts only when the user has at least one
                                        // earlier exam and the new score is strictly higher; for
                                        // example topScore 80 with score 80 shows nothing, while
                                        // 81 shows the dialog.
                                        if (fairySubUserInfo.getSkinExamSum() > 0) {
                                            if (score > topScore) {
                                                ScoreRecordBreakingDialog dialog = ScoreRecordBreakingDialog.newInstance(score);
                                                // A dialog click shows the loading dialog first, and
                                                // initShareView's paths close it again.
                                                dialog.setDialogClick(() -> {
                                                    loadDialog = LoadingDialogUtils.createLoadingDialog(SummaryActivity.this,
                                                            getString(R.string.please_wait_a_minute), true);
                                                    initShareView(score, fairySubUserInfo);
                                                });
                                                if (isFront) {
                                                    dialog.show(getFragmentManager(), "");
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        } else {
                            LogUtil.e(TAG, "agree  " + agree);
                        }
                    }
            );
        }
        // The young fragment uses the same click listener, but it gets no score-record listener.
        mYoungFragment.setTextViewClickListener(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isVisitor) {
            mHistoryImg.setVisibility(View.GONE);
            // A visitor aged 1 to 13 inclusive gets the young fragment; any other visitor age,
            // including -1 when the extra is missing, gets the integral fragment.
            if ((aiAge > 0) && (aiAge < 14)) {
                transaction.add(R.id.summary_fragment_container, mYoungFragment, "IntegralYoungFragment");
            } else {
                transaction.add(R.id.summary_fragment_container, mIntegralFragment, "integralFragment");
            }
        } else {
            transaction.add(R.id.summary_fragment_container, mIntegralFragment, "integralFragment");
        }
        // The transaction is committed only when the container is empty; after recreation the
        // restored fragment already fills it, and committing would stack a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.summary_fragment_container) == null) {
            transaction.commit();
        }
    }

    /**
     * Linear search that returns the first position whose sub id matches, or -1; TextUtils.equals
     * makes two null ids match each other.
     */
    private int findIndexBySubId(List<FairySubUserInfo> list, String userSubId) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getUserSubId(), userSubId)) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Finds the header views and wires their clicks; it reads type from the intent, and when there
     * is no intent it returns before mYoungOld is found, so that view stays null.
     */
    private void initView() {
        mHistoryImg = findViewById(R.id.result_history);
        ImageView resultCancelImg = findViewById(R.id.result_exit);
        resultCancelImg.setOnClickListener(this);
        noDataView = findViewById(R.id.tv_no_data);
        fragmentContainer = findViewById(R.id.summary_fragment_container);
        TextView title = findViewById(R.id.result_title);
        // Outside Chinese locales the title size is changed to the sp equivalent of 48 pixels.
        if (!LanguageUtil.isChineseLocal(this)) {
            title.setTextSize(DisplayUtil.px2sp(this, 48));
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        type = intent.getIntExtra("type", 0);
        if (type == 1 || type == 3) {
            mHistoryImg.setVisibility(View.VISIBLE);
        }
        mHistoryImg.setOnClickListener(this);
        mYoungOld = findViewById(R.id.old_young_entrance);
        mYoungOld.setOnClickListener(this);
    }


    @Override
    public void onImageAnalysisDone(Bitmap bitmap, int ratio) {
    }

    @Override
    public void getSkinData(CompositeBean bean) {
        this.bean = bean;
    }

    @Override
    public void getSummaryRank(int rank) {
        this.mSummaryRank = rank;
    }



    @Override
    public void showLoading() {
        LogUtil.i(TAG, "showLoading: ");
    }

    @Override
    public void refreshUi(Object bean, boolean isGoalBean) {
        LogUtil.i(TAG, "refreshUi: ");
        // Forwards the presenter result to every ResultObserver listener, such as the hosted
        // fragments, without touching views here.
        ResultObserver.getInstance().notifyObserversRefreshUi(bean, isGoalBean);
    }

    @Override
    public void onError(boolean isColor) {
        LogUtil.i(TAG, "onError: ");
        // A colour failure is passed on to observers; any other failure replaces the fragment area
        // with the no-data text.
        if (isColor) {
            ResultObserver.getInstance().notifyObserversOnError(true);
        } else {
            // Posted to the UI thread because visibility changes must happen there even when the
            // presenter calls back from another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (fragmentContainer != null && noDataView != null) {
                        fragmentContainer.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onGetRankingSuccess(ScoreBean obj) {
        LogUtil.i(TAG, "onGetRankingSuccess: ");
        ResultObserver.getInstance().notifyObserversGetRankingSuccess(obj);
    }

    @Override
    public void onImageDownloadSuccess(Bitmap biddingImage, boolean isColor) {
        LogUtil.i(TAG, "onImageDownloadSuccess: ");
        ResultObserver.getInstance().notifyObserversImageDownloadSuccess(biddingImage, isColor);
    }

    @Override
    public void onImageDownloadFailure(boolean isColor) {
        LogUtil.i(TAG, "onImageDownloadFailure: ");
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cleared so that the record dialog is not shown while the activity is stopped.
        isFront = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler != null) {
            // Pending messages with what 0 are dropped and the handler is released; createHandler
            // would rebuild it.
            mHandler.removeMessages(0);
            mHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again here so the record dialog can show once the screen is in front.
        isFront = true;
        CommonHiAnalyticToolsManager.getManager()
                .setPageEvent("2013", "23");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the loading dialog here keeps it from outliving the activity if the share flow
        // never ended.
        LoadingDialogUtils.closeDialog(loadDialog);
        loadDialog = null;
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (observer != null) {
            observer.removeObserver(this);
        }
        BiTrackUtil.getInstance().setEvent(33619968, 0, mReportId); // 埋点：离开页面
        // Without a recorded source no end event is sent; otherwise the event mirrors the start
        // event sent in initData, with value 0.
        if (TextUtils.isEmpty(pageEnter)) {
            return;
        }
        if (pageEnter.equals("main_fragment_enter")) {
            BiTrackUtil.getInstance().setEvent(234881040, 0, "", "main_fragment_enter");

        }
        if (pageEnter.equals("history_record_enter")) {
            BiTrackUtil.getInstance().setEvent(234881040, 0, "", "history_record_enter");
        }
        if (pageEnter.equals("analysis_enter")) {
            BiTrackUtil.getInstance().setEvent(234881040, 0, "", "analysis_enter");
        }


    }


    /**
     * 响应控件，包括查看皮肤测试历史记录，退出当前报告
     */
    @Override
    public void onClick(View view) {
        // Exit and history both finish this activity, and history first registers this activity
        // with TestSkinHistoryFacade before opening HistoryActivity.
        int id = view.getId();
        if (id == R.id.result_exit) {
            // 点击退出
            CommonHiAnalyticToolsManager
                .getManager().dotEvent("3000", "23", "01", "01_01");
            finish();
        } else if (id == R.id.result_history) {
            // 进入本地历史记录页面
            CommonHiAnalyticToolsManager
                .getManager().dotEvent("3000", "23", "01", "01_03");
            Intent intent = new Intent(this, HistoryActivity.class);
            TestSkinHistoryFacade.getInstance().setActivity(this);
            startActivity(intent);
            finish();
        } else if (id == R.id.old_young_entrance) {
            // bean arrives later through getSkinData; until then only a loading toast is shown.
            if (bean == null) {
                ToastUtil.showToast(this,
                    CommonUtil.getContext().getString(R.string.data_is_loading));
            } else {
                // 埋点
                BiTrackUtil.getInstance()
                    .setEvent(402653441, 1);
                Intent intent1 = new Intent(this, YoungOldActivity.class);
                // The skin data goes to YoungOldActivity serialized as JSON with Gson, together
                // with the raw result string and a fixed "pores" type.
                intent1.putExtra("data", new Gson().toJson(bean));
                intent1.putExtra("result",resultString);
                intent1.putExtra("type", "pores");
                startActivity(intent1);
            }
        } else {
            LogUtil.i("default", "default");
        }
    }

    @Override
    public void onTextViewClick(int type) {
    }

    /**
     * 初始化分享图片
     *
     * @param compositeScore 分数
     * @param fairySubUserInfo 亲友信息
     */
    private void initShareView(int compositeScore, FairySubUserInfo fairySubUserInfo) {
        // The share layout is inflated into a LinearLayout that is never attached to a window, so
        // getBitmap measures and lays it out itself before drawing.
        LinearLayout linearLayout = new LinearLayout(this);
        Object systemService = getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (systemService instanceof LayoutInflater) {
            LayoutInflater layoutInflater = (LayoutInflater) systemService;
            layoutInflater.inflate(R.layout.activity_share, linearLayout, true);
        }
        CircleImageView headImg = linearLayout.findViewById(R.id.head_img);
        TextView nickname = linearLayout.findViewById(R.id.tv_nickname);
        HomeCircleBar homeCircleBar = linearLayout.findViewById(R.id.homeCircleBar);
        TextView tvDate = linearLayout.findViewById(R.id.tv_date);
        TextView tvTips = linearLayout.findViewById(R.id.tv_tips);
        ImageView shareApkUrl = linearLayout.findViewById(R.id.share_apk_url);

        // All views and values the share renderers fill are gathered in one holder, because they
        // are used later from the download callback and the Glide callback.
        ShareDateBean shareDateBean = new ShareDateBean();
        shareDateBean.setCircleImageView(headImg);
        shareDateBean.setUserInfo(fairySubUserInfo);
        shareDateBean.setNicknameTextView(nickname);
        shareDateBean.setHomeCircleBar(homeCircleBar);
        shareDateBean.setCompositeScore(compositeScore);
        shareDateBean.setTvDate(tvDate);
        shareDateBean.setTvTips(tvTips);
        shareDateBean.setShareApkUrl(shareApkUrl);
        shareDateBean.setView(linearLayout);


        String bucketObj = fairySubUserInfo.getHeadImg();
        String bucketName = fairySubUserInfo.getBucketName();
        // With no head image object or no bucket name there is nothing to download, so the default
        // avatar is used right away.
        if (TextUtils.isEmpty(bucketObj) || TextUtils.isEmpty(bucketName)) {
            setShareDataWithDefaultImage(shareDateBean);
        } else {
            CloudDataManager.getInstance().getNspFileDownloadUrl(bucketObj, bucketName, new BaseResponseCallback() {
                @Override
                public void onResponse( int errorCode,  Object message) {
                    // The callback can arrive after the activity has been destroyed; it returns
                    // then so no views or resources of a dead activity are touched.
                    if (SummaryActivity.this.isDestroyed()) {
                        return;
                    }
                    // errorCode 0 with a non-empty URL loads the avatar, and an empty URL falls
                    // back to the default avatar. Any other code only closes the loading dialog,
                    // so no image is shared.
                    if (errorCode == 0) {
                        String url = message.toString();
                        LogUtil.e(TAG, "url=" + url);
                        if (TextUtils.isEmpty(url)) {
                            setShareDataWithDefaultImage(shareDateBean);
                        } else {
                            shareDateBean.setUrl(url);
                            setShareData(shareDateBean);
                        }
                    } else {
                        LoadingDialogUtils.closeDialog(loadDialog);
                    }
                }
            });
        }
    }

    /**
     * 分享图片
     *
     * @param shareDateBean 信息封装到bean里面
     */
    private void setShareData(ShareDateBean shareDateBean) {
        // Glide loads the avatar from the URL; onResourceReady fills the share view, and
        // onLoadFailed falls back to the default-avatar path, so the share still goes ahead.
        Glide.with(this)
                .load(shareDateBean.getUrl())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady( @NonNull Drawable arg0,  @Nullable Transition<? super Drawable> arg1) {
                        // The drawable is converted to a bitmap so it can be set on the circular
                        // head view.
                        Bitmap bitmap = ImageUtil.drawable2Bitmap(arg0);
                        shareDateBean.getCircleImageView().setImageBitmap(bitmap);
                        String nickName = shareDateBean.getUserInfo().getUserNickName();
                        shareDateBean.getNicknameTextView().setText(nickName);
                        shareDateBean.getHomeCircleBar().setProgress(shareDateBean.getCompositeScore());
                        shareDateBean.getTvDate().setText(getTodayDate());
                        SecureRandom random = new SecureRandom();
                        int index = random.nextInt(ARR.length);
                        shareDateBean.getTvTips().setText(ARR[index]);
                        // The download badge depends on the R.string.key build value: "beta" and
                        // "gamma" choose different drawables, and any other value is only logged.
                        if (getString(R.string.key).equals("beta")) {
                            apkUrlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_download_url);
                        } else if (getString(R.string.key).equals("gamma")) {
                            apkUrlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_download_url_gamma);
                        } else {
                            LogUtil.e(TAG, "key  " + getString(R.string.key));
                        }
                        apkUrlBitmap = ImageUtil.getInstance().getNewBitmap(apkUrlBitmap, DisplayUtil.dip2px(SummaryActivity.this, 58));
                        shareDateBean.getShareApkUrl().setImageBitmap(apkUrlBitmap);


                        // The detached layout is rendered to a bitmap and written to one fixed
                        // cache file, so each share overwrites the previous image.
                        Bitmap shareBitmap = getBitmap(shareDateBean.getView());
                        File file = new File(FileUtil.getExternalCacheDir(), "temp_share_pic.jpg");
                        boolean isSave = false;
                        try {
                            isSave = ImageUtil.saveBitmapToFile(shareBitmap, file.getCanonicalPath());
                        } catch (IOException e) {
                            LogUtil.e(TAG, e.getMessage());
                        }
                        // The loading dialog is closed whether or not the save worked, but the
                        // share screen opens only after a successful save, tagged with the current
                        // user id, nickname and mReportId.
                        if (isSave) {
                            LoadingDialogUtils.closeDialog(loadDialog);
                            String userId = CommonUtil.getCurrentUserIdFromSp();
                            FairyShareController.getInstance().setUserId(userId);
                            String nickName1 = shareDateBean.getUserInfo().getUserNickName();
                            FairyShareController.getInstance().setUserName(nickName1);
                            FairyShareController.getInstance().gotoShareActivity("com.huawei.mirror", "skin_report", mReportId);
                        } else {
                            LoadingDialogUtils.closeDialog(loadDialog);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        setShareDataWithDefaultImage(shareDateBean);
                    }
                });
    }

    /**
     * 分享
     *
     * @param shareDateBean 信息封装到bean里面
     */
    private void setShareDataWithDefaultImage(ShareDateBean shareDateBean) {
        // Same steps as the Glide success path, except the avatar is set as a background resource
        // instead of a downloaded bitmap.
        shareDateBean.getCircleImageView().setBackgroundResource(R.drawable.ic_head);
        String nickName = shareDateBean.getUserInfo().getUserNickName();
        shareDateBean.getNicknameTextView().setText(nickName);
        shareDateBean.getHomeCircleBar().setProgress(shareDateBean.getCompositeScore());
        shareDateBean.getTvDate().setText(getTodayDate());
        SecureRandom random = new SecureRandom();
        // nextInt(ARR.length) picks an index from 0 to 6, so every tip can appear.
        int index = random.nextInt(ARR.length);
        shareDateBean.getTvTips().setText(ARR[index]);
        if (getString(R.string.key).equals("beta")) {
            apkUrlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_download_url);
        } else if (getString(R.string.key).equals("gamma")) {
            apkUrlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_download_url_gamma);
        } else {
            LogUtil.e(TAG, "key  " + getString(R.string.key));
        }
        apkUrlBitmap = ImageUtil.getInstance().getNewBitmap(apkUrlBitmap, DisplayUtil.dip2px(SummaryActivity.this, 58));
        shareDateBean.getShareApkUrl().setImageBitmap(apkUrlBitmap);

        // Rendering here is synchronous, so the file is written before this method returns.
        Bitmap shareBitmap = getBitmap(shareDateBean.getView());
        File file = new File(FileUtil.getExternalCacheDir(), "temp_share_pic.jpg");
        boolean isSave = false;
        try {
            isSave = ImageUtil.saveBitmapToFile(shareBitmap, file.getCanonicalPath());
        } catch (IOException e) {
            LogUtil.e(TAG, "保存失败");
        }
        if (isSave) {
            LoadingDialogUtils.closeDialog(loadDialog);
            String userId = CommonUtil.getCurrentUserIdFromSp();
            FairyShareController.getInstance().setUserId(userId);
            String nickName1 = shareDateBean.getUserInfo().getUserNickName();
            FairyShareController.getInstance().setUserName(nickName1);
            FairyShareController.getInstance().gotoShareActivity("com.huawei.mirror", "skin_report", mReportId);
        } else {
            LoadingDialogUtils.closeDialog(loadDialog);
        }
    }

    /**
     * 获取老少百分比对应的评语
     *
     * @param differenceTotalPercentage 老少百分比
     * @return 对应的评语
     */
    private String getPraise(int differenceTotalPercentage) {
        // Gender 1 picks the boy texts and any other value the girl texts; bean must be non-null.
        int index = getPraiseLevel(differenceTotalPercentage);
        if (bean.getGender() == 1) {
            return getBoyPraise(index);
        } else {
            return getGirlPraise(index);
        }
    }

    /**
     * @return 数据索引值
     */
    private int getIndex() {
        // Returns the position of the largest of the pores, wrinkle and spot scores as 0, 1 or 2.
        // A tie between pores and wrinkle goes to wrinkle, and a tie with spot goes to the other
        // score. For example pores 80, wrinkle 70, spot 80 gives 0, and pores 70, wrinkle 70, spot
        // 60 gives 1.
        int randIndex = 0;
        int pores = bean.getPoresScore();
        int wrinkle = bean.getWrinkleScore();
        int spot = bean.getSpotScore();
        if (pores > wrinkle) {
            if (pores >= spot) {
                randIndex = 0;
            } else {
                randIndex = 2;
            }
        } else {
            if (wrinkle >= spot) {
                randIndex = 1;
            } else {
                randIndex = 2;
            }
        }
        return randIndex;
    }

    /**
     * 获取girl的对应评语
     *
     * @param index 评语索引
     * @return 评语
     */
    private String getGirlPraise(int index) {
        // The level-4 array is loaded up front, so level 4 and any unexpected level use it; level
        // 0 returns a single fixed string and skips the array.
        String[] texts = getResources().getStringArray(R.array.share_praise_girl4);
        // The array entry is chosen by the highest skin score, not at random, so each array needs
        // at least three entries.
        int randIndex = getIndex();
        switch (index) {
            case 0:
                return getResources().getString(R.string.share_praise_girl_0);
            case 1:
                texts = getResources().getStringArray(R.array.share_praise_girl1);
                break;
            case 2:
                texts = getResources().getStringArray(R.array.share_praise_girl2);
                break;
            case 3:
                texts = getResources().getStringArray(R.array.share_praise_girl3);
                break;
            default:
                LogUtil.i("default", "default");
        }
        return texts[randIndex];
    }

    /**
     * 获取boy的对应评语
     *
     * @param index 评语索引
     * @return 评语
     */
    private String getBoyPraise(int index) {
        // Same selection as getGirlPraise, using the boy resources: the level-4 array is the
        // fallback and level 0 is a single string.
        String[] texts = getResources().getStringArray(R.array.share_praise_boy4);
        int randIndex = getIndex();
        switch (index) {
            case 0:
                return getResources().getString(R.string.share_praise_boy_0);
            case 1:
                texts = getResources().getStringArray(R.array.share_praise_boy1);
                break;
            case 2:
                texts = getResources().getStringArray(R.array.share_praise_boy2);
                break;
            case 3:
                texts = getResources().getStringArray(R.array.share_praise_boy3);
                break;
            default:
                LogUtil.i("default", "default");
        }
        return texts[randIndex];
    }

    /**
     * 老少百分比计算对应的评语索引值
     *
     * @param differenceTotalPercentage 老少百分比
     * @return 评语索引值
     */
    private int getPraiseLevel(int differenceTotalPercentage) {
        int index;
        // Maps the percentage to levels 0 to 4 with lower bounds 16, 22, 26 and 30; for example 24
        // gives 2, 30 gives 4 and 15 gives 0.
        if (differenceTotalPercentage >= 30) {
            index = 4;
        } else if (differenceTotalPercentage >= 26) {
            index = 3;
        } else if (differenceTotalPercentage >= 22) {
            index = 2;
        } else if (differenceTotalPercentage >= 16) {
            index = 1;
        } else {
            index = 0;
        }
        return index;
    }

    /**
     * 设置图片
     *
     * @param differenceTotalPercentage 老少百分比
     * @return 图片ID
     */
    public int getRes(int differenceTotalPercentage) {
        int res;
        // 90 or more gives the excellent drawable and 70 to 89 the good one; for example 95 gives
        // excellent, 70 good and 69 normal.
        if (differenceTotalPercentage >= 90) {
            res = R.drawable.share_excellent;
        } else if (differenceTotalPercentage >= 70) {
            res = R.drawable.share_good;
        } else {
            res = R.drawable.share_normal;
        }
        return res;
    }

    /**
     * 指定字段，设置不同的样式
     *
     * @param itemText 文本
     * @param itemScore 分数
     * @return 设置之后的字符串
     */
    private SpannableString getItemScore(String itemText, int itemScore) {
        // The first place the score digits appear in the text gets the score style, and the rest
        // of the text gets the second style. If the digits are absent, start stays 0, so the
        // leading characters are styled instead. For example "Score 85 pts" styles 6 to 8, then 8
        // to 12.
        String itemScoreStr = String.valueOf(itemScore);
        int start = 0;
        boolean isContains = itemText.contains(itemScoreStr);
        if (isContains) {
            int i = itemText.indexOf(itemScoreStr);
            start = (i == -1) ? 0 : i;
        }
        SpannableString spannableString = new SpannableString(itemText);
        spannableString.setSpan(new TextAppearanceSpan(this,
                        R.style.share_score_text),
                start, start + itemScoreStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this,
                        R.style.share_score_text_style_2),
                start + itemScoreStr.length(), itemText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private Bitmap getBitmap(View view) {
        // A view that is not attached to a window has no size, so it is given wrap-content params,
        // measured with UNSPECIFIED specs to take its natural size, laid out at the origin and
        // then drawn into an ARGB_8888 bitmap of that size.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0,
                view.getMeasuredWidth(),
                view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Acts only once per install: a preference flag is set before a face comparison of two bundled
     * icons, whose result callback is empty. Returning false lets the Handler's own handleMessage
     * run too.
     */
    private class HandlerCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (!com.huawei.fairyapi.util.PreferenceUtil.instance()
                    .getValue(SummaryActivity.this, "had_down_load_tip", false)) {
                com.huawei.fairyapi.util.PreferenceUtil.instance()
                        .putValue(SummaryActivity.this, "had_down_load_tip", true);
                Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_boy);
                Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_girl);
                CameraUtil.getInstance().faceCompare(bitmap1, bitmap2, new CameraUtil.CompareCallBack() {
                    @Override
                    public void isSamePeople(boolean isSamePeople) {

                    }
                });
            }
            return false;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The same three keys as the launch extras are saved, so the result, sub id and timestamp
        // survive recreation.
        super.onSaveInstanceState(outState);
        outState.putString("result_string", resultString);
        outState.putString("sub_id", userSubId);
        outState.putLong("request_from_network_timestamps", timestamps);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The values are written before calling super, so they are part of the bundle the
        // framework keeps.
        outState.putString("result_string", resultString);
        outState.putString("sub_id", userSubId);
        outState.putLong("request_from_network_timestamps", timestamps);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The framework calls this after onStart, so it overwrites fields that initData already
        // set from the intent when the fragments were built.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            resultString = savedInstanceState.getString("result_string");
            userSubId = savedInstanceState.getString("sub_id");
            timestamps = savedInstanceState.getLong("request_from_network_timestamps");
        }
    }

    /**
     * Mutable holder that carries the share views and values from initShareView through the
     * asynchronous download and image callbacks to the method that renders and shares.
     */
    public static class ShareDateBean {
        private CircleImageView circleImageView;
        private FairySubUserInfo userInfo;
        private TextView nicknameTextView;
        private HomeCircleBar homeCircleBar;
        private int compositeScore;
        private TextView tvDate;
        private TextView tvTips;
        private ImageView shareApkUrl;
        private LinearLayout view;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public CircleImageView getCircleImageView() {
            return circleImageView;
        }

        public void setCircleImageView(CircleImageView circleImageView) {
            this.circleImageView = circleImageView;
        }

        public FairySubUserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(FairySubUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public TextView getNicknameTextView() {
            return nicknameTextView;
        }

        public void setNicknameTextView(TextView nicknameTextView) {
            this.nicknameTextView = nicknameTextView;
        }

        public HomeCircleBar getHomeCircleBar() {
            return homeCircleBar;
        }

        public void setHomeCircleBar(HomeCircleBar homeCircleBar) {
            this.homeCircleBar = homeCircleBar;
        }

        public int getCompositeScore() {
            return compositeScore;
        }

        public void setCompositeScore(int compositeScore) {
            this.compositeScore = compositeScore;
        }

        public TextView getTvDate() {
            return tvDate;
        }

        public void setTvDate(TextView tvDate) {
            this.tvDate = tvDate;
        }

        public TextView getTvTips() {
            return tvTips;
        }

        public void setTvTips(TextView tvTips) {
            this.tvTips = tvTips;
        }

        public ImageView getShareApkUrl() {
            return shareApkUrl;
        }

        public void setShareApkUrl(ImageView shareApkUrl) {
            this.shareApkUrl = shareApkUrl;
        }

        public LinearLayout getView() {
            return view;
        }

        public void setView(LinearLayout view) {
            this.view = view;
        }
    }

    /**
     * Formats today as year.month.day with no zero padding; Calendar.MONTH starts at 0, hence the
     * +1, so a month field of 2 prints as 3.
     */
    private String getTodayDate() {
        Calendar instance = Calendar.getInstance(Locale.getDefault());
        return instance.get(Calendar.YEAR) + "." + (instance.get(Calendar.MONTH) + 1) + "." + instance.get(Calendar.DAY_OF_MONTH);
    }

    /**
     *把json转化为实体类list
     */
private <T> List<T> jsonToBeanList(String jsonData, Class<T> clazz) {
        // Parses the whole string as a JSON array and maps each element to clazz with Gson; input
        // that is not an array makes getAsJsonArray throw.
        Gson gson = new Gson();
            List<T> lst = new ArrayList<T>();
            JsonArray array = new JsonParser().parse(jsonData).getAsJsonArray();
        for (JsonElement element : array) {
            lst.add(gson.fromJson(element, clazz));
        }
        return lst;
        }


}
