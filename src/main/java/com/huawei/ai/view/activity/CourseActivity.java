package com.huawei.ai.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.ai.R;
import com.huawei.ai.view.base.BaseActivity;
import com.huawei.fairyapi.util.AppUtil;
import com.huawei.fairyapi.util.PreferenceUtil;

/**
 * The test course shown before the first skin test (extra "type": 2 for the rear-camera test).
 * Its start button marks the course as read (had_read_test_course, which CameraActivity checks)
 * and opens the camera; back leaves without it.
 */
public class CourseActivity extends BaseActivity implements View.OnClickListener {
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        AppUtil.setStatusBarDark(this);
        mType = getIntent().getIntExtra("type", 2);
        TextView title = findViewById(R.id.tv_include_title);
        title.setText(getString(R.string.course_title));
        findViewById(R.id.iv_include_back).setOnClickListener(this);
        findViewById(R.id.course_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.course_start) {
            PreferenceUtil.instance().putValue(this, "had_read_test_course", true);
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("type", mType);
            startActivity(intent);
        }
        finish();
    }
}
