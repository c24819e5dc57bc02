package com.draretor.driver.common.android.menuoptions

import androidx.compose.runtime.MutableState

/**
 * Writes entered text into the description field state.
 */
internal class DescriptionSetter(
    private val description: MutableState<String>,
) : Function1<String, Unit> {
    /**
     * Implements Function1 so it can be passed wherever a (String) -> Unit callback is expected;
     * each call replaces the whole stored description.
     */
    override fun invoke(text: String) {
        writeDescription(description, text)
    }
}
