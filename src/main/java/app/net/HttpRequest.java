/*
 * Builds and runs HTTP requests for task subclasses. Callers fill a shared parameter map, and the
 * subclass supplies the URL, method and timeout. Those are turned into a Request2, run through
 * Execute.execute, and the Response2 becomes either the result string or an HttpException. request
 * picks plain or encrypted parameters by the URL, while requestWithListener always sends plain
 * parameters and passes the response cookie to a CookieListener. Parameters must be added before
 * either request method runs, since both read the map at call time.
 */
package app.net;

import com.torbedex.ad.biz.storage.net.HttpException;

import java.util.HashMap;
import java.util.Map;

import app.crypto.UrlEncryptor;
import app.http.Execute;
import app.task.CookieListener;
import app.task.HttpTask;
import app.task.HttpTaskCallback;
import app.util2.AdVideoHelper;
import app.util2.Logger;

public abstract class HttpRequest<T> extends HttpTask<T> {

    /**
     * Both request methods read this map when they run, and getParams returns this same map rather
     * than a copy, so changes made through it still reach the request.
     */
    public Map<String, Object> params=new HashMap<>();

    /**
     * Kept here as well as being passed to the superclass constructor.
     */
    public String host;
    public String path;
    public String extra;

    public HttpRequest(HttpTaskCallback<T> callback, String host, String path, String extra) {
        super(callback, host, path, extra);

        this.host = host;
        this.path = path;
        this.extra = extra;
    }

    public HttpRequest(HttpTaskCallback<T> callback, CookieListener listener, String host, String path, String extra) {
        super(callback, listener,host, path, extra);

        this.host = host;
        this.path = path;
        this.extra = extra;
    }


    @Override
    public final String request(String host, String path, String XUToken) throws HttpException {
        Request2 request;

        // DPL config requests send plain parameters; all others use the encrypted URL.
        if (getUrl().contains("dpl/getDPLConfig")) {
            // Request2 puts the params into the URL query for GET, or into the body for any other
            // method.
            request = Request2.builder()
                    .setTimeout(getTimeout())
                    .setMethod(getMethod())
                    .setParams(params)
                    .setUrl(getUrl())
                    .build();
        } else {
            // No params are given to this Request2, so they travel only inside the encrypted URL
            // and are not appended a second time.
            final String query = AdVideoHelper.buildQueryString(params);
            final String url = UrlEncryptor.encrypt(getUrl(), query,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDP1Kih/K38O5JKETk5bTWQerfE3fxHffwIaz/GTECPC8SsywzwTZexB/BpJqGck9I35Jp4RsD2BlJldLiOEgRlA1bdmY/SOSyxTY9Hkh+vFqADQVo8vWtnLOwloNRkhp5kQiQxEyGEr6zJRd+DLVyFYuhgzlqOhyIS8XYkLnyZqwIDAQAB",
                    true);

            request = Request2.builder()
                    .setTimeout(getTimeout())
                    .setMethod(getMethod())
                    .setUrl(url)
                    .build();
        }

        // Subclasses see the final URL here, after any encryption and query appending.
        onUrlBuilt(request.getUrl());
        Response2 response2 = Execute.execute(request, host, path, XUToken);

        // Failures are checked in this order. A recorded exception is rethrown if it is already an
        // HttpException, or wrapped with code 501. A negative status (the Response2 default of -1)
        // gives 501. Any status other than 200, such as 404, gives code 100 with that status.
        if (response2.getException() != null) {
            if (response2.getException() instanceof HttpException) {
                throw (HttpException) response2.getException();
            } else {
                throw new HttpException(501, response2.getException());
            }
        }
        if (response2.getResponseCode() < 0) {
            throw new HttpException(501);
        }
        if (!response2.isSuccess()) {
            throw new HttpException(100, response2.getResponseCode());
        }

        // Logs only whether a cookie came back, never its value.
        Logger.traceTagged("pvmanager"," 网络返回cookie: "+(response2.getCookie() != null ? "***" : null));

        return response2.getResult();
    }

    @Override
    public final String requestWithListener(String host, String path, String XUToken, CookieListener handler) throws HttpException {
        Request2 request = Request2.builder()
                .setTimeout(getTimeout())
                .setMethod(getMethod())
                .setParams(params)
                .setUrl(getUrl())
                .build();

        onUrlBuilt(request.getUrl());
        Response2 response2 = Execute.execute(request, host, path, XUToken);

        if (response2.getException() != null) {
            if (response2.getException() instanceof HttpException) {
                throw (HttpException) response2.getException();
            } else {
                throw new HttpException(501, response2.getException());
            }
        }
        if (response2.getResponseCode() < 0) {
            throw new HttpException(501);
        }
        if (!response2.isSuccess()) {
            throw new HttpException(100, response2.getResponseCode());
        }
        // The handler is called only after every check has passed, and a null handler is skipped.
        if (handler != null) {
            handler.onSuccess(response2.getCookie());
        }
        return response2.getResult();
    }


    /**
     * putAll overwrites keys that are already present and throws on a null map.
     */
    public void addParams(Map<String, Object> params) {
        this.params.putAll(params);
    }

    /**
     * A null value is stored here, but Request2.buildQuery skips it on the plain path.
     */
    public void putParam(String parm, Object value) {
        params.put(parm, value);
    }

    /**
     * The result also picks the branch in request: a URL containing dpl/getDPLConfig sends plain
     * parameters.
     */
    public abstract String getUrl();

    public void onUrlBuilt(String url) {
        // Hook for subclasses; does nothing by default.
    }

    public Method2 getMethod() {
        return Method2.GET;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Passed unchanged to Request2 as its timeout; subclasses may override it.
     */
    public int getTimeout() {
        return 3000;
    }


    public enum Method2 {
        POST, GET
    }
}
