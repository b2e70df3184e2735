/*
 * Shows the acne result of a skin test: the score and its position on a 60–100 bar, a level
 * picture, acne and mark counts, ranking text, advice and an entry to the history comparison.
 * newInstance stores the arguments and onCreate reads them back. The real layout sits in a view
 * stub that onFragmentStatusChange inflates on the first start. initData then asks the presenter
 * to either parse the stored JSON or fetch the result by timestamp. Results come back through
 * refreshUi, the ranking callbacks and the image callbacks, which post view changes with
 * runOnUiThread and check isAdded; bitmaps they deliver are kept with ready flags that the
 * thumbnail click checks.
 */
package com.huawei.ai.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.ai.R;
import com.huawei.ai.model.HistoryMonitorModel;
import com.huawei.ai.model.bean.AcneBean;
import com.huawei.ai.model.bean.ScoreBean;
import com.huawei.ai.model.bean.SkinStatusDiffInfo;
import com.huawei.ai.model.observer.ResultObserver;
import com.huawei.ai.presenter.impl.AcneResultPresenterImpl;
import com.huawei.ai.util.BiTrackUtil;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.ImageUtil;
import com.huawei.ai.view.activity.HistoryImgCompareActivity;
import com.huawei.ai.view.activity.ImageActivity;
import com.huawei.ai.view.activity.KnowledgeActivity;
import com.huawei.ai.view.base.BaseResultFragment;
import com.huawei.ai.view.dialog.ExplainDialog;
import com.huawei.ai.view.interfaces.SubProjectResultView;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.commoblib.util.ToastUtil;
import com.huawei.commonlib.analytic.CommonHiAnalyticToolsManager;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.factory.ThreadPoolProxyFactory;
import com.huawei.fairyapi.util.DisplayUtil;
import com.huawei.fairyapi.util.PreferenceUtil;
import com.huawei.fairyapi.view.FairyCircleImageView;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 痘痘检测结果界面
 */
public class AcneFragment extends BaseResultFragment implements SubProjectResultView<AcneBean>, View.OnClickListener, ResultObserver.DownLoadInfoObserver {
    private static final String TAG = "AcneFragment";
    /**
     * Argument keys; onCreate must read the same keys that newInstance writes, and the sub id,
     * bundle and page entry keys are written as literals in both places.
     */
    private static final String ACNE_RESULT_JSON_STRING = "acne_result_json_string";
    private static final String ACNE_NETWORK_TIMESTAMPS = "acne_network_timestamps";
    private static final float VALUE_100 = 100.f;
    /**
     * What code for the advice message sent from the worker in getAcneAdvice to GetAdviceHandler.
     */
    private static final int MSG_HAD_GET_ADVICE = 0;
    private static final int VALUE_2 = 2;
    /**
     * Scores below this count as no acne data: refreshUi shows the no-data layout, and the ranking
     * text and history score fall back to no-score strings.
     */
    private static final int VALUE_60 = 60;
    /**
     * Offset from 60 used to place the score marker when there is no data; 25 over the 40-point
     * span puts it where a score of 85 would sit, which matches the level-02 band shown in that
     * case.
     */
    private static final int DEFAULT_RESULT_VALUE = 25;
    /**
     * Value handed to the base class callback when the history entry is tapped without any earlier
     * result.
     */
    private static final int MAP_COUNT = 1;
    private static final int BI_TRACK_VAL = 8;
    private static final String ACNE = "acne";
    private static final int TYPE_OF_ACNE_ADVICE = 24;
    private static final int MAX_LINES_COLLAPSE = 3;
    private static final int MAX_LINES_EXPAND = 1000;
    private static final String PERCENT = "%";
    /**
     * Bundle keys under which getAcneAdvice puts the detail and summary advice text into the
     * handler message.
     */
    private static final String DETAIL_ADVICE = "detail_advice";

    private static final String SUM_ADVICE = "sum_advice";

    /**
     * Lower bounds of the level bands: 90 and up is level 03, 80–89 level 02, 70–79 level 01,
     * anything lower level 00. setImageResultLevel and setTextResultLevel use the same cuts.
     */
    private static final int VALUE_LEVEL_70 = 70;
    private static final int VALUE_LEVEL_80 = 80;
    private static final int VALUE_LEVEL_90 = 90;
    private TextView mResultLevel00;
    private TextView mResultLevel01;
    private TextView mResultLevel02;
    private TextView mResultLevel03;
    private ImageView mResultLevel;
    private TextView mScoreTextView;
    private TextView mLevelTextView;
    private TextView acneRank;
    private TextView mParameterStr01;
    private TextView mParameterStr02;
    private TextView mParameterStr04;
    private TextView mParameterStr05;
    private ViewStub mViewStub2;
    private TextView mItemKnowledge;
    private TextView mItemTitle;
    private FairyCircleImageView mOriSmallImg;
    /**
     * Original photo and result picture kept for the full-screen viewer; each has a ready flag
     * below that clickSmallPic requires to be true.
     */
    private Bitmap bgBitmap;
    private String resultJsonStr;
    private Bitmap resultBitmap;
    /**
     * Result timestamp from the arguments; used to fetch the result from the network when no JSON
     * string was passed.
     */
    private long timestamps;
    private GetAdviceHandler getAdviceHandler;
    /**
     * Set by the image callbacks and not reset in this class, so once both pictures have arrived
     * the thumbnail keeps opening the viewer.
     */
    private boolean isResultBitmapReady = false;
    private boolean isOriBitmapReady = false;
    private ProgressBar mProgressbar2;
    private boolean isAcnePrint = false;

    private TextView mParameterExplain;
    private boolean isAcne = false;
    /**
     * Width in pixels of the score bar, i.e. screen width minus both side margins; the score
     * marker is positioned along it.
     */
    private float mResultViewWidth;
    /**
     * Gender code, first read from preferences in initView, then overwritten from the bean before
     * level pictures are picked. Value 1 selects male pictures, any other value female ones.
     */
    private int mUserSex;

    private AcneResultPresenterImpl presenter;
    private AcneBean acneBean;
    private TextView mResultItemName;
    private TextView mResultItemScore;
    private TextView mResultItemBefore;
    private TextView mCurrMakeUp;
    private TextView mHistoryMakeUp;
    private LinearLayout mHistoryEntranceLayout;

    // 页面入口
    private String pagerEnter;
    // 云侧账号标识
    private String userSubId2;
    // 用户信息
    private Bundle userInfo2;

    // 皮肤状态 两次比较 状态信息
    private SkinStatusDiffInfo skinStatusDiffInfo;

    /**
     * Packs the result JSON, timestamp, account sub id, user info bundle and page entry into the
     * fragment arguments. resultStr may be null or empty, in which case initData falls back to a
     * network fetch by timestamp.
     */
    public static AcneFragment newInstance(String resultStr, long timestamp, String userSubId, Bundle userInfo, String pagerEnter) {
        Bundle args = new Bundle();
        args.putString(ACNE_RESULT_JSON_STRING, resultStr);
        args.putString("sub_id", userSubId);
        args.putLong(ACNE_NETWORK_TIMESTAMPS, timestamp);
        args.putBundle("bundle", userInfo);
        args.putString("page_enter", pagerEnter);
        AcneFragment fragment = new AcneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a new presenter and registers with the shared ResultObserver on each attach.
     * onDetach undoes both, so a call that arrives after detach finds presenter null and
     * refreshUi(Object, boolean) returns early.
     */
    @Override
    public void onAttach(Context context) {
        LogUtil.i(TAG, "onAttach: ");
        super.onAttach(context);
        presenter = new AcneResultPresenterImpl();
        presenter.attachView(this);
        ResultObserver.getInstance().addObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        ResultObserver.getInstance().deleteObserver(this);
    }

    /**
     * Copies the arguments into fields; without arguments they all stay null or zero.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            resultJsonStr = bundle.getString(ACNE_RESULT_JSON_STRING);
            timestamps = bundle.getLong(ACNE_NETWORK_TIMESTAMPS);
            userSubId2 = bundle.getString("sub_id");
            userInfo2 = bundle.getBundle("bundle");
            pagerEnter = bundle.getString("page_enter");
        }
    }

    /**
     * Inflates the container only once and reuses mRootView afterwards. The acne layout is only
     * assigned to the view stub here, and its inflation waits for onFragmentStatusChange. The bar
     * width is computed now because setResult needs it.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "alpha onCreateView");
        if (mRootView == null) {
            LogUtil.i(TAG, "onCreateView: mRootView == null");
            mRootView = inflater.inflate(R.layout.fragment_result_item, container, false);
            mProgressbar2 = mRootView.findViewById(R.id.result_progressBar);
            mViewStub2 = mRootView.findViewById(R.id.fragment_view_stub);
            mViewStub2.setLayoutResource(R.layout.fragment_acne);
            getScreenWidth();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends a page event to the analytics manager each time the fragment becomes visible to the
     * user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            CommonHiAnalyticToolsManager.getManager().setPageEvent("2026", "36");
        }
    }

    /**
     * A non-empty JSON string is parsed locally with the flag false; otherwise the result is
     * requested from the network by timestamp and account sub id. Either way the outcome arrives
     * through refreshUi(AcneBean). Needs a non-null presenter, which holds between onAttach and
     * onDetach.
     */
    private void initData() {
        LogUtil.i(TAG, "initData: " + resultJsonStr);
        if (!TextUtils.isEmpty(resultJsonStr)) {//结果界面
            LogUtil.i(TAG, "initData: resultJsonStr = " + resultJsonStr);
            presenter.parseResultJsonString(resultJsonStr, timestamps, false, userSubId2, userInfo2);
        } else {
            presenter.getResultFromNetwork(timestamps, userSubId2);
        }
    }

    private void initView(View rootView) {

        mScoreTextView = rootView.findViewById(R.id.pore_score);
        mLevelTextView = rootView.findViewById(R.id.level);
        acneRank = rootView.findViewById(R.id.pore_tips);
        mOriSmallImg = rootView.findViewById(R.id.ori_small_pic);
        mResultLevel = rootView.findViewById(R.id.skin_level_pic);
        mItemKnowledge = rootView.findViewById(R.id.more_knowledge);

        mResultLevel00 = rootView.findViewById(R.id.result_level_00);
        mResultLevel01 = rootView.findViewById(R.id.result_level_01);
        mResultLevel02 = rootView.findViewById(R.id.result_level_02);
        mResultLevel03 = rootView.findViewById(R.id.result_level_03);
        // Initial gender from preferences with default 0; later replaced by the bean's gender.
        mUserSex = PreferenceUtil.instance().getValue(getContext(), "user_sex", 0);

        mItemTitle = rootView.findViewById(R.id.item_title);
        mParameterExplain = rootView.findViewById(R.id.parameter_explain);
        mParameterStr01 = rootView.findViewById(R.id.item_parameter_str_01);
        mParameterStr02 = rootView.findViewById(R.id.item_parameter_str_02);
        mParameterStr04 = rootView.findViewById(R.id.item_parameter_str_04);
        mParameterStr05 = rootView.findViewById(R.id.item_parameter_str_05);
        // The handler must exist before setResult starts getAcneAdvice. It is bound to the main
        // looper, so the advice message is handled on the UI thread.
        getAdviceHandler = new GetAdviceHandler(this, Looper.getMainLooper());
        // initTextData uses mItemTitle and the parameter views, so it must come after these
        // lookups.
        initTextData();

        mResultItemName = rootView.findViewById(R.id.result_item_name);
        mResultItemScore = rootView.findViewById(R.id.result_item_score);
        mResultItemBefore = rootView.findViewById(R.id.result_some_days_before);
        mCurrMakeUp = rootView.findViewById(R.id.curr_make_up_state);
        mHistoryMakeUp = rootView.findViewById(R.id.history_make_up_state);

        mHistoryEntranceLayout = rootView.findViewById(R.id.history_monitor_item_entrance);
        mHistoryEntranceLayout.setOnClickListener(this);

        // The history entry stays visible only for sub id "0" when the page was not opened from
        // the history record list; a null sub id also hides it.
        if (!"0".equals(userSubId2) || "history_record_enter".equals(pagerEnter)) {
            mHistoryEntranceLayout.setVisibility(View.GONE);
        }
        // Comparison data from the shared ImageUtil. Null means there is no earlier result, which
        // changes both setHistoryData and the click on the history entry.
        skinStatusDiffInfo = ImageUtil.getInstance().getSkinStatusDiffInfo();
    }

    /**
     * Sets labels and leading icons for the count rows; rows 01 and 04 get their numbers later in
     * setResult or showUiWithNoAcneData.
     */
    private void initTextData() {

        mItemTitle.setText(getResources().getString(R.string.acne_condition_str));

        mParameterStr02.setText(getResources().getString(R.string.acne_count_number));
        mParameterStr02.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                R.drawable.doudou_image), null, null, null);
        mParameterStr02.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(
                R.dimen.margin_m));

        mParameterStr05.setText(getResources().getString(R.string.acne_signet_str));
        mParameterStr05.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                R.drawable.douyin_image), null, null, null);
        mParameterStr05.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(
                R.dimen.margin_m));
    }

    private void initListeners() {
        mOriSmallImg.setOnClickListener(this);
        mItemKnowledge.setOnClickListener(this);
        mParameterExplain.setOnClickListener(this);
    }

    /**
     * Example: a screen width of 1080 px and a 24 px margin give 1080 - 48 = 1032 px for
     * mResultViewWidth.
     */
    void getScreenWidth() {
        Point screenMetricsResult = DisplayUtil.getScreenMetrics(CommonUtil.getContext());
        int screenWidth = screenMetricsResult.x;
        mResultViewWidth = screenWidth - getResources().getDimension(R.dimen.skin_result_view_margin) * VALUE_2;
    }

    /**
     * Fills the views for a score of 60 or more. Returns early if the stub views have not been
     * looked up yet, which is the case when the result arrives before the first start.
     */
    private void setResult() {
        if (mScoreTextView == null) {
            return;
        }
        int value = acneBean.getScore();
        int margin = 60;
        // Maps the 60–100 score range onto the bar width as (score - 60) * width / 40. With width
        // 1032 and score 80, 20 * 1032 / 40 = 516, the middle of the bar; a score of 100 lands at
        // the right end.
        int moving = (int) ((float) (value - margin) * mResultViewWidth / 40.f);
        mScoreTextView.setText(String.valueOf(value));
        setTextResultLevel(value);
        mScoreTextView.setX(moving);
        mLevelTextView.setX(moving);

        mParameterStr01.setText(acneBean.getAcneNum() + CommonUtil.getContext().getString(R.string.history_monitor_count_str));
        acneBean.getPrintNum();
        mParameterStr04.setText(acneBean.getPrintNum() + CommonUtil.getContext().getString(R.string.history_monitor_count_str));

        setImageResultLevel(value);

        // Advice formatting runs on a worker thread and returns through GetAdviceHandler, so the
        // advice may appear after the score.
        getAcneAdvice();
        mProgressbar2.setVisibility(View.GONE);

        // A ranking of 0 or less leaves the ranking text unchanged, so a later onGetRankingSuccess
        // can fill it.
        int ranking = acneBean.getRanking();// 排名百分比
        if (ranking > 0) {
            String scoreRank = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score),
                    "" + value, ranking + PERCENT);
            acneRank.setText(scoreRank);
        }
    }

    /**
     * Picks the level picture by band and gender; for example, score 85 with gender 1 gives male
     * level 02. Reads gender from acneBean, so acneBean must already be set.
     */
    private void setImageResultLevel(int value) {
        mUserSex = acneBean.getGender();

        if (value >= VALUE_LEVEL_90) {
            if (mUserSex == 1) {
                mResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.male_acne_level_03));
            } else {
                mResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.female_acne_level_03));
            }
        } else if (value >= VALUE_LEVEL_80) {
            if (mUserSex == 1) {
                mResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.male_acne_level_02));
            } else {
                mResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.female_acne_level_02));
            }
        } else if (value >= VALUE_LEVEL_70) {
            if (mUserSex == 1) {
                mResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.male_acne_level_01));
            } else {
                mResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.female_acne_level_01));
            }
        } else {
            if (mUserSex == 1) {
                mResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.male_acne_level_00));
            } else {
                mResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.female_acne_level_00));
            }
        }
    }

    /**
     * Highlights the label of the band the score falls into and gives the marker the matching
     * background. Labels of the other bands are not reset here.
     */
    private void setTextResultLevel(int value) {
        Drawable drawable;
        if (value >= VALUE_LEVEL_90) {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_03);
            mResultLevel03.setTextColor(getResources().getColor(R.color.emui_gray_9));
            mResultLevel03.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else if (value >= VALUE_LEVEL_80) {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_02);
            mResultLevel02.setTextColor(getResources().getColor(R.color.emui_gray_9));
            mResultLevel02.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else if (value >= VALUE_LEVEL_70) {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_01);
            mResultLevel01.setTextColor(getResources().getColor(R.color.emui_gray_9));
            mResultLevel01.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_00);
            mResultLevel00.setTextColor(getResources().getColor(R.color.emui_gray_9));
            mResultLevel00.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        }
        mLevelTextView.setBackground(drawable);
    }

    /**
     * 历史监测项目
     *
     * @param value 测试分数
     */
    private void setHistoryData(int value) {
        // These views belong to the inflated stub, so nothing happens before initView has run.
        if (mResultItemBefore == null || mResultItemName == null || mResultItemScore == null) {
            return;
        }

        // 两次比较
        if (skinStatusDiffInfo != null) {
            mResultItemName.setText(HistoryMonitorModel.getInstance().getResultItemData1(ACNE));
            mResultItemScore.setText(HistoryMonitorModel.getInstance().getResultItemData2(ACNE, skinStatusDiffInfo));
            mResultItemBefore.setText(HistoryMonitorModel.getInstance().getResultItemData3(ACNE, skinStatusDiffInfo));
            mCurrMakeUp.setText(HistoryMonitorModel.getInstance().getResultItemData4("curr", skinStatusDiffInfo));
            mHistoryMakeUp.setText(HistoryMonitorModel.getInstance().getResultItemData4("history", skinStatusDiffInfo));
        } else { // 没有历史 展示本次
            mResultItemName.setText(HistoryMonitorModel.getInstance().getResultItemData1(ACNE));
            String l = " " + CommonUtil.getContext().getString(R.string.score_str);
            String std;
            // Under 60 the no-score text is shown before the unit; otherwise the number is, e.g.
            // 75 gives "75", a space and the score unit string.
            if (value < VALUE_60) {
                std = this.getString(R.string.no_score) + l;
            } else {
                std = value + l;
            }
            mResultItemScore.setText(std);
            mResultItemBefore.setText(CommonUtil.getContext().getString(R.string.test_two_day_str));
        }
    }

    /**
     * Reads summary and advice from acneBean on a pool thread. An empty summary or advice yields
     * empty text without calling the formatter. Both results go into one message bundle under
     * SUM_ADVICE and DETAIL_ADVICE.
     */
    private void getAcneAdvice() {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        CharSequence sumAdvice = "";
                        String summary = acneBean.getSummary();
                        if (!TextUtils.isEmpty(summary)) {
                            sumAdvice = CommonUtil.formatSumAdvice(getActivity(), summary, "item_page");
                        }

                        CharSequence spstr = new SpannableString("");
                        String advice = acneBean.getAdvice();

                        // 获取详细信息
                        if (!TextUtils.isEmpty(advice)) {
                            spstr = CommonUtil.getFormatAdvice(advice, getActivity());
                        }
                        // obtainMessage ties the message to this handler, so sendMessage delivers
                        // it to handleMessage on the main looper.
                        Message msg = getAdviceHandler.obtainMessage();
                        msg.what = MSG_HAD_GET_ADVICE;
                        final Bundle bundle = new Bundle();
                        bundle.putCharSequence(SUM_ADVICE, sumAdvice);
                        bundle.putCharSequence(DETAIL_ADVICE, spstr);
                        msg.setData(bundle);
                        getAdviceHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Dispatches by view id; the thumbnail, knowledge and explain clicks each log an analytics
     * event first. The knowledge page gets the acne knowledge string as an intent extra. The
     * explain dialog is only shown while an activity is attached, using that activity's fragment
     * manager.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ori_small_pic) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "36", "04", "04_01");
            clickSmallPic();
        } else if (viewId == R.id.more_knowledge) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "36", "03", "03_01");
            Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
            intent.putExtra("key_intent_knowledge_activity", getString(R.string.acne_knowledge_str));
            startActivity(intent);
        } else if (viewId == R.id.history_monitor_item_entrance) {
            compareHistoryImage();
        } else if (viewId == R.id.parameter_explain) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "36", "03", "03_02");
            ExplainDialog explainDialog = ExplainDialog.newInstance(getResources().getString(R.string.acne_parameter_explain_title),
                    getResources().getString(R.string.acne_parameter_explain_detail), R.mipmap.icon_explain_acne);
            if (getActivity() != null) {
                explainDialog.show(getActivity().getFragmentManager(), "myDialogFragment");
            }
        } else {
            LogUtil.d("switch", "onClick");
        }
    }

    /**
     * With comparison data, records a tracking event and opens the compare page with type acne.
     * Without it, records the same event with the no-history string and passes MAP_COUNT to the
     * base class callback; a null callback ends the method there.
     */
    private void compareHistoryImage() {
        if (skinStatusDiffInfo != null) {
            BiTrackUtil.getInstance().setEvent(385876225, BI_TRACK_VAL);

            Intent intent = new Intent(getActivity(), HistoryImgCompareActivity.class);
            intent.putExtra("type", "acne");
            startActivity(intent); // 跳转到历史比较页面
        } else { // 只查看本次监测
            String historyFlag = CommonUtil.getContext().getString(R.string.has_no_history);
            BiTrackUtil.getInstance().setEvent(385876225, BI_TRACK_VAL, historyFlag);

            if (null == callback) {
                return;
            }
            callback.onHistoryImgClick(MAP_COUNT);
        }
    }

    /**
     * Opens the full image only when both the original and result bitmaps have arrived; both are
     * stored in the shared ImageUtil before ImageActivity starts. Otherwise the image_store_local
     * toast is shown.
     */
    private void clickSmallPic() {
        BiTrackUtil.getInstance().setEvent(234881029, 0);

        if (isResultBitmapReady && isOriBitmapReady) {
            ImageUtil.getInstance().setOriBitmap(bgBitmap);
            ImageUtil.getInstance().setResultBitmap(resultBitmap);
            Intent intent = new Intent(CommonUtil.getContext(), ImageActivity.class);
            intent.putExtra("acne_condition", true);
            startActivity(intent);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.activity_zoom_open, 0);
            }
        } else {
            ToastUtil.showToast(getActivity(), CommonUtil.getContext().getString(R.string.image_store_local));
        }
    }

    /**
     * Entry point from the shared ResultObserver. A cloud result must be an UploadDataBean and is
     * converted by the presenter. A local result must be a JSON string and is parsed with
     * timestamp 0 and the flag set to true. Other object types are ignored.
     */
    @Override
    public void refreshUi(Object object, boolean isResultFromCloud) {
        LogUtil.e(TAG, "observerTest refreshUi....");
        if (presenter == null) {
            return;
        }
        if (isResultFromCloud) {
            if (object instanceof UploadDataBean) {
                presenter.convert2SubProjectData((UploadDataBean) object);
            }
        } else {
            if (object instanceof String) {
                presenter.parseResultJsonString((String) object, 0, true, userSubId2, userInfo2);
            }
        }
    }

    /**
     * Stores the bean, then updates the views on the UI thread only while the fragment is added. A
     * score below 60 shows the no-data layout; otherwise setResult and setHistoryData fill the
     * views. With no activity attached, the bean is not stored at all.
     */
    @Override
    public void refreshUi(AcneBean acneBean) {
        LogUtil.i(TAG, "refreshUi: AcneBean" + acneBean);
        if (getActivity() == null) {
            return;
        }
        this.acneBean = acneBean;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    int score = AcneFragment.this.acneBean.getScore();
                    LogUtil.d(TAG, "refreshUi: " + AcneFragment.this.acneBean.getAcneNum() + " score: " + score);
                    if (score < VALUE_60) {
                        showUiWithNoAcneData();
                    } else {
                        setResult();
                        setHistoryData(AcneFragment.this.acneBean.getScore());
                    }
                }
            }
        });
    }

    /**
     * Puts the no-score text in both count rows and the score, shows the level-02 picture and
     * marker background, and sets a no-data ranking hint.
     */
    private void showUiWithNoAcneData() {
        LogUtil.d(TAG, "showUiWithNoAcneData");
        if (mScoreTextView == null) {
            return;
        }
        String countNum = this.getString(R.string.no_score)
                + CommonUtil.getContext().getString(R.string.history_monitor_count_str);
        mParameterStr01.setText(countNum);
        String printNum = this.getString(R.string.no_score)
                + CommonUtil.getContext().getString(R.string.history_monitor_count_str);
        mParameterStr04.setText(printNum);

        mUserSex = acneBean.getGender();
        if (mUserSex == 1) {
            mResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.male_acne_level_02));
        } else {
            mResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.female_acne_level_02));
        }

        // Places the marker at 25/40 of the bar, e.g. 1032 * 25 / 40 = 645 px, the spot a score of
        // 85 would take in setResult.
        int moving = (int) (mResultViewWidth * DEFAULT_RESULT_VALUE / 40.f);
        Drawable drawable = getResources().getDrawable(R.drawable.layer_list_result_02);
        mScoreTextView.setX(moving);
        mScoreTextView.setText(getString(R.string.no_score));
        mLevelTextView.setBackground(drawable);
        mLevelTextView.setX(moving);
        // Unlike setHistoryData, here the unit follows the no-score text without a space.
        mResultItemScore.setText(getString(R.string.no_score)
                + CommonUtil.getContext().getString(R.string.score_str));
        mResultItemBefore.setText(CommonUtil.getContext().getString(R.string.test_two_day_str));
        mProgressbar2.setVisibility(View.GONE);

        if (acneRank != null) {
            acneRank.setText(CommonUtil.getContext().getString(R.string.no_acne_data));
        }
    }

    /**
     * Only ranking failures change the screen, by showing the network error in the ranking text;
     * other errors leave the views as they are.
     */
    @Override
    public void onError(boolean isRank) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRank) {
                    if (acneRank != null) {
                        acneRank.setText(CommonUtil.getContext().getString(R.string.net_error_get_rank_fail));
                    }
                }
            }
        });
    }

    /**
     * Fills the ranking format with the score and ranking from the bean, e.g. score 82 and ranking
     * 65 give "82" and "65%".
     */
    @Override
    public void onGetRankingSuccess(final ScoreBean scoreBean) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    String acneScore = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score),
                            "" + scoreBean.getAcneScore(), scoreBean.getAcneRanking() + PERCENT);
                    if (acneRank != null) {
                        acneRank.setText(acneScore);
                    }
                }
            }
        });
    }

    /**
     * Chooses the ranking text: a score under 60 gives the no-data text, rank -1 the network error
     * text, and anything else the formatted score and rank with a percent sign.
     */
    @Override
    public void onGetRankingSuccess(final int score, final int rank) {
        if (getActivity() == null) {
            return;
        }
        LogUtil.d(TAG, "onGetRankingSuccess 两个参数: " + score + " ranking: " + rank);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    String result;

                    // 小于60分 无痘痘数据
                    if (score < VALUE_60) {
                        result = CommonUtil.getContext().getString(R.string.no_acne_data);
                    } else {
                        if (rank == -1) {
                            result = CommonUtil.getContext().getString(R.string.net_error_get_rank_fail);
                        } else {
                            String scoreRank = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score),
                                    "" + score, rank + PERCENT);
                            result = scoreRank;
                        }
                    }
                    if (acneRank != null) {
                        acneRank.setText(result);
                    }
                }
            }
        });
    }

    /**
     * History downloads are ignored; a current download is shown as the original picture and
     * marked ready.
     */
    @Override
    public void onImageDownloadSuccess(Bitmap bitmap, boolean isHistory) {
        if (!isAdded() || isHistory) {
            return;
        }
        setImage(bitmap);
    }

    /**
     * A result picture is only stored and flagged; an original picture is also shown in the
     * thumbnail through setImage.
     */
    @Override
    public void onImageSuccess(Bitmap bitmap, boolean isResult) {
        if (!isAdded()) {
            return;
        }
        if (isResult) {
            isResultBitmapReady = true;
            resultBitmap = bitmap;
        } else {
            setImage(bitmap);
        }
    }

    /**
     * Sets the flag and the field on the calling thread, then posts the thumbnail update. The null
     * check covers an image that arrives before initView has found the view.
     */
    private void setImage(final Bitmap bitmap) {
        isOriBitmapReady = true;
        bgBitmap = bitmap;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mOriSmallImg != null) {
                        mOriSmallImg.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    @Override
    public void onImageFailure(boolean isResult) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onImageAnalysisDone(Bitmap resultBitmap, int type) {
        // Only type 10 (the acne result picture) marks the result bitmap as ready; other types are ignored.
        if (isAdded() && type == 10) {
            isResultBitmapReady = true;
            this.resultBitmap = resultBitmap;
        }
    }

    /**
     * On the first start the stub still has a parent, so it is inflated and the views, listeners
     * and data load are set up; after inflation the stub has no parent, so later starts skip this.
     * Each start records a tracking event with 1 and each stop with 0. mViewStub2 is set in
     * onCreateView, so this must not run before the view exists.
     */
    @Override
    protected void onFragmentStatusChange(boolean isFragmentStart) {
        super.onFragmentStatusChange(isFragmentStart);
        LogUtil.i(TAG, "onFragmentStatusChange: " + mViewStub2.getParent());
        if (isFragmentStart) {
            if (mViewStub2.getParent() != null) {
                View view = mViewStub2.inflate();
                initView(view);
                initListeners();
                initData();
            }
            BiTrackUtil.getInstance().setEvent(33620224, 1, ACNE);
        } else {
            BiTrackUtil.getInstance().setEvent(33620224, 0, ACNE);
        }

    }

    @Override
    public void onImageDownloadFailure(boolean isHistory) {
    }

    @Override
    public void showLoading() {
    }

    /**
     * Holds the fragment only through a weak reference so that pending messages do not keep it
     * alive; once the fragment has been collected, handleMessage logs and returns.
     */
    private static class GetAdviceHandler extends Handler {
        WeakReference<AcneFragment> fragmentWeakReference;

        GetAdviceHandler(AcneFragment acneFragment, Looper looper) {
            super(looper);
            fragmentWeakReference = new WeakReference<>(acneFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AcneFragment acneFragment = fragmentWeakReference.get();
            if (acneFragment == null) {
                LogUtil.i(TAG, "handleMessage: pore Fragment is null");
                return;
            }
            switch (msg.what) {
                case MSG_HAD_GET_ADVICE:
                    break;
                default:
                    LogUtil.i("default", "default");
            }
        }
    }
}
