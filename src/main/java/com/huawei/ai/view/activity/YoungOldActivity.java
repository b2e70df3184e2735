/*
 * Shows three cached forecast pictures for one skin item and lets the user switch items with a row
 * of tabs built from ITEMS. onCreate reads the item type and the report JSON. It falls back to the
 * first item and to the user id saved in preferences, then builds the tabs and calls showType.
 * showType resolves the item, highlights its tab and loads the young, now and old bitmaps from the
 * application image cache, using keys built from userId, timestamp and the picture code. While any
 * picture is missing and CommonUtil.isByForeFinish returns false, it reposts itself on the main
 * handler; onDestroy removes the pending post.
 */
package com.huawei.ai.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.ai.AiApplication;
import com.huawei.ai.R;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.view.base.BaseActivity;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairyapi.util.AppUtil;

/**
 * The skin forecast: for one item, the face as it is now, as it would look younger with good care
 * and older without it. The analysis service computes these pictures after a test and keeps them
 * in the image cache (picture codes 50..65 and 80..88 of CommonUtil.getPicCacheKey). Extras:
 * "data" the report's CompositeBean as JSON, "result" the result string, "type" the item shown
 * first, as a String ("pores", "blackhead", "red", "wrinkle", "spot", "nasolabial", "panda",
 * "acne").
 */
public class YoungOldActivity extends BaseActivity {
    private static final String TAG = "YoungOldActivity";

    /**
     * Delay between retries of showType while pictures are missing; each retry reads the cache
     * again, so an unfinished forecast is polled twice a second.
     */
    private static final long WAIT_FORECAST_MS = 500L;

    /**
     * item type, young picture code, now picture code, old picture code, name
     */
    private static final Object[][] ITEMS = {
        {"pores", 50, 80, 51, R.string.pores_str},
        {"blackhead", 52, 81, 53, R.string.blackhead_str},
        {"red", 54, 82, 55, R.string.red_str},
        {"wrinkle", 56, 84, 57, R.string.wrinkle_str},
        {"spot", 58, 85, 59, R.string.spot_str},
        {"nasolabial", 60, 86, 61, R.string.nasolabial_str},
        {"panda", 62, 87, 63, R.string.panda_str},
        {"acne", 64, 88, 65, R.string.acne_str},
    };

    /**
     * Bound to the main looper so a retry runs on the UI thread, where the image views may be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String userId;

    /**
     * Test time from the report; it stays 0 when no usable report JSON arrives, and every cache
     * key in getPicture includes it.
     */
    private long timestamp;

    private String type;

    private ImageView youngImg;

    private ImageView nowImg;

    private ImageView oldImg;

    private TextView noPictureView;

    private LinearLayout itemTabs;

    /**
     * Kept in a field so that removeCallbacks, which matches the Runnable by identity, can cancel
     * the pending retry.
     */
    private final Runnable waitForecast = this::showType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_young_old);
        AppUtil.setStatusBarDark(this);
        TextView title = findViewById(R.id.tv_include_title);
        title.setText(getString(R.string.young_old_title));
        findViewById(R.id.iv_include_back).setOnClickListener(view -> finish());
        youngImg = findViewById(R.id.young_img);
        nowImg = findViewById(R.id.now_img);
        oldImg = findViewById(R.id.old_img);
        noPictureView = findViewById(R.id.young_old_no_picture);
        itemTabs = findViewById(R.id.young_old_items);

        type = getIntent().getStringExtra("type");
        // A non-empty but unknown type is kept as it is; showType then falls back to the first
        // item.
        if (TextUtils.isEmpty(type)) {
            type = (String) ITEMS[0][0];
        }
        readBean(getIntent().getStringExtra("data"));
        // Also reached when the JSON is missing, malformed or carries no user id.
        if (TextUtils.isEmpty(userId)) {
            userId = CommonUtil.getCurrentUserIdFromSp();
        }
        initTabs();
        showType();
    }

    /**
     * Takes the user id and timestamp from the report JSON; on empty or malformed input both
     * fields keep their defaults.
     */
    private void readBean(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            CompositeBean bean = new Gson().fromJson(json, CompositeBean.class);
            if (bean != null) {
                userId = bean.getUserId();
                timestamp = bean.getTimeStamp();
            }
        } catch (JsonSyntaxException e) {
            LogUtil.e(TAG, "data is not a report: " + e.getMessage());
        }
    }

    /**
     * One tab per ITEMS row, in table order; the tag carries the item type, so selection can be
     * matched without an index.
     */
    private void initTabs() {
        for (Object[] item : ITEMS) {
            TextView tab = new TextView(this);
            tab.setText((Integer) item[4]);
            tab.setPadding(24, 16, 24, 16);
            tab.setTag(item[0]);
            tab.setOnClickListener(view -> {
                type = (String) view.getTag();
                showType();
            });
            itemTabs.addView(tab);
        }
    }

    /**
     * Shows the pictures of the current type; while the service is still computing the forecast,
     * looks again shortly.
     */
    private void showType() {
        // Cancels any queued retry first, so tapping tabs while waiting leaves at most one retry
        // scheduled instead of stacking them.
        handler.removeCallbacks(waitForecast);
        // Linear search with the first row as default; e.g. type "spot" picks codes 58, 85 and 59,
        // while an unknown type shows pores.
        Object[] item = ITEMS[0];
        for (Object[] candidate : ITEMS) {
            if (candidate[0].equals(type)) {
                item = candidate;
            }
        }
        // Selection is matched by tag, so it does not depend on the order of the children.
        for (int i = 0; i < itemTabs.getChildCount(); i++) {
            View tab = itemTabs.getChildAt(i);
            tab.setSelected(item[0].equals(tab.getTag()));
            ((TextView) tab).setTextColor(getColor(tab.isSelected() ? R.color.tone_color_text : R.color.emui_gray_9));
        }
        Bitmap young = getPicture((Integer) item[1]);
        Bitmap now = getPicture((Integer) item[2]);
        Bitmap old = getPicture((Integer) item[3]);
        youngImg.setImageBitmap(young);
        nowImg.setImageBitmap(now);
        oldImg.setImageBitmap(old);
        // A missing bitmap is set as null and clears its view; the placeholder text shows whenever
        // any of the three is absent.
        boolean complete = young != null && now != null && old != null;
        noPictureView.setVisibility(complete ? View.GONE : View.VISIBLE);
        // Once CommonUtil.isByForeFinish returns true, missing pictures stay missing and no
        // further retry is scheduled.
        if (!complete && !CommonUtil.isByForeFinish()) {
            handler.postDelayed(waitForecast, WAIT_FORECAST_MS);
        }
    }

    private Bitmap getPicture(int code) {
        // The key joins user, test time and picture code; for pores the now picture uses code 80.
        String key = CommonUtil.getResultPicCacheKey(userId, timestamp, code);
        return AiApplication.getImageCache().getImageCache(key);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a queued retry could still run after the activity is destroyed.
        handler.removeCallbacks(waitForecast);
    }
}
