/*
 * Supplies device and app details for the shared DeviceInfo contract. OS release, brand and model
 * come straight from Build, and the phone id comes from the secure ANDROID_ID setting. The phone
 * number is read only after a runtime permission prompt, shown through the FragmentActivity that
 * Koin resolves.
 */
package com.draretor.driver

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import androidx.fragment.app.FragmentActivity

import com.draretor.driver.common.android.util.requestPermissionz
import com.draretor.driver.common.jvm.platform.DeviceInfo

import org.koin.android.ext.android.getKoin

class AndroidDeviceInfo(
    private val context: Context
) : DeviceInfo {
    /**
     * A custom getter, so Koin is queried on every access; the prompt uses whichever
     * FragmentActivity Koin supplies when getPhoneNumber runs.
     */
    private val activity get() = (context.applicationContext as Application).getKoin().get<FragmentActivity>()

    override fun getAndroidVersion(): String = Build.VERSION.RELEASE
    override fun getPhoneBrand(): String = Build.BRAND
    override fun getPhoneModel(): String = Build.MODEL
    override fun getAppVersionName(): String = "10.0.16"

    override fun getPhoneId(): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    @SuppressLint("MissingPermission", "HardwareIds")
    override suspend fun getPhoneNumber(): String {
        // listOfNotNull drops the null entry, so READ_PHONE_NUMBERS is only requested on API 26
        // and later; older devices are asked for just the first two permissions.
        val permissions = listOfNotNull(
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Manifest.permission.READ_PHONE_NUMBERS
            } else null
        )
        val granted = activity.requestPermissionz(
            permissions,
            R.string.allow_phone
        )
        // A refused prompt throws instead of returning an empty number, so callers must catch it.
        if (!granted) throw Exception("Permissions error")

        val tm = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // line1Number can be null when the SIM does not expose it; that case maps to an empty
        // string.
        return tm.line1Number ?: ""
    }
}
