/*
 * Fragment that shows one fine-line (wrinkle) detection result: an overall score, forehead and eye
 * level rings, a rank line, a thumbnail of the analysed photo, formatted advice and a comparison
 * with an earlier test. newInstance packs the arguments, and onCreate reads them back.
 * onCreateView builds only a shell with a progress bar and a ViewStub. The first time the page
 * becomes visible, the stub is inflated, widgets are bound and initData asks
 * WrinkleResultPresenterImpl either to parse the passed JSON or to fetch the result from the
 * network. The presenter answers through refreshUi, ranking and image callbacks, which post their
 * view work to the UI thread. A second presenter fetches skin plans, guarded by isGettingSkinPlan,
 * and the fragment listens on ResultObserver only between onAttach and onDetach.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.ai.R;
import com.huawei.ai.fairyproduct.widget.ProductRecommendView;
import com.huawei.ai.model.HistoryMonitorModel;
import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.bean.PlanAddedListBean;
import com.huawei.ai.model.bean.PlanNotAddedListBean;
import com.huawei.ai.model.bean.ScoreBean;
import com.huawei.ai.model.bean.SkinStatusDiffInfo;
import com.huawei.ai.model.bean.UserPlanInfo;
import com.huawei.ai.model.bean.WrinkleBean;
import com.huawei.ai.model.observer.ResultObserver;
import com.huawei.ai.presenter.impl.PlanListPresenterImpl;
import com.huawei.ai.presenter.impl.WrinkleResultPresenterImpl;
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

public class FineLineFragment extends BaseResultFragment implements SubProjectResultView<WrinkleBean>,
        View.OnClickListener, ResultObserver.DownLoadInfoObserver, ISkinPlanView {
    private static final String TAG = "FineLineFragment";
    private static final int DEFAULT_CAPACITY = 10;
    private static final int MAP_COUNT = 1;
    /**
     * Keys of the Bundle that the background advice task attaches to its MSG_HAD_GET_ADVICE
     * message: summary and detail text for the eye area and for the forehead.
     */
    private static final String EYE_SUM_ADVICE = "eye_sum_advice";
    private static final String EYE_DETAIL_ADVICE = "eye_detail_advice";
    private static final String FORE_SUM_ADVICE = "fore_sum_advice";
    private static final String FORE_DETAIL_ADVICE = "fore_detail_advice";
    private static final int MSG_HAD_GET_ADVICE = 0;
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String WRINKLE_NETWORK_TIMESTAMPS = "wrinkle_network_timestamps";
    private static final String WRINKLE_RESULT_JSON_STRING = "wrinkle_result_json_string";

    private TextView fineLineRank;
    private ViewStub mViewStub;
    private WrinkleResultPresenterImpl presenter;
    /**
     * Result last delivered by refreshUi(WrinkleBean); setResultView and its background advice
     * task read every score and text from it.
     */
    private WrinkleBean bean;
    /**
     * Non-empty only when the caller passed a finished result; initData then parses it instead of
     * going to the network.
     */
    private String fineLineJsonStr;
    private long fineLineTimestamps;
    private String fineLineUserSubId;
    private Bundle fineLineUserInfo;
    private TextView fineLineScoreTextView;
    private FairyCircleImageView fineLineOriSmallImg;
    private ImageView fineLineResultLevel;
    private String fineLinePagerEnter;
    private CircleLevelBar fineLineLevelBar01;
    private CircleLevelBar fineLineLevelBar02;
    /**
     * Horizontal span in pixels along which the score label slides, set once by getScreenWidth
     * from onCreateView.
     */
    private float fineLineResultViewWidth;
    private TextView fineLineLevelTextView;
    private TextView fineLineResultLevel01;
    private TextView fineLineResultLevel02;
    private TextView fineLineResultLevel03;
    private TextView fineLineParameterExplain;
    private RelativeLayout fineLineLayoutAbnormal;
    private ImageView fineLineLayoutDisappear;
    private Bitmap resultBitmap;
    private Bitmap bgBitmap;
    private ProgressBar mProgressbar;
    private static final String PERCENT = "%";
    private int mUserSex;
    /**
     * Created in initView on the main looper, so the advice message sent from the worker thread is
     * handled on the UI thread.
     */
    private GetAdviceHandler getAdviceHandler;
    private ProductRecommendView eyeProductView;
    private ProductRecommendView headProductView;
    private View productDivider1;
    private View productDivider2;
    /**
     * Both flags must be true before a thumbnail tap opens the full image; the image callbacks and
     * onImageAnalysisDone set them.
     */
    private boolean isResultBitmapReady = false;
    private boolean isOriBitmapReady = false;
    /**
     * Set in initData when the result comes from the JSON argument rather than from a network
     * fetch.
     */
    private boolean isFromTest = false;
    /**
     * Taken from the ImageUtil singleton in initView; when present, the history row is filled from
     * it, otherwise from this result's own score.
     */
    private SkinStatusDiffInfo skinStatusDiffInfo;
    private TextView fineLineResultItemName;
    private TextView fineLineResultItemScore;
    private TextView fineLineResultItemBefore;
    private TextView fineLineCurrMakeUp, fineLineHistoryMakeUp;
    /**
     * 知识科普
     */
    private TextView fineLineItemKnowledge;
    private LinearLayout fineLineHistoryEntranceLayout;

    private PlanListSumAdapter fineLinePlanAdapter;
    private PlanListPresenterImpl fineLinePlanSuitablePresent;
    /**
     * True while a skin-plan request is in flight, so repeated onResume or refreshUi calls don't
     * stack requests; every plan callback, including onFailed, clears it.
     */
    private boolean isGettingSkinPlan;
    private boolean isExpand;
    private boolean isExpand1;
    private boolean isShowProduct;

    /**
     * The JSON and the timestamp decide the loading path later: a non-empty JSON string is parsed
     * locally, otherwise the timestamp and sub id are used to fetch the result. complexionUserInfo
     * travels under the "bundle" key.
     */
    public static FineLineFragment newInstance(String wrinkleJsonStr, long wrinkleTimestamps
            , String userSubId, Bundle complexionUserInfo, String pagerEnter) {

        Bundle args = new Bundle();
        args.putString(WRINKLE_RESULT_JSON_STRING, wrinkleJsonStr);
        args.putString("sub_id", userSubId);
        args.putLong(WRINKLE_NETWORK_TIMESTAMPS, wrinkleTimestamps);
        args.putBundle("bundle", complexionUserInfo);
        args.putString("page_enter", pagerEnter);
        FineLineFragment fragment = new FineLineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The presenter is created here, before any view exists, so observer callbacks that arrive
        // early already have a presenter to hand data to.
        super.onAttach(context);
        //创建并绑定presenter
        presenter = new WrinkleResultPresenterImpl();
        presenter.attachView(this);
        // Paired with deleteObserver in onDetach, so refreshUi(Object, boolean) is only called
        // while the fragment is attached.
        ResultObserver.getInstance().addObserver(this);
    }

    @Override
    public void onDetach() {
        // The presenter is set to null so that a late observer call to refreshUi(Object, boolean)
        // returns at its null check instead of parsing for a detached page.
        super.onDetach();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        ResultObserver.getInstance().deleteObserver(this);
        if (headProductView != null) {
            headProductView.onDestroy();
            headProductView = null;
        }
        if (eyeProductView != null) {
            eyeProductView.onDestroy();
            eyeProductView = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments, every field stays null or 0, and initData then fetches with timestamp
        // 0.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fineLineJsonStr = bundle.getString(WRINKLE_RESULT_JSON_STRING);
            fineLineTimestamps = bundle.getLong(WRINKLE_NETWORK_TIMESTAMPS);
            fineLineUserSubId = bundle.getString("sub_id");
            fineLineUserInfo = bundle.getBundle("bundle");
            fineLinePagerEnter = bundle.getString("page_enter");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "alpha onCreateView");
        // The inflated root is kept in mRootView and returned again if the view is rebuilt, so the
        // stub layout is set and the width measured only once.
        if (mRootView == null) {
            LogUtil.i(TAG, "onCreateView: mRootView == null");
            mRootView = inflater.inflate(R.layout.fragment_result_item, container, false);
            mProgressbar = (ProgressBar) mRootView.findViewById(R.id.result_progressBar);
            mViewStub = mRootView.findViewById(R.id.fragment_view_stub);
            // Only the stub's layout is chosen here; the heavy fine-line layout is inflated later
            // in onFragmentStatusChange when the page first becomes visible.
            mViewStub.setLayoutResource(R.layout.fragment_fine_line);
            getScreenWidth();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        // Before initView has run, fineLinePlanSuitablePresent is still null and getPlanData does
        // nothing.
        super.onResume();
        getPlanData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            CommonHiAnalyticToolsManager.getManager().setPageEvent("2019", "29");
        }
    }

    private void initData() {
        // Example: a fragment created with a non-empty JSON string parses it with flag false. One
        // created with null or "" fetches from the network by timestamp and sub id. Both paths end
        // in refreshUi(WrinkleBean).
        if (!TextUtils.isEmpty(fineLineJsonStr)) {
            isFromTest = true;
            presenter.parseResultJsonString(fineLineJsonStr, fineLineTimestamps, false
                    , fineLineUserSubId, fineLineUserInfo);
        } else {
            presenter.getResultFromNetwork(fineLineTimestamps, fineLineUserSubId);
        }
    }

    private void initView(View rootView) {
        fineLineScoreTextView = (TextView) rootView.findViewById(R.id.pore_score);
        fineLineLevelTextView = (TextView) rootView.findViewById(R.id.level);
        fineLineResultLevel01 = (TextView) rootView.findViewById(R.id.result_level_01);
        fineLineResultLevel02 = (TextView) rootView.findViewById(R.id.result_level_02);
        fineLineResultLevel03 = (TextView) rootView.findViewById(R.id.result_level_03);
        fineLineRank = (TextView) rootView.findViewById(R.id.pore_tips);
        fineLineOriSmallImg = (FairyCircleImageView) rootView.findViewById(R.id.ori_small_pic);
        fineLineOriSmallImg.setOnClickListener(this);
        fineLineResultLevel = rootView.findViewById(R.id.skin_level_pic);
        fineLineItemKnowledge = rootView.findViewById(R.id.more_knowledge);
        fineLineLevelBar01 = (CircleLevelBar) rootView.findViewById(R.id.circle_level_bar_01);
        fineLineLevelBar02 = (CircleLevelBar) rootView.findViewById(R.id.circle_level_bar_02);
        // Gender preference defaulting to 0; setResultView later replaces it with the gender
        // stored in the result.
        mUserSex = PreferenceUtil.instance().getValue(getContext(), "user_sex", 0);
        fineLineItemKnowledge.setOnClickListener(this);
        fineLineParameterExplain = (TextView) rootView.findViewById(R.id.parameter_explain);
        fineLineParameterExplain.setOnClickListener(this);
        fineLineLayoutAbnormal = (RelativeLayout) rootView.findViewById(R.id.layout_fine_line_score_abnormal);
        fineLineLayoutDisappear = (ImageView) rootView.findViewById(R.id.abnormal_layout_disappear);
        fineLineLayoutDisappear.setOnClickListener(this);
        getAdviceHandler = new GetAdviceHandler(this, Looper.getMainLooper());
        // 历史纪录布局
        fineLineResultItemName = rootView.findViewById(R.id.result_item_name);
        fineLineResultItemScore = rootView.findViewById(R.id.result_item_score);
        fineLineResultItemBefore = rootView.findViewById(R.id.result_some_days_before);
        fineLineCurrMakeUp = rootView.findViewById(R.id.curr_make_up_state);
        fineLineHistoryMakeUp = rootView.findViewById(R.id.history_make_up_state);

        fineLineHistoryEntranceLayout = rootView.findViewById(R.id.history_monitor_item_entrance);
        // The history entrance stays visible only when the sub id is exactly "0" and the page was
        // not opened from a history record; any other sub id hides it.
        if (!("0".equals(fineLineUserSubId)) || fineLinePagerEnter.equals("history_record_enter")) {
            fineLineHistoryEntranceLayout.setVisibility(View.GONE);
        }
        skinStatusDiffInfo = ImageUtil.getInstance().getSkinStatusDiffInfo();

        // The plan presenter exists only after the stub is inflated, which is why getPlanData is a
        // no-op until the page has first been shown.
        fineLinePlanSuitablePresent = new PlanListPresenterImpl();
        fineLinePlanSuitablePresent.attachView(FineLineFragment.this);
    }

    private void getPlanData() {
        LogUtil.i(TAG,"getPlanData: ");
        // A request starts only when none is pending and the presenter exists; the flag is set
        // before the call so that a synchronous callback can clear it.
        if (!isGettingSkinPlan) {
            if (fineLinePlanSuitablePresent != null) {
                isGettingSkinPlan = true;
                fineLinePlanSuitablePresent.getSkinPlan(3, null);
            }
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onFailed() {
        // Each plan callback clears the in-flight flag, whatever its outcome, so that the next
        // onResume or refreshUi may request again.
        isGettingSkinPlan = false;
    }

    @Override
    public void joinedPlanList(List<PlanAddedListBean> planAddedListBeans, int subItemType) {
        isGettingSkinPlan = false;
    }

    @Override
    public void notJoinedPlanList(List<PlanNotAddedListBean> planNotAddedListBeans, int subItemType) {
        isGettingSkinPlan = false;
    }

    @Override
    public void joinedPlanList2(List<UserPlanInfo> userPlanInfos, int subItemType) {
        isGettingSkinPlan = false;
        // Only the two list callbacks ending in 2 forward their results, and only when the list is
        // non-null; the other two callbacks just end the request.
        if (userPlanInfos == null)
            return;
        handlePlanList(userPlanInfos);
    }

    @Override
    public void notJoinedPlanList2(List<UserPlanInfo> userPlanInfos, int subItemType) {
        isGettingSkinPlan = false;
        if (userPlanInfos == null)
            return;
        handlePlanList(userPlanInfos);
    }


    private void handlePlanList(List<UserPlanInfo> userPlanInfos){
        // Expects a non-null list, which both callers check, and forwards it to the shared
        // SkinDetectionDataHandler's getMatchPlan together with the value 4.
        LogUtil.i(TAG,"handlePlanList: userPlanInfos.size = " +userPlanInfos.size());
        SkinDetectionDataHandler.getInstance().getMatchPlan(userPlanInfos, 4);
    }

    void getScreenWidth() {
        // Example: a 1080 px wide screen with a 24 px margin dimension gives 1080 − 2·24 = 1032 px
        // of usable width for the score marker.
        fineLineResultViewWidth = DisplayUtil.getScreenMetrics(CommonUtil.getContext()).x - (2 * getResources().getDimension(R.dimen.skin_result_view_margin));
    }

    void setResultView() {
        // Null until initView has run, so a result that arrives before the stub is inflated is not
        // drawn here.
        if (fineLineScoreTextView == null) {
            return;
        }
        int score = bean.getScore();
        fineLineScoreTextView.setText(String.valueOf(score));
        Drawable pic;
        // Score bands: 90 and above highlight label 03, 70–89 label 02 and anything below 70 label
        // 01. Example: 85 falls in the 70–89 band, so label 02 gets the gray text and framed
        // background, and the level marker gets layer_list_result_02.
        if (score >= 90) {
            pic = getResources().getDrawable(R.drawable.layer_list_result_03);
            fineLineResultLevel03.setTextColor(getResources().getColor(R.color.emui_gray_9));
            fineLineResultLevel03.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else if (score >= 70) {
            pic = getResources().getDrawable(R.drawable.layer_list_result_02);
            fineLineResultLevel02.setTextColor(getResources().getColor(R.color.emui_gray_9));
            fineLineResultLevel02.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else {
            pic = getResources().getDrawable(R.drawable.layer_list_result_01);
            fineLineResultLevel01.setTextColor(getResources().getColor(R.color.emui_gray_9));
            fineLineResultLevel01.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        }
        fineLineLevelTextView.setBackground(pic);
        // The ranking text is set here only for a positive rank. Otherwise it comes from the
        // onGetRankingSuccess callbacks.
        int rank = bean.getRanking();
        if (rank > 0) {
            String strRank = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), "" + score, rank + PERCENT);
            fineLineRank.setText(strRank);
        }
        // Maps score 60..100 onto 0..width. Example with width 1032: a score of 85 gives (85 −
        // 60)·1032/40 = 645 px. A score of 60 gives 0, 100 gives the full 1032, and scores below
        // 60 give a negative offset.
        int location = (int) ((score - 60) * fineLineResultViewWidth / 40.0);
        fineLineScoreTextView.setX(location);
        fineLineLevelTextView.setX(location);
        int score01 = bean.getWrinkleScoreForehead();
        // The ring shows the complement of the area score. Example: a forehead score of 80 gives a
        // progress of 20, coloured with result_color_2 because 80 lies in the 70–89 band. The eye
        // ring below follows the same rule.
        fineLineLevelBar01.setProgress(100 - score01);
        if (score01 >= 90) {
            fineLineLevelBar01.setRoundProgressColor(getResources().getColor(R.color.result_color_3));
        } else if (score01 >= 70) {
            fineLineLevelBar01.setRoundProgressColor(getResources().getColor(R.color.result_color_2));
        } else {
            fineLineLevelBar01.setRoundProgressColor(getResources().getColor(R.color.result_color_1));
        }
        int score02 = bean.getWrinkleScoreEye();
        fineLineLevelBar02.setProgress(100 - score02);
        if (score02 >= 90) {
            fineLineLevelBar02.setRoundProgressColor(getResources().getColor(R.color.result_color_3));
        } else if (score02 >= 70) {
            fineLineLevelBar02.setRoundProgressColor(getResources().getColor(R.color.result_color_2));
        } else {
            fineLineLevelBar02.setRoundProgressColor(getResources().getColor(R.color.result_color_1));
        }
        // Any non-zero error code reveals the abnormal-score banner; it is hidden again only by
        // its close button in onClick.
        if (bean.getErrorCode() != 0) {
            fineLineLayoutAbnormal.setVisibility(View.VISIBLE);
        }
        fineLineOriSmallImg.setOnClickListener(this);
        // Gender 1 selects the boy pictures and any other value the girl pictures. The level
        // pictures count the other way round from the score: a score of 90 and above uses level_01
        // and a score below 70 uses level_03.
        mUserSex = bean.getGender();
        if (score >= 90) {
            if (mUserSex == 1) {
                fineLineResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_fine_line_level_01));
            } else {
                fineLineResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_fine_line_level_01));
            }
        } else if (score >= 70) {
            if (mUserSex == 1) {
                fineLineResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_fine_line_level_02));
            } else {
                fineLineResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_fine_line_level_02));
            }
        } else {
            if (mUserSex == 1) {
                fineLineResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_fine_line_level_03));
            } else {
                fineLineResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_fine_line_level_03));
            }
        }
        // Advice formatting runs on a pool thread so that it does not block the UI thread. Empty
        // summaries and details stay as empty text, and all four results go back in one message to
        // getAdviceHandler.
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable(){

            @Override
            public void run() {
                SpannableString eyeAdvice = new SpannableString("");
                SpannableString foreHeadAdvice = new SpannableString("");
                String eyeSum = bean.getSummary();
                CharSequence charSequenceEyeSum = "";
                if (!TextUtils.isEmpty(eyeSum)) {
                    charSequenceEyeSum = CommonUtil.formatSumAdvice(getActivity(), eyeSum, "item_page");
                }
                String eyeDetail = bean.getAdvice();
                if (!TextUtils.isEmpty(eyeDetail)) {
                    eyeAdvice = CommonUtil.getFormatAdvice(eyeDetail, getActivity());
                }
                String foreHeadSum = bean.getForeheadSummary();
                CharSequence charSequenceForeHeadSum = "";
                if (!TextUtils.isEmpty(foreHeadSum)) {
                    charSequenceForeHeadSum = CommonUtil.formatSumAdvice(getActivity(), foreHeadSum, "item_page");
                }
                String foreHeadDetail = bean.getForeheadAdvice();
                if (!TextUtils.isEmpty(foreHeadDetail)) {
                    foreHeadAdvice = CommonUtil.getFormatAdvice(foreHeadDetail, getActivity());
                }
                Message msg = getAdviceHandler.obtainMessage();
                msg.what = MSG_HAD_GET_ADVICE;
                Bundle bundle = new Bundle();
                bundle.putCharSequence(EYE_SUM_ADVICE, charSequenceEyeSum);
                bundle.putCharSequence(EYE_DETAIL_ADVICE, eyeAdvice);
                bundle.putCharSequence(FORE_SUM_ADVICE, charSequenceForeHeadSum);
                bundle.putCharSequence(FORE_DETAIL_ADVICE, foreHeadAdvice);
                msg.setData(bundle);
                getAdviceHandler.sendMessage(msg);
            }
        });

        // 历史记录布局
        if (skinStatusDiffInfo != null) {
            fineLineResultItemName.setText(HistoryMonitorModel.getInstance().getResultItemData1("wrinkle"));
            fineLineResultItemScore.setText(HistoryMonitorModel.getInstance().getResultItemData2("wrinkle", skinStatusDiffInfo));
            fineLineResultItemBefore.setText(HistoryMonitorModel.getInstance().getResultItemData3("wrinkle", skinStatusDiffInfo));
            fineLineCurrMakeUp.setText(HistoryMonitorModel.getInstance().getResultItemData4("curr", skinStatusDiffInfo));
            fineLineHistoryMakeUp.setText(HistoryMonitorModel.getInstance().getResultItemData4("history", skinStatusDiffInfo));
        } else {
            fineLineResultItemName.setText(HistoryMonitorModel.getInstance().getResultItemData1("wrinkle"));
            String scoreStr = " " + CommonUtil.getContext().getString(R.string.score_str);
            String resultScoreStr = score + scoreStr;
            // A score below 60 is shown as the no-score text instead. Example: 55 becomes no_score
            // followed by " " and score_str, while 72 becomes "72" followed by " " and score_str.
            if (score < 60) {
                resultScoreStr = getString(R.string.no_score) + scoreStr;
            }
            fineLineResultItemScore.setText(resultScoreStr);
            fineLineResultItemBefore.setText(CommonUtil.getContext().getString(R.string.test_two_day_str));
        }
        // The loading spinner from the shell layout is hidden only once the result has been drawn.
        mProgressbar.setVisibility(View.GONE);
    }

    /**
     * 知识科普,参数解释 <br>
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        // The branch is chosen by the clicked view's id; views registered in initView but not
        // matched here only log.
        Intent intent;
        ExplainDialog explainDialog;
        int id = view.getId();
        if (id == R.id.ori_small_pic) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "29", "04", "04_01");
            BiTrackUtil.getInstance().setEvent(234881029, 0);
            // The bitmaps are handed to ImageActivity through the ImageUtil singleton rather than
            // the intent, so both must have arrived first; until then the user gets a toast.
            if (isResultBitmapReady && isOriBitmapReady) {
                ImageUtil.getInstance().setOriBitmap(bgBitmap);
                ImageUtil.getInstance().setResultBitmap(resultBitmap);
                intent = new Intent(CommonUtil.getContext(), ImageActivity.class);
                startActivity(intent);
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.activity_zoom_open, 0);
                }
            } else {
                ToastUtil.showToast(getActivity(), CommonUtil.getContext().getString(R.string.image_store_local));
            }
        } else if (id == R.id.more_knowledge) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "29", "03", "03_01");
            intent = new Intent(getActivity(), KnowledgeActivity.class);
            intent.putExtra("key_intent_knowledge_activity", getString(R.string.home_wrinkle_knowledge));
            startActivity(intent);
        } else if (id == R.id.parameter_explain) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "29", "03", "03_02");
            explainDialog = ExplainDialog.newInstance(getResources().getString(R.string.fine_line_parameter_explain_title),
                    getResources().getString(R.string.fine_line_parameter_explain_detail), R.mipmap.icon_explain_wrinkle);
            // The dialog is shown only while the fragment has an activity whose fragment manager
            // can host it.
            if (getActivity() != null) {
                explainDialog.show(getActivity().getFragmentManager(), "myDialogFragment");
            }
        } else if (id == R.id.abnormal_layout_disappear) {
            fineLineLayoutAbnormal.setVisibility(View.GONE);
        } else {
            LogUtil.i(TAG, "default");
        }
    }

    @Override
    protected void onFragmentStatusChange(boolean visible) {
        super.onFragmentStatusChange(visible);
        if (visible) {
            // A ViewStub loses its parent once inflated, because it replaces itself in the layout.
            // This check therefore runs initView and initData only on the first visible change,
            // while the tracking event fires on every change.
            if (mViewStub.getParent() != null) {
                View wrinkleStub = mViewStub.inflate();
                initView(wrinkleStub);
                initData();
            }
            BiTrackUtil.getInstance().setEvent(33620224, 1, "wrinkle");
        } else {
            BiTrackUtil.getInstance().setEvent(33620224, 0, "wrinkle");
        }
    }

    /**
     * 接收到完成检测的消息
     *
     * @param data      data
     * @param isComple  isComple
     */
    @Override
    public void refreshUi(Object data, boolean isComple) {
        // Null after onDetach, so data pushed by ResultObserver to a detached fragment is dropped.
        if (presenter == null) {
            return;
        }
        LogUtil.i(TAG,"getProcess refreshUi data = " + data);
        // A finished upload arrives as an UploadDataBean and is converted by the presenter. An
        // unfinished one arrives as a JSON string and is parsed with timestamp 0 and flag true,
        // unlike initData, which passes false. Other data types are ignored.
        if (isComple) {
            if (data instanceof UploadDataBean) {
                presenter.convert2SubProjectData((UploadDataBean) data);
            }
        } else {
            if (data instanceof String) {
                presenter.parseResultJsonString((String) data, 0, true, fineLineUserSubId
                        , fineLineUserInfo);
            }
        }
    }

    /**
     * <p>
     * 页面刷新
     * </p>
     *
     * @param wrinkleBean
     */
    @Override
    public void refreshUi(WrinkleBean wrinkleBean) {
        LogUtil.i(TAG, "refreshUi: fine line refreshUi...");
        // The bean is stored only while an activity exists. The drawing itself is posted to the UI
        // thread and skipped if the fragment is no longer added by the time it runs.
        if (getActivity() == null) {
            return;
        }
        bean = wrinkleBean;
        getActivity().runOnUiThread(() -> {
            if (isAdded()) {
                LogUtil.i(TAG, "run: setResultView");
                setResultView();
                // Each new result also requests the skin plans again, subject to the in-flight
                // guard in getPlanData.
                getPlanData();
            }
        });
    }

    /**
     * <p>
     * 从网络获取排名信息失败
     * </p>
     *
     * @param isOnline
     */
    @Override
    public void onError(final boolean isOnline) {
        // Called when fetching the ranking fails; only the online case replaces the rank line with
        // the network-error text.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOnline) {
                    if (fineLineRank != null) {
                        fineLineRank.setText(CommonUtil.getContext().getString(R.string.net_error_get_rank_fail));
                    }
                }
            }
        });
    }

    @Override
    public void onGetRankingSuccess(final ScoreBean scoreBean) {
        // Takes both score and rank from the ScoreBean's wrinkle fields, not from the bean drawn
        // by setResultView.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    String strRank = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), "" + scoreBean.getWrinkleScore(), scoreBean.getWrinkleRanking() + PERCENT);
                    if (fineLineRank != null) {
                        fineLineRank.setText(strRank);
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
                    String strRank;
                    // A rank of −1 marks failure and shows the network-error text. Example: score
                    // 85 with rank 30 fills str_skin_pore_score with "85" and "30%", formatted
                    // with English locale rules.
                    if (rank == -1) {
                        strRank = CommonUtil.getContext().getString(R.string.net_error_get_rank_fail);
                    } else {
                        strRank = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), "" + score, rank + PERCENT);
                    }
                    if (fineLineRank != null) {
                        fineLineRank.setText(strRank);
                    }
                }
            }
        });
    }

    @Override
    public void onImageDownloadFailure(boolean isResultImg) {
    }

    @Override
    public void onImageDownloadSuccess(final Bitmap bitmap, final boolean isResultImg) {
        // Only the original photo is handled here; a result image passed to this callback is not
        // stored.
        LogUtil.e(TAG, "细纹获取图片  onImageDownloadSuccess");
        if (!isAdded()) {
            return;
        }
        // The flag and bitmap are set on the calling thread, and only the thumbnail update is
        // posted to the UI thread.
        if (!isResultImg) {
            isOriBitmapReady = true;
            bgBitmap = bitmap;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fineLineOriSmallImg != null) {
                            fineLineOriSmallImg.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onImageSuccess(final Bitmap bitmap, final boolean isResultImg) {
        LogUtil.e(TAG, "细纹获取图片  onImageSuccess");
        if (!isAdded()) {
            return;
        }
        // A result image only becomes ready for the full-image view, while the original is stored
        // and also shown as the thumbnail.
        if (isResultImg) {
            isResultBitmapReady = true;
            resultBitmap = bitmap;
        } else {
            isOriBitmapReady = true;
            bgBitmap = bitmap;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fineLineOriSmallImg != null) {
                            fineLineOriSmallImg.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onImageFailure(boolean isResultImg) {
        // Returns without doing anything when the fragment has no activity or is not added;
        // otherwise it posts a task to the UI thread.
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
    public void onImageAnalysisDone(Bitmap bitmap, int itemType) {
        // 4 is the fine line sub item
        if (4 == itemType) {
            // Like the result branch of onImageSuccess, this marks the result bitmap ready;
            // together with an original photo it lets a thumbnail tap open ImageActivity.
            isResultBitmapReady = true;
            resultBitmap = bitmap;
        }
    }

    /**
     * 建议分类显示
     */
    private static class GetAdviceHandler extends Handler {
        /**
         * A weak reference lets the fragment be collected even while an advice message is still
         * queued on the main looper.
         */
        WeakReference<FineLineFragment> fragmentWeakReference;

        GetAdviceHandler(FineLineFragment fineLineFragment, Looper mainLooper) {
            super(mainLooper);
            fragmentWeakReference = new WeakReference<>(fineLineFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // When the fragment has already been collected, the message is logged and dropped.
            FineLineFragment fineLineFragment = fragmentWeakReference.get();
            if (null == fineLineFragment) {
                LogUtil.i(TAG, "handleMessage: fine line Fragment is null");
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
