/*
 * Marker extension of ResponseParser that adds no members, bound to one response type.
 */
package com.huawei.openalliance.ad;

public interface TypedResponse<RESPONSE> extends ResponseParser<RESPONSE> {
}
