/*
 * Shows one composite skin-analysis result and builds most of the screen from a single
 * CompositeBean. newInstance packs the arguments and onCreate reads them back. onAttach creates
 * CompositePresenterImpl and registers with ResultObserver. onCreateView inflates once, then runs
 * initView, initPresent and initData. initData either parses the stored JSON or asks the presenter
 * to fetch it, and the presenter answers through refreshUi(CompositeBean). That call fills the
 * score texts, colour scale, summary circle, advice and care-step tabs, and starts three side
 * requests: recommended articles, the host-only history comparison (worked out on a pool thread
 * and then through CloudDataManager), and the plan list, which is merged across callbacks and
 * reordered by score.
 */
package com.huawei.ai.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huawei.ai.R;
import com.huawei.ai.fairyproduct.bean.ProductCompareBean;
import com.huawei.ai.fairyproduct.bean.ProductRecommendQueryBean;
import com.huawei.ai.model.HistoryMonitorModel;
import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.bean.HistoryBean;
import com.huawei.ai.model.bean.PlanAddedListBean;
import com.huawei.ai.model.bean.PlanNotAddedListBean;
import com.huawei.ai.model.bean.RecommendArticleBean;
import com.huawei.ai.model.bean.ScoreBean;
import com.huawei.ai.model.bean.SkinStatusDiffInfo;
import com.huawei.ai.model.bean.UserPlanInfo;
import com.huawei.ai.model.cloud.CloudDataManager;
import com.huawei.ai.model.network.UserScore;
import com.huawei.ai.model.observer.ResultObserver;
import com.huawei.ai.presenter.impl.CompositePresenterImpl;
import com.huawei.ai.presenter.impl.PlanListPresenterImpl;
import com.huawei.ai.util.BiTrackUtil;
import com.huawei.ai.util.CameraUtil;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.DateUtil;
import com.huawei.ai.util.ImageUtil;
import com.huawei.ai.view.activity.CertificationActivity;
import com.huawei.ai.view.activity.ImageActivity;
import com.huawei.ai.view.activity.ResultActivity;
import com.huawei.ai.view.activity.SkinAgeDescActivity;
import com.huawei.ai.view.activity.YoungOldActivity;
import com.huawei.ai.view.adapter.PlanList2Adapter;
import com.huawei.ai.view.adapter.PlanListSumAdapter;
import com.huawei.ai.view.adapter.RecommendArticleListAdapter;
import com.huawei.ai.view.base.BaseResultFragment;
import com.huawei.ai.view.interfaces.ISkinPlanView;
import com.huawei.ai.view.interfaces.SubProjectResultView;
import com.huawei.ai.view.view.HomeCircleBar;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.commoblib.util.ToastUtil;
import com.huawei.commonlib.analytic.CommonHiAnalyticToolsManager;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.GetHistoryImgBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyactivity.FairyActivityManager;
import com.huawei.fairyapi.factory.ThreadPoolProxyFactory;
import com.huawei.fairyapi.util.FileUtil;
import com.huawei.fairyapi.util.LanguageUtil;
import com.huawei.fairyapi.util.PreferenceUtil;
import com.huawei.fairyapi.view.FairyCircleImageView;
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;
import com.huawei.mirror.jni.HistorMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 皮肤的综合结果界面.
 */
public class IntegralFragment extends BaseResultFragment implements View.OnClickListener,
    SubProjectResultView<CompositeBean>,
        ResultObserver.DownLoadInfoObserver,
        ISkinPlanView,
        PlanList2Adapter.OnItemClickListener,
        PlanListSumAdapter.OnItemClickListener {
    private static final String TAG = "IntegralFragment";

    /**
     * Argument keys written by newInstance and read back in onCreate. The literal keys "sub_id",
     * "enter" and "isVisitor" belong to the same set, so any rename must be made on both sides.
     */
    private static final String COMPOSITE_RESULT_JSON_STRING = "composite_result_json_string";
    private static final String NETWORK_REQUEST_TIMESTAMPS = "network_request_timestamps";
    /**
     * A sub id equal to this string marks the host user. It selects the host summary layout, gates
     * initHistoryMonitorData and is the id reported to OnCompositeScoreReadyListener.
     */
    private static final String HOST_SUB_ID = "0";
    /**
     * This key is used both for the nested arguments Bundle and for the extra passed to
     * ResultActivity, so the same user-info Bundle reaches that screen.
     */
    private static final String INTENT_KEY_BUNDLE = "bundle";
    /**
     * ResultActivity receives an int under this key from skipToResult, while YoungOldActivity
     * receives the string "pores".
     */
    private static final String INTENT_KEY_TYPE = "type";

    private FairyCircleImageView headImg;
    TextView poresScoreTextView;
    TextView eyeScoreTextView;
    TextView blackheadScoreTextView;
    TextView redScoreTextView;
    TextView pandaScoreTextView;
    TextView spotScoreTextView;
    TextView wrinkleScoreTextView;
    TextView nasolabialScoreTextView;
    TextView acneScoreTextView;
    /**
     * The text under the head picture. showErrDialog turns it into the error message, and
     * refreshUi replaces it with the click tip only while isClear is still true.
     */
    TextView loading;
    ImageView clickTip;
    TextView compositeAdviceView;

    private CompositePresenterImpl presenter;
    private RelativeLayout summaryScoreRelativeLayout;
    private HomeCircleBar mainUserScoreCircleBar;
    private HomeCircleBar subUserScoreCircleBar;
    private HomeCircleBar subUserSkinAgeCircleBar;
    private TextView valueOneChangeTextView;
    private TextView compOneTextView;
    private TextView compTwoTextView;
    private TextView valueTwoChangeTextView;
    private TextView changeDescTextView;
    private TextView compDescTextView;
    private TextView rankDescTextView;
    private TextView skinAgeTextView;
    private TextView firstDayTextView;
    /**
     * Stays null until refreshUi(CompositeBean) stores the parsed result. onResume, go2YoungOld,
     * skinPlanSort and getQueryMap all read it, so each one runs only after a result has arrived.
     */
    private CompositeBean bean;
    private boolean isShowProduct;

    /**
     * STEPn values are tab positions (0 to 6) passed by onClick into switchStep. STEP_KEYn values
     * are keys into mStepArray. getDayKey and getEveningKey translate a position into a key, so
     * STEP3 (position 3) and STEP_KEY3 (key 3) are unrelated despite sharing the value 3.
     */
    private static final int STEP0 = 0;
    private static final int STEP_KEY3 = 3;

    private static final int STEP1 = 1;
    private static final int STEP_KEY4 = 4;

    private static final int STEP2 = 2;
    private static final int STEP_KEY5 = 5;

    private static final int STEP3 = 3;
    private static final int STEP_KEY6 = 6;

    private static final int STEP4 = 4;
    private static final int STEP_KEY11 = 11;

    private static final int STEP5 = 5;
    private static final int STEP_KEY9 = 9;

    private static final int STEP6 = 6;
    private static final int STEP_KEY10 = 10;


    /**
     * Keys reached only from daytime positions 4 and 5 through getDayKey.
     */
    private static final int STEP_KEY7 = 7;
    private static final int STEP_KEY8 = 8;
    /**
     * skinPlanSort treats a blackhead, wrinkle or nasolabial score below 85 as low. For example,
     * 84 counts as low and 85 counts as well.
     */
    private static final int LIMIT_SCORE = 85;
    /**
     * handleMonitorData picks the 28-day comparison label once skinExamDays reaches this value.
     */
    private static final int DAY_28 = 28;

    /**
     * Passed to TextView.setTextSize(float), which reads the value in sp.
     */
    private static final int COLOR_TEXT_SIZE = 12;
    /**
     * Only the host summary layout sets these three fields. With the sub-user layout they stay
     * null.
     */
    private LinearLayout oneLinearLayout;
    private RelativeLayout secondLinearLayout;
    private RelativeLayout thirdRelativeLayout;
    private TextView mDayOrNight;

    /**
     * 传递数据模型.
     */
    public static class IntegralBean {
        /**
         * Carries the fragment's inputs into newInstance, and each field becomes one argument
         * entry. An empty compositeResultJson makes initData fetch the result from the network
         * instead of parsing it.
         */
        private String compositeResultJson;
        /**
         * Time of the record. It keys the network fetch, decides between daytime and evening care
         * steps through DateUtil.isEvening, and is forwarded to ResultActivity.
         */
        private long timestamps;
        /**
         * "0" for the host user. Any other non-empty value is treated as a sub user, and an empty
         * value hides the history monitor row.
         */
        private String userSubId;
        /**
         * Passed unchanged to the presenter's parse call and to ResultActivity.
         */
        private Bundle data;
        /**
         * The value "history_record_enter" puts the fragment in history mode. That mode uses the
         * sub-user summary layout, hides the young/old entrance and skips the history monitor.
         */
        private String pageEnter;
        /**
         * When true, handlePlanList hides the plan section even for the host.
         */
        private boolean isVisitor;

        public String getCompositeResultJson() {
            return compositeResultJson;
        }

        public void setCompositeResultJson(String compositeResultJson) {
            this.compositeResultJson = compositeResultJson;
        }

        public long getTimestamps() {
            return timestamps;
        }

        public void setTimestamps(long timestamps) {
            this.timestamps = timestamps;
        }

        public String getUserSubId() {
            return userSubId;
        }

        public void setUserSubId(String userSubId) {
            this.userSubId = userSubId;
        }

        public Bundle getData() {
            return data;
        }

        public void setData(Bundle data) {
            this.data = data;
        }

        public String getPageEnter() {
            return pageEnter;
        }

        public void setPageEnter(String pageEnter) {
            this.pageEnter = pageEnter;
        }

        public boolean isVisitor() {
            return isVisitor;
        }

        public void setVisitor(boolean visitor) {
            isVisitor = visitor;
        }
    }

    /**
     * Seven care-step tabs. In daytime mode initData hides the seventh tab, so only positions 0 to
     * 5 are reachable then.
     */
    private TextView mSkinStep01;
    private TextView mSkinStep02;
    private TextView mSkinStep03;
    private TextView mSkinStep04;
    private TextView mSkinStep05;
    private TextView mSkinStep06;
    private TextView mSkinStep07;
    /**
     * Step texts taken from bean.getProcess() and keyed by STEP_KEY values. While it is null,
     * setStepDetail leaves the detail text untouched.
     */
    private SparseArray<String> mStepArray;
    private TextView mSkinStepDetail;
    /**
     * Set in onCreate from pageEnter. initSummaryScoreLayout and showSkinAgeAndCompositeScore read
     * it during onCreateView and later, so the flag is already final by then.
     */
    boolean isEnterFromHistoryRecord = false;
    private long timestamps;
    private String userSubId;
    /**
     * 年轻老了字段.
     * */
    private String resultJsonStr;
    /**
     * Both summary layout branches assign this field, and initHistoryMonitorView,
     * showTheCompositeRank and handleMonitorData toggle its visibility.
     */
    private LinearLayout historyMonitorLinearLayout;
    private LinearLayout processContainer;
    private LinearLayout mContainer;
    private ImageView mHeadPic;
    /**
     * Computed once in initData from timestamps. setStepDetail uses it to choose between the
     * evening and daytime key mappings.
     */
    private boolean isEvening;
    /**
     * 服务器返回的推荐文章列表.
     */
    private List<RecommendArticleBean> mArticleList;
    private RecommendArticleListAdapter mArticleListAdapter;
    private LinearLayout mLayoutRecommendArticle;
    private ProductRecommendQueryBean queryBean;
    private View productDivider;
    private LinearLayout changeLinearLayout;

    private ImageView makeUpImg;
    private TextView makeUpTv;
    private TextView colorType;
    private TextView colorTone1;
    private TextView colorTone2;
    private TextView colorTone3;
    private TextView colorAdvice;
    private LinearLayout skinColor;
    private Button whiteningProduct;
    /**
     * These three arrays and colorNameList run in parallel, one entry per colour level 1 to 8, and
     * are indexed with level minus 1.
     */
    private int[] colorList;
    private int[] colorImgs;
    private String[] colorNameList;
    private LinearLayout colorLevel;

    private ImageView sexImg;
    /**
     * The tab currently highlighted. Its tag holds the position that switchStep last set.
     */
    private TextView lastStepView;
    /**
     * Decoded from the cached result picture in refreshUi. clickHead hands it to ImageUtil for the
     * full-size view.
     */
    private Bitmap headBitmap;

    private LinearLayout mLayoutPlanSuitable;
    private RecyclerView mPlanSuitableRecyclerView;
    private PlanListSumAdapter planSuitableAdapter;
    /**
     * Collects plan pages across the joined and not-joined callbacks. getPlanData clears it for
     * each request, and skinPlanSort replaces it with a reordered list.
     */
    private List<UserPlanInfo> userPlanInfos = new ArrayList<>(DEFAULT_CAPACITY);
    private PlanListPresenterImpl mPlanSuitablePresent;
    private static final int DEFAULT_CAPACITY = 10;

    private Bundle userInfo;
    /**
     * True while a plan request is in flight. getPlanData drops overlapping calls while it is set.
     */
    private boolean isGettingSkinPlan;
    private String pageEnter;
    private boolean isVisitor;

    /**
     * showSkinAgeAndCompositeScore calls this with the composite score and either "0" for the host
     * or the trimmed sub id. It is never called when the result is opened from a history record.
     */
    public interface OnCompositeScoreReadyListener {
        /**
         * 综合评分就绪回调.
         *
         * @param compositeScore     综合评分
         * @param currentUserSubsetId 用户id
         */
        void onCompositeScoreReady(int compositeScore, String currentUserSubsetId);
    }

    /**
     * 综合结果回调.
     */
    public interface OnTextViewClickListener {
        void onTextViewClick(int type);

        /**
         * 总评接口.
         *
         * @param rank summary summary
         */
        void getSummaryRank(int rank);

        /**
         * 获取皮肤数据.
         *
         * @param compositeBean skin data skin data
         */
        void getSkinData(CompositeBean compositeBean);
    }

    /**
     * 总评的接口.
     */
    private OnTextViewClickListener mCallback;

    /**
     * mCallback must be set before the first refreshUi(CompositeBean). Both the article request
     * and the host history comparison are started inside its null check, so without a listener
     * neither one loads.
     */
    public void setTextViewClickListener(OnTextViewClickListener listener) {
        mCallback = listener;
    }

    /**
     * 新建评估对象.
     *
     * @param bean integral data
     * @return fragment
     */
    public static IntegralFragment newInstance(IntegralBean bean) {
        LogUtil.i("--------------------------------------------", TAG);
        // The literal keys below must stay identical to the ones onCreate reads.
        Bundle bundle = new Bundle();
        bundle.putString(COMPOSITE_RESULT_JSON_STRING, bean.getCompositeResultJson());
        bundle.putString("sub_id", bean.getUserSubId());
        bundle.putLong(NETWORK_REQUEST_TIMESTAMPS, bean.getTimestamps());
        bundle.putBundle(INTENT_KEY_BUNDLE, bean.getData());
        bundle.putString("enter", bean.getPageEnter());
        bundle.putBoolean("isVisitor", bean.isVisitor());
        IntegralFragment fragment = new IntegralFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A report opened from a history record uses the sub-user summary layout; a fresh report
     * uses the host layout when the sub id is "0".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            resultJsonStr = arguments.getString(COMPOSITE_RESULT_JSON_STRING);
            timestamps = arguments.getLong(NETWORK_REQUEST_TIMESTAMPS);
            userSubId = arguments.getString("sub_id");
            userInfo = arguments.getBundle(INTENT_KEY_BUNDLE);
            pageEnter = arguments.getString("enter");
            isVisitor = arguments.getBoolean("isVisitor");
            // The comparison is made on the literal side, so a null pageEnter simply yields false.
            isEnterFromHistoryRecord = "history_record_enter".equals(pageEnter);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.i(TAG, "alpha onCreateView");
        // The inflated view is kept in mRootView, so when the view is recreated the same hierarchy
        // is returned and the three init steps run only once.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_integral, container, false);
            // The order matters. initView finds every view that initData writes, and initPresent
            // must create mPlanSuitablePresent before initData, because a synchronous parse can
            // reach refreshUi and getPlanData, which would otherwise send no plan request.
            initView();
            initPresent();
            initData();
        }

        return mRootView;
    }

    private void initData() {
        LogUtil.e(TAG, "resultJsonStr：" + "===" + resultJsonStr);
        // Local JSON is parsed with the flag false, while refreshUi(Object) passes true for
        // network strings. The unclear-photo tip is checked only on this local path.
        if (!TextUtils.isEmpty(resultJsonStr)) {
            // 将resultJsonStr转化为对象并解析
            presenter.parseResultJsonString(resultJsonStr, timestamps, false, userSubId, userInfo);
            if (!CameraUtil.isIsClear()) {
                showErrDialog();
            }
        } else {
            presenter.getResultFromNetwork(timestamps, userSubId);
        }

        // Evening mode labels all seven tabs. Daytime mode hides the seventh and labels six,
        // matching the positions getDayKey can map.
        isEvening = DateUtil.isEvening(timestamps);
        if (isEvening) {
            mDayOrNight.setText(CommonUtil.getContext()
                    .getString(R.string.skin_care_progress_at_night));
            mSkinStep01.setText(CommonUtil.getContext().getString(R.string.skin_care_at_night_step_01));
            mSkinStep02.setText(CommonUtil.getContext().getString(R.string.skin_care_at_night_step_02));
            mSkinStep03.setText(CommonUtil.getContext().getString(R.string.skin_care_at_night_step_03));
            mSkinStep04.setText(CommonUtil.getContext().getString(R.string.skin_care_at_night_step_04));
            mSkinStep05.setText(CommonUtil.getContext().getString(R.string.skin_care_at_night_step_05));
            mSkinStep06.setText(CommonUtil.getContext().getString(R.string.skin_care_at_night_step_06));
            mSkinStep07.setText(CommonUtil.getContext().getString(R.string.skin_care_at_night_step_07));
        } else {
            mSkinStep07.setVisibility(View.GONE);
            mDayOrNight.setText(CommonUtil.getContext()
                    .getString(R.string.skin_care_progress_at_daytime));
            mSkinStep01.setText(CommonUtil.getContext().getString(R.string.skin_care_at_daytime_step_01));
            mSkinStep02.setText(CommonUtil.getContext().getString(R.string.skin_care_at_daytime_step_02));
            mSkinStep03.setText(CommonUtil.getContext().getString(R.string.skin_care_at_daytime_step_03));
            mSkinStep04.setText(CommonUtil.getContext().getString(R.string.skin_care_at_daytime_step_04));
            mSkinStep05.setText(CommonUtil.getContext().getString(R.string.skin_care_at_daytime_step_05));
            mSkinStep06.setText(CommonUtil.getContext().getString(R.string.skin_care_at_daytime_step_06));

        }
        // Asks FairyActivityManager for the activity tied to "home_page", passing null as the
        // first argument.
        FairyActivityManager.getInstance()
                .getActiveActivity(null, "home_page");
    }
    /**
     * Set to false by showErrDialog so that refreshUi keeps the error text instead of overwriting
     * it with the click tip.
     */
    private boolean isClear = true;

    /**
     * No dialog is shown. It swaps clickTip to the error image and restyles the loading text, and
     * the isClear flag preserves that state through the later refreshUi.
     */
    private void showErrDialog() {
        isClear = false;
        clickTip.setVisibility(View.VISIBLE);
        clickTip.setImageResource(R.drawable.real_err_img);
        loading.setText(getResources().getString(R.string.real_err_tip));
        loading.setTextColor(getResources().getColor(R.color.black));
        loading.setTextSize(11f);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new presenter is created on every attach and registered with ResultObserver. onDetach
        // detaches and clears both, and after that refreshUi(Object) returns early because
        // presenter is null.
        presenter = new CompositePresenterImpl();
        presenter.attachView(this);
        ResultObserver.getInstance().addObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }
        ResultObserver.getInstance().deleteObserver(this);
    }

    private void initView() {
        mContainer = mRootView.findViewById(R.id.integral_layout_container);
        headImg = mRootView.findViewById(R.id.user_head);
        headImg.setOnClickListener(this);

        // This must run before initHistoryMonitorView, which toggles historyMonitorLinearLayout, a
        // field assigned only inside one of the summary layouts.
        initSummaryScoreLayout();

        compositeAdviceView = mRootView.findViewById(R.id.tv_integral_advices);
        loading = mRootView.findViewById(R.id.score_loading);
        clickTip = mRootView.findViewById(R.id.click_tip);
        clickTip.setVisibility(View.GONE);
        poresScoreTextView = mRootView.findViewById(R.id.tv_pores_score);
        eyeScoreTextView = mRootView.findViewById(R.id.tv_eye_score);
        blackheadScoreTextView = mRootView.findViewById(R.id.tv_blackhead_score);
        redScoreTextView = mRootView.findViewById(R.id.tv_red_score);
        pandaScoreTextView = mRootView.findViewById(R.id.tv_panda_score);
        spotScoreTextView = mRootView.findViewById(R.id.tv_spot_score);
        wrinkleScoreTextView = mRootView.findViewById(R.id.tv_wrinkle_score);
        nasolabialScoreTextView = mRootView.findViewById(R.id.tv_nasolabial_score);
        acneScoreTextView = mRootView.findViewById(R.id.tv_acne);
        sexImg = mRootView.findViewById(R.id.sex_img);
        processContainer = mRootView.findViewById(R.id.ll_skin_process);
        mHeadPic = mRootView.findViewById(R.id.result_head_pic);
        /*
         * 步骤.
         * */
        initStepView();
        makeUpImg = mRootView.findViewById(R.id.makeup_img);
        makeUpTv = mRootView.findViewById(R.id.makeup_tv);
        colorType = mRootView.findViewById(R.id.tv_color);
        whiteningProduct = mRootView.findViewById(R.id.whitening_product);
        whiteningProduct.setOnClickListener(this);
        skinColor = mRootView.findViewById(R.id.skin_color);
        colorLevel = mRootView.findViewById(R.id.color_level);
        colorTone1 = mRootView.findViewById(R.id.color_tone1);
        colorTone2 = mRootView.findViewById(R.id.color_tone2);
        colorTone3 = mRootView.findViewById(R.id.color_tone3);
        colorAdvice = mRootView.findViewById(R.id.color_advice);
        // Eight level names. Their index plus one is the colour level stored in CompositeBean.
        colorNameList = new String[]{
            getResources().getString(R.string.skin_color_level1),
            getResources().getString(R.string.skin_color_level2),
            getResources().getString(R.string.skin_color_level3),
            getResources().getString(R.string.skin_color_level4),
            getResources().getString(R.string.skin_color_level5),
            getResources().getString(R.string.skin_color_level6),
            getResources().getString(R.string.skin_color_level7),
            getResources().getString(R.string.skin_color_level8),};

        colorList = new int[]{R.drawable.skin_color_start,
            R.drawable.skin_color_model1,
            R.drawable.skin_color_model2,
            R.drawable.skin_color_model3,
            R.drawable.skin_color_model4,
            R.drawable.skin_color_model5,
            R.drawable.skin_color_model6,
            R.drawable.skin_color_end,};

        colorImgs = new int[]{R.drawable.color_select1,
            R.drawable.color_select2,
            R.drawable.color_select3,
            R.drawable.color_select4,
            R.drawable.color_select5,
            R.drawable.color_select6,
            R.drawable.color_select7,
            R.drawable.color_select8};

        // The stored sex defaults to 0. Only 1 picks the boy picture, and any other value picks
        // the girl picture until refreshUi replaces it with the result's gender.
        int sex = PreferenceUtil.instance().getValue(CommonUtil.getContext(),
                "user_sex",
                0);
        mHeadPic.setImageDrawable(
                getResources().getDrawable(sex == 1 ? R.drawable.boy_head_pic : R.drawable.girl_head_pic, null));

        // 每日方案
        initPlanView(mRootView);

        // 相关文章
        mLayoutRecommendArticle = mRootView.findViewById(R.id.layout_article_suitable_for_me);

        // 年轻老了
        ImageView youngOldEntrance = mRootView.findViewById(R.id.old_young_entrance);
        youngOldEntrance.setOnClickListener(this);
        // Hidden for history records only. The click listener stays attached regardless.
        if ("history_record_enter".equals(pageEnter)) {
            // 从历史记录入口进入主页面.
            youngOldEntrance.setVisibility(View.GONE);
        }

        initHistoryMonitorView();
        initTestProjectView();

        // Articles scroll horizontally. The adapter is bound now with an empty list and filled
        // later by getRecommendArticleList.
        mArticleList = new ArrayList<>(DEFAULT_CAPACITY);
        mArticleListAdapter = new RecommendArticleListAdapter(mArticleList);
        OptimizedLinearLayoutManager linearLayoutManager =
            new OptimizedLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        RecyclerView mArticleListRecyclerView =
            mRootView.findViewById(R.id.article_suitable_recycle_view);
        mArticleListRecyclerView.setLayoutManager(linearLayoutManager);
        mArticleListRecyclerView.setAdapter(mArticleListAdapter);
        /*
         * 如果用户存在认证图片.
         * */
        ImageView cImage = mRootView.findViewById(R.id.certification_image);
        // The certification image appears only when a picture id is stored, but its click listener
        // is attached in every case.
        String imageId = PreferenceUtil.instance()
                .getValue(CommonUtil.getContext(), "phone_certification_picture_id", "");
        if (!TextUtils.isEmpty(imageId)) {
            cImage.setVisibility(View.VISIBLE);
        }
        cImage.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), CertificationActivity.class);
            startActivity(intent);
        });

    }

    /**
     * Routes each detail row to onClick, which maps the row to a result type number for
     * ResultActivity.
     */
    private void initTestProjectView() {
        ((RelativeLayout) mRootView.findViewById(R.id.layout_nasolabial_detail)).setOnClickListener(
                this);
        ((RelativeLayout) mRootView.findViewById(R.id.layout_eye_detail)).setOnClickListener(this);
        ((RelativeLayout) mRootView.findViewById(R.id.layout_panda_eye_detail)).setOnClickListener(
                this);
        ((RelativeLayout) mRootView.findViewById(R.id.acne_relative_layout)).setOnClickListener(
                this);
        ((RelativeLayout) mRootView.findViewById(R.id.layout_pore_detail)).setOnClickListener(this);
        ((RelativeLayout) mRootView.findViewById(R.id.layout_blackhead_detail)).setOnClickListener(
                this);
        ((RelativeLayout) mRootView.findViewById(R.id.layout_wrinkle_detail)).setOnClickListener(
                this);
        ((RelativeLayout) mRootView.findViewById(R.id.layout_color_sports_detail))
                .setOnClickListener(this);
        ((RelativeLayout) mRootView.findViewById(R.id.layout_red_zone_detail)).setOnClickListener(
                this);
        ((ImageView) mRootView.findViewById(R.id.pore_result)).setOnClickListener(this);
        ((ImageView) mRootView.findViewById(R.id.blackhead_result)).setOnClickListener(this);
        ((ImageView) mRootView.findViewById(R.id.under_skin_result)).setOnClickListener(this);
        ((ImageView) mRootView.findViewById(R.id.fine_line_result)).setOnClickListener(this);
        ((ImageView) mRootView.findViewById(R.id.color_spots_result)).setOnClickListener(this);
    }

    /**
     * 按分数排序后取前3项.
     *
     * @return query map
     */
    private Map<String, Integer> getQueryMap() {
        // Builds eight score entries, plus a ninth for eye bags only when that score is above 0.
        // The entries are sorted by ProductCompareBean's natural ordering and the first three are
        // kept. Since the list always holds at least eight entries, get(i) for i below 3 stays in
        // range.
        List<ProductCompareBean> list = new ArrayList<>(DEFAULT_CAPACITY);

        ProductCompareBean poresBean = new ProductCompareBean(bean.getPoresScore(), "pores");
        list.add(poresBean);
        ProductCompareBean blackBean = new ProductCompareBean(bean.getBlackheadScore(), "black");
        list.add(blackBean);
        ProductCompareBean wrinkleBean = new ProductCompareBean(bean.getWrinkleScore(), "eyeWrinkle");
        list.add(wrinkleBean);
        ProductCompareBean nasolabialBean = new ProductCompareBean(bean.getNasolabialScore(), "nasolabial");
        list.add(nasolabialBean);
        ProductCompareBean pandaBean = new ProductCompareBean(bean.getPandaScore(), "panda");
        list.add(pandaBean);
        ProductCompareBean acneBean = new ProductCompareBean(bean.getAcneScore(), "acne");
        list.add(acneBean);
        ProductCompareBean redBean = new ProductCompareBean(bean.getRedScore(), "red");
        list.add(redBean);
        ProductCompareBean spotBean = new ProductCompareBean(bean.getSpotScore(), "spot");
        list.add(spotBean);
        int eyeBagsScore = bean.getEyeBagsScore();
        if (eyeBagsScore > 0) {
            ProductCompareBean eyeBagBean = new ProductCompareBean(eyeBagsScore, "eyeBag");
            list.add(eyeBagBean);
        }

        Collections.sort(list);

        Map<String, Integer> map = new LinkedHashMap<>(DEFAULT_CAPACITY);
        for (int i = 0; i < 3; i++) {
            ProductCompareBean compareBean = list.get(i);
            int score = compareBean.getScore();
            String tag = compareBean.getValue();
            // The eye-wrinkle entry is relabelled "blowWrinkle" when the eye wrinkle score is
            // higher than the forehead score.
            if ("eyeWrinkle".equals(tag)
                    && bean.getWrinkleEyesScore() > bean.getWrinkleForeheadScore()) {
                // 替换成抬头纹
                tag = "blowWrinkle";
            }
            // Maps a score to a level. Above 90 gives 2, above 70 gives 1, anything else gives 0.
            // For example, 91 gives 2, 90 gives 1, 71 gives 1 and 70 gives 0. The LinkedHashMap
            // keeps the three tags in sorted order.
            map.put(tag, score > 90 ? 2 : score > 70 ? 1 : 0);
        }
        return map;
    }

    /**
     * Walks the keys in insertion order and returns the one at the given index, or "" when the
     * index is past the end. For example, index 1 returns the second-ranked tag from getQueryMap.
     */
    private String getProductTag(Map<String, Integer> map, int index) {
        int i = 0;
        for (String tag : map.keySet()) {
            if (i == index) {
                return tag;
            }
            i++;
        }
        return "";
    }

    /**
     * Both wrinkle tags map to the same label, and any tag not listed here yields "".
     */
    private String getStrByProductTag(String tag) {
        switch (tag) {
            case "pores":
                return getString(R.string.pores_str);
            case "black":
                return getString(R.string.blackhead_str);
            case "blowWrinkle":
            case "eyeWrinkle":
                return getString(R.string.wrinkle_str);
            case "nasolabial":
                return getString(R.string.nasolabial_str);
            case "panda":
                return getString(R.string.panda_str);
            case "acne":
                return getString(R.string.acne_str);
            case "red":
                return getString(R.string.red_str);
            case "spot":
                return getString(R.string.spot_str);

            case "eyeBag":
                return getString(R.string.eye_bags_str);
            default:
                return "";
        }
    }

    /**
     * 初始化步骤的布局.
     * */
    private void initStepView() {
        // Every tab shares this fragment's onClick, which maps each id to its position constant.
        mDayOrNight = mRootView.findViewById(R.id.day_or_night);
        mSkinStep01 = mRootView.findViewById(R.id.tv_skin_process_step1);
        mSkinStep01.setOnClickListener(this);
        mSkinStep02 = mRootView.findViewById(R.id.tv_skin_process_step2);
        mSkinStep02.setOnClickListener(this);
        mSkinStep03 = mRootView.findViewById(R.id.tv_skin_process_step3);
        mSkinStep03.setOnClickListener(this);
        mSkinStep04 = mRootView.findViewById(R.id.tv_skin_process_step4);
        mSkinStep04.setOnClickListener(this);
        mSkinStep05 = mRootView.findViewById(R.id.tv_skin_process_step5);
        mSkinStep05.setOnClickListener(this);
        mSkinStep06 = mRootView.findViewById(R.id.tv_skin_process_step6);
        mSkinStep06.setOnClickListener(this);
        mSkinStep07 = mRootView.findViewById(R.id.tv_skin_process_step7);
        mSkinStep07.setOnClickListener(this);
        mSkinStepDetail = mRootView.findViewById(R.id.skin_protection_content);
    }

    /**
     * A tone of 1 highlights the first chip and 2 highlights the second. Every other value,
     * including 0, highlights the third. The other chips are left as they are.
     */
    private void setColorTone(int tone) {
        if (tone == 1) {
            colorTone1.setTextColor(getResources().getColor(R.color.white));
            colorTone1.setBackgroundResource(R.drawable.skin_tone_select);
        } else if (tone == 2) {
            colorTone2.setTextColor(getResources().getColor(R.color.white));
            colorTone2.setBackgroundResource(R.drawable.skin_tone_select);
        } else {
            colorTone3.setTextColor(getResources().getColor(R.color.white));
            colorTone3.setBackgroundResource(R.drawable.skin_tone_select);
        }
    }

    /**
     * Precondition: level is 1 to 8 and properties is at least 1 and within the chosen array. For
     * example, level 3 with hue 2 reads color_advices2[1]. refreshUi calls this only when the
     * level is above 0.
     */
    private void setAdvice(int level, int properties) {
        int[] adviceRes = new int[]{R.array.color_advices0, R.array.color_advices1,
            R.array.color_advices2,
            R.array.color_advices3, R.array.color_advices4,
            R.array.color_advices5, R.array.color_advices6,
            R.array.color_advices7,};
        String[] streams = getResources().getStringArray(adviceRes[level - 1]);
        colorAdvice.setText(streams[properties - 1]);
    }

    private void addColorLevelView() {
        // Old cells are removed first so that a repeated refreshUi does not stack a second scale.
        // Cell i receives the level number i + 1.
        colorLevel.removeAllViews();
        for (int i = 0; i < colorNameList.length; i++) {
            colorLevel.addView(getColorLinear(colorList[i], colorNameList[i], i + 1));
        }
    }

    /**
     * Builds one colour cell inside a fresh LinearLayout wrapper. Weight 1 makes the eight cells
     * share the row width equally. Only the cell whose counts equals the bean's level shows its
     * marker colorImgs[level - 1]. With no bean the level is 0, so no cell is marked.
     */
    private LinearLayout getColorLinear(int imgRes, String txt, int counts) {
        int level = 0;
        if (bean != null) {
            level = bean.getLevelColor();
        }

        LinearLayout ll;
        LayoutInflater inflater = (LayoutInflater) getActivity()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ll = new LinearLayout(getActivity());
        if (inflater != null) {
            inflater.inflate(R.layout.layout_color_level, ll, true);
        }
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        TextView colorText = ll.findViewById(R.id.level_color);
        View colorBg = ll.findViewById(R.id.color_bg);
        ImageView select = ll.findViewById(R.id.color_select);
        TextView levelName = ll.findViewById(R.id.level_name);
        colorText.setBackgroundResource(imgRes);
        levelName.setText(txt);
        if (level == counts) {
            select.setVisibility(View.VISIBLE);
            select.setImageResource(colorImgs[level - 1]);
            colorBg.setVisibility(View.VISIBLE);
            levelName.setTextColor(getContext().getColor(R.color.tone_color_text));
        } else {
            select.setVisibility(View.INVISIBLE);
            colorBg.setVisibility(View.INVISIBLE);
        }
        ll.setLayoutParams(layoutParams);
        return ll;
    }

    /**
     * Moves the "home_page" capsule view out of its current parent into mContainer at child index
     * 8. If the view has no ViewGroup parent, nothing is added. mContainer must already hold at
     * least eight children, or addView throws.
     */
    private void initActivityCapsuleView() {
        View fake = FairyActivityManager.getInstance()
                .getCapsuleView("home_page");
        ViewParent parent = fake.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) parent;
            p.removeView(fake);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            fake.setLayoutParams(layoutParams);
            mContainer.addView(fake, 8);
        }
    }

    /**
     * 初始化综合得分展示部分的布局.
     */
    private void initSummaryScoreLayout() {
        // Without an activity this returns early, and every summary field stays null. Later code
        // null-checks those fields.
        if (getActivity() == null) {
            return;
        }

        summaryScoreRelativeLayout = mRootView.findViewById(R.id.summary_score_linear_layout);
        LogUtil.e(TAG, "initSummaryScoreLayout isFromHistoryRecord: " + isEnterFromHistoryRecord);
        // A history record always gets the sub-user layout, even when the record belongs to the
        // host.
        if (isEnterFromHistoryRecord) {
            View view = View.inflate(getActivity(), R.layout.integral_subuser_score_layout, null);
            initSummaryViewAtNotMain(view);
        } else {
            if (HOST_SUB_ID.equals(userSubId)) {
                View view;
                // The host layout has a separate variant for non-Chinese locales. Both variants
                // must contain every id looked up below.
                if (LanguageUtil.isChineseLocal(CommonUtil.getContext())) {
                    view = View.inflate(getActivity(), R.layout.integral_mainuser_score_layout, null);
                } else {
                    view = View.inflate(getActivity(),
                            R.layout.integral_mainuser_score_layout_other_language, null);
                }
                summaryScoreRelativeLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mainUserScoreCircleBar = view.findViewById(R.id.main_user_composite_score);
                rankDescTextView = view.findViewById(R.id.main_rank_desc_tv);
                skinAgeTextView = view.findViewById(R.id.main_user_skin_age_tv);
                ImageView skinAgeIntroduceIcon = view.findViewById(R.id.skin_age_icon);
                skinAgeIntroduceIcon.setOnClickListener(icon -> showTheSkinAgeIntroduceDialog());
                firstDayTextView = view.findViewById(R.id.first_day_comp_tv);
                compOneTextView = view.findViewById(R.id.compare_item_one_tv);
                valueOneChangeTextView = view.findViewById(R.id.item_one_change_tv);
                compTwoTextView = view.findViewById(R.id.compare_item_two_tv);
                valueTwoChangeTextView = view.findViewById(R.id.item_two_change_tv);
                changeDescTextView = view.findViewById(R.id.compare_desc_tv);
                compDescTextView = view.findViewById(R.id.more_than_single_item_desc);
                changeLinearLayout = view.findViewById(R.id.compare_change_linear_layout);
                historyMonitorLinearLayout =
                        view.findViewById(R.id.main_history_data_loading_linear_layout);
                oneLinearLayout = view.findViewById(R.id.main_user_one_linear_layout);
                secondLinearLayout = view.findViewById(R.id.main_user_second_relative_layout);
                thirdRelativeLayout = view.findViewById(R.id.main_user_third_relative_layout);
            } else {
                View view = View.inflate(getActivity(), R.layout.integral_subuser_score_layout, null);
                initSummaryViewAtNotMain(view);
            }
        }
    }

    /**
     * The sub-user layout has no comparison views, so compOne, firstDay, changeLinearLayout and
     * the related fields stay null. That is why handleMonitorData and
     * getHistoryMonitorDataByVersion1306 null-check each of them.
     */
    private void initSummaryViewAtNotMain(View view) {
        summaryScoreRelativeLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        subUserScoreCircleBar = view.findViewById(R.id.sub_user_composite_score);
        subUserSkinAgeCircleBar = view.findViewById(R.id.sub_user_skin_age_score);
        rankDescTextView = view.findViewById(R.id.sub_rank_desc_tv);
        historyMonitorLinearLayout =
                view.findViewById(R.id.sub_history_data_loading_linear_layout);
    }

    /**
     * 显示皮肤年龄介绍对话.
     */
    private void showTheSkinAgeIntroduceDialog() {
        Context context = getContext();
        if (context != null) {
            Intent toSkinAgeIntent = new Intent(context, SkinAgeDescActivity.class);
            startActivity(toSkinAgeIntent);
        }
    }

    /**
     * 初始化历史监测界面.
     */
    private void initHistoryMonitorView() {
        // INVISIBLE keeps the row's space in the layout. The row is shown only for live results
        // with a non-empty sub id.
        if ("history_record_enter".equals(pageEnter) || TextUtils.isEmpty(userSubId)) {
            historyMonitorLinearLayout.setVisibility(View.INVISIBLE);
        } else {
            historyMonitorLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initPlanView(View view) {
        mLayoutPlanSuitable = view.findViewById(R.id.layout_my_suitable_plan);
        mPlanSuitableRecyclerView = view.findViewById(R.id.plan_suitable_recycle_view2);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (bean != null) {
            getPlanData();
        }
    }

    /**
     * isGettingSkinPlan blocks overlapping requests. It is cleared when the request ends: with
     * the not-joined list, its last callback, or on failure. Clearing userPlanInfos here is what lets
     * handlePlanList compare the running size to totalCount.
     */
    private void getPlanData() {
        LogUtil.i(TAG, "getPlanData: ");
        if (isGettingSkinPlan) {
            return;
        }
        isGettingSkinPlan = true;
        userPlanInfos.clear();
        if (null != mPlanSuitablePresent) {
            // Results come back through joinedPlanList2, notJoinedPlanList2 or onFailed.
            mPlanSuitablePresent.getSkinPlan(3, bean);
        }
    }

    private void initPresent() {
        // The plan presenter is attached to this fragment once, when the view is first built.
        mPlanSuitablePresent = new PlanListPresenterImpl();
        mPlanSuitablePresent.attachView(this);
    }

    /**
     * The first call creates a horizontal layout manager and the adapter. Later calls pass the new
     * list to setNewData, because skinPlanSort swaps userPlanInfos for a fresh list each time. The
     * flag is cleared only after the adapter accepts the data. An IndexOutOfBoundsException is
     * caught and logged.
     */
    private void initPlanSuitableRecyclerView(List<UserPlanInfo> list) {
        LogUtil.i(TAG, "initPlanSuitableRecyclerView: list.size = " + list.size());
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        try {
            if (planSuitableAdapter != null) {
                planSuitableAdapter.setNewData(list);
            } else {
                planSuitableAdapter = new PlanListSumAdapter(list, this, 2,
                        getActivity());
                OptimizedLinearLayoutManager linearLayoutManager =
                        new OptimizedLinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                mPlanSuitableRecyclerView.setLayoutManager(linearLayoutManager);
                mPlanSuitableRecyclerView.setAdapter(planSuitableAdapter);
            }
            isGettingSkinPlan = false;
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e(TAG, "recycleView出错");
        }
    }

    /*
     * 打点.
     * */
    @Override
    public void onClick(View view) {
        // The dot stays empty for step tabs, the young/old entrance and unknown ids, so only
        // detail rows and the head picture send an analytics event.
        String dot = "";
        switch (view.getId()) {
            // Detail rows pass types 1 to 9 to ResultActivity: pores 1, blackhead 2, wrinkle 3,
            // nasolabial 4, spots 5, red zone 6, panda eye 7, acne 8 and eye 9.
            case R.id.layout_pore_detail:
                skipToResult(1);
                dot = "03_01";
                break;

            case R.id.layout_blackhead_detail:
                skipToResult(2);
                dot = "03_06";
                break;

            case R.id.layout_wrinkle_detail:
                skipToResult(3);
                dot = "03_02";
                break;

            case R.id.layout_nasolabial_detail:
                skipToResult(4);
                dot = "03_07";
                break;

            case R.id.layout_color_sports_detail:
                skipToResult(5);
                dot = "03_03";
                break;

            case R.id.layout_red_zone_detail:
                skipToResult(6);
                dot = "03_08";
                break;

            case R.id.layout_panda_eye_detail:
                skipToResult(7);
                dot = "03_04";
                break;

            case R.id.acne_relative_layout:
                skipToResult(8);
                dot = "03_09";
                break;

            case R.id.layout_eye_detail:
                skipToResult(9);
                dot = "03_05";
                break;

            case R.id.tv_skin_process_step1:
                switchStep(mSkinStep01, STEP0);
                break;

            case R.id.tv_skin_process_step2:
                switchStep(mSkinStep02, STEP1);
                break;

            case R.id.tv_skin_process_step3:
                switchStep(mSkinStep03, STEP2);
                break;

            case R.id.tv_skin_process_step4:
                switchStep(mSkinStep04, STEP3);
                break;

            case R.id.tv_skin_process_step5:
                switchStep(mSkinStep05, STEP4);
                break;

            case R.id.tv_skin_process_step6:
                switchStep(mSkinStep06, STEP5);
                break;

            case R.id.tv_skin_process_step7:
                switchStep(mSkinStep07, STEP6);
                break;

            case R.id.old_young_entrance:
                go2YoungOld();
                break;

            case R.id.user_head:
                clickHead();
                dot = "03_10";
                break;

            default:
                LogUtil.i(TAG, "default click");
                break;
        }
        // Every event is sent with the same fixed identifiers and differs only in the dot code.
        if (!dot.equals("")) {
            CommonHiAnalyticToolsManager.getManager()
                    .dotEvent("3000", "23", "03", dot);
        }
    }

    private void go2YoungOld() {
        // Without a result it only shows a loading toast. Otherwise it sends the bean as Gson JSON
        // together with the raw result string.
        if (bean == null) {
            ToastUtil.showToast(getActivity(),
                CommonUtil.getContext().getString(R.string.data_is_loading));
        } else {
            LogUtil.e(TAG, "resultJsonStr  " + resultJsonStr);
            BiTrackUtil.getInstance()
                    .setEvent(402653441, 1);
            Intent intent = new Intent(getActivity(), YoungOldActivity.class);
            Gson gson = new Gson();
            String json = gson.toJson(bean);
            intent.putExtra("data", json);
            intent.putExtra("result", resultJsonStr);
            intent.putExtra(INTENT_KEY_TYPE, "pores");
            startActivity(intent);
        }
    }

    /**
     * 点击右上角小头像跳转大图界面.
     */
    private void clickHead() {
        // The bitmap travels through the ImageUtil singleton rather than the intent. Without a
        // cached head bitmap, a toast is shown instead.
        BiTrackUtil.getInstance()
                .setEvent(234881029, 1);
        if (headBitmap != null) {
            ImageUtil.getInstance().setOriBitmap(headBitmap);
            Intent intent = new Intent(CommonUtil.getContext(), ImageActivity.class);
            startActivity(intent);
            if (getActivity() != null) {
                getActivity()
                        .overridePendingTransition(R.anim.activity_zoom_open, 0);
            }
        } else {
            ToastUtil.showToast(getActivity(),
                CommonUtil.getContext().getString(R.string.image_store_local));
        }
    }

    /**
     * Tapping the active tab again returns immediately. Otherwise the previous tab turns gray, the
     * new one turns pink, records its position in its tag and becomes lastStepView, and the detail
     * text is refreshed. On the very first call lastStepView is null, so nothing is grayed.
     */
    private void switchStep(TextView step, int position) {
        Context context = CommonUtil.getContext();
        Resources resources = context.getResources();
        if (lastStepView != null) {
            Object tag = lastStepView.getTag();
            if (tag != null) {
                if (position == (int) tag) {
                    return;
                }
            }
            lastStepView.setBackground(resources.getDrawable(R.drawable.shape_step_bg_gray, null));
        }
        step.setBackground(resources.getDrawable(R.drawable.shape_step_bg_pink_left_corner, null));
        step.setTag(position);
        lastStepView = step;
        setStepDetail(position);
    }

    /**
     * Forwards the same inputs this fragment received, so ResultActivity can parse the JSON or
     * fetch it itself. Only the type differs between rows.
     */
    private void skipToResult(int type) {
        Intent intent = new Intent(getActivity(), ResultActivity.class);
        intent.putExtra("request_from_network_timestamps", timestamps);
        intent.putExtra("sub_id", userSubId);
        intent.putExtra("result_string", resultJsonStr);
        intent.putExtra(INTENT_KEY_BUNDLE, userInfo);
        intent.putExtra(INTENT_KEY_TYPE, type);
        intent.putExtra("enter_type", pageEnter);
        startActivity(intent);
    }

    /**
     * 刷新综合评估界面数据.
     *
     * @param data        综合数据结果
     * @param isFromLocal  是否来自本地
     */
    @Override
    public void refreshUi(Object data, boolean isFromLocal) {
        // Local data arrives as an UploadDataBean and is converted by the presenter. Remote data
        // arrives as a JSON string and is parsed with the flag true. Any other type is ignored.
        if (presenter == null) {
            return;
        }
        if (isFromLocal) {
            if (data instanceof UploadDataBean) {
                presenter.convert2SubProjectData((UploadDataBean) data);
            }
        } else {
            if (data instanceof String) {
                presenter.parseResultJsonString((String) data,
                    timestamps,
                    true,
                    userSubId,
                    userInfo);
            }
        }

    }

    /**
     * 读取本地缓存图片.
     */
    private Bitmap getBitmap(String key) {
        // Returns null for a null path or a missing file. A file that exists but cannot be decoded
        // also yields null from BitmapFactory.decodeFile.
        LogUtil.i(TAG, "getBitmap() (key == null) ? " + key);
        if (key == null) {
            return null;
        }
        File file = new File(key);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(key);
    }

    @Override
    public void refreshUi(CompositeBean bean) {
        // Views are only touched inside runOnUiThread, so callers may deliver the result on any
        // thread. The bean is stored before getPlanData because skinPlanSort reads it.
        if (getActivity() == null) {
            return;
        }
        if (null != mCallback) {
            mCallback.getSkinData(bean);
            // 在这里获取推荐文章列表
            getRecommendArticleList(bean);
            // History monitoring starts only for live results with a sub id.
            // initHistoryMonitorData then returns unless that id is "0".
            if (!"history_record_enter".equals(pageEnter) && !TextUtils
                    .isEmpty(bean.getUserSubID())) {
                // 主人身份获取监测功能的数据
                initHistoryMonitorData(bean);
            }
        }
        this.bean = bean;
        getPlanData();
        getActivity().runOnUiThread(() -> {
            // The runnable can run after the fragment has detached, and getResources would then
            // fail, so it stops first.
            if (!isAdded()) {
                return;
            }

            int gender = bean.getGender();
            mHeadPic.setImageDrawable(
                getResources().getDrawable(gender == 1 ? R.drawable.boy_head_pic : R.drawable.girl_head_pic, null));
            clickTip.setVisibility(View.VISIBLE);
            if (isClear) {
                loading.setText(getResources().getString(R.string.result_click_tip));
                loading.setTextColor(getResources().getColor(R.color.black));
            }
            // A level above 0 shows the eight-level scale, its tone and its advice. A level of 0
            // or below shows the no-score text instead.
            if (this.bean.getLevelColor() > 0) {
                colorType.setText(colorNameList[this.bean.getLevelColor() - 1]);
                colorType.setTextSize(COLOR_TEXT_SIZE);
                colorType.setTextColor(Color.BLACK);
                colorType.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                skinColor.setVisibility(View.VISIBLE);
                addColorLevelView();
                setColorTone(this.bean.getLevelHue());
                setAdvice(this.bean.getLevelColor(), this.bean.getLevelHue());
            } else {
                String colorText = String.format(Locale.ENGLISH,
                    getString(R.string.no_acne_data_str),
                    getString(R.string.no_score));
                initSpecialText(colorType, colorText);
            }
            // The head picture is looked up from the local cache by user id, record time and 6.
            // When no file is cached, the head view keeps its previous image.
            String cacheKey = CommonUtil.getResultPicCacheKey(bean.getUserId(),
                bean.getTimeStamp(),
                6);
            String imageName = FileUtil.getFileName(cacheKey);
            final String cachePath = FileUtil.getCacheFilePath() + File.separator + imageName;
            headBitmap = getBitmap(cachePath);
            if (headBitmap != null) {
                headImg.setImageBitmap(headBitmap);
            }

            if (bean.getGender() == 1) {
                // 男生头部图片作为背景
                sexImg.setImageResource(R.drawable.skin_boy_head);
            } else {
                // 女生头部图片作为背景
                sexImg.setImageResource(R.drawable.skin_girl_head);
            }
            int makeUps = bean.getMakeUps();
            if (makeUps == 0) {
                makeUpTv.setText(CommonUtil.getContext().getString(R.string.test_skin_today_by_nomakeup));
                makeUpImg.setImageResource(R.drawable.suyan_red);
            } else {
                makeUpTv.setText(CommonUtil.getContext().getString(R.string.test_skin_today_by_makeup));
                makeUpImg.setImageResource(R.drawable.makeup_red);
            }
            int compRanking = bean.getSkinRanking();
            // -1 means no ranking yet. It arrives later through onGetRankingSuccess.
            if (-1 != compRanking) {
                showTheCompositeRank(getSpannableString(compRanking));
            }
            showSkinAgeAndCompositeScore(bean);
            // Eye-bag and acne scores below 60 show the no-score text. For example, 59 shows no
            // score and 60 shows "60". The other items always show their number.
            if (bean.getEyeBagsScore() < 60) {
                String eyeText = String
                        .format(Locale.ENGLISH, getString(R.string.no_acne_data_str),
                                getString(R.string.no_score));
                initSpecialText(eyeScoreTextView, eyeText);
            } else {
                initSpecialText(eyeScoreTextView, bean.getEyeBagsScore(), R.string.new_skin_score2);
            }

            initSpecialText(poresScoreTextView, bean.getPoresScore(), R.string.new_skin_score2);
            initSpecialText(blackheadScoreTextView, bean.getBlackheadScore(), R.string.new_skin_score2);
            initSpecialText(redScoreTextView, bean.getRedScore(), R.string.new_skin_score2);
            initSpecialText(pandaScoreTextView, bean.getPandaScore(), R.string.new_skin_score2);
            initSpecialText(spotScoreTextView, bean.getSpotScore(), R.string.new_skin_score2);
            initSpecialText(wrinkleScoreTextView, bean.getWrinkleScore(), R.string.new_skin_score2);
            initSpecialText(nasolabialScoreTextView, bean.getNasolabialScore(), R.string.new_skin_score2);
            if (bean.getAcneScore() < 60) {
                String acneText = String.format(Locale.ENGLISH, getString(R.string.no_acne_data_str),
                        getString(R.string.no_score));
                initSpecialText(acneScoreTextView, acneText);
            } else {
                initSpecialText(acneScoreTextView, bean.getAcneScore(), R.string.new_skin_score2);
            }
            showAdvice(bean.getAdvice());
            // mStepArray must be set before switchStep so that the first tab's detail text can be
            // found.
            mStepArray = bean.getProcess();

            switchStep(mSkinStep01, STEP0);
        });
    }

    /**
     * 显示评论.
     *
     * @param advice 建议文本
     */
    private void showAdvice(String advice) {
        // The first advice line stays as a heading and the rest are numbered. LinkMovementMethod
        // makes the spans from formatSumAdvice clickable, and the highlight colour replaces the
        // default tap highlight.
        String temp = getFormattedAdvice(advice);
        compositeAdviceView.setMovementMethod(LinkMovementMethod.getInstance());
        compositeAdviceView.setHighlightColor(getResources().getColor(R.color.textWhite));
        CharSequence content = CommonUtil.formatSumAdvice(getActivity(), temp, "sum_page");
        compositeAdviceView.setText(content);
    }

    /**
     * 显示皮肤年龄和综合评分.
     *
     * @param bean 综合结果
     */
    private void showSkinAgeAndCompositeScore(CompositeBean bean) {
        // 显示皮肤年龄
        int integralScore = bean.getCompositeScore();
        // The branches mirror the layout chosen in initSummaryScoreLayout, and the null checks
        // skip any branch whose views were not inflated. The host shows the skin age as text,
        // while a sub user shows it on a circle bar.
        if (isEnterFromHistoryRecord && subUserSkinAgeCircleBar != null
                && subUserScoreCircleBar != null) {
            subUserSkinAgeCircleBar.setProgress(bean.getSkinAge());
            subUserScoreCircleBar.setProgress(integralScore);
        } else {
            // Outside history mode the sub id must be non-null, because it is trimmed here.
            if (HOST_SUB_ID.equals(bean.getUserSubID().trim())
                    && mainUserScoreCircleBar != null && skinAgeTextView != null) {
                // 主账号
                mainUserScoreCircleBar.setProgress(integralScore);
                String skinAgeStr = String.format(Locale.ENGLISH,
                    getString(R.string.home_skin_age_str),
                    bean.getSkinAge());
                skinAgeTextView.setText(skinAgeStr);
                if (onCompositeScoreReadyListener != null) {
                    onCompositeScoreReadyListener.onCompositeScoreReady(integralScore,
                        HOST_SUB_ID);
                }
            } else {
                if (subUserSkinAgeCircleBar != null && subUserScoreCircleBar != null) {
                    // 子账号
                    subUserSkinAgeCircleBar.setProgress(bean.getSkinAge());
                    subUserScoreCircleBar.setProgress(integralScore);
                    if (onCompositeScoreReadyListener != null) {
                        onCompositeScoreReadyListener.onCompositeScoreReady(integralScore,
                            bean.getUserSubID().trim());
                    }
                }
            }
        }
    }

    /**
     * 获取主人身份用户的历史检测相关数据(userSubId为“0”).
     *
     * @param bean bean
     */
    private void initHistoryMonitorData(final CompositeBean bean) {
        // 将监测数据设置为null
        ImageUtil.getInstance().setSkinStatusDiffInfo(null);
        // The shared diff info is cleared before the host check, so a comparison left over from an
        // earlier result never survives into this one.
        if (!HOST_SUB_ID.equals(bean.getUserSubID())) {
            // 说明不是主人身份.
            return;
        }

        // Database reads and the native HistorMonitor call run on a pool thread. Only view updates
        // are posted back to the main thread.
        ThreadPoolProxyFactory.createNormalThreadPool().execute(() -> {
            String userId = bean.getUserId();
            String userSubId = bean.getUserSubID();
            List<CompositeBean> compositeBeanList =
                SkinDetectionDataHandler.getInstance().getAllHistoryDataFromDb(userId, userSubId, 100);
            if (compositeBeanList == null) {
                return;
            }
            List<HistoryBean> historyBeanList = new ArrayList<>(DEFAULT_CAPACITY);
            for (CompositeBean compositeBean : compositeBeanList) {
                long timeStamp = compositeBean.getTimeStamp();
                GetHistoryImgBean getHistoryImgBean =
                    SkinDetectionDataHandler.getInstance().getHistoryImgFromDb(userId,
                        timeStamp,
                        userSubId);
                // Records without a stored image are skipped, so the native input can be shorter
                // than the database list.
                if (getHistoryImgBean == null) {
                    continue;
                }
                HistoryBean historyBean = new HistoryBean();
                historyBean.setValue(compositeBean, getHistoryImgBean);
                historyBeanList.add(historyBean);
            }
            Gson gson = new Gson();
            String historyBeans = gson.toJson(historyBeanList);  // 传入所有历史数据
            LogUtil.i(TAG, "onResponse: historyBeanList = " + historyBeans);
            // The native call takes the serialised history list and returns JSON. The only value
            // used here is history_28day.time_stamp, which becomes the comparison base.
            String resultStr = HistorMonitor.getHistoryMonitor(historyBeans);
            LogUtil.i(TAG, "onResponse: resultStr = " + resultStr);
            long time28;
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                time28 = jsonObject.getJSONObject("history_28day")
                        .getLong("time_stamp");
            } catch (JSONException e) {
                // result_str中缺少"history_28day" 或 "time_stamp"
                LogUtil.e(TAG, "initHistoryMonitorData: e.message = " + e.getMessage());
                // The loading row is hidden on the main thread because this code runs on a pool
                // thread.
                CommonUtil.getMainThreadHandler().post(() -> {
                    historyMonitorLinearLayout.setVisibility(View.INVISIBLE);
                });
                return;
            }
            // time28 is passed on as the earlier record to compare against the current bean's
            // timestamp.
            getHistoryMonitorDataByVersion1306(time28, bean);
        });
    }

    /**
     * Switches the host layout to its first-day state: the change row is hidden, the first-day
     * text is shown and the comment is set. Each view is null-checked because only the host
     * summary layout inflates them, and the isAdded check guards getString after the fragment may
     * have detached. Then the difference to the record at timestamps is asked from the cloud;
     * when it comes, the comparison replaces the first-day state.
     */
    private void getHistoryMonitorDataByVersion1306(long timestamps, CompositeBean bean) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (changeLinearLayout != null) {
                changeLinearLayout.setVisibility(View.INVISIBLE);
            }
            if (firstDayTextView != null) {
                firstDayTextView.setVisibility(View.VISIBLE);
            }
            if (compDescTextView != null && getActivity() != null && isAdded()) {
                compDescTextView.setText(getString(R.string.insist_two_days));
            }
        });
        // The callback's thread is not assumed, so UI work is posted through the captured
        // activity. Any error code other than 0, or a message of another type, leaves the
        // first-day state in place.
        CloudDataManager.getInstance().getSkinStatusDiffInfo(timestamps, bean.getTimeStamp(), (errCode, message) -> {
            if (errCode == 0 && message instanceof SkinStatusDiffInfo) {
                activity.runOnUiThread(() -> {
                    if (!isAdded()) {
                        return;
                    }
                    handleMonitorData(message);
                    if (changeLinearLayout != null) {
                        changeLinearLayout.setVisibility(View.VISIBLE);
                    }
                    if (firstDayTextView != null) {
                        firstDayTextView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Stores the diff in ImageUtil for other screens, then fills the comparison row. Exam days of
     * 28 or more, 7 or more, and 1 or more pick the three labels. For example, 10 days gives the
     * 7-day label. Zero or fewer is only logged and the label is left unchanged.
     */
    private void handleMonitorData(Object jsonString) {
        historyMonitorLinearLayout.setVisibility(View.INVISIBLE);
        SkinStatusDiffInfo skinStatusDiffInfo = (SkinStatusDiffInfo) jsonString;
        ImageUtil.getInstance().setSkinStatusDiffInfo(skinStatusDiffInfo);
        SkinStatusDiffInfo.HomePageInfo homePageInfo = skinStatusDiffInfo.getHomePageInfo();
        int skinExamDays = homePageInfo.getSkinExamDays();
        if (changeDescTextView != null) {
            if (skinExamDays >= DAY_28) {
                changeDescTextView.setText(getString(R.string.compare_28_days));
            } else if (skinExamDays >= 7) {
                changeDescTextView.setText(getString(R.string.compare_7_days));
            } else if (skinExamDays >= 1) {
                changeDescTextView.setText(getString(R.string.compare_1_days));
            } else {
                LogUtil.e(TAG, "skinExamDays " + skinExamDays);
            }
        }
        String firstField = homePageInfo.getFirstField();
        HistoryMonitorModel monitorModel = HistoryMonitorModel.getInstance();
        // Each field row is filled only when the field name is non-empty, so an empty second field
        // leaves that row's previous texts.
        if (!TextUtils.isEmpty(firstField)) {
            if (compOneTextView != null) {
                compOneTextView.setText(monitorModel.getZhName(firstField));
            }
            String scoreStr = monitorModel.getFormatScore(homePageInfo.getFirstDiffScore())
                    + getString(R.string.score_str);
            if (valueOneChangeTextView != null) {
                valueOneChangeTextView.setText(getScoreString(scoreStr));
            }
        }
        String secondField = homePageInfo.getSecondField();
        if (!TextUtils.isEmpty(secondField)) {
            if (compTwoTextView != null) {
                compTwoTextView.setText(monitorModel.getZhName(secondField));
            }
            String scoreStr = monitorModel.getFormatScore(homePageInfo.getSecondDiffScore())
                    + getString(R.string.score_str);
            if (valueTwoChangeTextView != null) {
                valueTwoChangeTextView.setText(getScoreString(scoreStr));
            }
        }
        if (compDescTextView != null) {
            compDescTextView
                    .setText(homePageInfo.getHomePageComment());
        }
    }

    /**
     * The span covers every character except the last, so the final character of score_str keeps
     * the default style. For example, a four-character string is styled on characters 0 to 2.
     */
    private SpannableString getScoreString(String scoreStr) {
        SpannableString spannableString = new SpannableString(scoreStr);
        TextAppearanceSpan textAppearanceSpan =
                new TextAppearanceSpan(getActivity(), R.style.new_change_score_text);
        spannableString.setSpan(textAppearanceSpan, 0, scoreStr.length() - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 获取推荐文章数据
     *
     * @param bean bean
     */
    private void getRecommendArticleList(CompositeBean bean) {
        // Only six scores go into the request. Eye bags, acne and panda are not sent.
        UserScore userScore = new UserScore();
        // 设置分数
        userScore.setLexBlack(bean.getBlackheadScore());
        userScore.setLexPores(bean.getPoresScore());
        userScore.setLexRedZone(bean.getRedScore());
        userScore.setLexWrinkles(bean.getWrinkleScore());
        userScore.setLexNasolabialFold(bean.getNasolabialScore());
        userScore.setLexSplash(bean.getSpotScore());
        // 请求数据
        CloudDataManager.getInstance()
                .getPagedArticleListByUserScore(userScore, (respCode, respBody) -> {
                    // On success the shared list is cleared before refilling. An empty response
                    // only notifies the adapter and leaves the section's visibility unchanged.
                    if (respCode == 0) {
                        mArticleList.clear();
                        // 获取推荐文章列表
                        List<RecommendArticleBean> articleList = (List) respBody;
                        if (articleList.size() == 0) {
                            mArticleListAdapter.notifyDataSetChanged();
                            return;
                        }
                        for (int i = 0; i < articleList.size(); i++) {
                            RecommendArticleBean recommendArticleBean = articleList.get(i);
                            mArticleList.add(recommendArticleBean);
                            // Each article triggers its own banner lookup, passing its index in
                            // mArticleList so that the reply can write back to the same slot.
                            getBannerImgId(recommendArticleBean, i);
                        }
                        mArticleListAdapter.notifyDataSetChanged();
                        mLayoutRecommendArticle.setVisibility(View.VISIBLE);
                    } else {
                        LogUtil.e(TAG, "onResponse: get recommend article list failed!");
                    }
                });
    }

    /**
     * 获取推荐文章banner图片id
     *
     * @param recommendArticleBean recommendArticleBean
     * @param index                index
     */
    private void getBannerImgId(RecommendArticleBean recommendArticleBean, int index) {
        // 获取banner图片id
        String bannerImgId = recommendArticleBean.getBannerImgId();
        String bucketName = recommendArticleBean.getBannerImgBucketName();
        // 根据banner图片id获得真实路径
        CloudDataManager.getInstance()
                .getNspFileDownloadUrl(bannerImgId, bucketName, (respCode, respBody) -> {
                    if (respCode == 0) {
                        // 获取banner图片的真实路径
                        recommendArticleBean.setBannerImgId(respBody.toString());
                        mArticleList.set(index, recommendArticleBean);
                        // 刷新adapter
                        mArticleListAdapter.notifyDataSetChanged();
                    } else {
                        LogUtil.e(TAG, "onResponse: get banner img url failed");
                    }
                });
    }

    /**
     * Splits on the platform line separator, keeps the first line as it is and numbers the rest
     * from 1. Every line, including the last, ends with a separator. For example, "A", "B", "C"
     * becomes "A", "1.B", "2.C". advice must be non-null.
     */
    private String getFormattedAdvice(String advice) {
        String[] adviceArray = advice.split(System.lineSeparator());
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < adviceArray.length; ++i) {
            if (i == 0) {
                builder.append(adviceArray[i]);
                builder.append(System.lineSeparator());
            } else {
                builder.append(i);
                builder.append(".");
                builder.append(adviceArray[i]);
                builder.append(System.lineSeparator());
            }
        }
        return builder.toString();
    }

    /**
     * An empty or missing detail returns early, so the text from the previously selected tab stays
     * visible.
     */
    private void setStepDetail(int pos) {
        if (mStepArray != null) {
            String stepDetail = "";
            if (isEvening) {
                int key = getEveningKey(pos);
                stepDetail = mStepArray.get(key);
            } else {
                int key = getDayKey(pos);
                stepDetail = mStepArray.get(key);
            }
            if (TextUtils.isEmpty(stepDetail)) {
                return;
            }
            CharSequence content =
                    CommonUtil.formatSumAdvice(getActivity(), stepDetail, "sum_page");
            mSkinStepDetail.setMovementMethod(LinkMovementMethod.getInstance());
            mSkinStepDetail.setHighlightColor(getResources().getColor(R.color.textWhite));
            mSkinStepDetail.setText(content);
        }
    }

    /**
     * Daytime positions 0 to 5 map to keys 4, 5, 6, 11, 7 and 8. For example, tab 4 (position 3)
     * reads key 11. Any other position yields 0.
     */
    private int getDayKey(int pos) {

        switch (pos) {
            case STEP0:
                return STEP_KEY4;
            case STEP1:
                return STEP_KEY5;
            case STEP2:
                return STEP_KEY6;
            case STEP3:
                return STEP_KEY11;
            case STEP4:
                return STEP_KEY7;
            case STEP5:
                return STEP_KEY8;
            default:
                LogUtil.i(TAG, "default getDayKey");
                break;
        }
        return 0;
    }

    /**
     * Evening positions 0 to 6 map to keys 3, 4, 5, 6, 11, 9 and 10. Compared with daytime, each
     * early step shifts one key lower, and key 11 moves to position 4.
     */
    private int getEveningKey(int pos) {

        switch (pos) {
            case STEP0:
                return STEP_KEY3;
            case STEP1:
                return STEP_KEY4;
            case STEP2:
                return STEP_KEY5;
            case STEP3:
                return STEP_KEY6;
            case STEP4:
                return STEP_KEY11;
            case STEP5:
                return STEP_KEY9;
            case STEP6:
                return STEP_KEY10;
            default:
                LogUtil.i(TAG, "default getEveningKey");
                break;
        }
        return 0;
    }

    /**
     * Formats the score into the resource and styles all but the last character, leaving the
     * trailing unit unstyled. For example, a score of 72 is styled up to just before the unit.
     */
    private void initSpecialText(TextView tv, int score, int formatRes) {
        String integerStr = getString(formatRes, score);
        SpannableString spannableString = new SpannableString(integerStr);
        TextAppearanceSpan textAppearanceSpan =
                new TextAppearanceSpan(getActivity(), R.style.new_skin_score_text2);

        spannableString.setSpan(textAppearanceSpan, 0, integerStr.length() - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * The same styling as the numeric version, applied to a ready-made string such as the no-score
     * text.
     */
    private void initSpecialText(TextView tv, String acneScore) {

        SpannableString spannableString = new SpannableString(acneScore);
        TextAppearanceSpan textAppearanceSpan =
                new TextAppearanceSpan(getActivity(), R.style.new_skin_score_text2);

        spannableString.setSpan(textAppearanceSpan, 0, acneScore.length() - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    @Override
    public void onError(boolean isRanking) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (isRanking) {
                LogUtil.e(TAG, "isRanking onError");
                rankDescTextView.setText("");
            }

        });
    }

    @Override
    public void onGetRankingSuccess(ScoreBean scoreBean) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (isAdded()) {
                int compRanking = scoreBean.getCompRanking();
                LogUtil.e(TAG, "onGetRankingSuccess isRanking ...comp_ranking = " + compRanking);
                SpannableString spannableString = getSpannableString(compRanking);
                if (null != mCallback) {
                    mCallback.getSummaryRank(compRanking);
                }
                showTheCompositeRank(spannableString);
            }
        });
    }

    @Override
    public void onGetRankingSuccess(int compRanking, int isRanking) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (isAdded()) {
                LogUtil.e(TAG, "onGetRankingSuccess isRanking ...ranking = " + isRanking);
                if (null != mCallback) {
                    mCallback.getSummaryRank(isRanking);
                }
                SpannableString spannableString = getSpannableString(isRanking);
                showTheCompositeRank(spannableString);
            }
        });
    }

    /**
     * 显示综合排名.
     *
     * @param spannableString spannableString
     */
    private void showTheCompositeRank(SpannableString spannableString) {
        // The rank text replaces the loading row, so the row is hidden here.
        historyMonitorLinearLayout.setVisibility(View.INVISIBLE);
        rankDescTextView.setText(spannableString);
    }

    /**
     * These ResultObserver callbacks only log. They change no state on this screen.
     */
    @Override
    public void onImageDownloadSuccess(Bitmap bitmap, boolean isImage2) {
        LogUtil.e(TAG, "onImageDownloadSuccess....isImage2 = " + isImage2);
    }

    @Override
    public void onImageDownloadFailure(boolean isImage2) {
        LogUtil.e(TAG, "onImageDownloadFailure....isImage2 = " + isImage2);
    }

    @Override
    public void onImageSuccess(Bitmap bitmap, boolean isAnalysis) {
        LogUtil.e(TAG, "onImageSuccess....isResultImage = " + isAnalysis);
    }

    @Override
    public void onImageFailure(boolean isGetResultPic) {
        LogUtil.e(TAG, "onImageFailure....isResultImage = " + isGetResultPic);
    }

    @Override
    public void onImageAnalysisDone(Bitmap bitmap, int type) {
        LogUtil.e(TAG, "onImageAnalysisDone....picType = " + type);
    }

    @NonNull
    private SpannableString getSpannableString(int isRanking) {
        SpannableString spannableString;
        if (isAdded()) {
            if (-1 != isRanking) {
                String totalString = String.format(java.util.Locale.ENGLISH,getString(R.string.str_skin_integral_score_young),
                    isRanking + "%");
                spannableString = new SpannableString(totalString);
                spannableString.setSpan(
                        new TextAppearanceSpan(getContext(),R.style.integral_score_text_style),
                        totalString.indexOf("%") - 2, totalString.indexOf("%") + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String totalString = "";
                spannableString = new SpannableString(totalString);
            }
        } else {
            spannableString = new SpannableString("");
        }
        return spannableString;
    }

    /**
     * 切换Fragment.
     *
     * @param show 是否可见
     */
    @Override
    protected void onFragmentStatusChange(boolean show) {
        // Visibility changes are passed to the base class, and showing is only logged here.
        super.onFragmentStatusChange(show);
        if (show) {
            LogUtil.i(TAG, "onFragmentStatusChange: isVisible");
        }
    }


    @Override
    public void joinedPlanList(List<PlanAddedListBean> list, int count) {
        LogUtil.i(TAG, "joinedPlanList null != list: " + (null != list));
    }

    @Override
    public void notJoinedPlanList(List<PlanNotAddedListBean> list, int count) {
        LogUtil.i(TAG, "notJoinedPlanList null != list: " + (null != list));
    }

    @Override
    public void onItemClick2(View view, int position) {

    }

    @Override
    public void onItemLongClick2(View view, int position) {

    }

    @Override
    public void joinedPlanList2(List<UserPlanInfo> userPlans, int totalCount) {
        // An empty joined page returns without clearing isGettingSkinPlan. The flag is then
        // cleared by the not-joined callback or onFailed.
        if (null == userPlans || userPlans.size() == 0) {
            return;
        }
        LogUtil.i(TAG, "joinedPlanList2: userPlans.size = " + userPlans.size());
        LogUtil.i(TAG, "joinedPlanList2: totalCount = " + totalCount);
        handlePlanList(userPlans, totalCount);
    }

    @Override
    public void notJoinedPlanList2(List<UserPlanInfo> userPlans, int totalCount) {
        // The flag is cleared first, so even an empty not-joined reply ends the request.
        isGettingSkinPlan = false;
        if (null == userPlans || userPlans.size() == 0) {
            return;
        }
        LogUtil.i(TAG, "notJoinedPlanList2: userPlans.size = " + userPlans.size());
        LogUtil.i(TAG, "notJoinedPlanList2: totalCount = " + totalCount);
        handlePlanList(userPlans, totalCount);
    }

    private void handlePlanList(List<UserPlanInfo> userPlans, int totalCount) {
        // Pages accumulate until their total size equals totalCount. For example, with totalCount
        // 5, a first page of 3 waits and a second page of 2 reaches 5, so the list is sorted and
        // shown. The section is shown only to non-visitor hosts with sub id "0".
        userPlanInfos.addAll(userPlans);
        LogUtil.i(TAG, "handlePlanList: userPlanInfos.size = " + userPlanInfos.size());
        if (totalCount != userPlanInfos.size()) {
            return;
        }
        isGettingSkinPlan = false;
        skinPlanSort();
        if (!isVisitor && !TextUtils.isEmpty(userSubId) && "0".equals(userSubId)) {
            mLayoutPlanSuitable.setVisibility(View.VISIBLE);
            mPlanSuitableRecyclerView.setVisibility(View.VISIBLE);
            initPlanSuitableRecyclerView(userPlanInfos);
        } else {
            mPlanSuitableRecyclerView.setVisibility(View.GONE);
            mLayoutPlanSuitable.setVisibility(View.GONE);
        }
    }

    /**
     * Reorders plans by plan flags 5 (blackhead) and 4 (wrinkle). When both areas are low, the
     * lower one comes first: blackhead 70, wrinkle 80, nasolabial 90 puts flag 5, then flag 4,
     * then the rest. When both are fine, both flags move to the end.
     */
    private void skinPlanSort() {
        int blackFlag = 5;
        int wrinkleFlag = 4;
        // 判断综合评分里面的黑头分数和褶皱分数哪个低,用5和4来表示对应的plan的id.
        boolean blackIsLow = (bean.getBlackheadScore() < LIMIT_SCORE);
        boolean isWell =
                (bean.getWrinkleScore() >= LIMIT_SCORE && bean.getNasolabialScore() >= LIMIT_SCORE);
        if (blackIsLow) {
            // Here only the first plan of each flag is kept, and the third loop drops any further
            // plans carrying flag 5 or 4.
            if (!isWell) {// blackHead和wrinkle都低
                List<UserPlanInfo> result = new ArrayList<>(DEFAULT_CAPACITY);
                // Blackhead leads only when it is strictly below both the wrinkle and the
                // nasolabial scores. A tie with either puts wrinkle first.
                boolean low = (bean.getBlackheadScore() < bean.getWrinkleScore()
                    && bean.getBlackheadScore() < bean.getNasolabialScore());
                int firstFlag;
                int secondFlag;
                if (low) {
                    // blackhead<wrinkle&&blackhead<nasolabial
                    firstFlag = blackFlag;
                    secondFlag = wrinkleFlag;
                } else {
                    firstFlag = wrinkleFlag;
                    secondFlag = blackFlag;
                }
                for (UserPlanInfo userPlanInfo : userPlanInfos) {
                    if (firstFlag == userPlanInfo.getPlanFlag()) {
                        result.add(userPlanInfo);
                        break;//防止PlanFlag出现,5,5的情况.
                    }
                }
                for (UserPlanInfo userPlanInfo : userPlanInfos) {
                    if (secondFlag == userPlanInfo.getPlanFlag()) {
                        result.add(userPlanInfo);
                        break;
                    }
                }
                for (UserPlanInfo userPlanInfo : userPlanInfos) {
                    if (blackFlag == userPlanInfo.getPlanFlag()) {
                        continue;
                    }
                    if (wrinkleFlag == userPlanInfo.getPlanFlag()) {
                        continue;
                    }
                    result.add(userPlanInfo);
                }
                userPlanInfos = result;
            } else {// blackHead低,wrinkle好
                List<UserPlanInfo> result = new ArrayList<>(DEFAULT_CAPACITY);
                for (UserPlanInfo userPlanInfo : userPlanInfos) {
                    if (blackFlag == userPlanInfo.getPlanFlag()) {
                        result.add(userPlanInfo);
                        break;
                    }
                }
                // Every plan except those with flag 5 follows. Any second plan with flag 5 is not
                // carried over.
                for (UserPlanInfo userPlanInfo : userPlanInfos) {
                    if (blackFlag != userPlanInfo.getPlanFlag()) {
                        result.add(userPlanInfo);
                    }
                }
                userPlanInfos = result;
            }
        } else {// blackHead高
            if (!isWell) {// blackHead高,wrinkle低
                List<UserPlanInfo> result = new ArrayList<>(DEFAULT_CAPACITY);
                for (UserPlanInfo userPlanInfo : userPlanInfos) {
                    if (wrinkleFlag == userPlanInfo.getPlanFlag()) {
                        result.add(userPlanInfo);
                        break;
                    }
                }
                for (UserPlanInfo userPlanInfo : userPlanInfos) {
                    if (wrinkleFlag != userPlanInfo.getPlanFlag()) {
                        result.add(userPlanInfo);
                    }
                }
                userPlanInfos = result;
            } else {// blackhead和wrinkle都高
                List<UserPlanInfo> result = new ArrayList<>(DEFAULT_CAPACITY);
                for (UserPlanInfo userPlanInfo : userPlanInfos) {
                    if (blackFlag == userPlanInfo.getPlanFlag()) {
                        continue;
                    }
                    if (wrinkleFlag == userPlanInfo.getPlanFlag()) {
                        continue;
                    }
                    result.add(userPlanInfo);
                }
                // A single pass appends flags 5 and 4 in their original relative order, keeping
                // duplicates.
                for (UserPlanInfo userPlanInfo : userPlanInfos) {
                    if (blackFlag == userPlanInfo.getPlanFlag()) {
                        result.add(userPlanInfo);
                    }
                    if (wrinkleFlag == userPlanInfo.getPlanFlag()) {
                        result.add(userPlanInfo);
                    }
                }
                userPlanInfos = result;
            }
        }
    }

    @Override
    public void onDeletePlan() {
        getPlanData();
    }

    @Override
    public void onJoinPlan() {
        getPlanData();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onFailed() {
        LogUtil.e("MainFragment", "get Joined Plan List onFailed!!!");
        isGettingSkinPlan = false;
        mPlanSuitableRecyclerView.setVisibility(View.GONE);
        mLayoutPlanSuitable.setVisibility(View.GONE);
    }

    /**
     * Set by the host screen to receive the composite score once showSkinAgeAndCompositeScore has
     * filled the summary.
     */
    public void setOnCompositeScoreReadyListener(
        OnCompositeScoreReadyListener onCompositeScoreReadyListener) {
        this.onCompositeScoreReadyListener = onCompositeScoreReadyListener;
    }

    private OnCompositeScoreReadyListener onCompositeScoreReadyListener;
}
