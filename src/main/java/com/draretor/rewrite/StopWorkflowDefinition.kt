package com.draretor.rewrite

import com.draretor.driver.common.jvm.root.main.LocationWorker
import com.draretor.driver.common.jvm.root.main.UploadReturnsWorker
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.AddItemWorker
import com.draretor.driver.common.jvm.root.main.route.stop.CreateOrderWorker
import com.draretor.driver.common.jvm.root.main.route.stop.EditItemQuantityWorker
import com.draretor.driver.common.jvm.root.main.route.stop.StopWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.order.OrderWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.selectitems.SelectItemsWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems.ComplexSelectItemsWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.fullscreen.FullscreenTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.inline.InlineTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.scan.ScanWorkflow

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Top of the stop graph: every collaborator is resolved from the scope. Resolving StopWorkflow
 * therefore pulls in the inline and fullscreen task factories and the order, scan, select-items,
 * return-items, location-photo and geofence workflows with their own dependencies. A missing registration
 * anywhere below surfaces as a failure here.
 */
internal object StopWorkflowDefinition : (Scope, DefinitionParameters) -> StopWorkflow {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): StopWorkflow = StopWorkflow(
		inlineTaskWorkflowFactory = scope.get<InlineTaskWorkflow.Factory>(),
		fullscreenTaskWorkflowFactory = scope.get<FullscreenTaskWorkflow.Factory>(),
		orderWorkflow = scope.get<OrderWorkflow>(),
		scanWorkflow = scope.get<ScanWorkflow>(),
		selectItemsWorkflow = scope.get<SelectItemsWorkflow>(),
		returnItemsWorkflow = scope.get<ComplexSelectItemsWorkflow>(),
		locationPhotoWorkflow = scope.get<LocationPhotoWorkflow>(),
		createOrderWorker = scope.get<CreateOrderWorker.Factory>(),
		addItemWorker = scope.get<AddItemWorker.Factory>(),
		updateItemQuantityWorker = scope.get<EditItemQuantityWorker.Factory>(),
		geofenceWorkflow = scope.get<GeofenceWorkflow>(),
		uploadReturnsWorker = scope.get<UploadReturnsWorker.Factory>(),
		locationWorker = scope.get<LocationWorker.Factory>()
	)
}
