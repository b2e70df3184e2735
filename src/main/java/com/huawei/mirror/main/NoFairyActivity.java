package com.huawei.mirror.main;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.mirror.R;

/**
 * Opened from the Me page when no skin test is stored yet; its button leads to the skin test.
 */
public class NoFairyActivity extends FragmentActivity {
    private static final String CAMERA_CLASS = "com.huawei.ai.view.activity.CameraActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_fairy);
        findViewById(R.id.no_fairy_start).setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this, CAMERA_CLASS));
            startActivity(intent);
            finish();
        });
    }
}
