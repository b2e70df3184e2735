package com.huawei.openalliance.ad;

/**
 * 实体对象解析回调函数
 */
public interface ValueListener {

    /**
     * 返回解析对象结果
     * @param obj 实体数据
     */
    void onResult(Object obj);
}
