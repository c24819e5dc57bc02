/*
 * Asks the user, one permission at a time, for each listed permission that applies to the running
 * Android version, and reports whether the set as a whole was accepted. Each pair's Boolean marks
 * the permission as required. A denied optional permission still counts as success, while a denied
 * required one makes the result false and skips every later request. If the result is still true
 * at the end, the schedule-alarm request runs and its answer becomes the flow's value.
 */
package com.draretor.driver.common.android.platform

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.fragment.app.FragmentActivity
import com.draretor.driver.common.android.util.requestPermissionz
import com.draretor.driver.common.android.util.requestScheduleAlarmPermission
import com.draretor.driver.common.jvm.platform.PermissionWorker
import com.draretor.driver.common.jvm.platform.PermissionWorker.Permission
import com.draretor.driver.common.jvm.util.coFlowOf
import kotlinx.coroutines.flow.Flow
import org.koin.android.ext.android.getKoin

class AndroidPermissionWorker(
    permissions: List<Pair<Permission, Boolean>>,
    private val context: Context,
) : PermissionWorker(
    permissions = permissions
) {

    private val activity: FragmentActivity
        get() = (context.applicationContext as Application).getKoin().get()

    override fun run(): Flow<Boolean> = coFlowOf {
        // Example on Android 13 with [(LOCATION, true), (NOTIFICATION, false)]: location is
        // granted, giving true, so background location is asked next. Notification is denied,
        // giving false || true = true, so the fold ends true.
        permissions.filter { it.first.shouldCheck() }.fold(true) { acc, (permission, required) ->
            when {
                !acc -> false // Short-circuit on the first permission not allowed.
                else -> activity.requestPermissionz(
                    permissions = listOf(permission.toAndroidString()),
                    deniedMessageRes = permission.modalString(),
                ) || !required
            }.let {
                // Runs only on Android 10 and up and only when the foreground step yielded true,
                // which includes an optional location that was denied.
                if (permission == Permission.LOCATION && SDK_INT >= Build.VERSION_CODES.Q && it)
                    activity.requestPermissionz(
                        permissions = listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                        deniedMessageRes = com.draretor.driver.common.R.string.allow_background_location,
                    ) || !required
                else
                    it
            }
        }.let {
            if (it) {
                activity.requestScheduleAlarmPermission()
            } else {
                it
            }
        }
    }

    private fun Permission.shouldCheck() = when (this) {
        Permission.LOCATION -> true
        // Below Android 13, notification entries are filtered out, so they neither prompt nor
        // affect the result.
        Permission.NOTIFICATION -> SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    private fun Permission.toAndroidString() = when (this) {
        Permission.LOCATION -> Manifest.permission.ACCESS_FINE_LOCATION
        Permission.NOTIFICATION -> Manifest.permission.POST_NOTIFICATIONS
    }

    private fun Permission.modalString() = when (this) {
        Permission.LOCATION -> com.draretor.driver.common.R.string.allow_location
        Permission.NOTIFICATION -> com.draretor.driver.common.R.string.allow_notification
    }

    class Factory(
        private val context: Context,
    ) : PermissionWorker.Factory {
        override fun create(permissions: List<Pair<Permission, Boolean>>): PermissionWorker =
            AndroidPermissionWorker(
                permissions = permissions,
                context = context,
            )
    }
}
