/*
 * Platform lookup for the phone's identity, brand, model, app version and Android version; only
 * the phone number lookup suspends.
 */
package com.draretor.driver.common.jvm.platform

interface DeviceInfo {
    suspend fun getPhoneNumber(): String

    fun getPhoneId(): String

    fun getPhoneBrand(): String

    fun getPhoneModel(): String

    fun getAppVersionName(): String

    fun getAndroidVersion(): String
}
