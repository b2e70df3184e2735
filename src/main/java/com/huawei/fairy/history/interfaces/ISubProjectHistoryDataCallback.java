package com.huawei.fairy.history.interfaces;

/**
 * Answer of a history load.
 *
 * @param <T> the loaded data
 */
public interface ISubProjectHistoryDataCallback<T> {
    void onSuccess(T data);

    void onFailure();
}
