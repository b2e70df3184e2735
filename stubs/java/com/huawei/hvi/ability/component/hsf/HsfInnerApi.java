/*
 * Stand-in for the service framework's inner API type that HsfApi implements (the SDK cannot be had).
 */
package com.huawei.hvi.ability.component.hsf;

public interface HsfInnerApi {
}
