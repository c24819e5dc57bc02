/*
 * Koin definition that builds a GetLocationPhotoUrlWorker.Factory, resolving its api argument by
 * type from the current Koin scope.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.GetLocationPhotoUrlWorker
import org.koin.core.definition.Definition

internal val getLocationPhotoUrlWorkerFactoryDefinition: Definition<GetLocationPhotoUrlWorker.Factory> =
    { GetLocationPhotoUrlWorker.Factory(api = get()) }
