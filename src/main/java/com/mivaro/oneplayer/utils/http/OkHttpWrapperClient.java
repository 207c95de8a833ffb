/*
 * Builds and sends a single HTTP request with OkHttp. The nested Builder collects the method, URL,
 * body parts, headers and client options. The constructor turns them into an OkHttpClient and a
 * Request that is built once, so changing the public fields later does not change what gets sent.
 * A static default client holds the 30-second timeouts, a dispatcher capped at 15 requests and,
 * when the SDK context exists, a 2 MB disk cache; each instance either reuses it or derives a
 * client from it. execute runs the request on the caller's thread, while executeAsync enqueues it
 * and reports results to a Callback through mPlatform.
 */
package com.mivaro.oneplayer.utils.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mivaro.oneplayer.control.bridge.PlayerSDK;
import com.mivaro.oneplayer.utils.http.cookie.CookieJarImpl;
import com.mivaro.oneplayer.utils.http.cookie.store.CookieStore;
import com.mivaro.oneplayer.utils.http.interceptor.NoInternetPermissionInterceptor;
import com.mivaro.oneplayer.utils.http.interceptor.RetryInterceptor;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

public class OkHttpWrapperClient {
    /**
     * 缓存路径，在应用自己的缓存目录下
     */
    public static final String CACHE_DICTIONARY = "oneplayer/.local/";
    /**
     * 缓存大小 2M
     */
    public static final long CACHE_SIZE = 2 * 1024 * 1024;
    /**
     * 默认超时时间 unit:MILLISECONDS
     */
    public static final int DEFAULT_TIMEOUT = 30 * 1000;
    /**
     * UTF-8  content-type
     */
    public static final String CONTENT_TYPE_STRING_UTF_8 = "text/plain;charset=utf-8";
    /**
     * 表单提交  content-type
     */
    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    /**
     * 表单提交-UTF-8  content-type
     */
    public static final String CONTENT_TYPE_FORM_UTF_8 = "application/x-www-form-urlencoded;charset=utf-8";
    /**
     * 文件提交  content-type
     */
    public static final String CONTENT_TYPE_FILE_FORM_DATA = "multipart/form-data";
    /**
     * 二进制流  content-type
     */
    public static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";
    /**
     * JSON-UTF-8  content-type
     */
    public static final String CONTENT_TYPE_JSON_UTF_8 = "application/json; charset=UTF-8";
    /**
     * Shared by all instances; sendFailResultCallback and sendSuccessResultCallback hand every
     * callback to it to run.
     */
    public static final Platform mPlatform = Platform.get();
    public final List<Interceptor> interceptors;
    public final List<Interceptor> networkInterceptors;
    /**
     * Either defaultOkHttpClient itself or a client derived from it in the constructor; fixed for
     * the life of the instance.
     */
    public final OkHttpClient okHttpClient;
    /**
     * Null when url is null or empty; execute then returns null and executeAsync reports an
     * IOException to the callback.
     */
    public final Request request;
    public boolean forceLocal;
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;
    public boolean cookie;
    public boolean redirectSupport;
    public boolean enableCache;
    public boolean forceRefresh;
    public boolean disableGZip;
    /**
     * 1 is GET, 2 a string POST, 3 a form POST, 4 a multipart file POST and 5 DELETE; any other
     * value, including the Builder's default 0, makes buildRequest throw IllegalArgumentException
     * unless the URL is empty.
     */
    public int type;
    public String url;
    public String mediaType;
    public String fileType;
    public Map<String, String> header;
    public String paramStr;
    public String name;
    public String fileName;
    public File file;
    public Map<String, String> param;
    /**
     * Charset name used to URL-encode GET keys and values; null appends them as given.
     */
    public String enc;
    /**
     * 默认OkHttpClient实例
     */
    public static final OkHttpClient defaultOkHttpClient;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new NoInternetPermissionInterceptor());
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 15, 60, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>());
        // Asynchronous calls run on this executor, and setMaxRequests(15) limits how many run at
        // once across all hosts.
        Dispatcher dispatcher = new Dispatcher(executor);
        dispatcher.setMaxRequests(15);
        builder.dispatcher(dispatcher);
        // The cache lives in the app's own cache directory, which other apps cannot read, so it
        // is set only once the SDK has its context.
        if (PlayerSDK.ctx != null) {
            builder.cache(new Cache(new File(PlayerSDK.ctx.getCacheDir(), CACHE_DICTIONARY), CACHE_SIZE));
        }
        // Built once, when the class loads; the disk cache exists only if PlayerSDK.ctx was
        // already set by then.
        defaultOkHttpClient = builder.build();
    }

    /**
     * A default Builder has a null url, so buildRequest returns null and this instance has no
     * request to send.
     */
    public OkHttpWrapperClient() {
        this(new Builder());
    }

    /**
     * 添加headers
     *
     * @param headers header集合
     * @return header
     */
    private Headers appendHeaders(Map<String, String> headers) {
        // Returning null lets buildRequest leave the Request.Builder's headers untouched.
        if (headers == null || headers.isEmpty()) {
            return null;
        }

        Headers.Builder headerBuilder = new Headers.Builder();
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            // A null value is sent as an empty header rather than skipped.
            if (value == null) {
                value = "";
            }
            // Headers.Builder.add throws on names or values it rejects, for example a blank name;
            // only that header is logged and dropped.
            try {
                headerBuilder.add(key, value);
            } catch (Exception e) {
                LogUtils.error("OkHttpWrapperClient header add error: " + e.getMessage());
            }
        }
        return headerBuilder.build();
    }

    /**
     * 创建request
     *
     * @return request
     */
    private Request buildRequest() {
        // Checked before the switch, so an empty URL gives a null request even when type is
        // invalid.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Request.Builder builder = new Request.Builder();
        Headers headers = appendHeaders(header);
        if (headers != null) {
            builder.headers(headers);
        }

        switch (type) {
            case 1: // get
                StringBuilder urlBuilder = new StringBuilder(url);
                if (param != null && !param.isEmpty()) {
                    if (!url.contains("?")) {
                        urlBuilder.append("?");
                    } else if (!url.endsWith("?") && !url.endsWith("&")) {
                        urlBuilder.append("&");
                    }
                    // Reset to the raw value at the start of each pair, so if encoding fails the
                    // unencoded value is appended instead of a value left over from the previous
                    // pair.
                    String finalEnc = null;
                    for (String key : param.keySet()) {
                        String realKey = key;
                        try {
                            // URLEncoder turns spaces into "+" and escapes reserved characters; an
                            // unknown charset name logs the error and keeps the raw key.
                            if (enc != null) {
                                realKey = URLEncoder.encode(key, enc);
                            }
                        } catch (UnsupportedEncodingException e1) {
                            LogUtils.error("UnsupportedEncodingException " + e1.getMessage());
                        }
                        try {
                            String mKey = param.get(key);
                            finalEnc = mKey;
                            if (enc != null) {
                                finalEnc = URLEncoder.encode(mKey, enc);
                            }
                        } catch (UnsupportedEncodingException e) {
                            LogUtils.error("UnsupportedEncodingException " + e.getMessage());
                        }

                        // Each pair ends with "&"; the last one is removed below.
                        urlBuilder.append(realKey).append("=").append(finalEnc).append("&");
                    }

                    if (urlBuilder.length() > 0) {
                        urlBuilder.deleteCharAt(urlBuilder.length() - 1);
                    }

                }
                builder.url(urlBuilder.toString());
                builder.get();
                break;
            case 2: // post string
                builder.url(url);
                // A null body becomes an empty string, so a POST with no content is still sent.
                if (paramStr == null) {
                    paramStr = "";
                }
                // MediaType.parse returns null for a string it cannot parse, and the body is then
                // created without a content type.
                builder.post(RequestBody.create(MediaType.parse(mediaType), paramStr));
                break;
            case 3: // post form
                builder.url(url);
                // Form values are joined by generateParamString without URL-encoding; enc is not
                // applied on this path.
                builder.post(RequestBody.create(MediaType.parse(mediaType), generateParamString(param)));
                break;
            case 4: // post file
                builder.url(url);
                MultipartBody.Builder multiBuild = new MultipartBody.Builder();
                multiBuild.setType(MediaType.parse(mediaType));
                // When no file type is given, the file part carries no Content-Type of its own.
                MediaType fileMediaType = null;
                if (fileType != null) {
                    fileMediaType = MediaType.parse(fileType);
                }
                // The file part comes first, and any extra params follow as plain text fields.
                multiBuild.addFormDataPart(name, fileName, RequestBody.create(fileMediaType, file));
                if (param != null && !param.isEmpty()) {
                    for (String key : param.keySet()) {
                        multiBuild.addFormDataPart(key, param.get(key));
                    }
                }
                builder.post(multiBuild.build());
                break;
            case 5: // delete
                builder.url(url);
                builder.delete();
                break;
            default:
                throw new IllegalArgumentException("type can not be " + type);
        }
        // forceLocal is applied after forceRefresh, so if both are set FORCE_CACHE replaces
        // FORCE_NETWORK; OkHttp answers FORCE_CACHE with a 504 response when the cache cannot
        // serve the request.
        if (forceRefresh) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        if (forceLocal) {
            builder.cacheControl(CacheControl.FORCE_CACHE);
        }
        return builder.build();
    }

    /**
     * Joins the pairs in the map's iteration order as key=value with "&", without escaping; for
     * example {a="1", b="2"} gives "a=1&b=2", and a null or empty map gives "".
     */
    private String generateParamString(Map<String, String> param) {
        if (param == null || param.isEmpty()) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();

        for (String key : param.keySet()) {
            stringBuilder.append(key).append("=").append(param.get(key)).append("&");
        }
        // Removes the trailing "&"; the buffer cannot be empty here because the map has at least
        // one entry.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * Blocks the calling thread; the caller must close the returned Response, and receives null
     * when no request was built.
     */
    public Response execute() throws IOException {
        return request == null ? null : okHttpClient.newCall(request).execute();
    }

    /**
     * Calls onBefore, then enqueues the call; every outcome ends with either onError or
     * onResponse, each followed by onAfter and run through mPlatform.
     */
    public void executeAsync(Callback callback) {
        if (callback == null) {
            // A null callback is replaced by CALLBACK_DEFAULT, so the code below never has to
            // check for null.
            callback = Callback.CALLBACK_DEFAULT;
        }

        if (request == null) {
            sendFailResultCallback(null, new IOException("request is null!"), callback);
            return;
        }
        final Callback finalCallback = callback;
        // Runs on the thread that called executeAsync, before the request is queued.
        callback.onBefore(request);
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, finalCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Object o;
                try {
                    // A call cancelled while its response was arriving is reported as a failure
                    // and is never parsed.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), finalCallback);
                        return;
                    }
                    // validateResponse decides success, and parseNetworkResponse then runs on
                    // OkHttp's dispatcher thread while the body is still open.
                    if (finalCallback.validateResponse(response)) {
                        o = finalCallback.parseNetworkResponse(response);
                        sendSuccessResultCallback(o, finalCallback);
                    } else {
                        sendFailResultCallback(call, new IOException("request failed , reponse's code is : "
                                + response.code()), finalCallback);
                    }
                } catch (Exception e) {
                    // Exceptions thrown by validateResponse or parseNetworkResponse become
                    // failures rather than escaping to OkHttp.
                    sendFailResultCallback(call, e, finalCallback);
                } finally {
                    // The response is closed only after parsing has finished, so the parsed object
                    // must not depend on reading the body later.
                    OkHttpUtils.close(response);
                }
            }
        });

    }

    /**
     * onError and onAfter run in one Runnable, so onAfter always follows the error on the same
     * thread.
     */
    public void sendFailResultCallback(final Call call, final Exception e, final Callback callback) {
        if (callback == null) {
            return;
        }
        mPlatform.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });

    }

    /**
     * Same pattern as the failure path: onResponse and then onAfter, run together through
     * mPlatform.
     */
    public void sendSuccessResultCallback(final Object object, final Callback callback) {
        if (callback == null) {
            return;
        }
        mPlatform.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object);
                callback.onAfter();
            }
        });

    }

    /**
     * Copies the interceptors and forceLocal, chooses or builds the OkHttpClient, copies the
     * request fields, and builds the Request last.
     */
    public OkHttpWrapperClient(@NonNull Builder builder) {
        interceptors = Util.immutableList(builder.interceptors);
        networkInterceptors = Util.immutableList(builder.networkInterceptors);
        forceLocal = builder.forceLocal;
        if ((interceptors != null && !interceptors.isEmpty())
                || (networkInterceptors != null && !networkInterceptors.isEmpty())
                || connectTimeout != 0
                || readTimeout != 0
                || writeTimeout != 0
                || cookie
                || !redirectSupport) {
            // newBuilder keeps the default client's dispatcher, connection pool, cache and
            // timeouts, and the settings below override them only for this instance.
            OkHttpClient.Builder okHttpClientBuilder = defaultOkHttpClient.newBuilder();
            if (interceptors != null) {
                for (Interceptor i : interceptors) {
                    okHttpClientBuilder.addInterceptor(i);
                }
            }

            if (networkInterceptors != null) {
                for (Interceptor i : networkInterceptors) {
                    okHttpClientBuilder.addNetworkInterceptor(i);
                }
            }
            // A value of zero or less leaves the inherited 30-second default in place.
            connectTimeout = builder.connectTimeout;
            readTimeout = builder.readTimeout;
            writeTimeout = builder.writeTimeout;
            if (connectTimeout > 0) {
                okHttpClientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            }
            if (readTimeout > 0) {
                okHttpClientBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            }
            if (writeTimeout > 0) {
                okHttpClientBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            }
            cookie = builder.cookie;
            // A cookie jar is installed only when OkHttpUtils has a cookie store; otherwise
            // cookies are not stored or sent.
            if (cookie) {
                CookieStore cookieStore = OkHttpUtils.getInstance().getCookieStore();
                if (cookieStore != null) {
                    okHttpClientBuilder.cookieJar(new CookieJarImpl(cookieStore));
                }
            }
            // Disabling both plain and HTTPS redirects means a 3xx response goes back to the
            // caller unchanged.
            redirectSupport = builder.redirectSupport;
            if (!redirectSupport) {
                okHttpClientBuilder.followRedirects(false);
                okHttpClientBuilder.followSslRedirects(false);
            }
            // cache(null) removes the disk cache inherited from the default client.
            enableCache = builder.enableCache;
            if (!enableCache) {
                okHttpClientBuilder.cache(null);
            }
            okHttpClient = okHttpClientBuilder.build();
        } else {
            // The shared default client, with its dispatcher and cache.
            okHttpClient = defaultOkHttpClient;
        }
        forceRefresh = builder.forceRefresh;
        disableGZip = builder.disableGZip;
        type = builder.type;
        url = builder.url;
        mediaType = builder.mediaType;
        fileType = builder.fileType;
        header = builder.header;
        // Writes into the same map the Builder was given, so the caller's map gains this entry as
        // well.
        if (disableGZip) {
            if (header == null) {
                header = new HashMap<>();
            }
            // Because the header is present, even though it is empty, OkHttp does not add its own
            // gzip Accept-Encoding and so does not decompress the response for you.
            header.put("Accept-Encoding", "");
        }
        paramStr = builder.paramStr;
        name = builder.name;
        fileName = builder.fileName;
        file = builder.file;
        param = builder.param;
        enc = builder.enc;

        // Must run last, because buildRequest reads every field set above, including the
        // Accept-Encoding entry.
        request = buildRequest();

    }

    /**
     * Each method-setting call (get, delete, postString, postForm, postFile) overwrites type, so
     * the last one wins. param and mediaType are shared between these calls, so a later call can
     * reuse values an earlier one left behind.
     */
    public static class Builder {
        /**
         * 拦截器
         */
        public final List<Interceptor> interceptors = new ArrayList<>();
        /**
         * 网络拦截器
         */
        public final List<Interceptor> networkInterceptors = new ArrayList<>();
        /**
         * 连接超时时间 ，默认使用默认值
         */
        public long connectTimeout;
        /**
         * 读超时时间，默认30s
         */
        public long readTimeout;
        /**
         * 写超时时间，默认30s
         */
        public long writeTimeout;
        /**
         * 是Cookie管理,默认true
         */
        public boolean cookie;
        /**
         * 是否发生重定向，默认true
         */
        public boolean redirectSupport;
        /**
         * 支持缓存，默认true
         */
        public boolean enableCache;
        /**
         * 网络优先，不读缓存数据时为true，默认false
         */
        public boolean forceRefresh;
        /**
         * 本地强制请求
         */
        public boolean forceLocal;
        /**
         * 是否禁用GZIP压缩，默认false
         */
        public boolean disableGZip;
        public int type;
        public String url;
        public String mediaType;
        public Map<String, String> header;
        public String paramStr;
        public String fileType;
        public String name;
        public String fileName;
        public File file;
        public Map<String, String> param;
        public String enc;

        /**
         * Cookies, redirects and the cache start enabled; timeouts of 0 mean the default, and type
         * stays 0 until a request method is chosen.
         */
        public Builder() {
            cookie = true;
            redirectSupport = true;
            enableCache = true;
            forceRefresh = false;
            forceLocal = false;
            disableGZip = false;
            url = null;
            mediaType = null;
            header = null;
            paramStr = null;
            name = null;
            fileName = null;
            file = null;
            param = null;
            enc = null;
        }

        public Builder(OkHttpWrapperClient client) {
        }

        /**
         * A count of zero or less adds nothing, and each call with a positive count adds one more
         * RetryInterceptor.
         */
        public Builder retryNum(int retryNum) {
            if (retryNum > 0) {
                addInterceptor(new RetryInterceptor(retryNum));
            }
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            networkInterceptors.add(interceptor);
            return this;
        }

        /**
         * 支持缓存. default is true.
         *
         * @param enableCache true
         * @return builder
         */
        public Builder enableCache(boolean enableCache) {
            this.enableCache = enableCache;
            return this;
        }

        /**
         * 网络优先. default is false.
         *
         * @param forceRefresh false
         * @return builder
         */
        public Builder forceRefresh(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
            return this;
        }

        /**
         * 本地强制请求
         *
         * @param forceLocal true
         * @return builder
         */
        public Builder forceLocal(boolean forceLocal) {
            this.forceLocal = forceLocal;
            return this;
        }

        /**
         * disable gzip. default is false.
         *
         * @return builder
         */
        public Builder disableGZip() {
            this.disableGZip = true;
            return this;
        }

        public Builder writeTimeout(long writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        public Builder readTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder connectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * Cookie管理. default is true.
         *
         * @param cookie true
         * @return builder
         */
        public Builder cookie(boolean cookie) {
            this.cookie = cookie;
            return this;
        }

        /**
         * 是否发生重定向. default is true.
         *
         * @param redirectSupport true
         * @return builder
         */
        public Builder redirectSupport(boolean redirectSupport) {
            this.redirectSupport = redirectSupport;
            return this;
        }

        /**
         * 访问链接
         *
         * @param url url
         * @return builder
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * get 请求
         *
         * @return builder
         */
        public Builder get() {
            // With no parameters the URL is sent exactly as given.
            return get(null);
        }

        /**
         * get 请求
         *
         * @param param 参数键值对
         * @return builder
         */
        public Builder get(Map<String, String> param) {
            this.type = 1;
            this.param = param;
            return this;
        }

        /**
         * get 请求
         *
         * @param param 参数键值对
         * @param enc   编码集
         * @return builder
         */
        public Builder get(Map<String, String> param, String enc) {
            this.type = 1;
            this.param = param;
            this.enc = enc;
            return this;
        }

        /**
         * delete 请求
         *
         * @return builder
         */
        public Builder delete() {
            this.type = 5;
            return this;
        }

        /**
         * post 字符串请求
         *
         * @param paramStr post string
         * @return builder
         */
        public Builder postString(String paramStr) {
            // The body is sent as text/plain in UTF-8.
            return postString(paramStr, CONTENT_TYPE_STRING_UTF_8);
        }

        /**
         * post 字符串请求
         *
         * @param paramStr  post string
         * @param mediaType media type
         * @return builder
         */
        public Builder postString(String paramStr, String mediaType) {
            this.type = 2;
            this.mediaType = mediaType;
            this.paramStr = paramStr;
            return this;
        }

        /**
         * post 表单请求
         *
         * @param param 参数键值对
         * @return builder
         */
        public Builder postForm(Map<String, String> param) {
            // The form is sent as application/x-www-form-urlencoded with a UTF-8 charset.
            return postForm(param, CONTENT_TYPE_FORM_UTF_8);
        }

        /**
         * post 表单请求
         *
         * @param param     参数键值对
         * @param mediaType media type
         * @return builder
         */
        public Builder postForm(Map<String, String> param, String mediaType) {
            this.type = 3;
            this.mediaType = mediaType;
            this.param = param;
            return this;
        }

        /**
         * post 文件请求
         *
         * @param name     form-data name
         * @param fileName filename including extension
         * @param file     File Object
         * @return builder
         */
        public Builder postFile(String name, String fileName, File file) {
            return postFile(name, fileName, file, null);
        }

        /**
         * post 文件请求
         *
         * @param name        form-data name
         * @param fileName    filename including extension
         * @param file        File Object
         * @param fileBodyStr file body MediaType
         * @return builder
         */
        public Builder postFile(String name, String fileName, File file, String fileBodyStr) {
            // Continues the chain with no extra form fields, then on to the multipart/form-data
            // default.
            return postFile(name, fileName, file, null, fileBodyStr);
        }

        /**
         * post 文件请求
         *
         * @param name        form-data name
         * @param fileName    filename including extension
         * @param file        File Object
         * @param param       other form-data key-value
         * @param fileBodyStr file body MediaType
         * @return builder
         */
        public Builder postFile(String name, String fileName, File file, Map<String, String> param, String fileBodyStr) {
            return postFile(name, fileName, file, param, CONTENT_TYPE_FILE_FORM_DATA, fileBodyStr);
        }

        /**
         * post 文件请求
         *
         * @param name        form-data name
         * @param fileName    filename including extension
         * @param file        File Object
         * @param param       other form-data key-value
         * @param mediaType   media type
         * @param fileBodyStr file body MediaType
         * @return builder
         */
        public Builder postFile(String name, String fileName, File file, Map<String, String> param, String mediaType, String fileBodyStr) {
            this.type = 4;
            this.mediaType = mediaType;
            this.fileType = fileBodyStr;
            this.name = name;
            this.file = file;
            this.fileName = fileName;
            this.param = param;
            return this;
        }

        /**
         * header
         *
         * @param header header map
         * @return builder
         */
        public Builder header(Map<String, String> header) {
            this.header = header;
            return this;
        }

        /**
         * The Request is built at this point, so a builder with a URL but no method set throws
         * IllegalArgumentException here.
         */
        public OkHttpWrapperClient build() {
            return new OkHttpWrapperClient(this);
        }
    }

}
