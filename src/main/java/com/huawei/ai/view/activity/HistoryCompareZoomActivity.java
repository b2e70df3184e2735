package com.huawei.ai.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ai.R;
import com.huawei.ai.view.base.BaseActivity;
import com.huawei.commoblib.util.LogUtil;

import java.io.File;

/**
 * The earlier and the current photo of the history comparison at full size, one above the other.
 * Extras: "oldPath" and "nowPath", the cached photo files, and "days", how long ago the earlier
 * photo was taken. A tap anywhere closes the screen.
 */
public class HistoryCompareZoomActivity extends BaseActivity {
    private static final String TAG = "HistoryCompareZoomActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_compare_zoom);
        String oldPath = getIntent().getStringExtra("oldPath");
        String nowPath = getIntent().getStringExtra("nowPath");
        String days = getIntent().getStringExtra("days");
        TextView daysView = findViewById(R.id.zoom_days_before);
        if (!TextUtils.isEmpty(days)) {
            daysView.setText(days);
        }
        boolean hasOld = showPicture(R.id.zoom_before_img, oldPath);
        boolean hasNow = showPicture(R.id.zoom_curr_img, nowPath);
        if (!hasOld || !hasNow) {
            findViewById(R.id.zoom_img_lost).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.zoom_root).setOnClickListener(view -> {
            finish();
            overridePendingTransition(0, R.anim.activity_zoom_close);
        });
    }

    private boolean showPicture(int viewId, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            LogUtil.i(TAG, "no picture at " + path);
            return false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        ((ImageView) findViewById(viewId)).setImageBitmap(bitmap);
        return true;
    }
}
