/*
 * Stand-in for the ads SDK class of this name (the SDK cannot be had): a type its callers name, with no members called.
 */
package com.huawei.openalliance.ad.inter.data;

public class AppInfo {
}
