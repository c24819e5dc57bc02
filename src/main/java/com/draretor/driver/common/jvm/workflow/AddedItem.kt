/*
 * Contract for a removable entry with a title, subtitle and remove callback.
 */
package com.draretor.driver.common.jvm.workflow

interface AddedItem {
    val onRemoveClicked: () -> Unit
    val title: String
    val subtitle: String
}
