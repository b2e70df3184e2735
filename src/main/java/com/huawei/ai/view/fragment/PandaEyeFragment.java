/*
 * Shows one panda result on a result page whose own layout is inflated lazily. onCreateView
 * inflates a shell layout whose ViewStub is bound to the panda layout. The first time
 * onFragmentStatusChange reports the page shown, the stub is inflated, initView binds the widgets
 * and initData asks the presenter to parse the stored JSON or to fetch the result by timestamp.
 * The presenter answers through refreshUi(PandaEyeBean), which stores the bean and runs
 * setResultView on the UI thread. The overridden image and ranking callbacks fill the thumbnail,
 * the bitmaps for the full-screen viewer and the rank text, switching to the UI thread where they
 * touch views.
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
import com.huawei.ai.fairyproduct.bean.ProductRecommendQueryBean;
import com.huawei.ai.fairyproduct.widget.ProductRecommendView;
import com.huawei.ai.model.HistoryMonitorModel;
import com.huawei.ai.model.bean.PandaEyeBean;
import com.huawei.ai.model.bean.ScoreBean;
import com.huawei.ai.model.bean.SkinStatusDiffInfo;
import com.huawei.ai.model.observer.ResultObserver;
import com.huawei.ai.presenter.impl.PandaEyePresenterImpl;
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
import com.huawei.fairyapi.factory.ThreadPoolProxyFactory;
import com.huawei.fairyapi.util.DisplayUtil;
import com.huawei.fairyapi.util.LanguageUtil;
import com.huawei.fairyapi.util.PreferenceUtil;
import com.huawei.fairyapi.view.FairyCircleImageView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The presenter and the ResultObserver registration exist between onAttach and onDetach;
 * refreshUi(Object, boolean) checks the presenter for null, so it does nothing once the fragment
 * is detached.
 */
@SuppressWarnings({"checkstyle:FinalClass","checkstyle:MagicNumber","checkstyle:FileLength"})
public class PandaEyeFragment extends BaseResultFragment
    implements SubProjectResultView<PandaEyeBean>, View.OnClickListener, ResultObserver.DownLoadInfoObserver {
    private static final String TAG = PandaEyeFragment.class.getSimpleName();

    private TextView pandaScoreTextView;

    private TextView pandaLevelTextView;

    private TextView pandaResultLevel01;

    private TextView pandaResultLevel02;

    private TextView pandaResultLevel03;

    private PandaEyePresenterImpl pandaEyePresenter;

    // Last result handed over by the presenter; setResultView and getQueryMap read it without a
    // null check, so they must only run after refreshUi(PandaEyeBean) has stored it.
    private PandaEyeBean bean;

    // Result JSON taken from the arguments; when it is null or empty, initData requests the result
    // from the network by pandaTimestamps instead.
    private String pandaJsonStr;

    private ImageView pandaLeftPigment;

    private ImageView pandaLeftBlood;

    private ImageView pandaLeftStructure;

    private ImageView pandaRightPigment;

    private ImageView pandaRightBlood;

    private ImageView pandaRightStructure;

    private ImageView pandaLeftBlood1;

    private ImageView pandaLeftStructure1;

    private ImageView pandaRightBlood1;

    private ImageView pandaRightStructure1;

    private TextView pandaRate;

    private TextView pandaArea;

    private TextView problemLeft;

    private TextView problemRight;

    private TextView pandaRank;

    private FairyCircleImageView pandaOriSmallImg;

    private ImageView pandaResultLevel;

    private TextView pandaItemKnowledge;

    private String pandaUserSubId;

    private Bundle pandaUserInfo;

    private String pandaPagerEnter;

    // Read from preferences in initView, then replaced by the bean's gender in setResultView
    // before use; value 1 picks the boy drawables, and any other value picks the girl ones.
    private int pandaUserSex;

    // Original photo, set by onImageDownloadSuccess or by onImageSuccess with typeTag false, and
    // handed to ImageUtil when the thumbnail is clicked.
    private Bitmap pandaBgBitmap;

    // Analysis picture, set by onImageSuccess with typeTag true or by onImageAnalysisDone with
    // faultType 9.
    private Bitmap resultBitmap;

    // Created in initView on the main looper, so it exists only after the stub has been inflated;
    // setResultView posts to it from a pool thread.
    private GetAdviceHandler getAdviceHandler;

    private boolean isShowProduct;

    private ProductRecommendView pandaProductRecommendView;

    private ProductRecommendQueryBean queryBean;

    // 屏幕宽度减去两侧的margin
    private float mResultViewWidth;

    private View pandaProductDivider;

    private static final int MSG_HAD_GET_ADVICE = 0;

    private static final String PANDA_SUM_ADVICE = "panda_sum_advice";

    private static final String PANDA_DETAIL_ADVICE = "panda_detail_advice";

    private static final String PERCENT = "%";

    private ProgressBar mProgressbar;

    private static final String WRINKLE_RESULT_JSON_STRING = "wrinkle_result_json_string";

    private static final String WRINKLE_NETWORK_TIMESTAMPS = "wrinkle_network_timestamps";

    private LinearLayout pandaSecond;

    private TextView pandaParameterExplain;

    // Both ready flags must be true before a thumbnail click opens ImageActivity; the shown code
    // only ever sets them to true and never clears them.
    private boolean isResultBitmapReady = false;

    private boolean isOriBitmapReady = false;

    // Taken from ImageUtil in initView; when it is null, setResultView builds the history row from
    // the current score alone.
    private SkinStatusDiffInfo skinStatusDiffInfo;

    // Stub inside the shell layout; its parent is non-null only until the first inflate, which
    // lets onFragmentStatusChange inflate the panda layout exactly once.
    private ViewStub mViewStub;

    private TextView pandaResultItemName;

    private TextView pandaResultItemScore;

    private TextView pandaResultItemBefore;

    private TextView pandaCurrMakeUp;

    private TextView pandaHistoryMakeUp;

    private LinearLayout pandaHistoryEntranceLayout;

    private RelativeLayout leftNo;

    private RelativeLayout leftShow;

    private RelativeLayout rightNo;

    private RelativeLayout rightShow;

    // Initial capacity for the single-entry map built in getQueryMap.
    private static final int MAP_COUNT = 1;

    // Network timestamp from the arguments, 0 when no arguments were set; it is passed to the
    // presenter on both the parse path and the fetch path.
    private long pandaTimestamps;

    private boolean isExpand;

    private TextView expandView;

    /**
     * 实例化
     *
     * @param resultJsonStr 检测结果的Json
     * @param timestamps 网络请求时间戳
     * @param userSubID 用户子账号id
     * @param bundle 用户信息
     * @param pagerType 页面入口
     * @return 本类的一个实例
     */
    public static PandaEyeFragment newInstance(
        String resultJsonStr, long timestamps, String userSubID, Bundle bundle, String pagerType) {
        // Packs every input under the keys that onCreate reads back, so the values survive when
        // the framework re-creates the fragment from its arguments.
        Bundle args = new Bundle();
        args.putString(WRINKLE_RESULT_JSON_STRING, resultJsonStr);
        args.putString("sub_id", userSubID);
        args.putLong(WRINKLE_NETWORK_TIMESTAMPS, timestamps);
        args.putBundle("bundle", bundle);
        args.putString("page_enter", pagerType);
        PandaEyeFragment pandaEyeFragment = new PandaEyeFragment();
        pandaEyeFragment.setArguments(args);
        return pandaEyeFragment;
    }

    @Override
    public void onAttach(Context context) {
        // The presenter is created and attached and the observer is registered here; onDetach
        // undoes all of these steps.
        super.onAttach(context);
        pandaEyePresenter = new PandaEyePresenterImpl();
        pandaEyePresenter.attachView(this);
        ResultObserver.getInstance().addObserver(this);
    }

    @Override
    public void onDetach() {
        // Undoes onAttach by detaching and dropping the presenter and removing the observer, and
        // also destroys the recommendation view if one exists.
        super.onDetach();
        if (pandaEyePresenter != null) {
            pandaEyePresenter.detachView();
            pandaEyePresenter = null;
        }
        ResultObserver.getInstance().deleteObserver(this);
        if (pandaProductRecommendView != null) {
            pandaProductRecommendView.onDestroy();
            pandaProductRecommendView = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate和onDestroy每个生命周期只会执行一次
        super.onCreate(savedInstanceState);
        // Without arguments, every field read here keeps its default value: null strings and a
        // timestamp of 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pandaJsonStr = bundle.getString(WRINKLE_RESULT_JSON_STRING);
            pandaTimestamps = bundle.getLong(WRINKLE_NETWORK_TIMESTAMPS);
            pandaUserSubId = bundle.getString("sub_id");
            pandaUserInfo = bundle.getBundle("bundle");
            pandaPagerEnter = bundle.getString("page_enter");
        }
    }

    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "alpha onCreateView");
        // The root is inflated only once per instance and returned again when the view is
        // recreated, so the ViewStub is inflated at most once and the bound widget fields stay
        // valid.
        if (mRootView == null) {
            LogUtil.i(TAG, "onCreateView: mRootView == null");
            mRootView = inflater.inflate(R.layout.fragment_result_item, container, false);
            mProgressbar = mRootView.findViewById(R.id.result_progressBar);
            mViewStub = mRootView.findViewById(R.id.fragment_view_stub);
            // The stub only receives the panda layout here; it is inflated later, in
            // onFragmentStatusChange, when the page is first shown.
            mViewStub.setLayoutResource(R.layout.fragment_panda_eye);
            getScreenWidth();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The page event is reported only when the page becomes visible; hiding the page sends
        // nothing.
        if (isVisibleToUser) {
            CommonHiAnalyticToolsManager.getManager().setPageEvent("2021", "31");
        }
    }

    private void initData() {
        // Called from onFragmentStatusChange right after initView, so the widgets that
        // setResultView fills are already bound when the presenter answers.
        LogUtil.e(TAG, "resultJsonStr:  " + pandaJsonStr);
        // json不为空的时候
        if (!TextUtils.isEmpty(pandaJsonStr)) {
            // Stored JSON is parsed locally; the third argument is false here and true in
            // refreshUi(Object, boolean), which also parses JSON strings.
            pandaEyePresenter.parseResultJsonString(
                pandaJsonStr, pandaTimestamps, false, pandaUserSubId, pandaUserInfo);
        } else {
            // Null or empty JSON falls back to a network request keyed by the timestamp and the
            // sub-account id.
            pandaEyePresenter.getResultFromNetwork(pandaTimestamps, pandaUserSubId);
        }
    }

    // Binds every widget of the inflated panda layout; setResultView relies on these fields and
    // returns early while pandaScoreTextView is still null.
    private void initView(View view) {
        // 布局初始化
        pandaScoreTextView = view.findViewById(R.id.pore_score);
        pandaLevelTextView = view.findViewById(R.id.level);
        // 根据不同的分数等级显示不同的颜色
        pandaResultLevel01 = view.findViewById(R.id.result_level_01);
        pandaResultLevel02 = view.findViewById(R.id.result_level_02);
        pandaResultLevel03 = view.findViewById(R.id.result_level_03);

        pandaLeftPigment = view.findViewById(R.id.left_pigment);
        pandaLeftBlood = view.findViewById(R.id.left_blood);
        pandaLeftStructure = view.findViewById(R.id.left_structure);
        pandaLeftBlood1 = view.findViewById(R.id.left_blood1);
        pandaLeftStructure1 = view.findViewById(R.id.left_structure1);

        leftNo = view.findViewById(R.id.left_no);
        leftShow = view.findViewById(R.id.left_show);

        pandaRightPigment = view.findViewById(R.id.right_pigment);
        pandaRightBlood = view.findViewById(R.id.right_blood);
        pandaRightStructure = view.findViewById(R.id.right_structure);
        pandaRightBlood1 = view.findViewById(R.id.right_blood1);
        pandaRightStructure1 = view.findViewById(R.id.right_structure1);

        rightNo = view.findViewById(R.id.right_no);
        rightShow = view.findViewById(R.id.right_show);

        pandaRate = view.findViewById(R.id.item_parameter_str_01);
        pandaArea = view.findViewById(R.id.item_parameter_str_04);
        TextView pandaTipTxt5 = view.findViewById(R.id.item_parameter_str_05);
        // For English locales only the fifth parameter label is shrunk, to 13sp.
        if (LanguageUtil.isEnglishLocal(getContext())) {
            pandaTipTxt5.setTextSize(13.0f);
        }
        problemLeft = view.findViewById(R.id.left_problem);
        problemRight = view.findViewById(R.id.right_problem);
        pandaRank = view.findViewById(R.id.pore_tips);
        pandaOriSmallImg = view.findViewById(R.id.ori_small_pic);
        pandaOriSmallImg.setOnClickListener(this);
        pandaResultLevel = view.findViewById(R.id.skin_level_pic);
        pandaItemKnowledge = view.findViewById(R.id.more_knowledge);

        pandaSecond = view.findViewById(R.id.fine_line_second_parameter);

        // Defaults to 0 when no value is stored; setResultView overwrites it with the bean's
        // gender before the value picks any image.
        pandaUserSex =
            PreferenceUtil.instance().getValue(getContext(), "user_sex", 0);

        pandaItemKnowledge.setOnClickListener(this);
        pandaParameterExplain = view.findViewById(R.id.parameter_explain);
        pandaParameterExplain.setOnClickListener(this);

        getAdviceHandler = new GetAdviceHandler(this, Looper.getMainLooper());

        // 历史记录展示项
        pandaResultItemName = view.findViewById(R.id.result_item_name);
        pandaResultItemScore = view.findViewById(R.id.result_item_score);
        pandaResultItemBefore = view.findViewById(R.id.result_some_days_before);
        pandaCurrMakeUp = view.findViewById(R.id.curr_make_up_state);
        pandaHistoryMakeUp = view.findViewById(R.id.history_make_up_state);
        pandaHistoryEntranceLayout = view.findViewById(R.id.history_monitor_item_entrance);
        // The history entrance stays visible only when the sub-account id is "0" and the entry
        // page is not history_record_enter; any other sub-account or the history entry hides it.
        if (!"0".equals(pandaUserSubId) || pandaPagerEnter.equals("history_record_enter")) {
            pandaHistoryEntranceLayout.setVisibility(View.GONE);
        }
        // The reference is taken once, so setResultView later branches on whether ImageUtil held a
        // diff when the view was created.
        skinStatusDiffInfo = ImageUtil.getInstance().getSkinStatusDiffInfo();
    }

    // The four pigment helpers switch the pigment icon together with the side's no-pigment and
    // show-pigment containers, so exactly one container per side is visible.
    private void setNoLeftPigment() {
        pandaLeftPigment.setVisibility(View.GONE);
        leftNo.setVisibility(View.VISIBLE);
        leftShow.setVisibility(View.GONE);
    }

    private void setShowLeftPigment() {
        pandaLeftPigment.setVisibility(View.VISIBLE);
        leftNo.setVisibility(View.GONE);
        leftShow.setVisibility(View.VISIBLE);
    }

    private void setNoRightPigment() {
        pandaRightPigment.setVisibility(View.GONE);
        rightNo.setVisibility(View.VISIBLE);
        rightShow.setVisibility(View.GONE);
    }

    private void setShowRightPigment() {
        pandaRightPigment.setVisibility(View.VISIBLE);
        rightNo.setVisibility(View.GONE);
        rightShow.setVisibility(View.VISIBLE);
    }

    // Maps the score to a level under the key "panda": above 90 gives 2, 70 or below gives 0, and
    // anything else gives 1; for example 95 gives 2, 80 gives 1 and 70 gives 0. These cut points
    // differ from setResultView, where 90 already counts as the top band and 70 as the middle
    // band.
    private Map<String, Integer> getQueryMap() {
        int level = 1;
        Map<String, Integer> map = new HashMap<>(MAP_COUNT);
        int score = bean.getScore();
        if (score > 90) {
            level = 2;
        } else if (score <= 70) {
            level = 0;
        }
        map.put("panda", level);
        return map;
    }

    // Usable track width is the screen width minus the result margin on both sides; for example, a
    // 1080 px screen with a 24 px margin gives 1032.
    void getScreenWidth() {
        mResultViewWidth = DisplayUtil.getScreenMetrics(CommonUtil.getContext()).x
            - this.getResources().getDimension(R.dimen.skin_result_view_margin) * 2;
    }

    // Fills the page from bean and must run on the UI thread; it does nothing until initView has
    // bound the widgets, and it assumes that bean is set.
    void setResultView() {
        if (pandaScoreTextView == null) {
            return;
        }
        LogUtil.e(TAG, "getPandaDepth  " + bean.getPandaDepth());
        int score = bean.getScore();
        pandaScoreTextView.setText(String.valueOf(score));

        //控制显示像素深度和面积
        float depth = 100.0f * bean.getPandaDepth();
        // Depth and area arrive as fractions and are shown as percentages with one decimal, so a
        // depth of 0.153 shows "15.3%". The depth row is hidden when depth is not positive.
        float area = bean.getPandaAreaRate() * 100.0f;
        if (depth > 0.0f) {
            pandaSecond.setVisibility(View.VISIBLE);
        } else {
            pandaSecond.setVisibility(View.GONE);
        }
        DecimalFormat decimal = new DecimalFormat("0.0");
        pandaRate.setText(decimal.format(depth) + PERCENT);
        // An area outside the range (0, 20] percent shows the no-data string instead of a number;
        // for example, 0.25 becomes 25.0 and is replaced.
        if (area <= 0.0f || area > 20.0f) {
            pandaArea.setText(CommonUtil.getContext().getString(R.string.result_history_had_no_data));
        } else {
            pandaArea.setText(decimal.format(area) + PERCENT);
        }

        Drawable drawable;
        // Three bands pick the level bar drawable and highlight one label: a score of 90 and up
        // highlights the third label, 70 to 89 the second, and below 70 the first.
        if (score >= 90) {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_03);
            pandaResultLevel03.setTextColor(getResources().getColor(R.color.emui_gray_9));
            pandaResultLevel03.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else if (score >= 70) {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_02);
            pandaResultLevel02.setTextColor(getResources().getColor(R.color.emui_gray_9));
            pandaResultLevel02.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_01);
            pandaResultLevel01.setTextColor(getResources().getColor(R.color.emui_gray_9));
            pandaResultLevel01.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        }
        pandaLevelTextView.setBackground(drawable);

        int ranking = bean.getRanking();
        LogUtil.e(TAG, "ranking   " + ranking);
        String rankStr;
        // The rank text is set only for a positive ranking; otherwise pandaRank keeps its current
        // text, which the ranking callbacks may fill later.
        if (ranking > 0) {
            rankStr = String.format(
                Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score),
                "" + score, ranking + "%");
            pandaRank.setText(rankStr);
        }

        // 根据分值60~100对应的值设置界面上TextView x轴的坐标
        int x = (int) ((score - 60) * mResultViewWidth / 40.0);
        // Places the score and level views along the track for scores from 60 to 100 using x =
        // (score - 60) * width / 40. With a width of 1000, a score of 80 gives 500 and 100 gives
        // 1000; scores below 60 give a negative x.
        pandaScoreTextView.setX(x);
        pandaLevelTextView.setX(x);
        pandaOriSmallImg.setOnClickListener(this);

        // The bean's gender replaces the preference value read in initView; 1 picks the boy
        // images.
        pandaUserSex = bean.getGender();

        // The image bands match the level bar (90 and up, 70 to 89, below 70), but the image
        // numbering runs the other way, with 01 for the top band.
        if (score >= 90) {
            if (pandaUserSex == 1) {
                pandaResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_panda_level_01));
            } else {
                pandaResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_panda_level_01));
            }
        } else if (score >= 70) {
            if (pandaUserSex == 1) {
                pandaResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_panda_level_02));
            } else {
                pandaResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_panda_level_02));
            }
        } else {
            if (pandaUserSex == 1) {
                pandaResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_panda_level_03));
            } else {
                pandaResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_panda_level_03));
            }
        }

        // A side level of 3 shows level_01 and a level of 2 shows level_02; any other value shows
        // the default string. The right side below follows the same rule.
        if (bean.getPandaLevelLeft() == 3) {
            problemLeft.setText(CommonUtil.getContext().getString(R.string.level_01));
        } else if (bean.getPandaLevelLeft() == 2) {
            problemLeft.setText(CommonUtil.getContext().getString(R.string.level_02));
        } else {
            problemLeft.setText(CommonUtil.getContext().getString(R.string.home_weather_default_air));
        }

        if (bean.getPandaLevelRight() == 3) {
            problemRight.setText(CommonUtil.getContext().getString(R.string.level_01));
        } else if (bean.getPandaLevelRight() == 2) {
            problemRight.setText(CommonUtil.getContext().getString(R.string.level_02));
        } else {
            problemRight.setText(CommonUtil.getContext().getString(R.string.home_weather_default_air));
        }

        // A type flag of 0 hides its marker and any other value shows it. The pigment flag also
        // swaps the side's container through the helpers, while the structure and vessel flags
        // each toggle two icons.
        if (bean.getPandaTypePigmentLeft() == 0) {
            setNoLeftPigment();
        } else {
            setShowLeftPigment();
        }

        if (bean.getPandaTypeStructLeft() == 0) {
            pandaLeftStructure.setVisibility(View.GONE);
            pandaLeftStructure1.setVisibility(View.GONE);
        } else {
            pandaLeftStructure.setVisibility(View.VISIBLE);
            pandaLeftStructure1.setVisibility(View.VISIBLE);
        }

        if (bean.getPandaTypeVesselLeft() == 0) {
            pandaLeftBlood.setVisibility(View.GONE);
            pandaLeftBlood1.setVisibility(View.GONE);
        } else {
            pandaLeftBlood.setVisibility(View.VISIBLE);
            pandaLeftBlood1.setVisibility(View.VISIBLE);
        }

        if (bean.getPandaTypePigmentRight() == 0) {
            setNoRightPigment();
        } else {
            setShowRightPigment();
        }

        if (bean.getPandaTypeStructRight() == 0) {
            pandaRightStructure.setVisibility(View.GONE);
            pandaRightStructure1.setVisibility(View.GONE);
        } else {
            pandaRightStructure.setVisibility(View.VISIBLE);
            pandaRightStructure1.setVisibility(View.VISIBLE);
        }

        if (bean.getPandaTypeVesselRight() == 0) {
            pandaRightBlood.setVisibility(View.GONE);
            pandaRightBlood1.setVisibility(View.GONE);
        } else {
            pandaRightBlood.setVisibility(View.VISIBLE);
            pandaRightBlood1.setVisibility(View.VISIBLE);
        }

        // Advice formatting runs on a pool thread, and the formatted text is sent to the main
        // thread through getAdviceHandler, which initView must already have created.
        ThreadPoolProxyFactory.createNormalThreadPool().execute(
            new Runnable() {
                @Override
                public void run() {
                    SpannableString detailAdvice = new SpannableString("");
                    String sumAdvice = bean.getSummary();
                    LogUtil.e(TAG, "sumAdvice：" + sumAdvice);
                    // An empty summary or advice yields empty text without calling the formatter.
                    CharSequence summary = TextUtils.isEmpty(sumAdvice) ? "" :
                        CommonUtil.formatSumAdvice(getActivity(), sumAdvice, "item_page");

                    String info = bean.getAdvice();
                    detailAdvice = TextUtils.isEmpty(info) ? detailAdvice :
                        CommonUtil.getFormatAdvice(info, getActivity());

                    // 传递加载出来的美妆和产品建议
                    Message msg = getAdviceHandler.obtainMessage();
                    msg.what = MSG_HAD_GET_ADVICE;
                    Bundle bundle = new Bundle();
                    bundle.putCharSequence(PANDA_SUM_ADVICE, summary);
                    bundle.putCharSequence(PANDA_DETAIL_ADVICE, detailAdvice);
                    msg.setData(bundle);
                    getAdviceHandler.sendMessage(msg);
                }
            });
        // The progress bar is hidden right after the advice work is queued, without waiting for
        // that work to finish.
        mProgressbar.setVisibility(View.GONE);
        // With a stored status diff, the history row comes from HistoryMonitorModel. Without one
        // it shows the current score, or the no-score text below 60; for example, a score of 75
        // gives "75" followed by a space and the score suffix.
        if (skinStatusDiffInfo != null) {
            pandaResultItemName.setText(HistoryMonitorModel.getInstance().getResultItemData1("panda"));
            pandaResultItemScore.setText(HistoryMonitorModel.getInstance().getResultItemData2("panda",
                skinStatusDiffInfo));
            pandaResultItemBefore.setText(HistoryMonitorModel.getInstance().getResultItemData3(
                "panda", skinStatusDiffInfo));
            pandaCurrMakeUp.setText(HistoryMonitorModel.getInstance().getResultItemData4("curr",
                skinStatusDiffInfo));
            pandaHistoryMakeUp.setText(HistoryMonitorModel.getInstance().getResultItemData4("history",
                skinStatusDiffInfo));
        } else {
            pandaResultItemName.setText(HistoryMonitorModel.getInstance().getResultItemData1("panda"));
            String scoreArrStr = " " + CommonUtil.getContext().getString(R.string.score_str);
            if (score < 60) {
                scoreArrStr = getString(R.string.no_score) + scoreArrStr;
            } else {
                scoreArrStr = score + scoreArrStr;
            }
            pandaResultItemScore.setText(scoreArrStr);
            pandaResultItemBefore.setText(CommonUtil.getContext()
                .getString(R.string.test_two_day_str));
        }
    }

    // Dispatches the three clickable views by id. The thumbnail opens the full-screen viewer only
    // once both bitmaps have arrived, and otherwise shows a toast.
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ori_small_pic) {
            LogUtil.e(TAG, "onClick: isResultBitmapReady = " + isResultBitmapReady);
            LogUtil.e(TAG, "onClick: isOriBitmapReady = " + isOriBitmapReady);
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "31", "04", "04_01");
            BiTrackUtil.getInstance().setEvent(0X0E000005, 0);
            if (isResultBitmapReady && isOriBitmapReady) {
                // The bitmaps travel through the ImageUtil singleton rather than the intent, so
                // they must be set before ImageActivity starts.
                ImageUtil.getInstance().setOriBitmap(pandaBgBitmap);
                ImageUtil.getInstance().setResultBitmap(resultBitmap);
                Intent intent = new Intent(CommonUtil.getContext(), ImageActivity.class);
                startActivity(intent);
                if (getActivity() != null) {
                    // The zoom transition is applied only while an activity is attached, because
                    // getActivity returns null after detach.
                    getActivity().overridePendingTransition(R.anim.activity_zoom_open, 0);
                }
            } else {
                ToastUtil.showToast(getActivity(),
                    CommonUtil.getContext().getString(R.string.image_store_local));
            }
        } else if (i == R.id.more_knowledge) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "31", "03", "03_01");
            Intent skinKnowledgeIntent = new Intent(getActivity(), KnowledgeActivity.class);
            skinKnowledgeIntent
                .putExtra("key_intent_knowledge_activity", getString(R.string.home_panda_knowledge));
            startActivity(skinKnowledgeIntent);
        } else if (i == R.id.parameter_explain) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "31", "03", "03_02");
            ExplainDialog explainDialog = ExplainDialog.newInstance(
                getResources().getString(R.string.panda_eye_parameter_explain_title),
                getResources().getString(R.string.panda_eye_parameter_explain_detail), R.mipmap.icon_explain_panda);
            if (getActivity() != null) {
                // The dialog is shown on the activity's framework fragment manager, and only while
                // an activity is attached.
                explainDialog.show(getActivity().getFragmentManager(), "myDialogFragment");
            }
        } else {
            LogUtil.i("default", "default");
        }
    }

    // History data is converted only when it is an UploadDataBean, and live data is parsed only
    // when it is a String; any other input is ignored.
    @Override
    public void refreshUi(Object data, boolean isHistory) {
        if (pandaEyePresenter == null) {
            return;
        }
        LogUtil.i(TAG, "getProcess refreshUi data = " + data);
        if (isHistory) {
            if (data instanceof UploadDataBean) {
                pandaEyePresenter.convert2SubProjectData((UploadDataBean) data);
            }
        } else {
            if (data instanceof String) {
                pandaEyePresenter.parseResultJsonString((String) data, pandaTimestamps,
                    true, pandaUserSubId, pandaUserInfo);
            }
        }
    }

    @Override
    public void showLoading() {
    }

    // Stores the bean before posting the draw, which then runs on the UI thread only if the
    // fragment is still added; without an activity, the method returns before the bean is stored.
    @Override
    public void refreshUi(PandaEyeBean bean) {
        LogUtil.e(TAG, "refreshUi: fine line PandaEyeBean..." + bean);
        if (getActivity() == null) {
            return;
        }
        this.bean = bean;
        getActivity().runOnUiThread(() -> {
            if (isAdded()) {
                LogUtil.i(TAG, "run: setResultView");
                setResultView();
            }
        });
    }

    // Only ranking failures change the page, by replacing the rank text with the network error
    // string; all other errors leave the UI untouched.
    @Override
    public void onError(boolean isGetRanking) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isGetRanking && pandaRank != null) {
                    // TextView显示错误文本
                    pandaRank.setText(CommonUtil.getContext().getString(R.string.net_error_get_rank_fail));
                }
            }
        });
    }

    // Only original images (isResultFlag false) are kept, and result images from this callback are
    // ignored. The flag and the bitmap are set on the calling thread, and the thumbnail is set on
    // the UI thread.
    @Override
    public void onImageDownloadSuccess(Bitmap oriBitmap, boolean isResultFlag) {
        if (isAdded() && !isResultFlag) {
            isOriBitmapReady = true;
            pandaBgBitmap = oriBitmap;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pandaOriSmallImg != null) {
                            pandaOriSmallImg.setImageBitmap(oriBitmap);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onImageDownloadFailure(boolean isResultImgFlag) {
    }

    // Fills the rank template with the panda score and ranking percentage from the bean; the
    // update is skipped if the fragment is no longer added when the UI thread runs it.
    @Override
    public void onGetRankingSuccess(ScoreBean scoreBean) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fragment已添加时才更新界面
                if (isAdded()) {
                    // 显示分值排名
                    String str = String.format(Locale.ENGLISH,
                        getResources().getString(R.string.str_skin_pore_score),
                        "" + scoreBean.getPandaScore(), scoreBean.getPandaRanking() + "%");
                    LogUtil.e(TAG, "onGetRankingSuccess  " + str);
                    if (pandaRank != null) {
                        pandaRank.setText(str);
                    }
                }
            }
        });
    }

    // A percentage of -1 shows the rank-failure text. Any other value fills the template, so a
    // score of 85 with a percentage of 30 gives "85" and "30%".
    @Override
    public void onGetRankingSuccess(int score, int percentage) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fragment已添加时才更新界面
                if (isAdded()) {
                    // 显示分值排名
                    String str;

                    if (percentage == -1) {
                        str = CommonUtil.getContext().getString(R.string.net_error_get_rank_fail);
                    } else {
                        str = String.format(Locale.ENGLISH,
                            getResources().getString(R.string.str_skin_pore_score),
                            "" + score, percentage + "%");
                    }
                    if (pandaRank != null) {
                        pandaRank.setText(str);
                    }
                }
            }
        });
    }

    // With typeTag true the analysis picture is stored; with false the original is stored and
    // shown in the thumbnail. Nothing is stored when the fragment is not added.
    @Override
    public void onImageSuccess(Bitmap bitmap, boolean typeTag) {
        if (isAdded()) {
            if (typeTag) {
                isResultBitmapReady = true;
                resultBitmap = bitmap;
            } else {
                isOriBitmapReady = true;
                pandaBgBitmap = bitmap;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pandaOriSmallImg != null) {
                                pandaOriSmallImg.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        }
    }

    // Failures are only logged, and the matching ready flag is left as it is, so a thumbnail click
    // keeps showing the toast until some success callback sets that flag.
    @Override
    public void onImageFailure(boolean typeTag) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (typeTag) {
                    LogUtil.e(TAG, "获取黑眼圈分析图失败！");
                } else {
                    LogUtil.e(TAG, "获取黑眼圈原始图失败！");
                }
            }
        });
    }

    @Override
    public void onImageAnalysisDone(Bitmap bitmap, int faultType) {
        // Only faultType 9 (the dark circles result picture) marks the result bitmap ready. Any
        // other type leaves the flag and the bitmap unchanged.
        if (9 == faultType) {
            isResultBitmapReady = true;
            resultBitmap = bitmap;
        }
    }

    // Holds the fragment through a weak reference so that a queued message does not keep it
    // reachable; a message that arrives after the fragment is collected is logged and dropped.
    private static class GetAdviceHandler extends Handler {
        WeakReference<PandaEyeFragment> fragmentWeakReference;

        GetAdviceHandler(PandaEyeFragment pandaEyeFragment, Looper looper) {
            super(looper);
            fragmentWeakReference = new WeakReference<>(pandaEyeFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PandaEyeFragment pandaEyeFragment = fragmentWeakReference.get();
            if (pandaEyeFragment == null) {
                LogUtil.i(TAG, "handleMessage: fine line Fragment is null");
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

    // The first show inflates the stub, binds the widgets and loads the data; later shows find the
    // stub already removed from its parent and only send the tracking event. Every show and hide
    // reports the visibility as 1 or 0.
    @Override
    protected void onFragmentStatusChange(boolean isShow) {
        super.onFragmentStatusChange(isShow);
        if (isShow) {
            if (mViewStub.getParent() != null) {
                initView(mViewStub.inflate());
                initData();
            }
            BiTrackUtil.getInstance().setEvent(0X2010100, 1, "panda");
        } else {
            BiTrackUtil.getInstance().setEvent(0X2010100, 0, "panda");
        }
    }
}
