/*
 * Carries the data for one scan screen: a group per order with its item rows and package toggles,
 * the scans that matched nothing, the barcode text input, and the screen's callbacks.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.scan

import com.draretor.driver.common.jvm.ui.ItemScreen
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.squareup.workflow1.ui.TextController

data class ScanScreen(
    val groups: List<Group>,
    val unknowns: List<Toggleable<String>>,
    val input: TextController,
    val onEnterPressed: () -> Unit,
    val onCamScannerClicked: () -> Unit,
    val onBackPressed: () -> Unit,
) {

    /**
     * One order's block. scanned is null when there is no orders task, and onTapped is null when
     * the order itself cannot be tapped.
     */
    data class Group(
        val title: String,
        val customer: String,
        val scanned: Boolean?,
        val items: List<ScannableItem>,
        val packages: List<Toggleable<String>>,
        val onTapped: (() -> Unit)?,
        val onSwiped: (() -> Unit)?,
        val hideCheckbox: Boolean = false
    )

    /**
     * quantityScanned holds text such as "2 / 3", and quantityWarning is true when the two counts
     * differ.
     */
    data class ScannableItem(
        val id: Long,
        val itemScreen: ItemScreen,
        val isChecked: Boolean?,
        val quantityScanned: String?,
        val quantityWarning: Boolean?,
        val onCheckedToggled: (() -> Unit)?,
        val hideCheckboxAndQuant: Boolean = false
    )
}
