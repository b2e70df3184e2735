/*
 * Stand-in for the ads SDK's handler of FieldAnnotation (the SDK cannot be had): it makes the annotated
 * field of the object accessible, the step every field handler needs before reading it.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.annotations.FieldAnnotation;

import java.lang.reflect.Field;

public class FieldAnnotationHandler implements AnnotationHandler<FieldAnnotation> {
    @Override
    public void handle(Object obj, Field field, FieldAnnotation annotation) throws IllegalAccessException {
        field.setAccessible(true);
    }
}
