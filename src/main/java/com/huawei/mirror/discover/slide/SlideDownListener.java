package com.huawei.mirror.discover.slide;

/**
 * Implemented by the host activity: the pull-down from the top of the discover feed that slides
 * back to the mirror.
 */
public interface SlideDownListener {
    boolean shouldSlideDown();

    void onSlideDownStart();

    void onSlideDown(int yOffset);

    void onSlideDownEnd(boolean isCanceled);

    boolean onFlingDown(int velocity);
}
