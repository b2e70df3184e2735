package com.huawei.mirror.discover.video.smallvideo.player;

/**
 * Playback events of the shared small-video player.
 */
public interface IVideoPlayerListener {
    void onStart();

    void onPause();

    void onResume();

    void onComplete();

    void onSeekComplete();
}
