/*
 * Function object that stores each string it receives into the held Compose state.
 */
package com.draretor.driver.common.android.menuoptions

import androidx.compose.runtime.MutableState

private class PhoneNumberSetter(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        state.value = it
    }
}
