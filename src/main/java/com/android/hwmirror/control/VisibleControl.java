/*
 * Common contract for on-screen controls that can be hidden and shown.
 */
package com.android.hwmirror.control;

public interface VisibleControl {
	
	public void hide();
	
	public void show();

}
