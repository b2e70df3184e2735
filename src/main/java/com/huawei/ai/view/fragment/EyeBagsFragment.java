/*
 * Shows an eye-bags skin-analysis result: an overall score placed along a horizontal bar, left and
 * right circular level bars, a level illustration chosen by gender, a ranking sentence and a
 * history-comparison row. The fragment's content sits in a ViewStub that is inflated the first
 * time the fragment becomes visible. Data then comes from the presenter, which either parses the
 * JSON passed in the arguments or fetches the result from the network. The presenter calls back
 * refreshUi with an EyeBagsBean, which is kept in the bean field and rendered on the UI thread;
 * scores below 60 take the no-score path. Image callbacks from ResultObserver, registered in
 * onAttach and removed in onDetach, fill two bitmaps whose ready flags decide whether the
 * full-screen image screen can open.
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
import com.huawei.ai.model.HistoryMonitorModel;
import com.huawei.ai.model.bean.EyeBagsBean;
import com.huawei.ai.model.bean.ScoreBean;
import com.huawei.ai.model.bean.SkinStatusDiffInfo;
import com.huawei.ai.model.observer.ResultObserver;
import com.huawei.ai.presenter.impl.EyeBagsResultPresenterImpl;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Detect the eye result fragment
 */
public class EyeBagsFragment extends BaseResultFragment
    implements SubProjectResultView<EyeBagsBean>, View.OnClickListener, ResultObserver.DownLoadInfoObserver {
    private static final String TAG = "EyeBagsFragment";

    /**
     * Argument key for the result JSON; newInstance writes it and onCreate reads it back.
     */
    private static final String EYE_BAGS_RESULT_JSON_STRING = "eye_bags_result_json_string";

    /**
     * Argument key for the request timestamp, which initData and the presenter use for both
     * parsing and network fetching.
     */
    private static final String EYE_BAGS_NETWORK_TIMESTAMPS = "eye_bags_network_timestamps";

    /**
     * Message code sent by the advice-formatting task in setResultView to GetAdviceHandler.
     */
    private static final int MSG_HAD_GET_ADVICE = 0;

    private static final String PERCENT = "%";

    private static final int DEFAULT_SCORE = 85;

    private static final String EYE_SUM_ADVICE = "eye_sum_advice";

    private static final String EYE_DETAIL_ADVICE = "eye_detail_advice";

    private static final int MAP_COUNT = 1;

    /**
     * TextView of the score
     */
    private TextView eyeScoreTextView;
    /**
     * Level badge that is moved horizontally together with eyeScoreTextView so both sit at the
     * score's position on the bar.
     */
    private TextView eyeLevelTextView;
    private ProgressBar mProgressbar;
    /**
     * Holds the fragment_eye_bags layout until the fragment is first visible; after inflate() the
     * stub has no parent, and onFragmentStatusChange relies on that to initialise only once.
     */
    private ViewStub mViewStub;
    private EyeBagsResultPresenterImpl presenter;
    private TextView eyeScoreDes;

    /**
     * Width of the result view
     */
    private float eyeResultViewWidth;

    private ImageView eyeResultLevel;

    /**
     * Product recommendation query
     */
    private ProductRecommendQueryBean queryBean;
    /**
     * The three level labels; setResultView highlights only the one matching the score band and
     * leaves the other two unchanged.
     */
    private TextView eyeResultLevel01;
    private TextView eyeResultLevel02;
    private TextView eyeResultLevel03;
    /**
     * Read from preferences in initView (default 0), then replaced by the bean's gender in
     * setResultView; the value 1 picks the boy drawables and any other value picks the girl
     * drawables.
     */
    private int eyeUserSex;

    /**
     * The eye bags sub project bean
     */
    private EyeBagsBean bean;
    private TextView eyeItemKnowledge;
    private TextView eyeParameterExplain;

    /**
     * Product cards whether to show
     */
    private boolean isShowProduct;
    private View eyeProductDivider;
    private RelativeLayout eyeLayoutAbnormal;
    private ImageView eyeLayoutDisappear;
    /**
     * Created in initView on the main looper, so messages from the background advice task are
     * handled on the UI thread.
     */
    private GetAdviceHandler getAdviceHandler;
    /**
     * Empty or null JSON makes initData fetch from the network instead of parsing.
     */
    private String resultJsonStr;
    private long timestamps;
    /**
     * Sub project id; only the value "0" keeps the history entrance visible.
     */
    private String userSubId;
    private CircleLevelBar eyeLevelBar01;
    private CircleLevelBar eyeLevelBar02;
    private FairyCircleImageView eyeOriSmallImg;
    private Bundle userInfo;
    private TextView eyeResultItemName;
    private TextView eyeResultItemScore;
    private TextView eyeResultItemBefore;
    private TextView eyeCurrMakeUp;
    private TextView eyeHistoryMakeUp;
    private LinearLayout eyeHistoryEntranceLayout;
    private String pagerEnter;
    /**
     * Taken once from the ImageUtil singleton in initView; when it is non-null, setHistoryData
     * fills the history row from comparison data instead of the plain score.
     */
    private SkinStatusDiffInfo skinStatusDiffInfo;
    /**
     * Both ready flags must be true before a tap on the thumbnail opens ImageActivity; they are
     * set by the image callbacks and never reset.
     */
    private boolean isResultBitmapReady = false;
    private boolean isOriBitmapReady = false;
    private Bitmap resultBitmap;
    private Bitmap bgBitmap;

    /**
     * Create instance of Eye Fragment
     *
     * @param resultJson result json string
     * @param timestamps network request time stamps
     * @param subId sub project id
     * @param userInfo user info
     * @param pageEnter page enter
     * @return EyeBagsFragment
     */
    public static EyeBagsFragment newInstance(String resultJson, long timestamps, String subId, Bundle userInfo,
        String pageEnter) {
        // Values go into the arguments Bundle so they survive fragment recreation; onCreate reads
        // them back with the same keys.
        Bundle args = new Bundle();
        args.putString(EYE_BAGS_RESULT_JSON_STRING, resultJson);
        args.putString("sub_id", subId);
        args.putLong(EYE_BAGS_NETWORK_TIMESTAMPS, timestamps);
        args.putBundle("bundle", userInfo);
        args.putString("page_enter", pageEnter);
        EyeBagsFragment fragment = new EyeBagsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new presenter is made on each attach. The observer registration here is paired with
        // the removal in onDetach, so image callbacks stop once the fragment is detached.
        presenter = new EyeBagsResultPresenterImpl();
        presenter.attachView(this);
        ResultObserver.getInstance().addObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Setting the presenter to null makes a later refreshUi(Object, boolean) return early
        // instead of calling a detached presenter.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        ResultObserver.getInstance().deleteObserver(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, every field stays at its default, so initData takes the network path
        // with timestamp 0 and a null sub id.
        if (bundle != null) {
            resultJsonStr = bundle.getString(EYE_BAGS_RESULT_JSON_STRING);
            timestamps = bundle.getLong(EYE_BAGS_NETWORK_TIMESTAMPS);
            userSubId = bundle.getString("sub_id");
            userInfo = bundle.getBundle("bundle");
            pagerEnter = bundle.getString("page_enter");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "alpha onCreateView");
        // The root view is cached across view recreation, so the stub layout is set and the width
        // measured only once; a second inflate would fail because the stub is removed from its
        // parent after inflation.
        if (mRootView == null) {
            LogUtil.i(TAG, "onCreateView: mRootView == null");
            mRootView = inflater.inflate(R.layout.fragment_result_item, container, false);
            mProgressbar = mRootView.findViewById(R.id.result_progressBar);
            mViewStub = mRootView.findViewById(R.id.fragment_view_stub);
            mViewStub.setLayoutResource(R.layout.fragment_eye_bags);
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
        if (isVisibleToUser) {
            // The analytics page event is sent only when the fragment becomes visible, not when it
            // is hidden.
            CommonHiAnalyticToolsManager.getManager().setPageEvent("2022", "32");
        }
    }

    private void initData() {
        // Local parsing passes false and the stored timestamp. refreshUi(Object, boolean) passes
        // true and 0 for JSON that arrives later.
        if (!TextUtils.isEmpty(resultJsonStr)) {
            presenter.parseResultJsonString(resultJsonStr, timestamps, false, userSubId, userInfo);
        } else {
            presenter.getResultFromNetwork(timestamps, userSubId);
        }
    }

    private void initView(View view) {
        eyeScoreTextView = view.findViewById(R.id.pore_score);
        eyeLevelTextView = view.findViewById(R.id.level);
        eyeResultLevel01 = view.findViewById(R.id.result_level_01);
        eyeResultLevel02 = view.findViewById(R.id.result_level_02);
        eyeResultLevel03 = view.findViewById(R.id.result_level_03);
        eyeScoreDes = view.findViewById(R.id.pore_tips);
        eyeOriSmallImg = view.findViewById(R.id.ori_small_pic);
        eyeOriSmallImg.setOnClickListener(this);
        eyeResultLevel = view.findViewById(R.id.skin_level_pic);
        eyeItemKnowledge = view.findViewById(R.id.more_knowledge);
        eyeLevelBar01 = view.findViewById(R.id.circle_level_bar_01);
        eyeLevelBar02 = view.findViewById(R.id.circle_level_bar_02);
        // Used only until a bean arrives; setResultView overwrites it with the bean's gender.
        eyeUserSex = PreferenceUtil.instance().getValue(getContext(), "user_sex", 0);

        eyeItemKnowledge.setOnClickListener(this);
        eyeParameterExplain = view.findViewById(R.id.parameter_explain);
        eyeParameterExplain.setOnClickListener(this);
        eyeLayoutAbnormal = view.findViewById(R.id.layout_fine_line_score_abnormal);
        eyeLayoutDisappear = view.findViewById(R.id.abnormal_layout_disappear);
        eyeLayoutDisappear.setOnClickListener(this);
        getAdviceHandler = new GetAdviceHandler(this, Looper.getMainLooper());

        eyeResultItemName = view.findViewById(R.id.result_item_name);
        eyeResultItemScore = view.findViewById(R.id.result_item_score);
        eyeResultItemBefore = view.findViewById(R.id.result_some_days_before);
        eyeCurrMakeUp = view.findViewById(R.id.curr_make_up_state);
        eyeHistoryMakeUp = view.findViewById(R.id.history_make_up_state);
        eyeHistoryEntranceLayout = view.findViewById(R.id.history_monitor_item_entrance);
        // The entrance is hidden unless the sub id is exactly "0" and the page was not opened from
        // the history record; a null sub id also hides it.
        if (!"0".equals(userSubId) || "history_record_enter".equals(pagerEnter)) {
            eyeHistoryEntranceLayout.setVisibility(View.GONE);
        }
        skinStatusDiffInfo = ImageUtil.getInstance().getSkinStatusDiffInfo();
    }

    void getScreenWidth() {
        // Usable bar width is the screen width minus the side margin on both sides; with a 1080 px
        // screen and a 16 px margin this gives 1048.
        eyeResultViewWidth = DisplayUtil.getScreenMetrics(CommonUtil.getContext()).x
            - getResources().getDimension(R.dimen.skin_result_view_margin) * 2.0f;
    }

    private Map<String, Integer> getQueryMap() {
        Map<String, Integer> queryMap = new HashMap<>(MAP_COUNT);
        int count = 1;
        if (bean.getScore() > 90) {
            count = 2;
        } else if (bean.getScore() <= 70) {
            count = 0;
        }
        queryMap.put("eyeBag", count);
        return queryMap;
    }

    private void showUiWithNoEyeBags() {
        // The views exist only after the stub is inflated, so a result that arrives earlier is
        // ignored here.
        if (null == eyeScoreTextView) {
            return;
        }
        eyeScoreTextView.setText(getString(R.string.no_score));
        // Both the score and the percentage slots of the ranking sentence get the no-score
        // placeholder.
        String porScoreStr = String.format(Locale.ENGLISH, getResources().getString(R.string.str_skin_pore_score),
            "" + getString(R.string.no_score), getString(R.string.no_score) + PERCENT);

        eyeScoreDes.setText(porScoreStr);
        // Empty circles, because there is no left or right score to show.
        eyeLevelBar01.setProgress(0);
        eyeLevelBar02.setProgress(0);
        if (eyeUserSex == 1) {
            eyeResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_eye_bags_level_02));
        } else {
            eyeResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_eye_bags_level_02));
        }
        Drawable drawable = getResources().getDrawable(R.drawable.layer_list_result_02);
        // Fixed position at 25/40 of the bar, the same place setResultView's (score - 60) / 40
        // mapping gives a score of 85; with a width of 1000 this is 625.
        int progress = (int) (eyeResultViewWidth * 25.0f / 40.0);
        eyeLevelTextView.setBackground(drawable);
        eyeScoreTextView.setX(progress);
        eyeScoreTextView.setText(getString(R.string.no_score));
        eyeLevelTextView.setBackground(drawable);
        eyeLevelTextView.setX(progress);
        // The history row gets only the two-day text here; setHistoryData is not called on this
        // path.
        eyeResultItemBefore.setText(CommonUtil.getContext().getString(R.string.test_two_day_str));
        mProgressbar.setVisibility(View.GONE);
    }

    void setResultView() {
        if (null == eyeScoreTextView) {
            return;
        }
        int score = bean.getScore();
        eyeScoreTextView.setText(String.valueOf(score));
        Drawable drawable;
        // Bands are 90 and above, 70 to 89, and below 70; for example, 75 picks the _02 badge and
        // highlights label 02.
        if (score >= 90) {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_03);
            eyeResultLevel03.setTextColor(getResources().getColor(R.color.emui_gray_9));
            eyeResultLevel03.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else if (score >= 70) {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_02);
            eyeResultLevel02.setTextColor(getResources().getColor(R.color.emui_gray_9));
            eyeResultLevel02.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        } else {
            drawable = getResources().getDrawable(R.drawable.layer_list_result_01);
            eyeResultLevel01.setTextColor(getResources().getColor(R.color.emui_gray_9));
            eyeResultLevel01.setBackground(getResources().getDrawable(R.drawable.layer_list_level_bac));
        }
        eyeLevelTextView.setBackground(drawable);

        // A ranking of 0 or less leaves the description unchanged; the onGetRankingSuccess
        // callbacks can fill it later.
        int ranking = bean.getRanking();
        if (ranking > 0) {
            String porScoreStr = String.format(Locale.ENGLISH,
                getResources().getString(R.string.str_skin_pore_score), "" + score, ranking + PERCENT);
            eyeScoreDes.setText(porScoreStr);
        }

        // Maps scores 60..100 onto 0..width. With width 1000, a score of 80 gives 500 and 100
        // gives 1000. Scores under 60 never get here because refreshUi sends them to
        // showUiWithNoEyeBags.
        int progress = (int) ((score - 60) * eyeResultViewWidth / 40.0);
        eyeScoreTextView.setX(progress);
        eyeLevelTextView.setX(progress);

        int scoreLeft = bean.getScoreLeft();
        // The circle shows 100 minus the side score, so a better score fills less; 92 gives 8.
        // Colour bands use the same 90 and 70 thresholds as the overall score.
        eyeLevelBar01.setProgress(100 - scoreLeft);
        if (scoreLeft >= 90) {
            eyeLevelBar01.setRoundProgressColor(getResources().getColor(R.color.result_color_3));
        } else if (scoreLeft >= 70) {
            eyeLevelBar01.setRoundProgressColor(getResources().getColor(R.color.result_color_2));
        } else {
            eyeLevelBar01.setRoundProgressColor(getResources().getColor(R.color.result_color_1));
        }

        int scoreRight = bean.getScoreRight();
        eyeLevelBar02.setProgress(100 - scoreRight);
        if (scoreRight >= 90) {
            eyeLevelBar02.setRoundProgressColor(getResources().getColor(R.color.result_color_3));
        } else if (scoreRight >= 70) {
            eyeLevelBar02.setRoundProgressColor(getResources().getColor(R.color.result_color_2));
        } else {
            eyeLevelBar02.setRoundProgressColor(getResources().getColor(R.color.result_color_1));
        }
        eyeOriSmallImg.setOnClickListener(this);
        // The gender reported with the result replaces the preference value read in initView.
        eyeUserSex = bean.getGender();
        // Illustrations follow the opposite numbering to the labels: 90 and above uses the _01
        // picture while label 03 is highlighted, and below 70 uses _03.
        if (score >= 90) {
            if (eyeUserSex == 1) {
                eyeResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_eye_bags_level_01));
            } else {
                eyeResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_eye_bags_level_01));
            }
        } else if (score >= 70) {
            if (eyeUserSex == 1) {
                eyeResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_eye_bags_level_02));
            } else {
                eyeResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_eye_bags_level_02));
            }
        } else {
            if (eyeUserSex == 1) {
                eyeResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.boy_eye_bags_level_03));
            } else {
                eyeResultLevel.setImageDrawable(getResources().getDrawable(R.drawable.girl_eye_bags_level_03));
            }
        }

        // Formatting the summary and detailed advice runs on a pool thread. The two results travel
        // in a Bundle under the EYE_SUM_ADVICE and EYE_DETAIL_ADVICE keys to the main-looper
        // handler, so the views are never touched from the pool thread.
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                SpannableString detailSpannable = new SpannableString("");
                CharSequence charSequence = "";
                String sumAdvice = bean.getSummary();
                if (!TextUtils.isEmpty(sumAdvice)) {
                    charSequence = CommonUtil.formatSumAdvice(getActivity(), sumAdvice, "item_page");
                }

                String detailAdvice = bean.getAdvice();
                if (!TextUtils.isEmpty(detailAdvice)) {
                    detailSpannable = CommonUtil.getFormatAdvice(detailAdvice, getActivity());
                }
                Message message = getAdviceHandler.obtainMessage();
                message.what = MSG_HAD_GET_ADVICE;
                Bundle bundle = new Bundle();
                bundle.putCharSequence(EYE_SUM_ADVICE, charSequence);
                bundle.putCharSequence(EYE_DETAIL_ADVICE, detailSpannable);
                message.setData(bundle);
                getAdviceHandler.sendMessage(message);
            }
        });
        // The spinner is hidden right after the task is queued, without waiting for the advice
        // message.
        mProgressbar.setVisibility(View.GONE);
    }

    private void setHistoryData(int score) {
        // These views exist only after the stub is inflated; until then nothing is written.
        if (null == eyeResultItemBefore || null == eyeResultItemName || null == eyeResultItemScore) {
            return;
        }
        // With comparison data, name, score, days-before and both make-up states come from
        // HistoryMonitorModel. Without it, only name, score and the two-day text are set, and the
        // make-up views keep their current text.
        if (skinStatusDiffInfo != null) {
            eyeResultItemName.setText(HistoryMonitorModel.getInstance()
                .getResultItemData1("eye_bags"));
            eyeResultItemScore.setText(HistoryMonitorModel.getInstance()
                .getResultItemData2("eye_bags", skinStatusDiffInfo));
            eyeResultItemBefore.setText(HistoryMonitorModel.getInstance()
                .getResultItemData3("eye_bags", skinStatusDiffInfo));
            eyeCurrMakeUp.setText(HistoryMonitorModel.getInstance()
                .getResultItemData4("curr", skinStatusDiffInfo));
            eyeHistoryMakeUp.setText(HistoryMonitorModel.getInstance()
                .getResultItemData4("history", skinStatusDiffInfo));
        } else {
            eyeResultItemName.setText(HistoryMonitorModel.getInstance()
                .getResultItemData1("eye_bags"));
            String scoreStr = " " + CommonUtil.getContext().getString(R.string.score_str);
            // Scores under 60 show the no-score placeholder; otherwise, for example, 78 becomes
            // "78" followed by a space and the score label.
            if (score < 60) {
                scoreStr = getString(R.string.no_score) + scoreStr;
            } else {
                scoreStr = score + scoreStr;
            }
            eyeResultItemScore.setText(scoreStr);
            eyeResultItemBefore.setText(CommonUtil.getContext().getString(R.string.test_two_day_str));
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ori_small_pic) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "32", "04", "04_01");
            // 点击事件打点
            BiTrackUtil.getInstance().setEvent(234881029, 0);
            // The full-screen view needs both the original and the result picture. They are passed
            // through the ImageUtil singleton, not the intent; until both callbacks have arrived,
            // a toast is shown.
            if (isResultBitmapReady && isOriBitmapReady) {
                ImageUtil.getInstance().setOriBitmap(bgBitmap);
                ImageUtil.getInstance().setResultBitmap(resultBitmap);
                Intent intent = new Intent(CommonUtil.getContext(), ImageActivity.class);
                intent.putExtra("tag_tip", getString(R.string.eye_bags_image_tip));
                startActivity(intent);
                if (getActivity() != null) {
                    // The zoom transition is applied only while the fragment still has an
                    // activity.
                    getActivity().overridePendingTransition(R.anim.activity_zoom_open, 0);
                }
            } else {
                ToastUtil.showToast(getActivity(),
                    CommonUtil.getContext().getString(R.string.image_store_local));
            }
        } else if (viewId == R.id.more_knowledge) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "32", "03", "03_01");

            Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
            intent.putExtra("key_intent_knowledge_activity", getString(R.string.eye_bags_knowledge));
            startActivity(intent);
        } else if (viewId == R.id.parameter_explain) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "32", "03", "03_02");
            ExplainDialog explainDialog = ExplainDialog.newInstance(getResources().getString(
                    R.string.eye_bags_parameter_explain_title),
                getResources().getString(R.string.eye_bags_parameter_explain_detail),
                R.mipmap.icon_explain_eye_bags);
            if (getActivity() != null) {
                // The dialog is shown only while attached, using the activity's platform fragment
                // manager.
                explainDialog.show(getActivity().getFragmentManager(), "myDialogFragment");
            }
        } else if (viewId == R.id.abnormal_layout_disappear) {
            // The close control hides only the abnormal-score layout; nothing restores it in this
            // class.
            eyeLayoutAbnormal.setVisibility(View.GONE);
        } else {
            LogUtil.i("default", "default");
        }
    }

    @Override
    public void refreshUi(Object data, boolean isConvert) {
        // After onDetach the presenter is null, so late data is dropped.
        if (null == presenter) {
            return;
        }
        LogUtil.i(TAG, "getProcess refreshUi data = " + data);
        // In convert mode only an UploadDataBean is accepted, otherwise only a String; any other
        // type is ignored without a log beyond the line above.
        if (isConvert) {
            if (data instanceof UploadDataBean) {
                presenter.convert2SubProjectData((UploadDataBean) data);
            }
        } else {
            if (data instanceof String) {
                presenter.parseResultJsonString((String) data, 0, true, userSubId, userInfo);
            }
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void refreshUi(EyeBagsBean eyeBagsBean) {
        LogUtil.i(TAG, "refreshUi: fine line refreshUi...");
        // No activity means there is no UI thread to post to, so the result is dropped and the
        // bean field is not updated.
        if (getActivity() == null) {
            return;
        }
        bean = eyeBagsBean;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been removed between posting and running; rendering then
                // would fail on getResources and getString.
                if (isAdded()) {
                    LogUtil.i(TAG, "run: setResultView " + bean.getScore());

                    // Scores below 60 count as no eye-bags result: the no-score layout is shown
                    // and the history row is not filled.
                    if (bean.getScore() < 60) {
                        showUiWithNoEyeBags();
                    } else {
                        setResultView();
                        setHistoryData(bean.getScore());
                    }
                }
            }
        });
    }

    @Override
    public void onError(boolean isFromGetRanking) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only ranking failures change the screen; other errors leave it as it is.
                if (isFromGetRanking) {
                    if (eyeScoreDes != null) {
                        eyeScoreDes.setText(CommonUtil.getContext().getString(R.string.net_error_get_rank_fail));
                    }
                }
            }
        });
    }

    @Override
    public void onGetRankingSuccess(ScoreBean allScores) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // Uses the eye-bags score and ranking from the combined score bean, in the
                    // same sentence format as setResultView.
                    String porScoreStr = String.format(Locale.ENGLISH,
                        getResources().getString(R.string.str_skin_pore_score),
                        "" + allScores.getEyeBagsScore(), allScores.getEyeBagsRanking() + PERCENT);
                    if (eyeScoreDes != null) {
                        eyeScoreDes.setText(porScoreStr);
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
                    // A score below 60 keeps the no-score text set by showUiWithNoEyeBags instead
                    // of showing a ranking.
                    if (score < 60) {
                        return;
                    }
                    String porScoreStr = null;
                    // -1 means the ranking request failed
                    if (ranking == -1) {
                        porScoreStr = CommonUtil.getContext().getString(R.string.net_error_get_rank_fail);
                    } else {
                        porScoreStr = String.format(Locale.ENGLISH,
                            getResources().getString(R.string.str_skin_pore_score),
                            "" + score, ranking + PERCENT);
                    }
                    if (eyeScoreDes != null) {
                        eyeScoreDes.setText(porScoreStr);
                    }
                }
            }
        });
    }

    @Override
    public void onImageDownloadSuccess(Bitmap bitmap, boolean isSuccess) {
        LogUtil.e(TAG, "细纹获取图片  onImageDownloadSuccess  " + isSuccess);
        // Callbacks can arrive after the fragment is removed; nothing is stored then.
        if (!isAdded()) {
            return;
        }
        // Only a call with the flag set to false stores the bitmap as the original picture and
        // shows it in the thumbnail; a call with true changes nothing.
        if (!isSuccess) {
            isOriBitmapReady = true;
            bgBitmap = bitmap;
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (eyeOriSmallImg != null) {
                        eyeOriSmallImg.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    @Override
    public void onImageDownloadFailure(boolean isSuccess) {

    }

    @Override
    public void onImageSuccess(Bitmap bitmap, boolean isTotalImg) {
        LogUtil.e(TAG, "眼袋获取图片  onImageSuccess " + isTotalImg);
        if (!isAdded()) {
            return;
        }
        // The whole result image only becomes the result bitmap for the full-screen view. Any
        // other image is the original picture, kept for that view and shown in the thumbnail on
        // the UI thread.
        if (isTotalImg) {
            isResultBitmapReady = true;
            resultBitmap = bitmap;
        } else {
            isOriBitmapReady = true;
            bgBitmap = bitmap;
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (eyeOriSmallImg != null) {
                        eyeOriSmallImg.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    @Override
    public void onImageFailure(boolean isTotalImage) {
        // Returns when there is no activity or the fragment is not added; the posted task does
        // nothing, so a failure leaves the ready flags false.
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
    public void onImageAnalysisDone(Bitmap resultBitmap, int isPositive) {
        // Only the value 11 (the eye bags result picture) marks the result bitmap as ready. Any
        // other value leaves the ready flag and the stored bitmap unchanged.
        if (isPositive == 11) {
            isResultBitmapReady = true;
            this.resultBitmap = resultBitmap;
        }
    }

    @Override
    protected void onFragmentStatusChange(boolean visible) {
        super.onFragmentStatusChange(visible);
        if (visible) {
            // The stub still has a parent only before its first inflation, so views and data load
            // once per root view. Later visibility changes only send the tracking event, with 1
            // for shown and 0 for hidden.
            if (mViewStub.getParent() != null) {
                View view = mViewStub.inflate();
                initView(view);
                initData();
            }
            BiTrackUtil.getInstance().setEvent(33620224, 1, "eyeBags");
        } else {
            BiTrackUtil.getInstance().setEvent(33620224, 0, "eyeBags");
        }
    }

    /**
     * Static, holding the fragment only through a WeakReference, so queued messages do not keep a
     * destroyed fragment in memory.
     */
    private static class GetAdviceHandler extends Handler {
        WeakReference<EyeBagsFragment> fragmentWeakReference;

        GetAdviceHandler(EyeBagsFragment fragment, Looper looper) {
            super(looper);
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns when the fragment has already been garbage-collected.
            EyeBagsFragment fragment = fragmentWeakReference.get();
            if (fragment == null) {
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
