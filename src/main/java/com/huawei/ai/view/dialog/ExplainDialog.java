/*
 * Framework DialogFragment that explains an item result. newInstance stores the title, detail and
 * icon resource in the arguments. onCreateView inflates the layout, drops the title bar, clears
 * the window background so the layout's own shape shows, and fills the views from those arguments.
 * onResume widens the window to full width and centers it. The OK button only dismisses; nothing
 * is reported back.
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

/**
 * Explains what an item result means: icon, title and detail text, closed with its button.
 */
public class ExplainDialog extends DialogFragment {
    private static final String KEY_TITLE = "title";

    private static final String KEY_DETAIL = "detail";

    private static final String KEY_ICON = "icon";

    /**
     * The texts and the icon go into the arguments so they survive recreation.
     *
     * @param title title
     * @param detail explanation
     * @param iconResId icon resource
     * @return dialog
     */
    public static ExplainDialog newInstance(String title, String detail, int iconResId) {
        ExplainDialog dialog = new ExplainDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_DETAIL, detail);
        bundle.putInt(KEY_ICON, iconResId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_explain, container, false);
        // getDialog is null when the fragment is used as a plain embedded view, and the window
        // changes are skipped then.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            ((TextView) view.findViewById(R.id.explain_title)).setText(arguments.getString(KEY_TITLE));
            ((TextView) view.findViewById(R.id.explain_detail)).setText(arguments.getString(KEY_DETAIL));
            // getInt gives 0 for a missing key, and 0 is never a valid resource id, so the
            // layout's own icon is kept in that case.
            int icon = arguments.getInt(KEY_ICON);
            if (icon != 0) {
                ((ImageView) view.findViewById(R.id.explain_icon)).setImageResource(icon);
            }
        }
        view.findViewById(R.id.explain_ok).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume, when the dialog window exists; the MATCH_PARENT width stretches the
        // card across the screen.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
    }
}
