/*
 * Shows a centered dialog that draws a composite score on a HomeCircleBar and offers share and
 * close actions. The score travels through the arguments bundle set by newInstance and is read in
 * initView. The share button notifies an optional DialogClick listener before dismissing, and
 * onResume fixes the window width at 256 dp.
 */
package com.huawei.ai.view.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.ai.R;
import com.huawei.ai.view.view.HomeCircleBar;
import com.huawei.fairyapi.util.DisplayUtil;

/**
 * Score record breaking dialogue
 *
 */
public class ScoreRecordBreakingDialog extends DialogFragment {
    private static final String KEY_OF_COMPOSITESCORE = "key_of_compositescore";

    /**
     * Optional: when it is null, the share button only dismisses the dialog.
     */
    private DialogClick dialogClick;

    /**
     * Use this factory to create the dialog, since initView reads the score from the arguments
     * without a null check.
     */
    public static ScoreRecordBreakingDialog newInstance(int compositeScore) {
        // 创建ScoreRecordBreakingDialog实例
        ScoreRecordBreakingDialog dialog = new ScoreRecordBreakingDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_OF_COMPOSITESCORE, compositeScore);
        // 设置界面参数
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // 获取resources下的布局
        View view = View.inflate(getContext(), R.layout.dialog_score_record_breaking, null);
        // Remove dialog fragment title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Remove dialog fragment background color
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The view is inflated with no parent, so the root's layout parameters from XML are not
        // applied, and the window size is set in onResume instead.
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView shareTv = view.findViewById(R.id.tv_share);
        // 给分享按钮添加点击事件
        shareTv.setOnClickListener(view1 -> {
            // 设置分享点击事件
            if (dialogClick != null) {
                dialogClick.confirm();
            }
            // Dismiss runs whether or not a listener is set.
            dismiss();
        });
        ImageView cancelImage = view.findViewById(R.id.record_cancel);
        // 给直接退出按钮添加点击事件
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直接退出
                dismiss();
            }
        });
        // 设置圆环进度
        HomeCircleBar circleBar = view.findViewById(R.id.homeCircleBar);
        // The raw score is passed as the ring progress, and any scaling or clamping is left to
        // HomeCircleBar.
        circleBar.setProgress(getArguments().getInt(KEY_OF_COMPOSITESCORE));
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The window is 256 dp wide, converted to pixels by DisplayUtil, and centered. A null
            // window keeps its defaults.
            params.width = DisplayUtil.dip2px(getContext(), 256);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
    }

    /**
     * Callback for the share button
     *
     */
    public interface DialogClick {
        /**
         * share
         */
        void confirm();
    }

    /**
     * Set click event
     * @param dialogClick dialogClick
     */
    public void setDialogClick(DialogClick dialogClick) {
        this.dialogClick = dialogClick;
    }
}
