/*
 * Reads microphone audio on a background thread and reports sudden loudness to a Handler. Each
 * buffer becomes a decibel value that is compared with the average of up to the last 12 values
 * plus a margin. A louder buffer sends message what=1 with arg1=55, clears the history and sleeps
 * for one second. The constructor opens and starts the AudioRecord, and run loops until pause sets
 * mCancel or reads keep failing, then stops and releases the AudioRecord on this thread.
 */
package com.android.hwmirror.steamy.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RecordThread extends Thread {
    protected static final String TAG = RecordThread.class.getSimpleName();

    /**
     * Default margin in dB above the running average; the ro.config.hw_mirror_threshold system
     * property overrides it.
     */
    private static final int DB_STATE_CHANGE_THRESHOLD = 20;
    private static final int DB_STATE_LENGTH = 12;
    /**
     * Volatile because pause sets it from another thread while run polls it.
     */
    private volatile boolean mCancel = false;
    private List<Float> mDBStatList = new ArrayList<Float>(DB_STATE_LENGTH);
    private int mThreshold = SystemProperties.getInt("ro.config.hw_mirror_threshold",
            DB_STATE_CHANGE_THRESHOLD);
    private static final int SAMPLE_RATE = 8000;
    private boolean mRecordStarted = true;

    private short[] mRecordShortBuffer;
    private AudioRecord mAudioRecord;

    private Handler handler;

    private static final int sMinBufferSize = 6400;
    private int mBufferSize;

    public RecordThread(Handler handler) {
        int simpleRate = getSimpleRate();
        int minBuffSize = AudioRecord.getMinBufferSize(getSimpleRate(), AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        mBufferSize = getBufferSize(minBuffSize, simpleRate);
        mRecordShortBuffer = new short[mBufferSize];
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, simpleRate,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, mBufferSize);
        try {
            mAudioRecord.startRecording();
        } catch (Exception e) {
            // With this false, run skips its loop and goes straight to stop and release.
            mRecordStarted = false;
        }
        this.handler = handler;
    }

    public int getBufferSize(int minBuffSize, int simpleRate) {
        // A minimum of 640 gives (6400/640)*640 = 6400, above the floor of 1920; a minimum of 8000
        // exceeds 6400 but is then raised to the floor of 8000*3 = 24000.
        int bufferSize = minBuffSize > sMinBufferSize ? minBuffSize
                : (sMinBufferSize / minBuffSize) * minBuffSize;
        int limit = (int) (minBuffSize * 3.0F);
        if (bufferSize < limit) {
            bufferSize = limit;
        }
        return bufferSize;
    }

    public int getSimpleRate() {
        return SAMPLE_RATE;
    }

    @Override
    public void run() {
        boolean canRecord = true;
        boolean misFirstRecord=false;
        while (mRecordStarted) {
            try {
                long start = System.currentTimeMillis();
                int readbufferSize = mAudioRecord.read(mRecordShortBuffer, 0, mBufferSize);
                Log.v(TAG, "mAudioRecord.read cost:" + (System.currentTimeMillis() - start)
                        + " bufferSize:" + mBufferSize);
                // Checked right after the blocking read, so a pause takes effect once the current
                // read returns.
                if (mCancel) {
                    break;
                }
                if (readbufferSize <= 0) {
                    // tolerate one failed read before giving up
                    if (canRecord) {
                        canRecord = false;
                        continue;
                    } else {
                        break;
                    }
                } else {
                    // A successful read resets the allowance, so only two failed reads in a row
                    // end the loop.
                    canRecord = true;
                }
                if (!misFirstRecord) {
                	if (mCancel) {
                        break;
                    }
                	misFirstRecord = true;
                }
                if (mCancel) {
                    break;
                }
                // Anything thrown here is swallowed by the catch below, and the loop continues.
                doProcessRecordBuffer(mRecordShortBuffer, readbufferSize);
            } catch (Throwable t) {

            }
            if (mCancel) {
                break;
            }
        }
        // Cleanup runs on this thread after the loop, whether it ended by pause, by failed reads
        // or because recording never started.
        try {
            mAudioRecord.stop();
        } catch (Exception e) {
            Log.e(TAG, "stop audioRecord failed", e);
        }
        try {
            mAudioRecord.release();
        } catch (Exception e) {
            Log.e(TAG, "release audioRecord failed", e);
        }
    }

    public void doProcessRecordBuffer(short[] mRecordShortBuffer, int readbufferSize) {
        float dbValue = getDBValueFromBuffer(mRecordShortBuffer);
        float threshold = getDBThresHold();
        // An empty history never triggers, so after each trigger at least one new reading must be
        // stored before the next one can fire.
        if ((dbValue > threshold) && (mDBStatList.size() != 0)) {
            handleVoiceCapture();
            try {
                // Sleeping on the recording thread pauses reading for a second after a trigger.
                sleep(1000);
            } catch (Exception e) {
            }
        }
        // Stored even after a trigger, so it becomes the first entry of the fresh history.
        changeDBStatValue(dbValue);
    }

    private void handleVoiceCapture() {
        mDBStatList.clear();
        Message msg = new Message();
        msg.what = 1;
        // SteamyService's BlowHandler treats what=1 as BLOW and scales arg1 55 to alpha 255.
        msg.arg1 = 55;
        handler.sendMessage(msg);
    }

    private void changeDBStatValue(float dbValue) {
        if (mDBStatList.size() < DB_STATE_LENGTH) {
            mDBStatList.add(dbValue);
        } else {
            // Drops the oldest value so the list holds at most 12 recent readings.
            mDBStatList.remove(0);
            mDBStatList.add(dbValue);
        }
    }

    private float getDBThresHold() {
        if (mDBStatList.size() == 0) {
            return 0;
        } else {
            int size = mDBStatList.size() < DB_STATE_LENGTH
                    ? mDBStatList.size()
                    : DB_STATE_LENGTH;
            float avr = 0;
            for (int i = 0; i < size; i++) {
                avr += mDBStatList.get(i);
            }
            // Readings averaging 40 dB with the default margin give a threshold of 60 dB.
            avr = avr / size + mThreshold;
            return avr;
        }
    }

    private float getDBValueFromBuffer(short[] shortBuffer) {
        if (shortBuffer.length == 0) {
            return 0;
        }
        long value = 0;
        float vl = 0;
        long v;
        // Only every second sample is squared, but the sum is divided by the full length, giving
        // about half the mean power; all samples at 100 give 5000, and 10*log10(5000) ≈ 37 dB.
        for (int i = 0; i < shortBuffer.length; i += 2) {
            v = shortBuffer[i];
            value += Math.abs(v) * Math.abs(v);
        }
        // A silent buffer returns 0 instead of taking the log of zero.
        if (value > 0) {
            vl = value / (float) shortBuffer.length;
            vl = 10 * (float) Math.log10(vl);
        }
        return vl;
    }

    public void pause() {
        // Only sets the flag; the caller joins the thread to wait for the loop to end.
        mCancel = true;
    }

}
