/*
 * Builds one nested rendering from a body and a mixed list of overlays. The alert dialog container
 * wraps the loading container, which wraps the snackbar container, which holds the body. Overlays
 * are sorted by type into these layers, and any overlay of another type is dropped.
 */
package com.draretor.driver.common.jvm.workflow

import com.draretor.driver.common.jvm.workflow.alert.AlertDialogContainerScreen
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.loading.LoadingContainerScreen
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarContainerScreen
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarScreen

object RenderingWrapper {
    /**
     * Requires a non-null body and throws NullPointerException otherwise.
     */
    fun wrapModals(
        modalContainer: ModalContainer<*>
    ): AlertDialogContainerScreen<LoadingContainerScreen<SnackbarContainerScreen<Any>>> =
        wrapModals(modalContainer.body!!, modalContainer.modals)

    fun wrapModals(
        body: Any,
        modals: List<Any>
    ): AlertDialogContainerScreen<LoadingContainerScreen<SnackbarContainerScreen<Any>>> {
        // Only the last snackbar in the list is kept, so a later one hides earlier ones.
        val snackbar = SnackbarContainerScreen(
            body,
            modals.filterIsInstance<SnackbarScreen>().lastOrNull()
        )
        // Every loading screen is kept, in list order.
        val loading = LoadingContainerScreen(
            snackbar,
            modals.filterIsInstance<LoadingScreen>()
        )
        // Every alert dialog is kept in list order, and this layer is the outermost one.
        val alertDialog = AlertDialogContainerScreen(
            loading,
            modals.filterIsInstance<AlertDialogScreen>()
        )

        return alertDialog
    }
}
