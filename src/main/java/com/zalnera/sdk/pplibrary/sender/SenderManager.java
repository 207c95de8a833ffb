/*
 * Turns calls on the TvSportsSender interface into HTTP requests. A dynamic proxy reads the
 * method's annotations and collects the arguments under their parameter names, then builds a GET
 * or a form POST that OkHttp runs on its own threads. Replies are parsed with Gson, and every
 * outcome is posted to one main-thread Handler. The sender, client and handler are lazily created
 * singletons guarded by the class lock. A sender method returns nothing, so results exist only
 * through its callback argument.
 */
package com.zalnera.sdk.pplibrary.sender;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalnera.sdk.pplibrary.sender.anno.HttpProtcolParam;
import com.zalnera.sdk.pplibrary.sender.anno.HttpSenderCommand;
import com.zalnera.sdk.pplibrary.utils.TLog;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Implements the annotated sender interfaces: each call builds the request from
 * {@link HttpSenderCommand} and {@link HttpProtcolParam}, sends it with OkHttp, parses the JSON
 * reply into responseBean with Gson and reports to the {@link HttpSenderCallback} argument on the
 * main thread.
 */
public class SenderManager {
    public static final String TAG = "SenderManager";
    /** Scheme+host[+port] of a stand-in server that replaces the unreachable *.example hosts. */
    public static final String SERVER_URL_PROPERTY = "server.url";

    /**
     * Created once by getTvSportsSender; all requests share one proxy and one handler.
     */
    public static TvSportsSender sTvSportsSender;
    /**
     * One client for all requests, so connections and threads are pooled; it allows 10 s to
     * connect and 15 s to read.
     */
    public static OkHttpClient sClient;
    public static final Gson GSON = new Gson();
    public static Handler sMainHandler;

    public static synchronized TvSportsSender getTvSportsSender() {
        if (sTvSportsSender == null) {
            // The proxy has no real implementation; every interface method lands in
            // SenderHandler.invoke.
            sTvSportsSender = (TvSportsSender) Proxy.newProxyInstance(TvSportsSender.class.getClassLoader(),
                    new Class<?>[]{TvSportsSender.class}, new SenderHandler());
        }
        return sTvSportsSender;
    }

    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * Puts the scheme+host of the server.url property in place of a *.example host, keeping the
     * path; any other host, or no property, keeps the url as written.
     */
    public static String resolveBaseUrl(String url) {
        // The property is read on every call, so setting it at run time affects the requests that
        // follow.
        String server = System.getProperty(SERVER_URL_PROPERTY);
        HttpUrl parsed = HttpUrl.parse(url);
        if (TextUtils.isEmpty(server) || parsed == null || !parsed.host().endsWith(".example")) {
            return url;
        }
        int slash = url.indexOf('/', url.indexOf("://") + 3);
        String rest = slash < 0 ? "/" : url.substring(slash);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }

    public static class SenderHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // equals, hashCode and toString are answered by the handler itself, so the proxy
            // behaves as an ordinary object in collections and logs.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            HttpSenderCommand command = method.getAnnotation(HttpSenderCommand.class);
            if (command == null) {
                // A sender method without the annotation fails when it is called, and the
                // exception reaches the caller of the proxy directly.
                throw new UnsupportedOperationException(method.getName() + " has no @HttpSenderCommand");
            }
            HttpSenderCallback callback = null;
            Map<String, String> params = new LinkedHashMap<>();
            Annotation[][] annotations = method.getParameterAnnotations();
            // The callback argument is found by type at any position; if several are passed, the
            // last one wins. Other arguments count only when annotated with HttpProtcolParam. A
            // null becomes "" and any other value goes through String.valueOf, so 5 is sent as
            // "5".
            for (int i = 0; args != null && i < args.length; i++) {
                if (args[i] instanceof HttpSenderCallback) {
                    callback = (HttpSenderCallback) args[i];
                    continue;
                }
                // annotations[i] lines up with args[i] by parameter index.
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof HttpProtcolParam) {
                        params.put(((HttpProtcolParam) annotation).fieldName(), args[i] == null ? "" : String.valueOf(args[i]));
                    }
                }
            }
            // Returns at once while the request completes asynchronously. Sender methods therefore
            // need a void or reference return type, because a null return cannot be unboxed to a
            // primitive.
            send(command, params, callback);
            return null;
        }
    }

    public static void send(final HttpSenderCommand command, Map<String, String> params, final HttpSenderCallback callback) {
        Request request;
        try {
            // A bad url or an encoding error goes to the callback as CODE_NETWORK_ERROR instead of
            // being thrown to the caller.
            request = buildRequest(command, params);
        } catch (Exception e) {
            deliverFail(callback, new ErrorResponseModel(ErrorResponseModel.CODE_NETWORK_ERROR, "bad request: " + e.getMessage()));
            return;
        }
        TLog.d(TAG, "send " + request.method() + " " + request.url());
        // enqueue runs the call on OkHttp's dispatcher threads. The two methods below run there,
        // which is why results are posted on to the main thread.
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFail(callback, new ErrorResponseModel(ErrorResponseModel.CODE_NETWORK_ERROR, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    // string() reads the whole reply into memory and can throw IOException, which
                    // is handled below.
                    String text = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        // For a non-2xx reply the body text becomes the message when there is any,
                        // otherwise the status line's message. For example, a 404 with an empty
                        // body gives code 404 and the text "Not Found".
                        deliverFail(callback, new ErrorResponseModel(response.code(), TextUtils.isEmpty(text) ? response.message() : text));
                        return;
                    }
                    // A String responseBean skips Gson and hands over the raw text, even when it
                    // is empty.
                    Object result = command.responseBean() == String.class ? text : GSON.fromJson(text, command.responseBean());
                    // Gson returns null for empty or blank text, and that case is reported as
                    // CODE_PARSE_ERROR.
                    if (result == null) {
                        deliverFail(callback, new ErrorResponseModel(ErrorResponseModel.CODE_PARSE_ERROR, "empty response"));
                        return;
                    }
                    deliverSuccess(callback, result);
                } catch (IOException e) {
                    deliverFail(callback, new ErrorResponseModel(ErrorResponseModel.CODE_NETWORK_ERROR, String.valueOf(e.getMessage())));
                } catch (RuntimeException e) {
                    // Gson's JsonParseException and friends: the reply is not the expected JSON.
                    deliverFail(callback, new ErrorResponseModel(ErrorResponseModel.CODE_PARSE_ERROR, "malformed response: " + e.getMessage()));
                } finally {
                    // Closed on every path, so the connection is released back to the client.
                    response.close();
                }
            }
        });
    }

    /**
     * {name} placeholders in url_br take their parameter's value; the other parameters go into the
     * query (GET) or a form body (POST). A POST also carries the app key when it is not declared.
     */
    public static Request buildRequest(HttpSenderCommand command, Map<String, String> params) throws Exception {
        // Placeholders are filled first and their parameters removed, so each value is used either
        // in the path or in the query or form, never in both.
        String path = command.url_br();
        Map<String, String> rest = new LinkedHashMap<>(params);
        Iterator<Map.Entry<String, String>> it = rest.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String placeholder = "{" + entry.getKey() + "}";
            if (path.contains(placeholder)) {
                // URLEncoder writes spaces as "+", which is meant for forms; swapping to "%20"
                // makes the value valid in a path, so "a b" becomes "a%20b". A literal "+" has
                // already become "%2B" and is left alone.
                path = path.replace(placeholder, URLEncoder.encode(entry.getValue(), "UTF-8").replace("+", "%20"));
                it.remove();
            }
        }
        // The base url goes through resolveBaseUrl, and the filled url_br is appended as written
        // with no separator added.
        HttpUrl url = HttpUrl.parse(resolveBaseUrl(command.url()) + path);
        if (url == null) {
            // Caught in send and reported there as a bad request.
            throw new IllegalArgumentException(command.url() + path);
        }
        // Compared ignoring case; any value other than POST, PUT included, is sent as a GET.
        if ("POST".equalsIgnoreCase(command.method())) {
            // An explicit appKey parameter wins, and an empty UrlValue.APPKEY (its value before
            // init) adds nothing.
            if (!rest.containsKey("appKey") && !TextUtils.isEmpty(UrlValue.APPKEY)) {
                rest.put("appKey", UrlValue.APPKEY);
            }
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : rest.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return new Request.Builder().url(url).post(form.build()).build();
        }
        // addQueryParameter encodes names and values and appends them after any query already
        // fixed in url_br.
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : rest.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(builder.build()).get().build();
    }

    public static void deliverSuccess(final HttpSenderCallback callback, final Object result) {
        // Without a callback the result is dropped.
        if (callback == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                // The boolean returned by onSuccess is ignored.
                callback.onSuccess(result);
            }
        });
    }

    public static void deliverFail(final HttpSenderCallback callback, final ErrorResponseModel error) {
        // Logged before the null check, so failures of requests without a callback still appear in
        // the log.
        TLog.e(TAG, "request failed: " + error);
        if (callback == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onFail(error);
            }
        });
    }

    /**
     * synchronized because the lazy Handler creation can be reached from several OkHttp threads at
     * once.
     */
    public static synchronized void postToMain(Runnable runnable) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(runnable);
    }
}
