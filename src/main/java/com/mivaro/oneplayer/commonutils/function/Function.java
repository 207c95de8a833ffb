/*
 * Declares a two-argument callback that returns nothing.
 */
package com.mivaro.oneplayer.commonutils.function;

/**
 * Two-argument callback, e.g. (play url, request id) or (play info, play string).
 */
public interface Function<A, B> {
    void apply(A a, B b);
}
