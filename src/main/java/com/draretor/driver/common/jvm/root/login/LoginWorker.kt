/*
 * LoginWorker calls the login API with the device's app version, Android version, phone brand,
 * model, number and id, then turns the response into a Config with toConfig. Factory holds the
 * shared api and deviceInfo, so callers supply only the values for one login. Whether a new worker
 * replaces a running one depends on doesSameWorkAs.
 */
package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.data.domain.model.config.Config
import com.draretor.driver.common.jvm.platform.DeviceInfo
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker

import kotlinx.coroutines.flow.Flow

class LoginWorker(
    private val api: LoginApi,
    private val deviceInfo: DeviceInfo,
    private val force: Boolean,
    private val baseUrl: String,
    private val pin: String,
    private val shouldCheckEligibility: Boolean
) : SuccessFailureWorker<Config>() {

    override fun runSafely(): Flow<Config> {
        return coFlowOf {
            api.login(
                force = force,
                appVersion = deviceInfo.getAppVersionName(),
                androidVersion = deviceInfo.getAndroidVersion(),
                phoneBrand = deviceInfo.getPhoneBrand(),
                phoneModel = deviceInfo.getPhoneModel(),
                phoneNumber = deviceInfo.getPhoneNumber(),
                phoneId = deviceInfo.getPhoneId()
            ).toConfig(baseUrl, pin, shouldCheckEligibility)
        }
    }

    /**
     * Only force, baseUrl and pin are compared, so two workers that differ only in
     * shouldCheckEligibility count as the same work.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is LoginWorker &&
            force == otherWorker.force &&
            baseUrl == otherWorker.baseUrl &&
            pin == otherWorker.pin
    }

    /**
     * Binds the api and deviceInfo once, so each login needs only its own flag, URL, PIN and
     * eligibility setting.
     */
    class Factory(private val api: LoginApi, private val deviceInfo: DeviceInfo) {
        fun create(force: Boolean, baseUrl: String, pin: String, shouldCheckEligibility: Boolean) =
            LoginWorker(api, deviceInfo, force, baseUrl, pin, shouldCheckEligibility)
    }
}
