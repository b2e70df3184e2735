/*
 * Separates item-view creation and data binding from RecyclerView's holder type. The constructor
 * has the subclass inflate its layout through initItemView, then wraps that view in an inner
 * ViewHolder. An adapter binds through ViewHolder.setDataAndRefreshHolderView, which keeps the
 * item and passes it to refreshHolderView. Because ViewHolder is an inner class, each one calls
 * back into the BaseViewHolder instance that created it.
 */
package com.huawei.fairy.history.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 *  ViewHolder基类
 */
public abstract class BaseViewHolder<HOLDERBEANTYPE> {
    private static final String TAG = BaseViewHolder.class.getSimpleName();
    public final Context context;
    private ViewHolder holder;

    /**
     * initItemView runs here, before any subclass constructor body and before subclass field
     * initializers. Subclasses must therefore assign their view fields inside initItemView and
     * must not give those fields initial values, which would overwrite them afterwards.
     */
    public BaseViewHolder(Context context, ViewGroup parent) {
        this.context = context;
        View itemView = initItemView(context, parent);
        holder = new ViewHolder(itemView);
    }
    public ViewHolder getHolder() {
        return holder;
    }
    public void setHolder(ViewHolder holder) {
        this.holder = holder;
    }

    /**
     * 子类必须重写这个方法,给出item布局
     * @param context
     * @param parent
     */
    public abstract View initItemView(Context context, ViewGroup parent);

    /**
     * 基类将数据对象传递到子类，子类可以将数据添加到视图中
     *
     * @param holderBindItem
     */
    protected abstract void refreshHolderView(HOLDERBEANTYPE holderBindItem);

    /**
     * 持有视图
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public HOLDERBEANTYPE mData;
        private final View mItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
        }

        /**
         * 绑定数据对象和刷新视图
         *
         * @param data
         */
        public void setDataAndRefreshHolderView(HOLDERBEANTYPE data) {
            this.mData = data;
            refreshHolderView(data);
        }

        /**
         * Both listener setters store the position as the item view's tag, so the same tag holds
         * the position whichever listener reads it.
         */
        public void setOnItemClickListener(View.OnClickListener listener, int position){
            mItemView.setTag(position);
            mItemView.setOnClickListener(listener);
        }

        public void setOnItemLongClickListener(View.OnLongClickListener listener, int position){
            mItemView.setTag(position);
            mItemView.setOnLongClickListener(listener);
        }
    }
}
