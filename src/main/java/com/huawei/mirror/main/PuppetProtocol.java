package com.huawei.mirror.main;

import android.app.Activity;

import com.huawei.ai.util.CommonUtil;
import com.huawei.commonlib.util.SharedPrefsUtil;
import com.huawei.mirror.R;

/**
 * The first-run agreement screen (layout activity_protocol_confirm). Agreeing is remembered, so the
 * screen shows only until the person agrees, and also gives the consent to sync skin test records;
 * disagreeing closes the app.
 */
public class PuppetProtocol {
    private static final String SP_FILE = "accessibility_sp";

    private static final String SP_KEY_IS_AGREE_PROTOCOL = "SP_KEY_IS_AGREE_PROTOCOL";

    private final Activity activity;

    private PuppetClick puppetClick;

    public PuppetProtocol(Activity activity) {
        this.activity = activity;
        activity.findViewById(R.id.protocol_agree).setOnClickListener(view -> agree());
        activity.findViewById(R.id.protocol_disagree).setOnClickListener(view -> activity.finish());
    }

    public void setPuppetClick(PuppetClick puppetClick) {
        this.puppetClick = puppetClick;
    }

    private void agree() {
        SharedPrefsUtil.setBooleanPreference(activity, SP_FILE, SP_KEY_IS_AGREE_PROTOCOL, true);
        CommonUtil.agreeSynchronizeTestRecord(true);
        if (puppetClick != null) {
            puppetClick.confirm();
        }
    }

    /**
     * Called once the person has agreed.
     */
    public interface PuppetClick {
        void confirm();
    }
}
