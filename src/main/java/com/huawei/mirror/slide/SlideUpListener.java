package com.huawei.mirror.slide;

/**
 * Host of the mirror page that follows a swipe up from the mirror to the discover page.
 */
public interface SlideUpListener {
    boolean shouldSlideUp();

    void onSlideUpStart();

    void onSlideUp(int yOffset);

    void onSlideUpEnd(int yOffset, boolean isCanceled);

    boolean onFlingUp(int distance, int velocity);
}
