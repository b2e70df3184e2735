/*
 * Declares storage for resources attached to content: listing by content id or as unused, bulk
 * insert, status updates and deletion.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.db.bean.ContentResource;

import java.util.List;

public interface ContentResourceDao {
    List<ContentResource> listByContentId(String contentId);

    void insertAll(List<ContentResource> resources);

    void deleteByContentId(String contentId);

    List<ContentResource> listUnused();

    List<ContentResource> listAll();

    void updateStatus(String resourceId, int status);
}
