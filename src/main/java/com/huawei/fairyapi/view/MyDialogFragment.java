/*
 * Shows a bottom-anchored dialog with a title, one or two detail lines, a confirm button and an
 * optional cancel button. newInstance stores the texts in the argument bundle, onCreate reads them
 * back under the same keys, and onCreateView fills the layout from those fields. A click on either
 * button goes to the OnDialogClick listener once one has been set, and otherwise just dismisses
 * the dialog. onResume then sizes the window and places it near the bottom of the screen.
 */
package com.huawei.fairyapi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairyapi.R;
import com.huawei.fairyapi.base.BaseDialogFragment;
import com.huawei.fairyapi.util.DisplayUtil;

/**
 * MyDialogFragment
 */
public class MyDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set in onAttach and used in onResume to convert the 16 dp side margin.
     */
    private Context mContext;

    // 标签数据
    private String mTitle;

    private String mDetail01;

    private String mDetail02;

    private String mDialogCancel;

    private String mDialogConfirm;

    // 监听回调
    private OnDialogClick mListener;

    /**
     * Becomes true only through setOnDialogClickListen; it decides whether button clicks reach
     * mListener or dismiss the dialog.
     */
    private boolean isHadInteractiveWithActivity;

    /**
     * MyDialogFragment
     *
     * @param title 标题
     * @param detail01 文本01
     * @param detail02 文本02
     * @param dialogCancel 取消文本
     * @param dialogConfirm 确定文本
     * @return MyDialogFragment
     */
    public static MyDialogFragment newInstance(String title, String detail01, String detail02, String dialogCancel, String dialogConfirm) {
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate, or the matching field stays null.
        args.putString("title", title);
        args.putString("detail01", detail01);
        args.putString("detail02", detail02);
        args.putString("cancel", dialogCancel);
        args.putString("confirm", dialogConfirm);
        MyDialogFragment fragment = new MyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every text stays null, so the title is hidden and neither detail02 nor
        // cancel is made visible.
        if (getArguments() != null) {
            this.mTitle = getArguments().getString("title");
            this.mDetail01 = getArguments().getString("detail01");
            this.mDetail02 = getArguments().getString("detail02");
            this.mDialogCancel = getArguments().getString("cancel");
            this.mDialogConfirm = getArguments().getString("confirm");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_dialog, container);

        // 1表示以无标题栏的方式显示该DialogFragment的内容
        getDialog().requestWindowFeature(1);

        TextView titleTV = view.findViewById(R.id.dialog_title);
        // The title is hidden when null or empty, while detail02 and cancel are shown whenever
        // they are non-null, so an empty string still shows an empty view.
        if (TextUtils.isEmpty(this.mTitle)) {
            titleTV.setVisibility(View.GONE);
        } else {
            titleTV.setText(this.mTitle);
        }
        ((TextView) view.findViewById(R.id.dialog_detail_01)).setText(this.mDetail01);
        TextView detail02 = view.findViewById(R.id.dialog_detail_02);
        if (this.mDetail02 != null) {
            detail02.setVisibility(View.VISIBLE);
            detail02.setText(this.mDetail02);
        }
        TextView Cancel = view.findViewById(R.id.dialog_cancel);
        Cancel.setOnClickListener(this);
        TextView Confirm = view.findViewById(R.id.dialog_confirm);
        Confirm.setOnClickListener(this);
        Confirm.setText(this.mDialogConfirm);
        // The split view is revealed together with cancel, so a dialog without cancel text shows
        // neither.
        View split = view.findViewById(R.id.dialog_split);
        if (this.mDialogCancel != null) {
            Cancel.setVisibility(View.VISIBLE);
            split.setVisibility(View.VISIBLE);
            Cancel.setText(this.mDialogCancel);
        }
        return view;
    }

    /**
     * 点击监听设置
     *
     * @param listener 点击监听回调
     */
    public void setOnDialogClickListen(OnDialogClick listener) {
        this.mListener = listener;
        // Once this is set, the fragment no longer dismisses itself on a button click; the
        // listener has to do it.
        this.isHadInteractiveWithActivity = true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_cancel) {
            if (this.isHadInteractiveWithActivity) {
                this.mListener.onCancelTextViewClick();
            } else {
                dismiss();
            }
        } else if (id == R.id.dialog_confirm) {
            if (this.isHadInteractiveWithActivity) {
                this.mListener.onConfirmTextViewClick();
            } else {
                dismiss();
            }
        } else {
            LogUtil.e("MyDialogFragment", "id  " + id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity makes lp.y below the gap between the dialog and the bottom edge of
            // the screen.
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Leaves a 16 dp margin on each side: if dip2px returns 48 for 16 dp, a 1080-px wide
            // screen gives 1080 - 96 = 984 px.
            lp.width = getResources().getDisplayMetrics().widthPixels - 2 * DisplayUtil.dip2px(this.mContext, 16.0F);
            lp.y = DisplayUtil.dip2px(getActivity(), 16.0F);
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * dialog的点击监听
     */
    public interface OnDialogClick {

        /**
         * 确定的点击
         */
        void onConfirmTextViewClick();

        /**
         * 取消的点击
         */
        void onCancelTextViewClick();
    }
}
