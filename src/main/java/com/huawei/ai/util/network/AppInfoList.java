/*
 * Gson maps each field from the cloud's snake_case JSON key through @SerializedName, so renaming a
 * Java field is harmless but changing a key string breaks parsing. Only the nested bean carries
 * data, and CloudAccessClient.getAppInfo converts the answer straight into one AppInfoBean. No
 * code here sets the fields; only Gson fills them.
 */
package com.huawei.ai.util.network;

import com.google.gson.annotations.SerializedName;

/**
 * The app versions the cloud offers.
 */
public class AppInfoList {
    /**
     * One app version offered for download.
     */
    public static class AppInfoBean {
        @SerializedName("download_url")
        private String downloadUrl;

        @SerializedName("app_version")
        private String appVersion;

        /**
         * When the key is missing from the JSON, the field keeps its default of 0.
         */
        @SerializedName("content_length")
        private long contentLength;

        @SerializedName("version_description")
        private String versionDescription;

        @SerializedName("object_id")
        private String objectId;

        @SerializedName("md5")
        private String md5;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public long getContentLength() {
            return contentLength;
        }

        public String getVersionDescription() {
            return versionDescription;
        }

        public String getObjectId() {
            return objectId;
        }

        public String getMd5() {
            return md5;
        }
    }
}
