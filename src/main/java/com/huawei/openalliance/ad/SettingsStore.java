/*
 * Declares get and set pairs for a slot id, an expiry time, a string value and a last-update time.
 */
package com.huawei.openalliance.ad;

public interface SettingsStore {
    String getSlotId();

    long getExpireTime();

    void setSlotId(String slotId);

    void setExpireTime(long expireTime);

    void setValue(String value);

    String getValue();

    void setLastUpdate(long lastUpdate);

    long getLastUpdate();
}
