/*
 * Maps an annotation to a handler: a new FieldAnnotationHandler for FieldAnnotation, otherwise
 * null, which callers must check.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.annotations.FieldAnnotation;

import java.lang.annotation.Annotation;

public class AnnotationHandlerFactory {

    public static AnnotationHandler forAnnotation(Annotation annotation) {
        if (annotation instanceof FieldAnnotation) {
            return new FieldAnnotationHandler();
        }
        return null;
    }

}
