package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.db.bean.UserCloseRecord;

import java.util.List;

/**
 * Declares time-range queries, expiry deletion and insertion for user-close records.
 */
public interface UserCloseStore {
    List<UserCloseRecord> queryByTimeRange(long start, long end);

    void deleteExpired(long expireTime);

    void insert(UserCloseRecord record);

}
