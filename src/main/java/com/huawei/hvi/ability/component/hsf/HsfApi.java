package com.huawei.hvi.ability.component.hsf;

import android.content.Context;

/**
 * Hsf API类<br/>
 *
 */
public abstract class HsfApi implements HsfInnerApi
{
    /**
     * 创建HsfApi实例
     *
     * @param context 应用Context
     * @param listener 连接监听器
     * @return HsfApi实例
     */
    public static HsfApi newInstance(Context context, OnConnectionListener listener)
    {
        // Wrapping the application context keeps the instance from holding a caller's Activity,
        // since it may live longer than that Activity.
        return new HsfApiImpl(context.getApplicationContext(), listener);
    }

    /**
     * 连接监听器
     *
     */
    public interface OnConnectionListener
    {
        /**
         * 服务断开原因
         */
        int CAUSE_SERVICE_DISCONNECTED = 1;

        /**
         * 已连接
         */
        void onConnected();

        /**
         * 连接中断
         */
        void onConnectionSuspended(int cause);

        /**
         * 连接失败
         */
        void onConnectionFailed(int result);
    }

    /**
     * 连接服务
     */
    public abstract void connect();

    /**
     * 断开服务
     */
    public abstract void disconnect();

    /**
     * 判断是否已连接
     *
     * @return 是否已连接
     */
    public abstract boolean isConnected();

    /**
     * 判断是否正在连接中
     *
     * @return 是否正在连接中
     */
    public abstract boolean isConnecting();

    /**
     * 获取Context
     */
    public abstract Context getContext();
}
