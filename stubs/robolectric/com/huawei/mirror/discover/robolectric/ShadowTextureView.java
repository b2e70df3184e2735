package com.huawei.mirror.discover.robolectric;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the GPU composition a device gives a TextureView, which Robolectric does not run:
 * on a device the render thread creates the view's SurfaceTexture the first time the view is drawn
 * with a size and tells the view's SurfaceTextureListener (onSurfaceTextureAvailable). Here that
 * happens when the attached view first gets a size (onSizeChanged), or when a listener is set on a
 * view that already has one. The video player stand-in draws nothing on it.
 */
@Implements(TextureView.class)
public class ShadowTextureView extends ShadowView {
    @RealObject
    private TextureView realTextureView;

    private SurfaceTexture surface;

    @Implementation
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Shadow.directlyOn(realTextureView, TextureView.class, "onSizeChanged",
                ReflectionHelpers.ClassParameter.from(int.class, w), ReflectionHelpers.ClassParameter.from(int.class, h),
                ReflectionHelpers.ClassParameter.from(int.class, oldw), ReflectionHelpers.ClassParameter.from(int.class, oldh));
        makeAvailable();
    }

    @Implementation
    protected void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        ReflectionHelpers.setField(realTextureView, "mListener", listener);
        makeAvailable();
    }

    @Implementation
    protected SurfaceTexture getSurfaceTexture() {
        return surface;
    }

    @Implementation
    protected boolean isAvailable() {
        return surface != null;
    }

    private void makeAvailable() {
        TextureView.SurfaceTextureListener listener = ReflectionHelpers.getField(realTextureView, "mListener");
        if (surface != null || listener == null || !realTextureView.isAttachedToWindow()
                || realTextureView.getWidth() <= 0 || realTextureView.getHeight() <= 0) {
            return;
        }
        surface = new SurfaceTexture(false);
        listener.onSurfaceTextureAvailable(surface, realTextureView.getWidth(), realTextureView.getHeight());
    }
}
