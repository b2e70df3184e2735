package com.huawei.mirror.discover.video.smallvideo.recycleview;

/**
 * OnSmallVideoPlayerPagerListener
 * 短视频翻页 item改变等事件监听
 */
public interface OnSmallVideoPlayerPagerListener {
    /**
     *  view Pager释放
     * @param isNext
     * @param position
     */
    void onPageRelease(boolean isNext, int position);

    /**
     *  view Pager选中
     * @param position
     */
    void onPageSelected(int position, boolean isEnd);

    /**
     * view Pager 初始化完成
     */
    void onInitComplete();
}
