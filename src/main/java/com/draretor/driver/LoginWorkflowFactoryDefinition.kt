/*
 * Assembles a LoginWorkflow by resolving thirteen collaborators from the Koin scope: preferences,
 * the two network interceptors, the dealer and vehicle selection workflows, and eight worker
 * factories. Every dependency is fetched on each invoke, so a missing definition makes
 * construction fail at that point and not earlier.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.data.network.DriverPinInterceptor
import com.draretor.driver.common.jvm.data.network.HostInterceptor
import com.draretor.driver.common.jvm.platform.PermissionWorker
import com.draretor.driver.common.jvm.platform.Prefs
import com.draretor.driver.common.jvm.root.login.AcceptDisclaimerWorker
import com.draretor.driver.common.jvm.root.login.LoginWorker
import com.draretor.driver.common.jvm.root.login.LoginWorkflow
import com.draretor.driver.common.jvm.root.login.LookupDriverWorker
import com.draretor.driver.common.jvm.root.login.LookupSiteWorker
import com.draretor.driver.common.jvm.root.login.RetrieveEligibilityWorker
import com.draretor.driver.common.jvm.root.login.RetrieveShouldCheckEligibilityWorker
import com.draretor.driver.common.jvm.root.main.PullRouteWorker
import com.draretor.driver.common.jvm.root.selectdealer.SelectDealerWorkflow
import com.draretor.driver.common.jvm.root.selectvehicle.SelectVehicleWorkflow
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin factory definition for [LoginWorkflow].
 */
internal object LoginWorkflowFactoryDefinition : (Scope, DefinitionParameters) -> LoginWorkflow {
  override fun invoke(scope: Scope, params: DefinitionParameters): LoginWorkflow {
    // The arguments are positional and must stay in the constructor's order. The interceptors are
    // requested by the same types the Retrofit client uses, so if they are registered as singles,
    // the workflow and the HTTP stack share one instance of each.
    return LoginWorkflow(
      scope.get<Prefs>(),
      scope.get<HostInterceptor>(),
      scope.get<DriverPinInterceptor>(),
      scope.get<SelectDealerWorkflow>(),
      scope.get<SelectVehicleWorkflow>(),
      scope.get<PermissionWorker.Factory>(),
      scope.get<LoginWorker.Factory>(),
      scope.get<AcceptDisclaimerWorker.Factory>(),
      scope.get<LookupSiteWorker.Factory>(),
      scope.get<RetrieveShouldCheckEligibilityWorker.Factory>(),
      scope.get<RetrieveEligibilityWorker.Factory>(),
      scope.get<PullRouteWorker.Factory>(),
      scope.get<LookupDriverWorker.Factory>(),
    )
  }
}
