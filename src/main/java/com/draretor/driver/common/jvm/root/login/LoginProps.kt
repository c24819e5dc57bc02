/*
 * Login input: prefilled site and pin, known site names, flavor and optional Azuga identifiers.
 */
package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.platform.Flavor

data class LoginProps(
    val initialSiteName: String,
    val initialPin: String,
    val siteNameHistory: Set<String>,
    val flavor: Flavor,
    val azugaUserId: String?,
    val azugaObd: String?,
)
