/*
 * Methods a request can use; HttpFetcher sends a form body only for POST.
 */
package com.torbedor.app.net.api

/** HTTP method. */
enum class Method {
    GET, POST, HEAD, PUT, DELETE
}
