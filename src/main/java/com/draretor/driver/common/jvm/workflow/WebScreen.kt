package com.draretor.driver.common.jvm.workflow

/**
 * Shows the web page at url.
 */
data class WebScreen(
    val url: String
)
