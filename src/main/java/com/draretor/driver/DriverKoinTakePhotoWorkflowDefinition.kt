/*
 * Koin definition that assembles TakePhotoWorkflow from three constructor arguments, each resolved
 * by type from the Koin scope; resolution fails if any one is missing.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.stop.takephoto.TakePhotoWorkflow
import org.koin.core.definition.Definition

internal val takePhotoWorkflowDefinition: Definition<TakePhotoWorkflow> = {
    TakePhotoWorkflow(
            takePhotoWorker = get(),
            getUriWorker = get(),
            resizePhotoWorker = get()
    )
}
