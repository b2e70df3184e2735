package com.huawei.fairyapi.receiver;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.fairyapi.R;

/**
 * The level-up screen: shows the level reached (extra "level") until the user closes it.
 */
public class ExperienceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience);
        int level = getIntent().getIntExtra("level", 1);
        TextView levelView = findViewById(R.id.experience_level);
        levelView.setText(getString(R.string.experience_level_up, level));
        findViewById(R.id.experience_ok).setOnClickListener(v -> finish());
    }
}
