/*
 * Holds the title, thumbnail address, description and address of one share as plain fields. Each
 * stays null until its setter runs, and only the title and the address have getters.
 */
package com.huawei.mirror.discover.util;

/**
 * What a share carries: title, thumbnail address, description and address.
 */
public class ShareContent {
    private String title;

    private String wxthumb;

    private String desc;

    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWxthumb(String wxthumb) {
        this.wxthumb = wxthumb;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
