/*
 * Shows a bottom-anchored tip dialog whose title and text are picked by an index from sixteen
 * string-resource pairs. The factory stores the index in the arguments, and onCreate reads it and
 * resolves both strings. onCreateView strips the title bar and background and fills the views, and
 * onResume positions and sizes the window. The single already_know button dismisses the dialog.
 */
package com.huawei.ai.view.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.ai.R;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairyapi.util.AppUtil;
import com.huawei.fairyapi.util.DisplayUtil;

/**
 * Baking detection tips popup
 *
 */
public class BakeDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView mTitleTxt;

    private TextView mDetailTxt;

    private TextView mKnew;

    private String mTitle;

    private String mDetail;

    /**
     * Selects which of the sixteen title and detail pairs is shown, with valid values from 1 to
     * 16.
     */
    private int mIndex;

    private View mRootView;

    /**
     * Use this factory so the index survives recreation through the arguments bundle. It also
     * stores the texting value under "text".
     */
    public static BakeDialogFragment newInstance(int index, int texting) {
        BakeDialogFragment frag = new BakeDialogFragment();
        // 设置界面参数
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("text", texting);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mIndex keeps its default 0, which neither lookup maps, so title and
        // detail both become empty strings.
        if (getArguments() != null) {
            mIndex = getArguments().getInt("index");
        }
        // Both lookups need getResources(), which works here because the fragment is attached
        // before onCreate runs.
        mTitle = getTitle(mIndex);
        mDetail = getDetail(mIndex);
    }

    /**
     * Maps index 1 to 16 onto bake_title_01 to bake_title_16, so 3 gives bake_title_03. Any other
     * value, including 0 or 17, returns an empty title and logs the default branch.
     */
    private String getTitle(int index) {
        String title;
        switch (index) {
            case 1:
                title = getResources().getString(R.string.bake_title_01);
                break;
            case 2:
                title = getResources().getString(R.string.bake_title_02);
                break;
            case 3:
                title = getResources().getString(R.string.bake_title_03);
                break;
            case 4:
                title = getResources().getString(R.string.bake_title_04);
                break;
            case 5:
                title = getResources().getString(R.string.bake_title_05);
                break;
            case 6:
                title = getResources().getString(R.string.bake_title_06);
                break;
            case 7:
                title = getResources().getString(R.string.bake_title_07);
                break;
            case 8:
                title = getResources().getString(R.string.bake_title_08);
                break;
            case 9:
                title = getResources().getString(R.string.bake_title_09);
                break;
            case 10:
                title = getResources().getString(R.string.bake_title_10);
                break;
            case 11:
                title = getResources().getString(R.string.bake_title_11);
                break;
            case 12:
                title = getResources().getString(R.string.bake_title_12);
                break;
            case 13:
                title = getResources().getString(R.string.bake_title_13);
                break;
            case 14:
                title = getResources().getString(R.string.bake_title_14);
                break;
            case 15:
                title = getResources().getString(R.string.bake_title_15);
                break;
            case 16:
                title = getResources().getString(R.string.bake_title_16);
                break;
            default:
                title = "";
                LogUtil.d("switch","default");
                break;
        }

        return title;
    }

    /**
     * Works like getTitle over the bake_string resources, so a given index yields a matching title
     * and detail pair, or two empty strings.
     */
    private String getDetail(int index) {
        String detail;
        switch (index) {
            case 1:
                detail = getResources().getString(R.string.bake_string_01);
                break;
            case 2:
                detail = getResources().getString(R.string.bake_string_02);
                break;
            case 3:
                detail = getResources().getString(R.string.bake_string_03);
                break;
            case 4:
                detail = getResources().getString(R.string.bake_string_04);
                break;
            case 5:
                detail = getResources().getString(R.string.bake_string_05);
                break;
            case 6:
                detail = getResources().getString(R.string.bake_string_06);
                break;
            case 7:
                detail = getResources().getString(R.string.bake_string_07);
                break;
            case 8:
                detail = getResources().getString(R.string.bake_string_08);
                break;
            case 9:
                detail = getResources().getString(R.string.bake_string_09);
                break;
            case 10:
                detail = getResources().getString(R.string.bake_string_10);
                break;
            case 11:
                detail = getResources().getString(R.string.bake_string_11);
                break;
            case 12:
                detail = getResources().getString(R.string.bake_string_12);
                break;
            case 13:
                detail = getResources().getString(R.string.bake_string_13);
                break;
            case 14:
                detail = getResources().getString(R.string.bake_string_14);
                break;
            case 15:
                detail = getResources().getString(R.string.bake_string_15);
                break;
            case 16:
                detail = getResources().getString(R.string.bake_string_16);
                break;
            default:
                detail = "";
                LogUtil.d("switch", "default");
                break;
        }

        return detail;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Window changes are made here because requestWindowFeature must run before the dialog's
        // content view is set, which DialogFragment does after onCreateView returns.
        mRootView = inflater.inflate(R.layout.fragment_bake_dialog, container);
        // Remove dialog fragment title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Remove dialog fragment background color
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mTitleTxt = mRootView.findViewById(R.id.bake_title);
        mDetailTxt = mRootView.findViewById(R.id.bake_text);
        mKnew = mRootView.findViewById(R.id.already_know);
        // The texts come from the fields set in onCreate, which runs first, so no lookup is
        // repeated here.
        mTitleTxt.setText(mTitle);
        mDetailTxt.setText(mDetail);
        mKnew.setOnClickListener(this);
        return mRootView;
    }

    @Override
    public void onClick(View view) {
        // Only the already_know view is given this listener here, and any other id just logs.
        if (view.getId() == R.id.already_know) {
            dismiss();
        } else {
            LogUtil.d("switch","default");
        }
    }

    /**
     * Adds nothing beyond the framework's onAttach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Layout is applied in onResume because the dialog's window exists by then. A null window
        // leaves the defaults in place.
        Window win = getDialog().getWindow();
        if (win == null) {
            return;
        }
        WindowManager.LayoutParams params = win.getAttributes();
        // With BOTTOM gravity, params.y is an offset up from the bottom edge. The dialog therefore
        // sits 16 dp, converted by DisplayUtil, above the bottom and is centered horizontally.
        win.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // The width comes from AppUtil.defaultDialogWidth for the host activity rather than from
        // the layout.
        params.width = AppUtil.defaultDialogWidth(getActivity());
        params.y = DisplayUtil.dip2px(getActivity(), 16);
        win.setAttributes(params);
    }
}
