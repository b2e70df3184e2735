/*
 * Shows a still cover image for a small video, with a network-error text that starts hidden
 * whenever an image load begins. loadImg keeps the URL and passes it to
 * ViewUtils.setSmallVideoImage with the application context. onLayout loads the same stored URL
 * again each time the view's bounds change, so the image is loaded for the new size.
 */
package com.huawei.mirror.discover.video.smallvideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.commonlib.util.ApplicationUtil;
import com.huawei.commonlib.util.LogUtil;
import com.huawei.mirror.discover.R;
import com.huawei.mirror.discover.util.ViewUtils;

/**
 * Small video picture view.
 */
public class SmallVideoPictureView extends RelativeLayout {
    private static final String TAG = "SmallVideoPictureView";
    /**
     * The last URL given to loadImg; onLayout reuses it, and it stays null until loadImg is first
     * called.
     */
    private String loadPicUri;
    private VideoCoverView picCoverView;
    private TextView networkErrorTv;

    public SmallVideoPictureView(Context context) {
        this(context, null);
    }

    public SmallVideoPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallVideoPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A layout before any loadImg call passes a null URL, so that call only logs a warning.
        if (changed) {
            loadImg(loadPicUri);
        }
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.small_video_picture_view, this);
        picCoverView = view.findViewById(R.id.pic_cover);
        networkErrorTv = view.findViewById(R.id.network_err_text);
    }

    /**
     * Load the image.
     *
     * @param url Image address.
     */
    public void loadImg(String url) {
        this.loadPicUri = url;
        // The error text is hidden on every call, before the URL is checked, so even a rejected
        // URL clears it.
        ViewUtils.setGone(networkErrorTv);
        // A null or empty URL, or a layout without the pic_cover id, stops here with only a
        // warning; the URL has still been stored for later layouts.
        if (TextUtils.isEmpty(loadPicUri) || picCoverView == null) {
            LogUtil.w(TAG, "loadImg error");
            return;
        }
        ViewUtils.setSmallVideoImage(ApplicationUtil.getInstance().getApplication(), picCoverView, loadPicUri);
    }
}
