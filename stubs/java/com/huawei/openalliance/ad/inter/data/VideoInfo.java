/*
 * Stand-in for the ads SDK's video data of an ad (the SDK cannot be had), with no members called here.
 */
package com.huawei.openalliance.ad.inter.data;

public class VideoInfo {
}
