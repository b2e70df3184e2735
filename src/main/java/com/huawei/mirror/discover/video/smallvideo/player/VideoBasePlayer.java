/*
 * Ties a WisePlayer to a TextureView so that a video starts only once the media is prepared and a
 * surface exists. createPlayer builds the player and registers this object for its callbacks, and
 * setDataSource clears the prepared flag and starts asynchronous preparation. onPrepared and
 * onSurfaceTextureAvailable check the same flags (user pause, buffering, stop, hidden), so
 * whichever of the two events arrives second seeks to the saved position and starts playback, in
 * either order. Player events are passed on to optional listeners, and release frees the player,
 * view and texture and resets the playback flags.
 */
package com.huawei.mirror.discover.video.smallvideo.player;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.huawei.commonlib.util.LogUtil;
import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wisevideo.WisePlayer;
import com.huawei.wisevideo.util.common.WisePlayerCreateException;

import java.io.IOException;
import java.util.Locale;

public abstract class VideoBasePlayer implements IMediaPlayer.OnBufferingUpdateListener,
    IMediaPlayer.OnCompletionListener,
    IMediaPlayer.OnErrorListener,
    IMediaPlayer.OnInfoListener,
    IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnSeekCompleteListener,
    IMediaPlayer.OnVideoSizeChangedListener,
    TextureView.SurfaceTextureListener {

    private static final String TAG = VideoBasePlayer.class.getSimpleName();

    /**
     * Receives start, pause, completion and seek-complete events. It is protected so subclasses
     * can reach it, and it is set to null by clearListener.
     */
    protected IVideoPlayerListener mPlayerListener;

    private IPlayerInfoListener mInfoListener;

    private IPlayerErrorListener mErrorListener;

    private IPlayerVideoSizeChangedListener mVideoSizeChangedListener;

    private IPlayerTextureResetListener mTextureResetListener;

    /**
     * Null until createPlayer runs and again after release. Most public methods return early on
     * null, but setDataSource, setSpeed and setPlayMode expect the player to exist already.
     */
    protected WisePlayer mWisePlayer;

    /**
     * Set to true only in onPrepared, and cleared by setDataSource and release. Both auto-start
     * paths read it.
     */
    protected boolean mIsMediaPrepared = false;

    private String mDataSource;

    /**
     * Starts as true, so start() does nothing until a caller passes false to setIsHidden.
     * onPrepared also refuses to auto-start while it is true.
     */
    protected boolean mIsHidden = true;

    private TextureView mTextureView;

    /**
     * The first texture delivered to this view. It is kept, and later availability callbacks
     * attach it to the view again instead of the new one.
     */
    private SurfaceTexture mSurfaceTexture;

    /**
     * Incremented on each surface-available callback and decremented on each destroy callback. A
     * value above zero means a surface is present.
     */
    private int mSurfaceCreatedCount = 0;

    /**
     * True after clickButton paused playback. It keeps both auto-start paths from resuming against
     * the user's choice.
     */
    private boolean mIsClickPause = false;

    private boolean mIsBuffering = false;

    /**
     * While true, the auto-start paths only seek and do not call start.
     */
    private boolean mIsOnStop = false;

    /**
     * Position in milliseconds to seek to when playback resumes automatically. Integer.MIN_VALUE
     * seeks to 0, because seekTo clamps negative values, and it suppresses the start call.
     */
    private int mCurrentDuration = 0;

    public void setIsHidden(boolean isHidden) {
        mIsHidden = isHidden;
    }

    public void setOnPlayerListener(IVideoPlayerListener listener) {
        mPlayerListener = listener;
    }

    public IVideoPlayerListener getOnPlayerListener() {
        return mPlayerListener;
    }

    public void setOnInfoListener(IPlayerInfoListener listener) {
        mInfoListener = listener;
    }

    public IPlayerInfoListener getOnInfoListener() {
        return mInfoListener;
    }

    public void setOnErrorListener(IPlayerErrorListener listener) {
        mErrorListener = listener;
    }

    public IPlayerErrorListener getOnErrorListener() {
        return mErrorListener;
    }

    public void setOnVideoSizeChangedListener(IPlayerVideoSizeChangedListener listener) {
        mVideoSizeChangedListener = listener;
    }

    public IPlayerVideoSizeChangedListener getVideoSizeChangedListener() {
        return mVideoSizeChangedListener;
    }

    public void setOnTextureResetListener(IPlayerTextureResetListener listener) {
        mTextureResetListener = listener;
    }

    public IPlayerTextureResetListener getTextureResetListener() {
        return mTextureResetListener;
    }

    public boolean isSurfaceCreated() {
        return mSurfaceCreatedCount > 0;
    }

    /**
     * Does nothing if a player already exists, so calling it more than once keeps one instance and
     * one set of registered callbacks.
     */
    public void createPlayer() {
        if (mWisePlayer == null) {
            LogUtil.i(TAG, "createPlayer start");
            mWisePlayer = new WisePlayer(1);
            setListener();
        }
    }

    /**
     * Routes seven player callbacks to this object and keeps the screen on during playback.
     */
    private void setListener() {
        mWisePlayer.setScreenOnWhilePlaying(true);
        mWisePlayer.setOnBufferingUpdateListener(this);
        mWisePlayer.setOnErrorListener(this);
        mWisePlayer.setOnCompletionListener(this);
        mWisePlayer.setOnInfoListener(this);
        mWisePlayer.setOnVideoSizeChangedListener(this);
        mWisePlayer.setOnSeekCompleteListener(this);
        mWisePlayer.setOnPreparedListener(this);
    }

    /**
     * Reports false when there is no player and also when the player throws IllegalStateException,
     * so callers never see that exception.
     */
    public boolean isPlaying() {
        try {
            if (mWisePlayer != null && mWisePlayer.isPlaying()) {
                LogUtil.w(TAG, "isPlaying mWisePlayer is playing");
                return true;
            }
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "isPlaying IllegalStateException");
        }
        return false;
    }

    public boolean isIsClickPause() {
        return mIsClickPause;
    }

    public void setIsClickPause(boolean isClickPause) {
        mIsClickPause = isClickPause;
    }

    public void setIsOnStop(boolean isOnStop) {
        mIsOnStop = isOnStop;
    }

    public void setBuffering(boolean isBuffering) {
        mIsBuffering = isBuffering;
    }

    /**
     * True only when the player, the view, the retained texture and the prepared flag are all
     * present.
     */
    public boolean isActive() {
        return mWisePlayer != null && mTextureView != null && mSurfaceTexture != null && mIsMediaPrepared;
    }

    public void setLooping(boolean looping) {
        if (mWisePlayer == null) {
            LogUtil.w(TAG, "setLooping mWisePlayer is null");
            return;
        }
        mWisePlayer.setLooping(looping);
    }

    /**
     * Needs createPlayer to have run first. A failed setDataSource is only logged, prepareAsync is
     * still attempted, and mDataSource changes only when setDataSource did not throw. The result
     * arrives later through onPrepared.
     */
    public void setDataSource(final String dataSource, boolean isHwVideo) {
        try {
            LogUtil.i(TAG, "setDataSource entering isHwVideo " + isHwVideo);
            mIsMediaPrepared = false;
            if (isHwVideo) {
                mWisePlayer.setDataSource(dataSource, "914", 0);
            } else {
                mWisePlayer.setDataSource(dataSource);
            }
            mDataSource = dataSource;
        } catch (IOException | IllegalStateException | IllegalArgumentException
            | SecurityException | WisePlayerCreateException e) {
            LogUtil.e(TAG, "setDataSource Exception " + e.getMessage());
        }

        try {
            mWisePlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            LogUtil.e(TAG, "setDataSource prepareAsync Exception " + e.getMessage());
        }
    }

    public String getDataSource() {
        return mDataSource;
    }

    /**
     * Registers this object as the view's surface listener, so the view's surface callbacks create
     * the player and attach the play view.
     */
    public void setTextureView(TextureView view) {
        mTextureView = view;
        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(this);
        }
    }

    /**
     * Without a player it returns the fixed width/height pair 16 and 9 instead of real dimensions.
     */
    public int[] getVideoSize() {
        if (mWisePlayer == null) {
            return new int[]{16, 9};
        }

        return new int[]{mWisePlayer.getVideoWidth(), mWisePlayer.getVideoHeight()};
    }

    /**
     * Hidden players are left as they are. The listener gets onStart only if the player's start
     * call did not throw.
     */
    public void start() {
        if (mWisePlayer == null) {
            LogUtil.w(TAG, "start mWisePlayer is null");
            return;
        }
        try {
            LogUtil.w(TAG, "dao这里了么");
            if (!mIsHidden) {
                LogUtil.w(TAG, "start");
                mWisePlayer.start();
                if (mPlayerListener != null) {
                    mPlayerListener.onStart();
                }
            }
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "start IllegalStateException");
        }
    }

    /**
     * Unlike start, this pauses and notifies the listener whether or not the player is hidden.
     */
    public void pause() {
        if (mWisePlayer == null) {
            LogUtil.w(TAG, "pause mWisePlayer is null");
            return;
        }
        try {
            LogUtil.i(TAG, "pause");
            mWisePlayer.pause();
            if (mPlayerListener != null) {
                mPlayerListener.onPause();
            }
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "onPause, IllegalStateException");
        }
    }

    public void stop() {
        if (mWisePlayer == null) {
            return;
        }
        try {
            LogUtil.i(TAG, "stop");
            mWisePlayer.stop();
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "stop IllegalStateException");
        }
    }

    public int getVideoDuration() {
        if (mWisePlayer == null) {
            LogUtil.w(TAG, "getVideoDuration mWisePlayer is null");
            return 0;
        }
        return mWisePlayer.getDuration();
    }

    public void setCurrentDuration(int duration) {
        mCurrentDuration = duration;
    }

    public int getVideoCurPosition() {
        if (mWisePlayer == null) {
            LogUtil.w(TAG, "getVideoCurPosition mWisePlayer is null");
            return 0;
        }
        return mWisePlayer.getCurrentPosition();
    }

    /**
     * Clamps the target to the range from 0 to the duration. For example, with a duration of
     * 10000, a target of 12000 seeks to 10000 and a target of -5 seeks to 0.
     */
    public void seekTo(int destPos) {
        if (mWisePlayer == null) {
            LogUtil.w(TAG, "seekTo mWisePlayer is null");
            return;
        }
        LogUtil.i(TAG, "seekTo destPos " + destPos + " duration " + getVideoDuration());
        try {
            if (destPos < 0) {
                mWisePlayer.seekTo(0);
            } else if (destPos > getVideoDuration()) {
                mWisePlayer.seekTo(getVideoDuration());
            } else {
                mWisePlayer.seekTo(destPos);
            }
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "seekTo IllegalStateException");
        }
    }

    /**
     * Toggles playback and clears the stop flag. It records a user pause so that later prepare or
     * surface callbacks do not restart the video.
     */
    public void clickButton() {
        setIsOnStop(false);
        if (isPlaying()) {
            mIsClickPause = true;
            pause();
        } else {
            mIsClickPause = false;
            start();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        LogUtil.i(TAG, "onBufferingUpdate: " + percent + "%");
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        LogUtil.i(TAG, "onCompletion");
        if (mPlayerListener != null) {
            mPlayerListener.onComplete();
        }
    }

    /**
     * Returns false when no info listener is set; otherwise it returns that listener's answer to
     * the player.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra, Object object) {
        LogUtil.i(TAG,
            "onInfo what " + what + " extra " + extra + " mInfoListener is null " +
                (mInfoListener == null));
        return mInfoListener != null && mInfoListener.onInfo(mp, what, extra);
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        LogUtil.i(TAG, "onSeekComplete");
        if (mPlayerListener != null) {
            mPlayerListener.onSeekComplete();
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        if (mVideoSizeChangedListener != null) {
            mVideoSizeChangedListener.onVideoSizeChanged(width, height);
        }
        LogUtil.i(TAG, "onVideoSizeChanged");
    }

    /**
     * Same pattern as onInfo: false without a listener, otherwise the listener's result.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        LogUtil.e(TAG, "onError what " + what + " extra " + extra);
        return mErrorListener != null && mErrorListener.onError(mp, what, extra);
    }

    /**
     * Sets the prepared flag before checking the surface, so a surface that arrives later can
     * still trigger the start. For example, with a surface present, not hidden, not stopped and
     * mCurrentDuration of 5000, it seeks to 5000 and then starts.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        LogUtil.i(TAG, String
            .format(Locale.ENGLISH, "onPrepared isSurfaceCreated %b mIsOnStop %b mIsHidden %b",
                isSurfaceCreated(), mIsOnStop, mIsHidden));

        mIsMediaPrepared = true;

        if (!isSurfaceCreated()) {
            return;
        }

        if (!isPlaying() && !mIsClickPause && !mIsBuffering && !mIsHidden) {
            seekTo(mCurrentDuration);
            if (!mIsOnStop && mCurrentDuration != Integer.MIN_VALUE) {
                start();
            }
        }
    }

    /**
     * The first call stores the texture, creates the player if needed and hands it the view. Later
     * calls attach the stored texture to the view again and tell the player that the surface
     * changed. It then runs the same auto-start check as onPrepared, minus the hidden test, which
     * start() applies itself.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogUtil.i(TAG, String.format(Locale.ENGLISH,
            "onSurfaceTextureAvailable mIsMediaPrepared %b mIsOnStop %b width %d height %d",
            mIsMediaPrepared, mIsOnStop, width, height));
        mSurfaceCreatedCount++;

        if (mSurfaceTexture == null) {
            mSurfaceTexture = surface;
            createPlayer();
            try {
                mWisePlayer.setPlayView(mTextureView);
            } catch (IllegalStateException e) {
                LogUtil.e(TAG, "onSurfaceTextureAvailable setPlayView error");
            }
        } else if (mTextureView != null) {
            try {
                mTextureView.setSurfaceTexture(mSurfaceTexture);
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "onSurfaceTextureAvailable invalid surfaceTexture");
            }
            mWisePlayer.setSurfaceChange();
        }

        if (mIsMediaPrepared && !isPlaying() && !mIsClickPause && !mIsBuffering) {
            seekTo(mCurrentDuration);
            if (!mIsOnStop && mCurrentDuration != Integer.MIN_VALUE) {
                start();
            }
        }

        // A surface reported with zero width or height is passed to the reset listener so the
        // owner can rebuild the view.
        if ((width == 0 || height == 0) && mTextureResetListener != null) {
            LogUtil.e(TAG, "onSurfaceTextureAvailable onTextureReset");
            mTextureResetListener.onTextureReset();
        }
    }

    /**
     * Tells the player about the new surface size and needs the player to exist.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LogUtil.i(TAG, "onSurfaceTextureSizeChanged");
        mWisePlayer.setSurfaceChange();
    }

    /**
     * Returns false while a texture is retained, so the TextureView does not release it and it can
     * be attached again later; release() frees it instead.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogUtil.i(TAG, "onSurfaceTextureDestroyed " + mSurfaceCreatedCount);
        mSurfaceCreatedCount--;
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) { }

    /**
     * Releases the player and view state, then drops every listener so no callbacks reach old
     * owners.
     */
    public void destory() {
        release();
        clearListener();
    }

    /**
     * Frees the player first, then detaches this listener from the view and releases the retained
     * texture. It resets the prepare, surface, pause, buffering and position state, but keeps
     * mIsHidden, mIsOnStop and mDataSource.
     */
    public void release() {
        if (mWisePlayer != null) {
            mWisePlayer.release();
            mWisePlayer = null;
        }

        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(null);
            mTextureView = null;
        }

        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        mIsMediaPrepared = false;
        mSurfaceCreatedCount = 0;
        mIsClickPause = false;
        mIsBuffering = false;
        mCurrentDuration = 0;
    }

    /**
     * Sets all five listeners to null.
     */
    public void clearListener() {
        setOnErrorListener(null);
        setOnInfoListener(null);
        setOnPlayerListener(null);
        setOnTextureResetListener(null);
        setOnVideoSizeChangedListener(null);
    }

    /**
     * Passes the speed straight to the player, which must already exist.
     */
    public void setSpeed(float speed) {
        mWisePlayer.setPlaySpeed(speed);
    }

    /**
     * Passes the mode straight to the player, which must already exist.
     */
    public void setPlayMode(int mode) {
        mWisePlayer.setPlayMode(mode);
    }

    public boolean isMediaPrepared() {
        return mIsMediaPrepared;
    }

    /**
     * Returns true only for the listed codes and false for every other value, including zero and
     * negative codes.
     */
    public boolean isNetErrorCode(int errorCode) {
        switch (errorCode) {
            case 1001:
            case 1005:
            case 100201000:
            case 100201423:
            case 101101000:
            case 101102000:
            case 101103000:
            case 101201000:
            case 101301000:
            case 101302000:
            case 101401000:
            case 101402000:
            case 101403000:
            case 101501000:
            case 101601000:
            case 101701000:
            case 101702000:
            case 101801000:
            case 100201400:
            case 100201401:
            case 100201403:
            case 100201404:
            case 100201405:
            case 100201406:
            case 100201407:
            case 100201408:
            case 100201409:
            case 100201411:
            case 100201412:
            case 100201413:
            case 100201414:
            case 100201415:
            case 100201416:
            case 100201417:
            case 100201500:
            case 100201501:
            case 100201502:
            case 100201503:
            case 100201504:
            case 100201505:
                return true;
            default:
                return false;
        }
    }

    /**
     * The boolean result is passed back to the player from onInfo.
     */
    public interface IPlayerInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    /**
     * The boolean result is passed back to the player from onError.
     */
    public interface IPlayerErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    public interface IPlayerVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    /**
     * Called when an available surface reports a zero width or height.
     */
    public interface IPlayerTextureResetListener {
        void onTextureReset();
    }

}
