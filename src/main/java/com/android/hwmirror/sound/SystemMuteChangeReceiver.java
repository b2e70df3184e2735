/*
 * Registers for ringer-mode broadcasts and pushes each change into SoundUtil's mute flag;
 * initialize and release bracket the registration.
 */
package com.android.hwmirror.sound;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Keeps SoundUtil's mute state in step with the ringer mode while the mirror is in front.
 */
public class SystemMuteChangeReceiver extends BroadcastReceiver {
    private Context mContext;

    public void initialize(Context context) {
        // Dropping any earlier registration first means a second initialize never registers twice.
        release();
        mContext = context;
        // The broadcast only arrives on a change, so the current mode is read now.
        SoundUtil.refreshMuteState(context);
        context.registerReceiver(this, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
    }

    public void release() {
        // Unregisters only when registered, so extra release calls do nothing.
        if (mContext != null) {
            mContext.unregisterReceiver(this);
            mContext = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
            SoundUtil.refreshMuteState(context);
        }
    }
}
