package com.draretor.rewrite

import com.draretor.driver.common.jvm.platform.TakePhotoWorker
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.GetLocationPhotoUrlWorker
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoWorkflow

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a LocationPhotoWorkflow from two worker factories taken from the scope; each must be
 * registered there, or resolving this workflow fails.
 */
internal object LocationPhotoWorkflowDefinition : (Scope, DefinitionParameters) -> LocationPhotoWorkflow {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): LocationPhotoWorkflow = LocationPhotoWorkflow(
		takePhotoWorkerFactory = scope.get<TakePhotoWorker.Factory>(),
		getLocationPhotoUrlWorkerFactory = scope.get<GetLocationPhotoUrlWorker.Factory>()
	)
}
