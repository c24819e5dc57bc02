/*
 * Koin definition that builds a ScannerWorker.Factory around a scannerManager resolved by type
 * from the Koin scope.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.workflow.scanner.ScannerWorker
import org.koin.core.definition.Definition

internal val scannerWorkerFactoryDefinition: Definition<ScannerWorker.Factory> =
    { ScannerWorker.Factory(scannerManager = get()) }
