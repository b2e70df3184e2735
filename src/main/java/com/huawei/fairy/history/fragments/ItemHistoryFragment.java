/*
 * Shows the history screen for one sub project; each subclass supplies only its sub project
 * number. A subclass's newInstance fills the arguments through arguments(), and onCreate reads
 * them. onAttach creates the presenter that onCreateView hands to the adapter, and onDetach drops
 * it. The presenter answers through the ISubProjectHistoryView callbacks. refreshUI with
 * line-chart data draws the chart and title, refreshUI with list data fills the adapter, and
 * getAverageScore sets the chart's limit line. updateSubID switches the person shown and reloads.
 */
package com.huawei.fairy.history.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.Entry;
import com.huawei.fairy.history.R;
import com.huawei.fairy.history.adapter.NormalItemAdapter;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.interfaces.ISubProjectHistoryView;
import com.huawei.fairy.history.interfaces.SubProjectHistoryPresenterImpl;
import com.huawei.fairy.history.utils.DateUtil;
import com.huawei.fairy.history.utils.LinearLayoutManagerWrapper;
import com.huawei.fairy.history.widget.ResultLineChart;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * History of one sub project (pores, blackheads, ...): the line chart of its scores of the last
 * ninety days and the list of its records, for one person (sub id).
 */
public abstract class ItemHistoryFragment extends BaseResultFragment implements ISubProjectHistoryView {
    private static final String IS_LOAD_DATA = "isLoadData";
    private static final String SUB_ID = "sub_id";
    private static final String SUB_TITLE = "sub_title";
    /**
     * The 90L makes the product long: 90 * 24 * 3600 * 1000 = 7,776,000,000 ms, which is past the
     * int range, so all-int factors would overflow.
     */
    private static final long NINETY_DAYS = 90L * 24 * 3600 * 1000;

    private SubProjectHistoryPresenterImpl presenter;
    private NormalItemAdapter adapter;
    private ResultLineChart lineChart;
    private TextView titleView;
    private boolean isLoadData;
    /**
     * The default "0" is the owner; Bundle.getString keeps it when the arguments lack the key or
     * map it to null.
     */
    private String subId = "0";
    private String title = "";

    /**
     * The sub project's number (as in NormalItemHolder and HistoryDetectionDataManager).
     */
    protected abstract int getSubProject();

    /**
     * Shared by the subclasses' newInstance methods, so every screen's arguments carry the keys
     * that onCreate reads back.
     */
    static Bundle arguments(boolean loadData, String reserve, String subId, String title) {
        Bundle args = new Bundle();
        args.putBoolean(IS_LOAD_DATA, loadData);
        args.putString("reserve", reserve);
        args.putString(SUB_ID, subId);
        args.putString(SUB_TITLE, title);
        return args;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created here, before onCreateView, because the adapter built there is
        // handed this presenter.
        presenter = new SubProjectHistoryPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isLoadData = getArguments().getBoolean(IS_LOAD_DATA);
            subId = getArguments().getString(SUB_ID, subId);
            title = getArguments().getString(SUB_TITLE, title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_summary_history, container, false);
        root.findViewById(R.id.highest_score).setVisibility(View.GONE);
        root.findViewById(R.id.history_edit_txt).setVisibility(View.GONE);
        titleView = root.findViewById(R.id.tv_title);
        lineChart = root.findViewById(R.id.historyChart);
        RecyclerView recyclerView = root.findViewById(R.id.summary_history_recycleView);
        // The adapter keeps its own copy of the sub id, which updateSubID later updates alongside
        // this fragment's.
        adapter = new NormalItemAdapter(subId, getSubProject(), presenter);
        adapter.setFragmentManager(getFragmentManager());
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        recyclerView.setAdapter(adapter);
        // Without isLoadData the chart is never requested and refreshUI ignores list pages, so the
        // screen stays empty.
        if (isLoadData) {
            loadLineData();
        }
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            // Nulling the presenter after detaching makes later loadLineData calls return early
            // instead of reaching a view that is gone.
            presenter.detachView();
            presenter = null;
        }
    }

    private void loadLineData() {
        if (presenter == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // The window ends at the time of the call, so each reload through updateSubID moves it
        // forward.
        presenter.loadLineChartData(subId, now - NINETY_DAYS, now, getSubProject());
    }

    @Override
    public void refreshUI(List<CompositeBean> list, boolean isLineChartData) {
        // List pages reach the adapter only when this screen loads data; line-chart data falls
        // through to the chart code below.
        if (!isLineChartData) {
            if (isLoadData && adapter != null) {
                adapter.updateData(list);
            }
            return;
        }
        if (lineChart == null) {
            return;
        }
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Entry> points = new ArrayList<>();
        // Each point's x value is its list index, not its time, so points are evenly spaced
        // however far apart the records are; labels holds the matching day of month for each
        // index.
        for (int i = 0; i < list.size(); i++) {
            labels.add(DateUtil.getDateOfMonth(list.get(i).getTimeStamp()));
            points.add(new Entry(i, scoreOf(list.get(i))));
        }
        lineChart.setValues(labels, points);
        // Sub id "0" appends the owner string; any other id formats other_str with the person's
        // title, using Locale.ROOT.
        titleView.setText(getString(R.string.history_line_chart)
            + ("0".equals(subId) ? getString(R.string.mine_str) : String.format(Locale.ROOT, getString(R.string.other_str), title)));
    }

    @Override
    public void loadDataError(boolean isLineChartData) {
    }

    @Override
    public void getAverageScore(int score) {
        if (lineChart != null) {
            lineChart.setLimitValue(score);
        }
    }

    /**
     * Shows the history of another person.
     */
    public void updateSubID(String subId, String title) {
        this.subId = subId;
        this.title = title;
        if (adapter != null) {
            adapter.updateSubID(subId);
        }
        if (isLoadData) {
            loadLineData();
        }
    }

    /**
     * Maps the sub project number to its score getter. Numbers not listed, such as 5, 6, 7, 11 or
     * any other, plot the composite score. For example, BlackheadHistoryFragment returns 1, so its
     * chart shows getBlackheadScore.
     */
    private int scoreOf(CompositeBean bean) {
        switch (getSubProject()) {
            case 0:
                return bean.getPoresScore();
            case 1:
                return bean.getBlackheadScore();
            case 2:
                return bean.getRedScore();
            case 3:
                return bean.getSpotScore();
            case 4:
                return bean.getWrinkleScore();
            case 8:
                return bean.getNasolabialScore();
            case 9:
                return bean.getPandaScore();
            case 10:
                return bean.getAcneScore();
            case 12:
                return bean.getEyeBagsScore();
            default:
                return bean.getCompositeScore();
        }
    }
}
