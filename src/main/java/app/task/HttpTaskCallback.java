package app.task;

/**
 * Callback of an HttpTask; same contract as BaseTaskCallback.
 */
public interface HttpTaskCallback<T> extends BaseTaskCallback<T> {
}
