package com.android.hwmirror.util;

/**
 * Implemented by the host of a CameraPreview: the zoom index to start the preview with.
 */
public interface ZoomFromPref {
    int getZoomFromPref();
}
