/*
 * Forwards each changed quantity text unchanged, together with its state, to writeQuantity.
 */
package com.draretor.driver.common.android.menuoptions

import androidx.compose.runtime.MutableState

class QuantityChangeHandler(
    private val quantityState: MutableState<String>
) : (String) -> Unit {

    override fun invoke(it: String) = writeQuantity(quantityState, it)
}
