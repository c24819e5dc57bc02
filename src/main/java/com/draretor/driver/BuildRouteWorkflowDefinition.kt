/*
 * Koin definition that assembles a BuildRouteWorkflow from six dependencies pulled out of the
 * resolving scope: four worker factories, the scan parser and the external products searcher.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.platform.ExternalProductsSearcher
import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteScanParser
import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteWorkflow
import com.draretor.driver.common.jvm.root.main.menu.buildroute.SubmitNapaRouteWorker
import com.draretor.driver.common.jvm.root.main.menu.buildroute.SubmitOreillyRouteWorker
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.SearchOrdersWorker
import com.draretor.driver.common.jvm.workflow.scanner.ScannerWorker

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BuildRouteWorkflowDefinition : Function2<Scope, DefinitionParameters,
    BuildRouteWorkflow> {
  /**
   * Each get passes no qualifier and no parameters, so it resolves the default unqualified binding
   * of that type, and Koin throws if none is registered; the arguments are positional, so their
   * order must match the constructor.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): BuildRouteWorkflow =
      BuildRouteWorkflow(scope.get(ScannerWorker.Factory::class,
      null, null), scope.get(SearchOrdersWorker.Factory::class,
      null, null), scope.get(SubmitNapaRouteWorker.Factory::class,
      null, null), scope.get(SubmitOreillyRouteWorker.Factory::class,
      null, null), scope.get(BuildRouteScanParser::class,
      null, null), scope.get(ExternalProductsSearcher::class,
      null, null))
}
