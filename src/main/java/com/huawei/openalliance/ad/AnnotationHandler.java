/*
 * Contract for applying an annotation of type A to one reflected field of an object.
 */
package com.huawei.openalliance.ad;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public interface AnnotationHandler<A extends Annotation> {
    void handle(Object obj, Field field, A annotation) throws IllegalAccessException;
}
