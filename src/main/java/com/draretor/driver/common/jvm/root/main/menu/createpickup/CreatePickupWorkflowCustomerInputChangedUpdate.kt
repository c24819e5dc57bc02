package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction

internal class CreatePickupWorkflowCustomerInputChangedUpdate (private val to: String) : (WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) -> Unit {
  override fun invoke(updater: WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) {
    // Input matching one of the found customers' names leaves the search as it is
    val doNothing = when (val search = updater.state.customerSearch) {
      is CreatePickupState.CustomerSearch.Success -> search.customers.map { it.name }.contains(to)
      else -> false
    }

    // Text equal to a found customer's name keeps the current results. Otherwise, empty text
    // clears the search to null and any other text marks it Waiting.
    if (!doNothing) {
      if (to.isEmpty()) {
        updater.state = updater.state.copy(
            customerSearch = null
        )
      } else {
        updater.state = updater.state.copy(
            customerSearch = CreatePickupState.CustomerSearch.Waiting)
      }
    }
  }
}
