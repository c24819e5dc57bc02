/*
 * Hosts the root workflow inside an Android ViewModel. RootWorkflow runs in viewModelScope, takes
 * its props from a state flow and persists its state through the SavedStateHandle. Its modal
 * renderings are exposed for the UI to collect, and its outputs feed back into the props flow.
 */
package com.draretor.driver

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import androidx.core.content.PermissionChecker
import androidx.core.content.PermissionChecker.PERMISSION_GRANTED
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draretor.driver.common.android.util.hasNeededAlarmPermission
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.root.RootOutput
import com.draretor.driver.common.jvm.root.RootProps
import com.draretor.driver.common.jvm.root.RootWorkflow
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.squareup.workflow1.ui.renderWorkflowIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DriverModel(savedState: SavedStateHandle) : ViewModel(), KoinComponent {
  /**
   * Initial props are read once, at construction. The permission flag is true only when fine
   * location is granted and the alarm permission check also passes, and nothing here recomputes it
   * later.
   */
  val propsFlow = MutableStateFlow(
    RootProps(
      flavor = get<Flavor>(),
      isLoginPermissionsGranted =
        (PermissionChecker.checkSelfPermission(get<Context>(), ACCESS_FINE_LOCATION) == PERMISSION_GRANTED && get<Context>().hasNeededAlarmPermission()),
      azugaUserId = null,
      azugaObd = null,
    )
  )

  /**
   * Rendering starts as soon as the ViewModel is constructed and stops when it is cleared, because
   * it is tied to viewModelScope.
   */
  val renderings: Flow<ModalContainer<*>> = renderWorkflowIn(
    workflow = get<RootWorkflow>(),
    scope = viewModelScope,
    props = propsFlow,
    savedStateHandle = savedState,
    interceptors = emptyList(),
  ) { output ->
    when (output) {
      // Keep flavor and readiness, drop everything else
      is RootOutput.ClearAzugaData -> propsFlow.compareAndSet(
        expect = propsFlow.value,
        update = propsFlow.value.copy(azugaUserId = null, azugaObd = null)
      )
    }
  }
}
