/*
 * Declares a callback that receives an effect and a boolean open flag.
 */
package com.android.hwmirror;

/**
 * Effect interface
 */
public interface IEffect {
	public interface OnEffectListener {
		void OnEffect(IEffect effect, boolean open);
	}
}
