/*
 * Report page for young visitors, driven by CompositePresenterImpl and ResultObserver. onAttach
 * attaches the presenter and registers the fragment as an observer; onDetach undoes both. onCreate
 * copies the arguments into fields. The first onCreateView inflates the layout, binds the views,
 * and asks the presenter either to parse the passed result JSON or to fetch the record by
 * timestamp. The presenter answers through refreshUi(CompositeBean), which forwards the bean to
 * the callback and fills the score circle, nine item scores, advice and rank on the UI thread.
 * Ranking answers update the rank text, refreshUi(Object, boolean) feeds pushed data back into the
 * presenter, and the image and score-bean callbacks only log.
 */
package com.huawei.ai.view.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.ai.R;
import com.huawei.ai.model.bean.ScoreBean;
import com.huawei.ai.model.observer.ResultObserver;
import com.huawei.ai.presenter.impl.CompositePresenterImpl;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.view.base.BaseFragment;
import com.huawei.ai.view.interfaces.SubProjectResultView;
import com.huawei.ai.view.view.HomeCircleBar;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;

import java.util.Locale;

/**
 * The skin report for visitors aged 1 to 13: the overall score, the ranking among people of the
 * same age, the nine item scores and the advice. Young skin gets no skin age, plans, history
 * monitoring or forecast, so those parts of {@link IntegralFragment} are left out.
 */
public class IntegralYoungFragment extends BaseFragment implements SubProjectResultView<CompositeBean>,
    ResultObserver.DownLoadInfoObserver {
    private static final String TAG = "IntegralYoungFragment";

    private static final String RESULT_JSON_STRING = "young_result_json_string";

    private static final String NETWORK_TIMESTAMPS = "young_network_timestamps";

    private static final String GENDER = "gender";

    /**
     * Created in onAttach and set to null in onDetach; refreshUi(Object, boolean) checks it
     * because pushed data can arrive after detach.
     */
    private CompositePresenterImpl presenter;

    /**
     * Optional; receives the bean and the ranking so the hosting screen can use them.
     */
    private IntegralFragment.OnTextViewClickListener mCallback;

    private String resultJsonStr;

    /**
     * Test time, used to fetch the record when no JSON was passed and handed to the presenter when
     * parsing.
     */
    private long timestamps;

    private String userSubId;

    private Bundle userInfo;

    private int gender;

    /**
     * Kept across view recreation, so initView and initData run once per fragment instance rather
     * than once per view.
     */
    private View mRootView;

    private HomeCircleBar scoreCircleBar;

    private TextView rankTextView;

    private TextView adviceTextView;

    /**
     * The order here must match the scores array in refreshUi: pores, blackhead, wrinkle,
     * nasolabial, spot, red, panda, acne, eye.
     */
    private TextView[] itemScoreViews;

    /**
     * New report page for a young visitor.
     *
     * @param resultString result of the analysis, or empty to load the record by timestamp
     * @param timestamps time of the test
     * @param userSubId sub-user id
     * @param userInfo sex, skin type, sensitivity and birthday of the visitor
     * @param gender gender of the visitor (1 boy)
     * @return fragment
     */
    public static IntegralYoungFragment newInstance(String resultString, long timestamps, String userSubId,
        Bundle userInfo, int gender) {
        IntegralYoungFragment fragment = new IntegralYoungFragment();
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_JSON_STRING, resultString);
        bundle.putLong(NETWORK_TIMESTAMPS, timestamps);
        bundle.putString("sub_id", userSubId);
        bundle.putBundle("bundle", userInfo);
        bundle.putInt(GENDER, gender);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setTextViewClickListener(IntegralFragment.OnTextViewClickListener listener) {
        mCallback = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new presenter for each attach; the previous one was detached and dropped in onDetach.
        presenter = new CompositePresenterImpl();
        presenter.attachView(this);
        // onDetach removes the registration, so the singleton does not keep notifying a detached
        // fragment.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            resultJsonStr = arguments.getString(RESULT_JSON_STRING);
            timestamps = arguments.getLong(NETWORK_TIMESTAMPS);
            userSubId = arguments.getString("sub_id");
            userInfo = arguments.getBundle("bundle");
            gender = arguments.getInt(GENDER);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A later onCreateView returns the same view with its data already shown, without loading
        // again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_integral_young, container, false);
            initView();
            initData();
        }
        return mRootView;
    }

    private void initView() {
        ImageView headPic = mRootView.findViewById(R.id.young_head_pic);
        // Any gender other than 1 shows the girl picture, including 0 when the argument is
        // missing.
        headPic.setImageResource(gender == 1 ? R.drawable.boy_head_pic : R.drawable.girl_head_pic);
        scoreCircleBar = mRootView.findViewById(R.id.young_composite_score);
        rankTextView = mRootView.findViewById(R.id.young_rank_desc_tv);
        adviceTextView = mRootView.findViewById(R.id.young_advices);
        itemScoreViews = new TextView[] {
            mRootView.findViewById(R.id.young_pores_score), mRootView.findViewById(R.id.young_blackhead_score),
            mRootView.findViewById(R.id.young_wrinkle_score), mRootView.findViewById(R.id.young_nasolabial_score),
            mRootView.findViewById(R.id.young_spot_score), mRootView.findViewById(R.id.young_red_score),
            mRootView.findViewById(R.id.young_panda_score), mRootView.findViewById(R.id.young_acne_score),
            mRootView.findViewById(R.id.young_eye_score)
        };
    }

    private void initData() {
        // A passed JSON is parsed with the flag false; without one, the record is fetched by
        // timestamp, which is 0 if the arguments lacked it.
        if (!TextUtils.isEmpty(resultJsonStr)) {
            presenter.parseResultJsonString(resultJsonStr, timestamps, false, userSubId, userInfo);
        } else {
            presenter.getResultFromNetwork(timestamps, userSubId);
        }
    }

    @Override
    public void refreshUi(CompositeBean bean) {
        // An answer that arrives after the fragment has left its activity is dropped, and it does
        // not reach the callback either.
        if (getActivity() == null) {
            return;
        }
        if (mCallback != null) {
            // The callback runs on whatever thread the presenter calls from, before the UI update
            // is posted.
            mCallback.getSkinData(bean);
        }
        getActivity().runOnUiThread(() -> {
            // Checked again inside the posted task because the fragment can be removed between
            // posting and running.
            if (!isAdded()) {
                return;
            }
            scoreCircleBar.setProgress(bean.getCompositeScore());
            int[] scores = {
                bean.getPoresScore(), bean.getBlackheadScore(), bean.getWrinkleScore(), bean.getNasolabialScore(),
                bean.getSpotScore(), bean.getRedScore(), bean.getPandaScore(), bean.getAcneScore(),
                bean.getEyeBagsScore()
            };
            // Scores map to views by index; e.g. a pores score of 72 is shown through
            // new_skin_score2 with 72, while 59 shows the no_score text.
            for (int i = 0; i < scores.length; i++) {
                // Like the adult report: below 60 there is no score to show.
                itemScoreViews[i].setText(scores[i] < 60 ? getString(R.string.no_score)
                    : getString(R.string.new_skin_score2, scores[i]));
            }
            // Empty advice leaves whatever text the view already has.
            if (!TextUtils.isEmpty(bean.getAdvice())) {
                adviceTextView.setText(CommonUtil.formatSumAdvice(getActivity(), bean.getAdvice(), "sum_page"));
            }
            // -1 means the bean carries no ranking; the rank text is then left to
            // onGetRankingSuccess or onError.
            if (bean.getSkinRanking() != -1) {
                showRank(bean.getSkinRanking());
            }
        });
    }

    private void showRank(int ranking) {
        // The rank goes in as text with a percent sign; a ranking of 85 fills the template with
        // "85%".
        rankTextView.setText(String.format(Locale.ENGLISH, getString(R.string.str_skin_integral_score_young),
            ranking + "%"));
    }

    @Override
    public void onGetRankingSuccess(int score, int ranking) {
        if (getActivity() == null) {
            return;
        }
        // Unlike refreshUi, the callback here runs on the UI thread and only while the fragment is
        // added.
        getActivity().runOnUiThread(() -> {
            if (!isAdded()) {
                return;
            }
            if (mCallback != null) {
                mCallback.getSummaryRank(ranking);
            }
            // -1 means no rank is available, so any earlier rank text is cleared.
            if (ranking == -1) {
                rankTextView.setText("");
            } else {
                showRank(ranking);
            }
        });
    }

    @Override
    public void onError(boolean isRanking) {
        LogUtil.e(TAG, "onError isRanking = " + isRanking);
        // Only ranking errors change the UI; a failed result load is just logged, and the page
        // stays without scores.
        if (isRanking && getActivity() != null) {
            getActivity().runOnUiThread(() -> rankTextView.setText(""));
        }
    }

    @Override
    public void refreshUi(Object data, boolean isFromLocal) {
        // After onDetach the presenter is null, and pushed data is dropped.
        if (presenter == null) {
            return;
        }
        // Local data is used only when it is an UploadDataBean and network data only when it is a
        // String; other types are ignored. Network JSON is parsed with the flag true, unlike the
        // first load in initData.
        if (isFromLocal) {
            if (data instanceof UploadDataBean) {
                presenter.convert2SubProjectData((UploadDataBean) data);
            }
        } else if (data instanceof String) {
            presenter.parseResultJsonString((String) data, timestamps, true, userSubId, userInfo);
        }
    }

    /**
     * This score form, the image callbacks and showLoading only log on this page.
     */
    @Override
    public void onGetRankingSuccess(ScoreBean scoreBean) {
        LogUtil.i(TAG, "onGetRankingSuccess scoreBean");
    }

    @Override
    public void onImageDownloadSuccess(Bitmap bitmap, boolean isImage2) {
        LogUtil.i(TAG, "onImageDownloadSuccess isImage2 = " + isImage2);
    }

    @Override
    public void onImageDownloadFailure(boolean isImage2) {
        LogUtil.i(TAG, "onImageDownloadFailure isImage2 = " + isImage2);
    }

    @Override
    public void onImageAnalysisDone(Bitmap bitmap, int type) {
        LogUtil.i(TAG, "onImageAnalysisDone type = " + type);
    }

    @Override
    public void onImageSuccess(Bitmap bitmap, boolean isResult) {
        LogUtil.i(TAG, "onImageSuccess isResult = " + isResult);
    }

    @Override
    public void onImageFailure(boolean isResult) {
        LogUtil.i(TAG, "onImageFailure isResult = " + isResult);
    }

    @Override
    public void showLoading() {
        LogUtil.i(TAG, "showLoading");
    }
}
