/*
 * Input for the Datatrac screen, saying whether a password already exists.
 */
package com.draretor.driver.common.jvm.root.main.menu.datatrac

internal data class DatatracProps(
    val hasPassword: Boolean,
)
