/*
 * Pairs an underlying rendering with the alert dialogs stacked over it, accepting the dialogs as a
 * list or as varargs.
 */
package com.draretor.driver.common.jvm.workflow.alert

import com.squareup.workflow1.ui.modal.HasModals

data class AlertDialogContainerScreen<B : Any>(
    override val beneathModals: B,
    override val modals: List<AlertDialogScreen>
) : HasModals<B, AlertDialogScreen> {

    constructor(beneathModals: B, vararg modals: AlertDialogScreen) : this(
        beneathModals,
        modals.toList()
    )
}
