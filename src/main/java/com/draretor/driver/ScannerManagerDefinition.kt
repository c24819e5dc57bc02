/*
 * Koin definition that supplies ScannerManager as the Android implementation, constructed from the
 * context resolved from the scope; definition parameters are ignored.
 */
package com.draretor.driver

import com.draretor.driver.common.android.platform.AndroidScannerManager
import com.draretor.driver.common.jvm.platform.ScannerManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ScannerManagerDefinition : (Scope, DefinitionParameters) -> ScannerManager {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ScannerManager =
        AndroidScannerManager(
            context = scope.get()
        )
}
