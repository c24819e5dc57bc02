/*
 * Passes the customer state to writeCustomer, together with only the text before the first newline
 * of the selected entry.
 */
package com.draretor.driver.common.android.menuoptions

import androidx.compose.runtime.MutableState

class CustomerFieldHandler(
    private val customerState: MutableState<String>
) : (String) -> Unit {

    override fun invoke(selected: String) = writeCustomer(customerState, selected.substringBefore("\n"))
}
