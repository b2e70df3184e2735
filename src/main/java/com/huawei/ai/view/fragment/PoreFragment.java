/*
 * Shows the pore part of a skin test result as one page of a result screen, and inflates its real
 * layout only the first time the page becomes active. newInstance packs the JSON, timestamp, sub
 * id and extra bundle into arguments, which onCreate reads back. When onFragmentStatusChange(true)
 * first runs, the view stub is inflated, initView binds the views and initData asks the presenter
 * to parse the JSON or fetch the result. The presenter answers through refreshUi(PoresBean), the
 * ranking callbacks and the image callbacks. setResult then fills in the score, level, rank and
 * history rows, and the stored bitmaps let a tap on the thumbnail open the full image view.
 */
package com.huawei.ai.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.huawei.ai.model.bean.PoresBean;
import com.huawei.ai.model.bean.ScoreBean;
import com.huawei.ai.model.bean.SkinStatusDiffInfo;
import com.huawei.ai.model.observer.ResultObserver;
import com.huawei.ai.presenter.impl.PoresResultPresenterImpl;
import com.huawei.ai.util.BiTrackUtil;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.ImageUtil;
import com.huawei.ai.view.activity.ImageActivity;
import com.huawei.ai.view.activity.KnowledgeActivity;
import com.huawei.ai.view.base.BaseResultFragment;
import com.huawei.ai.view.dialog.ExplainDialog;
import com.huawei.ai.view.interfaces.SubProjectResultView;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.commoblib.util.ToastUtil;
import com.huawei.commonlib.analytic.CommonHiAnalyticToolsManager;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.DisplayUtil;
import com.huawei.fairyapi.util.PreferenceUtil;
import com.huawei.fairyapi.view.FairyCircleImageView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Responsible for the display of skin examination results page
 */

public class PoreFragment extends BaseResultFragment
        implements SubProjectResultView<PoresBean>, View.OnClickListener, ResultObserver.DownLoadInfoObserver {

    private static final String TAG = "PoreFragment";

    /**
     * Argument key for the result JSON; when it is missing or empty, initData fetches the result
     * from the network instead.
     */
    private static final String PORE_RESULT_JSON_STRING = "pore_result_json_string";

    /**
     * Argument key for the timestamp, which is passed to the presenter both when parsing and when
     * fetching.
     */
    private static final String PORE_NETWORK_TIMESTAMPS = "pore_network_timestamps";

    private static final String DETAIL_ADVICE = "detail_advice";

    private static final String SUM_ADVICE = "sum_advice";

    /**
     * Only message code that GetAdviceHandler recognises; any other code just falls to the logging
     * branch.
     */
    private static final int MSG_HAD_GET_ADVICE = 0;

    // the count of map
    private static final int MAP_COUNT = 1;

    private static final String PERCENT = "%";

    /**
     * Created in onAttach and set to null in onDetach, so callbacks that arrive after detach must
     * check it for null, as refreshUi(Object, boolean) does.
     */
    private PoresResultPresenterImpl presenter2;

    /**
     * Part of the outer shell layout; it stays visible until setResult hides it once a result has
     * been shown.
     */
    private ProgressBar mProgressbar4;

    /**
     * Its layout is set to fragment_pore in onCreateView; after inflate() its parent becomes null,
     * which onFragmentStatusChange uses as the sign that it is already inflated.
     */
    private ViewStub mViewStub4;

    /**
     * Extra bundle from the caller, handed unchanged to every parseResultJsonString call.
     */
    private Bundle userInfo4;

    /**
     * Sub id of the user; only the value "0" can leave the history monitor entrance visible.
     */
    private String userSubId4;

    // The result data
    private PoresBean poresBean;

    private SkinStatusDiffInfo skinStatusDiffInfo;

    // the result passed in the arguments
    private String resultJsonStr;

    private long timestamps;

    /**
     * Set to true in initData only when a result JSON was passed in the arguments.
     */
    private boolean isFromTest = false;

    /**
     * Read from preferences in initView, then replaced by the bean's gender in setResult; the
     * value 1 selects the boy drawables and any other value selects the girl drawables.
     */
    private int poreUserSex;

    // 肤质level圆点，随着评分增加，圆点间距增加（像素数）
    private float mResultViewWidth;

    /**
     * Must be true together with isOriBitmapReady before a tap on the thumbnail opens
     * ImageActivity; otherwise a toast is shown.
     */
    private boolean isResultBitmapReady = false;

    private boolean isOriBitmapReady = false;

    // 肤质信息，分数、等级、排名相关内容
    private TextView poreScoreTextView;

    private TextView poreLevelTextView;

    private TextView poreRank;

    // 图片卡片相关内容
    private FairyCircleImageView poreOriSmallImg;

    /**
     * Set by onImageSuccess with isImage2 true, or by onImageAnalysisDone when the code is 0; it
     * is only stored here and shown later in ImageActivity.
     */
    private Bitmap resultBitmap;

    /**
     * Original photo, shown in the thumbnail and handed to ImageActivity together with
     * resultBitmap.
     */
    private Bitmap poreBgBitmap;

    private TextView poreItemTitle;

    private TextView poreParameterExplain;

    private TextView poreParameterStr01;

    private TextView poreParameterStr02;

    private TextView poreParameterStr03;

    private TextView poreParameterStr04;

    private TextView poreParameterStr05;

    private TextView poreParameterStr06;

    // 肤质level ui相关
    private ImageView poreResultLevel;

    private TextView poreResultLevel01;

    private TextView poreResultLevel02;

    private TextView poreResultLevel03;

    /**
     * Text colours of the first level label, captured in initView before any highlighting, so
     * resetLevelLabel can undo a previous highlight.
     */
    private ColorStateList poreLevelDefaultColors;

    /**
     * Constant state of the first label's untouched background, or null if it had none; each reset
     * builds a new drawable from it.
     */
    private Drawable.ConstantState poreLevelDefaultBg;

    // 知识库入口相关
    private TextView poreItemKnowledge;

    /**
     * When it equals "history_record_enter", the history monitor entrance is hidden.
     */
    private String pagerEnter;

    // 检测部位历史相关
    private TextView poreResultItemName;

    private TextView poreResultItemScore;

    private TextView poreResultItemBefore;

    private TextView poreCurrMakeUp;

    private TextView poreHistoryMakeUp;

    private LinearLayout poreHistoryEntranceLayout;

    private View poreProductDivider;

    private ProductRecommendQueryBean queryBean;

    private boolean isShowProduct;

    private boolean isExpand;

    // handle to get advice
    private GetAdviceHandler getAdviceHandler;

    /**
     * Runs on the looper it is given and keeps only a weak reference, so a queued message does not
     * keep the fragment alive; if the fragment has been collected, the message is dropped.
     */
    private static class GetAdviceHandler extends Handler {
        WeakReference<PoreFragment> fragmentWeakReference;

        /**
         * 持有fragment的弱引用，在指定looper上处理消息
         *
         * @param fragment fragment
         * @param looper looper
         */
        GetAdviceHandler(PoreFragment fragment, Looper looper) {
            super(looper);
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PoreFragment fragment = fragmentWeakReference.get();
            if (fragment == null) {
                LogUtil.i(TAG, "handleMessage: pore Fragment is null");
                return;
            }
            // MSG_HAD_GET_ADVICE is accepted without any action; every other code is only logged.
            switch (msg.what) {
                case MSG_HAD_GET_ADVICE:
                    break;
                default:
                    LogUtil.i("default", "default");
                    break;
            }
        }
    }

    /**
     * newInstance
     *
     * @param resultJson json
     * @param timestamp time stamp
     * @param subId subId
     * @param bundle bundle
     * @param pagerEnter from
     * @return PoreFragment
     */
    public static PoreFragment newInstance(String resultJson, long timestamp, String subId, Bundle bundle,
                                           String pagerEnter) {
        // Keys written here must match the ones read in onCreate; the caller's bundle is nested
        // under "bundle" and not merged into the arguments.
        Bundle bundle1 = new Bundle();
        bundle1.putString(PORE_RESULT_JSON_STRING, resultJson);
        bundle1.putString("sub_id", subId);
        bundle1.putLong(PORE_NETWORK_TIMESTAMPS, timestamp);
        bundle1.putBundle("bundle", bundle);
        bundle1.putString("page_enter", pagerEnter);
        PoreFragment poreFragment = new PoreFragment();
        poreFragment.setArguments(bundle1);
        return poreFragment;
    }

    @Override
    public void onAttach(Context context) {
        LogUtil.i(TAG, "onAttach: ");
        super.onAttach(context);
        // The presenter is created here, before the view exists, so that initData and the observer
        // callbacks can reach it as soon as they run.
        presenter2 = new PoresResultPresenterImpl();
        presenter2.attachView(this);
        // register observer
        ResultObserver.getInstance().addObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter2 != null) {
            presenter2.detachView();
            presenter2 = null;
        }
        // Removes this fragment from the observer singleton so that later retest broadcasts no
        // longer reach a detached fragment.
        ResultObserver.getInstance().deleteObserver(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, all these fields keep their defaults: null strings, a null bundle and
        // a timestamp of 0.
        if (bundle != null) {
            // json str
            resultJsonStr = bundle.getString(PORE_RESULT_JSON_STRING);
            // timeStamps
            timestamps = bundle.getLong(PORE_NETWORK_TIMESTAMPS);
            // subId
            userSubId4 = bundle.getString("sub_id");
            userInfo4 = bundle.getBundle("bundle");
            pagerEnter = bundle.getString("page_enter");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "alpha onCreateView");
        // The root view is built only once and reused when the view is created again, so the
        // inflated stub and the bound fields stay valid.
        if (mRootView == null) {
            LogUtil.i(TAG, "onCreateView: mRootView == null");
            mRootView = inflater.inflate(R.layout.fragment_result_item, container, false);
            mProgressbar4 = mRootView.findViewById(R.id.result_progressBar);
            mViewStub4 = mRootView.findViewById(R.id.fragment_view_stub);
            mViewStub4.setLayoutResource(R.layout.fragment_pore);
            // The width is measured here because setResult needs it to place the score text, and
            // setResult can only run after this view exists.
            getScreenWidth();
        }
        return mRootView;
    }

    private void initData() {
        LogUtil.i(TAG, "initData: " + resultJsonStr);
        // A non-empty JSON is parsed locally; otherwise the result is requested by timestamp and
        // sub id. Both paths report back through refreshUi(PoresBean).
        if (!TextUtils.isEmpty(resultJsonStr)) {
            isFromTest = true;
            LogUtil.i(TAG, "initData: resultJsonStr = " + resultJsonStr);
            presenter2.parseResultJsonString(resultJsonStr, timestamps, false, userSubId4, userInfo4);
        } else {
            presenter2.getResultFromNetwork(timestamps, userSubId4);
        }
    }

    private void initView(View view) {
        LogUtil.i(TAG, "initView: ");
        // 肤质信息，分数、等级、排名相关内容
        poreScoreTextView = view.findViewById(R.id.pore_score);
        poreLevelTextView = view.findViewById(R.id.level);
        poreRank = view.findViewById(R.id.pore_tips);
        // 图片卡片相关内容
        poreOriSmallImg = view.findViewById(R.id.ori_small_pic);
        // 肤质level ui相关
        poreResultLevel = view.findViewById(R.id.skin_level_pic);
        // 知识库入口相关
        poreItemKnowledge = view.findViewById(R.id.more_knowledge);
        poreResultLevel01 = view.findViewById(R.id.result_level_01);
        poreResultLevel02 = view.findViewById(R.id.result_level_02);
        poreResultLevel03 = view.findViewById(R.id.result_level_03);
        // Defaults are captured before setResult highlights any label, because resetLevelLabel
        // restores all three labels from this first label's look.
        poreLevelDefaultColors = poreResultLevel01.getTextColors();
        Drawable levelBg = poreResultLevel01.getBackground();
        poreLevelDefaultBg = levelBg == null ? null : levelBg.getConstantState();
        poreUserSex = PreferenceUtil.instance().getValue(getContext(), "user_sex", 0);

        // 检测意义
        poreItemTitle = view.findViewById(R.id.item_title);
        poreParameterExplain = view.findViewById(R.id.parameter_explain);
        poreParameterStr01 = view.findViewById(R.id.item_parameter_str_01);
        poreParameterStr02 = view.findViewById(R.id.item_parameter_str_02);
        poreParameterStr03 = view.findViewById(R.id.item_parameter_str_03);
        poreParameterStr04 = view.findViewById(R.id.item_parameter_str_04);
        poreParameterStr05 = view.findViewById(R.id.item_parameter_str_05);
        poreParameterStr06 = view.findViewById(R.id.item_parameter_str_06);

        // The handler is bound to the main looper, so its messages are handled on the UI thread
        // whichever thread sends them.
        getAdviceHandler = new GetAdviceHandler(this, Looper.getMainLooper());

        poreOriSmallImg.setOnClickListener(this);
        poreItemKnowledge.setOnClickListener(this);
        poreParameterExplain.setOnClickListener(this);

        poreItemTitle.setText(getResources().getString(R.string.pore_problem));
        poreParameterStr02.setText(getResources().getString(R.string.pore_problem_str_01));
        poreParameterStr02.setCompoundDrawablesWithIntrinsicBounds(
            getResources().getDrawable(R.drawable.img_skin_pore), null, null, null);
        poreParameterStr02.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.margin_m));
        poreParameterStr03.setText(getResources().getString(R.string.pore_problem_str_02));
        poreParameterStr05.setText(getResources().getString(R.string.pore_problem_str_03));
        poreParameterStr06.setText(getResources().getString(R.string.pore_problem_str_04));

        poreResultItemName = view.findViewById(R.id.result_item_name);
        poreResultItemScore = view.findViewById(R.id.result_item_score);
        poreResultItemBefore = view.findViewById(R.id.result_some_days_before);
        poreCurrMakeUp = view.findViewById(R.id.curr_make_up_state);
        poreHistoryMakeUp = view.findViewById(R.id.history_make_up_state);
        poreHistoryEntranceLayout = view.findViewById(R.id.history_monitor_item_entrance);

        // 历史监测入口只在本人且非历史记录进入时显示
        if (!"0".equals(userSubId4) || pagerEnter.equals("history_record_enter")) {
            poreHistoryEntranceLayout.setVisibility(View.GONE);
        }

        // Read once at init; setResult uses it to choose between the full comparison rows and the
        // plain score with the default "before" text.
        skinStatusDiffInfo = ImageUtil.getInstance().getSkinStatusDiffInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Sends an analytics page event each time the page becomes visible to the user;
            // becoming hidden sends nothing.
            CommonHiAnalyticToolsManager.getManager().setPageEvent("2018", "28");
        }
    }

    void getScreenWidth() {
        // Example: a screen 1080 px wide with a 24 px margin gives 1080 - 48 = 1032 px.
        mResultViewWidth = DisplayUtil.getScreenMetrics(CommonUtil.getContext()).x
            - 2.0f * getResources().getDimension(R.dimen.skin_result_view_margin);
    }

    void setResult() {
        LogUtil.i(TAG, "run: setResult start");
        // Returns when the stub has not been inflated yet, since the views are not bound;
        // poresBean is still kept by refreshUi.
        if (poreScoreTextView == null) {
            return;
        }
        int score = poresBean.getScore();
        poreScoreTextView.setText(String.valueOf(score));
        poreUserSex = poresBean.getGender();
        // level圆点
        Drawable background;
        // All three labels are reset first, so that a second result, for example after a retest,
        // does not leave the earlier label highlighted.
        resetLevelLabel(poreResultLevel01);
        resetLevelLabel(poreResultLevel02);
        resetLevelLabel(poreResultLevel03);
        // A score of 90 or more highlights label 03 and uses the level_01 picture, 70 to 89
        // highlights label 02 and uses level_02, and anything lower highlights label 01 and uses
        // level_03.
        if (score >= 90) {
            background = getResources().getDrawable(R.drawable.layer_list_result_03);
            poreResultLevel03.setTextColor(getResources().getColor(R.color.emui_gray_9));
            poreResultLevel03.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
            poreResultLevel.setImageDrawable(
                getResources().getDrawable(poreUserSex == 1 ? R.drawable.boy_pore_level_01 : R.drawable.girl_pore_level_01, null));
        } else if (score >= 70) {
            background = getResources().getDrawable(R.drawable.layer_list_result_02);
            poreResultLevel02.setTextColor(getResources().getColor(R.color.emui_gray_9));
            poreResultLevel02.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
            poreResultLevel.setImageDrawable(
                getResources().getDrawable(poreUserSex == 1 ? R.drawable.boy_pore_level_02 : R.drawable.girl_pore_level_02, null));
        } else {
            background = getResources().getDrawable(R.drawable.layer_list_result_01);
            poreResultLevel01.setTextColor(getResources().getColor(R.color.emui_gray_9));
            poreResultLevel01.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
            poreResultLevel.setImageDrawable(
                getResources().getDrawable(poreUserSex == 1 ? R.drawable.boy_pore_level_03 : R.drawable.girl_pore_level_03, null));
        }
        // Score 60 maps to 0 and score 100 maps to the full width. Example: width 1032 and score
        // 80 give (20 * 1032) / 40 = 516 px. Scores below 60 give a negative offset, and the int
        // cast truncates fractions.
        int offsetX = (int) ((score - 60) * mResultViewWidth / 40f);
        poreLevelTextView.setBackground(background);
        poreScoreTextView.setX(offsetX);
        poreLevelTextView.setX(offsetX);

        // 排名
        int ranking = poresBean.getRanking();
        // A ranking of 0 or less leaves the rank text as it is; onGetRankingSuccess may fill it in
        // later.
        if (ranking > 0) {
            // Locale.ENGLISH keeps the digits ASCII, and the percent sign is appended to the
            // ranking as plain text before formatting.
            String rankStr = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score),
                    "" + score, ranking + "%");
            poreRank.setText(rankStr);
        }
        // 检测意义
        String count = poresBean.getPoresNum() + CommonUtil.getContext().getString(R.string.history_monitor_count_str);
        poreParameterStr01.setText(count);
        // The rate is a fraction turned into a percent; only values strictly between 0 and 10 are
        // shown. Example: rate 0.032 gives 3.2 and the text "3.2%", while 0 or 0.15 show the
        // no-data string.
        float percent = poresBean.getRate() * 100;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (percent <= 0 || percent >= 10) {
            poreParameterStr04.setText(CommonUtil.getContext().getString(R.string.result_history_had_no_data));
        } else {
            poreParameterStr04.setText(String.format(Locale.ROOT, "%s%%", decimalFormat.format(percent)));
        }
        // The progress bar is hidden only after the score, rank and parameter texts have been set.
        mProgressbar4.setVisibility(View.GONE);

        // With diff info, all five history rows come from HistoryMonitorModel. Without it, only
        // the name, score and "before" rows are set, and the two makeup rows keep their layout
        // text.
        if (skinStatusDiffInfo != null) {
            poreResultItemName.setText(HistoryMonitorModel.getInstance().getResultItemData1("pores"));
            poreResultItemScore.setText(
                HistoryMonitorModel.getInstance().getResultItemData2("pores", skinStatusDiffInfo));
            poreResultItemBefore.setText(
                HistoryMonitorModel.getInstance().getResultItemData3("pores", skinStatusDiffInfo));
            poreCurrMakeUp.setText(HistoryMonitorModel.getInstance().getResultItemData4("curr", skinStatusDiffInfo));
            poreHistoryMakeUp
                .setText(HistoryMonitorModel.getInstance().getResultItemData4("history", skinStatusDiffInfo));
        } else {
            poreResultItemName.setText(HistoryMonitorModel.getInstance().getResultItemData1("pores"));
            String scoreValue = " " + CommonUtil.getContext().getString(R.string.score_str);
            // Below 60 the no-score string takes the place of the number. Example: 75 gives "75"
            // followed by a space and the score unit.
            if (score < 60) {
                scoreValue = getString(R.string.no_score) + scoreValue;
            } else {
                scoreValue = score + scoreValue;
            }
            poreResultItemScore.setText(scoreValue);
            poreResultItemBefore.setText(CommonUtil.getContext().getString(R.string.test_two_day_str));
        }
        LogUtil.i(TAG, "run: setResult end");
    }

    /**
     * newDrawable gives each label its own drawable, so changes to one label's background do not
     * affect the others through a shared instance.
     */
    private void resetLevelLabel(TextView label) {
        label.setTextColor(poreLevelDefaultColors);
        label.setBackground(poreLevelDefaultBg == null ? null : poreLevelDefaultBg.newDrawable());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ori_small_pic:// 查看详情
                CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "28", "04", "04_01");
                BiTrackUtil.getInstance().setEvent(234881029, 0);
                // Both bitmaps are placed in the ImageUtil singleton before ImageActivity starts;
                // if either one is missing, only a toast is shown.
                if (isResultBitmapReady && isOriBitmapReady) {
                    ImageUtil.getInstance().setOriBitmap(poreBgBitmap);
                    ImageUtil.getInstance().setResultBitmap(resultBitmap);
                    // The zoom transition is applied only when an activity is still attached;
                    // startActivity has already been called by then.
                    startActivity(new Intent(CommonUtil.getContext(), ImageActivity.class));
                    if (getActivity() != null) {
                        getActivity().overridePendingTransition(R.anim.activity_zoom_open, 0);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), CommonUtil.getContext().getString(R.string.image_store_local));
                }
                break;
            case R.id.more_knowledge:
                CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "28", "03", "03_01");
                Intent intent1 = new Intent(getActivity(), KnowledgeActivity.class);
                intent1.putExtra("key_intent_knowledge_activity",
                        getString(R.string.home_pore_knowledge));
                startActivity(intent1);
                break;
            case R.id.parameter_explain:
                CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "28", "03", "03_02");
                // The dialog receives the pore explanation title, detail text and icon, and is
                // shown only when the fragment still has an activity.
                ExplainDialog explainDialog = ExplainDialog.newInstance(
                    getResources().getString(R.string.pore_parameter_explain_title),
                    getResources().getString(R.string.pore_parameter_explain_detail), R.mipmap.icon_explain_pores);
                if (getActivity() != null) {
                    explainDialog.show(getActivity().getFragmentManager(), "myDialogFragment");
                }
                break;
            default:
                LogUtil.i(TAG, "default");
                break;
        }
    }

    @Override
    public void refreshUi(Object object, boolean isRetest) {
        LogUtil.e(TAG, "observerTest refreshUi....");
        if (presenter2 == null) {
            return;
        }
        if (isRetest) {
            if (object instanceof UploadDataBean) {
                presenter2.convert2SubProjectData((UploadDataBean) object);
            }
        } else {
            if (object instanceof String) {
                presenter2.parseResultJsonString((String) object, 0, true, userSubId4, userInfo4);
            }
        }
    }

    @Override
    public void refreshUi(PoresBean bean) {
        LogUtil.i(TAG, "refreshUi: PoresBean" + bean);
        // Returns without storing the bean when there is no activity, so nothing is kept to show
        // later.
        if (getActivity() == null) {
            return;
        }
        // The bean is stored before posting so that setResult reads it on the UI thread. The
        // isAdded check covers a fragment that is removed before the runnable runs.
        poresBean = bean;
        getActivity().runOnUiThread(() -> {
            if (isAdded()) {
                setResult();
            }
        });
    }

    @Override
    public void onError(boolean isRankFailure) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a ranking failure changes the screen, by replacing the rank text; other
                // errors are ignored here.
                if (isRankFailure) {
                    if (poreRank != null) {
                        String failWeighedText = CommonUtil.getContext().getString(R.string.net_error_get_rank_fail);
                        poreRank.setText(failWeighedText);
                    }
                }
            }
        });
    }

    @Override
    public void onGetRankingSuccess(ScoreBean scoreBean) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // Uses the same format string as setResult, filled with the score and ranking
                    // from the ScoreBean.
                    String rankStr =
                        String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score),
                            "" + scoreBean.getPoreScore(), scoreBean.getPoreRanking() + "%");
                    if (poreRank != null) {
                        poreRank.setText(rankStr);
                    }
                }
            }
        });
    }

    @Override
    public void onGetRankingSuccess(int score, int ranking) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    String rankStr;
                    // -1 means the ranking could not be fetched
                    if (ranking == -1) {
                        rankStr = CommonUtil.getContext().getString(R.string.net_error_get_rank_fail);
                    } else {
                        // Any ranking other than -1, including 0, is formatted like a normal rank.
                        rankStr = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score),
                            "" + score, ranking + "%");
                    }
                    if (poreRank != null) {
                        poreRank.setText(rankStr);
                    }
                }
            }
        });
    }

    @Override
    public void onImageDownloadSuccess(Bitmap bitmap, boolean isImage2) {
        // Callbacks can arrive after the fragment is removed, so they are dropped unless it is
        // still added.
        if (!isAdded()) {
            return;
        }
        // Only the original image is handled; a downloaded result image (isImage2 true) is
        // ignored, so isResultBitmapReady has to come from onImageSuccess or onImageAnalysisDone.
        if (!isImage2) {
            // The ready flag and bitmap are set on the calling thread, and only the thumbnail
            // update is posted to the UI thread.
            isOriBitmapReady = true;
            poreBgBitmap = bitmap;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (poreOriSmallImg != null) {
                            poreOriSmallImg.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onImageDownloadFailure(boolean isResult) {

    }

    @Override
    public void onImageSuccess(Bitmap bitmap, boolean isImage2) {
        if (!isAdded()) {
            return;
        }
        LogUtil.e(TAG, "isImage2  " + isImage2);
        LogUtil.e(TAG, "bitmap  " + bitmap);
        // A result image is only stored for the detail view, while the original image is also
        // shown in the thumbnail on the UI thread.
        if (isImage2) {
            isResultBitmapReady = true;
            resultBitmap = bitmap;
        } else {
            isOriBitmapReady = true;
            poreBgBitmap = bitmap;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (poreOriSmallImg != null) {
                            poreOriSmallImg.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onImageFailure(boolean isImage2) {
        if (getActivity() == null) {
            return;
        }
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onImageAnalysisDone(Bitmap mProcessedImage, int code) {
        if (!isAdded()) {
            return;
        }
        // 0 means the analysis succeeded
        if (code == 0) {
            isResultBitmapReady = true;
            resultBitmap = mProcessedImage;
        }
    }

    @Override
    protected void onFragmentStatusChange(boolean statusChange) {
        super.onFragmentStatusChange(statusChange);
        // mViewStub4 is assigned in onCreateView, so this callback relies on the view having been
        // created first.
        LogUtil.i(TAG, "onFragmentStatusChange: " + mViewStub4.getParent());
        if (statusChange) {
            // A null parent means the stub was already inflated, so binding and data loading
            // happen only on the first activation. The tracking event below is sent with 1 on
            // every activation and with 0 on every deactivation.
            if (mViewStub4.getParent() != null) {
                View inflate = mViewStub4.inflate();
                initView(inflate);
                initData();
            }

            BiTrackUtil.getInstance().setEvent(33620224, 1,
                    "pore");
        } else {
            BiTrackUtil.getInstance().setEvent(33620224, 0,
                    "pore");
        }
    }
}
