/*
 * Holds the serializable state for choosing a manifest: the fetched summaries, whether they are
 * still being retrieved, the name filter text, and at most one modal step, such as loading or
 * showing details, confirming or performing a selection, or an error.
 */
package com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow

import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.model.ManifestDetails
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.model.ManifestSummary
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class SelectManifestState(
  val summaries: List<ManifestSummary>,
  val retrievingSummaries: Boolean,
  @Contextual val nameFilter: TextController,
  val modal: ModalState?,
) {

  /**
   * A null modal means no modal step is active.
   */
  @Serializable
  sealed class ModalState {
    @Serializable
    data class LoadingDetails(val summary: ManifestSummary) : ModalState()

    @Serializable
    data class DisplayingDetails(val summary: ManifestSummary, val details: ManifestDetails) :
        ModalState()

    @Serializable
    data class ConfirmingSelection(val manifestId: Int, val manifestName: String) : ModalState()

    @Serializable
    data class Selecting(val manifestId: Int, val manifestName: String) : ModalState()

    @Serializable
    data class Error(@Contextual val err: Throwable) : ModalState()
  }
}
