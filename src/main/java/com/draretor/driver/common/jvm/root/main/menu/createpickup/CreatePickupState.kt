/*
 * Holds the serializable state for building a pickup: editable text controllers for the customer
 * and the current line item, the returns already entered, scanning and back-confirmation flags,
 * and the progress of customer search and submission. Every @Contextual field, including the
 * Throwable causes, needs a serializer registered in the serialization module.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.RouteApi
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable data class CreatePickupState(
  @Contextual val customer: TextController,
  val customerSearch: CustomerSearch?,
  val enteredReturns: List<EnteredReturn>,
  val isCamScanning: Boolean,
  val submissionState: SubmissionState?,
  @Contextual val partNumber: TextController,
  @Contextual val description: TextController,
  @Contextual val quantity: TextController,
  @Contextual val manufacturer: TextController,
  val selectedLocationId: LineItemLocationId,
  val selectedReturnReasonId: LineItemReturnReasonId,
  @Contextual val comments: TextController?,
  val isConfirmingBack: Boolean,
  val searchingBarcode: Barcode?,
  val searchError: LocalizedString?,
  val isBluetoothScanning: Boolean,
) {
  /**
   * Error keeps the original Throwable, so it serializes only through that contextual serializer.
   */
  @Serializable
  sealed class CustomerSearch {
    @Serializable object Waiting : CustomerSearch()
    @Serializable object Searching : CustomerSearch()
    @Serializable data class Success(
      val customers: List<RouteApi.SearchCustomersResponse.SearchedCustomer>,
    ) : CustomerSearch()
    @Serializable data class Error(@Contextual val cause: Throwable) : CustomerSearch()
  }

  /**
   * One completed return line, where part number, quantity, location and reason are required and
   * the rest may be null.
   */
  @Serializable data class EnteredReturn(
    val partNumber: Barcode,
    val manufacturer: Manufacturer?,
    val quantity: LineItemQuantity,
    val description: Description?,
    val locationId: LineItemLocationId,
    val returnReasonId: LineItemReturnReasonId,
    val returnComments: ReturnComments?,
  )

  /**
   * A null submissionState on the parent means neither submitting nor failed.
   */
  @Serializable sealed class SubmissionState {
    @Serializable object Submitting : SubmissionState()
    @Serializable data class Error(@Contextual val cause: Throwable) : SubmissionState()
  }

  class NoCustomersFound: Exception()
}
