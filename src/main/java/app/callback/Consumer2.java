/*
 * Callback taking one value and returning nothing.
 */
package app.callback;

public interface Consumer2<T> {
    void accept(T t);
}
