package com.draretor.driver.common.android.menuoptions

import androidx.compose.runtime.MutableState

/**
 * Writes entered text into the manufacturer field state.
 */
internal class ManufacturerSetter(
    private val manufacturer: MutableState<String>,
) : Function1<String, Unit> {

    /**
     * Replaces the whole manufacturer value with the entered text, with no trimming; an empty
     * string clears the field.
     */
    override fun invoke(text: String) {
        writeManufacturer(manufacturer, text)
    }
}
