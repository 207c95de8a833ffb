/*
 * Runs BaseTask requests whose parameters are always sent inside an encrypted URL. request
 * serialises the params and passes them, with getUrl() and a fixed key, to UrlEncryptor.encrypt.
 * It then builds a Request2 from the result, runs it through Execute.execute, and maps failures to
 * HttpException the same way HttpRequest does. Unlike HttpRequest, it has no plain-parameter path
 * and no cookie listener.
 */
package app.net;

import com.torbedex.ad.biz.storage.net.HttpException;

import java.util.HashMap;
import java.util.Map;

import app.crypto.UrlEncryptor;
import app.http.Execute;
import app.task.BaseTask;
import app.task.BaseTaskCallback;
import app.util2.AdVideoHelper;
import app.util2.Logger;

public abstract class SignedRequest<T> extends BaseTask<T> {

    public Map<String, Object> params=new HashMap<>();

    public String host;
    public String path;

    public SignedRequest(BaseTaskCallback<T> callback, String host, String path, String XUToken) {
        super(callback, host, path);
        this.host = host;
        this.path = path;
    }


    @Override
    public final String request(String host, String path, String XUToken) throws HttpException {

        final String query = AdVideoHelper.buildQueryString(params);
        final String url = UrlEncryptor.encrypt(getUrl(), query,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDP1Kih/K38O5JKETk5bTWQerfE3fxHffwIaz/GTECPC8SsywzwTZexB/BpJqGck9I35Jp4RsD2BlJldLiOEgRlA1bdmY/SOSyxTY9Hkh+vFqADQVo8vWtnLOwloNRkhp5kQiQxEyGEr6zJRd+DLVyFYuhgzlqOhyIS8XYkLnyZqwIDAQAB",
                true);

        // No params are set on the builder, so Request2 adds no query or body and the encrypted
        // URL is sent as returned.
        Request2 request = Request2.builder()
                .setTimeout(getTimeout())
                .setMethod(getMethod())
                .setUrl(url)
                .build();
        Logger.traceTagged("parmssss",params.toString()+getUrl());
        onUrlBuilt(request.getUrl());


        Response2 response2 = Execute.execute(request, host, path, "");

        // Same order as in HttpRequest: a recorded exception is rethrown or wrapped as 501, a
        // negative status gives 501, and any non-200 status gives code 100 with the status.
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

        return response2.getResult();
    }


    /**
     * putAll replaces existing keys and throws on a null map.
     */
    public void addParams(Map<String, Object> params) {
        this.params.putAll(params);
    }

    public void putParam(String parm, Object value) {
        params.put(parm, value);
    }

    public abstract String getUrl();

    public void onUrlBuilt(String url) {
        // Hook for subclasses; does nothing by default.
    }

    /**
     * The method is read only when building the Request2, after encryption; the params never go in
     * a body here.
     */
    public HttpRequest.Method2 getMethod() {
        return HttpRequest.Method2.GET;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public int getTimeout() {
        return 3000;
    }

}
