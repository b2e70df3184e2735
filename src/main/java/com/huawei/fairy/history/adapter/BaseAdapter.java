/*
 * Abstract RecyclerView adapter that shows a list of CompositeBean items followed by one footer
 * row, which displays the loading state and drives paging. Subclasses supply the item holders and
 * view types, say whether loading more is allowed, and say how a page is fetched. updateData
 * appends each fetched page, advances the mLastCount offset and sets mCurState, which the footer
 * renders. Binding the footer, with loading enabled and check boxes off, triggers the next page.
 * Taps reach onClick and are routed to the footer, month-header or normal-item handlers by view
 * type.
 */
package com.huawei.fairy.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.holder.BaseViewHolder;
import com.huawei.fairy.history.holder.LoadMoreHolder;
import com.huawei.fairy.history.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "BaseAdapter";
    /**
     * Page size for loading; a page of exactly this length sets state 0 so loading can continue,
     * and any shorter page sets state 2.
     */
    public static final int LIMIT_SIZE = Integer.MAX_VALUE;
    /**
     * 脚布局item类型
     */
    private static final int TYPE_FOOTER_VIEW = 1;
    public static final int TYPE_ITEM_VIEW = 0;
    public static final int TYPE_MONTH_VIEW = 2;
    private int subProject;
    /**
     * Positions 0 to size-1 map to this list, and position size is always the footer.
     */
    protected List<CompositeBean> mDataList = new ArrayList<>(0);
    private LoadMoreHolder mLoadMoreHolder = null;
    /**
     * Footer state. updateData sets 1 for a null page, 0 for a full page and 2 for a short one.
     * State 2 stops triggerLoadMoreData, and a footer tap retries only in state 1. Binding passes
     * 3 to the footer in check-box mode without changing this field.
     */
    private int mCurState;
    /**
     * Number of records received through updateData, used as the offset of the next startLoadMore;
     * subclasses also lower it on delete and reset it to 0.
     */
    protected int mLastCount;

    private boolean showCheckBox;

    public BaseAdapter(int subProject) {
        this.subProject = subProject;
    }

    public int getSubProject() {
        return subProject;
    }

    public int getCurState() {
        return mCurState;
    }

    public void setCurState(int mCurState) {
        this.mCurState = mCurState;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        // A full rebind is needed because every item and the footer read this flag while binding.
        notifyDataSetChanged();
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    /**
     * 外部调用此方法来更新数据集合
     */
    public void updateData(List<CompositeBean> list) {
        if (list == null) {
            refreshLoadState(1);
        } else {
            // For example, 20 records arriving after 40 give state 2 and advance mLastCount from
            // 40 to 60, the offset of any later request.
            refreshLoadState(list.size() == LIMIT_SIZE ? 0 : 2);
            getAllData(list);
            mLastCount += list.size();
        }
    }

    /**
     * 重新刷新加载更多布局状态
     */
    public void refreshLoadState(int state) {
        this.mCurState = state;
        // mLoadMoreHolder is assigned only when the footer view is first created. Before then only
        // the state is kept, and the footer shows it when it is first bound.
        if (mLoadMoreHolder != null) {
            mLoadMoreHolder.getHolder().setDataAndRefreshHolderView(state);
        }
    }

    /**
     * 将List中的数据全部复制给到adapter中保存数据
     */
    public void getAllData(List<CompositeBean> list) {
        mDataList.addAll(list);
        // The range starts at mLastCount because updateData increments it only after this call, so
        // the new rows follow the records already counted.
        notifyItemRangeInserted(mLastCount, list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder holder;
        if (viewType == TYPE_FOOTER_VIEW) {
            // The footer type always gets the one shared LoadMoreHolder, while every other type is
            // built by the subclass.
            holder = getLoadMoreHolder(viewGroup);
        } else {
            holder = getSpecialBaseHolder(CommonUtil.getContext(), viewGroup, viewType, subProject);
        }
        return holder.getHolder();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder.ViewHolder) {
            if (getItemViewType(position) == BaseAdapter.TYPE_FOOTER_VIEW) {
                // Scrolling the footer into view shows the current state and asks for the next
                // page, unless check boxes are showing.
                if (hasLoadMore() && !showCheckBox) {
                    mLoadMoreHolder.getHolder()
                            .setDataAndRefreshHolderView(mCurState);

                    triggerLoadMoreData(mLastCount);
                } else if (showCheckBox) {
                    mLoadMoreHolder.getHolder().setDataAndRefreshHolderView(3);
                } else {
                    LogUtil.e(TAG, "showCheckBox  false");
                }
            } else {
                // Any non-footer position indexes mDataList directly, and the bean carries the
                // check-box flag to its holder.
                CompositeBean bean = mDataList.get(position);
                bean.setShowCheckBox(showCheckBox);
                ((BaseViewHolder.ViewHolder) holder).setDataAndRefreshHolderView(bean);
            }

            ((BaseViewHolder.ViewHolder) holder).setOnItemClickListener(this, position);

        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, so an empty list still has one row.
        return mDataList != null ? mDataList.size() + 1 : 1;
    }


    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, whatever the subclass reports for the other
        // positions.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER_VIEW;
        } else {
            return getNormalItemViewType(position);
        }
    }

    /**
     * 加载更多布局
     */
    private LoadMoreHolder getLoadMoreHolder(ViewGroup parent) {
        // The holder is created only once and then kept, so that refreshLoadState can reach the
        // footer later.
        if (null == mLoadMoreHolder) {
            mLoadMoreHolder = new LoadMoreHolder(CommonUtil.getContext(), parent);
        }
        return mLoadMoreHolder;
    }

    /**
     * 触发加载更多，状态为2时不再加载
     */
    private void triggerLoadMoreData(final int finalLastCount) {
        LogUtil.e(TAG, "triggerLoadMoreData");

        // State 2 means the last page was short, so nothing more is fetched; otherwise the state
        // goes back to 0 before startLoadMore runs.
        if (2 == mCurState) {
            return;
        }
        //重置加载状态
        refreshLoadState(0);
        //正式去加载更多
        startLoadMore(finalLastCount, subProject);

    }


    /**
     * 用来区分普通的Item点击还是脚布局的Item点击
     *
     * @param v        被点击的View
     * @param position 位置
     */
    private void onItemClick(View v, int position) {
        LogUtil.e(TAG, "onItemClick...ENTER " + "position = " + position);

        int currentType = getItemViewType(position);
        //更多被点击
        if (currentType == TYPE_FOOTER_VIEW) {
            // A footer tap retries only in state 1, the state set when a null page arrived.
            if (1 == mCurState) {
                // 点击加载更多
                triggerLoadMoreData(mLastCount);
            }

            //点击年月item
        } else if (TYPE_MONTH_VIEW == currentType) {
            LogUtil.e(TAG, "onItemClick... TYPE_MONTH_VIEW == currentType");

            //点击子项
        } else {
            onNormalItemClick(v, position);
        }
    }

    private boolean onItemLongClick(View v, int position) {
        // Long clicks on the footer are not consumed.
        if (getItemViewType(position) == TYPE_FOOTER_VIEW) {
            return false;
        }
        return onNormalItemLongClick(v, position);
    }

    @Override
    public void onClick(View v) {
        // The cast requires the view's tag to hold an Integer position; a missing tag throws a
        // NullPointerException on unboxing.
        onItemClick(v, (int) v.getTag());
    }

    @Override
    public boolean onLongClick(View v) {
        return onItemLongClick(v, (int) v.getTag());
    }

    /**
     * 需要重写getNormalItemViewType 否则该方法会一直返回0
     */
    public int getNormalItemViewType(int position) {
        return TYPE_ITEM_VIEW;
    }

    /**
     * 创建普通子项的ViewHolder
     */
    public abstract BaseViewHolder getSpecialBaseHolder(Context context, ViewGroup parent, int viewType, int subProject);

    /**
     * 如需支持加载更多能力，需要重写hasLoadMore() 返回true
     *
     * @return true 表示有加载更多能力, false 没有加载更多能力
     */
    public boolean hasLoadMore() {
        return false;
    }

    /**
     * 默认不支持加载更多能力
     */
    public void startLoadMore(int finalLastCount, int subProject) {

    }

    /**
     * 处理单个子项点击事件
     */
    public void onNormalItemClick(View v, int position) {
    }

    public boolean onNormalItemLongClick(View v, int position) {
        return true;
    }

}
