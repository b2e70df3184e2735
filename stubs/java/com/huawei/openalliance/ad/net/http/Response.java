/*
 * Stand-in for the ads SDK class of this name (the SDK cannot be had): the typed response of the ad server API declarations, with no members called.
 */
package com.huawei.openalliance.ad.net.http;

public class Response<T> {
}
