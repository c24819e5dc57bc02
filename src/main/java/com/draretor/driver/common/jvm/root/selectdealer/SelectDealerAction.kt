/*
 * Actions for the dealer-selection workflow. Choosing a dealer moves the state to Setting with
 * that dealer's id, and the finished request becomes an output for the parent. DealerSelected must
 * run before SetDealerFinished, because the success path reads the dealer id back from the Setting
 * state.
 */
package com.draretor.driver.common.jvm.root.selectdealer

import com.draretor.driver.common.jvm.data.domain.model.config.Vehicle
import com.squareup.workflow1.WorkflowAction

sealed class SelectDealerAction :
    WorkflowAction<SelectDealerProps, SelectDealerState, SelectDealerOutput>() {

    data class DealerSelected(private val dealerId: Long) : SelectDealerAction() {
        override fun Updater.apply() {
            state = SelectDealerState.Setting(dealerId)
        }
    }

    data class SetDealerFinished(private val result: Result<SetDealerResponse>) : SelectDealerAction() {
        override fun Updater.apply() {
            // The success path requires the state to still be Setting. A null vehicle list becomes
            // an empty list, so DealerSet always carries a list.
            result.fold(
                onSuccess = { data ->
                    setOutput(
                        SelectDealerOutput.DealerSet(
                            dealerId = (state as SelectDealerState.Setting).dealerId,
                            vehicles = data.vehicles?.map {
                                Vehicle(
                                    id = it.id,
                                    name = it.vehicle,
                                    lastOdometer = it.lastOdometer
                                )
                            } ?: emptyList(),
                            lastVehicleId = data.lastVehicleId
                        )
                    )
                },
                onFailure = { setOutput(SelectDealerOutput.Failed(it)) }
            )
        }
    }

    object Cancelled : SelectDealerAction() {
        override fun Updater.apply() {
            // Cancelled emits its output without changing the state.
            setOutput(SelectDealerOutput.Cancelled)
        }
    }
}
