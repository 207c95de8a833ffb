package com.torbedor.app.net.api

/** The request could not be built. */
class HttpBuildException(message: String) : HttpException(-1, message)

/** The request failed before a response arrived. */
class HttpRequestException(cause: Throwable) : HttpException(-1, cause.message, cause)

/** The server answered with an error status. */
class HttpResponseException(code: Int) : HttpException(code, "HTTP status $code")

/** The response could not be parsed, or carried an error code. */
class HttpParseException @JvmOverloads constructor(code: Int, message: String?, cause: Throwable? = null) :
    HttpException(code, message, cause)
