// Stand-in for Peko (com.markodevcic:peko, not served by Maven Central): only the members this project calls.
package com.markodevcic.peko

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList

sealed class PermissionResult {
    abstract val permission: String

    data class Granted(override val permission: String) : PermissionResult()

    data class Denied(override val permission: String) : PermissionResult()
}

/**
 * Collects the whole flow; true when every result is [PermissionResult.Granted].
 */
suspend fun Flow<PermissionResult>.allGranted(): Boolean =
    toList().all { it is PermissionResult.Granted }
