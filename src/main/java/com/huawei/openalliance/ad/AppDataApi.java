package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.beans.server.AppDataCollectionReq;
import com.huawei.openalliance.ad.beans.server.AppDataCollectionRsp;
import com.huawei.openalliance.ad.net.http.Response;

import java.util.Map;

/**
 * 应用数据收集通信接口定义
 */
public interface AppDataApi {
    /**
       * 请求应用数据收集
       */
    @ApiRoute
    @Endpoint(path = "appDataServer")
    Response<AppDataCollectionRsp> requestAppDataCollection(@BodyParam AppDataCollectionReq request,
        @HeaderParam Map<String, String> headers);
}
