/*
 * Holds the state of a pickup-creation form: text fields, choice lists, entered return items and
 * customer-search status, plus callbacks for scanning, adding and submitting. A UI reads the
 * values and invokes the callbacks; some callbacks and the comments field are nullable.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.workflow.AddedItem
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.squareup.workflow1.ui.TextController

data class CreatePickupScreen(
    val customer: TextController,
    val isCustomerLocked: Boolean,
    val customerSearch: CustomerSearch?,
    val enteredItems: List<EnteredReturn>,
    val partNumber: TextController,
    val quantity: TextController,
    val description: TextController,
    val manufacturer: TextController,
    val manufacturers: List<String>,
    val locations: List<Toggleable<String>>,
    val returnReasons: List<Toggleable<String>>,
    val comments: TextController?,
    val onScanClicked: () -> Unit,
    val onAddClicked: (() -> Unit)?,
    val onSubmitClicked: (() -> Unit)?,
    val onBluetoothScanClicked: (() -> Unit)?,
    val isBluetoothScanning: Boolean
) {

    data class EnteredReturn(
        override val title: String,
        val returnReason: String,
        override val onRemoveClicked: () -> Unit
    ) : AddedItem {
        /**
         * Set once from returnReason when the item is built, so the item's title is shown with its
         * reason as the subtitle.
         */
        override val subtitle: String = returnReason
    }

    /**
     * Customer-search status; only Success carries matches, and its onSelected receives one of the
     * listed customer strings.
     */
    sealed class CustomerSearch {
        object Waiting : CustomerSearch()
        object Searching : CustomerSearch()
        data class Success(val customers: List<String>, val onSelected: (String) -> Unit) : CustomerSearch()
        data class Error(val msg: LocalizedString) : CustomerSearch()
    }
}
