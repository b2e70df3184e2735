/*
 * Keeps one playback state under mLock and a generation number that prepareAsync, stop and release
 * each raise, so a load or error report posted for an earlier prepare is dropped once the state
 * has moved on. Position is never tracked frame by frame: it is mBasePosition plus the clock time
 * since mBaseUptime, times mSpeed. Each call that changes speed, looping or position resets both
 * values and reschedules the completion callback.
 */
package com.huawei.wisevideo;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wisevideo.util.common.WisePlayerCreateException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the video player SDK's player (com.huawei.wisevideo.WisePlayer). No video is decoded:
 * prepareAsync reads the source on a background thread (http(s) address or file) and takes the
 * duration and picture size from its MP4 header boxes (mvhd, tkhd). Then, on the main looper, it
 * walks through prepared, start (reporting rendering start, info 207, once), a position that
 * advances with the clock, pause, seek, and completion at the end unless looping. A source that
 * can't be read reports a network error (extra 1001); one without an MP4 header reports
 * unsupported media (extra -1010). Like a player in its own process, it reports only after the call
 * that started it has returned: when prepareAsync came from a worker thread, the reports wait until
 * that thread has finished its task (it waits for the next one or ends).
 */
public class WisePlayer implements IMediaPlayer {
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int ERROR_NETWORK = 1001;
    private static final int ERROR_UNSUPPORTED = -1010;
    private static final int INFO_RENDERING_START = 207;
    private static final int MAX_HEADER_BYTES = 1 << 20;
    private static final int TIMEOUT_MS = 5000;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, ERROR, RELEASED }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Object mLock = new Object();

    private State mState = State.IDLE;
    private String mSource;
    private int mDuration;
    private int mWidth;
    private int mHeight;
    private boolean mLooping;
    private float mSpeed = 1.0f;
    private int mPlayMode;
    private boolean mScreenOnWhilePlaying;
    private boolean mRenderingStarted;
    private TextureView mPlayView;
    private int mBasePosition;
    private long mBaseUptime;
    private int mGeneration;

    private OnBufferingUpdateListener mBufferingUpdateListener;
    private OnErrorListener mErrorListener;
    private OnCompletionListener mCompletionListener;
    private OnInfoListener mInfoListener;
    private OnVideoSizeChangedListener mVideoSizeChangedListener;
    private OnSeekCompleteListener mSeekCompleteListener;
    private OnPreparedListener mPreparedListener;

    private final Runnable mCompletionRunnable = this::complete;

    public WisePlayer(int playerType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mScreenOnWhilePlaying = screenOn;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mBufferingUpdateListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mVideoSizeChangedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setDataSource(String url) throws IOException, WisePlayerCreateException {
        synchronized (mLock) {
            if (mState != State.IDLE) {
                throw new IllegalStateException("setDataSource in state " + mState);
            }
            if (url == null || url.isEmpty()) {
                throw new WisePlayerCreateException("empty data source");
            }
            mSource = url;
            mState = State.INITIALIZED;
        }
    }

    /**
     * The protected-content form: the content provider id and start type are accepted, the source is
     * read the same way.
     */
    public void setDataSource(String url, String cpId, int type) throws IOException, WisePlayerCreateException {
        setDataSource(url);
    }

    public void prepareAsync() throws IOException {
        final String source;
        final int generation;
        synchronized (mLock) {
            if (mState != State.INITIALIZED && mState != State.STOPPED) {
                throw new IllegalStateException("prepareAsync in state " + mState);
            }
            mState = State.PREPARING;
            source = mSource;
            generation = ++mGeneration;
        }
        Thread caller = Thread.currentThread();
        Thread loader = new Thread(() -> load(source, generation, caller), "WisePlayerPrepare");
        loader.setDaemon(true);
        loader.start();
    }

    private void load(String source, int generation, Thread caller) {
        int[] header;
        try {
            header = readMp4Header(readHead(source));
        } catch (IOException e) {
            postError(generation, ERROR_NETWORK, caller);
            return;
        }
        if (header == null) {
            postError(generation, ERROR_UNSUPPORTED, caller);
            return;
        }
        awaitCaller(caller);
        mHandler.post(() -> {
            synchronized (mLock) {
                if (generation != mGeneration || mState != State.PREPARING) {
                    return;
                }
                mDuration = header[0];
                mWidth = header[1];
                mHeight = header[2];
                mBasePosition = 0;
                mState = State.PREPARED;
            }
            if (mBufferingUpdateListener != null) {
                mBufferingUpdateListener.onBufferingUpdate(this, 100);
            }
            if (mVideoSizeChangedListener != null) {
                mVideoSizeChangedListener.onVideoSizeChanged(this, mWidth, mHeight);
            }
            if (mPreparedListener != null) {
                mPreparedListener.onPrepared(this);
            }
        });
    }

    private static void awaitCaller(Thread caller) {
        for (int i = 0; i < 200 && caller != Looper.getMainLooper().getThread() && caller.isAlive()
                && caller.getState() != Thread.State.WAITING && caller.getState() != Thread.State.TIMED_WAITING; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void postError(int generation, int extra, Thread caller) {
        awaitCaller(caller);
        mHandler.post(() -> {
            synchronized (mLock) {
                if (generation != mGeneration || mState == State.RELEASED) {
                    return;
                }
                mState = State.ERROR;
            }
            if (mErrorListener != null) {
                mErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, extra);
            }
        });
    }

    private static byte[] readHead(String source) throws IOException {
        InputStream in;
        HttpURLConnection connection = null;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(source.startsWith("file://") ? source.substring("file://".length()) : source);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while (out.size() < MAX_HEADER_BYTES && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns {duration ms, width, height} from the moov box's mvhd and first sized tkhd, or null when
     * the bytes hold no movie header.
     */
    private static int[] readMp4Header(byte[] data) {
        int[] result = new int[]{-1, 0, 0};
        walkBoxes(data, 0, data.length, result);
        return result[0] < 0 ? null : result;
    }

    private static void walkBoxes(byte[] data, int start, int end, int[] result) {
        int pos = start;
        while (pos + 8 <= end) {
            long size = readUInt(data, pos, 4);
            String type = new String(data, pos + 4, 4, java.nio.charset.StandardCharsets.US_ASCII);
            int header = 8;
            if (size == 1 && pos + 16 <= end) {
                size = readUInt(data, pos + 8, 8);
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header || pos + size > end) {
                return;
            }
            int body = pos + header;
            int boxEnd = (int) (pos + size);
            if ("moov".equals(type) || "trak".equals(type)) {
                walkBoxes(data, body, boxEnd, result);
            } else if ("mvhd".equals(type)) {
                int version = data[body] & 0xff;
                int off = body + 4 + (version == 1 ? 16 : 8);
                long timescale = readUInt(data, off, 4);
                long duration = readUInt(data, off + 4, version == 1 ? 8 : 4);
                if (timescale > 0) {
                    result[0] = (int) (duration * 1000L / timescale);
                }
            } else if ("tkhd".equals(type) && result[1] == 0) {
                int version = data[body] & 0xff;
                int off = body + 4 + (version == 1 ? 32 : 20) + 8 + 8 + 36;
                if (off + 8 <= boxEnd) {
                    result[1] = (int) (readUInt(data, off, 4) >> 16);
                    result[2] = (int) (readUInt(data, off + 4, 4) >> 16);
                }
            }
            pos = boxEnd;
        }
    }

    private static long readUInt(byte[] data, int pos, int bytes) {
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            value = (value << 8) | (data[pos + i] & 0xff);
        }
        return value;
    }

    public boolean isPlaying() {
        synchronized (mLock) {
            return mState == State.STARTED;
        }
    }

    public void setLooping(boolean looping) {
        synchronized (mLock) {
            mBasePosition = positionLocked();
            mBaseUptime = SystemClock.uptimeMillis();
            mLooping = looping;
        }
        scheduleCompletion();
    }

    public int getVideoWidth() {
        return mWidth;
    }

    public int getVideoHeight() {
        return mHeight;
    }

    public int getDuration() {
        synchronized (mLock) {
            return hasMedia() ? mDuration : 0;
        }
    }

    public int getCurrentPosition() {
        synchronized (mLock) {
            return hasMedia() ? positionLocked() : 0;
        }
    }

    private boolean hasMedia() {
        return mState == State.PREPARED || mState == State.STARTED || mState == State.PAUSED
                || mState == State.COMPLETED;
    }

    private int positionLocked() {
        if (mState != State.STARTED) {
            return mBasePosition;
        }
        long played = (long) ((SystemClock.uptimeMillis() - mBaseUptime) * mSpeed);
        long position = mBasePosition + played;
        if (mLooping && mDuration > 0) {
            return (int) (position % mDuration);
        }
        return (int) Math.min(position, mDuration);
    }

    public void start() {
        boolean firstFrame;
        synchronized (mLock) {
            if (!hasMedia()) {
                throw new IllegalStateException("start in state " + mState);
            }
            if (mState == State.STARTED) {
                return;
            }
            if (mState == State.COMPLETED) {
                mBasePosition = 0;
            }
            mBaseUptime = SystemClock.uptimeMillis();
            mState = State.STARTED;
            firstFrame = !mRenderingStarted;
            mRenderingStarted = true;
        }
        scheduleCompletion();
        if (firstFrame) {
            mHandler.post(() -> {
                if (isPlaying() && mInfoListener != null) {
                    mInfoListener.onInfo(this, INFO_RENDERING_START, 0, null);
                }
            });
        }
    }

    public void pause() {
        synchronized (mLock) {
            if (mState == State.STARTED) {
                mBasePosition = positionLocked();
                mState = State.PAUSED;
            } else if (!hasMedia()) {
                throw new IllegalStateException("pause in state " + mState);
            }
        }
        mHandler.removeCallbacks(mCompletionRunnable);
    }

    public void stop() {
        synchronized (mLock) {
            if (mState == State.IDLE || mState == State.RELEASED) {
                throw new IllegalStateException("stop in state " + mState);
            }
            mBasePosition = 0;
            mState = State.STOPPED;
            mGeneration++;
        }
        mHandler.removeCallbacks(mCompletionRunnable);
    }

    public void seekTo(int position) {
        synchronized (mLock) {
            if (!hasMedia()) {
                throw new IllegalStateException("seekTo in state " + mState);
            }
            mBasePosition = Math.max(0, Math.min(position, mDuration));
            mBaseUptime = SystemClock.uptimeMillis();
            if (mState == State.COMPLETED) {
                mState = State.PAUSED;
            }
        }
        scheduleCompletion();
        mHandler.post(() -> {
            if (mSeekCompleteListener != null) {
                mSeekCompleteListener.onSeekComplete(this);
            }
        });
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletionRunnable);
        long delay;
        synchronized (mLock) {
            if (mState != State.STARTED || mLooping) {
                return;
            }
            delay = (long) ((mDuration - positionLocked()) / mSpeed);
        }
        mHandler.postDelayed(mCompletionRunnable, Math.max(0, delay));
    }

    private void complete() {
        synchronized (mLock) {
            if (mState != State.STARTED) {
                return;
            }
            mBasePosition = mDuration;
            mState = State.COMPLETED;
        }
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(this);
        }
    }

    public void release() {
        synchronized (mLock) {
            mState = State.RELEASED;
            mGeneration++;
            mPlayView = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only keeps the view; nothing is drawn on it, whereas the SDK player shows the video there.
     */
    public void setPlayView(TextureView view) {
        synchronized (mLock) {
            if (mState == State.RELEASED) {
                throw new IllegalStateException("setPlayView after release");
            }
            mPlayView = view;
        }
    }

    public void setSurfaceChange() {
        synchronized (mLock) {
            if (mState == State.RELEASED) {
                throw new IllegalStateException("setSurfaceChange after release");
            }
        }
    }

    public void setPlaySpeed(float speed) {
        if (speed <= 0) {
            throw new IllegalArgumentException("speed " + speed);
        }
        synchronized (mLock) {
            mBasePosition = positionLocked();
            mBaseUptime = SystemClock.uptimeMillis();
            mSpeed = speed;
        }
        scheduleCompletion();
    }

    public void setPlayMode(int mode) {
        mPlayMode = mode;
    }
}
