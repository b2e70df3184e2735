/*
 * Starts an app download for an ad record and reports the event; download progress goes to a
 * listener that forwards it to an event processor chosen by the record's ad type.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.db.bean.ContentRecord;
import com.huawei.openalliance.ad.download.app.AppDownloader;
import com.huawei.openalliance.ad.inter.data.AppInfo;

public class DownloadAppAction extends AbstractAppAction {
    @Override
    protected void performAction(Context context, AppInfo appInfo, ContentRecord record, int from) {
        AppDownloader downloadTask = new AppDownloader();
        EventProcessor downloadListener = EventProcessorFactory.create(context, record.getAdType());
        AdDownloadListener adListener = new AdDownloadListener(context, downloadListener, record);
        downloadTask.startDownload(context, appInfo, adListener, from, false);
        // Reporting happens after startDownload returns, with event code "1".
        new EventReporter(context).report(record, "1");
    }
}
