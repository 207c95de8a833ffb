/*
 * Callback for a stream of values followed by completion.
 */
package app.callback;

public interface Observer2<T> {

    void onNext(T t);

    void complete();

    void complete(T t);

}
