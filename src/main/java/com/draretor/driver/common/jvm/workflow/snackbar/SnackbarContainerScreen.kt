/*
 * Pairs any body screen with an optional snackbar; the snackbar is null when none is set.
 */
package com.draretor.driver.common.jvm.workflow.snackbar

data class SnackbarContainerScreen<B : Any>(
	val body: B,
	val snackbar: SnackbarScreen?
)
