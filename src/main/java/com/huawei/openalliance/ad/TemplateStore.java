/*
 * Declares lookup, save and id listing for template records.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.db.bean.TemplateRecord;

import java.util.List;

public interface TemplateStore {
    TemplateRecord findById(String id);

    void save(TemplateRecord record);

    List<String> listTemplateIds();

}
