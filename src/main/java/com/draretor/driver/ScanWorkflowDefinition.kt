/*
 * Builds a ScanWorkflow from four scope lookups: Viber, ScannerWorker.Factory,
 * ExternalProductsSearcher and TakePhotoWorkflow. It resolves TakePhotoWorkflow from the scope
 * just as the fullscreen photos workflow does. A new ScanWorkflow is constructed on each invoke,
 * and the parameters are ignored.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.platform.ExternalProductsSearcher
import com.draretor.driver.common.jvm.platform.Viber
import com.draretor.driver.common.jvm.root.main.route.stop.takephoto.TakePhotoWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.scan.ScanWorkflow
import com.draretor.driver.common.jvm.workflow.scanner.ScannerWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ScanWorkflowDefinition : (Scope, DefinitionParameters) -> ScanWorkflow {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ScanWorkflow =
        ScanWorkflow(
            viber = scope.get<Viber>(),
            scannerWorkerFactory = scope.get<ScannerWorker.Factory>(),
            externalProductsSearcher = scope.get<ExternalProductsSearcher>(),
            takePhotoWorkflow = scope.get<TakePhotoWorkflow>()
        )
}
