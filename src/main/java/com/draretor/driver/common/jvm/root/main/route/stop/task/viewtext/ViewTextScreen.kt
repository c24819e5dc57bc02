/*
 * Screen model holding the viewed flag and the callback that marks the text as viewed.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.viewtext

data class ViewTextScreen(
    val viewed: Boolean,
    val onViewedClicked: () -> Unit
)
