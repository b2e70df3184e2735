package com.huawei.mirror.discover.video.smallvideo.player;

import com.huawei.mirror.discover.video.smallvideo.view.SmallVideoPlayerView;

/**
 * The one player the discover feed shares between its pages. It remembers where playback started
 * and whether the next seek is the jump to a saved position (the first seek), which sends no
 * seek feedback.
 */
public class SmallVideoPlayer extends VideoBasePlayer {
    private static volatile SmallVideoPlayer sInstance;

    private int mStartPlayTime = 0;

    private boolean mFirstSeekFlag = false;

    private SmallVideoPlayerView mVideoAdView;

    private SmallVideoPlayer() {
    }

    public static SmallVideoPlayer getInstance() {
        if (sInstance == null) {
            synchronized (SmallVideoPlayer.class) {
                if (sInstance == null) {
                    sInstance = new SmallVideoPlayer();
                }
            }
        }
        return sInstance;
    }

    /**
     * A saved position to resume at makes the coming seek the first seek from that start time.
     */
    @Override
    public void setCurrentDuration(int duration) {
        super.setCurrentDuration(duration);
        if (duration > 0) {
            mStartPlayTime = duration;
            mFirstSeekFlag = true;
        }
    }

    public void setStartPlayTime(int startPlayTime) {
        mStartPlayTime = startPlayTime;
    }

    public int getStartPlayTime() {
        return mStartPlayTime;
    }

    public void setFirstSeekFlag(boolean firstSeekFlag) {
        mFirstSeekFlag = firstSeekFlag;
    }

    public boolean getFirstSeekFlag() {
        return mFirstSeekFlag;
    }

    /**
     * The ad page's view the player was last created for.
     */
    public void setVideoAdView(SmallVideoPlayerView videoAdView) {
        mVideoAdView = videoAdView;
    }
}
