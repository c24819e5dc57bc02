// Stand-in for Peko (com.markodevcic:peko, not served by Maven Central): only the members this project calls.
// It asks no system dialog: request reports each permission as it is held right now.
package com.markodevcic.peko

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PermissionRequester private constructor(private val context: Context) {

    fun areGranted(vararg permissions: String): Boolean = permissions.all { isGranted(it) }

    /**
     * Emits one result per permission, in order, when collected.
     */
    fun request(vararg permissions: String): Flow<PermissionResult> = flow {
        permissions.forEach {
            emit(if (isGranted(it)) PermissionResult.Granted(it) else PermissionResult.Denied(it))
        }
    }

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    companion object {
        @Volatile
        private var requester: PermissionRequester? = null

        fun initialize(context: Context) {
            requester = PermissionRequester(context.applicationContext ?: context)
        }

        fun instance(): PermissionRequester =
            checkNotNull(requester) { "PermissionRequester.initialize(context) was not called" }
    }
}
