package com.android.hwmirror.util;

/**
 * An effect (steam, crack) that reports when it turns on and off.
 */
public interface IEffect {
    /**
     * Receives the effect that changed and whether it is now on.
     */
    interface OnEffectListener {
        void onEffect(IEffect effect, boolean isOn);
    }
}
