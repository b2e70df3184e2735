/*
 * Process-wide singleton that watches connectivity and passes the current network type to
 * registered objects. init stores the Application and registers one NetworkCallback. register then
 * uses reflection to find a public void method on the object that is annotated with NetworkMonitor
 * and takes one String, and keeps it for that object. On each available or lost event, the
 * callback works out a type string, and postNetworkType invokes every stored method whose filter
 * accepts that type. init must be called before register.
 */
package com.huawei.fairyapi.network;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.huawei.commoblib.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Set;

public class NetworkManager {

    private static final String TAG = NetworkManager.class.getSimpleName();

    private static final int DEFAULT_CAPACITY = 5;

    private Application mApplication;

    /**
     * Maps each registered object to its monitor method. Access goes through this object's lock,
     * and the keys follow the objects' equals and hashCode.
     */
    private HashMap<Object, NetworkMonitorMethod> monitorMethodMap = new HashMap<>(DEFAULT_CAPACITY);

    private NetworkManager() {
    }

    /**
     * The holder class creates the single instance lazily and thread-safely on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final NetworkManager INSTANCE = new NetworkManager();
    }

    public static NetworkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Application application) {
        mApplication = application;
        initMonitor();
    }

    private void initMonitor() {
        Object object = mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the service is not a ConnectivityManager, no callback is registered and nothing is
        // ever posted.
        if (object instanceof ConnectivityManager) {
            ConnectivityManager manager = (ConnectivityManager) object;
            // From API 26 only the default network is followed; before that, a request built with
            // the builder's default settings is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.registerDefaultNetworkCallback(networkCallback);
            } else {
                NetworkRequest request = new NetworkRequest.Builder().build();
                manager.registerNetworkCallback(request, networkCallback);
            }
        }
    }

    public synchronized void register(Object object) {
        if (mApplication == null) {
            throw new NullPointerException("application can not be null,please call the method init(Application application) to add the Application");
        }
        // An object that is already registered keeps its first method. An object without a
        // matching method is not stored, so it never receives calls.
        NetworkMonitorMethod monitorMethod = monitorMethodMap.get(object);
        if (monitorMethod == null) {
            NetworkMonitorMethod annotationMethod = findAnnotationMethod(object);
            if (annotationMethod != null) {
                monitorMethodMap.put(object, annotationMethod);
            }
        }
    }


    public synchronized void unregister(Object object) {
        if (monitorMethodMap.isEmpty()) {
            return;
        }
        monitorMethodMap.remove(object);
    }


    private NetworkMonitorMethod findAnnotationMethod(Object object) {
        if (object == null) {
            return null;
        }
        // getMethods covers only public methods, inherited ones included, so a non-public
        // annotated method is never found; the first match in the array wins.
        Method[] methods = object.getClass().getMethods();
        for (Method method : methods) {
            NetworkMonitor monitor = method.getAnnotation(NetworkMonitor.class);
            if (monitor == null) {
                continue;
            }
            Type type = method.getGenericReturnType();
            if (!"void".equals(type.toString())) {
                continue;
            }
            int parameterCount = 0;
            // On API 26 and above the parameter count is checked directly; the parameter-type
            // check below applies on all levels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                parameterCount = method.getParameterCount();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && parameterCount != 1) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params == null || params.length != 1) {
                continue;
            }
            String defaultValue = monitor.filter();
            // The parameter must accept the filter's class, String, so a String or Object
            // parameter qualifies while an Integer one does not.
            boolean isAssignable = params[0].isAssignableFrom(defaultValue.getClass());
            if (isAssignable) {
                return new NetworkMonitorMethod(defaultValue, method);
            }
        }
        return null;
    }

    private void postNetworkType(String networkType) {
        // The loop runs over a copy of the map taken under the lock, so a register or unregister
        // during this loop does not affect delivery to the remaining objects.
        HashMap<Object, NetworkMonitorMethod> snapshot;
        synchronized (this) {
            snapshot = new HashMap<>(monitorMethodMap);
        }
        Set<Object> objects = snapshot.keySet();
        try {
            for (Object object : objects) {
                NetworkMonitorMethod method = snapshot.get(object);
                // Example: filter "WIFI" receives "WIFI" and "NONE" but not "MOBILE". Filter
                // "OTHER" receives every type except "WIFI" and "MOBILE", "NONE" included. Any
                // other filter value receives all types.
                switch (method.getFilter()) {
                    case "WIFI":  // 只在wifi或断网时回调
                        if ("WIFI".equals(networkType)
                                || "NONE".equals(networkType)) {
                            invokeMethod(networkType, object, method.getMethod());
                        }
                        break;
                    case "MOBILE":  // 只在移动网络或断网时回调
                        if ("MOBILE".equals(networkType)
                                || "NONE".equals(networkType)) {
                            invokeMethod(networkType, object, method.getMethod());
                        }
                        break;
                    case "OTHER": // 非wifi且非移动网络时回调
                        if (!"WIFI".equals(networkType)
                                && !"MOBILE".equals(networkType)) {
                            invokeMethod(networkType, object, method.getMethod());
                        }
                        break;
                    default:
                        invokeMethod(networkType, object, method.getMethod());
                }
            }
        } catch (ConcurrentModificationException ex) {
            LogUtil.e(TAG, "postNetworkType  " + ex.getMessage());
        }
    }

    private void invokeMethod(String networkType, Object object, Method method) {
        if (method == null) {
            return;
        }
        try {
            // Exceptions thrown by a monitor method arrive wrapped in InvocationTargetException
            // and are only logged, so delivery to the remaining objects goes on.
            method.invoke(object, networkType);
        } catch (IllegalAccessException | InvocationTargetException e) {
            LogUtil.e(TAG, "IllegalAccessException or InvocationTargetException : " + e.getMessage());
        }
    }

    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            // The type is read from NetworkUtil when the event arrives, not from the Network
            // argument.
            String type = NetworkUtil.getNetType(mApplication);
            postNetworkType(type);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // From API 26 only the default network is watched, so its loss means no network.
            // Before that every network is watched, and another one may still be connected.
            postNetworkType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? "NONE" : NetworkUtil.getNetType(mApplication));
        }
    };
}
