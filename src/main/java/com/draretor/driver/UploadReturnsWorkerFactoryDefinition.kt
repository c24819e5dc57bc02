/*
 * Koin definition for UploadReturnsWorker.Factory that gives it RouteApi, ResponseToJsonConverter
 * and Translator from the scope. A new factory is built per invoke, and the definition parameters
 * go unused.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.platform.Translator
import com.draretor.driver.common.jvm.root.main.RouteApi
import com.draretor.driver.common.jvm.root.main.UploadReturnsWorker
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ResponseToJsonConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UploadReturnsWorkerFactoryDefinition : (Scope, DefinitionParameters) -> UploadReturnsWorker.Factory {

    /**
     * Unlike the stop-level worker factories, which take StopApi, this one is built on RouteApi.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UploadReturnsWorker.Factory =
        UploadReturnsWorker.Factory(
            api = scope.get<RouteApi>(),
            responseJsonConverter = scope.get<ResponseToJsonConverter>(),
            translator = scope.get<Translator>()
        )
}
