/*
 * Marks sender method arguments. SenderManager reads fieldName at run time, hence RUNTIME
 * retention; an argument without it is not sent unless it is the callback.
 */
package com.zalnera.sdk.pplibrary.sender.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the request parameter a sender method argument is sent as.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface HttpProtcolParam {
    String fieldName();
}
