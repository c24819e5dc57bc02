/*
 * Output events this feature reports: a back press, or retrying one RoutePush.
 */
package com.draretor.driver.common.jvm.root.main.menu.viewactions

import com.draretor.driver.common.jvm.root.main.RoutePush

sealed interface ViewActionsOutput {

    object BackClicked : ViewActionsOutput

    data class RetryActionRequested(val push: RoutePush) : ViewActionsOutput
}
