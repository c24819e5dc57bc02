/*
 * Stop rows shown inside the dialog; a click hands its row back.
 */
package com.draretor.driver.common.jvm.root.main.menu.selectnextstop

import com.draretor.driver.common.jvm.ui.TwoLineItem

data class SelectNextStopScreen(

    val stops: List<TwoLineItem>,

    val onClicked: (TwoLineItem) -> Unit,
)
