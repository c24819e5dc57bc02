/*
 * Koin definition that produces an EditItemQuantityWorker.Factory backed by the StopApi found in
 * the scope. It is the same single dependency that the add-item, create-order and edit-invoice
 * definitions resolve.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.stop.EditItemQuantityWorker
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditItemQuantityWorkerFactoryDefinition : (Scope, DefinitionParameters) -> EditItemQuantityWorker.Factory {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): EditItemQuantityWorker.Factory =
        EditItemQuantityWorker.Factory(
            api = scope.get<StopApi>()
        )
}
