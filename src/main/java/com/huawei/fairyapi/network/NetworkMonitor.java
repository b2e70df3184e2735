package com.huawei.fairyapi.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public void method with one String parameter that NetworkManager calls with the new
 * network type ("WIFI", "MOBILE", "OTHER" or "NONE"). filter limits the calls to one kind of
 * network; the default receives every change.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NetworkMonitor {
    String filter() default "ALL";
}
