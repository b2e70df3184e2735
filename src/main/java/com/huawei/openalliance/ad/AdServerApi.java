/*
 * Declares the calls the ad code makes to its server: fetching ad content, app configuration,
 * permissions and app data collection, and reporting events and third-party URLs. Most calls
 * return a typed response bean directly. requestAdContent wraps its result in a Response, and
 * sendRequest takes and returns the generic AppRequest pair. buildContentRequest shares its first
 * five parameters with requestAdContent, so the same slot and id lists can be turned into a
 * request object without sending it.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.beans.metadata.AdEvent;
import com.huawei.openalliance.ad.beans.metadata.AppCollection;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.beans.server.AdContentReq;
import com.huawei.openalliance.ad.beans.server.AdContentRsp;
import com.huawei.openalliance.ad.beans.server.AppConfigRsp;
import com.huawei.openalliance.ad.beans.server.AppDataCollectionRsp;
import com.huawei.openalliance.ad.beans.server.EventReportRsp;
import com.huawei.openalliance.ad.beans.server.PermissionRsp;
import com.huawei.openalliance.ad.beans.server.ThirdReportRsp;
import com.huawei.openalliance.ad.net.http.Response;

import java.util.List;
import java.util.Map;

public interface AdServerApi {
    Response<AdContentRsp> requestAdContent(int direction, AdSlotParam slot,
                                            List<String> preFetchedIds,
                                            List<String> excludeIds, List<String> positives,
                                            String adType, long ms);

    AppConfigRsp requestAppConfig(String url);

    PermissionRsp requestPermission(String url, String token, String appId);

    AppDataCollectionRsp requestDataCollection(List<AppCollection> apps);

    AppRequestResult sendRequest(AppRequest request);

    /**
     * Returns responses keyed by an integer for one ad type and exclusion list, whereas
     * requestAdContent takes a single AdSlotParam and returns one wrapped response.
     */
    Map<Integer, AdContentRsp> requestAdContents(String adType, long ms,
                                                 List<String> excludeIds);

    /**
     * Returns the request bean itself rather than a server response, and takes no ad type or ms
     * argument.
     */
    AdContentReq buildContentRequest(int direction, AdSlotParam slot,
                                     List<String> preFetchedIds, List<String> excludeIds,
                                     List<String> positives);

    EventReportRsp reportEvents(List<AdEvent> events);

    ThirdReportRsp reportThirdParty(String url);
}
