package com.draretor.driver.common.jvm.root.main.menu.datatrac

/**
 * Results the Datatrac screen reports upward: it was closed, or a password was set.
 */
sealed interface DatatracOutput {
    object Closed : DatatracOutput

    object PasswordSet : DatatracOutput
}
