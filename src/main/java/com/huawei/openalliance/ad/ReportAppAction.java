/*
 * App action that only reports the ad record with event code "2", without starting any download.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.db.bean.ContentRecord;
import com.huawei.openalliance.ad.inter.data.AppInfo;

public class ReportAppAction extends AbstractAppAction {
    @Override
    protected void performAction(Context context, AppInfo appInfo, ContentRecord record, int from) {
        new EventReporter(context).report(record, "2");
    }
}
