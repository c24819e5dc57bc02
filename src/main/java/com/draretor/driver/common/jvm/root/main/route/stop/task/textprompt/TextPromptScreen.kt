/*
 * Carries a text prompt's hint, a numbers-only input flag, and the TextController holding the
 * entered response.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.textprompt

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.squareup.workflow1.ui.TextController

data class TextPromptScreen(
    val hint: LocalizedString,
    val numbersOnly: Boolean,
    val response: TextController,
)
