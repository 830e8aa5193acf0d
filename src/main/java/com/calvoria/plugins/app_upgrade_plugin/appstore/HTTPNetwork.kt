/*
 * Sends the store API calls through one OkHttp client held by the lazily created companion
 * instance. Its interceptor rereads the STORE_HOST system property on every request and, when it
 * parses as a URL, moves the request to that scheme, host and port. Callers get the synchronous
 * Response and must close it.
 */
package com.calvoria.plugins.app_upgrade_plugin.appstore

import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * The stores' developer APIs over OkHttp. When the system property [STORE_HOST] is set (for
 * example "http://127.0.0.1:8080"), every request goes to that address with its path and query
 * unchanged; otherwise the URLs are used as given.
 */
class HTTPNetwork private constructor() {
    private val client = OkHttpClient.Builder()
        .addInterceptor { chain -> chain.proceed(toStoreHost(chain.request())) }
        .build()

    /** POSTs a JSON body. */
    fun okhttpRequest(url: String, jsonBody: String): Response {
        return execute(Request.Builder().url(url).post(jsonBody.toRequestBody(JSON)).build())
    }

    fun okhttpGET(url: String): Response {
        return execute(Request.Builder().url(url).build())
    }

    fun okhttpGET(url: String, headers: Headers): Response {
        return execute(Request.Builder().url(url).headers(headers).build())
    }

    /**
     * Blocks the calling thread until the reply arrives; an IOException from the network
     * propagates to the caller.
     */
    fun execute(request: Request): Response {
        return client.newCall(request).execute()
    }

    private fun toStoreHost(request: Request): Request {
        // A missing or unparsable property leaves the request untouched, and a property without a
        // port takes its scheme's default port, for example 80 for http.
        val host = System.getProperty(STORE_HOST)?.toHttpUrlOrNull() ?: return request
        val url = request.url.newBuilder().scheme(host.scheme).host(host.host).port(host.port).build()
        return request.newBuilder().url(url).build()
    }

    companion object {
        const val STORE_HOST = "appstore.host"
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val network by lazy { HTTPNetwork() }

        fun getInstance(): HTTPNetwork {
            return network
        }
    }
}
