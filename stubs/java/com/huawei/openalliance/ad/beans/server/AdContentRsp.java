/*
 * Stand-in for the ads SDK class of this name (the SDK cannot be had): a request or response body of the ad server API, with no members called.
 */
package com.huawei.openalliance.ad.beans.server;

public class AdContentRsp {
}
