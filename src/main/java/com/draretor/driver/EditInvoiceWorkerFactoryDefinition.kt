/*
 * Builds an EditInvoiceWorker.Factory for Koin from the scope's StopApi. scope.get throws if no
 * StopApi definition is reachable from that scope, so that binding must exist there.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.stop.EditInvoiceWorker
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditInvoiceWorkerFactoryDefinition : (Scope, DefinitionParameters) -> EditInvoiceWorker.Factory {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): EditInvoiceWorker.Factory =
        EditInvoiceWorker.Factory(
            api = scope.get<StopApi>()
        )
}
