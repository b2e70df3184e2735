/*
 * Shows a sub project's score history as a line chart plus an editable record list, both fed by a
 * presenter. onAttach creates the presenter and registers with the shared history observer.
 * onCreateView inflates the layout once, wires the list adapter to that presenter and, if loading
 * was requested, asks for the last 90 days of chart data. The presenter answers through refreshUI
 * and getAverageScore, which fill the chart points, axis labels, limit line and highest-score
 * text. updateSubID and a deletion notice reload the chart, and onDetach unregisters and drops the
 * presenter.
 */
package com.huawei.fairy.history.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.Entry;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.R;
import com.huawei.fairy.history.adapter.HistoryAdapter;
import com.huawei.fairy.history.adapter.NormalItemAdapter;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.interfaces.ISubProjectHistoryView;
import com.huawei.fairy.history.interfaces.SubProjectHistoryPresenterImpl;
import com.huawei.fairy.history.observer.HistoryResultObserver;
import com.huawei.fairy.history.utils.LinearLayoutManagerWrapper;
import com.huawei.fairy.history.widget.ResultLineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class IntegratedHistoryFragment extends BaseResultFragment
        implements ISubProjectHistoryView, View.OnClickListener, HistoryAdapter.OnItemClickListener,
        HistoryResultObserver.HistoryOperateObserver {

    private static final String RESERVE = "reserve";

    private static final String IS_LOAD_DATA = "isLoadData";

    /**
     * log tag
     */
    private static final String TAG = "IntegralHistoryFragment";

    private TextView mTitle;

    /**
     * Last average passed to the chart's limit line by getAverageScore; the initial 80 is never
     * applied to the chart by itself.
     */
    private int mAverageScore = 80;

    private TextView mEditTxt;

    private TextView mHighestScore;

    /**
     * Fragment's context
     */
    private Context mContext;

    private OnFragmentInteractionListener mListener;

    private NormalItemAdapter adapter;

    private RecyclerView mRecyclerView;

    private ResultLineChart mLineChart;

    private SubProjectHistoryPresenterImpl presenter;

    /**
     * Running highest composite score across chart loads; only updateSubID (when an adapter
     * exists) and onHistoryDataDeleted set it back to zero.
     */
    private int mMaxScore;

    /**
     * Read from the arguments; when false, no chart data is requested on view creation and list
     * updates in refreshUI are dropped.
     */
    private boolean isLoadData;

    /**
     * Year and month of the previous chart point, used to decide whether the next x label shows
     * month/day or the year.
     */
    private int mCurrentYear;

    private int mCurrentMonth;

    /**
     * Sub project id; "0" selects the own-record title in setLineChartData.
     */
    private String subID = "0";

    private String lineDataTitle = "";

    private View mRootView;

    private boolean isFromUpdate;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * 
     * @param isLoadData whether the data is loaded.
     * @param reserve reserve value.
     * @param subId sub project id.
     * @param subTitle sub project title.
     * @return A new instance of fragment IntegratedHistoryFragment.
     */
    public static IntegratedHistoryFragment newInstance(boolean isLoadData, String reserve, String subId, String subTitle) {
        IntegratedHistoryFragment fragment = new IntegratedHistoryFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_LOAD_DATA, isLoadData);
        args.putString(RESERVE, reserve);
        args.putString("sub_id", subId);
        args.putString("sub_title", subTitle);
        fragment.setArguments(args);
        return fragment;
    }

    public IntegratedHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isLoadData = getArguments().getBoolean(IS_LOAD_DATA);
            // Skipped after updateSubID has run, so a later onCreate does not replace the chosen
            // sub project and title with the ones from the arguments.
            if (!isFromUpdate) {
                subID = getArguments().getString("sub_id");
                lineDataTitle = getArguments().getString("sub_title");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView: ");
        // The view is inflated and set up only once per instance; later calls return the cached
        // view without rebuilding views, adapter or the first chart request.
        if (mRootView == null) {
            // Inflate the layout for this fragment
            mRootView = inflater.inflate(R.layout.fragment_summary_history, container, false);
            initView();
            setRecyclerView();
            if (isLoadData) {
                initLineData();
            }
        }
        return mRootView;
    }

    private void initView() {
        mHighestScore = mRootView.findViewById(R.id.highest_score);
        mTitle = mRootView.findViewById(R.id.tv_title);
        mLineChart = mRootView.findViewById(R.id.historyChart);
        mEditTxt = mRootView.findViewById(R.id.history_edit_txt);
        mRecyclerView = mRootView.findViewById(R.id.summary_history_recycleView);

        mEditTxt.setVisibility(View.VISIBLE);
        mEditTxt.setOnClickListener(this);
    }

    private void setRecyclerView() {
        // The presenter is already set here because onAttach runs before onCreateView; the same 5
        // is also passed to the chart request in initLineData.
        adapter = new NormalItemAdapter(subID, 5, presenter);
        adapter.setFragmentManager(getFragmentManager());
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void initLineData() {
        // There is no presenter before onAttach or after onDetach, so the request is skipped then.
        if (presenter == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // 90 days in milliseconds: 3*30*24*3600 = 7,776,000 fits in int, then the long 1000L
        // widens the product to 7,776,000,000, which an int could not hold.
        long threeMonth = 3 * 30 * 24 * 3600 * 1000L;
        presenter.loadLineChartData(subID, currentTime - threeMonth, currentTime, 5);
    }

    @Override
    public void refreshUI(List<CompositeBean> list, boolean isLineChartData) {
        if (isLineChartData) {
            LogUtil.i(TAG, "refreshUI: lineChartData update");
            setLineChartData(list);
        } else {
            LogUtil.i(TAG, "refreshUI: recyclerView data update");
            // List data is applied only when loading was requested and the view has already built
            // the adapter.
            if (!isLoadData) {
                return;
            }
            if (adapter == null) {
                return;
            }
            adapter.updateData(list);
        }
    }

    private void setLineChartData(List<CompositeBean> lists) {
        LogUtil.i(TAG, "setLineChartData: lists.size = " + lists.size());
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Empty result: the highest-score text is hidden and the chart cleared, but the title
        // below is still set.
        if (lists.size() == 0) {
            mHighestScore.setVisibility(View.GONE);
            mLineChart.clear();
        } else {
            mHighestScore.setVisibility(View.VISIBLE);
            // Seeds the previous year and month from the first point, so the first label is always
            // month/day.
            getFirstMonth(calendar, lists.get(0));

            for (int i = 0; i < lists.size(); i++) {
                int compositeScore = lists.get(i).getCompositeScore();
                // mMaxScore is not cleared per call; it keeps the highest score since the last
                // reset in updateSubID or onHistoryDataDeleted.
                if (mMaxScore < compositeScore) {
                    mMaxScore = compositeScore;
                }
                long millis = lists.get(i).getTimeStamp();
                LogUtil.i(TAG, "setLineChartData: timeStamp = " + millis);
                calendar.setTimeInMillis(millis);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                LogUtil.i(TAG, "setLineChartData: year = " + year);
                LogUtil.i(TAG, "setLineChartData: month = " + month);
                LogUtil.i(TAG, "setLineChartData: day = " + day);

                // Same year: the label is month/day with Calendar's zero-based month plus one, so
                // MONTH 2 and day 5 give "3/5"; a month change only moves mCurrentMonth.
                if (year == mCurrentYear) {
                    if (month == mCurrentMonth) {
                        xValues.add((month + 1) + "/" + day);
                    } else {
                        mCurrentMonth = month;
                        xValues.add((month + 1) + "/" + day);
                    }
                } else {
                    // A new year labels the point with the year alone and moves the tracked year,
                    // but not the tracked month.
                    mCurrentYear = year;
                    xValues.add(year + "");
                }

                // X positions are list indices, so each label in xValues matches the entry at the
                // same index.
                yValues.add(new Entry(i, lists.get(i).getCompositeScore()));
            }
            mLineChart.setValues(xValues, yValues);
            // Shows the running maximum, which can still hold a higher score from an earlier load
            // if it was not reset.
            refreshHighScore(mMaxScore);
        }

        String str = getString(R.string.history_line_chart);
        // Id "0" appends the own-record text; any other id formats the other-project text with
        // lineDataTitle.
        if ("0".equals(this.subID)) {
            str = str + mContext.getString(R.string.mine_str);
        } else {
            str = str + String.format(Locale.ROOT,getString(R.string.other_str), lineDataTitle);
        }

        mTitle.setText(str);
    }

    /**
     * Stores the year and month of the bean's timestamp in mCurrentYear and mCurrentMonth, reusing
     * the given Calendar.
     */
    private void getFirstMonth(Calendar calendar, CompositeBean bean) {
        long millis = bean.getTimeStamp();
        calendar.setTimeInMillis(millis);
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH);
    }

    @Override
    public void loadDataError(boolean isLineChartData) {
        LogUtil.i(TAG, "loadDataError: ");
    }

    @Override
    public void getAverageScore(int score) {
        LogUtil.i(TAG, "getAverageScore: ");
        mAverageScore = score;
        // Draws the received average as the chart's limit line.
        mLineChart.setLimitValue(mAverageScore);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.history_edit_txt) {
            if (adapter == null) {
                return;
            }
            // Toggles the list's checkbox edit mode and swaps the button text to match the new
            // state.
            if (adapter.isShowCheckBox()) {
                adapter.setShowCheckBox(false);
                mEditTxt.setText(R.string.history_record_edit);
            } else {
                adapter.setShowCheckBox(true);
                mEditTxt.setText(R.string.history_record_edit_finish);
            }
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // A new presenter per attach, bound to this view; onDetach detaches and drops it and also
        // undoes the observer registration below.
        presenter = new SubProjectHistoryPresenterImpl();
        presenter.attachView(this);
        HistoryResultObserver.getInstance().addObserver(this);
        // The host must implement OnFragmentInteractionListener, otherwise attaching throws
        // ClassCastException.
        if (context instanceof IntegratedHistoryFragment.OnFragmentInteractionListener) {
            mListener = (IntegratedHistoryFragment.OnFragmentInteractionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        // Removes the cached root from its parent, because onCreateView hands back this same view
        // instead of inflating a new one.
        if (mRootView != null) {
            if (mRootView.getParent() != null) {
                ViewParent parent = mRootView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mRootView);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        HistoryResultObserver.getInstance().removeObserver(this);
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * A record was deleted in the list's edit mode: the chart and the highest score are drawn anew.
     */
    @Override
    public void onHistoryDataDeleted(int resultCode) {
        // Zeroed first so the reloaded chart computes the highest score from the remaining records
        // only.
        mMaxScore = 0;
        initLineData();
    }

    private void refreshHighScore(int maxScore) {
        // Formats the score into the string resource, then styles the first occurrence of the
        // score's digits; a score of 95 puts the span over the characters "95".
        String highScore = String.format(Locale.ROOT,getResources().getString(R.string.summary_history_fragment_str01), maxScore);
        String str = String.valueOf(maxScore);
        int indexOfStart = highScore.indexOf(str);
        int indexOfEnd = indexOfStart + str.length();
        SpannableString spannableString = new SpannableString(highScore);
        spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.latest_score_text_style_02), indexOfStart,
                indexOfEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHighestScore.setText(spannableString);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // do nothing.
    }

    @Override
    public void onItemLongClick(View itemView, int position) {
        // do nothing.
    }

    /**
     * public method, use to update the data of current fragment.
     */
    public void updateSubID(String subID, String title) {
        LogUtil.i(TAG, "updateSubID -> subID: " + subID);
        this.subID = subID;
        // The maximum is reset only when the view has built an adapter; otherwise mMaxScore keeps
        // its value into the reload.
        if (adapter != null) {
            this.adapter.updateSubID(subID);
            this.mMaxScore = 0;
        }
        // Marks the id as chosen here so onCreate keeps it; the reload below only runs while a
        // presenter is attached.
        this.isFromUpdate = true;
        lineDataTitle = title;
        initLineData();
    }

    /**
     * Maps a zero-based Calendar month constant to its English name; any other value gives an
     * empty string.
     */
    private String getMonthStr(int month) {
        String str = "";
        switch (month) {
            case Calendar.JANUARY: {
                str = "January";
                break;
            }
            case Calendar.FEBRUARY: {
                str = "February";
                break;
            }
            case Calendar.MARCH: {
                str = "March";
                break;
            }
            case Calendar.APRIL: {
                str = "April";
                break;
            }
            case Calendar.MAY: {
                str = "May";
                break;
            }
            case Calendar.JUNE: {
                str = "June";
                break;
            }
            case Calendar.JULY: {
                str = "July";
                break;
            }
            case Calendar.AUGUST: {
                str = "August";
                break;
            }
            case Calendar.SEPTEMBER: {
                str = "September";
                break;
            }
            case Calendar.OCTOBER: {
                str = "October";
                break;
            }
            case Calendar.NOVEMBER: {
                str = "November";
                break;
            }
            case Calendar.DECEMBER: {
                str = "December";
                break;
            }
            default:
                break;
        }
        return str;
    }

}
