/*
 * Shows a user's history records grouped under month-header rows and fetches further pages through
 * the presenter, using mSubID and the mLastCount offset. getAllData adds a header bean of view
 * type 2 whenever a record's year or month differs from lastCalendar, which holds the latest month
 * across all pages. In check-box mode a tap deletes a record, after a confirm dialog unless the
 * key_never_remind preference is set. The dialog callbacks carry the pending timestamp and
 * position from onNormalItemClick to deletedData. Otherwise a tap starts an activity, chosen by
 * subProject, in the package named by TestSkinHistoryFacade, and a time throttle blocks repeated
 * launches.
 */
package com.huawei.fairy.history.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.R;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.holder.BaseViewHolder;
import com.huawei.fairy.history.holder.NormalItemHolder;
import com.huawei.fairy.history.interfaces.SubProjectHistoryPresenterImpl;
import com.huawei.fairy.history.observer.HistoryResultObserver;
import com.huawei.fairy.history.utils.CommonUtil;
import com.huawei.fairy.history.utils.EventUtil;
import com.huawei.fairy.history.utils.PreferenceUtil;
import com.huawei.fairy.history.widget.CustomDialog;

import java.util.Calendar;
import java.util.List;

public class NormalItemAdapter extends BaseAdapter implements CustomDialog.OnDialogClickListener, CustomDialog.OnNeverRemindClickListener {

    private static final String TAG = "NormalItemAdapter";
    /**
     * Minimum gap of 1500 ms between accepted taps, used by isFastClick.
     */
    public static final int LIMIT_TIME = 3 * 500;
    private static final int YEAR_1970 = 1970;
    private static final int NUM_2 = 2;
    private static final int NUM_100 = 100;
    private String mSubID = "0";

    private boolean gNeverRemind;
    private long lastClickTime;
    private final SubProjectHistoryPresenterImpl presenter;
    /**
     * Holds the year and month of the most recently added header, and persists across pages so
     * that a page starting in the same month adds no duplicate header.
     */
    private final Calendar lastCalendar;

    private CustomDialog dialog;

    public NormalItemAdapter(String subID, int subProject, SubProjectHistoryPresenterImpl presenter) {
        super(subProject);
        this.mSubID = subID;
        this.presenter = presenter;
        lastCalendar = Calendar.getInstance();
    }

    @Override
    public BaseViewHolder getSpecialBaseHolder(Context context, ViewGroup parent, int viewType, int subProject) {

        return new NormalItemHolder(context, parent, viewType, subProject);
    }

    @Override
    public int getNormalItemViewType(int position) {
        // On an empty list this returns 100 instead of indexing; otherwise it returns the bean's
        // own type, which is 2 for headers made by getAllData.
        if (mDataList.size() == 0) {
            return NUM_100;
        }
        return mDataList.get(position).getViewType();
    }

    @Override
    public boolean hasLoadMore() {
        LogUtil.e(TAG, "hasLoadMore() ENTER");
        // Always true, so binding the footer always tries to load the next page when check boxes
        // are hidden.
        return true;
    }

    @Override
    public void startLoadMore(int finalLastCount, int subProject) {
        //正式去加载更多,按子项和int最大值来分页
        presenter.loadMoreData(mSubID, LIMIT_SIZE, finalLastCount, subProject);
    }

    @Override
    public void getAllData(List<CompositeBean> list) {
        // An empty or null page adds nothing here, although updateData still counts its size and
        // sets the state.
        if (list == null || list.size() == 0){
            return;
        }
        // For the first page, a header is added at the top and lastCalendar is seeded from the
        // first record, so the loop below does not add a second header for that month.
        if (mDataList.size() == 0) {
            long firstStamp = list.get(0).getTimeStamp();
            lastCalendar.setTimeInMillis(firstStamp);
            CompositeBean timeBean = new CompositeBean();
            timeBean.setTimeStamp(firstStamp);
            timeBean.setViewType(2);
            mDataList.add(timeBean);
        }
        Calendar tempCalendar = Calendar.getInstance();
        for (CompositeBean mySelfBean : list) {
            long currentStamp = mySelfBean.getTimeStamp();
            tempCalendar.setTimeInMillis(currentStamp);
            int currentYear = tempCalendar.get(Calendar.YEAR);
            int currentMonth = tempCalendar.get(Calendar.MONTH);
            //如果不是同一年月
            if (lastCalendar.get(Calendar.YEAR) != currentYear ||
                    lastCalendar.get(Calendar.MONTH) != currentMonth) {
                lastCalendar.setTimeInMillis(currentStamp);
                CompositeBean timeBean = new CompositeBean();
                long curStamp = currentStamp;
                timeBean.setTimeStamp(curStamp);
                timeBean.setViewType(2);
                mDataList.add(timeBean);
            }
            mDataList.add(mySelfBean);
        }
        int size = mDataList.size();
        // The whole list is rebound because the added headers make the inserted range differ from
        // the page size used by the base class.
        notifyDataSetChanged();
    }

    @Override
    public void onNormalItemClick(View v, int position) {
        // Position indexes mDataList directly; footer taps never reach this method.
        if (mDataList.size() == 0){
            return;
        }
        CompositeBean bean = mDataList.get(position);
        long timestamps = bean.getTimeStamp();
        String subID = bean.getUserSubID();
        if (isShowCheckBox()) {
            //判断是否不在提起
            if (PreferenceUtil.instance().getValue(CommonUtil.getContext(), "key_never_remind", false)) {
                deletedData(timestamps, position);
            } else {
                this.timestamp = timestamps;
                currentPosition = position;
                // Without a FragmentManager no dialog can be shown, so the tap does nothing.
                if (fm != null) {
                    if (dialog == null) {
                        createPermissionDialog();
                    }
                    // These checks keep a second tap from showing the same dialog instance again
                    // while it is still attached or leaving.
                    if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving()) {
                        dialog.show(fm, "DeleteConfirmDialog");
                    }
                }

            }

        } else {
            String packageName = TestSkinHistoryFacade.getInstance().getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Intent intent = null;
            // Subproject 5 opens the summary screen with the skin age. The listed detail cases
            // open SubProjectActivity with sub_project_type equal to the subproject. Any other
            // value opens the summary screen without skin age.
            switch (getSubProject()) {
                //综合
                case 5:
                    LogUtil.e(TAG, "onNormalItemClick: SummaryActivity,综合");

                    intent = new Intent();
                    intent.setClassName(packageName, "com.huawei.ai.view.activity.SummaryActivity");
                    ComponentName component = new ComponentName(packageName, "com.huawei.ai.view.activity.SummaryActivity");
                    intent.setComponent(component);
                    intent.putExtra("page_enter", "history_record_enter");
                    intent.putExtra("skin_age", bean.getSkinAge());

                    break;
                //毛孔
                case 0:
                    LogUtil.e(TAG, "onNormalItemClick: SubProjectActivity,毛孔详情");

                    intent = new Intent();
                    intent.setClassName(packageName, "com.huawei.ai.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(packageName, "com.huawei.ai.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", 0);
                    break;
                //黑头
                case 1:
                    LogUtil.e(TAG, "onNormalItemClick: SubProjectActivity,黑头详情");

                    intent = new Intent();
                    intent.setClassName(packageName, "com.huawei.ai.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(packageName, "com.huawei.ai.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", 1);
                    break;
                //红区
                case 2:
                    LogUtil.e(TAG, "onNormalItemClick: SubProjectActivity,红区详情");

                    intent = new Intent();
                    intent.setClassName(packageName, "com.huawei.ai.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(packageName, "com.huawei.ai.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", 2);
                    break;
                //细纹
                case 4:
                    LogUtil.e(TAG, "onNormalItemClick: SubProjectActivity,细纹详情");

                    intent = new Intent();
                    intent.setClassName(packageName, "com.huawei.ai.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(packageName, "com.huawei.ai.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", 4);
                    break;
                //黑眼圈
                case 9:
                    LogUtil.e(TAG, "onNormalItemClick: SubProjectActivity,黑眼圈详情");

                    intent = new Intent();
                    intent.setClassName(packageName, "com.huawei.ai.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(packageName, "com.huawei.ai.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", 9);
                    break;
                //色斑
                case 3:
                    LogUtil.e(TAG, "onNormalItemClick: SubProjectActivity,色斑详情");

                    intent = new Intent();
                    intent.setClassName(packageName, "com.huawei.ai.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(packageName, "com.huawei.ai.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", 3);
                    break;
                case 6:
                    LogUtil.e(TAG, "onNormalItemClick: SubProjectActivity,红区详情");

                    intent = new Intent();
                    intent.setClassName(packageName, "com.huawei.ai.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(packageName, "com.huawei.ai.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", 6);
                    break;
                //法令纹
                case 8:
                    LogUtil.e(TAG, "onNormalItemClick: SubProjectActivity,法令纹详情");

                    intent = new Intent();
                    intent.setClassName(packageName, "com.huawei.ai.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(packageName, "com.huawei.ai.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", 8);
                    break;
                case 10:
                    intent = new Intent();
                    intent.setClassName(packageName, "com.huawei.ai.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(packageName, "com.huawei.ai.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", 10);
                    break;
                case 12:
                    intent = new Intent();
                    intent.setClassName(packageName, "com.huawei.ai.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(packageName, "com.huawei.ai.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", 12);
                    break;
                default:
                    LogUtil.e(TAG, "onNormalItemClick: SummaryActivity,默认");

                    intent = new Intent();
                    intent.setClassName(packageName, "com.huawei.ai.view.activity.SummaryActivity");
                    intent.setComponent(new ComponentName(packageName, "com.huawei.ai.view.activity.SummaryActivity"));
                    intent.putExtra("page_enter", "history_record_enter");
                    break;
            }

            // Every branch sets intent, so these shared extras add the record's timestamp, its sub
            // id and a type of 2.
            intent.putExtra("request_from_network_timestamps", timestamps);
            intent.putExtra("sub_id", subID);
            intent.putExtra("type", 2);

            if (CommonUtil.getActivity() != null) {
                // 防止快速点击重复拉起页面
                if (isFastClick()) {
                    return;
                }
                CommonUtil.getActivity().startActivity(intent);
            }
        }
    }

    private void deletedData(long timestamps, int position) {
        LogUtil.e(TAG, "deletedData() " + "position = " + position + ", mDataList.size() = " + mDataList.size());
        // Deletion runs only for subproject 5; for any other subproject confirming a delete
        // changes nothing.
        if (5 == getSubProject()) {
            // The row is removed from the list before the database delete, and observers are then
            // told the list position of the removed row.
            removeDataFromList(position);
            presenter.deletedDataFromDB(mSubID, timestamps);
            // 通知观察者历史数据已删除
            HistoryResultObserver.getInstance().notifyObserversHistoryDataDeleted(position);
            // 发送删除成功事件
            EventUtil.post("key_delete_skin_data_success");
            PreferenceUtil.instance().putValue(CommonUtil.getContext(), "has_to_summary", true);
        }
    }

    public void removeDataFromList(int position) {
        // Positions past the end are ignored.
        if (position >= mDataList.size()) {
            return;
        }
        // A header left with no records is removed along with its record. For example, in [H(Mar),
        // A, H(Apr), B], removing B at 3 also removes H(Apr) at 2, and removing A at 1 also
        // removes H(Mar) at 0.
        if (position == mDataList.size() - 1
                && TYPE_MONTH_VIEW == mDataList.get(position - 1).getViewType()) {
            removeTwoData(position);
        } else if (TYPE_MONTH_VIEW == mDataList.get(position - 1).getViewType()
                && TYPE_MONTH_VIEW == mDataList.get(position + 1).getViewType()) {
            removeTwoData(position);
        } else {
            removeOneData(position);
        }
        // mLastCount drops by exactly one, because only one real record left the paging offset.
        mLastCount--;
    }

    /**
     * 删除三个中的条目（同一个月的只剩俩条时需要删除时间Item以及数据item）
     */
    private void removeTwoData(int position) {
        // The record is removed before its header; removing position-1 first would shift the
        // record down to position-1 and delete the wrong row.
        mDataList.remove(position);
        mDataList.remove(position - 1);
        notifyItemRangeRemoved(position - 1, NUM_2);
        // The shifted tail is rebound so that each holder's click position matches the list again.
        // With an old size S, there are (S-2)-(position-1) rows from position-1 to the end, which
        // is mDataList.size() - position + 1.
        notifyItemRangeChanged(position - 1, mDataList.size() - position + 1);
        if (mDataList.size() == 0) {
            // lastCalendar is moved to a fixed 1970 date once the list becomes empty.
            lastCalendar.set(YEAR_1970, 1, 1);
        } else {
            CompositeBean lastBean = mDataList.get(mDataList.size() - 1);
            long lastStamps = lastBean.getTimeStamp();
            // Otherwise it follows the last remaining row, so the next page's header check
            // compares against what is actually shown.
            lastCalendar.setTimeInMillis(lastStamps);
        }
    }

    /**
     * 删除俩个中的条目（同一个月多于俩条时直接删除该条目即可）
     */
    private void removeOneData(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);
        // The rows after the removed one are rebound so their stored click positions shift down by
        // one.
        notifyItemRangeChanged(position, mDataList.size() - position);
    }


    /**
     * Pending deletion target, set just before the dialog is shown and read by onConfirmed;
     * onCancel resets both to -1.
     */
    private long timestamp;
    private int currentPosition;
    private FragmentManager fm;

    public void setFragmentManager(FragmentManager fragmentManager) {
        fm = fragmentManager;
    }

    @Override
    public void onCancel() {
        // Cancelling undoes a checked "never remind", so the dialog appears again on the next
        // delete.
        if (gNeverRemind) {
            // 不在提起-收起：设置为false
            PreferenceUtil.instance().putValue(CommonUtil.getContext(), "key_never_remind", false);
        }
        // 删除提起框-取消按钮
        if (dialog != null) {
            dialog.dismiss();
        }
        timestamp = -1;
        currentPosition = -1;
    }

    @Override
    public void onConfirmed() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // 删除提起框-确定按钮
        deletedData(timestamp, currentPosition);
    }

    @Override
    public void onNeverRemindClick(boolean isRemind) {
        gNeverRemind = isRemind;
        // Stored immediately, so once a delete is confirmed with this checked, later taps in
        // check-box mode delete without asking.
        PreferenceUtil.instance().putValue(CommonUtil.getContext(), "key_never_remind", gNeverRemind);
    }

    private void createPermissionDialog() {
        // Built once and reused; this adapter is registered as both listeners, so the dialog's
        // buttons and check box call onCancel, onConfirmed and onNeverRemindClick.
        dialog = CustomDialog.newInstance();
        dialog.setNegativeButton(CommonUtil.getContext().getString(R.string.permission_cancel));
        dialog.setPositiveButton(CommonUtil.getContext().getString(R.string.confirm));
        dialog.setOnDialogClickListener(this);
        dialog.setOnNeverRemindClickListener(this);
        dialog.setTitleText(CommonUtil.getContext().getString(R.string.str_deleted_dialog_title));
        dialog.setContentText(CommonUtil.getContext().getString(R.string.str_deleted_dialog_remind));
    }

    /**
     * 用于更新当前的SubId
     */
    public void updateSubID(String _subID) {
        this.mSubID = _subID;
        // Clearing the list together with mLastCount and the state makes the next load start at
        // offset 0. lastCalendar needs no reset because getAllData re-seeds it whenever the list
        // is empty.
        mDataList.clear();
        notifyDataSetChanged();
        mLastCount = 0;
        setCurState(0);
    }

    /**
     * 判断是都为快速点击
     *
     * @return boolean
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // For example, with a last accepted tap at 10,000 ms, a tap at 10,800 gives 800 and is
        // rejected without moving lastClickTime, while a tap at 11,600 gives 1,600 and is
        // accepted. A zero or negative gap is accepted.
        if (0 < timeD && timeD < LIMIT_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


}
