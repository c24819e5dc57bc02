/*
 * Forwards each changed part-number text unchanged, together with its state, to writePartNumber.
 */
package com.draretor.driver.common.android.menuoptions

import androidx.compose.runtime.MutableState

class PartNumberChangeHandler(
    private val partNumberState: MutableState<String>
) : (String) -> Unit {

    override fun invoke(it: String) = writePartNumber(partNumberState, it)
}
