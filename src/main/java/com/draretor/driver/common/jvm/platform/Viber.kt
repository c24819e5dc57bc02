/*
 * Exposes a single no-argument, no-result action, vibe, for platform code to implement.
 */
package com.draretor.driver.common.jvm.platform

interface Viber {
    fun vibe()
}
