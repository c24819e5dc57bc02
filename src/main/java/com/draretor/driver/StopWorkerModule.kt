/*
 * Registers the stop-related Koin bindings on a module supplied by the caller: 22 singletons, 13
 * of them Factory types, plus workflows, StopApi and a ResponseToJsonConverter. Each call binds
 * one type to one definition function. Koin builds singletons lazily on first get, so listing
 * order does not limit which binding may depend on which.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.UploadReturnsWorker
import com.draretor.driver.common.jvm.root.main.route.stop.AddItemWorker
import com.draretor.driver.common.jvm.root.main.route.stop.CreateOrderWorker
import com.draretor.driver.common.jvm.root.main.route.stop.EditInvoiceWorker
import com.draretor.driver.common.jvm.root.main.route.stop.EditItemQuantityWorker
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import com.draretor.driver.common.jvm.root.main.route.stop.StopWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.GetLocationPhotoUrlWorker
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.order.OrderWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.order.items.ItemsWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.takephoto.TakePhotoWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.collectname.CollectNameWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ResponseToJsonConverter
import com.draretor.driver.common.jvm.root.main.route.stop.task.dvir.GetStopVehiclesWorker
import com.draretor.driver.common.jvm.root.main.route.stop.task.fullscreen.FullscreenTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.idscan.GetMostRecentIdScanWorker
import com.draretor.driver.common.jvm.root.main.route.stop.task.inline.InlineTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.SearchNapaItemsWorker
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.SearchOrdersWorker
import com.draretor.driver.common.jvm.root.main.route.stop.task.scan.ScanWorkflow
import com.draretor.driver.common.jvm.workflow.scanner.ScannerWorker

import org.koin.core.module.Module

/**
 * Because it is typed as a function of Module, it can be called as StopWorkerModule(module) on
 * whatever module is being built.
 */
internal object StopWorkerModule: (Module) -> Unit {
    override fun invoke(module: Module) {
        // The type argument is the key that other definitions resolve by, and the compiler
        // requires the definition to return that type. The named definition argument skips
        // single's leading qualifier and createdAtStart parameters, so there is no qualifier and
        // creation is lazy.
        module.single<ResponseToJsonConverter>(definition = responseToJsonConverterDefinition)
        module.single<StopWorkflow>(definition = StopWorkflowDefinition)
        // For workers, the Factory is bound rather than the worker, so every consumer that
        // resolves it gets one shared factory instance.
        module.single<EditItemQuantityWorker.Factory>(definition = EditItemQuantityWorkerFactoryDefinition)
        module.single<UploadReturnsWorker.Factory>(definition = UploadReturnsWorkerFactoryDefinition)
        module.single<CreateOrderWorker.Factory>(definition = CreateOrderWorkerFactoryDefinition)
        module.single<AddItemWorker.Factory>(definition = AddItemWorkerFactoryDefinition)
        module.single<EditInvoiceWorker.Factory>(definition = EditInvoiceWorkerFactoryDefinition)
        module.single<ItemsWorkflow>(definition = ItemsWorkflowDefinition)
        module.single<OrderWorkflow>(definition = OrderWorkflowDefinition)
        module.single<StopApi>(definition = stopApiDefinition)
        module.single<GetMostRecentIdScanWorker.Factory>(definition = getMostRecentIdScanWorkerFactoryDefinition)
        module.single<GetStopVehiclesWorker.Factory>(definition = getStopVehiclesWorkerFactoryDefinition)
        module.single<GetLocationPhotoUrlWorker.Factory>(definition = getLocationPhotoUrlWorkerFactoryDefinition)
        module.single<LocationPhotoWorkflow>(definition = locationPhotoWorkflowDefinition)
        module.single<TakePhotoWorkflow>(definition = takePhotoWorkflowDefinition)
        // ScannerWorker comes from the shared workflow.scanner package, yet its factory is
        // declared here with the stop bindings.
        module.single<ScannerWorker.Factory>(definition = scannerWorkerFactoryDefinition)
        module.single<SearchOrdersWorker.Factory>(definition = searchOrdersWorkerFactoryDefinition)
        module.single<SearchNapaItemsWorker.Factory>(definition = searchNapaItemsWorkerFactoryDefinition)
        module.single<CollectNameWorkflow>(definition = collectNameWorkflowDefinition)
        module.single<ScanWorkflow>(definition = ScanWorkflowDefinition)
        // Unlike the other workflows, which are bound as single instances, the inline and
        // fullscreen task workflows are bound through factories.
        module.single<InlineTaskWorkflow.Factory>(definition = InlineTaskWorkflowFactoryDefinition)
        module.single<FullscreenTaskWorkflow.Factory>(definition = FullscreenTaskWorkflowFactoryDefinition)
    }
}
