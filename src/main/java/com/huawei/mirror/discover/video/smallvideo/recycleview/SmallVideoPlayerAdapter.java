/*
 * Turns a list of news models into the pages of a paged short-video list, picking a layout for
 * each item from the code returned by SmallVideoAdUtil.getVideoType: 3 is a feed ad, 2 is a
 * picture ad, 0 is a normal video, and any other code is the "load more" footer. Binding fills no
 * views itself; it stores the item's position on the view as a tag and hands the holder to the
 * bind listener, which does the filling. An empty list still counts as one item, so the footer
 * shows. Callers keep the playing position and the current and previous video holders here through
 * setters. The list changes through addVideos, clearModelList and setModelList, and no method here
 * calls a notify method, so the caller has to notify the RecyclerView itself.
 */
package com.huawei.mirror.discover.video.smallvideo.recycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.commonlib.util.LogUtil;
import com.huawei.mirror.discover.R;
import com.huawei.mirror.discover.model.NewsModel;
import com.huawei.mirror.discover.util.TargetManager;
import com.huawei.mirror.discover.video.smallvideo.ad.SmallVideoAdUtil;
import com.huawei.mirror.discover.video.smallvideo.player.SmallVideoPlayerBaseViewHolder;
import com.huawei.mirror.discover.video.smallvideo.viewholder.FootViewHolder;
import com.huawei.mirror.discover.video.smallvideo.viewholder.SmallVideoAdViewHolder;
import com.huawei.mirror.discover.video.smallvideo.viewholder.SmallVideoPicViewHolder;
import com.huawei.mirror.discover.video.smallvideo.viewholder.SmallVideoPlayerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频Adapter
 */
public class SmallVideoPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "SmallVideoPlayerAdapter";

    /**
     * Starts with room for 16 entries; getItemCount and getModelListSize treat a null list as
     * empty.
     */
    private List<NewsModel> mModelList = new ArrayList<>(16);

    /**
     * Only stored and returned here; no method in this class reads it for any other purpose.
     */
    private int mCurPlayPosition = 0;

    /**
     * Written only by setCurVideoViewHolder, which moves the old current holder into this field.
     */
    private SmallVideoPlayerBaseViewHolder mPrevVideoViewHolder = null;

    private SmallVideoPlayerBaseViewHolder mCurVideoViewHolder = null;

    /**
     * Holds the footer holder most recently created by onCreateViewHolder; it stays null until a
     * footer view has been created.
     */
    private FootViewHolder mFootViewHolder;

    private OnItemBindViewListener onItemBindViewListener = null;

    private OnViewRecycledListener mOnViewRecycledListener = null;

    private OnShareViewClickListener mOnShareViewClickListener = null;

    private Context mContext;

    /**
     * Defaults to the hiboard target; only feed-ad holders receive it, when they are bound.
     */
    private TargetManager.Target mTarget = TargetManager.Target.TARGET_HIBOARD;

    /**
     * 设置回收监听
     * @param mOnViewRecycledListener
     */
    public void setOnViewRecycledListener(OnViewRecycledListener mOnViewRecycledListener) {
        this.mOnViewRecycledListener = mOnViewRecycledListener;
    }

    /**
     * 设置绑定的监听
     *
     * @param onItemBindViewListener
     */
    public void setOnItemBindViewListener(OnItemBindViewListener onItemBindViewListener) {
        this.onItemBindViewListener = onItemBindViewListener;
    }

    /**
     * 设置分享点击监听
     * @param mOnShareViewClickListener
     */
    public void setOnShareViewClickListener(OnShareViewClickListener mOnShareViewClickListener) {
        this.mOnShareViewClickListener = mOnShareViewClickListener;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param newsModel
     */
    public SmallVideoPlayerAdapter(Context context, NewsModel newsModel) {
        // A null model leaves the list empty, so the first page shown is the footer.
        mContext = context;
        if (newsModel != null) {
            mModelList.add(newsModel);
        }
    }

    /**
     * 自定义绑定事件接口
     */
    public interface OnItemBindViewListener {
        /**
         * view绑定bindView
         *
         * @param holder
         */
        void onItemBindView(RecyclerView.ViewHolder holder, int pos);
    }

    /**
     * view 回收监听
     */
    public interface OnViewRecycledListener {
        /**
         *  view回收时的监听
         * @param holder
         */
        void onViewRecycledListener(RecyclerView.ViewHolder holder);
    }

    /**
     * 分享点击接口
     */
    public interface OnShareViewClickListener {
        void onShareViewClick();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // 需要加载信息流广告的view
        if (i == 3) {
            View itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_small_video_in_list_ad, viewGroup, false);
            return new SmallVideoAdViewHolder(itemView);
        }
        // 图片广告
        if (i == 2) {
            View itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_small_video_picture_in_list_ad, viewGroup, false);
            return new SmallVideoPicViewHolder(itemView);
        }
        // 普通视频
        if (i == 0) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_news_small_video, viewGroup,
                    false);
            SmallVideoPlayerViewHolder playerVideoViewHolder = new SmallVideoPlayerViewHolder(itemView);
            // The share listener reaches a holder only here, when it is created, so a listener set
            // after holders exist is not passed to those holders.
            playerVideoViewHolder.setShareViewClickListener(mOnShareViewClickListener);
            return playerVideoViewHolder;
        }
        // Also used for code 1, which getItemViewType returns for an empty list; each new footer
        // replaces the one stored in mFootViewHolder.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_footer_loading_more, viewGroup,
                false);
        mFootViewHolder = new FootViewHolder(itemView);
        return mFootViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        LogUtil.i(TAG, "onBindViewHolder pos " + i);
        // Positions past the count are ignored; for example, with 5 models only positions 0 to 4
        // are bound.
        if (i >= getItemCount()) {
            return;
        }
        // The type is computed again from the position, and each branch checks the holder's class,
        // so a holder of the wrong class is skipped and never cast.
        int type = getItemViewType(i);
        LogUtil.i(TAG, "onBindViewHolder viewType " + type);

        if (type == 3) {
            // 加载信息流广告
            if (!(viewHolder instanceof SmallVideoAdViewHolder)) {
                return;
            }
            SmallVideoPlayerBaseViewHolder baseVideoViewHolder = (SmallVideoPlayerBaseViewHolder) viewHolder;
            // Only the feed-ad branch passes the target, and it does so before the listener fills
            // the holder.
            baseVideoViewHolder.setTarget(mTarget);
            SmallVideoAdViewHolder videoViewHolder = (SmallVideoAdViewHolder) viewHolder;
            if (onItemBindViewListener != null) {
                onItemBindViewListener.onItemBindView(videoViewHolder, i);
            }
            // Stores the bound position as an Integer on the view, so code that holds only the
            // view can read which item it shows.
            videoViewHolder.itemView.setTag(i);
        } else if (type == 2) {
            // 加载图片广告
            if (!(viewHolder instanceof SmallVideoPicViewHolder)) {
                return;
            }
            SmallVideoPicViewHolder baseVideoViewHolder = (SmallVideoPicViewHolder) viewHolder;
            if (onItemBindViewListener != null) {
                onItemBindViewListener.onItemBindView(baseVideoViewHolder, i);
            }
            baseVideoViewHolder.itemView.setTag(i);
        } else if (type == 0) {
            // 加载信息流分享视频
            if (!(viewHolder instanceof SmallVideoPlayerViewHolder)) {
                return;
            }
            SmallVideoPlayerViewHolder videoViewHolder = (SmallVideoPlayerViewHolder) viewHolder;
            if (onItemBindViewListener != null) {
                onItemBindViewListener.onItemBindView(videoViewHolder, i);
            }
            videoViewHolder.itemView.setTag(i);
        } else {
            // 加载底部"加载更多"
            if (!(viewHolder instanceof FootViewHolder)) {
                return;
            }
            if (onItemBindViewListener != null) {
                onItemBindViewListener.onItemBindView(viewHolder, i);
            }
            viewHolder.itemView.setTag(i);
        }

    }

    @Override
    public int getItemCount() {
        if (mModelList == null) {
            return 0;
        }
        // 无数据时也需要保证"加载更多"button能正常显示
        return mModelList.size() == 0 ? 1 : mModelList.size();
    }

    @Override
    public int getItemViewType(int i) {

        // 无数据时显示底部view
        if (mModelList.size() == 0 && i == 0) {
            return 1;
        }

        return SmallVideoAdUtil.getVideoType(mModelList.get(i));
    }


    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (mOnViewRecycledListener == null) {
            return;
        }
        // Every recycled holder, whatever its type, goes to the listener if one is set.
        mOnViewRecycledListener.onViewRecycledListener(holder);
    }

    /**
     * 获取List
     *
     * @return
     */
    public List<NewsModel> getModelList() {
        // Returns the adapter's live list, not a copy, so changes made through it change the
        // adapter's data directly.
        return mModelList;
    }

    /**
     * 设置List
     *
     * @param modelList
     */
    public void setModelList(List<NewsModel> modelList) {
        // Keeps the caller's list object as the adapter's data, so the caller and the adapter
        // share it.
        this.mModelList = modelList;
    }

    /**
     * 获取List 大小
     *
     * @return
     */
    public int getModelListSize() {
        // Unlike getItemCount, returns 0 for an empty list, so it counts real models without the
        // footer placeholder.
        if (mModelList == null) {
            return 0;
        }
        return mModelList.size();
    }

    /**
     * 设置当前播放位置
     *
     * @param curPlayPosition
     */
    public void setCurPlayPosition(int curPlayPosition) {
        this.mCurPlayPosition = curPlayPosition;
    }

    /**
     * 获取当前播放位置
     *
     * @return
     */
    public int getCurPlayPosition() {
        return mCurPlayPosition;
    }

    /**
     * 设置当前ViewHolder
     *
     * @param curVideoViewHolder
     */
    public void setCurVideoViewHolder(SmallVideoPlayerBaseViewHolder curVideoViewHolder) {
        // Worked case: set A and then B gives previous A and current B; then null gives previous B
        // and current null; then C leaves previous at B, because a null current is never moved
        // into previous.
        if (mCurVideoViewHolder != null) {
            mPrevVideoViewHolder = mCurVideoViewHolder;
        }
        this.mCurVideoViewHolder = curVideoViewHolder;
    }

    /**
     * 获取上一个ViewHolder
     *
     * @return
     */
    public SmallVideoPlayerBaseViewHolder getPrevVideoViewHolder() {
        return mPrevVideoViewHolder;
    }

    /**
     * 获取当前ViewHolder
     *
     * @return
     */
    public SmallVideoPlayerBaseViewHolder getCurVideoViewHolder() {
        return mCurVideoViewHolder;
    }

    /**
     * 获取底部view
     *
     * @return
     */
    public FootViewHolder getFootViewHolder() {
        return mFootViewHolder;
    }

    /**
     * 根据索引index获取m新闻 模型列表
     *
     * @param index
     * @return
     */
    public NewsModel getNewsModel(int index) {
        // Out-of-range indexes return null instead of throwing; with the footer-only empty list,
        // index 0 returns null.
        if (index < 0 || index >= mModelList.size()) {
            return null;
        }
        return mModelList.get(index);
    }

    /**
     * clear adapter model list
     *
     */
    public void clearModelList() {
        mModelList.clear();
    }

    /**
     * 当加载更多时， 添加视频
     *
     * @param moreDatas
     * @param isLoadMore
     */
    public void addVideos(List<NewsModel> moreDatas, boolean isLoadMore) {
        // Null or empty input returns before any clearing, so a refresh that brings no data keeps
        // the old items.
        if (moreDatas == null || moreDatas.size() == 0) {
            LogUtil.i(TAG, "addVideos no more data");
            return;
        }

        // A refresh (isLoadMore false) replaces the contents, and a load-more appends after the
        // existing items.
        if(!isLoadMore) {
            mModelList.clear();
        }

        mModelList.addAll(moreDatas);

        LogUtil.i(TAG, "addVideos video counts:" + mModelList.size());
    }

    /**
     * 设置当前target
     * @param target
     */
    public void setTarget(TargetManager.Target target) {
        this.mTarget = target;
    }
}
