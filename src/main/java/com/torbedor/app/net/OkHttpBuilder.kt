/*
 * Builds and sends one HTTP request through OkHttp: the setters gather the URL, query parameters,
 * headers, post body, files and timeouts on one mutable instance, and request(), suspendRequest()
 * or request(listener) turn that state into a Call. buildOkCall resolves the URL first, then the
 * method and body, then the headers, and tags the request with the builder, a running index and an
 * optional Job. Common parameters from OkHttpConfig go into the headers, the query or the body,
 * and form-encoded requests are signed. The companion's shared client is used unless a positive
 * timeout was set, in which case a client derived from it is built for that call.
 */
package com.torbedor.app.net

import android.util.Log
import com.torbedor.app.net.api.HttpBuildException
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpRequestException
import com.torbedor.app.net.api.HttpResponse
import com.torbedor.app.net.api.IHttpBuilder
import com.torbedor.app.net.api.IHttpListener
import com.torbedor.app.net.api.Method
import com.torbedor.router.annotation.Module
import com.torbedor.router.annotation.Route
import com.torbedor.router.api.IProvider
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.ConnectionPool
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

@Route(path = "/main/net/builder")
@Module("net")
class OkHttpBuilder : IHttpBuilder, IProvider {
    /**
     * Query parameters that resolveUrl appends to the URL; this stays null until a setter or the
     * common-parameter step creates it.
     */
    private var params: MutableMap<String, String?>? = null
    private var headers: MutableMap<String, String?>? = null

    /**
     * Zero means unset, because httpClient applies only positive values.
     */
    private var connectTimeout = 0L //秒为单位
    private var readTimeout = 0L //秒为单位
    private var writeTimeout = 0L //秒为单位
    /**
     * Set by any positive timeout setter, so httpClient derives a new client from the shared one.
     */
    private var newHttpClient = false
    private var ignoreP = false
    private var ignoreSign = false

    private var url: String? = null
    /**
     * When null, resolveMethod infers GET or POST from what was set.
     */
    private var method: Method? = null
    private var postBody: MutableMap<String, String?>? = null
    /**
     * Every body setter replaces this, so the last call wins. Only the form-urlencoded default
     * gets header common parameters and signing.
     */
    private var contentType = "application/x-www-form-urlencoded" //这个是post请求的时候告诉服务端我们的Body是什么类型的
    private var file: File? = null
    private var files: Map<String, File>? = null

    /**
     * The body is built before the headers, so common parameters that buildRequestBody puts into
     * postBody are already there when signHeaders reads postBody. INDEX grows with each call, so
     * the first call is tagged 1.
     */
    private fun buildOkCall(job: Job? = null): Call {
        return httpClient.newCall(Request.Builder().run {
            url(resolveUrl())
            applyMethod(this)
            headers(buildHeaders())
            tag(IHttpBuilder::class.java, this@OkHttpBuilder)
            tag(Int::class.javaObjectType, INDEX.incrementAndGet())
            tag(Job::class.java, job)
            build()
        })
    }

    /**
     * signHeaders receives this builder, so the config can add its signature headers through the
     * IHttpBuilder methods. User-Agent is added first, and headers whose value is null are
     * skipped.
     */
    private fun buildHeaders(): Headers {
        if (contentType.equals("application/x-www-form-urlencoded", ignoreCase = true)) {
            //平台Header参数
            if (OkHttpConfig.appendPInHeaders && !ignoreP) {
                if (headers == null) headers = mutableMapOf()
                appendP(headers!!, false)
            }
            //只有 x-www-url-form 才需要签名
            if (!ignoreSign) {
                if (headers == null) headers = mutableMapOf()
                signHeaders(resolveUrl(), postBody, this)
            }
        }
        return Headers.Builder().run {
            add("User-Agent", UserAgent)
            headers?.forEach { te ->
                te.value?.let {
                    add(te.key, it)
                }
            }
            build()
        }
    }

    /**
     * This getter runs on each call. OkHttp's newBuilder keeps the shared client's other settings,
     * so only the positive timeouts differ.
     */
    private val httpClient: OkHttpClient
        get() = if (newHttpClient) {
            HttpClient.newBuilder().run {
                if (connectTimeout > 0L) connectTimeout(connectTimeout, TimeUnit.SECONDS)
                if (readTimeout > 0L) readTimeout(readTimeout, TimeUnit.SECONDS)
                if (writeTimeout > 0L) writeTimeout(writeTimeout, TimeUnit.SECONDS)
                build()
            }
        } else {
            HttpClient
        }

    /**
     * 自动检测是GET，还是POST请求
     */
    private fun resolveMethod(): Method {
        // For example, setPostBody with no setMethod gives POST, while setFiles with an empty map
        // and nothing else gives GET.
        return method ?: if (postBody != null || file != null || !files.isNullOrEmpty()) Method.POST else Method.GET
    }

    /**
     * Any other Method leaves the builder unchanged, and Request.Builder then keeps its default
     * GET.
     */
    private fun applyMethod(builder: Request.Builder) = when (resolveMethod()) {
        Method.POST -> builder.post(buildRequestBody())
        Method.GET -> builder.get()
        Method.HEAD -> builder.head()
        else -> builder
    }

    /**
     * When a single file is set, the file alone is the body, so postBody, files and body common
     * parameters are not used. Otherwise the body is multipart for multipart/form-data and an
     * encoded UTF-8 string for anything else.
     */
    private fun buildRequestBody(): RequestBody {
        // A malformed contentType makes MediaType.get throw IllegalArgumentException. request()
        // does not catch it, but suspendRequest wraps it.
        val contentType = MediaType.get(contentType)
        return file?.let { RequestBody.create(contentType, it) }
            ?: run {
                if (!OkHttpConfig.appendPInHeaders && !ignoreP && resolveMethod() == Method.POST) {
                    if (postBody == null) postBody = mutableMapOf()
                    appendP(postBody!!, true)
                }
                // Each file part is created with this same multipart media type. Null values in
                // postBody are left out.
                if (MultipartBody.FORM == contentType) {
                    MultipartBody.Builder().run {
                        setType(contentType)
                        files?.forEach {
                            it.value?.apply {
                                addFormDataPart(it.key, name, RequestBody.create(contentType, this))
                            }
                        }
                        postBody?.forEach {
                            it.value?.apply {
                                addFormDataPart(it.key, this)
                            }
                        }
                        build()
                    }
                } else {
                    OkHttpRequestBody(
                        convertMapToParams(postBody).orEmpty().toByteArray(Charsets.UTF_8),
                        contentType
                    )
                }
            }
    }

    @Throws(HttpBuildException::class)
    private fun resolveUrl(): String {
        // Throws before anything is built when setUrl was never called.
        if (url == null) throw HttpBuildException("未设置Url呢")

        //如果是GET请求，且公共参数不放在Header里，则自己手动添加公共参数
        if (!OkHttpConfig.appendPInHeaders && !ignoreP && resolveMethod() == Method.GET) {
            if (params == null) params = mutableMapOf()
            appendP(params!!, false)
        }
        // Common parameters are merged into params only for GET and only when they do not go into
        // the headers.
        return url!!.appendParams(convertMapToParams(params))
    }

    //由配置追加公共参数
    fun appendP(params: MutableMap<String, String?>, isBody: Boolean) {
        OkHttpConfig.cfg?.appendP(params, isBody)
    }

    //由配置对请求签名
    fun signHeaders(url: String, postBody: Map<String, String?>?, builder: IHttpBuilder) {
        OkHttpConfig.cfg?.signHeaders(url, postBody, builder)
    }

    /**
     * A timeout of zero or less is ignored and does not switch away from the shared client, so
     * connectTimeout(0) keeps the defaults.
     */
    override fun connectTimeout(timeout: Long) = apply {
        if (timeout > 0L) {
            this.connectTimeout = timeout // 秒为单位
            newHttpClient = true
        }
    }

    override fun readTimeout(timeout: Long) = apply {
        if (timeout > 0L) {
            this.readTimeout = timeout // 秒为单位
            newHttpClient = true
        }
    }

    override fun writeTimeout(timeout: Long) = apply {
        if (timeout > 0L) {
            this.writeTimeout = timeout // 秒为单位
            newHttpClient = true
        }
    }

    override fun ignoreP(ignore: Boolean): OkHttpBuilder {
        this.ignoreP = ignore
        return this
    }

    override fun ignoreSign(ignore: Boolean): OkHttpBuilder {
        this.ignoreSign = ignore
        return this
    }

    /**
     * A null value is stored but dropped in buildHeaders. Setting the same key again replaces the
     * earlier value.
     */
    override fun appendHeader(key: String, value: String?) = apply {
        if (headers == null) headers = mutableMapOf()
        headers!![key] = value
    }

    override fun appendHeaders(headers: Map<String, String>) = apply {
        if (this.headers == null) this.headers = mutableMapOf()
        this.headers!!.putAll(headers)
    }

    override fun setUrl(url: String) = apply {
        this.url = url
    }

    override fun setMethod(method: Method) = apply {
        this.method = method
    }

    /**
     * Repeated calls merge their maps, and later keys overwrite earlier ones.
     */
    override fun setParams(params: Map<String, String>) = apply {
        if (this.params == null) this.params = mutableMapOf()
        this.params!!.putAll(params)
    }

    /**
     * Entries accumulate across calls, but contentType is replaced each time.
     */
    override fun setPostBody(postBody: Map<String, String>, contentType: String) = apply {
        if (this.postBody == null) this.postBody = mutableMapOf()
        this.postBody!!.putAll(postBody)
        this.contentType = contentType
    }

    /**
     * Passing null clears the file, yet it still replaces contentType.
     */
    override fun setFile(file: File?, contentType: String) = apply {
        this.file = file
        this.contentType = contentType
    }

    override fun setFiles(files: Map<String, File>, contentType: String) = apply {
        this.files = files
        this.contentType = contentType
    }

    /**
     * Blocks the calling thread. Only IOException is wrapped; other exceptions propagate
     * unchanged.
     */
    override fun request(): HttpResponse {
        val response = try {
            buildOkCall().execute()
        } catch (e: IOException) {
            throw HttpRequestException(e)
        }
        return OkHttpResponse(response)
    }

    @Throws(HttpException::class) // 非HttpException的异常统一包装成HttpRequestException
    suspend fun suspendRequest(job: Job? = null): HttpResponse {
        try {
            val response = withContext(Dispatchers.IO) {
                buildOkCall(job).execute()
            }
            return OkHttpResponse(response)
        } catch (e: Exception) {
            if (e is HttpException) throw e
            else throw HttpRequestException(e)
        }
    }

    /**
     * Runs in GlobalScope, so the returned Job is the caller's only handle for cancelling. The
     * coroutine's own Job is tagged on the request and can be read through Request.job. An
     * exception thrown by onSuccess reaches onFail as HttpParseException with code -1. With a null
     * listener, results and errors are dropped.
     */
    override fun request(listener: IHttpListener?): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            try {
                val job = coroutineContext[Job]
                val response = suspendRequest(job)
                if (listener != null) withContext(Dispatchers.Main) {
                    try {
                        listener.onSuccess(response)
                    } catch (e: Exception) {
                        listener.onFail(
                            HttpParseException(
                                -1,
                                "网络请求成功，但在 onSuccess内部 抛出异常了", e
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Blocks the IO thread until onFail returns on the main thread. Exceptions that
                // are already HttpException are wrapped again here.
                runBlocking(Dispatchers.Main) {
                    listener?.onFail(HttpRequestException(e))
                }
            }
        }
    }

    companion object {
        private val INDEX = AtomicInteger(0)

        /**
         * Built once, when the companion is first used, from OkHttpConfig.cfg as it is at that
         * moment. With no cfg, the timeouts are 10, 30 and 30 seconds. OkHttp's own retry is
         * turned off because the interceptor below retries instead.
         */
        private val HttpClient: OkHttpClient = OkHttpClient.Builder().run {
            connectTimeout(OkHttpConfig.cfg?.connectTimeout ?: 10, TimeUnit.SECONDS)
            readTimeout(OkHttpConfig.cfg?.readTimeout ?: 30, TimeUnit.SECONDS)
            writeTimeout(OkHttpConfig.cfg?.writeTimeout ?: 30, TimeUnit.SECONDS)
            retryOnConnectionFailure(false)
            dns { OkHttpConfig.dns(it) }
            connectionPool(ConnectionPool(15, 5, TimeUnit.MINUTES))
            // This is added before the configured interceptors, so every retry runs them again. A
            // retry resends the same request after 300 ms. An interrupted sleep is swallowed and
            // the next attempt goes ahead.
            addInterceptor { chain ->
                val request = chain.request()
                var retryCount = 0
                val maxRetry = 3 // hardcode
                val sleep = 300L // hardcode
                while (true) {
                    try {
                        return@addInterceptor chain.proceed(request)
                    } catch (e: IOException) {
                        if (OkHttpConfig.enableLog) OkHttpConfig.log(
                            Log.ERROR,
                            OkHttpConfig.TAG,
                            "网络请求失败, 当前重试次数:$retryCount 请求为:$request",
                            e
                        )
                        // retryCount counts the failures already retried, so a request is tried at
                        // most four times: the fourth IOException arrives with retryCount 3 and is
                        // rethrown. A cancelled call stops retrying at once.
                        if (retryCount >= maxRetry || chain.call().isCanceled()) throw e
                        else retryCount++
                        runCatching { Thread.sleep(sleep) }
                    }
                }
                @Suppress("UNREACHABLE_CODE") throw IllegalStateException() // the loop only ends by return or throw
            }
            addNetworkInterceptor { chain ->
                chain.proceed(chain.request())
            }
            socketFactory?.let { sslSocketFactory(it, ZYNetTrustManger) }
            // Each configured interceptor sees an OkHttpChain wrapper, and they run in list order.
            for (interceptor in OkHttpConfig.interceptors) {
                addInterceptor {
                    val response = interceptor.intercept(OkHttpChain(it))
                    (response as? OkHttpResponse)?.response
                }
            }
            eventListenerFactory(OkHttpEventListenerImpl)
            // Runs last, so it can override any setting made above.
            OkHttpConfig.cfg?.okHttpClientBuilderBlock?.invoke(this)
            build()
        }

        /**
         * Read lazily on first use. If readUserAgent returns an empty string, it is read again on
         * each access.
         */
        var UserAgent: String = ""
            get() {
                if (field.isEmpty()) field = readUserAgent()
                return field
            }

        /**
         * Returns 0 for requests without the index tag set in buildOkCall.
         */
        val Request.index: Int
            get() = tag(Int::class.javaObjectType) ?: 0

        val Request.job: Job?
            get() = tag(Job::class.java)
    }
}
