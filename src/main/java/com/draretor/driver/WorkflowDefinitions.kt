package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.LogoutWorker
import com.draretor.driver.common.jvm.root.main.MainWorkflow
import com.draretor.driver.common.jvm.root.main.PullRouteWorker
import com.draretor.driver.common.jvm.root.main.PushRouteWorker
import com.draretor.driver.common.jvm.root.main.RouteApi
import com.draretor.driver.common.jvm.root.main.route.approve.ApproveOrdersWorker

import org.koin.core.module.Module

// Registers the main workflow and route workers as singletons in the root scope.
internal object WorkflowDefinitions : Function1<Module, Unit> {
  /**
   * Each bean is keyed by its exact class with no qualifier and no secondary types, so it resolves
   * only by that class, and a second unqualified definition of the same class would clash with it.
   */
  override fun invoke(module: Module) {
    // Not an override of an existing definition, and created lazily on first get, not at start.
    module.single<MainWorkflow>(definition = MainWorkflowFactory)
    // Because RouteApi is a Single, every definition resolving it from this scope shares one
    // instance.
    module.single<RouteApi>(definition = RouteApiFactory)
    module.single<PushRouteWorker.Factory>(definition = PushRouteWorkerFactory)
    module.single<PullRouteWorker.Factory>(definition = PullRouteWorkerFactory)
    module.single<LogoutWorker.Factory>(definition = LogoutWorkerFactory)
    module.single<ApproveOrdersWorker.Factory>(definition = ApproveOrdersWorkerFactory)
  }
}
