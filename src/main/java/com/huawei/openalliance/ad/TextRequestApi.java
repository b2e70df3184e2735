package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.net.http.Response;

/**
 * 文本接口定义
 */
public interface TextRequestApi {
    /**
       * 请求文本数据
       */
    @RequestMethod
    Response<String> postText(@Endpoint(encode = true) String surl,
    @FlagParam int isRdUrl);
}
