/*
 * An immutable pair kept per annotated method. It holds the filter next to the reflected method,
 * so a caller can match the network type against it before invoking the method.
 */
package com.huawei.fairyapi.network;

import java.lang.reflect.Method;

/**
 * A registered object's @NetworkMonitor method and its filter.
 */
public class NetworkMonitorMethod {
    private final String filter;

    private final Method method;

    public NetworkMonitorMethod(String filter, Method method) {
        this.filter = filter;
        this.method = method;
    }

    public String getFilter() {
        return filter;
    }

    public Method getMethod() {
        return method;
    }
}
