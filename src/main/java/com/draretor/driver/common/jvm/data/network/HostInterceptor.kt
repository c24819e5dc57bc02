package com.draretor.driver.common.jvm.data.network

import com.draretor.driver.common.jvm.platform.AnalyticsKeys
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Rewrites every request onto the current [baseUrl].
 */
class HostInterceptor(
  private val analyticsKeys: AnalyticsKeys,
  baseUrl: String,
) : Interceptor {

  /**
   * Always stored with a trailing slash; changes are reported to [analyticsKeys].
   */
  var baseUrl: String = if (!baseUrl.endsWith("/")) "$baseUrl/" else baseUrl
    set(value) {
      // The trailing slash lets createNewUrl append a path without running base and path together.
      val url = if (!value.endsWith("/")) {
        "$value/"
      } else {
        value
      }
      field = url
      analyticsKeys.setUrl(url)
    }

  override fun intercept(chain: Interceptor.Chain): Response {
    val originalRequest = chain.request()

    // Only the original path and query survive; scheme, host, port and fragment come from the
    // target.
    val newRequest = try {
      originalRequest   // *Override* the ENTIRE URL.
        .newBuilder()
        .url(createNewUrl(originalRequest.url))
        .build()
    } catch (e: IllegalArgumentException) {
      // An unusable base URL is reported as a missing site.
      throw SiteNotFound()
    }

    return chain.proceed(newRequest)
  }

  /**
   * For example, baseUrl "B/" and path "/a/b?c=1" give "B/a/b?c=1", because the leading slash is
   * stripped.
   */
  private fun createNewUrl(url: HttpUrl): String {
    val query = url.encodedQuery
    val pathWithQuery =
      url.encodedPath + if (query != null) "?$query" else "" // retain query params

    // A match anywhere in the path, query included, switches the host.
    return if (pathWithQuery.contains(TRIGGER_URL)) {
      "https://mobile-review.support-host.example/"
    } else {
      baseUrl
    } + pathWithQuery.removePrefix("/")
  }

  companion object {
    /**
     * Requests whose path contains this go to the fixed support host instead of [baseUrl].
     */
    private const val TRIGGER_URL = "v10/support"
  }
}
