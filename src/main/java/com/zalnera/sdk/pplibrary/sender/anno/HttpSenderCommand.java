/*
 * Request description that SenderManager's proxy reads at run time; a sender method without it
 * throws when called.
 */
package com.zalnera.sdk.pplibrary.sender.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes one request of a sender interface: url (base) + url_br (path, may hold {param}
 * placeholders and a fixed query), the bean the JSON reply is parsed into, and the HTTP method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HttpSenderCommand {
    String url();

    String url_br();

    /**
     * String.class delivers the raw reply text unparsed.
     */
    Class<?> responseBean();

    /**
     * Only "POST", in any case, changes this; every other value sends a GET.
     */
    String method() default "GET";
}
