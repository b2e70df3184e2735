/*
 * Mutable holder for the details of one offered update; it has setters only, stores each value as
 * given and checks nothing, so nulls and empty strings pass through.
 */
package com.huawei.ai.update.info;

/**
 * A newer app version offered by the cloud.
 */
public class NewVersionInfo {
    private String downloadUrl;

    private String versionName;

    private String version;

    /**
     * Size of the download in bytes; it is a long, so files past 2 GB fit.
     */
    private long byteSize;

    private String versionDescription;

    private String fileName;

    /**
     * The file's MD5 digest, kept as text rather than as bytes.
     */
    private String md5;

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setByteSize(long byteSize) {
        this.byteSize = byteSize;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
