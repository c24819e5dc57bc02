/*
 * Immutable root input: flavor, login permission state and two optional Azuga identifiers.
 */
package com.draretor.driver.common.jvm.root

import com.draretor.driver.common.jvm.platform.Flavor

data class RootProps(
    val flavor: Flavor,
    val isLoginPermissionsGranted: Boolean,
    val azugaUserId: String?,
    val azugaObd: String?,
)
