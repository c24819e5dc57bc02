/*
 * Queues speech under an id, accepting either plain text or a LocalizedString.
 */
package com.draretor.driver.common.jvm.platform

interface TTS {
    fun enqueue(id: String, text: String)
    fun enqueue(id: String, text: LocalizedString)
}
