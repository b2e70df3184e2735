/*
 * Runtime annotation that gives a server address key on a parameter, type or method; encode
 * defaults to false and is set true on the text request URL.
 */
package com.huawei.openalliance.ad;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 通信接口地址
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.TYPE, ElementType.METHOD})
public @interface Endpoint {
    String path() default "";
    boolean encode() default false;
}
