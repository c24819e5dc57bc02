/*
 * Holds the states of a password flow as a serializable sealed hierarchy: password entry,
 * submission of the entered string, viewing a URL, or an error carrying its cause.
 */
package com.draretor.driver.common.jvm.root.main.menu.datatrac

import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed class DatatracState {

    @Serializable
    data class EnteringPassword(
        @Contextual val input: TextController,
    ) : DatatracState()

    @Serializable
    data class SubmittingPassword(
        val password: String,
    ) : DatatracState()

    @Serializable
    data class Viewing(
        val url: String,
    ) : DatatracState()

    @Serializable
    data class Error(
        @Contextual val cause: Throwable,
    ) : DatatracState()

}
