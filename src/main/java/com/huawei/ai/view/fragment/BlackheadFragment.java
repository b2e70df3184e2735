/*
 * Shows one blackhead detection result and keeps it in step with later uploads and downloads. The
 * arguments carry the result JSON, timestamp, sub-account id, user bundle and entry page. The
 * first time the fragment becomes visible, it inflates its view stub, binds the views, and hands
 * the data to BlackheadResultPresenterImpl: either the JSON is parsed locally or the result is
 * fetched by timestamp. The presenter answers through refreshUi(BlackheadBean), which fills the
 * score bar, level picture, ranking and item rows, and formats the advice on a pool thread. The
 * image callbacks store the original and result bitmaps and crop the original with the bean's
 * rect; tapping the thumbnail opens the image viewer only when all of these are ready. A separate
 * plan presenter is queried on resume and after every refresh, and the isGettingSkinPlan flag
 * stops requests from overlapping.
 */
package com.huawei.ai.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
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
import com.huawei.ai.model.HistoryMonitorModel;
import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.bean.BlackheadBean;
import com.huawei.ai.model.bean.PlanAddedListBean;
import com.huawei.ai.model.bean.PlanNotAddedListBean;
import com.huawei.ai.model.bean.ScoreBean;
import com.huawei.ai.model.bean.SkinStatusDiffInfo;
import com.huawei.ai.model.bean.UserPlanInfo;
import com.huawei.ai.model.observer.ResultObserver;
import com.huawei.ai.presenter.impl.BlackheadResultPresenterImpl;
import com.huawei.ai.presenter.impl.PlanListPresenterImpl;
import com.huawei.ai.util.BiTrackUtil;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.ImageUtil;
import com.huawei.ai.view.activity.ImageActivity;
import com.huawei.ai.view.activity.KnowledgeActivity;
import com.huawei.ai.view.base.BaseResultFragment;
import com.huawei.ai.view.dialog.ExplainDialog;
import com.huawei.ai.view.interfaces.ISkinPlanView;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 黑头结果展示页入口
 */
public class BlackheadFragment extends BaseResultFragment implements SubProjectResultView<BlackheadBean>,
    View.OnClickListener, ResultObserver.DownLoadInfoObserver, ISkinPlanView {

    private static final String TAG = "BlackheadFragment";

    /**
     * Message code that the advice-formatting thread posts to GetAdviceHandler.
     */
    private static final int MSG_HAD_GET_ADVICE = 0;

    /**
     * Initial capacity of the list built in initPlanSuitableRecyclerView.
     */
    private static final int DEFAULT_CAPACITY = 10;

    /**
     * Bundle key for the formatted detail advice that the worker thread puts into the advice
     * message.
     */
    private static final String DETAIL_ADVICE = "detail_advice";

    /**
     * Bundle key for the formatted summary advice in the same message.
     */
    private static final String SUM_ADVICE = "sum_advice";

    /**
     * Appended to the formatted rate and to ranking values, so a ranking of 30 is shown as "30%".
     */
    private static final String PERCENT = "%";

    /**
     * Argument key written in newInstance and read back in onCreate; both sides must use the same
     * key.
     */
    private static final String BLACKHEAD_RESULT_JSON_STRING = "blackhead_result_json_string";

    private static final String BLACKHEAD_NETWORK_TIMESTAMPS = "blackhead_network_timestamps";

    /**
     * onImageAnalysisDone keeps the bitmap only when its map index equals this value; any other
     * index is ignored.
     */
    private static final int MAP_COUNT = 1;

    private TextView blackScoreTextView;

    private TextView blackLevelTextView;

    private TextView blackResultLevel01;

    private TextView blackResultLevel02;

    private TextView blackResultLevel03;

    /**
     * Screen width minus twice the result-view margin, in pixels. It is computed once in
     * onCreateView and scales the horizontal offset of the score labels.
     */
    private float mResultViewWidth;

    /**
     * A non-empty value means the result came straight from a detection and is parsed locally; an
     * empty or null value makes initData fetch the result by timestamp instead.
     */
    private String resultJsonStr;

    /**
     * Created in onAttach and set to null in onDetach, so a null value means the fragment is
     * detached.
     */
    private BlackheadResultPresenterImpl presenter;

    private BlackheadBean blackheadBean;

    private FairyCircleImageView blackOriSmallImg;

    private ImageView blackResultLevel;

    private TextView blackItemKnowledge;

    private TextView blackRank;

    private TextView blackItemTitle;

    private View productDivider;

    private TextView blackParameterExplain;

    private TextView blackParameterStr01;

    private TextView blackParameterStr02;

    private TextView blackParameterStr03;

    private TextView blackParameterStr04;

    private TextView blackParameterStr05;

    private TextView blackParameterStr06;

    /**
     * Runs on the main looper and receives the advice message built on the pool thread.
     */
    private GetAdviceHandler getAdviceHandler;

    /**
     * Inflated at most once, in onFragmentStatusChange; after inflation its parent is null, which
     * blocks a second inflate.
     */
    private ViewStub mViewStub;

    private TextView blackResultItemName;

    private TextView blackResultItemScore;

    private TextView blackResultItemBefore;

    private TextView blackCurrMakeUp;

    private TextView blackHistoryMakeUp;

    private LinearLayout blackHistoryEntranceLayout;

    private SkinStatusDiffInfo skinStatusDiffInfo;

    /**
     * Starts from the stored preference and is then overwritten by the bean's gender. A value of 1
     * selects the boy images; every other value selects the girl images.
     */
    private int blackUserSex;

    private ProgressBar mProgressbar;

    /**
     * Becomes true once a result bitmap arrives, from either onImageSuccess or
     * onImageAnalysisDone.
     */
    private boolean isResultBitmapReady2 = false;

    /**
     * Becomes true once the original image arrives. The crop in cutBitmap may still be pending at
     * that point.
     */
    private boolean isOriBitmapReady = false;

    private Bitmap resultBitmap2;

    private Bitmap bgBitmap2;

    /**
     * Written by a pool thread in cutBitmapOnThread and read on the main thread in onClick, which
     * is why it is volatile.
     */
    private volatile Bitmap cutBitmap;

    private ProductRecommendQueryBean queryBean;

    private boolean isShowProduct;

    private boolean isExpand;

    private Bundle userInfo;

    private String userSubId;

    /**
     * Passed to the presenter both for local parsing and for the network fetch; it is 0 when the
     * fragment has no arguments.
     */
    private long timestamps;

    private String pagerEnter;

    // 是否来自检测，还是结果页面
    private boolean isFromTest = false;
    private boolean isGettingSkinPlan;//标记是否正在获取方案

    private PlanListPresenterImpl mPlanSuitablePresent;

    /**
     * 跳转入口，通过该静态方法创建实例
     *
     * @param blackheadResultJsonString 检测结果 json
     * @param timeStamps 获取检测结果时的时间戳
     * @param userSubId 用户子账号 id
     * @param bundle 用户信息
     * @param pageEnter 页面入口
     * @return 黑头结果页
     */
    public static BlackheadFragment newInstance(String blackheadResultJsonString, long timeStamps, String userSubId,
        Bundle bundle, String pageEnter) {
        // The keys "sub_id", "bundle" and "page_enter" are plain literals that onCreate reads back
        // under the same names.
        Bundle args = new Bundle();
        args.putString(BLACKHEAD_RESULT_JSON_STRING, blackheadResultJsonString);
        args.putString("sub_id", userSubId);
        args.putLong(BLACKHEAD_NETWORK_TIMESTAMPS, timeStamps);
        args.putBundle("bundle", bundle);
        args.putString("page_enter", pageEnter);
        BlackheadFragment fragment = new BlackheadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created before the observer is registered, so an observer callback
        // never finds an uncreated presenter while the fragment is attached.
        presenter = new BlackheadResultPresenterImpl();
        presenter.attachView(this);
        ResultObserver.getInstance().addObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != presenter) {
            // After this, refreshUi(Object) sees a null presenter and ignores late observer
            // callbacks.
            presenter.detachView();
            presenter = null;
        }
        // Removes this fragment from the singleton observer so the observer no longer keeps a
        // reference to it.
        ResultObserver.getInstance().deleteObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The plan presenter is created only in initView, so it stays null if the fragment was
        // never shown.
        if (mPlanSuitablePresent != null) {
            mPlanSuitablePresent.detachView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, every field keeps its default: strings stay null and the
        // timestamp stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            resultJsonStr = bundle.getString(BLACKHEAD_RESULT_JSON_STRING);
            userSubId = bundle.getString("sub_id");
            timestamps = bundle.getLong(BLACKHEAD_NETWORK_TIMESTAMPS);
            userInfo = bundle.getBundle("bundle");
            pagerEnter = bundle.getString("page_enter");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "alpha onCreateView");
        // mRootView is reused when the view is recreated, so the layout inflation and the width
        // calculation happen only once per fragment instance.
        if (mRootView == null) {
            LogUtil.i(TAG, "onCreateView: mRootView == null");
            mRootView = inflater.inflate(R.layout.fragment_result_item, container, false);
            mProgressbar = mRootView.findViewById(R.id.result_progressBar);
            mViewStub = mRootView.findViewById(R.id.fragment_view_stub);
            // The stub's layout is only assigned here; inflation waits until the fragment first
            // becomes visible.
            mViewStub.setLayoutResource(R.layout.fragment_blackhead);
            // 获取屏幕宽度
            getScreenWidth();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Safe to call on every resume: getBlackPlanData skips the request while one is still
        // pending.
        getBlackPlanData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The page event is reported only when the fragment turns visible, not when it turns
        // hidden.
        if (isVisibleToUser) {
            CommonHiAnalyticToolsManager.getManager()
                .setPageEvent("2023", "33");
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // In both branches the outcome comes back asynchronously through the presenter callbacks
        // such as refreshUi(BlackheadBean) and onError.
        if (!TextUtils.isEmpty(resultJsonStr)) {
            isFromTest = true;
            presenter.parseResultJsonString(resultJsonStr, timestamps, false, userSubId, userInfo);
        } else {
            presenter.getResultFromNetwork(timestamps,userSubId);
        }
    }

    /**
     * 初始化视图
     *
     * @param view 父视图
     */
    private void initView(View view) {
        // Must run after the stub has been inflated. setBlackResultView returns early while
        // blackScoreTextView is still null, so a result that arrives earlier draws nothing.
        blackScoreTextView = view.findViewById(R.id.pore_score);
        blackLevelTextView = view.findViewById(R.id.level);
        blackResultLevel01 = view.findViewById(R.id.result_level_01);
        blackResultLevel02 = view.findViewById(R.id.result_level_02);
        blackResultLevel03 = view.findViewById(R.id.result_level_03);
        blackRank = view.findViewById(R.id.pore_tips);
        blackOriSmallImg = view.findViewById(R.id.ori_small_pic);
        blackOriSmallImg.setOnClickListener(this);
        blackResultLevel = view.findViewById(R.id.skin_level_pic);
        blackResultLevel = view.findViewById(R.id.skin_level_pic);
        blackItemKnowledge = view.findViewById(R.id.more_knowledge);

        // Default 0 is used when no sex is stored; setBlackResultView later replaces it with the
        // bean's gender.
        blackUserSex = PreferenceUtil.instance().getValue(getContext(), "user_sex", 0);
        blackItemKnowledge.setOnClickListener(this);
        blackItemTitle = view.findViewById(R.id.item_title);
        blackParameterExplain = view.findViewById(R.id.parameter_explain);
        blackParameterStr01 = view.findViewById(R.id.item_parameter_str_01);
        blackParameterStr02 = view.findViewById(R.id.item_parameter_str_02);
        blackParameterStr03 = view.findViewById(R.id.item_parameter_str_03);
        blackParameterStr04 = view.findViewById(R.id.item_parameter_str_04);
        blackParameterStr05 = view.findViewById(R.id.item_parameter_str_05);
        blackParameterStr06 = view.findViewById(R.id.item_parameter_str_06);
        blackParameterExplain.setOnClickListener(this);
        blackItemTitle.setText(getResources().getString(R.string.blackhead_problem));
        blackParameterStr02.setText(getResources().getString(R.string.blackhead_problem_str_01));
        blackParameterStr02.setCompoundDrawablesWithIntrinsicBounds(
            getResources().getDrawable(R.drawable.img_skin_blackhead), null, null, null);
        blackParameterStr02.setCompoundDrawablePadding(
            getResources().getDimensionPixelOffset(R.dimen.margin_m));
        blackParameterStr03.setText(getResources().getString(R.string.blackhead_problem_str_02));
        blackParameterStr05.setText(getResources().getString(R.string.blackhead_problem_str_03));
        blackParameterStr06.setText(getResources().getString(R.string.blackhead_problem_str_04));
        // Holds the fragment only through a weak reference, so a queued advice message does not
        // keep a destroyed fragment in memory.
        getAdviceHandler = new GetAdviceHandler(BlackheadFragment.this, Looper.getMainLooper());
        blackResultItemName = view.findViewById(R.id.result_item_name);
        blackResultItemScore = view.findViewById(R.id.result_item_score);
        blackResultItemBefore = view.findViewById(R.id.result_some_days_before);
        blackCurrMakeUp = view.findViewById(R.id.curr_make_up_state);
        blackHistoryMakeUp = view.findViewById(R.id.history_make_up_state);
        blackHistoryEntranceLayout = view.findViewById(R.id.history_monitor_item_entrance);
        // The history entrance stays visible only for sub-account "0" and when the page was not
        // opened from the history record. A null sub-id also hides it, because "0".equals(null) is
        // false.
        if (!"0".equals(userSubId) || pagerEnter.equals("history_record_enter")) {
            blackHistoryEntranceLayout.setVisibility(View.GONE);
        }

        // 获取历史监测肤质诊断信息
        skinStatusDiffInfo = ImageUtil.getInstance().getSkinStatusDiffInfo();

        //方案关联
        mPlanSuitablePresent = new PlanListPresenterImpl();
        // Once attached, the plan presenter reports back through joinedPlanList2,
        // notJoinedPlanList2 and onFailed.
        mPlanSuitablePresent.attachView(this);
    }

    private void getBlackPlanData() {
        LogUtil.i(TAG, "getPlanData: ");
        // This flag stops repeated requests from onResume and refreshUi. It is cleared when the
        // plan request returns or fails.
        if (isGettingSkinPlan == false) {
            if (mPlanSuitablePresent != null) {
                isGettingSkinPlan = true;
                // The pending flag is set before the request so that a second call arriving during
                // the request is skipped.
                mPlanSuitablePresent.getSkinPlan(3,null);
            }
        }
    }

    @Override
    public void joinedPlanList(List<PlanAddedListBean> list, int fromType) {
    }

    @Override
    public void notJoinedPlanList(List<PlanNotAddedListBean> list, int fromType) {
    }

    @Override
    public void joinedPlanList2(List<UserPlanInfo> list, int fromType) {
        // The flag is cleared before the null check, so even an empty response lets the next
        // resume or refresh ask again.
        isGettingSkinPlan = false;
        // A null list is ignored.
        if (list == null) {
            return;
        }
        // Joined and not-joined lists go through the same matching step.
        handlePlanList(list);
    }

    @Override
    public void notJoinedPlanList2(List<UserPlanInfo> list, int fromType) {
        isGettingSkinPlan = false;
        if (list == null) {
            return;
        }
        handlePlanList(list);
    }

    private void handlePlanList(List<UserPlanInfo> list) {
        LogUtil.i(TAG, "handlePlanList: userPlanInfos.size = " + list.size());
        // Picks one matching plan from the list. A null match ends in initPlanSuitableRecyclerView.
        initPlanSuitableRecyclerView(SkinDetectionDataHandler.getInstance().getMatchPlan(list, 5));
    }


    private void initPlanSuitableRecyclerView(UserPlanInfo userPlanInfo) {
        LogUtil.i(TAG, "initPlanSuitableRecyclerView:");
        // The caller has already cleared isGettingSkinPlan, so returning early on no match leaves
        // no request marked as pending.
        if (userPlanInfo == null) {
            return;
        }
        List<UserPlanInfo> matchPlanList = new ArrayList<>(DEFAULT_CAPACITY);
        matchPlanList.add(userPlanInfo);
        isGettingSkinPlan = false;
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void onFailed() {
        // Clearing the flag on failure lets the next onResume or refreshUi retry the plan request.
        isGettingSkinPlan = false;
    }

    void getScreenWidth() {
        // For example, a 1080 px wide screen with a 24 px margin gives 1080 - 48 = 1032 px.
        mResultViewWidth = DisplayUtil.getScreenMetrics(CommonUtil.getContext())
            .x - getResources().getDimension(R.dimen.skin_result_view_margin) * 2;
    }

    void setBlackResultView() {
        // Guards against results that arrive before initView has bound the views.
        if (blackScoreTextView == null) {
            return;
        }
        int score = blackheadBean.getScore();
        blackScoreTextView.setText(String.valueOf(score));
        Drawable drawableVar;
        // 区段分数标识
        if (score >= 90) {
            drawableVar = getResources().getDrawable(R.drawable.layer_list_result_03);
            blackResultLevel03.setTextColor(getResources().getColor(R.color.emui_gray_9));
            blackResultLevel03.setBackground(getResources().getDrawable(
                R.drawable.layer_list_level_bac));
        } else if (score >= 70) {
            drawableVar = getResources().getDrawable(R.drawable.layer_list_result_02);
            blackResultLevel02.setTextColor(getResources().getColor(R.color.emui_gray_9));
            blackResultLevel02.setBackground(getResources().getDrawable(
                R.drawable.layer_list_level_bac));
        } else {
            drawableVar = getResources().getDrawable(R.drawable.layer_list_result_01);
            blackResultLevel01.setTextColor(getResources().getColor(R.color.emui_gray_9));
            blackResultLevel01.setBackground(getResources().getDrawable(
                R.drawable.layer_list_level_bac));
        }

        // 区段分数图标
        blackLevelTextView.setBackground(drawableVar);
        // The offset maps a score range of 60 to 100 onto the view width. With a width of 1032 px,
        // score 80 gives (20 * 1032 / 40) = 516, score 100 gives 1032, and score 50 gives -258.
        int moveDistance = (int) ((score - 60) * mResultViewWidth / 40.0);
        blackScoreTextView.setX(moveDistance);
        blackLevelTextView.setX(moveDistance);
        blackParameterStr01.setText(blackheadBean.getBlackheadNum()
            + CommonUtil.getContext().getString(R.string.history_monitor_count_str));
        // 后台给的百分比
        float rate = blackheadBean.getRate() * 100;

        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (rate <= 0 || rate >= 10) {
            blackParameterStr04.setText(CommonUtil.getContext()
                .getString(R.string.result_history_had_no_data));
        } else {
            String rateStr = decimalFormat.format(rate) + PERCENT;
            blackParameterStr04.setText(rateStr);
        }
        // The gender from the result replaces the stored preference and picks the set of level
        // pictures below.
        blackUserSex = blackheadBean.getGender();

        // Uses the same 90 and 70 thresholds as the level labels, so the picture and the
        // highlighted label always match.
        if (score >= 90) {
            if (blackUserSex == 1) {
                blackResultLevel.setImageDrawable(
                    getResources().getDrawable(R.drawable.boy_blackhead_level_01));
            } else {
                blackResultLevel.setImageDrawable(
                    getResources().getDrawable(R.drawable.girl_blackhead_level_01));
            }
        } else if (score >= 70) {
            if (blackUserSex == 1) {
                blackResultLevel.setImageDrawable(
                    getResources().getDrawable(R.drawable.boy_blackhead_level_02));
            } else {
                blackResultLevel.setImageDrawable(
                    getResources().getDrawable(R.drawable.girl_blackhead_level_02));
            }
        } else {
            if (blackUserSex == 1) {
                blackResultLevel.setImageDrawable(
                    getResources().getDrawable(R.drawable.boy_blackhead_level_03));
            } else {
                blackResultLevel.setImageDrawable(
                    getResources().getDrawable(R.drawable.girl_blackhead_level_03));
            }
        }
        int ranking = blackheadBean.getRanking();
        // The rank text is filled here only for a positive ranking. A ranking of zero or below
        // leaves the text for the ranking callbacks.
        if (ranking > 0) {
            // 通过百分比排名和分数获取用户的排名
            String skinPore = String.format(Locale.ENGLISH,
                getResources().getString(R.string.str_skin_pore_score), "" + score, ranking + PERCENT);
            blackRank.setText(skinPore);
        }

        // 一般都是有建议和总结的，没有的话，用默认显示给用户
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                SpannableString detailAdviceSpannableString = new SpannableString("");
                String sumAdvice = blackheadBean.getSummary();
                CharSequence sumAdviceString = "";
                if (!TextUtils.isEmpty(sumAdvice)) {
                    sumAdviceString = CommonUtil.formatSumAdvice(getActivity(), sumAdvice,
                        "item_page");
                }
                String detailAdvice = blackheadBean.getAdvice();
                if (!TextUtils.isEmpty(detailAdvice)) {
                    detailAdviceSpannableString = CommonUtil.getFormatAdvice(detailAdvice,
                        getActivity());
                }
                // obtainMessage takes a pooled message already targeted at this handler, so
                // sendMessage delivers it on the main looper.
                Message message = getAdviceHandler.obtainMessage();
                message.what = MSG_HAD_GET_ADVICE;
                Bundle data = new Bundle();
                data.putCharSequence(SUM_ADVICE, sumAdviceString);
                data.putCharSequence(DETAIL_ADVICE, detailAdviceSpannableString);
                message.setData(data);
                getAdviceHandler.sendMessage(message);
            }
        });
        // With history diff info, all item rows, including the current and historical make-up
        // state, come from HistoryMonitorModel under the "blackhead" key. Without it, the fallback
        // texts below are used.
        if (skinStatusDiffInfo != null) {
            // 结果页面的 item
            blackResultItemName.setText(
                HistoryMonitorModel.getInstance().getResultItemData1("blackhead"));
            blackResultItemScore.setText(HistoryMonitorModel.getInstance()
                .getResultItemData2("blackhead", skinStatusDiffInfo));
            blackResultItemBefore.setText(HistoryMonitorModel.getInstance()
                .getResultItemData3("blackhead", skinStatusDiffInfo));
            // get make up state
            blackCurrMakeUp.setText(HistoryMonitorModel.getInstance()
                .getResultItemData4("curr", skinStatusDiffInfo));
            blackHistoryMakeUp.setText(HistoryMonitorModel.getInstance()
                .getResultItemData4("history", skinStatusDiffInfo));
        } else {
            // 结果页面的 item
            blackResultItemName.setText(
                HistoryMonitorModel.getInstance().getResultItemData1("blackhead"));

            String scoreStr =
                " " + CommonUtil.getContext().getString(R.string.score_str);
            // Example fallback: score 55 shows the no-score text followed by " " and the score
            // unit, while score 72 shows "72" followed by " " and the score unit.
            if (score < 60) {
                String noScore = getString(R.string.no_score)
                    + scoreStr;
                blackResultItemScore.setText(noScore);
            } else {
                blackResultItemScore.setText(score + scoreStr);
            }
            // 两天前
            blackResultItemBefore.setText(
                CommonUtil.getContext().getString(R.string.test_two_day_str));
        }
        // The progress bar shown since inflation is hidden once the result has been drawn.
        mProgressbar.setVisibility(View.GONE);

        mProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Thumbnail tap: after the analytics events, the viewer opens only when the result bitmap,
        // the original flag and the crop are all present; otherwise a toast is shown.
        if (viewId == R.id.ori_small_pic) {
            // 上报埋点
            CommonHiAnalyticToolsManager.getManager()
                .dotEvent("3000", "33", "04", "04_01");
            BiTrackUtil.getInstance().setEvent(234881029, 0);
            // 跳转图片结果显示页
            if (!isResultBitmapReady2 || !isOriBitmapReady || cutBitmap == null) {
                ToastUtil.showToast(getActivity(),
                    CommonUtil.getContext().getString(R.string.image_store_local));
                return;
            }
            // Both bitmaps are handed over through the ImageUtil singleton instead of the Intent.
            ImageUtil.getInstance().setOriBitmap(cutBitmap);
            ImageUtil.getInstance().setResultBitmap(resultBitmap2);
            startActivity(new Intent(CommonUtil.getContext(), ImageActivity.class));
            if (getActivity() != null) {
                // The zoom transition is applied only while an activity is attached.
                getActivity().overridePendingTransition(R.anim.activity_zoom_open, 0);
            }
        } else if (viewId == R.id.more_knowledge) {
            // 上报埋点
            CommonHiAnalyticToolsManager.getManager()
                .dotEvent("3000", "33", "03", "03_01");
            Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
            intent.putExtra("key_intent_knowledge_activity",
                getString(R.string.home_blackhead_knowledge));
            startActivity(intent);
        } else if (viewId == R.id.parameter_explain) {
            // 上报埋点
            CommonHiAnalyticToolsManager.getManager()
                .dotEvent("3000", "33", "03", "03_02");
            // The dialog shows the blackhead explanation title, detail text and icon, and is shown
            // only when an activity is present.
            ExplainDialog dialog = ExplainDialog.newInstance(
                getResources().getString(R.string.blackhead_parameter_explain_title),
                getResources().getString(R.string.blackhead_parameter_explain_detail),
                R.mipmap.icon_explain_blackhead);
            if (getActivity() != null) {
                dialog.show(getActivity().getFragmentManager(), "myDialogFragment");
            }
        } else {
            LogUtil.d("switch", "default");
        }
    }

    @Override
    public void refreshUi(Object result, boolean fromUploadResult) {
        // Observer callback. It is dropped after detach because the presenter is then null.
        if (presenter == null) {
            return;
        }
        LogUtil.e(TAG, "observerTest refreshUi....");
        // An upload result must be an UploadDataBean to be converted, and a download result must
        // be a JSON String. Any other type is ignored. The parse passes timestamp 0 and true,
        // unlike the false that initData passes.
        if (fromUploadResult) {
            if (result instanceof UploadDataBean) {
                presenter.convert2SubProjectData((UploadDataBean) result);
            }
        } else {
            if (result instanceof String) {
                presenter.parseResultJsonString((String) result, 0, true, userSubId, userInfo);
            }
        }
    }

    @Override
    public void refreshUi(BlackheadBean bean) {
        LogUtil.i(TAG, "refreshUi: BlackheadBean");
        // The bean is stored before posting, so the UI code on the main thread reads the latest
        // result. Drawing and the plan request happen only while the fragment is added.
        if (getActivity() == null) {
            return;
        }
        blackheadBean = bean;
        getActivity().runOnUiThread(() -> {
            if (isAdded()) {
                LogUtil.i(TAG, "run: setResultView");
                setBlackResultView();
                getBlackPlanData();
            }
        });
    }

    @Override
    public void onError(boolean isGetRankingFailure) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a ranking failure changes the text; other errors leave the view as it is.
                if (isGetRankingFailure && blackRank != null) {
                    blackRank.setText(
                        CommonUtil.getContext().getString(R.string.net_error_get_rank_fail));
                }
            }
        });
    }

    @Override
    public void onGetRankingSuccess(int score, int rank) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    String skinPore;
                    // A rank of -1 means no ranking is available and shows the failure text
                    // instead of a percentage.
                    if (rank == -1) {
                        skinPore = CommonUtil.getContext().getString(R.string.net_error_get_rank_fail);
                    } else {
                        skinPore = String.format(Locale.ENGLISH,
                            getResources().getString(R.string.str_skin_pore_score), "" + score,
                            rank + PERCENT);
                    }
                    if (blackRank != null) {
                        blackRank.setText(skinPore);
                    }
                }
            }
        });
    }

    @Override
    public void onGetRankingSuccess(ScoreBean bean) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // Uses the blackhead score and ranking fields of the combined score bean,
                    // formatted the same way as in setBlackResultView.
                    String skinPore = String.format(Locale.ENGLISH,
                        getResources().getString(R.string.str_skin_pore_score),
                        "" + bean.getBlackScore(), bean.getBlackRanking() + PERCENT);
                    if (blackRank != null) {
                        blackRank.setText(skinPore);
                    }
                }
            }
        });
    }

    @Override
    public void onImageSuccess(Bitmap bitmap, boolean isResultImage) {
        // A result image is only stored. An original image is shown as the thumbnail on the UI
        // thread and is then cropped in the background.
        if (!isAdded()) {
            return;
        }
        if (isResultImage) {
            isResultBitmapReady2 = true;
            resultBitmap2 = bitmap;
        } else {
            isOriBitmapReady = true;
            // 默认使用原图必然要截取对应部位
            bgBitmap2 = bitmap;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (blackOriSmallImg != null) {
                            blackOriSmallImg.setImageBitmap(bitmap);
                        }
                    }
                });
            }
            cutBitmapOnThread(bgBitmap2);
        }
    }

    @Override
    public void onImageDownloadSuccess(Bitmap bitmap, boolean isResultImage) {
        // Only original images are handled here, in the same way as the original branch of
        // onImageSuccess; result images are ignored.
        if (!isAdded() || isResultImage) {
            return;
        }
        isOriBitmapReady = true;
        // 默认使用原图必然要截取对应部位
        bgBitmap2 = bitmap;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (blackOriSmallImg != null) {
                        blackOriSmallImg.setImageBitmap(bitmap);
                    }
                }
            });
        }
        cutBitmapOnThread(bgBitmap2);
    }

    @Override
    public void onImageFailure(boolean isResultImage) {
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
    public void onImageDownloadFailure(boolean isResultImage) {
    }

    @Override
    public void onImageAnalysisDone(Bitmap bitmap, int whichMap) {
        // Accepts only the analysis map whose index equals MAP_COUNT, and marks the result bitmap
        // as ready for the image viewer.
        if (!isAdded() || MAP_COUNT != whichMap) {
            return;
        }
        isResultBitmapReady2 = true;
        resultBitmap2 = bitmap;
    }

    /**
     * Static handler class that holds the fragment through a WeakReference, so pending messages
     * cannot keep a finished fragment alive.
     */
    private static class GetAdviceHandler extends Handler {

        WeakReference<BlackheadFragment> fragmentWeakReference;

        GetAdviceHandler(BlackheadFragment fragment, Looper looper) {
            super(looper);
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msgPar) {
            // The fragment may already have been garbage-collected when the message arrives, in
            // which case the message is dropped.
            BlackheadFragment porePoreFragment = fragmentWeakReference.get();
            if (porePoreFragment == null) {
                LogUtil.i(TAG, "handleMessage: pore Fragment is null");
                return;
            }
            switch (msgPar.what) {
                case MSG_HAD_GET_ADVICE:
                    break;
                default:
                    LogUtil.i("default", "default");
                    break;
            }
        }

    }

    /**
     * Relies on blackheadBean having been set by refreshUi(BlackheadBean) before the original
     * image arrives. A tap during the crop finds cutBitmap null and gets the toast.
     */
    private void cutBitmapOnThread(Bitmap bg) {
        ThreadPoolProxyFactory.createNormalThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                Rect rect = blackheadBean.getRect();
                cutBitmap = ImageUtil.getBitmap(bg, rect);
            }
        });
    }

    @Override
    protected void onFragmentStatusChange(boolean visible) {
        super.onFragmentStatusChange(visible);
        if (visible) {
            // The stub has a parent only before its first inflate, so initView and initData run
            // once, on the first time the fragment becomes visible. The visibility event below is
            // reported on every change.
            if (mViewStub.getParent() != null) {
                View view = mViewStub.inflate();
                initView(view);
                initData();
            }
            BiTrackUtil.getInstance()
                .setEvent(33620224, 1, "blackhead");
        } else {
            BiTrackUtil.getInstance()
                .setEvent(33620224, 0, "blackhead");
        }
    }
}
