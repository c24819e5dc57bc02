/*
 * Wraps any value with an on/off state and a callback to invoke when toggled.
 */
package com.draretor.driver.common.jvm.workflow

data class Toggleable<T>(val content: T, val isOn: Boolean, val onToggled: () -> Unit)
