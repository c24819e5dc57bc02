/*
 * Results of the support form: either an email subject and body to send, or cancellation.
 */
package com.draretor.driver.common.jvm.root.main.menu.support

sealed class SupportFormOutput {
    data class SendEmail(
        val subject: String,
        val body: String,
    ) : SupportFormOutput()

    object Cancelled : SupportFormOutput()
}
