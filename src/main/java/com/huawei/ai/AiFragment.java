/*
 * Home-screen fragment that shows the latest AI skin-check score and starts a new check. On API
 * 24+ devices that pass the compatibility test, it inflates the main layout, asks a history
 * presenter for records and renders the last record returned; other devices get a no-data layout.
 * Tapping start walks the permission list one entry at a time. A denied permission is either
 * requested directly or, once marked never-ask-again in preferences, explained in a dialog that
 * links to system settings. Results come back through PermissionManager callbacks, and each grant
 * re-runs the check until every permission passes and the camera screen opens.
 */
package com.huawei.ai;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.huawei.ai.model.bean.PermissionBean;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.DateUtil;
import com.huawei.ai.util.DisplayUtil;
import com.huawei.ai.util.PermissionManager;
import com.huawei.ai.view.CustomDialog;
import com.huawei.ai.view.activity.CameraActivity;
import com.huawei.ai.view.activity.SummaryActivity;
import com.huawei.ai.view.base.BaseFragment;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.commonlib.analytic.CommonHiAnalyticToolsManager;
import com.huawei.commonlib.util.AiUtil;
import com.huawei.commonlib.util.SystemUiUtil;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.interfaces.ISubProjectHistoryView;
import com.huawei.fairy.history.interfaces.SubProjectHistoryPresenterImpl;
import com.huawei.fairy.history.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页AI检测fragment
 *
 */
public class AiFragment extends BaseFragment implements View.OnClickListener,
        ISubProjectHistoryView,PermissionManager.RequestPermissionCallback,
    CustomDialog.OnDialogClickListener {
    private static final String TAG = "BaseFragment";
    private View mRootView;
    private TextView textAi;
    private TextView startAi;
    private TextView checkRec;
    private TextView lastScore;
    private TextView lastScoreDate;
    /**
     * Permissions needed before a check, in request order; their grant flags are refreshed on
     * every check.
     */
    private List<PermissionBean> permissionBeans;
    /**
     * Index into permissionBeans of the permission last asked for; the permission callbacks store
     * their result on this entry.
     */
    private int nowPermissionIndex;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 0;

    private static final int STORAGE_PERMISSION_REQUEST_CODE = 1;

    /**
     * User sub-ID; it is replaced from the "user_subid" preference on each score load and passed
     * on to the summary screen.
     */
    private String subID = "0";

    private LinearLayout lastRec;
    private TextView noDataView;
    private LinearLayout scoreLin;

    /**
     * Record shown in the score row; it stays null until refreshUI receives data, and until then
     * taps on the row are ignored.
     */
    private CompositeBean compositeBean;
    /**
     * Captured in onCreate and used to launch the camera screen once all permissions are granted.
     */
    protected Activity activity;

    private SubProjectHistoryPresenterImpl presenter;
    //检测时的权限申请管理类
    private PermissionManager permissionManager;
    /**
     * Settings-prompt dialog, created once and reused; its content text is set again on each show.
     */
    private CustomDialog cameraPermission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        initNeedPermission();
    }

    /**
     * List order sets request order: camera first, then storage (below Android 13). Each bean's
     * preference name keys its never-ask-again flag.
     */
    private void initNeedPermission() {
        permissionBeans = new ArrayList<>();

        PermissionBean bean=new PermissionBean.Builder()
                .setPermissionName(Manifest.permission.CAMERA)
                .setPermissionCode(CAMERA_PERMISSION_REQUEST_CODE)
                .setIsGrant(false)
                .setPermissionTips(getResources().getString(R.string.permission_camera_set))
                .setPermissionSpName("is_camera_permission_never_show")
                .create();
        PermissionBean bean1=new PermissionBean.Builder()
                .setPermissionName(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setPermissionCode(STORAGE_PERMISSION_REQUEST_CODE)
                .setPermissionTips(getResources().getString(R.string.permission_storage_set))
                .setIsGrant(false)
                .setPermissionSpName("is_storage_permission_never_show")
                .create();

        permissionBeans.add(bean);
        // From Android 13 on, the storage permission is never granted, so it is not asked for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissionBeans.add(bean1);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so a reused root view is detached from its old
        // container before being returned again.
        if (mRootView != null) {
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
                LogUtil.i(TAG, "mRootView have parent, remove it");
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && AiUtil.isCompatibleDevice()) {
            // Only this layout gets view lookups; with the no-data layout every view field stays
            // null, so score loading is gated by the same test.
            mRootView = inflater.inflate(R.layout.fragment_ai_main, container, false);
            LogUtil.i(TAG, "init view");
            initView();
        } else {
            mRootView = inflater.inflate(R.layout.fragment_ai_nodata, container, false);
        }
        return mRootView;
    }

    private void initView() {
        int statusBarHeight = SystemUiUtil.getStatusBarHeight(getContext());
        textAi = mRootView.findViewById(R.id.text_ai);
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) textAi.getLayoutParams();
        // Pushes the title below the status bar. For example, a 72 px status bar plus 24dp that
        // converts to 72 px gives a 144 px top margin.
        layoutParams.topMargin = statusBarHeight + DisplayUtil.dip2px(getContext(), 24f);
        startAi = mRootView.findViewById(R.id.start_ai);
        startAi.setOnClickListener(this);
        checkRec = mRootView.findViewById(R.id.check_rec);
        checkRec.setOnClickListener(this);
        lastScore = mRootView.findViewById(R.id.last_score);
        lastScoreDate = mRootView.findViewById(R.id.last_score_date);
        lastRec = mRootView.findViewById(R.id.last_rec);
        noDataView = mRootView.findViewById(R.id.no_data_view);
        scoreLin = mRootView.findViewById(R.id.score_lin);
        scoreLin.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created on attach, before the view exists, so the getScore call in onViewCreated finds a
        // presenter.
        presenter = new SubProjectHistoryPresenterImpl();
        presenter.attachView(this);
        // Clearing the flag keeps the first onResume from loading the score a second time after
        // onViewCreated.
        PreferenceUtil.instance().putValue(getActivity(), "has_to_summary", false);
    }

    @Override
    public void getAverageScore(int averageScore) {
        //首页不需要
    }

    private void changeView(boolean haveData) {
        if (haveData) {
            lastRec.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            lastRec.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same device gate as onCreateView, so score loading never touches the null view fields of
        // the no-data layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && AiUtil.isCompatibleDevice()) {
            getScore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonUtil.initLastClickTime();
        // Reloads only while the preference flag is true, then clears it, so each setting of the
        // flag causes one reload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && AiUtil.isCompatibleDevice()
                && PreferenceUtil.instance().getValue(getActivity(), "has_to_summary", false)) {
            getScore();
            PreferenceUtil.instance().putValue(getActivity(), "has_to_summary", false);
        }
    }
    /**
     * Refreshes every grant flag, then handles only the first denied entry. Example on API 30:
     * camera granted and storage denied gives index 1, and storage alone is requested.
     */
    private void checkPermissions() {
        boolean flag = true;
        for (int i = 0; i < permissionBeans.size(); i++) {
            if (ActivityCompat.checkSelfPermission(getActivity(), permissionBeans.get(i)
                    .getPermissionName()) == PackageManager.PERMISSION_DENIED) {
                permissionBeans.get(i).setGrant(false);
                flag = false;
            } else {
                permissionBeans.get(i).setGrant(true);
            }
        }

        if (!flag) {
            permissionManager = PermissionManager.getInstance();
            nowPermissionIndex = getFirstDenied();
            // -1 comes back below API 23, or when no entry is denied on this second read.
            if (nowPermissionIndex == -1) {
                return;
            }
            // While the never-ask flag for this permission is false, the system request is used.
            // Once it is true, the settings dialog is shown instead.
            if (!com.huawei.fairyapi.util.PreferenceUtil.instance().getValue(getActivity(), permissionBeans.get(nowPermissionIndex).getPermissionSpName(), false)) {
                // Requests just the one permission at nowPermissionIndex; the result arrives in
                // onRequestPermissionsResult.
                requestPermissions(new String[]{permissionBeans.get(nowPermissionIndex).getPermissionName()}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                createPermissionDialog();
                showSetCameraPermission(permissionBeans.get(nowPermissionIndex).getPermissionTips());
            }
        } else {
            // Reached only when every listed permission is granted.
            activity.startActivity((new Intent(activity, CameraActivity.class)));
        }
    }

    //处理权限
    private int getFirstDenied() {
        // Runtime permissions exist from API 23, so older versions report no denied entry.
        if (Build.VERSION_CODES.M > Build.VERSION.SDK_INT) {
            Log.i(TAG, "hasPermission android version < 23, return : " + Build.VERSION.SDK_INT);
            return -1;
        }
        for (int i = 0; i < permissionBeans.size(); i++) {
            if (ActivityCompat.checkSelfPermission(getActivity(), permissionBeans.get(i).getPermissionName()) == PackageManager.PERMISSION_DENIED) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void onClick(View view) {
        /* 点击事件不允许快速连续两次点击 */
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        // Logs an analytics event, then runs the permission flow, which ends in the camera screen.
        if (view.getId() == R.id.start_ai) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "13", "03", "03_03");
            checkPermissions();
        } else if (view.getId() == R.id.check_rec) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "13", "03", "03_01");
            Intent intent = new Intent();
            // Explicit component in the package reported by the facade; the facade is given the
            // current activity before the history screen starts.
            intent.setClassName(TestSkinHistoryFacade.getInstance().getPackageName(),
                    "com.huawei.fairy.history.activity.HistoryActivity");
            intent.setComponent(new ComponentName(TestSkinHistoryFacade.getInstance().getPackageName(),
                    "com.huawei.fairy.history.activity.HistoryActivity"));
            TestSkinHistoryFacade.getInstance().setActivity(getActivity());
            startActivity(intent);
        } else if (view.getId() == R.id.score_lin) {
            // Passes the cached record's skin age and timestamp with the current subID, so the
            // summary matches the shown score.
            if (compositeBean != null) {
                Intent intent = new Intent(getActivity(), SummaryActivity.class);
                intent.putExtra("page_enter", "history_record_enter");
                intent.putExtra("skin_age", compositeBean.getSkinAge());
                intent.putExtra("request_from_network_timestamps", compositeBean.getTimeStamp());
                intent.putExtra("sub_id", subID);
                intent.putExtra("type", 2);
                getActivity().startActivity(intent);
            }
        }
    }

    private void getScore() {
        // presenter is null before onAttach, and loading is skipped then.
        if (presenter == null) {
            return;
        }
        subID = PreferenceUtil.instance().getValue(getActivity(), "user_subid", "0");
        // AI肌肤检测记录属于肌肤测试历史表的一部分，于是AI检测的分数就可以通过肌肤测试历史表的函数来获取。这里获取最近一次AI分数。
        presenter.loadMoreData(subID, 1, 0, 5);
    }

    @Override
    public void refreshUI(List<CompositeBean> beans, boolean success) {
        // A null or empty list shows the no-data view; otherwise the last element of the list is
        // shown and cached for the score row.
        if (beans != null && beans.size() > 0) {
            changeView(true);
            compositeBean = beans.get(beans.size() - 1);
            lastScoreDate.setText(DateUtil.dateFormatNew(compositeBean.getTimeStamp()));
            lastScore.setText(String.valueOf(compositeBean.getCompositeScore()));
        } else {
            changeView(false);
        }
    }

    @Override
    public void showPermissionSettingView(String permissionTitle) {
    }

    @Override
    public void loadDataError(boolean visibility) {
        // Any load error hides the record row and shows the no-data view.
        changeView(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The arrays are empty when the request was interrupted. A null manager means
        // checkPermissions never started a request.
        if (permissions == null || grantResults == null
                || grantResults.length == 0 || permissions.length == 0 || permissionManager == null) {
            return;
        }
        // Hands the result to the manager, which reports back through onGranted, onForbidden or
        // onForbiddenAndNeverAskAgain.
        permissionManager.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults, this);
    }

    /**
     * 弹框提醒用户到系统设置界面申请相机权限
     *
     * @param permissionName Tips string
     */
    private void showSetCameraPermission(String permissionName) {
        LogUtil.e(TAG, "showSetCameraPermission 请去设置界面设置<相机>权限!");
        // Showing only while the dialog is neither added nor visible avoids adding the same dialog
        // fragment twice.
        if (cameraPermission != null && !cameraPermission.isAdded()
                && !cameraPermission.isVisible()) {
            cameraPermission.setContentText(permissionName);
            cameraPermission.show(getChildFragmentManager(), "permissionDialog");
        }
    }

    /**
     * Builds the dialog lazily and only once; repeated calls keep the existing instance and its
     * listener.
     */
    private void createPermissionDialog() {
        if (cameraPermission == null) {
            cameraPermission = CustomDialog.newInstance();
            cameraPermission.setNeverRemindViewShow(false);
            //设置取消按钮文字
            cameraPermission.setNegativeButton(getString(R.string.permission_cancel));
            //设置确定按钮文字
            cameraPermission.setPositiveButton(getString(R.string.permission_setting));
            cameraPermission.setOnDialogClickListener(this);
            //设置标题
            cameraPermission.setTitleText(getString(R.string.str_deleted_dialog_title));
        }
    }

    @Override
    public void onForbidden(int requestCode, String permission) {
        // A plain denial stores the never-ask flag as false, so the next tap on start asks the
        // system again.
        savePermissionResultToSp(false, false);
    }

    @Override
    public void onForbiddenAndNeverAskAgain(int requestCode, String permission) {
        // Stores the never-ask flag as true, so the next tap shows the settings dialog instead of
        // a system request.
        savePermissionResultToSp(false, true);

    }

    @Override
    public void onGranted(int requestCode, String permission) {
        savePermissionResultToSp(true, false);
        // Re-running the check requests the next denied permission or opens the camera. Example:
        // camera and storage both denied; the first grant makes index 1 current, and the second
        // grant launches CameraActivity.
        checkPermissions();

    }

    @Override
    public void onCancel() {
        //取消
        cameraPermission.dismiss();
    }

    @Override
    public void onConfirmed() {
        //确定：跳转到系统设置权限页面
        cameraPermission.dismiss();
        if (permissionManager != null) {
            // The user can grant the permission there; the next tap on start reads the real state
            // again through checkSelfPermission.
            permissionManager.openSystemSettingActivity(getActivity());
        }
    }

    private void savePermissionResultToSp(boolean isGranted, boolean neverAskAgain) {
        // Writes to the entry chosen by the latest checkPermissions call, so it relies on
        // nowPermissionIndex still pointing at the permission just requested.
        permissionBeans.get(nowPermissionIndex).setGrant(isGranted);
        com.huawei.fairyapi.util.PreferenceUtil.instance().putValue(getActivity(), permissionBeans.get(nowPermissionIndex).getPermissionSpName(), neverAskAgain);
    }
}
