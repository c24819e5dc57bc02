package com.draretor.driver.common.jvm.data.network

/**
 * The endpoint is a relative path with no leading or trailing slash.
 */
object ExtraUtil {

  /** Part of the URL that follows after the *host*. */
  const val ANDROID_ACTION_ENDPOINT =
    "action/driver/android"
}
