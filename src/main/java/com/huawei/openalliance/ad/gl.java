/*
 * Connects a reward video view to a video check and to helper objects built from ad content.
 * a(VideoInfo) computes a boolean inside a Runnable given to utils.f.d, then hands a second
 * Runnable to utils.bu.a, which reports the result to the view. a(adContent) rebuilds field a from
 * that content.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.VideoInfo;
import com.huawei.openalliance.ad.views.interfaces.IRewardVideoView;

public class gl extends fu<IRewardVideoView> implements
        hc<IRewardVideoView> {

    public gl(Context context, IRewardVideoView tView) {
        super(context);
        a(tView);
        a = new hp(context, new jy(context));
    }

    @Override
    public void a(final VideoInfo videoInfo) {
        // A null video is ignored, so the view gets no callback at all.
        if (videoInfo == null) {
            return;
        }
        db_2.b("RewardVideoViewPresenter", "checkVideoHash");
        com.huawei.openalliance.ad.utils.f.d(new Runnable() {
            @Override
            public void run() {
                // The result of the check, successful or not, is reported back to the view
                final boolean checkResult = com.huawei.openalliance.ad.utils.bn.h(videoInfo.getVideoDownloadUrl()) || videoInfo.c();
                com.huawei.openalliance.ad.utils.bu.a(new Runnable() {
                    @Override
                    public void run() {
                        d().onCheckVideoHashResult(
                                videoInfo, checkResult);
                    }
                });
            }
        });
    }

    @Override
    public void a(com.huawei.openalliance.ad.inter.data.g adContent) {
        // The instance of a created in the constructor is replaced here by one that is also given
        // b.
        b = ie.a(adContent);
        a = new hp(c, new jy(c), b);
    }
}
