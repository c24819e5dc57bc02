/*
 * A snackbar message with its type and a dismissal callback; the reason passed to onDismissed may
 * be null.
 */
package com.draretor.driver.common.jvm.workflow.snackbar

import com.draretor.driver.common.jvm.platform.LocalizedString

data class SnackbarScreen(
	val msg: LocalizedString,
	val type: Type,
	val onDismissed: (DismissalReason?) -> Unit,
) {
	enum class Type {
		NORMAL,
		INFO,
		WARNING,
		ERROR,
		SUCCESS
	}
	
	enum class DismissalReason {
		MANUAL,
		SWIPE,
		ACTION,
		TIMEOUT,
		CONSECUTIVE
	}
}
