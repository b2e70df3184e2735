/*
 * Shows the result page for the red-zone skin item: score, level icons, a position marker, ranking
 * text, history comparison, advice and product recommendations, plus the original and result
 * photos. newInstance packs the arguments and onCreate reads them back, while onCreateView only
 * inflates a progress bar and a ViewStub. The stub is inflated the first time the fragment becomes
 * visible; views are then bound and the presenter is asked to parse the passed JSON or fetch the
 * result from the network. The presenter answers through refreshUi(RedBean), which fills the views
 * on the UI thread. Ranking, error and image callbacks arrive separately through the presenter and
 * the ResultObserver registered between onAttach and onDetach.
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
import com.huawei.ai.fairyproduct.ProductManager;
import com.huawei.ai.fairyproduct.bean.ProductRecommendQueryBean;
import com.huawei.ai.fairyproduct.widget.ProductRecommendView;
import com.huawei.ai.model.HistoryMonitorModel;
import com.huawei.ai.model.bean.RedBean;
import com.huawei.ai.model.bean.ScoreBean;
import com.huawei.ai.model.bean.SkinStatusDiffInfo;
import com.huawei.ai.model.observer.ResultObserver;
import com.huawei.ai.presenter.impl.RedResultPresenterImpl;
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
import com.huawei.fairyapi.util.PreferenceUtil;
import com.huawei.fairyapi.view.FairyCircleImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 红区检测结果界面
 */

public class RedZoneFragment extends BaseResultFragment implements SubProjectResultView<RedBean>,
        View.OnClickListener, ResultObserver.DownLoadInfoObserver {
    /**
     * Log tag, also used by the static GetAdviceHandler, which has no fragment instance to log
     * through.
     */
    private static final String TAG = RedZoneFragment.class.getSimpleName();

    /**
     * 获取建议
     */
    private static final int MSG_HAD_GET_ADVICE = 0;

    /**
     * 红区item 结果json字符串
     */
    private static final String RED_RESULT_JSON_STRING = "param1";

    /**
     * 时间戳
     */
    private static final String RED_NETWORK_TIMESTAMPS = "red_network_timestamps";

    /**
     * 综合建议
     */
    private static final String SUM_ADVICE = "sum_advice";

    /**
     * 详情
     */
    private static final String DETAIL_ADVICE = "detail_advice";

    /**
     * Appended to ranking numbers before they go into the score format string; for example,
     * ranking 35 becomes "35%".
     */
    private static final String PERCENT = "%";

    /**
     * Map内的数量
     */
    private static final int MAP_COUNT = 1;

    /**
     * Result JSON taken from the arguments; when it is non-empty, initData parses it locally
     * instead of requesting the result from the network.
     */
    private String resultJsonStr;

    /**
     * Assigned in refreshUi(RedBean) before setResult and loadProductData1 run; both read it
     * without a null check, so they must only run after that assignment.
     */
    private RedBean redBean;

    /**
     * Set by onImageSuccess for a result image or by onImageAnalysisDone with index 2; together
     * with isOriBitmapReady it decides whether tapping the thumbnail opens the full image screen.
     */
    private boolean isResultBitmapReady = false;

    /**
     * Set when an original image arrives through onImageDownloadSuccess or onImageSuccess.
     */
    private boolean isOriBitmapReady = false;

    private TextView redScoreTextView;

    /**
     * Belongs to the outer layout, so it exists before the stub is inflated; setResult hides it
     * once the result is shown.
     */
    private ProgressBar mProgressbar;

    /**
     * Result image handed to ImageUtil just before ImageActivity is started.
     */
    private Bitmap resultBitmap;

    /**
     * Original photo, shown in the small round thumbnail and handed to ImageUtil for
     * ImageActivity.
     */
    private Bitmap bgBitmap;

    /**
     * 皮肤等级的大头针
     */
    private TextView redLevelTextView;

    /**
     * 手机屏幕宽度-两边距
     */
    private float mResultViewWidth;

    /**
     * view 延时集模块
     */
    private ViewStub mViewStub;

    /**
     * Ranking line written by setResult, onError and both onGetRankingSuccess variants; whichever
     * runs last decides the text shown.
     */
    private TextView redRank;

    /**
     * Created in onAttach and cleared in onDetach; refreshUi(Object, boolean) drops incoming data
     * while it is null.
     */
    private RedResultPresenterImpl presenter;

    private FairyCircleImageView redOriSmallImg;

    private TextView redParameterExplain;

    private TextView redItemKnowledge;

    private boolean isExpand;

    /**
     * Created in initView on the main looper; the background advice task in setResult posts to it,
     * so setResult must run after initView.
     */
    private GetAdviceHandler getAdviceHandler;

    /**
     * 红区的图标
     */
    private ImageView redResultLevel;

    /**
     * 红区的红色level灵敏度 图标
     */
    private ImageView redSensitiveLevel;

    /**
     * 性别
     */
    private int redUserSex;

    /**
     * Network timestamp from the arguments, passed on to the presenter; Bundle.getLong yields 0
     * when the key is absent.
     */
    private long timestamps;

    /**
     * 红区产品推广View
     */
    private ProductRecommendView redProductView;

    private TextView redResultLevel01;

    private TextView redResultLevel02;

    private TextView redResultLevel03;

    private TextView redResultItemName;

    private TextView redResultItemScore;

    private TextView redResultItemBefore;

    private TextView redCurrMakeUp;

    private TextView redHistoryMakeUp;

    /**
     * Sub-user id from the arguments; only "0" can keep the history entrance visible, and it is
     * passed to every presenter request.
     */
    private String userSubId;

    /**
     * Read from ImageUtil in initView; when non-null, setResult shows history comparison texts,
     * otherwise it falls back to the current score and a fixed hint.
     */
    private SkinStatusDiffInfo skinStatusDiffInfo;

    /**
     * User info bundle forwarded unchanged to the presenter's JSON parsing.
     */
    private Bundle userInfo;

    private View redProductDivider;

    private LinearLayout redHistoryEntranceLayout;

    /**
     * loadProductData1 returns without querying products unless this is true.
     */
    private boolean isShowProduct;

    /**
     * Built lazily from redBean on the first product load and reused by later loads.
     */
    private ProductRecommendQueryBean queryBean;

    /**
     * Page entry marker; "history_record_enter" hides the history entrance. initView calls equals
     * on it when userSubId is "0", so it must be non-null in that case.
     */
    private String pagerEnter;

    /**
     * Set when the result came from the JSON passed in the arguments rather than from the network.
     */
    private boolean isFromTest = false;

    /**
     * 创建并实例化一个对象
     *
     * @param redResultJson 红区结果字符串
     * @param timestamp     网络请求的时间戳
     * @param subId         子用户ID
     * @param userInfo      用户信息的bundle
     * @param pageEnter     页面入口
     * @return RedZoneFragment
     */
    public static RedZoneFragment newInstance(String redResultJson, long timestamp, String subId, Bundle userInfo,
                                              String pageEnter) {
        // These keys must match the ones read back in onCreate.
        Bundle args = new Bundle();
        args.putString(RED_RESULT_JSON_STRING, redResultJson);
        args.putString("sub_id", subId);
        args.putLong(RED_NETWORK_TIMESTAMPS, timestamp);
        args.putBundle("bundle", userInfo);
        args.putString("page_enter", pageEnter);

        // Data goes through setArguments so the fragment framework keeps it when it recreates the
        // fragment.
        RedZoneFragment fragment = new RedZoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 绑定presenter并注册观察者
     *
     * @param context 上下文参数
     */
    @Override
    public void onAttach(Context context) {
        // The presenter is created here, before onFragmentStatusChange can call initData, which
        // relies on it.
        super.onAttach(context);
        presenter = new RedResultPresenterImpl();
        presenter.attachView(this);
        // Registers for download and image callbacks; onDetach removes the registration so the
        // singleton stops calling a detached fragment.
        ResultObserver.getInstance().addObserver(this);
    }

    @Override
    public void onDetach() {
        // The presenter is detached and cleared so late callbacks into refreshUi(Object, boolean)
        // are ignored.
        super.onDetach();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        ResultObserver.getInstance().deleteObserver(this);

        // Releases the recommendation view; the product callback null-checks it because this can
        // run before that callback returns.
        if (redProductView != null) {
            redProductView.onDestroy();
            redProductView = null;
        }
    }

    /**
     * 生命周期方法
     *
     * @param savedInstanceState 上次的状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was not built through newInstance, and then every
        // field keeps its default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            resultJsonStr = bundle.getString(RED_RESULT_JSON_STRING);
            timestamps = bundle.getLong(RED_NETWORK_TIMESTAMPS);
            userSubId = bundle.getString("sub_id");
            userInfo = bundle.getBundle("bundle");
            pagerEnter = bundle.getString("page_enter");
        }
    }

    /**
     * 创建根布局
     *
     * @param inflater           布局填充
     * @param container          容器参数
     * @param savedInstanceState 上次的状态
     * @return view
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "alpha onCreateView");
        // mRootView is cached, so a recreated view reuses the same root and the stub is never
        // inflated twice.
        if (mRootView == null) {
            LogUtil.i(TAG, "onCreateView: mRootView == null");
            View root = inflater.inflate(R.layout.fragment_result_item, container, false);
            mRootView = root;
            mProgressbar = root.findViewById(R.id.result_progressBar);
            mViewStub = mRootView.findViewById(R.id.fragment_view_stub);
            // Only the layout is set here; inflation waits for the first visibility change in
            // onFragmentStatusChange.
            mViewStub.setLayoutResource(R.layout.fragment_red_zone);
            // mResultViewWidth must be known before setResult uses it to place the marker.
            getScreenWidth();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A non-empty JSON argument is parsed with the stored timestamp; otherwise the result is
        // fetched using the timestamp and sub-user id.
        if (!TextUtils.isEmpty(resultJsonStr)) {
            isFromTest = true;
            presenter.parseResultJsonString(resultJsonStr, timestamps, false, userSubId, userInfo);
        } else {
            presenter.getResultFromNetwork(timestamps, userSubId);
        }
    }

    /**
     * 初始化view
     *
     * @param rootView 结果root view
     */
    private void initView(View rootView) {
        redScoreTextView = rootView.findViewById(R.id.pore_score);
        redLevelTextView = rootView.findViewById(R.id.level);
        redRank = rootView.findViewById(R.id.pore_tips);
        redOriSmallImg = rootView.findViewById(R.id.ori_small_pic);
        redItemKnowledge = rootView.findViewById(R.id.more_knowledge);
        redResultLevel = rootView.findViewById(R.id.skin_level_pic);
        redSensitiveLevel = rootView.findViewById(R.id.sensitive_level);
        redResultLevel01 = rootView.findViewById(R.id.result_level_01);
        redResultLevel02 = rootView.findViewById(R.id.result_level_02);
        redResultLevel03 = rootView.findViewById(R.id.result_level_03);
        // Stored sex, default 0, used until setResult overwrites it with the gender from redBean.
        redUserSex = PreferenceUtil.instance().getValue(getContext(), "user_sex", 0);
        redOriSmallImg.setOnClickListener(this);
        redItemKnowledge.setOnClickListener(this);
        redParameterExplain = rootView.findViewById(R.id.parameter_explain);
        redParameterExplain.setOnClickListener(this);
        // Bound to the main looper so advice produced on a pool thread is handled on the UI
        // thread.
        getAdviceHandler = new GetAdviceHandler(this, Looper.getMainLooper());
        redResultItemName = rootView.findViewById(R.id.result_item_name);
        redResultItemScore = rootView.findViewById(R.id.result_item_score);
        redResultItemBefore = rootView.findViewById(R.id.result_some_days_before);
        redCurrMakeUp = rootView.findViewById(R.id.curr_make_up_state);
        redHistoryMakeUp = rootView.findViewById(R.id.history_make_up_state);
        redHistoryEntranceLayout = rootView.findViewById(R.id.history_monitor_item_entrance);
        // The history entrance stays only when the sub id is "0" and the page was not opened from
        // history; for example, sub id "3", or "0" with "history_record_enter", hides it.
        if (!"0".equals(userSubId) || pagerEnter.equals("history_record_enter")) {
            redHistoryEntranceLayout.setVisibility(View.GONE);
        }
        skinStatusDiffInfo = ImageUtil.getInstance().getSkinStatusDiffInfo();
    }

    /**
     * The query is built once, bound to the recommendation view, then sent to ProductManager. A
     * null or empty answer hides the divider and the view; otherwise the view gets the list. The
     * callback null-checks both views because onDetach may have cleared them.
     */
    private void loadProductData1() {
        if (redProductView == null) {
            return;
        }

        if (!isShowProduct) {
            return;
        }

        if (queryBean == null) {
            queryBean = new ProductRecommendQueryBean();
            queryBean.setAge(redBean.getAge());
            queryBean.setSex(redBean.getGender());
            queryBean.setSkinSensitivity(redBean.getSkinSensitivity());
            queryBean.setSkinType(redBean.getSkinType());
            Map<String, Integer> itemsLevelMap = getQueryMap();
            queryBean.setItemsLevelMap(itemsLevelMap);
            queryBean.setItemName("red");
            // The query's score level is the same value stored under "red" in the level map.
            queryBean.setScoreLevel(itemsLevelMap.get("red"));
        }
        redProductView.setQueryData(queryBean);

        ProductManager.getInstance().getProductRecommend(queryBean, productItemBeanList -> {
            if (productItemBeanList == null || productItemBeanList.size() == 0) {
                if (redProductDivider != null) {
                    redProductDivider.setVisibility(View.GONE);
                }
                if (redProductView != null) {
                    redProductView.setVisibility(View.GONE);
                }
                return;
            }

            if (redProductView != null) {
                redProductView.updateData(productItemBeanList);
            }

        });

    }

    /**
     * Maps the score to a product level: above 90 gives 2, 71 to 90 gives 1, 70 or less gives 0.
     * For example, 95 gives 2, 90 gives 1 and 70 gives 0.
     */
    private Map<String, Integer> getQueryMap() {
        // Sized with MAP_COUNT because only the "red" entry is stored.
        Map<String, Integer> map = new HashMap<>(MAP_COUNT);

        int score = redBean.getScore();
        int level;
        if (score > 90) {
            level = 2;
        } else if (score > 70) {
            level = 1;
        } else {
            level = 0;
        }

        map.put("red", level);

        return map;
    }

    /**
     * Usable width is the screen width minus the margin on both sides; for example, a 1080 px
     * screen with a 24 px margin gives 1032.
     */
    void getScreenWidth() {
        mResultViewWidth = DisplayUtil.getScreenMetrics(CommonUtil.getContext()).x
                - (getResources().getDimension(R.dimen.skin_result_view_margin) * 2);
    }

    /**
     * Fills the inflated views from redBean: score text, tier drawables, marker position, ranking,
     * level picture, history texts, and advice formatted on a pool thread. It returns early when
     * the stub views are not bound yet.
     */
    void setResult() {
        LogUtil.i(TAG, "setResult() enter");
        if (null == redScoreTextView) {
            return;
        }

        int score = redBean.getScore();
        redScoreTextView.setText(String.valueOf(score));

        LogUtil.i(TAG, "setResult() enter mScore = " + score
                + "(null == mSensitiveLevel) ? " + (null == redSensitiveLevel)
                + "(null == mLevelTextView) ? " + (null == redLevelTextView)
                + "(null == mResultLevel) ? " + (null == redResultLevel));

        if (null == redSensitiveLevel) {
            return;
        }

        Drawable drawable;

        //按分数等级设置资源文件
        if (score >= 90) {
            // Tiers are 90 and up, 70 to 89, and below 70; each tier picks a result layer, a
            // sensitivity icon, and highlights one of the three level labels.
            drawable = getResources().getDrawable(R.drawable.layer_list_result_03);
            redSensitiveLevel.setImageDrawable(
                    getResources().getDrawable(R.drawable.sensitive_level_03));
            redResultLevel03.setTextColor(getResources().getColor(R.color.emui_gray_9));
            redResultLevel03.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else if (score >= 70) {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_02);
            redSensitiveLevel.setImageDrawable(
                    getResources().getDrawable(R.drawable.sensitive_level_02));
            redResultLevel02.setTextColor(getResources().getColor(R.color.emui_gray_9));
            redResultLevel02.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_01);
            if (redSensitiveLevel != null) {
                redSensitiveLevel.setImageDrawable(
                        getResources().getDrawable(R.drawable.sensitive_level_01));
            }
            redResultLevel01.setTextColor(getResources().getColor(R.color.emui_gray_9));
            redResultLevel01.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        }

        // Maps scores 60 to 100 linearly onto the usable width; for example, score 80 with width
        // 1000 gives (20 * 1000 / 40) = 500, and a score below 60 gives a negative offset.
        int dx = (int) ((score - 60) * mResultViewWidth / (100.0 - 60));
        if (drawable != null && redLevelTextView != null) {
            redLevelTextView.setBackground(drawable);
            redLevelTextView.setX(dx);
        }

        // The score text moves with the marker so both stay at the same horizontal position.
        redScoreTextView.setX(dx);

        // The ranking text is set only when the ranking is positive; otherwise redRank keeps its
        // text until a ranking callback writes it.
        int pRank = redBean.getRanking();
        if (pRank > 0) {
            String strScore = "" + score;
            String strRank = pRank + PERCENT;
            String scoreStr =
                    String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score), strScore,
                            strRank);
            redRank.setText(scoreStr);
        }
        //获取用户性别
        redUserSex = redBean.getGender();
        // Runs after redUserSex is taken from redBean, so the level picture matches the result's
        // gender rather than the stored preference.
        setLevel(score);
        // Summary and detail advice are formatted off the main thread, then sent to
        // getAdviceHandler as one message whose bundle holds SUM_ADVICE and DETAIL_ADVICE. An
        // empty summary or advice stays an empty text.
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                CharSequence spannableSum = "";
                String summary = redBean.getSummary();

                if (!TextUtils.isEmpty(summary)) {
                    spannableSum = CommonUtil.formatSumAdvice(getActivity(), summary, "item_page");
                }
                SpannableString spannableDetail = new SpannableString("");
                String advice = redBean.getAdvice();
                if (!TextUtils.isEmpty(advice)) {
                    spannableDetail = CommonUtil.getFormatAdvice(advice, getActivity());
                }
                Message msg = getAdviceHandler.obtainMessage();
                msg.what = MSG_HAD_GET_ADVICE;
                Bundle bundle = new Bundle();
                bundle.putCharSequence(SUM_ADVICE, spannableSum);
                bundle.putCharSequence(DETAIL_ADVICE, spannableDetail);
                msg.setData(bundle);
                getAdviceHandler.sendMessage(msg);
            }
        });

        // The progress bar is hidden only after the views above are filled.
        mProgressbar.setVisibility(View.GONE);

        // With comparison data, all five history texts come from HistoryMonitorModel. Without it,
        // only name, score and a fixed hint are set.
        if (null != skinStatusDiffInfo) {
            //历史监测的 item display
            redResultItemName.setText(HistoryMonitorModel.getInstance().getResultItemData1("red"));
            redResultItemScore.setText(HistoryMonitorModel.getInstance().getResultItemData2("red", skinStatusDiffInfo));
            redResultItemBefore.setText(HistoryMonitorModel.getInstance().getResultItemData3("red", skinStatusDiffInfo));
            redCurrMakeUp.setText(HistoryMonitorModel.getInstance().getResultItemData4("curr", skinStatusDiffInfo));
            redHistoryMakeUp.setText(HistoryMonitorModel.getInstance().getResultItemData4("history", skinStatusDiffInfo));
        } else {
            redResultItemName.setText(HistoryMonitorModel.getInstance().getResultItemData1("red"));
            String strScore = CommonUtil.getContext().getString(R.string.score_str);
            String userScore = score + " " + strScore;
            // Scores below 60 show the no-score text instead of the number; for example, 55
            // becomes the no-score string followed by the score word.
            if (score < 60) {
                userScore = getString(R.string.no_score) + " " + strScore;
            }
            redResultItemScore.setText(userScore);
            redResultItemBefore.setText(CommonUtil.getContext().getString(R.string.test_two_day_str));
        }

        LogUtil.i(TAG, "setResult() end....");
    }

    /**
     * Picks the level picture with the same tiers as setResult, using the boy set when redUserSex
     * is 1 and the girl set otherwise. The top tier maps to level_01; for example, 92 with sex 1
     * shows boy_red_level_01. It does nothing when the view is not bound.
     */
    private void setLevel(int score) {
        if (null == redResultLevel) {
            return;
        }
        if (score >= 90) {
            if (redUserSex == 1) {
                redResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_red_level_01));

            } else {
                redResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_red_level_01));
            }
        } else if (score >= 70) {
            if (redUserSex == 1) {
                redResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_red_level_02));
            } else {
                redResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_red_level_02));
            }
        } else {
            if (redUserSex == 1) {
                redResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_red_level_03));
            } else {
                redResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_red_level_03));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch records an analytics event before acting.
        switch (view.getId()) {
            case R.id.ori_small_pic:
                CommonHiAnalyticToolsManager.getManager()
                        .dotEvent("3000", "35", "04", "04_01");
                BiTrackUtil.getInstance().setEvent(234881029,0);
                // The full image screen opens only when both the original and the result bitmap
                // have arrived; otherwise a toast is shown.
                if (isResultBitmapReady && isOriBitmapReady) {
                    //原图图片
                    ImageUtil.getInstance().setOriBitmap(bgBitmap);
                    //测试结果图片
                    ImageUtil.getInstance().setResultBitmap(resultBitmap);
                    // Bitmaps go to ImageActivity through the ImageUtil singleton set just above,
                    // not through the intent; only the tip text is an extra.
                    Intent intent = new Intent(CommonUtil.getContext(), ImageActivity.class);
                    intent.putExtra("tag_tip", getString(R.string.red_image_tip));
                    startActivity(intent);
                    if (getActivity() != null) {
                        getActivity().overridePendingTransition(R.anim.activity_zoom_open, 0);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), CommonUtil.getContext().getString(R.string.image_store_local));
                }
                break;
            case R.id.more_knowledge:
                CommonHiAnalyticToolsManager.getManager()
                        .dotEvent("3000",
                                "35",
                                "03",
                                "03_01");
                // Opens the knowledge screen with the red-zone topic string as its extra.
                Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
                intent.putExtra("key_intent_knowledge_activity",
                        getString(R.string.home_red_knowledge));
                startActivity(intent);
                break;
            case R.id.parameter_explain:
                CommonHiAnalyticToolsManager.getManager()
                        .dotEvent("3000",
                                "35",
                                "03",
                                "03_02");
                // The dialog is shown only while the fragment has an activity to supply the
                // fragment manager.
                ExplainDialog dialog = ExplainDialog.newInstance(
                        getResources().getString(R.string.red_zone_parameter_explain_title),
                        getResources().getString(R.string.red_zone_parameter_explain_detail),
                        R.mipmap.icon_explain_red);
                if (getActivity() != null) {
                    dialog.show(getActivity().getFragmentManager(), "myDialogFragment");
                }
                break;
            default:
                LogUtil.i("default", "default");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            CommonHiAnalyticToolsManager.getManager()
                    .setPageEvent("2025", "35");
        }
    }

    /**
     * 从网络获取数据后
     *
     * @param tObject      结果数据
     * @param isFromUpload 来自上传的结果化数据
     */
    @Override
    public void refreshUi(Object tObject, boolean isFromUpload) {
        // Observer entry point: upload data is converted by the presenter, and a JSON string is
        // parsed with timestamp 0 and the flag set to true. Other types, or a call after onDetach,
        // are ignored.
        LogUtil.e(TAG, "observerTest refreshUi....");
        if (null == presenter) {
            return;
        }
        if (isFromUpload) {
            if (tObject instanceof UploadDataBean) {
                UploadDataBean resultBean = (UploadDataBean) tObject;
                presenter.convert2SubProjectData(resultBean);
            }
        } else {
            if (tObject instanceof String) {
                String json = (String) tObject;
                presenter.parseResultJsonString(json, 0, true, userSubId, userInfo);
            }
        }
    }

    @Override
    public void refreshUi(RedBean data) {
        LogUtil.i(TAG, "refreshUi(RedBean data) enter");
        // Returns when there is no activity; isAdded is checked again inside the runnable because
        // the fragment may be removed before it runs.
        if (getActivity() == null) {
            return;
        }
        redBean = data;
        getActivity().runOnUiThread(() -> {
            if (isAdded()) {
                LogUtil.i(TAG, "run: setResult");
                // Products load first and read redBean for the query; setResult then fills the
                // views.
                loadProductData1();
                setResult();
            }
        });
    }

    /**
     * 出错
     *
     * @param isRankError true：排名出错
     */
    @Override
    public void onError(boolean isRankError) {
        // Only a ranking error changes the UI; other errors are ignored.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRankError && redRank != null) {
                    redRank.setText(
                        CommonUtil.getContext().getString(R.string.net_error_get_rank_fail));
                }
            }
        });
    }

    /**
     * 更新ranking的回调
     *
     * @param scoreBean 分数数据
     */
    @Override
    public void onGetRankingSuccess(ScoreBean scoreBean) {
        // Builds the ranking line from the red score and red ranking in the bean, using the same
        // format as setResult.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    String strScore = "" + scoreBean.getRedScore();
                    String strRank = scoreBean.getRedRanking() + PERCENT;
                    String scoreStr =
                            String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score),
                                    strScore, strRank);
                    if (redRank != null) {
                        redRank.setText(scoreStr);
                    }
                }

            }
        });
    }

    /**
     * 更新ranking的回调
     *
     * @param score   分数
     * @param ranking ranking
     */
    @Override
    public void onGetRankingSuccess(int score, int ranking) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // A ranking of -1 shows the ranking-failure text instead of the formatted
                    // score line.
                    if (-1 == ranking) {
                        String scoreStr = CommonUtil.getContext().getString(R.string.net_error_get_rank_fail);
                        if (redRank != null) {
                            redRank.setText(scoreStr);
                        }
                    } else {
                        String strScore = "" + score;
                        String strRank = ranking + PERCENT;
                        String scoreStr =
                                String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score),
                                        strScore,
                                        strRank);
                        if (redRank != null) {
                            redRank.setText(scoreStr);
                        }
                    }
                }
            }
        });
    }


    /**
     * 下载资源回调后的监控
     *
     * @param bitmap 图片bitmap
     * @param isOri  true表示原图
     */
    @Override
    public void onImageDownloadSuccess(Bitmap bitmap, boolean isOri) {
        // Only original images are handled here; the bitmap is stored off the UI thread and shown
        // in the thumbnail on it.
        if (!isAdded()) {
            return;
        }

        if (isOri) {
            isOriBitmapReady = true;
            bgBitmap = bitmap;
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (redOriSmallImg != null) {
                            redOriSmallImg.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }

    }

    @Override
    public void onImageDownloadFailure(boolean isOriBitmap) {
    }

    /**
     * 请求所有图片成功后回调
     *
     * @param bitmap   图片bitmap
     * @param isResult true:结果图，false:原图
     */
    @Override
    public void onImageSuccess(Bitmap bitmap, boolean isResult) {
        if (!isAdded()) {
            return;
        }

        // Result images only set the flag and bitmap; original images also update the thumbnail.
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
                        if (redOriSmallImg != null) {
                            redOriSmallImg.setImageBitmap(bitmap);
                        }
                    }
                });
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

    /**
     * Only index 2 is taken as this page's result image.
     */
    @Override
    public void onImageAnalysisDone(Bitmap resourceBitmap, int index) {
        if (isAdded() && 2 == index) {
            isResultBitmapReady = true;
            resultBitmap = resourceBitmap;
        }
    }

    @Override
    public void showLoading() {
    }

    /**
     * On the first visibility the stub still has a parent, so it is inflated once, then views and
     * data are initialised. Later visibility changes only send the visible or hidden tracking
     * event.
     */
    @Override
    protected void onFragmentStatusChange(boolean visibleToUser) {
        super.onFragmentStatusChange(visibleToUser);
        if (visibleToUser) {
            if (mViewStub.getParent() != null) {
                View subView = mViewStub.inflate();
                initView(subView);
                initData();
            }
            BiTrackUtil.getInstance().setEvent(33620224,1,"red");
        }else{
            BiTrackUtil.getInstance().setEvent(33620224,0,"red");
        }
    }

    /**
     * Holds the fragment through a weak reference so pending messages do not keep a destroyed
     * fragment alive; it runs on the looper given in initView.
     */
    private static class GetAdviceHandler extends Handler {
        WeakReference<RedZoneFragment> fragmentWeakReference;

        GetAdviceHandler(RedZoneFragment redZoneFragment, Looper looper) {
            super(looper);
            fragmentWeakReference = new WeakReference<>(redZoneFragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Returns when the fragment has already been garbage collected.
            RedZoneFragment redFragment = fragmentWeakReference.get();
            if (redFragment == null) {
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
