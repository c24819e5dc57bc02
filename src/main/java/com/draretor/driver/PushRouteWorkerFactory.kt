/*
 * Creates the PushRouteWorker.Factory from six scope bindings: the RouteApi, URI helper,
 * response-to-JSON converter, location utility, device info and translator. The resolved instances
 * are handed to the factory.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.platform.DeviceInfo
import com.draretor.driver.common.jvm.platform.LocationUtil
import com.draretor.driver.common.jvm.platform.Translator
import com.draretor.driver.common.jvm.platform.UriHelper
import com.draretor.driver.common.jvm.root.main.PushRouteWorker
import com.draretor.driver.common.jvm.root.main.RouteApi
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ResponseToJsonConverter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PushRouteWorkerFactory : (Scope, DefinitionParameters) -> PushRouteWorker.Factory {
    override fun invoke(scope: Scope, args: DefinitionParameters): PushRouteWorker.Factory {
        // Arguments are passed positionally in constructor order. A missing binding for any of the
        // six types makes resolution throw before the factory exists.
        return PushRouteWorker.Factory(
            scope.get<RouteApi>(),
            scope.get<UriHelper>(),
            scope.get<ResponseToJsonConverter>(),
            scope.get<LocationUtil>(),
            scope.get<DeviceInfo>(),
            scope.get<Translator>()
        )
    }
}
