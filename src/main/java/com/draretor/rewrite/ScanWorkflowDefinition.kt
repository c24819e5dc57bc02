/*
 * Creates a ScanWorkflow for the container from four scope lookups: Viber, ScannerWorker.Factory,
 * ExternalProductsSearcher and TakePhotoWorkflow. A new ScanWorkflow is built per invocation, and
 * resolution fails at the first of these types the scope cannot supply.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.platform.ExternalProductsSearcher
import com.draretor.driver.common.jvm.platform.Viber
import com.draretor.driver.common.jvm.root.main.route.stop.task.scan.ScanWorkflow
import com.draretor.driver.common.jvm.workflow.scanner.ScannerWorker
import com.draretor.driver.common.jvm.root.main.route.stop.takephoto.TakePhotoWorkflow

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ScanWorkflowDefinition : (Scope, DefinitionParameters) -> ScanWorkflow {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): ScanWorkflow = ScanWorkflow(
		viber = scope.get<Viber>(),
		scannerWorkerFactory = scope.get<ScannerWorker.Factory>(),
		externalProductsSearcher = scope.get<ExternalProductsSearcher>(),
		takePhotoWorkflow = scope.get<TakePhotoWorkflow>()
	)
}
