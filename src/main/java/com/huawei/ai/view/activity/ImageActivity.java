/*
 * Shows a face image full screen, either alone or as an original/result pair blended by a seek
 * bar, with an optional tip and an acne note taken from the launching intent. onCreate looks up
 * the views, then takes the bitmaps handed over through the ImageUtil singleton, then reads the
 * intent and starts a three-second countdown that controls the tip. The close icon toggles the tip
 * text, a single tap on the image closes the screen, and leaving the screen always finishes it.
 */
package com.huawei.ai.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.ai.R;
import com.huawei.ai.util.ImageUtil;
import com.huawei.ai.view.base.BaseActivity;
import com.huawei.ai.view.view.CompareImageView;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairyapi.util.DisplayUtil;

public class ImageActivity extends BaseActivity implements CompareImageView.SingleTapCallback,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private static final String TAG = "ImageActivity";

    private CompareImageView mCompareImageView;
    private ImageView mShowCloseIv;
    private SeekBar mCompareSeekBar;
    private LinearLayout acneLinearLayout;
    /**
     * Screen width in pixels; it is both the seek bar maximum and the divisor that maps progress
     * onto an alpha of 0 to 255.
     */
    private int mScreenWidth;
    private LinearLayout adviceLl;
    private TextView tvTip;
    /**
     * Created only once by downTime, and cancelled and cleared in onDestroy.
     */
    private CountDownTimer mTimer; // 倒计时3秒
    /**
     * Tip text from the TAG_TIP extra; when null or empty the advice panel stays invisible and the
     * timer ticks never show it.
     */
    private String tipString;
    /**
     * Records whether the last close-icon tap showed the tip; the countdown hiding the tip does
     * not reset it.
     */
    private boolean clickFlag = false;

    /**
     * tag tip
     */
    public static final String TAG_TIP = "tag_tip";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        initView();
        setBitmap();
        initTip();
    }

    /**
     * Takes both bitmaps from the singleton and then clears its slots, so a later visit shows
     * nothing unless new bitmaps are stored. When the original is null, neither branch runs and no
     * bitmap is set.
     */
    private void setBitmap() {
        Bitmap oriBitmap = ImageUtil.getInstance().getOriBitmap();
        Bitmap resultBitmap = ImageUtil.getInstance().getResultBitmap();
        ImageUtil.getInstance().setOriBitmap(null);
        ImageUtil.getInstance().setResultBitmap(null);
        mScreenWidth = DisplayUtil.getScreenMetrics(this).x;
        // With only an original, it is scaled to screen width and shown alone at alpha 0, and the
        // seek bar is hidden because there is nothing to compare.
        if (oriBitmap != null && resultBitmap == null) {
            Bitmap newBitmap = ImageUtil.getInstance().getNewBitmap(oriBitmap, mScreenWidth);
            mCompareImageView.setBitmaps(newBitmap, null, null);
            mCompareImageView.setAlphaNum(0);
            mCompareSeekBar.setVisibility(View.GONE);
        }
        // With both, the original is the base layer and the result the second. The listener is
        // attached before setProgress so the initial value reaches onProgressChanged: on a
        // 1080-pixel-wide screen the max is 1080 and the progress 864, giving an alpha of
        // 864*255/1080 = 204.
        if (oriBitmap != null && resultBitmap != null) {
            Bitmap newBitmap = ImageUtil.getInstance().getNewBitmap(resultBitmap, mScreenWidth);
            Bitmap oriNewBitmap = ImageUtil.getInstance().getNewBitmap(oriBitmap, mScreenWidth);
            mCompareImageView.setBitmaps(oriNewBitmap, newBitmap, null);
            mCompareSeekBar.setOnSeekBarChangeListener(this);
            mCompareSeekBar.setMax(mScreenWidth);
            mCompareSeekBar.setProgress(mScreenWidth * 4 / 5);
        }

    }

    private void initView() {
        mCompareImageView = findViewById(R.id.compare_img_view);
        mShowCloseIv = findViewById(R.id.show_close_iv);
        mCompareSeekBar = findViewById(R.id.compare_seek_bar);
        adviceLl = findViewById(R.id.advice_ll);
        tvTip = findViewById(R.id.tv_tip);
        mShowCloseIv.setOnClickListener(this);
        mCompareImageView.setCallBack(this);
        acneLinearLayout = findViewById(R.id.acne_desc_linear_layout);
    }

    /**
     * The null check starts the timer once per instance. Each tick re-shows the advice panel while
     * the activity is alive and a tip exists; at the end only the tip text is made invisible, and
     * the panel stays.
     */
    private void downTime() {
        if (mTimer == null) {
            mTimer = new CountDownTimer(3000, 1000) {
                public void onTick(long millisUntilFinished) {
                    LogUtil.e(TAG, "onTick: 判断 = " + (!isFinishing() && !TextUtils.isEmpty(tipString)));
                    if (!isFinishing()) {
                        if (!TextUtils.isEmpty(tipString)) {
                            adviceLl.setVisibility(View.VISIBLE);
                        }
                    }
                }

                public void onFinish() {
                    tvTip.setVisibility(View.INVISIBLE);
                }
            };
            mTimer.start();// 开始计时
        }

    }


    /**
     * With no intent this returns early, and the timer is never started. The acne description is
     * only ever made visible here and never hidden, so its default comes from the layout.
     */
    private void initTip() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        tipString = intent.getStringExtra(TAG_TIP);
        LogUtil.e(TAG, "initTip: tipString = " + tipString);
        if (!TextUtils.isEmpty(tipString)) {
            adviceLl.setVisibility(View.VISIBLE);
            tvTip.setText(tipString);
        } else {
            adviceLl.setVisibility(View.INVISIBLE);
        }

        // 是否为痘痘页面过来
        boolean acneCondition = intent.getBooleanExtra("acne_condition", false);
        if (acneCondition) {
            acneLinearLayout.setVisibility(View.VISIBLE);
        }

        downTime();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.show_close_iv) {
            if (!clickFlag) {
                tvTip.setVisibility(View.VISIBLE);
                clickFlag = true;
            } else {
                tvTip.setVisibility(View.INVISIBLE);
                clickFlag = false;
            }
        } else {
            LogUtil.i("default", "default");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFullScreen();
    }

    @Override
    public void onSingleTap(boolean flag) {
        if (flag) {
            finish();
            overridePendingTransition(0, R.anim.activity_zoom_close);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mCompareImageView != null) {
            mCompareImageView.setAlphaNum(seekBar.getProgress() * 255 / mScreenWidth);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Makes the navigation bar translucent and hides the status and navigation bars in sticky
     * immersive mode; the layout flags keep the content laid out as if the bars were hidden.
     */
    private void setFullScreen() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
