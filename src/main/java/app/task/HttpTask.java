/*
 * Adds a token and an optional cookie listener to the base task. perform() picks the send path, so
 * subclasses must implement both request and requestWithListener.
 */
package app.task;

import com.torbedex.ad.biz.storage.net.HttpException;

/**
 * A BaseTask that carries a token (extra) and, when a CookieListener is given, sends through
 * requestWithListener so the listener gets the response cookie.
 */
public abstract class HttpTask<T> extends BaseTask<T> {

    /**
     * Passed as the XUToken argument on both send paths.
     */
    public String extra;
    public CookieListener listener;

    public HttpTask(HttpTaskCallback<T> callback, String host, String path, String extra) {
        this(callback, null, host, path, extra);
    }

    public HttpTask(HttpTaskCallback<T> callback, CookieListener listener, String host, String path, String extra) {
        super(callback, host, path);
        this.listener = listener;
        this.extra = extra;
    }

    public abstract String requestWithListener(String host, String path, String XUToken, CookieListener handler)
            throws HttpException;

    @Override
    public String perform() throws HttpException {
        // When a listener is set, the plain request is never made; only requestWithListener runs.
        if (listener != null) {
            return requestWithListener(host, path, extra, listener);
        }
        return request(host, path, extra);
    }
}
