package com.huawei.mirror.slide;

/**
 * The host of the mirror page, told how a swipe up on the mirror goes: started, moved by yOffset
 * (negative, upward), ended or cancelled, or flung.
 */
public interface SlideUpListener {
    boolean shouldSlideUp();

    void onSlideUpStart();

    void onSlideUp(int yOffset);

    void onSlideUpEnd(int yOffset, boolean isCanceled);

    boolean onFlingUp(int distance, int velocity);
}
