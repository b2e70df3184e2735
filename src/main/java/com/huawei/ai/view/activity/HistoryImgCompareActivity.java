/*
 * Shows a before/after comparison of two skin photos for one item type and the score changes
 * between them. initData reads the "type" extra and the diff info held by ImageUtil. It builds
 * cache paths from the old and current timestamps, then setBitmap loads both files, shrinks the
 * old image to fit the screen and scales the new one to the same size. A transparent SeekBar
 * drives a divider line, an icon and a left-side crop of the old bitmap, using the view width that
 * onWindowFocusChanged measures. Opening the page and starting a drag are reported through
 * CommonHiAnalyticToolsManager.
 */
package com.huawei.ai.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.ai.R;
import com.huawei.ai.model.HistoryMonitorModel;
import com.huawei.ai.model.bean.SkinStatusDiffInfo;
import com.huawei.ai.util.BiTrackUtil;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.ImageUtil;
import com.huawei.ai.view.base.BaseActivity;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.commonlib.analytic.CommonHiAnalyticToolsManager;
import com.huawei.fairyapi.util.AppUtil;
import com.huawei.fairyapi.util.DisplayUtil;
import com.huawei.fairyapi.util.FileUtil;

import java.io.File;

/**
 * 历史对比界面
 */
public class HistoryImgCompareActivity extends BaseActivity {
    private static final String TAG = "HistoryImgCompareActivi";
    /**
     * The 01 views form the first score row and the 02 views the second; both rows stay at their
     * layout visibility until setBitmap finds both image files.
     */
    private LinearLayout mLayout01;
    private TextView mDaysBefore01;
    private TextView mItemName01;
    private TextView mItemDataBefore01;
    private TextView mItemDataAfter01;
    private ImageView mItemDataTrend01;
    private RelativeLayout mLayout02;
    private TextView mDaysBefore02;
    private TextView mItemName02;
    private TextView mItemDataBefore02;
    private TextView mItemDataAfter02;
    private ImageView mItemDataTrend02;

    /**
     * Placeholder that setBitmap hides once both photos have loaded.
     */
    private ImageView mLayoutImgLost;
    private ImageView mBeforeImg;
    private ImageView mCurrImg;
    private View mCompareLine;
    private ImageView mCompareIcon;
    private String mType;
    private SeekBar mCompareSeekBar;
    private LinearLayout mScoreCompare2;
    private TextView mItemDataDes;
    /**
     * The full scaled old bitmap, kept so every slider move can crop a fresh strip from it instead
     * of from the last crop.
     */
    private Bitmap mBeforeBitmap;
    /**
     * Measured width of the current image view in pixels; it stays 0 until the delayed task in
     * onWindowFocusChanged runs.
     */
    private int mImgWidth;
    private String mDaysBefore;
    /**
     * Cache file paths of the old and current photos, filled in initData and passed to the zoom
     * screen; they stay null if initData returns early.
     */
    private String oldKey, nowKey;
    private ImageView mCompareZoom;
    /**
     * Counts setPro calls so that the slider start is posted only on the second call.
     */
    private int count;
    /**
     * Left edge of the image area in pixels (56dp), matching the 56dp margin subtracted on each
     * side in setBitmap.
     */
    private int mStartOffset;

    /**
     * 创建
     *
     * @param savedInstanceState Bundle对象
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_img_compare);
        AppUtil.setStatusBarDark(this);
        TextView title = findViewById(R.id.tv_include_title);
        title.setText(getString(R.string.compare_history_photo));
        ImageView backButton = findViewById(R.id.iv_include_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mCompareZoom = findViewById(R.id.history_img_compare_zoom);
        mCompareZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the two paths and the days-before text, so the zoom screen shows the same
                // pair of photos.
                Intent intent = new Intent(CommonUtil.getContext(), HistoryCompareZoomActivity.class);
                intent.putExtra("oldPath", oldKey);
                intent.putExtra("nowPath", nowKey);
                intent.putExtra("days", mDaysBefore);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_zoom_open, 0);
            }
        });
        mLayout01 = findViewById(R.id.layout_history_img_compare_01);
        mLayout02 = findViewById(R.id.layout_history_img_compare_02);
        mLayoutImgLost = findViewById(R.id.layout_history_img_lost);
        mDaysBefore01 = findViewById(R.id.history_img_days_before_01);
        mDaysBefore02 = findViewById(R.id.history_img_days_before_02);
        mItemName01 = findViewById(R.id.history_img_item_name_01);
        mItemDataBefore01 = findViewById(R.id.history_img_item_data_before_01);
        mItemDataAfter01 = findViewById(R.id.history_img_item_data_after_01);
        mItemDataTrend01 = findViewById(R.id.history_img_item_data_trend_01);
        mItemName02 = findViewById(R.id.history_img_item_name_02);
        mItemDataBefore02 = findViewById(R.id.history_img_item_data_before_02);
        mItemDataAfter02 = findViewById(R.id.history_img_item_data_after_02);
        mItemDataTrend02 = findViewById(R.id.history_img_item_data_trend_02);
        mItemDataDes = findViewById(R.id.history_img_item_data_des);
        mScoreCompare2 = findViewById(R.id.layout_history_img_score_compare_02);
        TextView advice = findViewById(R.id.go_back_to_advice_page);
        // The button label is the pores_item_4 string shown in upper case.
        String key = getResources().getString(R.string.pores_item_4).toUpperCase();
        advice.setText(key);
        advice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "type:  " + mType);
                // Sends the tracking event with the current type before closing the page.
                BiTrackUtil.getInstance().setEvent(369099009, 0, "", mType);
                finish();
            }
        });

        mCurrImg = findViewById(R.id.history_curr_img);
        mBeforeImg = findViewById(R.id.history_before_img);
        mCompareLine = findViewById(R.id.history_img_compare_line);
        mCompareIcon = findViewById(R.id.history_img_compare_seekBar_icon);
        mCompareSeekBar = findViewById(R.id.history_img_compare_seek_bar);
        //清除内边距
        mCompareSeekBar.setPadding(0, 0, 0, 0);
        //透明度
        mCompareSeekBar.setAlpha(0.0f);
        // Progress runs 0 to 100 and is read as a percentage of the image width.
        mCompareSeekBar.setMax(100);

        // dip2px turns 56dp into pixels for the current screen density.
        mStartOffset = DisplayUtil.dip2px(this, 56);
        //滑动监听
        mCompareSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 进度变化时的监听函数
                LogUtil.i(TAG, "onProgressChanged: progress = " + progress);
                // Line x = offset + progress% of the view width; for example, with offset 154px,
                // width 900px and progress 50, x = 154 + 450 = 604.
                mCompareLine.setX(mStartOffset + seekBar.getProgress() * 1.0f / 100 * mImgWidth);
                // The icon follows the same position, shifted 10dp to the left.
                mCompareIcon.setX(mStartOffset + seekBar.getProgress() * 1.0f / 100 * mImgWidth - DisplayUtil.dip2px(CommonUtil.getContext(), 10));

                if (mBeforeBitmap != null) {
                    // Integer math, so an 800px bitmap at progress 1 gives width 8, and at
                    // progress 50 gives 400.
                    int width = mBeforeBitmap.getWidth() * seekBar.getProgress() / 100;

                    // At progress 0 the width is 0, which createBitmap would reject; the check
                    // skips it and the last crop stays on screen.
                    if (width > 0 && width <= mBeforeBitmap.getWidth()) {
                        // Keeps only the leftmost width pixels of the old photo at full height, so
                        // the split shows the old image up to the slider.
                        Bitmap bitmap = Bitmap.createBitmap(mBeforeBitmap, 0, 0, width, mBeforeBitmap.getHeight());
                        mBeforeImg.setImageBitmap(bitmap);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 开始拖拽时的回调，上报打点事件
                analyticEvent("time");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 停止拖拽时候的回调接口
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Everything below depends on a non-empty type, and mType stays null without one.
        if (!TextUtils.isEmpty(intent.getStringExtra("type"))) {
            mType = intent.getStringExtra("type");
            // The "red" type shows only the first score row.
            if ("red".equals(mType)) {
                mScoreCompare2.setVisibility(View.GONE);
            }
            // The diff info is read from the ImageUtil singleton, not from the intent; if it is
            // null the page keeps its layout defaults.
            SkinStatusDiffInfo diffInfo = ImageUtil.getInstance().getSkinStatusDiffInfo();
            if (diffInfo == null) {
                return;
            }
            //获取新旧检测结果的时间戳
            long oldTime = diffInfo.getHistoryExamResultDetail().getTimeStamp();
            long nowTime = diffInfo.getCurrExamResultDetail().getTimeStamp();
            // The type argument 6 goes straight into the cache key built in getKey.
            oldKey = getKey(oldTime, 6);
            nowKey = getKey(nowTime, 6);
            // Bitmaps are loaded before the text rows; setBitmap returns quietly if either file is
            // missing, while the rows below are still filled.
            setBitmap(oldKey, nowKey);
            mDaysBefore = HistoryMonitorModel.getInstance().getHistoryImgDaysBefore(diffInfo);
            mDaysBefore01.setText(HistoryMonitorModel.getInstance().getHistoryImgDaysBefore(diffInfo));
            mDaysBefore02.setText(HistoryMonitorModel.getInstance().getHistoryImgDaysBefore(diffInfo));
            // Each row takes its name, icon, before and after values and trend icon from
            // HistoryMonitorModel for this type.
            HistoryMonitorModel.HistoryImgPageData pageData01 = HistoryMonitorModel.getInstance().getHistoryImgPageData01(mType,
                    diffInfo);
            mItemName01.setText(pageData01.getName());
            mItemName01.setCompoundDrawablesWithIntrinsicBounds(getDrawable(pageData01.getNameIcon()),
                    null, null, null);
            mItemDataBefore01.setText(pageData01.getDataBefore());
            mItemDataAfter01.setText(pageData01.getDataAfter());
            mItemDataTrend01.setImageDrawable(getResources().getDrawable(pageData01.getTrendIconId()));
            HistoryMonitorModel.HistoryImgPageData pageData02 = HistoryMonitorModel.getInstance().getHistoryImgPageData02(mType,
                    diffInfo);
            mItemName02.setText(pageData02.getName());
            mItemName02.setCompoundDrawablesWithIntrinsicBounds(getDrawable(pageData02.getNameIcon()),
                    null, null, null);
            mItemDataBefore02.setText(pageData02.getDataBefore());
            mItemDataAfter02.setText(pageData02.getDataAfter());
            mItemDataTrend02.setImageDrawable(getResources().getDrawable(pageData02.getTrendIconId()));
            String des = HistoryMonitorModel.getInstance().getHistoryImgDataDes(mType, diffInfo);
            mItemDataDes.setText(des);
            // The page event is sent once, after all content is set, using the ids from the two
            // lookups below.
            CommonHiAnalyticToolsManager hiAnalyticToolsManager = CommonHiAnalyticToolsManager.getManager();
            hiAnalyticToolsManager.setPageEvent(getPageEventId(), getPageType());
        }
    }

    /**
     * 将图片缩放到指定宽高
     *
     * @param oldBitmap oldBitmap
     * @param newHeight 高度
     * @param newWidth  宽度
     *
     * @return bitmap
     */
    private Bitmap getSameNowBitmap(Bitmap oldBitmap, int newHeight, int newWidth) {
        int width = oldBitmap.getWidth();
        int height = oldBitmap.getHeight();
        Matrix matrix = new Matrix();
        // Independent x and y factors force the exact target size, so aspect ratio can change; for
        // example, 1000x1200 to 972x1166 scales by 0.972 and about 0.972.
        float scaleWidth = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        matrix.postScale(scaleWidth, scaleHeight);
        // filter=true smooths the scaled pixels.
        Bitmap newBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, width, height, matrix, true);
        return newBitmap;
    }


    /**
     * 按0.9的比例循环缩小图片，直到宽度不超过指定宽度
     *
     * @param oldBitmap oldBitmap
     * @param newwidth  宽度
     *
     * @return bitmap
     */
    private Bitmap getBitmap(Bitmap oldBitmap, int newwidth) {
        Matrix matrix;
        int width = oldBitmap.getWidth();
        int height = oldBitmap.getHeight();
        // Each pass keeps 90% of the current size in both directions, so the aspect ratio is kept.
        float scaleRatio = 0.9f;
        // Width 1200 with limit 1000 goes 1200, 1080, 972 and stops; a bitmap already at or under
        // the limit is returned unchanged.
        while (width > newwidth) {
            matrix = new Matrix();
            matrix.setScale(scaleRatio, scaleRatio);
            Bitmap resizeBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, width, height, matrix, true);
            oldBitmap = resizeBitmap;
            width = oldBitmap.getWidth();
            height = oldBitmap.getHeight();
        }
        return oldBitmap;
    }

    /**
     * 加载并显示新旧对比图片
     *
     * @param oldKey 旧图片路径
     * @param newKey 新图片路径
     */
    private void setBitmap(String oldKey, String newKey) {
        LogUtil.e(TAG, "oldKey  " + oldKey);
        LogUtil.e(TAG, "nowKey  " + newKey);
        File oldFile = new File(oldKey);
        File nowFile = new File(newKey);
        // If either photo is missing the method stops before setting mBeforeBitmap, so the slider
        // moves only the line and icon.
        if (!oldFile.exists() || !nowFile.exists()) {
            return;
        }
        // 获取位图
        Bitmap mOldBitmap = null;
        Bitmap mNewBitmap = null;
        // decodeFile reads the whole file at full resolution before any scaling.
        mOldBitmap = BitmapFactory.decodeFile(oldKey);
        mNewBitmap = BitmapFactory.decodeFile(newKey);
        LogUtil.e(TAG, "old Height1  " + mOldBitmap.getHeight());
        LogUtil.e(TAG, "new Height1  " + mNewBitmap.getHeight());
        // 设置width
        int newWidth = CommonUtil.getWidthPixels() - DisplayUtil.dip2px(this, 56) * 2;
        //设置图片宽度
        mOldBitmap = getBitmap(mOldBitmap, newWidth);
        //设置图片高度
        int newHeight = mOldBitmap.getHeight();
        // These measurements come after the shrink, so the new photo is matched to the reduced
        // size, not the file size.
        int mWidth = mOldBitmap.getWidth();
        LogUtil.e(TAG, "old Height2  " + mOldBitmap.getHeight());
        // Scaling the new photo to the old one's exact size lines up the crop strip with the image
        // under it.
        mNewBitmap = getSameNowBitmap(mNewBitmap, newHeight, mWidth);
        LogUtil.e(TAG, "new Height2  " + mNewBitmap.getHeight());
        // The placeholder is swapped for both score rows only on this success path.
        mLayoutImgLost.setVisibility(View.GONE);
        mLayout01.setVisibility(View.VISIBLE);
        mLayout02.setVisibility(View.VISIBLE);
        // Kept as the crop source for onProgressChanged.
        mBeforeBitmap = mOldBitmap;
        mBeforeImg.setImageBitmap(mOldBitmap);
        // setPro is called once per image and acts only on the second call, after both images are
        // set.
        setPro();
        mCurrImg.setImageBitmap(mNewBitmap);
        setPro();
    }

    /**
     * 延时触发seek滑动AUTO
     */
    private void setPro() {
        count++;
        // With exactly one setBitmap call per activity, the count reaches 2 once, so the slider
        // start is posted once.
        if (count == 2) {
            Handler mHandler = CommonUtil.getMainThreadHandler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Moving from 0 to 1 fires onProgressChanged, which places the line and shows
                    // a 1% strip of the old photo.
                    mCompareSeekBar.setProgress(1);
                }
            }, 150);
        }
    }

    /**
     * 设置布局参数
     *
     * @param hasFocus 是否获取到焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The work is posted 100ms later so the image view has been laid out and reports real
        // sizes.
        if (hasFocus) {
            Handler mHandler = CommonUtil.getMainThreadHandler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stores the width the slider listener uses; each later focus gain measures it
                    // again.
                    mImgWidth = mCurrImg.getWidth();
                    int mImgHeight = mCurrImg.getHeight();
                    LogUtil.i(TAG, "initView: mImgWidth = " + mImgWidth);
                    LogUtil.i(TAG, "initView: mImgHeight = " + mImgHeight);
                    ViewGroup.LayoutParams layoutParams = mCompareLine.getLayoutParams();
                    // The height is set only when the line sits in a RelativeLayout.
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) layoutParams).height =
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        DisplayUtil.px2dip(CommonUtil.getContext(), mImgHeight),
                                        getResources().getDisplayMetrics());
                        // The height goes from px to dp and back to px, so it ends up at about the
                        // image height in pixels.
                        mCompareLine.setLayoutParams(layoutParams);
                    }
                }
            }, 100);

        }
    }

    /**
     * 获取图片路径
     *
     * @param time 时间
     * @param type 类型
     *
     * @return 图片路径
     */
    private String getKey(long time, int type) {
        // The path combines the stored user id, the timestamp and the type into a cache key, maps
        // it to a file name and puts it under the cache folder.
        String currentUserId = CommonUtil.getCurrentUserIdFromSp();
        String key = CommonUtil.getResultPicCacheKey(currentUserId, time, type);
        String fileName = FileUtil.getFileName(key);
        String pkey = FileUtil.getCacheFilePath() + File.separator + fileName;
        return pkey;
    }

    /**
     * 获取事件ID
     *
     * @return 事件ID
     */
    private String getPageEventId() {
        // Unknown types yield an empty id; mType must be non-null here, since a switch on a null
        // String throws NullPointerException.
        String pageEventId = "";
        switch (mType) {
            case "pores":
                pageEventId = "2028";
                break;
            case "spot":
                pageEventId = "2032";
                break;
            case "panda":
                pageEventId = "2034";
                break;
            case "wrinkle":
                pageEventId = "2030";
                break;
            case "acne":
                pageEventId = "2044";
                break;
            case "red":
                pageEventId = "2042";
                break;
            case "nasolabial":
                pageEventId = "2040";
                break;
            case "blackhead":
                pageEventId = "2038";
                break;
            default:
                break;
        }
        return pageEventId;
    }

    /**
     * 获取页面类型
     *
     * @return 页面类型
     */
    private String getPageType() {
        // Maps the type to the page type code, and getSlotValue keys off that code; unknown types
        // give an empty string.
        String pageType = "";
        switch (mType) {
            case "pores":
                pageType = "38";
                break;
            case "blackhead":
                pageType = "48";
                break;
            case "red":
                pageType = "52";
                break;
            case "wrinkle":
                pageType = "40";
                break;
            case "spot":
                pageType = "42";
                break;
            case "panda":
                pageType = "44";
                break;
            case "nasolabial":
                pageType = "50";
                break;
            case "acne":
                pageType = "54";
                break;
            default:
                break;
        }
        return pageType;
    }


    /**
     * 分析事件
     *
     * @param from 事件来源
     */
    private void analyticEvent(String from) {
        CommonHiAnalyticToolsManager hiAnalyticToolsManager = CommonHiAnalyticToolsManager.getManager();
        // The event carries the page type and a slot that depends on where the action came from.
        hiAnalyticToolsManager.dotEvent("3000", getPageType(), "02", getSlotValue(from));
    }

    /**
     * 获取slot值
     *
     * @param from 事件来源
     * @return slot值
     */
    private String getSlotValue(String from) {
        // Any source other than "head" or "time", and any unknown page type, gives an empty slot.
        String slotValue = "";
        // "head" maps to the odd slot numbers and "time" to the even ones; for example, pores
        // gives "38", then "time" gives "02_02".
        if ("head".equals(from)) {
            switch (getPageType()) {
                case "38":
                    slotValue = "02_01";
                    break;
                case "40":
                    slotValue = "02_03";
                    break;
                case "42":
                    slotValue = "02_05";
                    break;
                case "44":
                    slotValue = "02_07";
                    break;
                case "48":
                    slotValue = "02_11";
                    break;
                case "50":
                    slotValue = "02_15";
                    break;
                case "52":
                    slotValue = "02_13";
                    break;
                case "54":
                    slotValue = "02_17";
                    break;
                default:
                    break;
            }
        } else if ("time".equals(from)) {
            switch (getPageType()) {
                case "38":
                    slotValue = "02_02";
                    break;
                case "40":
                    slotValue = "02_04";
                    break;
                case "42":
                    slotValue = "02_06";
                    break;
                case "44":
                    slotValue = "02_08";
                    break;
                case "48":
                    slotValue = "02_12";
                    break;
                case "50":
                    slotValue = "02_14";
                    break;
                case "52":
                    slotValue = "02_16";
                    break;
                case "54":
                    slotValue = "02_18";
                    break;
                default:
                    break;
            }
        }
        return slotValue;
    }
}
