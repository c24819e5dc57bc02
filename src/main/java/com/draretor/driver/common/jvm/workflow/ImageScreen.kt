package com.draretor.driver.common.jvm.workflow

/**
 * Shows the image stored at a local content or file uri.
 */
data class ImageScreen(
    val uri: String
)
