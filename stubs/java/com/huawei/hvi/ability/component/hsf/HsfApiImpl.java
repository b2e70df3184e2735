/*
 * Stand-in for the service framework's connection (the SDK cannot be had). The vendor service it binds to
 * does not run here, so connect reports a failed connection to the listener.
 */
package com.huawei.hvi.ability.component.hsf;

import android.content.Context;

public class HsfApiImpl extends HsfApi {
    private final Context context;
    private final OnConnectionListener listener;

    public HsfApiImpl(Context context, OnConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void connect() {
        if (listener != null) {
            listener.onConnectionFailed(-1);
        }
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
