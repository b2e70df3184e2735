/*
 * Runtime method-level marker for a communication route; path defaults to empty, and the shown
 * interfaces apply it without one.
 */
package com.huawei.openalliance.ad;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 通信接口路由标识（方法级别）
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApiRoute {
    String path() default "";
}
