/*
 * Declares the server calls for ad content, analysis reports, app config, event reports and
 * permission. Each method is marked as a route, names its server by an endpoint key, and takes a
 * request bean as the body and a map of headers. Each returns a Response wrapping its reply bean.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.beans.server.AdContentReq;
import com.huawei.openalliance.ad.beans.server.AdContentRsp;
import com.huawei.openalliance.ad.beans.server.AnalysisReportReq;
import com.huawei.openalliance.ad.beans.server.AppConfigReq;
import com.huawei.openalliance.ad.beans.server.AppConfigRsp;
import com.huawei.openalliance.ad.beans.server.EventReportReq;
import com.huawei.openalliance.ad.beans.server.EventReportRsp;
import com.huawei.openalliance.ad.beans.server.PermissionReq;
import com.huawei.openalliance.ad.beans.server.PermissionRsp;
import com.huawei.openalliance.ad.net.http.Response;

import java.util.Map;

/**
 *  通信接口定义
 */
public interface ServerApi {

    @ApiRoute
    @Endpoint(path = "adxServer")
    Response<AdContentRsp> requestAdContent(@BodyParam AdContentReq request,
        @HeaderParam Map<String, String> headers);

    /**
     * Returns the same EventReportRsp type as requestEventReport, so both report replies parse
     * into one bean class.
     */
    @ApiRoute
    @Endpoint(path = "analyticsServer")
    Response<EventReportRsp> requestAnalysisReport(@BodyParam AnalysisReportReq request,
            @HeaderParam Map<String, String> headers);

    @ApiRoute
    @Endpoint(path = "configServer")
    Response<AppConfigRsp> requestAppConfig(@BodyParam AppConfigReq request,
        @HeaderParam Map<String, String> headers);

    @ApiRoute
    @Endpoint(path = "eventServer")
    Response<EventReportRsp> requestEventReport(@BodyParam EventReportReq request,
        @HeaderParam Map<String, String> headers);

    @ApiRoute
    @Endpoint(path = "permissionServer")
    Response<PermissionRsp> requestPermission(@BodyParam PermissionReq request,
        @HeaderParam Map<String, String> headers);
}
