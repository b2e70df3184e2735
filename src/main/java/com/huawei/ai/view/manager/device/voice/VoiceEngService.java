/*
 * Runs a background service that queues voice-prompt requests received as local broadcasts and
 * plays them one at a time through a shared VoicePlayer. startVoiceService enqueues work, and
 * onCreate sets up the broadcast receiver, a one-slot intent buffer, a message handler and a
 * call-state listener. The work item then obtains the player and registers the completion
 * listener. A play broadcast is buffered, then MSG_INSERT_VOICE or, after a clip finishes,
 * MSG_PLAY_VOICE pops the buffer head and plays it. The isVoicePlayerIdle flag, shared by the
 * receiver, the handler, the completion listener and the call listener, keeps two clips from being
 * started together.
 */
package com.huawei.ai.view.manager.device.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.huawei.ai.util.CommonUtil;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairyapi.util.BroadcastManagerUtil;

import java.lang.ref.WeakReference;

/**
 * VoiceEngService server
 *
 */
public class VoiceEngService extends JobIntentService {
    private static final String TAG = "VoiceEngService";

    /**
     * voice engine action
     */
    public static final String ACTION_VOICE_SOUNDPOOL_ENGE = "action_voice_soundpool_enge";

    /**
     * MSG_INSERT_VOICE 插入语音
     */
    private static final int MSG_INSERT_VOICE = 1;

    /**
     * MSG_PLAY_VOICE  播放语音
     */
    private static final int MSG_PLAY_VOICE = 2;

    /**
     * 语音列表缓存区大小
     */
    private static final int VOICE_BUFFER_SIZE = 1;

    /**
     * 给任务一个ID执行
     */
    private static final int JOB_ID = 2;

    /**
     * 播放语音的action
     */
    public static final String ACTION_PLAY_VOICE = "action_play_voice";

    /**
     * 停止语音的action
     */
    public static final String ACTION_STOP_VOICE = "action_stop_voice";

    /**
     * 停止服务的action
     */
    public static final String ACTION_STOP_SERVICE = "action_stop_service";

    /**
     * 暂停语音播报
     */
    public static final String ACTION_PAUSE_VOICE = "action_pause_voice";

    /**
     * 重新开始语音播报
     */
    public static final String ACTION_RESTART_VOICE = "action_restart_voice";

    /**
     * speak type
     */
    public static final String SPEAK_TYPE = "SPEAK_TYPE";

    private static final int DELAY_EXIT_TIME = 2000;// 两秒后停止服务

    /**
     * Holds play intents waiting for the player. It is created in start() with capacity
     * VOICE_BUFFER_SIZE and is emptied on pause, restart, interruption and incoming calls.
     */
    private VoiceIntentBuffer mVoiceIntentBuffer = null;

    private Context mContext;

    private Handler mHandler;

    /**
     * Receives MSG_INSERT_VOICE and MSG_PLAY_VOICE; it is the only place that takes intents out of
     * the buffer for playback.
     */
    private Handler voiceBufferHandler = null;

    /**
     * 播放器是否空闲
     */
    private boolean isVoicePlayerIdle = true;

    /**
     * While true, the broadcast receiver drops every action, including stop and pause, until the
     * call state returns to idle.
     */
    private boolean mIsCalling = false;// 是否处于来电或通话状态

    private MyBroadcastReceiver mBroadcastReceiver;//广播接收器

    /**
     * Stays null until a work item with ACTION_VOICE_SOUNDPOOL_ENGE is handled, and the receiver
     * ignores all broadcasts until then.
     */
    private VoicePlayer mVoicePlayer;//语音播放器

    private TelephonyManager mTelephonyManager;// 电话管理者

    private MyPhoneStateListener mMyPhoneStateListener;// 电话监听器

    /**
     * 启动服务
     *
     * @param context 上下文对象
     */
    public static void startVoiceService(Context context) {
        Intent intent = new Intent(context, VoiceEngService.class);
        intent.setAction(ACTION_VOICE_SOUNDPOOL_ENGE);
        // The fixed JOB_ID is passed to enqueueWork, and the intent later reaches onHandleWork,
        // which needs this action to create the player.
        enqueueWork(context, VoiceEngService.class, JOB_ID, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate");
        LogUtil.i(TAG, "初始化");
        // Receiver, buffer and handlers must exist before onHandleWork runs, because handleIntent
        // and the receiver use them.
        start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        LogUtil.i(TAG, "onHandleWork ");

        // The service-open broadcast is sent after every work item, whatever its action.
        handleIntent(intent);
        sendBrocastServiceIsOpen();
    }

    /**
     * 初始化
     */
    private void start() {
        // The application context is used both for receiver registration and for obtaining the
        // VoicePlayer instance.
        mContext = getApplicationContext();
        // This handler is used only by stopEngine to delay shutdown.
        mHandler = new Handler();
        IntentFilter filter = new IntentFilter(ACTION_VOICE_SOUNDPOOL_ENGE);
        filter.addAction(ACTION_PLAY_VOICE);
        filter.addAction(ACTION_STOP_VOICE);
        filter.addAction(ACTION_STOP_SERVICE);
        filter.addAction(ACTION_PAUSE_VOICE);
        filter.addAction(ACTION_RESTART_VOICE);
        mBroadcastReceiver = new MyBroadcastReceiver();
        BroadcastManagerUtil.registerReceiver(mContext, mBroadcastReceiver, filter);
        mVoiceIntentBuffer = new VoiceIntentBuffer(VOICE_BUFFER_SIZE);
        // The handler keeps only a weak reference to this service, so queued messages do not keep
        // it alive.
        voiceBufferHandler = new VoiceBufferHandler(this);
        setPhoneStateListener();
    }

    /**
     * 重新播放
     */
    private void restartVoice() {
        if (mVoicePlayer == null) {
            return;
        }
        // The queue is cleared first so that, after resuming, the handler does not start clips
        // queued before the pause.
        mVoiceIntentBuffer.cleanAll();
        mVoicePlayer.reStart();
    }

    /**
     * 暂停播报
     */
    private void pauseVoice() {
        if (mVoicePlayer == null) {
            return;
        }
        mVoiceIntentBuffer.cleanAll();
        mVoicePlayer.pause();
    }

    /**
     * 播放语音
     *
     * @param speakType int
     */
    private void playVoice(int speakType) {
        LogUtil.i(TAG, "playVoice() enter");
        // The player is marked busy by the caller before this runs. It becomes idle again only
        // when mCompletionListener fires.
        mVoicePlayer.play(speakType);
    }

    /**
     * 停止播放
     */
    private void stopVoice() {
        LogUtil.i(TAG, "stopVoice() enter");
        if (mVoicePlayer != null) {
            mVoicePlayer.stop();
        }
    }

    /**
     * 停止引擎服务
     */
    private void stopEngine() {
        LogUtil.i(TAG, "stopEngine() enter");
        // After DELAY_EXIT_TIME (2000 ms) the player is destroyed and the service stops itself.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "stopEngine() run");
                mVoicePlayer.destroy();
                stopSelf();
            }
        }, DELAY_EXIT_TIME);
    }

    /**
     * 根据intent处理请求
     *
     * @param intent intent
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        LogUtil.i(TAG, "handleIntent", "intent action = " + action);
        // Only this action acquires the player and attaches the completion listener. Without that
        // listener, the idle flag would never reset and the buffer would stop draining.
        if (ACTION_VOICE_SOUNDPOOL_ENGE.equals(action)) {
            mVoicePlayer = VoicePlayer.getInstance(mContext);
            mVoicePlayer.registerVoicePlayCompletionListener(mCompletionListener);
        }
    }

    /**
     * 发送服务已开启的广播
     */
    private void sendBrocastServiceIsOpen() {
        LogUtil.d(TAG, "sendBrocastServiceIsOpen");
        Intent intent = new Intent("");
        intent.putExtras(new Bundle());
        BroadcastManagerUtil.sendBroadcast(mContext, intent);
    }

    /**
     * 处理缓冲区要播的下一个语音
     *
     * @param intent 准备要播报的语音的intent
     */
    public void managerVoiceIntent(Intent intent) {
        // Intents with any other action, or a null intent, play nothing.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_PLAY_VOICE)) {
            // A missing SPEAK_TYPE extra yields 255.
            int speakType = intent.getIntExtra(SPEAK_TYPE, 255);
            // The count is read after pollFront has removed this intent, so it shows how many
            // clips are still waiting.
            LogUtil.i(TAG, getVoiceType(intent, mVoiceIntentBuffer.getItemCount()));
            playVoice(speakType);
        }
    }

    /**
     * 用于debug查看正在播放的语音
     *
     * @param intent 语音的intent
     * @param vCount 待播放的语音条数
     * @return 语音类型描述
     */
    public String getVoiceType(Intent intent, int vCount) {
        // 255 表示无效语音，4095 表示结束
        int speakType = intent.getIntExtra(SPEAK_TYPE, 255);
        // For example, speakType 3 with vCount 0 returns "Playing voice FAR_AWAY Pieces of voice
        // to play:0".
        String vType = "Playing voice ";
        switch (speakType) {
            case 1:
                vType += "WATCH_CAMERA";
                break;
            case 2:
                vType += "COME_CLOSER";
                break;
            case 3:
                vType += "FAR_AWAY";
                break;
            case 4:
                vType += "DISTANCE_OK_CLOSE_EYES";
                break;
            case 5:
                vType += "ALIGNMENT_FACE_CONTOUR";
                break;
            case 6:
                vType += "DISTANCE_RIGHT_HOLD_PHONE";
                break;
            case 7:
                vType += "DISTANCE_RIGHT_TAKE_PHOTO";
                break;
            case 8:
                vType += "LIGHT_INSUFFICIENT";
                break;
            case 9:
                vType += "LIGHT_UNEVEN";
                break;
            case 10:
                vType += "LIGHT_APPROPRIATE";
                break;
            case 11:
                vType += "PICK_UP_GLASSES";
                break;
            case 12:
                vType += "NO_FACE_DETECT";
                break;
            case 13:
                vType += "MOVE_TO_RIGHT";
                break;
            case 14:
                vType += "MOVE_TO_LEFT";
                break;
            case 15:
                vType += "MOVE_TO_UP";
                break;
            case 16:
                vType += "MOVE_TO_DOWN";
                break;
            case 17:
                vType += "AUTO_TAKE_TIMER";
                break;
            case 18:
                vType += "SHUTTER_SOUND";
                break;
            case 19:
                vType += "PHONE_VERTICAL";
                break;
            case 20:
                vType += "PHONE_STABLE";
                break;
            case 4095:
                vType += "FINISH";
                break;
            // Any unlisted value, including the default 255, is labelled VOICE INVALID.
            default:
                vType += "VOICE INVALID";
                break;
        }
        return vType + " Pieces of voice to play:" + vCount;
    }

    /**
     * 电话状态监听器,需要根据电话去决定控制播放语音
     */
    private void setPhoneStateListener() {
        LogUtil.i(TAG, "setPhoneStateListener() enter");
        Object service = getSystemService(Context.TELEPHONY_SERVICE);
        // If the system service is not a TelephonyManager, no call listener is set and mIsCalling
        // stays false.
        if (service instanceof TelephonyManager) {
            mTelephonyManager = (TelephonyManager) service;
            mMyPhoneStateListener = new MyPhoneStateListener();
            mTelephonyManager.listen(mMyPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * 电话状态监听
     */
    class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            LogUtil.i(TAG, "onCallStateChanged() enter , state is " + state);
            // Ringing and off-hook both stop playback. Only the idle state clears mIsCalling so
            // that broadcasts are accepted again.
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        stopVoiceWhenPhoning();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        stopVoiceWhenPhoning();
                        break;
                    default:
                        break;
                }
            } else {
                mIsCalling = false;
            }
        }

        private void stopVoiceWhenPhoning() {
            // The flag is set first so that play broadcasts arriving during the stop are dropped
            // instead of refilling the queue.
            mIsCalling = true;
            stopVoice();
            mVoiceIntentBuffer.cleanAll(); // 清空语音队列
            // The player is marked idle so that the first clip after the call passes the
            // MSG_INSERT_VOICE check and plays at once.
            setIsVoicePlayerIdle(true);
        }
    }

    /**
     * broadcast receive
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {// 广播接收器
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtil.e(TAG, "onReceive intent = null");
                return;
            }
            // Broadcasts that arrive before the player exists are dropped, not buffered.
            if (mVoicePlayer == null) {
                LogUtil.e(TAG, "onReceive voiceEng = null");
                return;
            }
            String action = intent.getAction();
            LogUtil.i(TAG, "onReceive action = ", action);
            if (mIsCalling) {
                return;
            }

            if (ACTION_PLAY_VOICE.equals(action)) {
                // 收到播放的语音，先存起来
                LogUtil.e(TAG, "ACTION_PLAY_VOICE 播放语音啊 啊 啊啊 啊 啊啊啊 isVoicePlayerIdle = " + isVoicePlayerIdle);
                // The intent is buffered before the message is sent, because MSG_INSERT_VOICE
                // decides by the buffer's item count.
                mVoiceIntentBuffer.insert(intent); // 先把语音放到队列里
                Message message = Message.obtain();
                int speakType = intent.getIntExtra(SPEAK_TYPE, 255);
                // 4095 表示结束语音
                if (speakType == 4095) {
                    // A finish clip forces the idle flag so that, when it is the only buffered
                    // item, it passes the MSG_INSERT_VOICE check without waiting for the
                    // completion callback.
                    setIsVoicePlayerIdle(true);
                }
                message.what = MSG_INSERT_VOICE;
                // The message is handled later on the handler's looper, not inside this onReceive
                // call.
                voiceBufferHandler.sendMessage(message);
            } else if (ACTION_STOP_VOICE.equals(action)) {// 结束播放
                stopVoice();
            } else if (ACTION_STOP_SERVICE.equals(action)) {// 停止服务
                stopEngine();
            } else if (ACTION_PAUSE_VOICE.equals(action)) {
                pauseVoice();
            } else if (ACTION_RESTART_VOICE.equals(action)) {
                restartVoice();
            } else {
                // Any other action in the filter, including ACTION_VOICE_SOUNDPOOL_ENGE, only
                // reaches this log.
                LogUtil.e(TAG, "action  " + action);
            }
        }
    }

    /**
     * voice callback
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            LogUtil.e(TAG, "mCompletionListener 播放语音 wan cheng le啊 啊 啊啊 啊 啊啊啊");
            // Clears the queue when voice has been disabled mid-clip or the player reports null.
            // Otherwise it marks the player idle and asks the handler for the next queued clip.
            if (!CommonUtil.getVoiceEnable() && !isVoicePlayerIdle) {
                LogUtil.d(TAG, "The voice was interupted!");
                setIsVoicePlayerIdle(true);
                mVoiceIntentBuffer.cleanAll();
            } else if (mp == null) {
                LogUtil.d(TAG, "The voice was phoning!");
                setIsVoicePlayerIdle(true);
                mVoiceIntentBuffer.cleanAll();
            } else {
                // The flag must be set before the message is sent, because the MSG_PLAY_VOICE
                // branch plays only when the player is idle.
                setIsVoicePlayerIdle(true);
                voiceBufferHandler.sendEmptyMessage(MSG_PLAY_VOICE);
                LogUtil.e(TAG, "mCompletionListener 播放语音 wan cheng le" + " 及时播放下一条语音" + " 啊啊 啊 啊啊啊");
            }
        }
    };

    /**
     * 实时更新播放器的状态
     *
     * @param isIdle boolean
     */
    private synchronized void setIsVoicePlayerIdle(boolean isIdle) {
        // Writes are synchronized on the service. The handler and the listeners read the field
        // directly.
        isVoicePlayerIdle = isIdle;
    }

    /**
     * 静态内部类，通过弱引用持有服务，避免内存泄露
     */
    private static class VoiceBufferHandler extends Handler {
        WeakReference<VoiceEngService> voiceEngServiceWeakReference;

        private VoiceBufferHandler(VoiceEngService voiceEngService) {
            voiceEngServiceWeakReference = new WeakReference<>(voiceEngService);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The service is fetched again for each message because the reference holds it only
            // weakly.
            VoiceEngService engineService = voiceEngServiceWeakReference.get();
            switch (msg.what) {
                // Plays the buffer head only when something is queued and the player is idle, and
                // marks the player busy until the completion listener sets it idle again.
                case MSG_PLAY_VOICE:
                    LogUtil.e(TAG, "MSG_PLAY_VOICE 播放语音啊 啊 啊啊 啊 啊啊啊");
                    if (!engineService.mVoiceIntentBuffer.isEmpty() && engineService.isVoicePlayerIdle) {
                        LogUtil.e(TAG, "MSG_PLAY_VOICE 准备ok了。。播放语音啊 啊 啊啊 啊 啊啊啊");
                        engineService.setIsVoicePlayerIdle(false);
                        // pollFront removes the head, so each buffered intent is played at most
                        // once.
                        engineService.managerVoiceIntent(engineService.mVoiceIntentBuffer.pollFront());
                    }
                    break;
                case MSG_INSERT_VOICE:
                    LogUtil.e(TAG, "MSG_INSERT_VOICE 插入语音哈哈哈哈哈哈哈哈哈哈");
                    // An inserted clip plays at once only when the buffer holds exactly
                    // VOICE_BUFFER_SIZE items and the player is idle. With a size of 1, a clip
                    // that arrives while another is playing stays queued until that one completes.
                    if (engineService.mVoiceIntentBuffer.getItemCount() == VOICE_BUFFER_SIZE
                            && engineService.isVoicePlayerIdle) {
                        /* 插入一条语音，若此时对列大小为1，说明该语音需要立刻播放 */
                        LogUtil.e(TAG, "MSG_INSERT_VOICE" + "插入一条语音，若此时对列大小为" + VOICE_BUFFER_SIZE + "，说明该语音需要立刻播放");
                        engineService.setIsVoicePlayerIdle(false);
                        engineService.managerVoiceIntent(engineService.mVoiceIntentBuffer.pollFront());
                    } else {
                        // This branch only logs. The buffered clip waits until the completion
                        // listener posts MSG_PLAY_VOICE.
                        if (engineService.isVoicePlayerIdle) {
                            LogUtil.e(TAG, "MSG_INSERT_VOICE 若此时 isVoicePlayerIdle ==== true");
                        } else {
                            LogUtil.e(TAG, "count  " + engineService.mVoiceIntentBuffer.getItemCount());
                        }
                    }
                    break;
                default:
                    // Message codes other than the two above are only logged.
                    LogUtil.i("default", "default");
                    break;
            }
        }
    }
}
