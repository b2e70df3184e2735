/*
 * Static help screen for the report's skin age: it shows a fixed layout, darkens the status bar,
 * sets the shared title bar's text and closes itself when the back icon is tapped.
 */
package com.huawei.ai.view.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ai.R;
import com.huawei.ai.view.base.BaseActivity;
import com.huawei.fairyapi.util.AppUtil;

/**
 * Explains what the skin age of the report means.
 */
public class SkinAgeDescActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_age_desc);
        AppUtil.setStatusBarDark(this);
        TextView title = findViewById(R.id.tv_include_title);
        title.setText(getString(R.string.skin_age_desc_title));
        ImageView back = findViewById(R.id.iv_include_back);
        // Finishing returns to the calling screen without setting a result.
        back.setOnClickListener(view -> finish());
    }
}
