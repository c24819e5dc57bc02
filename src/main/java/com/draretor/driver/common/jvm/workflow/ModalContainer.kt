/*
 * Pairs an optional body with untyped overlays, which RenderingWrapper sorts by type.
 */
package com.draretor.driver.common.jvm.workflow

data class ModalContainer<out B>(
    val body: B?,
    val modals: List<Any>
)
