/*
 * Lists the two results that creating a pickup can end with.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

sealed interface CreatePickupOutput {
    object Cancelled : CreatePickupOutput
    object PickupCreated : CreatePickupOutput
}
