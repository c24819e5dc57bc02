/*
 * Adds the current driver pin to every outgoing request, as both a Pin header and a pin query
 * parameter. The pin is read at send time, so later changes apply to later requests.
 */
package com.draretor.driver.common.jvm.data.network

import com.draretor.driver.common.jvm.platform.AnalyticsKeys
import okhttp3.Interceptor
import okhttp3.Response

class DriverPinInterceptor(
  private val analyticsKeys: AnalyticsKeys,
  pin: String,
) : Interceptor {
  /**
   * Driver pin sent with every request; changes are reported to [analyticsKeys].
   */
  var pin: String = pin
    set(value) {
      field = value
      analyticsKeys.setPin(value)
    }

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    // addHeader and addQueryParameter append rather than replace, so a request that already has a
    // pin gets a second one.
    return chain.proceed(
      request
        .newBuilder()
        .addHeader("Pin", pin)
        .url(
          request
            .url
            .newBuilder()
            .addQueryParameter("pin", pin)
            .build(),
        )
        .build(),
    )
  }
}
