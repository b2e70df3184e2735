/*
 * Declares the slogan storage calls: picking a usable slogan for an orientation, lookup, insert,
 * partial update, content-id listing and delete by id.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.db.bean.SloganRecord;

import java.util.List;

public interface SloganStore {
    SloganRecord getValidSlogan(int direction);

    SloganRecord findById(String id);

    void insert(SloganRecord record);

    void update(SloganRecord info, List<String> updateFields, String id);

    List<String> listContentIds();

    void deleteById(String id);

}
