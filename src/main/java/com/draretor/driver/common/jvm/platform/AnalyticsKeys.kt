/*
 * Contract for recording a URL and a PIN as analytics keys.
 */
package com.draretor.driver.common.jvm.platform

interface AnalyticsKeys {
    fun setUrl(url: String)

    fun setPin(pin: String)
}
