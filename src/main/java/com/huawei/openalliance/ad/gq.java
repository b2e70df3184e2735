/*
 * Declares operations over a views.interfaces.c view type: setting location, request options and
 * ad info, requesting ads by placement id, ad type and content ids, and two boolean checks, one of
 * them on a banner size and density.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.beans.metadata.Location;
import com.huawei.openalliance.ad.beans.parameter.RequestOptions;
import com.huawei.openalliance.ad.inter.data.BannerSize;

import java.util.List;

public interface gq<V extends com.huawei.openalliance.ad.views.interfaces.c> {

    void a(Location location);

    void a(RequestOptions requestOptions);

    void a(com.huawei.openalliance.ad.inter.data.d adInfo);

    void a(String placementId, int adType, List<String> contentIds);

    boolean a();

    boolean a(BannerSize bannerSize, float density);
}
