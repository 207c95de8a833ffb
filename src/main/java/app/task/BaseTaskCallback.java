/*
 * Each run of a task calls at most one of these methods, on the thread that ran it.
 */
package app.task;

import com.torbedex.ad.biz.storage.net.HttpException;

/**
 * Result of a task, called on the thread that ran it.
 */
public interface BaseTaskCallback<T> {

    void onSuccess(T result);

    void onFailure(HttpException e);
}
