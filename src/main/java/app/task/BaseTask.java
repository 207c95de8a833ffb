/*
 * Runs one network call as a Runnable. run() gets the body from perform(), which by default calls
 * request with an empty token, and converts it with parse(). It then reports once to the callback:
 * onFailure for an HttpException, onSuccess otherwise. execute() hands the task to a shared pool,
 * so the callback runs on a pool thread.
 */
package app.task;

import com.torbedex.ad.biz.storage.net.HttpException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A network task: run() performs request(host, path, token), turns the body into T with parse()
 * and reports to the callback. execute() runs it on a shared background pool.
 */
public abstract class BaseTask<T> implements Runnable {

    /**
     * A cached pool starts a new thread whenever none is idle, so tasks never wait in a queue
     * behind each other.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public BaseTaskCallback<T> callback;
    public String host;
    public String path;

    public BaseTask(BaseTaskCallback<T> callback, String host, String path) {
        this.callback = callback;
        this.host = host;
        this.path = path;
    }

    /**
     * Sends the request and returns the response body.
     */
    public abstract String request(String host, String path, String XUToken) throws HttpException;

    /**
     * Turns the response body into the result handed to the callback.
     */
    public abstract T parse(String result);

    /**
     * Subclasses override this to choose how the request is sent; this default passes an empty
     * token.
     */
    public String perform() throws HttpException {
        return request(host, path, "");
    }

    @Override
    public void run() {
        T result;
        try {
            // Only HttpException is caught here, so a runtime exception thrown by parse() leaves
            // run() without reaching either callback method.
            result = parse(perform());
        } catch (HttpException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public void execute() {
        EXECUTOR.execute(this);
    }
}
