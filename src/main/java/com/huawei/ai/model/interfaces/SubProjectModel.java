/*
 * Loads one sub-project result of type T and hands it to a SubProjectResultDataCallback. The
 * result comes from a request holder, from the network by timestamp and user id, or from an
 * UploadDataBean.
 */
package com.huawei.ai.model.interfaces;

import android.os.Bundle;

import com.huawei.fairy.history.bean.UploadDataBean;

public interface SubProjectModel<T> {
    /**
     * 获取数据
     * @param getDetailBean
     */
    void getDataBean(GetDetailBean getDetailBean);

    void getDataBeanFromNetwork(long timeStamp, SubProjectResultDataCallback<T> callback,
                               String userId);

    void convert2SubProjectData(UploadDataBean data, SubProjectResultDataCallback<T> callback);

    /**
     * Request holder for getDataBean. It carries the timestamp, JSON text, download flag, sub-user
     * id, an optional Bundle and the callback that receives the result. Every field stays at its
     * default of 0, false or null until its setter is called.
     */
    class GetDetailBean<T>{
        private long timestamp;
        private String json;
        private boolean isDownload;
        private String userSubId;
        private SubProjectResultDataCallback<T> callback;
        private Bundle data;

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public SubProjectResultDataCallback<T> getCallback() {
            return callback;
        }

        public void setCallback(SubProjectResultDataCallback<T> callback) {
            this.callback = callback;
        }

        public boolean isDownload() {
            return isDownload;
        }

        public void setDownload(boolean download) {
            isDownload = download;
        }

        public String getUserSubId() {
            return userSubId;
        }

        public void setUserSubId(String subId) {
            this.userSubId = subId;
        }

        public Bundle getData() {
            return data;
        }

        public void setData(Bundle data) {
            this.data = data;
        }
    }
}
