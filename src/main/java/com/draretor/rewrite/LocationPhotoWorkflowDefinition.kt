/*
 * Builds a LocationPhotoWorkflow for the container from the TakePhotoWorkflow and
 * GetLocationPhotoUrlWorker.Factory registered in the calling scope; the same TakePhotoWorkflow
 * registration also feeds the scan and photos workflows.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.GetLocationPhotoUrlWorker
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.takephoto.TakePhotoWorkflow

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocationPhotoWorkflowDefinition : (Scope, DefinitionParameters) -> LocationPhotoWorkflow {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): LocationPhotoWorkflow = LocationPhotoWorkflow(
		takePhotoWorkflow = scope.get<TakePhotoWorkflow>(),
		getLocationPhotoUrlWorkerFactory = scope.get<GetLocationPhotoUrlWorker.Factory>()
	)
}
