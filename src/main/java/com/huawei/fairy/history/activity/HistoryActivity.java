/*
 * Shows one user's skin-test history in a ViewPager with tabs, built from ten history fragments.
 * On start it picks a sub-user id and display title from the launching intent when the from-main
 * flag is set; otherwise it takes the stored preference and looks up the nickname. It then creates
 * the fragments and the pager. The change-user dialog rewrites the shared userSubId and lineTitle
 * fields, saves the id, and pushes both to every fragment. A presenter and a BI tracking event are
 * started in onCreate and ended in onDestroy.
 */
package com.huawei.fairy.history.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.huawei.fairy.history.R;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairy.history.fragments.AcneHistoryFragment;
import com.huawei.fairy.history.fragments.BlackheadHistoryFragment;
import com.huawei.fairy.history.fragments.EyeBagsHistoryFragment;
import com.huawei.fairy.history.fragments.FineLineHistoryFragment;
import com.huawei.fairy.history.fragments.IntegratedHistoryFragment;
import com.huawei.fairy.history.fragments.NasolabialHistoryFragment;
import com.huawei.fairy.history.fragments.PandaHistoryFragment;
import com.huawei.fairy.history.fragments.PoreHistoryFragment;
import com.huawei.fairy.history.fragments.RedZoneHistoryFragment;
import com.huawei.fairy.history.fragments.SplashHistoryFragment;
import com.huawei.fairy.history.impl.HistoryViewPresenterImpl;
import com.huawei.fairy.history.impl.IHistoryView;
import com.huawei.fairy.history.utils.BITrackUtil;
import com.huawei.fairy.history.utils.EventUtil;
import com.huawei.fairy.history.utils.PreferenceUtil;
import com.huawei.fairy.history.widget.ChangeUserDialog;
import com.huawei.fairy.history.widget.HistoryViewPager;
import com.huawei.fairy.history.widget.NoticeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录界面
 *
 */
public class HistoryActivity extends AppCompatActivity
        implements IntegratedHistoryFragment.OnFragmentInteractionListener, PoreHistoryFragment.OnFragmentInteractionListener,
        BlackheadHistoryFragment.OnFragmentInteractionListener, RedZoneHistoryFragment.OnFragmentInteractionListener, SplashHistoryFragment.OnFragmentInteractionListener,
        FineLineHistoryFragment.OnFragmentInteractionListener, NasolabialHistoryFragment.OnFragmentInteractionListener,
        PandaHistoryFragment.OnFragmentInteractionListener, AcneHistoryFragment.OnFragmentInteractionListener, EyeBagsHistoryFragment.OnFragmentInteractionListener, IHistoryView {
    private static final String TAG = "HistoryActivity";


    /**
     * int常量2
     */
    private static final int NUM_2 = 2;

    /**
     * int常量3
     */
    private static final int NUM_3 = 3;
    /**
     * int常量4
     */
    private static final int NUM_4 = 4;
    /**
     * int常量5
     */
    private static final int NUM_5 = 5;
    /**
     * int常量6
     */
    private static final int NUM_6 = 6;
    /**
     * int常量7
     */
    private static final int NUM_7 = 7;

    /**
     * int常量8
     */
    private static final int NUM_8 = 8;

    /**
     * int常量9
     */
    private static final int NUM_9 = 9;


    /**
     * 用户进入历史时所选取的id key
     */
    public static final String SUB_ID_HISTORY = "sub_id_history";

    /**
     * 用户进入历史title显示名称的标题key
     */
    public static final String SUB_TITLE_HISTORY = "sub_title_history";



    /**
     * 是否从主页跳转进入标识
     */
    public static final String KEY_OF_FROM_WHERE = "key_of_from_where";

    // 改变用户
    private ImageView mChangeUser;
    // 关闭按钮
    private ImageView mExitImg;

    // id
    private String userSubId = "0";

    //历史标题显示用户的名字
    private String lineTitle = "";

    private NoticeDialog mNoticeDialog;

    /**
     * Created and attached in onCreate, then detached and set to null in onDestroy.
     */
    private HistoryViewPresenterImpl presenter;

    /**
     * 历史傀儡
     */
    public static final String KEY_SUB_ID = "sub_id";
    /**
     * 历史傀儡昵称
     */
    public static final String KEY_SUB_TITLE = "sub_title";

    /**
     * initView must run right after setContentView, because initViewPager and the change-user
     * button rely on the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.fairy.history.R.layout.activity_history);

        // The light-status-bar flag draws dark status icons, so they stay visible on the white
        // status bar colour set next.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getColor(com.huawei.fairy.history.R.color.white));
        initView();
        Intent intent = getIntent();
        // A null intent returns here, before the pager, presenter and tracking event are set up,
        // so onDestroy must cope with a null presenter.
        if (intent == null) {
            return;
        }
        // When true, the id and title come from the extras written by startHistoryActivity;
        // getStringExtra returns null for a missing extra.
        if (intent.getBooleanExtra(KEY_OF_FROM_WHERE, false))
        {
            userSubId = intent.getStringExtra(SUB_ID_HISTORY);
            lineTitle = intent.getStringExtra(SUB_TITLE_HISTORY);
            initViewPager(true);
            // Hiding the button stops switching users when the id was fixed by the caller.
            mChangeUser.setVisibility(View.GONE);
            // The fragments were just built with these values; this call passes the same id and
            // title on again through updateSubID.
            updateFragments(userSubId);
        } else {
            // "0" is the value the change-user dialog stores for the account's own user, and it is
            // also the default when nothing is saved yet.
            userSubId = PreferenceUtil.instance().getValue(HistoryActivity.this, "user_subid", "0");
            if (!"0".equals(userSubId))
            {
                TestSkinHistoryFacade testSkinHistoryFacade = TestSkinHistoryFacade.getInstance();
                // The nickname is found from the current user id read from the DB plus the sub id;
                // if nothing is found, lineTitle stays "".
                SubUserInfoBean subUserInfoBean = testSkinHistoryFacade.getSubUserInfo(testSkinHistoryFacade.getCurrentUserIDFromDB(), userSubId);
                if (subUserInfoBean != null)
                {
                    lineTitle = subUserInfoBean.getUserNickName();
                }
            }
            initViewPager(true);
        }
        // The presenter is attached only after the views and fragments exist, and its average data
        // is reset at once.
        presenter = new HistoryViewPresenterImpl();
        presenter.attachView(this);
        presenter.resetAverageData();
        // onDestroy sends the same event id with 0, so this 1 marks the start of the visit.
        BITrackUtil.getInstance().setEvent(218103813, 1);
    }

    /**
     * The null check covers the early return in onCreate, where no presenter was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        BITrackUtil.getInstance().setEvent(218103813, 0);
    }

    /**
     * @param from 传给各历史页面的标识
     */
    private void initViewPager(boolean from) {
        // The from flag is passed into every fragment factory. The list starts empty and grows as
        // fragments are added.
        final List<Fragment> mFragmentList = new ArrayList<>(0);

        // This must run before the add below, which reads mIntegratedHistoryFragment. It also
        // reads the userSubId and lineTitle fields, so those must already be set.
        initFragments(from,userSubId);

        mFragmentList.add(mIntegratedHistoryFragment);
        // getItem indexes mFragmentList directly, and getCount follows its size, so the pages are
        // exactly the fragments added to the list above.
        FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Each position maps to the title of one history category; any position past 9
                // gets null.
                switch (position) {
                    case 0:
                        return getString(com.huawei.fairy.history.R.string.table_title_integral);
                    case 1:
                        return getString(com.huawei.fairy.history.R.string.table_title_pore1);
                    case 2:
                        return getString(com.huawei.fairy.history.R.string.table_title_blackhead1);
                    case NUM_3:
                        return getString(com.huawei.fairy.history.R.string.table_title_fine_line1);
                    case NUM_4:
                        return getString(com.huawei.fairy.history.R.string.table_title_nasolabial_fold);
                    case NUM_5:
                        return getString(com.huawei.fairy.history.R.string.table_title_color_spots1);
                    case NUM_6:
                        return getString(com.huawei.fairy.history.R.string.table_title_red_zone1);
                    case NUM_7:
                        return getString(com.huawei.fairy.history.R.string.table_title_panda_eye);
                    case NUM_8:
                        return getString(com.huawei.fairy.history.R.string.acne_str);
                    case NUM_9:
                        return getString(com.huawei.fairy.history.R.string.eye_bags_str);
                    default:
                        return null;
                }
            }
        };
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // setupWithViewPager makes the tabs from the adapter's page titles, so it must come after
        // setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private IntegratedHistoryFragment mIntegratedHistoryFragment;

    private PoreHistoryFragment mPoreHistoryFragment;
    private BlackheadHistoryFragment mBlackheadHistoryFragment;
    private FineLineHistoryFragment mFineLineHistoryFragment;
    private NasolabialHistoryFragment mNasolabialHistoryFragment;
    private SplashHistoryFragment mSplashHistoryFragment;
    private RedZoneHistoryFragment mRedZoneHistoryFragment;
    private PandaHistoryFragment mPandaHistoryFragment;
    private AcneHistoryFragment mAcneHistoryFragment;
    private EyeBagsHistoryFragment eyeBagsHistoryFragment;
    /**
     * 历史vp
     */
    private HistoryViewPager mViewPager;
    /**
     *  历史tablayout
     */
    private TabLayout mTabLayout;

    /**
     * Each factory gets the from flag, a null second argument, the sub id and the current
     * lineTitle field, and each call replaces the earlier fragment reference.
     */
    private void initFragments(boolean from ,String subid) {
        mIntegratedHistoryFragment = IntegratedHistoryFragment.newInstance(from,null,subid, lineTitle);
        mPoreHistoryFragment = PoreHistoryFragment.newInstance(from,null,subid, lineTitle);
        mBlackheadHistoryFragment = BlackheadHistoryFragment.newInstance(from,null,subid, lineTitle);
        mFineLineHistoryFragment = FineLineHistoryFragment.newInstance(from,null,subid, lineTitle);
        mNasolabialHistoryFragment = NasolabialHistoryFragment.newInstance(from,null,subid, lineTitle);
        mSplashHistoryFragment = SplashHistoryFragment.newInstance(from,null,subid, lineTitle);
        mRedZoneHistoryFragment = RedZoneHistoryFragment.newInstance(from,null,subid, lineTitle);
        mPandaHistoryFragment = PandaHistoryFragment.newInstance(from,null,subid, lineTitle);
        mAcneHistoryFragment = AcneHistoryFragment.newInstance(from, null, subid, lineTitle);
        eyeBagsHistoryFragment = EyeBagsHistoryFragment.newInstance(from, null, subid, lineTitle);
    }

    private void initView() {
        // vp
        mViewPager = (HistoryViewPager) findViewById(com.huawei.fairy.history.R.id.history_viewPager);
        //tablayout
        mTabLayout = (TabLayout) findViewById(com.huawei.fairy.history.R.id.history_tabLayout);
        // GRAVITY_FILL spreads the tabs across the full width of the TabLayout.
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        mChangeUser = (ImageView) findViewById(com.huawei.fairy.history.R.id.iv_change_user);
        mChangeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeUserDialog();
            }
        });
        mExitImg = findViewById(com.huawei.fairy.history.R.id.history_exit);
        mExitImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }




    /**
     * A null or empty sub-user list is passed to the dialog as one flag. The list is kept final so
     * the click listener below can index it.
     */
    private void showChangeUserDialog() {
        TestSkinHistoryFacade instance = TestSkinHistoryFacade.getInstance();
        final List<SubUserInfoBean> subList = instance.getSubUserInfoList();
        boolean isSubListEmpty = subList == null || subList.size() == 0;
        ChangeUserDialog changeUserDialog = ChangeUserDialog.newInstance(isSubListEmpty);
        changeUserDialog.show(getFragmentManager(), "tag_change_user_dialog");
        changeUserDialog.setDialogClickListener(new ChangeUserDialog.OnDialogClickListener() {
            @Override
            public void dialogEnsure(int position) {
                // -1 selects the account's own user and stores "0". lineTitle is left as it was in
                // this case.
                if (position == -1) {
                    // 点击了“自己”
                    userSubId = "0";
                } else {
                    // With a null list, userSubId and lineTitle keep their earlier values.
                    if (subList != null) {
                        // position indexes subList directly; a value outside 0..size-1 throws
                        // IndexOutOfBoundsException.
                        SubUserInfoBean mSelectedSubUserBean = subList.get(position);
                        userSubId = mSelectedSubUserBean.getUserSubid();
                        lineTitle = mSelectedSubUserBean.getUserNickName();

                    }
                }
                // The save makes a later launch without the from-main flag reopen on this user,
                // through the preference read in onCreate.
                PreferenceUtil.instance().putValue(HistoryActivity.this, "user_subid",
                        userSubId);
                // Posts the change-user event key through EventUtil before the fragments are
                // refreshed.
                EventUtil.post("key_change_user");
                updateFragments(userSubId); //切换用户也需要更新
            }

        });
    }

    /**
     * The parameter hides the field of the same name. The title always comes from the lineTitle
     * field. All ten fragments are updated, including those not in the pager list.
     */
    private void updateFragments(String userSubId) {
        //历史记录都需要改用subid查询历史数据
        mIntegratedHistoryFragment.updateSubID(userSubId, lineTitle);
        mPoreHistoryFragment.updateSubID(userSubId, lineTitle);
        mBlackheadHistoryFragment.updateSubID(userSubId, lineTitle);
        mFineLineHistoryFragment.updateSubID(userSubId, lineTitle);
        mNasolabialHistoryFragment.updateSubID(userSubId, lineTitle);
        mSplashHistoryFragment.updateSubID(userSubId, lineTitle);
        mRedZoneHistoryFragment.updateSubID(userSubId, lineTitle);
        mPandaHistoryFragment.updateSubID(userSubId, lineTitle);
        mAcneHistoryFragment.updateSubID(userSubId, lineTitle);
        eyeBagsHistoryFragment.updateSubID(userSubId, lineTitle);
    }

    /**
     * One empty body answers the shared onFragmentInteraction(Uri) callback of all ten fragment
     * listener interfaces.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    // 跳转过来
    public static void startHistoryActivity(Activity activity, String userSubID, String lineTitle,boolean from) {
        // The three extras are what onCreate reads; with from set to true, onCreate uses userSubID
        // and lineTitle as given and hides the change-user button.
        Intent intent = new Intent(activity, HistoryActivity.class);
        intent.putExtra(SUB_ID_HISTORY, userSubID);
        intent.putExtra(SUB_TITLE_HISTORY, lineTitle);
        intent.putExtra(KEY_OF_FROM_WHERE, from);
        activity.startActivity(intent);
    }


}
