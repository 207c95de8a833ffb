/*
 * Declares a single-method callback that takes one value and returns nothing.
 */
package com.mivaro.oneplayer.commonutils;

/**
 * One-argument callback (kept separate from java.util.function for older Android levels).
 */
public interface Consumer<T> {
    void accept(T t);
}
