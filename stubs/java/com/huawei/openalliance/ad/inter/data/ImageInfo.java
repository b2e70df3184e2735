package com.huawei.openalliance.ad.inter.data;

/**
 * Stand-in for the ads SDK's ad image description (com.huawei.openalliance.ad.inter.data.ImageInfo).
 */
public class ImageInfo {
    private final String url;

    public ImageInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
