/*
 * Builds an EditInvoiceWorker.Factory for Koin, passing it the StopApi looked up in the scope the
 * definition runs in.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.root.main.route.stop.EditInvoiceWorker
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditInvoiceWorkerProvider : Function2<Scope, DefinitionParameters, EditInvoiceWorker.Factory> {
    override fun invoke(scope: Scope, params: DefinitionParameters): EditInvoiceWorker.Factory {
        // Each call creates a fresh Factory, while how long StopApi lives depends on how StopApi
        // is bound.
        return EditInvoiceWorker.Factory(scope.get<StopApi>())
    }
}
