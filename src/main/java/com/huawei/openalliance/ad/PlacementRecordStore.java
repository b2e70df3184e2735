/*
 * Declares lookup, content-id listing, save and delete by id for placement records.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.db.bean.PlacementRecord;

import java.util.List;

public interface PlacementRecordStore {
    PlacementRecord findById(String id);

    List<String> listContentIds();

    void save(PlacementRecord record);

    void deleteById(String id);
}
