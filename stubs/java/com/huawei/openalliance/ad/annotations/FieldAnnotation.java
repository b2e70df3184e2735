/*
 * Stand-in for the ads SDK class of this name (the SDK cannot be had): the field annotation that AnnotationHandlerFactory hands to FieldAnnotationHandler.
 */
package com.huawei.openalliance.ad.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldAnnotation {
}
