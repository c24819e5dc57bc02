/*
 * Provides the container a ScannerWorker.Factory bound to the ScannerManager from the calling
 * scope; the scan and returns workflows both request this factory type.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.platform.ScannerManager
import com.draretor.driver.common.jvm.workflow.scanner.ScannerWorker

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ScannerWorkerFactoryDefinition : (Scope, DefinitionParameters) -> ScannerWorker.Factory {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): ScannerWorker.Factory = ScannerWorker.Factory(
		scannerManager = scope.get<ScannerManager>()
	)
}
