/*
 * Pairs a base screen with a list of loading overlays drawn above it. The vararg constructor lets
 * callers list the overlays directly.
 */
package com.draretor.driver.common.jvm.workflow.loading

import com.squareup.workflow1.ui.modal.HasModals

data class LoadingContainerScreen<out B : Any>(
    override val beneathModals: B,
    override val modals: List<LoadingScreen>
) : HasModals<B, LoadingScreen> {
    /**
     * Copies the vararg array into a list, so zero arguments give an empty modal list.
     */
    constructor(beneathModals: B, vararg modals: LoadingScreen) : this(beneathModals, modals.toList())
}
