package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.root.main.RouteApi
import com.squareup.workflow1.WorkflowAction

internal class CreatePickupWorkflowCustomerSearchFinishedUpdate (private val result: Result<List<RouteApi.SearchCustomersResponse.SearchedCustomer>>) : (WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) -> Unit {
  override fun invoke(updater: WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) {
    // An empty result list becomes an Error holding NoCustomersFound, so Success always carries at
    // least one customer.
    val search = result.fold(
        onSuccess = {
          if (it.isNotEmpty()) CreatePickupState.CustomerSearch.Success(
              it
          ) else CreatePickupState.CustomerSearch.Error(CreatePickupState.NoCustomersFound())
        },
        onFailure = {
          CreatePickupState.CustomerSearch.Error(it)
        }
    )
    // Replaces any earlier search state with this result.
    updater.state = updater.state.copy(
        customerSearch = search
    )
  }
}
