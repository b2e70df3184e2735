/*
 * Reading the picture takes two chained asynchronous cloud calls: the user's bucket is looked up,
 * then the download address of the picture in that bucket is requested, and Glide loads that
 * address into the image view. Any failure along the chain shows the no-picture text instead. The
 * thread the callbacks arrive on is not fixed here, so every view change is posted with
 * runOnUiThread.
 */
package com.huawei.ai.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.ai.R;
import com.huawei.ai.model.cloud.CloudDataManager;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.network.CloudAccessClient;
import com.huawei.ai.view.base.BaseActivity;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairyapi.util.AppUtil;
import com.huawei.fairyapi.util.PreferenceUtil;

/**
 * Shows the phone's certification picture. Its id is kept in the preference
 * "phone_certification_picture_id"; the picture itself is a file in the user's bucket of the
 * skin cloud, loaded from the download address the cloud gives for it.
 */
public class CertificationActivity extends BaseActivity {
    private static final String TAG = "CertificationActivity";

    private ImageView pictureView;

    private TextView noPictureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        AppUtil.setStatusBarDark(this);
        TextView title = findViewById(R.id.tv_include_title);
        title.setText(getString(R.string.certification_title));
        findViewById(R.id.iv_include_back).setOnClickListener(view -> finish());
        pictureView = findViewById(R.id.certification_picture);
        noPictureView = findViewById(R.id.certification_no_picture);
        // The empty default sends a missing preference into the same no-picture branch as an empty
        // id.
        String imageId = PreferenceUtil.instance().getValue(this, "phone_certification_picture_id", "");
        if (TextUtils.isEmpty(imageId)) {
            noPictureView.setVisibility(View.VISIBLE);
            return;
        }
        loadPicture(imageId);
    }

    private void loadPicture(String imageId) {
        // The bucket is looked up for the user id kept in preferences, so each user sees only
        // their own stored picture.
        CloudAccessClient.getInstance().getBucketIdByUserId(CommonUtil.getCurrentUserIdFromSp(), (errCode, bucket) -> {
            if (errCode != 0 || bucket == null) {
                showNoPicture();
                return;
            }
            // The bucket answer is passed on in its string form.
            CloudDataManager.getInstance().getNspFileDownloadUrl(imageId, bucket.toString(), (code, url) -> {
                if (code != 0 || url == null || TextUtils.isEmpty(url.toString())) {
                    showNoPicture();
                    return;
                }
                runOnUiThread(() -> {
                    // The answer can arrive after the screen has closed, and Glide refuses to
                    // start a load for a destroyed activity, so the load is skipped then.
                    if (!isDestroyed()) {
                        Glide.with(this).load(url.toString()).into(pictureView);
                    }
                });
            });
        });
    }

    private void showNoPicture() {
        LogUtil.e(TAG, "certification picture not available");
        // Called from the cloud callbacks, so the visibility change is posted to the UI thread.
        runOnUiThread(() -> noPictureView.setVisibility(View.VISIBLE));
    }
}
