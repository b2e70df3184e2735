/*
 * Drives a LinkedAppDetailView from an AdContentInfo. Both setters must be called before show,
 * which copies the landing-page data and content record into the view and makes it visible. hide
 * sets the view to GONE, and isShown reads the visibility back.
 */
package com.huawei.openalliance.ad;

import android.view.View;

import com.huawei.openalliance.ad.db.bean.ContentRecord;
import com.huawei.openalliance.ad.linked.view.LinkedAppDetailView;

/**
 * 应用介绍页控制类
 */
public class LinkedAppDetailController {
    private LinkedAppDetailView detailView;

    private AdContentInfo adData;

    /**
     * 展示应用介绍页内容
     */
    public void show() {
        // Does nothing unless the view is set and the content record carries app detail info, so
        // the view keeps its old state.
        if (detailView != null && adData != null && hasContentRecord()) {
            detailView.setAdLandingPageData(adData.getAdLandingPageData());
            detailView.setContentRecord(adData.getContentRecord());
            detailView.setVisibility(View.VISIBLE);
        }
    }

    public void setAdData(AdContentInfo adData) {
        this.adData = adData;
    }

    public void setDetailView(LinkedAppDetailView detailView) {
        this.detailView = detailView;
    }

    /**
     * 是否有应用介绍页信息
     */
    public boolean hasContentRecord() {
        // Stays false when adData, its content record or the app detail info is null.
        boolean hasData = false;
        if (adData != null) {
            ContentRecord contentRecord = adData.getContentRecord();
            if (contentRecord != null) {
                if (contentRecord.getAppDetailInfo() != null) {
                    hasData = true;
                }
            }
        }
        return hasData;
    }

    /**
     * 隐藏应用介绍页内容
     */
    public void hide() {
        // Calling hide before setDetailView does nothing.
        if (detailView != null) {
            detailView.setVisibility(View.GONE);
        }
    }

    public boolean isShown() {
        // Returns true only for VISIBLE; INVISIBLE and GONE both count as not shown.
        return detailView != null && detailView.getVisibility() == View.VISIBLE;
    }
}
