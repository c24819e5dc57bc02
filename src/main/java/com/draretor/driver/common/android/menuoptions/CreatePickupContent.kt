/*
 * Pairs of read and write helpers for the create-pickup text states; each read returns the state's
 * current value and each write assigns it. Writing a Compose state causes composables that read it
 * to recompose, and ManufacturerSetter and DescriptionSetter send their input through these
 * writers.
 */
package com.draretor.driver.common.android.menuoptions

import androidx.compose.runtime.MutableState

// Accessors for the text field states of the create-pickup screen.

internal fun readCustomer(nameState: MutableState<String>): String {
    return nameState.value
}

internal fun writeCustomer(nameState: MutableState<String>, value: String) {
    nameState.value = value
}

internal fun readPartNumber(accountState: MutableState<String>): String {
    return accountState.value
}

internal fun writePartNumber(accountState: MutableState<String>, value: String) {
accountState.value = value
}

internal fun readManufacturer(manufacturerState: MutableState<String>): String {
    return manufacturerState.value
}

internal fun writeManufacturer(manufacturerState: MutableState<String>, value: String) {
    manufacturerState.value = value
}

internal fun readQuantity(pickupRouteState: MutableState<String>): String {
    return pickupRouteState.value
}

internal fun writeQuantity(pickupRouteState: MutableState<String>, value: String) {
    pickupRouteState.value = value
}

/**
 * lambda8 calls this during composition, so the String it passes on is the value at that moment
 * and does not track later edits.
 */
internal fun readDescription(commentsState: MutableState<String>): String {
    return commentsState.value
}

internal fun writeDescription(commentsState: MutableState<String>, value: String) {
    commentsState.value = value
}
