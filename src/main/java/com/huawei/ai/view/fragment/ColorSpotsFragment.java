/*
 * Shows one skin-analysis result, covering colour spots, as a lazily built fragment page. The
 * score, ranking, spot share, rate, level images and written advice all come from a SpotBean.
 * Arguments saved by newInstance are read in onCreate. The first time the page becomes visible, a
 * view stub is inflated, views are bound, and the presenter is asked to parse the passed JSON or
 * fetch from the network. The presenter calls back with refreshUi(SpotBean), ranking updates and
 * bitmaps. refreshUi hops to the UI thread and fills the views, while advice text is formatted on
 * a pool thread and posted to a main-looper handler. The presenter and the ResultObserver
 * registration live from onAttach to onDetach, and observer pushes are routed back into the
 * presenter.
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
import com.huawei.ai.model.bean.ScoreBean;
import com.huawei.ai.model.bean.SkinStatusDiffInfo;
import com.huawei.ai.model.bean.SpotBean;
import com.huawei.ai.model.observer.ResultObserver;
import com.huawei.ai.presenter.impl.SpotResultPresenterImpl;
import com.huawei.ai.util.BiTrackUtil;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.ImageUtil;
import com.huawei.ai.view.activity.ImageActivity;
import com.huawei.ai.view.activity.KnowledgeActivity;
import com.huawei.ai.view.base.BaseResultFragment;
import com.huawei.ai.view.dialog.ExplainDialog;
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
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 色斑页面
 *
 */
public class ColorSpotsFragment extends BaseResultFragment implements SubProjectResultView<SpotBean>,
        View.OnClickListener, ResultObserver.DownLoadInfoObserver {
    private static final String TAG = ColorSpotsFragment.class.getSimpleName();

    /**
     * Declared here but not read anywhere in this class.
     */
    private static final int MAP_COUNT = 1;

    /**
     * Argument key for the result JSON handed over by the caller; onCreate must read it back with
     * the same key that newInstance writes.
     */
    private static final String SPOT_RESULT_JSON_STRING = "spot_result_json_string";

    /**
     * Argument key for the result timestamp, passed to the presenter both when parsing local JSON
     * and when fetching from the network.
     */
    private static final String SPOT_NETWORK_TIMESTAMPS = "spot_network_timestamps";

    private static final String PERCENT = "%";

    /**
     * Sum advice
     */
    private static final String SUM_ADVICE = "sum_advice";

    /**
     * Detail advice
     */
    private static final String DETAIL_ADVICE = "detail_advice";

    /**
     * Created in initView on the main looper, so advice formatted on a worker thread in setResult
     * is delivered back on the UI thread.
     */
    private GetAdviceHandler getAdviceHandler;

    /**
     * Message code sent by the worker in setResult once both advice texts are formatted.
     */
    private static final int MSG_HAD_GET_ADVICE = 0;

    private TextView mScoreTextView;

    private TextView mLevelTextView;

    private FairyCircleImageView mOriSmallImg;

    private TextView mItemKnowledge;

    private ImageView mResultLevel;

    private TextView mParameterExplain;

    private TextView mParameterStr01;

    private TextView mParameterStr02;

    private TextView mParameterStr03;

    private TextView mParameterStr04;

    private TextView mParameterStr05;

    private TextView mParameterStr06;

    private TextView mResultLevel01;

    private TextView mResultLevel02;

    private TextView mResultLevel03;

    /**
     * Text colours of the three level labels as first inflated, captured in initView so
     * resetLevelLabels can undo a previous highlight; index 0 to 2 matches labels 01 to 03.
     */
    private ColorStateList[] mLevelDefaultColors;

    /**
     * Original backgrounds of the three level labels, indexed the same way as mLevelDefaultColors.
     */
    private Drawable[] mLevelDefaultBackgrounds;

    private TextView mItemTitle;

    private TextView scoreDes;

    /**
     * Starts from the stored preference in initView and is replaced by the bean's gender in
     * setResult; value 1 selects the boy level images, anything else the girl ones.
     */
    private int mUserSex;

    /**
     * Latest parsed result, assigned in refreshUi(SpotBean) before setResult runs on the UI
     * thread.
     */
    private SpotBean bean;

    private SpotResultPresenterImpl presenter;

    /**
     * Original photo bitmap, stored by the image callbacks and handed to the image viewer on
     * thumbnail tap.
     */
    private Bitmap bgBitmap;

    /**
     * Analysed overlay bitmap, from onImageSuccess with isResult or onImageAnalysisDone with type
     * 5.
     */
    private Bitmap resultBitmap;

    /**
     * Both ready flags must be true before onClick opens the image viewer; otherwise a toast is
     * shown.
     */
    private boolean isResultBitmapReady = false;

    private boolean isOriBitmapReady = false;

    /**
     * Screen width minus the result view margin on both sides, computed once in onCreateView and
     * used to place the score marker.
     */
    private float mResultViewWidth;

    /**
     * Set to true in initData when the result came in as argument JSON rather than from the
     * network.
     */
    private boolean isFromTest = false;

    /**
     * User info bundle from the arguments, forwarded unchanged to every presenter parse call.
     */
    private Bundle userInfo3;

    /**
     * Sub id from the arguments; the value "0" is the only one for which the history entrance
     * stays visible.
     */
    private String userSubId3;

    private LinearLayout mHistoryEntranceLayout;

    private CircleLevelBar mLevelBar;

    private ViewStub mViewStub3;

    private ProgressBar mProgressbar3;

    private String pagerEnter;

    private String resultJsonStr;

    private long timestamps;

    private boolean isShowProduct;

    private ProductRecommendQueryBean queryBean;

    private ProductRecommendView recommendView;

    private boolean isExpand;

    private View productDivider;

    private TextView mResultItemName;

    private TextView mResultItemScore;

    private TextView mCurrMakeUp;

    private TextView mResultItemBefore;

    private TextView mHistoryMakeUp;

    private SkinStatusDiffInfo skinStatusDiffInfo;

    /**
     * Instance of ColorSpotsFragment
     *
     * @param resultString resultString
     * @param userInfo     userInfo
     * @param subId        subId
     * @return ColorSpotsFragment
     */
    public static ColorSpotsFragment newInstance(String resultString, long timestamps, String subId, Bundle userInfo,
        String pageEnter) {
        // The keys written here are the same ones onCreate reads, so a renamed key must change in
        // both places.
        Bundle bundle = new Bundle();
        bundle.putString(SPOT_RESULT_JSON_STRING, resultString);
        bundle.putString("sub_id", subId);
        bundle.putLong(SPOT_NETWORK_TIMESTAMPS, timestamps);
        bundle.putBundle("bundle", userInfo);
        bundle.putString("page_enter", pageEnter);
        ColorSpotsFragment fragment = new ColorSpotsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Releases the recommendation view and drops the reference, so a destroyed fragment no longer
     * holds it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recommendView != null) {
            recommendView.onDestroy();
            recommendView = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, all fields stay null or 0, and initData then goes to the network
        // branch with timestamp 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            resultJsonStr = arguments.getString(SPOT_RESULT_JSON_STRING);
            timestamps = arguments.getLong(SPOT_NETWORK_TIMESTAMPS);
            userSubId3 = arguments.getString("sub_id");
            userInfo3 = arguments.getBundle("bundle");
            pagerEnter = arguments.getString("page_enter");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "alpha onCreateView");
        // The root view is kept across view recreation, so it is inflated only once; the actual
        // page layout sits behind a view stub that is inflated later in onFragmentStatusChange.
        if (mRootView == null) {
            LogUtil.i(TAG, "onCreateView: mRootView == null");
            mRootView = inflater.inflate(R.layout.fragment_result_item, container, false);
            mProgressbar3 = mRootView.findViewById(R.id.result_progressBar);
            mViewStub3 = mRootView.findViewById(R.id.fragment_view_stub);
            // Only the layout resource is set here; inflation is deferred until the page is first
            // shown.
            mViewStub3.setLayoutResource(R.layout.fragment_color_spots);
            getScreenWidth();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        // A non-empty JSON string means the caller already has the result, so it is parsed
        // locally; otherwise the presenter fetches it by timestamp and sub id. Both paths end in
        // refreshUi(SpotBean) callbacks, which need the views bound first.
        if (!TextUtils.isEmpty(resultJsonStr)) {
            //来自检测页面传值
            isFromTest = true;
            presenter.parseResultJsonString(resultJsonStr, timestamps, false, userSubId3, userInfo3);
        } else {
            presenter.getResultFromNetwork(timestamps, userSubId3);
        }
    }

    /**
     * Binds the inflated stub views, wires click listeners and sets the fixed spot texts. It must
     * run before initData, because setResult dereferences these views and getAdviceHandler.
     */
    private void initView(View mRootView) {
        mScoreTextView = mRootView.findViewById(R.id.pore_score);
        mLevelTextView = mRootView.findViewById(R.id.level);
        scoreDes = mRootView.findViewById(R.id.pore_tips);
        mOriSmallImg = mRootView.findViewById(R.id.ori_small_pic);
        mOriSmallImg.setOnClickListener(this);
        mResultLevel = mRootView.findViewById(R.id.skin_level_pic);
        mItemKnowledge = mRootView.findViewById(R.id.more_knowledge);
        mResultLevel01 = mRootView.findViewById(R.id.result_level_01);
        mResultLevel02 = mRootView.findViewById(R.id.result_level_02);
        mResultLevel03 = mRootView.findViewById(R.id.result_level_03);
        // Defaults are captured before any highlight is applied, so they reflect the layout's own
        // styling.
        mLevelDefaultColors = new ColorStateList[] {mResultLevel01.getTextColors(), mResultLevel02.getTextColors(),
            mResultLevel03.getTextColors()};
        mLevelDefaultBackgrounds = new Drawable[] {mResultLevel01.getBackground(), mResultLevel02.getBackground(),
            mResultLevel03.getBackground()};
        mLevelBar = mRootView.findViewById(R.id.circle_level_bar);
        mUserSex = PreferenceUtil.instance().getValue(getContext(), "user_sex", 0);
        mItemKnowledge.setOnClickListener(this);
        mItemTitle = mRootView.findViewById(R.id.item_title);
        mParameterExplain = mRootView.findViewById(R.id.parameter_explain);
        mParameterStr01 = mRootView.findViewById(R.id.item_parameter_str_01);
        mParameterStr02 = mRootView.findViewById(R.id.item_parameter_str_02);
        mParameterStr03 = mRootView.findViewById(R.id.item_parameter_str_03);
        mParameterStr04 = mRootView.findViewById(R.id.item_parameter_str_04);
        mParameterStr05 = mRootView.findViewById(R.id.item_parameter_str_05);
        mParameterStr06 = mRootView.findViewById(R.id.item_parameter_str_06);
        mParameterExplain.setOnClickListener(this);
        mItemTitle.setText(getResources().getString(R.string.color_spot_problem));
        mParameterStr02.setText(getResources().getString(R.string.color_spot_problem_str_01));
        mParameterStr02.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_skin_spots),
            null, null, null);
        mParameterStr02.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.margin_m));
        mParameterStr03.setText(getResources().getString(R.string.color_spot_problem_str_02));
        mParameterStr05.setText(getResources().getString(R.string.color_spot_problem_str_03));
        mParameterStr06.setText(getResources().getString(R.string.color_spot_problem_str_04));
        getAdviceHandler = new GetAdviceHandler(this, Looper.getMainLooper());
        mResultItemName = mRootView.findViewById(R.id.result_item_name);
        mResultItemScore = mRootView.findViewById(R.id.result_item_score);
        mResultItemBefore = mRootView.findViewById(R.id.result_some_days_before);
        mCurrMakeUp = mRootView.findViewById(R.id.curr_make_up_state);
        mHistoryMakeUp = mRootView.findViewById(R.id.history_make_up_state);
        mHistoryEntranceLayout = mRootView.findViewById(R.id.history_monitor_item_entrance);
        // The history entrance is hidden for any sub id other than "0", or when the page was
        // entered from a history record.
        if (!"0".equals(userSubId3) || pagerEnter.equals("history_record_enter")) {
            mHistoryEntranceLayout.setVisibility(View.GONE);
        }
        skinStatusDiffInfo = ImageUtil.getInstance().getSkinStatusDiffInfo();
    }

    /**
     * Example: a 1080 px screen with a 48 px margin gives 1080 - 2 * 48 = 984.
     */
    private void getScreenWidth() {
        float width = DisplayUtil.getScreenMetrics(CommonUtil.getContext()).x;
        mResultViewWidth = width - this.getResources().getDimension(R.dimen.skin_result_view_margin) * 2.0F;
    }

    /**
     * Restores all three level labels to their inflated colours and backgrounds, so a highlight
     * from an earlier result does not remain when a new score falls into another tier.
     */
    private void resetLevelLabels() {
        TextView[] labels = {mResultLevel01, mResultLevel02, mResultLevel03};
        for (int i = 0; i < labels.length; i++) {
            labels[i].setTextColor(mLevelDefaultColors[i]);
            labels[i].setBackground(mLevelDefaultBackgrounds[i]);
        }
    }

    /**
     * Fills every result view from bean, and returns at once if the views are not bound yet. It
     * must run on the UI thread and assumes bean is set.
     */
    private void setResult() {
        if (mScoreTextView != null) {
            int mScore = bean.getScore();
            mScoreTextView.setText(String.valueOf(mScore));
            //级别
            Drawable drawable;
            resetLevelLabels();
            // Tiers are 90 and up, 70 to 89, and below 70. Each tier highlights one level label,
            // sets one level drawable and sets one colour on the ring. Example: a score of 75
            // highlights label 02 and uses result_color_2.
            if (mScore >= 90) {
                drawable = getResources().getDrawable(R.drawable.layer_list_result_03);
                mResultLevel03.setTextColor(getResources().getColor(R.color.emui_gray_9));
                mResultLevel03.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
                mLevelBar.setRoundProgressColor(getResources().getColor(R.color.result_color_3));
            } else if (mScore >= 70) {
                drawable = getResources().getDrawable(R.drawable.layer_list_result_02);
                mResultLevel02.setTextColor(getResources().getColor(R.color.emui_gray_9));
                mResultLevel02.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
                mLevelBar.setRoundProgressColor(getResources().getColor(R.color.result_color_2));
            } else {
                drawable = getResources().getDrawable(R.drawable.layer_list_result_01);
                mResultLevel01.setTextColor(getResources().getColor(R.color.emui_gray_9));
                mResultLevel01.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
                mLevelBar.setRoundProgressColor(getResources().getColor(R.color.result_color_1));
            }
            mLevelTextView.setBackground(drawable);
            float baseScore = 60;
            float roundCount = 40;
            // Moves the score marker along the bar. Scores from 60 to 100 map onto 0 to
            // mResultViewWidth, and the cast truncates to whole pixels. Example: score 80 with
            // width 984 gives (80 - 60) * 984 / 40 = 492. Scores below 60 give a negative offset.
            float offSizeLevel = (int) (((float) mScore - baseScore) * mResultViewWidth / roundCount);
            mScoreTextView.setX(offSizeLevel);
            mLevelTextView.setX(offSizeLevel);
            // The ring shows the remainder of the score; a score of 80 sets progress to 20.
            mLevelBar.setProgress(100 - mScore);
            int mRank = bean.getRanking();
            // The ranking text is written only for a positive rank; otherwise scoreDes keeps its
            // text until a ranking callback arrives.
            if (mRank > 0) {
                String str = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), ""
                    + mScore, mRank + PERCENT);
                scoreDes.setText(str);
            }
            // The shown percentage is 100 minus the spot index and is only displayed when strictly
            // between 0 and 30. Example: index 85 shows "15%", while index 100 (0) or 60 (40)
            // shows the no-data text.
            int colorSpotCount = 100 - bean.getSpotSignIdx();
            if (colorSpotCount > 0 && colorSpotCount < 30) {
                mParameterStr01.setText(colorSpotCount + PERCENT);
            } else {
                mParameterStr01.setText(
                    CommonUtil.getContext().getString(R.string.result_history_had_no_data));
            }
            // The rate is scaled to a percentage with one decimal and is only shown when strictly
            // between 0 and 10. Example: 0.034 shows "3.4%", while 0.1 gives 10 and shows the
            // no-data text.
            float bronze = bean.getRate() * 100;
            DecimalFormat df = new DecimalFormat("0.0");
            if (bronze <= 0 || bronze >= 10) {
                mParameterStr04.setText(CommonUtil.getContext().getString(R.string.result_history_had_no_data));
            } else {
                mParameterStr04.setText(df.format(bronze) + PERCENT);
            }
            //显示状态
            mUserSex = bean.getGender();
            // Same tier bounds as above, but the image numbering runs the other way: 90 and up
            // uses the level_01 image, and below 70 uses level_03.
            if (mScore >= 90) {
                if (mUserSex == 1) {
                    mResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_color_spots_level_01));
                } else {
                    mResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_color_spots_level_01));
                }
            } else if (mScore >= 70) {
                if (mUserSex == 1) {
                    mResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_color_spots_level_02));
                } else {
                    mResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_color_spots_level_02));
                }
            } else {
                if (mUserSex == 1) {
                    mResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_color_spots_level_03));
                } else {
                    mResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_color_spots_level_03));
                }
            }

            // Advice formatting runs on a pool thread and reaches the UI through getAdviceHandler.
            // Missing summary or advice stay as empty text rather than null in the bundle.
            ThreadPoolProxyFactory.createNormalThreadPool().execute(() -> {
                final SpannableString spannableString = new SpannableString("");
                CharSequence sumAdvice = "";
                SpannableString detailAdvice = spannableString;
                String summary = bean.getSummary();
                if (!TextUtils.isEmpty(summary)) {
                    // getActivity() is read on the worker thread, so it can already be null if the
                    // fragment was detached meanwhile.
                    sumAdvice = CommonUtil.formatSumAdvice(getActivity(), summary, "item_page");
                }
                String advice = bean.getAdvice();
                if (!TextUtils.isEmpty(advice)) {
                    detailAdvice = CommonUtil.getFormatAdvice(advice, getActivity());
                }
                Message message = getAdviceHandler.obtainMessage();
                message.what = MSG_HAD_GET_ADVICE;
                Bundle bundle = new Bundle();
                bundle.putCharSequence(SUM_ADVICE, sumAdvice);
                bundle.putCharSequence(DETAIL_ADVICE, detailAdvice);
                message.setData(bundle);
                getAdviceHandler.sendMessage(message);
            });
            // With diff info from ImageUtil, all history rows are filled from HistoryMonitorModel.
            // Without it, only name, score and a fixed two-day text are set, and a score under 60
            // is shown as the no-score text.
            if (skinStatusDiffInfo != null) {
                mResultItemName.setText(HistoryMonitorModel.getInstance().getResultItemData1("spot"));
                mResultItemScore.setText(HistoryMonitorModel.getInstance()
                    .getResultItemData2("spot", skinStatusDiffInfo));
                mResultItemBefore.setText(HistoryMonitorModel.getInstance()
                    .getResultItemData3("spot", skinStatusDiffInfo));
                mCurrMakeUp.setText(HistoryMonitorModel.getInstance().getResultItemData4("curr", skinStatusDiffInfo));
                mHistoryMakeUp.setText(
                    HistoryMonitorModel.getInstance().getResultItemData4("history", skinStatusDiffInfo));
            } else {
                mResultItemName.setText(HistoryMonitorModel.getInstance().getResultItemData1("spot"));
                String scoreStr = " " + CommonUtil.getContext().getString(R.string.score_str);
                if (mScore < 60) {
                    mResultItemScore.setText(getString(R.string.no_score) + scoreStr);
                } else {
                    mResultItemScore.setText(mScore + scoreStr);
                }
                mResultItemBefore.setText(CommonUtil.getContext().getString(R.string.test_two_day_str));
            }
            // Hides the spinner from the root layout once the result is drawn.
            mProgressbar3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ori_small_pic) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "30", "04", "04_01");
            BiTrackUtil.getInstance().setEvent(0x0e000005, 0);
            // The viewer gets its bitmaps through the ImageUtil singleton, so both must be set
            // there before the activity starts; if either image has not arrived yet, only a toast
            // is shown.
            if (isResultBitmapReady && isOriBitmapReady) {
                ImageUtil.getInstance().setOriBitmap(bgBitmap);
                ImageUtil.getInstance().setResultBitmap(resultBitmap);
                Intent intent = new Intent(CommonUtil.getContext(), ImageActivity.class);
                intent.putExtra("tag_tip", getString(R.string.spot_image_tip));
                startActivity(intent);
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.activity_zoom_open, 0);
                }
            } else {
                ToastUtil.showToast(getActivity(), CommonUtil.getContext().getString(R.string.image_store_local));
            }
        } else if (id == R.id.more_knowledge) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "30", "03", "03_01");
            Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
            intent.putExtra("key_intent_knowledge_activity", getString(R.string.home_spot_knowledge));
            startActivity(intent);
        } else if (id == R.id.parameter_explain) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "30", "03", "03_02");
            // The dialog receives a title, a detail text and an icon, and is shown only while an
            // activity is attached.
            ExplainDialog dialog = ExplainDialog.newInstance(getResources().getString(R.string
                    .color_spot_explain_title), getResources().getString(R.string.color_spot_parameter_explain_detail),
                R.mipmap.icon_explain_spot);
            if (getActivity() != null) {
                dialog.show(getActivity().getFragmentManager(), "myDialogFragment");
            }
        } else {
            LogUtil.i("default", "default");
        }
    }

    /**
     * ResultObserver push. Upload data goes to the presenter for conversion; otherwise a JSON
     * string is re-parsed with timestamp 0 and the flag set to true. Anything arriving before
     * onAttach or after onDetach is dropped, since presenter is null then.
     */
    @Override
    public void refreshUi(Object upLoad, boolean isUpLoad) {
        if (presenter == null) {
            return;
        }
        LogUtil.e(TAG, "observerTest refreshUi....");
        if (isUpLoad) {
            if (upLoad instanceof UploadDataBean) {
                UploadDataBean upLoadBean = (UploadDataBean) upLoad;
                presenter.convert2SubProjectData(upLoadBean);
            }
            // An upload push never falls through to the string branch, even when the object is not
            // an UploadDataBean.
            return;
        }
        if (upLoad instanceof String) {
            String resultJsonString = (String) upLoad;
            presenter.parseResultJsonString(resultJsonString, 0, true, userSubId3, userInfo3);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            CommonHiAnalyticToolsManager.getManager().setPageEvent("2020", "30");
        }
    }

    /**
     * Presenter callback, possibly off the UI thread. The bean is stored first and setResult is
     * posted to the UI thread, where isAdded guards against a fragment removed meanwhile. A null
     * bean would fail at the log line.
     */
    @Override
    public void refreshUi(SpotBean bean) {
        LogUtil.i(TAG, "refreshUi: SpotBean " + bean.getSpotSignIdx());
        if (getActivity() == null) {
            return;
        }
        this.bean = bean;
        getActivity().runOnUiThread(() -> {
            if (isAdded()) {
                LogUtil.i(TAG, "run: setResult");
                setResult();
            }
        });
    }

    @Override
    public void showLoading() {
    }

    /**
     * Only the spot case writes the ranking-failure text, and only if the stub views are already
     * bound.
     */
    @Override
    public void onError(boolean isSpot) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSpot) {
                    if (scoreDes != null) {
                        scoreDes.setText(CommonUtil.getContext().getString(R.string.net_error_get_rank_fail));
                    }
                }
            }
        });
    }

    @Override
    public void onGetRankingSuccess(ScoreBean rankBean) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    String str = "";
                    str = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), ""
                        + rankBean.getSpotScore(), rankBean.getSpotRanking() + PERCENT);
                    if (scoreDes != null) {
                        scoreDes.setText(str);
                    }
                }
            }
        });
    }

    @Override
    public void onGetRankingSuccess(final int score, final int curRank) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    String str = "";
                    if (curRank == -1) {
                        str = CommonUtil.getContext().getString(R.string.net_error_get_rank_fail);
                    } else {
                        str = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), ""
                            + score, curRank + PERCENT);
                    }
                    if (scoreDes != null) {
                        scoreDes.setText(str);
                    }
                }
            }
        });
    }

    @Override
    public void onImageDownloadFailure(boolean isOri) {

    }

    @Override
    public void onImageDownloadSuccess(final Bitmap bitmap, boolean isOri) {
        if (isAdded() && isOri) {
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
    }

    @Override
    public void onImageSuccess(Bitmap bitmap, boolean isResult) {
        if (isAdded()) {
            if (isResult) {
                isResultBitmapReady = true;
                resultBitmap = bitmap;
            } else {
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
        }
    }

    @Override
    public void onImageFailure(boolean isOri) {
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
    public void onImageAnalysisDone(Bitmap bitmap, int type) {
        if (isAdded() && 5 == type) {
            isResultBitmapReady = true;
            resultBitmap = bitmap;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.e(TAG, "observerTest onAttach....");
        presenter = new SpotResultPresenterImpl();
        presenter.attachView(this);
        ResultObserver.getInstance().addObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.e(TAG, "observerTest onDetach....");
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        ResultObserver.getInstance().deleteObserver(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e(TAG, "observerTest onHiddenChanged(boolean hidden) hidden = " + hidden);
    }

    @Override
    protected void onFragmentStatusChange(boolean isVisibleToUser) {
        super.onFragmentStatusChange(isVisibleToUser);
        if (isVisibleToUser) {
            if (mViewStub3.getParent() != null) {
                View inflate = mViewStub3.inflate();
                initView(inflate);
                initData();
            }
            BiTrackUtil.getInstance().setEvent(33620224, 1, "spots");
        } else {
            BiTrackUtil.getInstance().setEvent(33620224, 0, "spots");
        }
    }

    /**
     * A main-looper handler that holds the fragment only through a weak reference, so a queued
     * message does not keep a detached fragment reachable.
     */
    private static class GetAdviceHandler extends Handler {
        WeakReference<ColorSpotsFragment> fragmentWeakReference;

        GetAdviceHandler(ColorSpotsFragment fragment, Looper mainLooper) {
            super(mainLooper);
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment was collected are logged and dropped.
            ColorSpotsFragment poreResultFragment = fragmentWeakReference.get();
            if (poreResultFragment == null) {
                LogUtil.i(TAG, "handleMessage: pore Fragment is null");
                return;
            }
            switch (msg.what) {
                case MSG_HAD_GET_ADVICE:
                    break;
                default:
                    LogUtil.i("default", "default");
                    break;
            }
        }
    }
}
