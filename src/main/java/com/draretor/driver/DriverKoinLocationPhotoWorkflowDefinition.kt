/*
 * Koin definition that assembles LocationPhotoWorkflow from two constructor arguments, each
 * resolved by type from the Koin scope, so resolution fails if either type is missing.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoWorkflow
import org.koin.core.definition.Definition

internal val locationPhotoWorkflowDefinition: Definition<LocationPhotoWorkflow> = {
    LocationPhotoWorkflow(
            takePhotoWorkflow = get(),
            getLocationPhotoUrlWorkerFactory = get()
    )
}
