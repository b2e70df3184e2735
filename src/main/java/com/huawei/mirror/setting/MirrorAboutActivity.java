/*
 * Shows the about screen and fills its version text with the build's version name through a string
 * resource.
 */
package com.huawei.mirror.setting;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.mirror.BuildConfig;
import com.huawei.mirror.R;

/**
 * The about screen opened from the Me page: the app's name and version.
 */
public class MirrorAboutActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror_about);
        TextView version = findViewById(R.id.about_version);
        // about_version must be a format string that takes one argument, the version name.
        version.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
    }
}
