/*
 * Shows the result page for a nasolabial fold skin test: an overall score with a level marker,
 * left and right sub-scores on circular bars, a ranking line, the original and analysis images,
 * formatted advice and a history comparison row. Arguments packed by newInstance are read in
 * onCreate. onCreateView prepares a ViewStub, and the first onFragmentStatusChange(true) inflates
 * it and calls initView and then initData. The presenter then either parses the passed JSON or
 * fetches the result by timestamp, and calls back refreshUi(NasolabialFoldBean), which fills the
 * views on the UI thread. Image callbacks set two ready flags, and the image viewer opens only
 * when both are set. isGettingSkinPlan keeps skin plan requests from overlapping.
 */
package com.huawei.ai.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.huawei.ai.fairyproduct.bean.ProductRecommendQueryBean;
import com.huawei.ai.fairyproduct.widget.ProductRecommendView;
import com.huawei.ai.model.HistoryMonitorModel;
import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.bean.NasolabialFoldBean;
import com.huawei.ai.model.bean.PlanAddedListBean;
import com.huawei.ai.model.bean.PlanNotAddedListBean;
import com.huawei.ai.model.bean.ScoreBean;
import com.huawei.ai.model.bean.SkinStatusDiffInfo;
import com.huawei.ai.model.bean.UserPlanInfo;
import com.huawei.ai.model.observer.ResultObserver;
import com.huawei.ai.presenter.impl.NasolabialFoldPresenterImpl;
import com.huawei.ai.presenter.impl.PlanListPresenterImpl;
import com.huawei.ai.util.BiTrackUtil;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.ImageUtil;
import com.huawei.ai.view.activity.ImageActivity;
import com.huawei.ai.view.activity.KnowledgeActivity;
import com.huawei.ai.view.adapter.PlanListSumAdapter;
import com.huawei.ai.view.base.BaseResultFragment;
import com.huawei.ai.view.dialog.ExplainDialog;
import com.huawei.ai.view.interfaces.ISkinPlanView;
import com.huawei.ai.view.interfaces.SubProjectResultView;
import com.huawei.ai.view.view.CircleLevelBar;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.commoblib.util.ToastUtil;
import com.huawei.commonlib.analytic.CommonHiAnalyticToolsManager;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.factory.ThreadPoolProxyFactory;
import com.huawei.fairyapi.util.DisplayUtil;
import com.huawei.fairyapi.util.PreferenceUtil;
import com.huawei.fairyapi.view.FairyCircleImageView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * 法令纹结果页
 */
public class NasolabialFoldFragment extends BaseResultFragment
        implements SubProjectResultView<NasolabialFoldBean>, View.OnClickListener, ResultObserver.DownLoadInfoObserver,
        ISkinPlanView {
    private static final String TAG = "NasolabialFoldFragment";
    /**
     * Argument bundle keys. newInstance writes them and onCreate reads them back, so both sides
     * must use the same constants.
     */
    private static final String WRINKLE_RESULT_JSON_STRING = "wrinkle_result_json_string";

    private static final String WRINKLE_NETWORK_TIMESTAMPS = "wrinkle_network_timestamps";

    /**
     * Bundle keys for the summary and detail advice that the background task in
     * setNasolabialResultView sends to GetAdviceHandler.
     */
    private static final String NASOLABIAL_DETAIL_ADVICE = "nasolabial_detail_advice";

    private static final String NASOLABIAL_SUM_ADVICE = "nasolabial_sum_advice";
    private static final int DEFAULT_CAPACITY = 10;
    private static final int MAP_COUNT = 1;
    /**
     * Message.what value that the advice task sets and that GetAdviceHandler switches on.
     */
    private static final int MSG_HAD_GET_ADVICE = 0;
    /**
     * Appended to the ranking number before formatting, so a rank of 72 is shown as "72%".
     */
    private static final String PERCENT = "%";
    private NasolabialFoldPresenterImpl nasolabialFoldPresenter;
    private NasolabialFoldBean nasolabialFoldBean;
    private TextView nasolabialScoreTextView;
    private TextView nasolabialLevelTextView;
    private TextView nasolabialResultLevel01;
    private TextView nasolabialResultLevel02;
    private TextView nasolabialResultLevel03;
    private TextView nasolabialRank;
    private String nasolabialJsonStr;
    private long nasolabialTimestamps;
    /**
     * Usable width of the score scale in pixels, set by getScreenWidth and used to place the score
     * label horizontally.
     */
    private float mResultViewWidth;
    private FairyCircleImageView nasolabialOriSmallImg;
    private ImageView nasolabialResultLevel;
    private int nasolabialUserSex;
    private TextView nasolabialItemKnowledge;
    private Bitmap nasolabialBgBitmap;
    private Bitmap resultBitmap;
    private CircleLevelBar nasolabialLevelBar01;
    private CircleLevelBar nasolabialLevelBar02;
    private LinearLayout nasolabialTitleLayout;
    private LinearLayout nasolabialDetailLayout;
    private LinearLayout secondDate;
    private TextView noData;
    private TextView nasolabialParameterExplain;
    /**
     * Bound to the main looper in initView, so advice built on a worker thread arrives on the UI
     * thread.
     */
    private GetAdviceHandler nasolabialAdviceHandler;
    private TextView expandView;
    private boolean isExpand;
    private ProductRecommendView nasolabialProductView;
    private View nasolabialProductDivider;
    private boolean isShowProduct;
    private String nasolabialUserSubId;
    private TextView nasolabialResultItemName;
    private TextView nasolabialResultItemScore;
    private TextView nasolabialResultItemBefore;
    private TextView nasolabialCurrMakeUp;
    private TextView nasolabialHistoryMakeUp;
    private LinearLayout nasolabialHistoryEntranceLayout;
    private SkinStatusDiffInfo skinStatusDiffInfo;
    private Bundle nasolabialUserInfo;
    private String nasolabialPagerEnter;
    private PlanListSumAdapter nasolabialPlanAdapter;
    private ProductRecommendQueryBean queryBean;
    private PlanListPresenterImpl nasolabialPlanSuitablePresent;
    private ProgressBar mProgressbar;
    /**
     * Set by the image callbacks. onClick opens the image viewer only when both the analysis
     * bitmap and the original bitmap are ready.
     */
    private boolean isResultBitmapReady = false;
    private boolean isOriBitmapReady = false;
    /**
     * Set when the result came as a JSON string in the arguments rather than from the network.
     */
    private boolean isFromTest = false;
    /**
     * Set when a skin plan request starts. Cleared by either plan list callback or by onFailed, so
     * a second request is dropped until one of these arrives.
     */
    private boolean isGettingSkinPlan;
    /**
     * Deferred content layout, inflated at most once, the first time the fragment is shown.
     */
    private ViewStub mViewStub;

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment. Data is passed
     * through newInstance arguments instead.
     */
    public NasolabialFoldFragment() {

    }

    /**
     * 创建实例.
     *
     * @param resultJsonStr  结果数据
     * @param timestamps     时间戳（结果数据id）
     * @param subId          二级页标识表示
     * @param userInfoBundle 用户基本数据
     * @param pagerEnter     页面层级
     * @return result
     */
    public static NasolabialFoldFragment newInstance(String resultJsonStr, long timestamps, String subId,
            Bundle userInfoBundle, String pagerEnter) {
        // The values go into the arguments bundle so that they survive recreation of the fragment.
        // onCreate copies them into fields under the same keys.
        Bundle bundle = new Bundle();
        bundle.putString(WRINKLE_RESULT_JSON_STRING, resultJsonStr);
        bundle.putString("sub_id", subId);
        bundle.putLong(WRINKLE_NETWORK_TIMESTAMPS, timestamps);
        bundle.putBundle("bundle", userInfoBundle);
        bundle.putString("page_enter", pagerEnter);
        NasolabialFoldFragment fragment = new NasolabialFoldFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // A new presenter is created and bound on each attach, and the fragment registers with the
        // shared ResultObserver. onDetach undoes both steps.
        super.onAttach(context);
        nasolabialFoldPresenter = new NasolabialFoldPresenterImpl();
        nasolabialFoldPresenter.attachView(this);
        ResultObserver.getInstance().addObserver(this);
    }

    @Override
    public void onDetach() {
        // Clears the presenter so that refreshUi(Object, boolean) ignores late results after
        // detach. Also unregisters from ResultObserver and destroys the product view.
        super.onDetach();
        if (nasolabialFoldPresenter != null) {
            nasolabialFoldPresenter.detachView();
            nasolabialFoldPresenter = null;
        }
        ResultObserver.getInstance().deleteObserver(this);
        if (nasolabialProductView != null) {
            nasolabialProductView.onDestroy();
            nasolabialProductView = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: null strings and bundle, and a
        // timestamp of 0.
        if (bundle != null) {
            nasolabialJsonStr = bundle.getString(WRINKLE_RESULT_JSON_STRING);
            nasolabialTimestamps = bundle.getLong(WRINKLE_NETWORK_TIMESTAMPS);
            nasolabialUserSubId = bundle.getString("sub_id");
            nasolabialUserInfo = bundle.getBundle("bundle");
            nasolabialPagerEnter = bundle.getString("page_enter");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "alpha onCreateView");
        // mRootView is kept across view recreation, so the layout is inflated and the stub
        // configured only the first time. Later calls return the same root.
        if (mRootView == null) {
            LogUtil.i(TAG, "onCreateView: mRootView == null");
            mRootView = inflater.inflate(R.layout.fragment_result_item, container, false);
            mProgressbar = mRootView.findViewById(R.id.result_progressBar);
            mViewStub = mRootView.findViewById(R.id.fragment_view_stub);
            // Only sets the layout the stub will use. Inflation waits for onFragmentStatusChange
            // so that hidden pages do not build their views.
            mViewStub.setLayoutResource(R.layout.fragment_nasolibial_fold);
            getScreenWidth();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for skin plans on every resume. Before initView has created the plan presenter, the
        // call does nothing.
        getNasolabialPlanData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs a page event only when the page becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            CommonHiAnalyticToolsManager.getManager().setPageEvent("2024", "34");
        }
    }

    private void initData() {
        LogUtil.e(TAG, "resultJsonStr:  " + nasolabialJsonStr);
        // A non-empty JSON string from the arguments is parsed locally, with false as the third
        // argument. An empty or null string makes the presenter fetch the result over the network
        // by timestamp and sub id instead.
        if (!TextUtils.isEmpty(nasolabialJsonStr)) {
            isFromTest = true;
            nasolabialFoldPresenter.parseResultJsonString(nasolabialJsonStr, nasolabialTimestamps, false,
                    nasolabialUserSubId, nasolabialUserInfo);
        } else {
            nasolabialFoldPresenter.getResultFromNetwork(nasolabialTimestamps, nasolabialUserSubId);
        }
    }

    private void initView(View view) {
        nasolabialScoreTextView = view.findViewById(R.id.pore_score);
        nasolabialLevelTextView = view.findViewById(R.id.level);
        nasolabialResultLevel01 = view.findViewById(R.id.result_level_01);
        nasolabialResultLevel02 = view.findViewById(R.id.result_level_02);
        nasolabialResultLevel03 = view.findViewById(R.id.result_level_03);
        nasolabialRank = view.findViewById(R.id.pore_tips);
        nasolabialOriSmallImg = view.findViewById(R.id.ori_small_pic);
        nasolabialOriSmallImg.setOnClickListener(this);
        nasolabialResultLevel = view.findViewById(R.id.skin_level_pic);
        nasolabialItemKnowledge = view.findViewById(R.id.more_knowledge);
        nasolabialLevelBar01 = view.findViewById(R.id.circle_level_bar_01);
        nasolabialLevelBar02 = view.findViewById(R.id.circle_level_bar_02);
        nasolabialTitleLayout = view.findViewById(R.id.ll_nasolabial_title);
        nasolabialDetailLayout = view.findViewById(R.id.fine_line_second_parameter);
        secondDate = view.findViewById(R.id.nasolabial_second);
        // Gender is first read from preferences, with 0 as the default. setNasolabialResultView
        // later replaces it with the gender from the result bean.
        nasolabialUserSex = PreferenceUtil.instance().getValue(getContext(), "user_sex", 0);
        nasolabialItemKnowledge.setOnClickListener(this);
        nasolabialParameterExplain = view.findViewById(R.id.parameter_explain);
        nasolabialParameterExplain.setOnClickListener(this);
        // Created here, after the stub is inflated, so that it exists before
        // setNasolabialResultView posts advice to it.
        nasolabialAdviceHandler = new GetAdviceHandler(this, Looper.getMainLooper());
        noData = view.findViewById(R.id.no_data);
        nasolabialResultItemName = view.findViewById(R.id.result_item_name);
        nasolabialResultItemScore = view.findViewById(R.id.result_item_score);
        nasolabialResultItemBefore = view.findViewById(R.id.result_some_days_before);
        nasolabialCurrMakeUp = view.findViewById(R.id.curr_make_up_state);
        nasolabialHistoryMakeUp = view.findViewById(R.id.history_make_up_state);
        nasolabialHistoryEntranceLayout = view.findViewById(R.id.history_monitor_item_entrance);
        // The history entrance stays visible only when the sub id is "0" and the page was not
        // entered from a history record.
        if (!"0".equals(nasolabialUserSubId) || nasolabialPagerEnter.equals("history_record_enter")) {
            nasolabialHistoryEntranceLayout.setVisibility(View.GONE);
        }
        // Cached diff info, if any, changes what the history row shows in setNasolabialResultView.
        this.skinStatusDiffInfo = ImageUtil.getInstance().getSkinStatusDiffInfo();
        // Created after the views exist. Its callbacks are notJoinedPlanList2, joinedPlanList2 and
        // onFailed, each of which clears isGettingSkinPlan.
        nasolabialPlanSuitablePresent = new PlanListPresenterImpl();
        nasolabialPlanSuitablePresent.attachView(this);
    }

    private void getNasolabialPlanData() {
        LogUtil.i(TAG, "getPlanData: ");
    //当前是否获取方案中
    if(isGettingSkinPlan) {
        return;
    }
        // The presenter is null until initView has run, and the flag is set only when a request is
        // actually sent.
        if (nasolabialPlanSuitablePresent != null) {
        isGettingSkinPlan = true;
        nasolabialPlanSuitablePresent.getSkinPlan(3, null);
        }
    }

    @Override
    public void notJoinedPlanList2(List<UserPlanInfo> userPlanInfos, int type) {
        // Clears the in-flight flag before the null check, so a null list still allows a later
        // request.
        isGettingSkinPlan = false;
        if(userPlanInfos == null){
            return;
        }
        handlePlanList(userPlanInfos);
    }

    @Override
    public void joinedPlanList2(List<UserPlanInfo> userPlanInfos, int type) {
        isGettingSkinPlan = false;
        if(userPlanInfos == null){
            return;
        }
        handlePlanList(userPlanInfos);
    }

    private void handlePlanList(List<UserPlanInfo> userPlanInfos) {
        LogUtil.i(TAG, "handlePlanList: userPlanInfos.size = " + userPlanInfos.size());
        // Hands the whole list, with the constant 4, to the shared data handler for matching.
        // Nothing is shown here.
        SkinDetectionDataHandler.getInstance().getMatchPlan(userPlanInfos, 4);
    }

    void getScreenWidth() {
        // Screen width minus the margin on both sides. For example, a 1080 px screen with a 24 px
        // margin gives 1032 px.
        mResultViewWidth = DisplayUtil.getScreenMetrics(CommonUtil.getContext()).x - getResources().getDimension(
                R.dimen.skin_result_view_margin) * 2;
    }

    void setNasolabialResultView() {
        // Returns early if the stub has not been inflated yet, because every view field below
        // would still be null.
        if (nasolabialScoreTextView == null) {
            return;
        }
        int nasolabialFoldScore = nasolabialFoldBean.getScore();
        nasolabialScoreTextView.setText(String.valueOf(nasolabialFoldScore));
        Drawable mDrawable;
        // Three bands: 90 and above uses level 03, 70 to 89 uses level 02, and below 70 uses level
        // 01. For a score of 80, layer_list_result_02 is the marker background and level 02 gets
        // the highlight colour and background.
        if (nasolabialFoldScore >= 90) {
            mDrawable = getResources().getDrawable(R.drawable.layer_list_result_03);
            nasolabialResultLevel03.setTextColor(getResources().getColor(R.color.emui_gray_9));
            nasolabialResultLevel03.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else if (nasolabialFoldScore >= 70) {
            mDrawable = getResources().getDrawable(R.drawable.layer_list_result_02);
            nasolabialResultLevel02.setTextColor(getResources().getColor(R.color.emui_gray_9));
            nasolabialResultLevel02.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else {
            mDrawable = getResources().getDrawable(R.drawable.layer_list_result_01);
            nasolabialResultLevel01.setTextColor(getResources().getColor(R.color.emui_gray_9));
            nasolabialResultLevel01.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        }
        nasolabialLevelTextView.setBackground(mDrawable);
        int nasolabialRankNum = nasolabialFoldBean.getRanking();
        // Only a positive ranking writes the rank text here. Otherwise the text is left to the
        // onGetRankingSuccess and onError callbacks.
        if (nasolabialRankNum > 0) {
            String nasolabialPoreText;
            nasolabialPoreText = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score),
                    "" + nasolabialFoldScore, nasolabialRankNum + PERCENT);
            nasolabialRank.setText(nasolabialPoreText);
        }
        // horizontal offset of the score label on the 60..100 scale
        int nasolabialFoldLeftMove = (int) ((nasolabialFoldScore - 60) * mResultViewWidth / 40.0);
        nasolabialScoreTextView.setX(nasolabialFoldLeftMove);
        nasolabialLevelTextView.setX(nasolabialFoldLeftMove);

        int nasolabialFoldScoreLeft = nasolabialFoldBean.getNasolabialFoldScoreLeft();
        // A left score below 60 hides the left block. Otherwise the bar shows 100 minus the score,
        // so 75 gives progress 25, coloured with result_color_2 because 75 falls in the 70 to 89
        // band.
        if (nasolabialFoldScoreLeft < 60) {
            secondDate.setVisibility(View.GONE);
        } else {
            secondDate.setVisibility(View.VISIBLE);
            secondDate.setVisibility(View.VISIBLE);
            nasolabialLevelBar01.setProgress(100 - nasolabialFoldScoreLeft);

            if (nasolabialFoldScoreLeft >= 90) {
                nasolabialLevelBar01.setRoundProgressColor(getResources().getColor(R.color.result_color_3));
            } else if (nasolabialFoldScoreLeft >= 70) {
                nasolabialLevelBar01.setRoundProgressColor(getResources().getColor(R.color.result_color_2));
            } else {
                nasolabialLevelBar01.setRoundProgressColor(getResources().getColor(R.color.result_color_1));
            }
        }

        int nasolabialFoldScoreRight = nasolabialFoldBean.getNasolabialFoldScoreRight();
        // A right score below 60 hides the right bar and shows the no-data text. Otherwise it
        // follows the same progress and colour rules as the left bar and shows the detail and
        // title layouts.
        if (nasolabialFoldScoreRight < 60) {
            nasolabialLevelBar02.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            nasolabialLevelBar02.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            nasolabialLevelBar02.setProgress(100 - nasolabialFoldScoreRight);

            if (nasolabialFoldScoreRight >= 90) {
                nasolabialLevelBar02.setRoundProgressColor(getResources().getColor(R.color.result_color_3));
            } else if (nasolabialFoldScoreRight >= 70) {
                nasolabialLevelBar02.setRoundProgressColor(getResources().getColor(R.color.result_color_2));
            } else {
                nasolabialLevelBar02.setRoundProgressColor(getResources().getColor(R.color.result_color_1));
            }
            nasolabialDetailLayout.setVisibility(View.VISIBLE);
            nasolabialTitleLayout.setVisibility(View.VISIBLE);
        }

        nasolabialOriSmallImg.setOnClickListener(this);

        // The bean's gender replaces the preference value. Only 1 selects the boy images, and any
        // other value selects the girl images, in the same three score bands as above.
        nasolabialUserSex = nasolabialFoldBean.getGender();

        if (nasolabialFoldScore >= 90) {
            if (nasolabialUserSex == 1) {
                nasolabialResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_nasolabial_level_01));

            } else {
                nasolabialResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_nasolabial_level_01));
            }
        } else if (nasolabialFoldScore >= 70) {
            if (nasolabialUserSex == 1) {
                nasolabialResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_nasolabial_level_02));
            } else {
                nasolabialResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_nasolabial_level_02));
            }
        } else {
            if (nasolabialUserSex == 1) {
                nasolabialResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_nasolabial_level_03));
            } else {
                nasolabialResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_nasolabial_level_03));

            }
        }

        // Building the advice text runs on a pool thread. The finished summary and detail go into
        // a Bundle and are sent to GetAdviceHandler, which receives them on the main looper.
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                SpannableString detailAdvice = new SpannableString("");
                String adviceStr = nasolabialFoldBean.getSummary();
                LogUtil.e(TAG, "sumAdvice：" + adviceStr);
                CharSequence sumAdvice = "";
                // An empty summary or advice string stays empty instead of being formatted.
                if (!TextUtils.isEmpty(adviceStr)) {
                    sumAdvice = CommonUtil.formatSumAdvice(getActivity(), adviceStr, "item_page");
                }
                String adviceStrWithKnowledge = nasolabialFoldBean.getAdvice();
                if (!TextUtils.isEmpty(adviceStrWithKnowledge)) {
                    detailAdvice = CommonUtil.getFormatAdvice(adviceStrWithKnowledge, getActivity());
                }
                Message message = nasolabialAdviceHandler.obtainMessage();
                message.what = MSG_HAD_GET_ADVICE;
                Bundle bundle = new Bundle();
                bundle.putCharSequence(NASOLABIAL_SUM_ADVICE, sumAdvice);
                bundle.putCharSequence(NASOLABIAL_DETAIL_ADVICE, detailAdvice);
                message.setData(bundle);
                nasolabialAdviceHandler.sendMessage(message);
            }
        });

        // With diff info, every field of the history row comes from HistoryMonitorModel. Without
        // it, only the name does, and the score text is built here with a fixed caption.
        if (skinStatusDiffInfo != null) {
            nasolabialResultItemName.setText(HistoryMonitorModel.getInstance()
                    .getResultItemData1("nasolabial"));
            nasolabialResultItemScore.setText(HistoryMonitorModel.getInstance()
                    .getResultItemData2("nasolabial", skinStatusDiffInfo));
            nasolabialResultItemBefore.setText(HistoryMonitorModel.getInstance()
                    .getResultItemData3("nasolabial", skinStatusDiffInfo));
            nasolabialCurrMakeUp.setText(
                    HistoryMonitorModel.getInstance().getResultItemData4("curr", skinStatusDiffInfo));
            nasolabialHistoryMakeUp.setText(HistoryMonitorModel.getInstance()
                    .getResultItemData4("history", skinStatusDiffInfo));
        } else {
            nasolabialResultItemName.setText(HistoryMonitorModel.getInstance()
                    .getResultItemData1("nasolabial"));
            String score = " " + CommonUtil.getContext().getString(R.string.score_str);
            String scoreTextOfNasolabial;
            // Scores below 60 show the no-score text, so 45 shows no_score plus the score suffix,
            // while 82 shows "82" plus the suffix.
            if (nasolabialFoldScore < 60) {
                scoreTextOfNasolabial = getString(R.string.no_score) + score;
            } else {
                scoreTextOfNasolabial = nasolabialFoldScore + score;
            }
            nasolabialResultItemScore.setText(scoreTextOfNasolabial);
            nasolabialResultItemBefore.setText(CommonUtil.getContext().getString(R.string.test_two_day_str));
        }
        // The loading spinner is hidden only after the whole result has been drawn.
        mProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ori_small_pic) {
            LogUtil.e(TAG, "onClick: isResultBitmapReady = " + isResultBitmapReady);
            LogUtil.e(TAG, "onClick: isOriBitmapReady = " + isOriBitmapReady);
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "34", "04", "04_01");
            BiTrackUtil.getInstance()
                    .setEvent(234881029, 0);
            // The two bitmaps are passed to ImageActivity through the ImageUtil singleton, not
            // through the intent. If either is not ready, only a toast is shown.
            if (isResultBitmapReady && isOriBitmapReady) {
                ImageUtil.getInstance().setOriBitmap(nasolabialBgBitmap);
                ImageUtil.getInstance().setResultBitmap(resultBitmap);
                Intent intent = new Intent(CommonUtil.getContext(), ImageActivity.class);
                startActivity(intent);
                if (getActivity() != null) {
                    // Replaces the default open animation with a zoom. This is skipped if the
                    // fragment has lost its activity.
                    getActivity().overridePendingTransition(R.anim.activity_zoom_open, 0);
                }
            } else {
                ToastUtil.showToast(getActivity(),
                        CommonUtil.getContext().getString(R.string.image_store_local));
            }
        } else if (id == R.id.more_knowledge) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "34", "03", "03_01");
            Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
            intent.putExtra("key_intent_knowledge_activity",
                    getString(R.string.home_nasolabial_knowledge));
            startActivity(intent);
        } else if (id == R.id.parameter_explain) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "34", "03", "03_02");
            ExplainDialog explainDialog =
                    ExplainDialog.newInstance(getResources().getString(R.string.nasolabial_parameter_explain_title),
                            getResources().getString(R.string.nasolabial_parameter_explain_detail),
                            R.mipmap.icon_explain_nasolabial);
            if (getActivity() != null) {
                // Uses the activity's framework FragmentManager, and shows nothing if the fragment
                // is no longer attached.
                explainDialog.show(getActivity().getFragmentManager(), "myDialogFragment");
            }
        } else {
            LogUtil.i("default","default");
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void refreshUi(Object resultObj, boolean flag) {
        // After onDetach the presenter is null, so late observer results are ignored.
        if (nasolabialFoldPresenter == null) {
            return;
        }
        LogUtil.i(TAG, "getProcess refreshUi data = " + resultObj);
        // flag true expects an UploadDataBean to convert. flag false expects a JSON string to
        // parse with true as the third argument, unlike initData. Any other object type is
        // ignored.
        if (flag) {
            if (resultObj instanceof UploadDataBean) {
                nasolabialFoldPresenter.convert2SubProjectData((UploadDataBean) resultObj);
            }
        } else {
            if (resultObj instanceof String) {
                nasolabialFoldPresenter.parseResultJsonString((String) resultObj, nasolabialTimestamps, true,
                        nasolabialUserSubId, nasolabialUserInfo);
            }
        }
    }

    @Override
    public void refreshUi(NasolabialFoldBean result) {
        LogUtil.e(TAG, "refreshUi: fine line NasolabialFoldBean..." + result);
        if (getActivity() == null) {
            return;
        }
        // The bean is stored before posting, and the posted task checks isAdded because the
        // fragment may be removed before it runs. Plans are requested again once the result is
        // drawn.
        nasolabialFoldBean = result;
        getActivity().runOnUiThread(() -> {
            if (isAdded()) {
                LogUtil.i(TAG, "run: setResultView");
                setNasolabialResultView();
                getNasolabialPlanData();
            }
        });
    }

    @Override
    public void onError(final boolean isNotPart) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The failure text replaces the ranking only when isNotPart is true and the view
                // has been inflated.
                if (isNotPart && nasolabialRank != null) {
                    nasolabialRank.setText(CommonUtil.getContext().getString(R.string.net_error_get_rank_fail));
                }
            }
        });
    }

    @Override
    public void onGetRankingSuccess(final ScoreBean scoreBean) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Formats the nasolabial score and ranking from the ScoreBean. This overwrites any
                // text set from the bean in setNasolabialResultView.
                if (NasolabialFoldFragment.this.isAdded()) {
                    String nasolabialPoreText =
                            String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score),
                                    "" + scoreBean.getNasolabialScore(),
                                    scoreBean.getNasolabialRanking() + PERCENT);
                    if (nasolabialRank != null) {
                        nasolabialRank.setText(nasolabialPoreText);
                    }
                }
            }
        });
    }

    @Override
    public void onGetRankingSuccess(final int score, final int rank) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    String poreText;
                    // A rank of -1 shows the network failure text. Otherwise, for score 85 and
                    // rank 72, the pore score string is filled with "85" and "72%".
                    if (rank == -1) {
                        poreText = CommonUtil.getContext().getString(R.string.net_error_get_rank_fail);
                    } else {
                        poreText =
                                String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score),
                                        "" + score, rank + PERCENT);
                    }
                    if (nasolabialRank != null) {
                        nasolabialRank.setText(poreText);
                    }
                }
            }
        });
    }

    @Override
    public void onFailed() {
        // Clears the in-flight flag so that the next resume or result can request plans again.
        isGettingSkinPlan = false;
    }

    @Override
    public void onImageDownloadSuccess(final Bitmap bmp, boolean isAnalysisImg) {
        // Only original images are used here. An analysis image delivered through this callback is
        // ignored, so the result bitmap comes only from onImageSuccess or onImageAnalysisDone.
        if (isAdded() && !isAnalysisImg) {
            isOriBitmapReady = true;
            nasolabialBgBitmap = bmp;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The thumbnail exists only after the stub has been inflated, so an early
                        // download marks the bitmap ready without showing it.
                        if (nasolabialOriSmallImg != null) {
                            nasolabialOriSmallImg.setImageBitmap(bmp);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onImageDownloadFailure(boolean isAnalysisImg) {

    }

    @Override
    public void onImageSuccess(final Bitmap bmp, final boolean isAnalysisImg) {
        if (!isAdded()) {
            return;
        }
        // An analysis image only marks the result bitmap as ready. An original image also updates
        // the thumbnail on the UI thread.
        if (isAnalysisImg) {
            isResultBitmapReady = true;
            resultBitmap = bmp;
        } else {
            isOriBitmapReady = true;
            nasolabialBgBitmap = bmp;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (nasolabialOriSmallImg != null) {
                            nasolabialOriSmallImg.setImageBitmap(bmp);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onImageFailure(final boolean isAnalysisImg) {
        // Failures are only logged. The ready flags stay false, so a later tap on the thumbnail
        // shows the toast.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, isAnalysisImg ? "获取法令纹分析图失败！" : "获取法令纹原始图失败！");
            }
        });
    }

    @Override
    protected void onFragmentStatusChange(boolean isShow) {
        super.onFragmentStatusChange(isShow);
        if (isShow) {
            // A ViewStub detaches itself from its parent when inflated, so a non-null parent means
            // this is the first show. Views are bound and data loaded exactly once, and
            // onCreateView must have run first.
            if (mViewStub.getParent() != null) {
                initView(mViewStub.inflate());
                initData();
            }
            BiTrackUtil.getInstance()
                    .setEvent(33620224, 1, "nasolabia");
        } else {
            BiTrackUtil.getInstance()
                    .setEvent(33620224, 0, "nasolabia");
        }
       }

    @Override
    public void onImageAnalysisDone(Bitmap imgBitmap, int funType) {
        // Only function type 8 supplies the result bitmap. Analysis results for other types are
        // ignored.
        if (8 == funType) {
            isResultBitmapReady = true;
            resultBitmap = imgBitmap;
        }
    }

    @Override
    public void joinedPlanList(List<PlanAddedListBean> planAddedListBean, int queryType) {

    }

    @Override
    public void notJoinedPlanList(List<PlanNotAddedListBean> planNotAddedListBeanList, int queryType) {

    }

    /**
     * Holds the fragment through a WeakReference, so that queued messages do not keep a destroyed
     * fragment reachable. A message that arrives after the fragment has been collected is logged
     * and dropped.
     */
    private static class GetAdviceHandler extends Handler {
        WeakReference<NasolabialFoldFragment> fragmentWeakReference;

        GetAdviceHandler(NasolabialFoldFragment wrinkleLineFragment, Looper looper) {
            super(looper);
            this.fragmentWeakReference = new WeakReference<>(wrinkleLineFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            NasolabialFoldFragment nasolabialFoldFragment = fragmentWeakReference.get();
            if (nasolabialFoldFragment == null) {
                LogUtil.i(TAG, "handleMessage: fine line Fragment is null");
                return;
            }
            switch (msg.what) {
                case MSG_HAD_GET_ADVICE:
                    break;
                default:
                    LogUtil.i("default","default");
                    break;
            }
        }
    }

}
