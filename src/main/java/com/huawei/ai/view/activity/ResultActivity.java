/*
 * Shows one skin-analysis result screen as a row of tabs, each backed by a fragment for one skin
 * measure, and reports tab, exit and close events to analytics. onCreate binds the views, then
 * reads the launch intent and builds the fragment list in the order given by a stored preference
 * string, then opens the tab chosen by the intent. Three fields move together as the user switches
 * pages: type (a label taken from the tab title, sent when the activity is destroyed),
 * pointTypeValue (an analytics code) and the current page. Callers start the screen through start
 * with a StartResultBean.
 */
package com.huawei.ai.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.huawei.ai.R;
import com.huawei.ai.util.BiTrackUtil;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.view.base.BaseActivity;
import com.huawei.ai.view.base.BaseFragment;
import com.huawei.ai.view.dialog.GuideDialogFragment;
import com.huawei.ai.view.dialog.HistoryImgRemindDialog;
import com.huawei.ai.view.fragment.AcneFragment;
import com.huawei.ai.view.fragment.BlackheadFragment;
import com.huawei.ai.view.fragment.ColorSpotsFragment;
import com.huawei.ai.view.fragment.EyeBagsFragment;
import com.huawei.ai.view.fragment.FineLineFragment;
import com.huawei.ai.view.fragment.NasolabialFoldFragment;
import com.huawei.ai.view.fragment.PandaEyeFragment;
import com.huawei.ai.view.fragment.PoreFragment;
import com.huawei.ai.view.fragment.RedZoneFragment;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.commonlib.analytic.CommonHiAnalyticToolsManager;
import com.huawei.fairyapi.interfaces.OnDialogClickListener;
import com.huawei.fairyapi.util.AppUtil;
import com.huawei.fairyapi.util.PreferenceUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 测量结果类展示类
 */
public class ResultActivity extends BaseActivity implements View.OnClickListener, BaseFragment.OnViewClickListener {
    private static final String TAG = "ResultActivity";
    /**
     * Only the starting capacity of fragmentList and titleList; the lists still grow if the stored
     * key list has more entries.
     */
    private static final int DEFAULT_CAPACITY = 10;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> titleList;
    /**
     * Result payload read from the "result_string" extra and passed unchanged to every fragment.
     */
    private String resultString;
    private String userSubId;
    /**
     * Label set by getType from the current tab title; it keeps its last value when a title
     * matches none of its checks.
     */
    private String type = "";
    private Bundle userInfo;
    private long timestamps;
    /**
     * Analytics code for the current page; while it is empty, tab and exit events are not sent.
     */
    private String pointTypeValue = "";
    private String pageEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        AppUtil.setStatusBarDark(this);
        initView();
        initViePager();
        initData();
    }

    /**
     * Runs after the pager is filled, so the page chosen here exists and the page-change listener
     * is already attached.
     */
    private void initData() {
        LogUtil.e(TAG, "initData");
        LogUtil.e(TAG, "userSubId  " + userSubId);
        if (!TextUtils.isEmpty(userSubId)) {
            if ("0".equals(userSubId)) {
                if (!pageEnter.equals("analysis_enter") && !pageEnter.equals("main_fragment_enter")) {
                }
            }
        }

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The "type" extra is a 1-based page number; it defaults to 0 when absent.
        int type = intent.getIntExtra("type", 0);
        // Converts to the pager's 0-based index: type 3 opens index 2. With the default 0 the
        // index is -1, which ViewPager clamps to the first page.
        mViewPager.setCurrentItem(type - 1);
        // Uses the same 1-based number, so type 3 sets pointTypeValue to "29".
        setPointTypeValue(type);
    }

    /**
     * 引导提示
     */
    private void getSkinGuide() {
        // The flag is false until either dialog callback in showTip has stored it, so the first
        // call always shows the tip.
        boolean isFirst = PreferenceUtil.instance().getValue(this, "had_remind_history_skin", false);
        if (!isFirst) {
            showTip(false);
        } else {
            //判断版本号 第二个参数是默认值
            int nowVersion = PreferenceUtil.instance()
                    .getValue(this, "had_remind_history_skin_version", 1);
            // The stored version defaults to 1 and showTip always writes 1, so this branch shows
            // the tip again only if some other code stores a different version.
            if (nowVersion != 1) {
                showTip(true);
            }
        }

    }

    /**
     * 显示引导弹窗
     */
    private void showTip(boolean isEyeAvailable) {
        LogUtil.e(TAG, "引导弹窗");
        final GuideDialogFragment skinDialog = GuideDialogFragment.newInstance(2, isEyeAvailable);
        // Both the click and the dismiss callbacks store the same two preference values, so
        // closing the dialog either way marks the tip as shown.
        skinDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onDialogClickListener(String str) {
                skinDialog.dismiss();

                PreferenceUtil.instance().putValue(ResultActivity.this, "had_remind_history_skin", true);
                PreferenceUtil.instance().putValue(ResultActivity.this, "had_remind_history_skin_version", 1);
            }

            @Override
            public void onDialogDismiss() {
                // The preferences are written only while the activity has not been destroyed.
                if (!isDestroyed()) {
                    PreferenceUtil.instance().putValue(ResultActivity.this, "had_remind_history_skin", true);
                    PreferenceUtil.instance().putValue(ResultActivity.this, "had_remind_history_skin_version", 1);
                }
            }
        });
        skinDialog.show(getFragmentManager(), "skinDialog");
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.result_viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        ImageView exit = (ImageView) findViewById(R.id.result_exit);
        exit.setOnClickListener(this);
    }

    /**
     * Reads all launch extras into fields before any fragment is built, because getFragment passes
     * those fields to each fragment's newInstance.
     */
    private void initViePager() {
        try {

            Intent intent = getIntent();
            if (intent != null) {
                resultString = intent.getStringExtra("result_string");
                userSubId = intent.getStringExtra("sub_id");
                timestamps = intent.getLongExtra("request_from_network_timestamps", 0L);
                // userInfo is assigned only when the bundle extra is present, so otherwise it
                // stays null.
                if (intent.getBundleExtra("bundle") != null) {
                    userInfo = intent.getBundleExtra("bundle");
                }
                pageEnter = intent.getStringExtra("enter_type");
            }

            // Titles come from a fixed resource array and are matched to fragments by list
            // position, not by key, so this array needs at least as many entries as the stored key
            // list.
            String[] titles = getResources().getStringArray(R.array.result_table_titles_eye_bags);
            fragmentList = new ArrayList<>(DEFAULT_CAPACITY);
            titleList = new ArrayList<>(DEFAULT_CAPACITY);

            String[] key_list1 = getPageTitleListIndex();
            for (int index = 0; index < key_list1.length; index++) {
                String numPos = key_list1[index];
                // Each entry must be a decimal integer; parseInt throws NumberFormatException,
                // which this catch block does not handle.
                int key = Integer.parseInt(numPos);
                fragmentList.add(getFragment(key));
                titleList.add(titles[index]);
            }
            ResultFragmentAdapter fragmentAdapter = new ResultFragmentAdapter(
                    getSupportFragmentManager());
            mViewPager.setAdapter(fragmentAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            // Sets type for the first page, because onPageSelected runs only when the page
            // changes.
            getType(titleList.get(0));
            //添加tab切换监听
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Reports the selected tab with a 1-based slot code: tab position 0 gives
                    // "02_01".
                    if (!TextUtils.isEmpty(pointTypeValue)) {
                        CommonHiAnalyticToolsManager.getManager().dotEvent("3000", pointTypeValue,
                                "02", getSoltValue(tab.getPosition()+1));
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            //页面选择监听
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Keeps type and pointTypeValue in step with the visible page; page index 1
                    // gives position 2 and code "33".
                    getType(titleList.get(i));
                    setPointTypeValue(i + 1);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns the stored order of fragment keys; without a stored value the default gives keys 0
     * to 8 in sequence.
     */
    private String[] getPageTitleListIndex(){
        String key_type_list = PreferenceUtil.instance().getValue(CommonUtil.getContext(),
                "key_table_title_list_index", "0,1,2,3,4,5,6,7,8");
        String[] key_list1 = key_type_list.split(",");
        return key_list1;
    }

    /**
     * Builds the fragment for one key and registers this activity as its click callback, which is
     * how onHistoryImgClick is reached.
     */
    private BaseFragment getFragment(int i) throws JSONException {
        LogUtil.e(TAG, "resultString:  " + resultString);
        BaseFragment fragment;
        // Keys are 0-based and the cases are 1-based: key 0 gives case 1 (PoreFragment) and key 8
        // gives case 9 (EyeBagsFragment).
        switch (i + 1) {
            case 2:
                fragment = BlackheadFragment.newInstance(resultString, timestamps,
                        userSubId, userInfo, pageEnter);
                break;
            case 3:
                fragment = FineLineFragment.newInstance(resultString, timestamps,
                        userSubId, userInfo, pageEnter);
                break;
            case 4:
                fragment = NasolabialFoldFragment.newInstance(resultString, timestamps,
                        userSubId, userInfo, pageEnter);
                break;
            case 5:
                fragment = ColorSpotsFragment.newInstance(resultString, timestamps,
                        userSubId, userInfo, pageEnter);
                break;
            case 6:
                fragment = RedZoneFragment.newInstance(resultString, timestamps,
                        userSubId, userInfo, pageEnter);
                break;
            case 7:
                fragment = PandaEyeFragment.newInstance(resultString, timestamps,
                        userSubId, userInfo, pageEnter);
                break;
            case 8:
                fragment = AcneFragment.newInstance(resultString, timestamps,
                        userSubId, userInfo, pageEnter);
                break;
            case 9:
                fragment = EyeBagsFragment.newInstance(resultString, timestamps,
                        userSubId, userInfo, pageEnter);
                break;
            // Any key outside 0 to 8 also falls through to PoreFragment, so a bad key still yields
            // a page.
            case 1:
            default:
                fragment = PoreFragment.newInstance(resultString, timestamps,
                        userSubId, userInfo, pageEnter);
                break;
        }
        fragment.setCallback(this);
        return fragment;
    }

    /**
     * Takes a 1-based page position and maps it to an analytics code; any position outside 1 to 9
     * clears the code, which stops the tab and exit events.
     */
    private void setPointTypeValue(int position) {
        switch (position) {
            case 1:
                pointTypeValue = "28";
                break;
            case 2:
                pointTypeValue = "33";
                break;
            case 3:
                pointTypeValue = "29";
                break;
            case 4:
                pointTypeValue = "34";
                break;
            case 5:
                pointTypeValue = "30";
                break;
            case 6:
                pointTypeValue = "35";
                break;
            case 7:
                pointTypeValue = "31";
                break;
            case 8:
                pointTypeValue = "36";
                break;
            case 9:
                pointTypeValue = "32";
                break;
            default:
                pointTypeValue = "";
                break;
        }
    }

    /**
     * Shows the history-image reminder dialog whatever flag the fragment passes.
     */
    @Override
    public void onHistoryImgClick(int flag) {
        HistoryImgRemindDialog historyImgRemindDialog = new HistoryImgRemindDialog();
        historyImgRemindDialog.show(getFragmentManager(), "historyImgRemindDialog");
        historyImgRemindDialog.setCancelable(true);
    }

    /**
     * Builds the launch intent from the bean and starts this activity from the bean's context.
     */
    public static void start(StartResultBean bean) {
        Intent intent = new Intent(bean.getActivity(), ResultActivity.class);
        intent.putExtra("request_from_network_timestamps", bean.getTimestamps());
        intent.putExtra("sub_id", bean.getUserSubId());
        // The bean's i becomes the 1-based "type" extra that initData uses to choose the opening
        // page.
        intent.putExtra("type", bean.getI());
        intent.putExtra("isShowEye", bean.isShowEye());
        intent.putExtra("enter_type", bean.getPageEnter());
        bean.getActivity().startActivity(intent);
    }

    /**
     * 监听
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.result_exit:
                // Sends the exit event only when a page code is set, then always closes the
                // screen.
                if (!pointTypeValue.equals("")) {
                    CommonHiAnalyticToolsManager.getManager().dotEvent("3000", pointTypeValue,
                            "01", "01_01");
                }
                finish();
                break;
            default:
                LogUtil.i("default", "default");
                break;
        }

    }

    /**
     * Serves the fragments already built in fragmentList; FragmentPagerAdapter keeps each fragment
     * it has attached in the FragmentManager, and the null checks return an empty pager before the
     * lists exist.
     */
    private class ResultFragmentAdapter extends FragmentPagerAdapter {

        ResultFragmentAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {

            return fragmentList == null ? null : fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList == null ? "" : titleList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * Compares the tab title with seven localized title strings and sets type to the matching
     * label; titles for the other measures leave type as it was.
     */
    private void getType(String result) {
        if (result.equals(getResources().getString(R.string.table_title_pore))) {
            type = "pore";
        }
        if (result.equals(getResources().getString(R.string.table_title_blackhead))) {
            type = "blackhead";
        }
        if (result.equals(getResources().getString(R.string.table_title_fine_line))) {
            type = "wrinkle";
        }
        if (result.equals(getResources().getString(R.string.table_title_nasolabial_fold))) {
            type = "nasolabia";
        }
        if (result.equals(getResources().getString(R.string.table_title_color_spots))) {
            type = "spots";
        }
        if (result.equals(getResources().getString(R.string.table_title_red_zone))) {
            type = "red";
        }
        if (result.equals(getResources().getString(R.string.table_title_panda_eye))) {
            type = "panda";
        }
        LogUtil.e(TAG, "type " + type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the last type label set by getType when the activity is destroyed.
        BiTrackUtil.getInstance().setEvent(33620224, 0, type);
    }


    /**
     * Carries the launch parameters for start: the context to start from, the 1-based page number
     * i, the user id, the timestamp, the entry source and the show-eye flag.
     */
    public static class StartResultBean {
        private int i;
        private boolean isShowEye;
        private Context activity;
        private String userSubId;
        private long timestamps;
        private String pageEnter;

        public Context getActivity() {
            return activity;
        }

        public void setActivity(Context activity) {
            this.activity = activity;
        }

        public String getPageEnter() {
            return pageEnter;
        }

        public void setPageEnter(String pageEnter) {
            this.pageEnter = pageEnter;
        }

        public String getUserSubId() {
            return userSubId;
        }

        public void setUserSubId(String userSubId) {
            this.userSubId = userSubId;
        }

        public long getTimestamps() {
            return timestamps;
        }

        public void setTimestamps(long timestamps) {
            this.timestamps = timestamps;
        }

        public int getI() {
            return i;
        }

        public void setI(int i) {
            this.i = i;
        }

        public boolean isShowEye() {
            return isShowEye;
        }

        public void setShowEye(boolean showEye) {
            isShowEye = showEye;
        }
    }
    /**
     * Maps a 1-based tab position to a slot code, for example 5 gives "02_05"; positions outside 1
     * to 9 give an empty string.
     */
    private String getSoltValue(int position) {
        String solt_value = "";
        switch (position) {
            case 1:
                solt_value = "02_01";
                break;
            case 2:
                solt_value = "02_02";
                break;
            case 3:
                solt_value = "02_03";
                break;
            case 4:
                solt_value = "02_04";
                break;
            case 5:
                solt_value = "02_05";
                break;
            case 6:
                solt_value = "02_06";
                break;
            case 7:
                solt_value = "02_07";
                break;
            case 8:
                solt_value = "02_08";
                break;
            case 9:
                solt_value = "02_09";
                break;
        }
        return solt_value;
    }
}
