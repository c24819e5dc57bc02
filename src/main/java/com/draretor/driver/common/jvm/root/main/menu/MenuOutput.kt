/*
 * Closed set of outputs the menu emits; because the interface is sealed, an exhaustive when over
 * it must cover every case listed here. Objects are bare signals, and data classes carry a push,
 * an expense, a menu state or a toggle value.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.RoutePush
import com.draretor.driver.common.jvm.root.main.menu.expense.ReportedExpense

sealed interface MenuOutput {

    object SettingsClicked : MenuOutput

    /**
     * foreground defaults to false, so only callers that pass it explicitly get true.
     */
    data class EnqueuePush(
        val push: RoutePush,
        val foreground: Boolean = false
    ) : MenuOutput

    data class ReportExpense(
        val expense: ReportedExpense
    ) : MenuOutput

    data class OpenMenu(
        val menuState: MenuState
    ) : MenuOutput

    object MenuClosed : MenuOutput

    /**
     * Carries a push like EnqueuePush but has no foreground flag.
     */
    data class RetryAction(
        val push: RoutePush,
    ) : MenuOutput

    data class SpeakMessagesToggled(
        val isEnabled: Boolean
    ) : MenuOutput

    object BuildRouteFinished : MenuOutput
    object SyncRouteRequested : MenuOutput
    object ViewMessages : MenuOutput
    object PickupCreated : MenuOutput
    object PasswordSet : MenuOutput
}
