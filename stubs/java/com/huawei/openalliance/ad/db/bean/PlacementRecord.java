/*
 * Stand-in for the ads SDK class of this name (the SDK cannot be had): a record type of the ad database, with no members called.
 */
package com.huawei.openalliance.ad.db.bean;

public class PlacementRecord {
}
