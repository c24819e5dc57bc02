/*
 * Koin definition that builds GetLocationPhotoUrlWorker.Factory around the StopApi resolved from
 * the container each time this definition runs.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.GetLocationPhotoUrlWorker
import org.koin.core.definition.Definition

internal val GetLocationPhotoUrlWorkerFactoryDefinition: Definition<GetLocationPhotoUrlWorker.Factory> = {
    GetLocationPhotoUrlWorker.Factory(
        api = get<StopApi>(),
    )
}
