package com.draretor.rewrite

import com.draretor.driver.common.jvm.platform.AudioPlaybackWorker
import com.draretor.driver.common.jvm.platform.AudioRecorderWorker
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.AddItemWorker
import com.draretor.driver.common.jvm.root.main.route.stop.CreateOrderWorker
import com.draretor.driver.common.jvm.root.main.route.stop.EditInvoiceWorker
import com.draretor.driver.common.jvm.root.main.route.stop.EditItemQuantityWorker
import com.draretor.driver.common.jvm.root.main.route.stop.StopWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.GetLocationPhotoUrlWorker
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.order.OrderWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.order.items.ItemsWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.removeorders.RemoveOrdersWorkflow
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
import retrofit2.Retrofit
import retrofit2.create

/**
 * Typed as a plain function of Module so it can be handed to Koin as a module's definition block.
 * Each single below is built lazily, once, on first lookup, so the listing order does not matter.
 */
internal object WorkflowDefinitions : (Module) -> Unit {
  override fun invoke(module: Module) {
    with(module) {
      single { ResponseToJsonConverter(get()) }
      single {
        GeofenceWorkflow(
            locationStateProvider = get(),
            geofenceStore = get(),
            userStore = get(),
            authApi = get(),
            dispatcher = get(),
        )
      }
      single {
        // returnsEnabled compares two fixed literals that differ, so StopWorkflow always receives
        // false.
        StopWorkflow(
          stopStateStore = get(),
          stopApi = get(),
          taskApi = get(),
          orderWorkflow = get(),
          dispatcher = get(),
          // build flavor check
          returnsEnabled = "extra" == "oreilly"
        )
      }
      // These worker factories are singletons, so ItemsWorkflow and OrderWorkflow share the same
      // add-item and edit-quantity factory instances.
      single { EditItemQuantityWorker.Factory(get()) }
      single { CreateOrderWorker.Factory(get()) }
      single { AddItemWorker.Factory(get()) }
      single { EditInvoiceWorker.Factory(get()) }
      single {
        RemoveOrdersWorkflow(
          stopStateStore = get(),
          stopApi = get(),
          dispatcher = get(),
        )
      }
      single {
        ItemsWorkflow(
          stopStateStore = get(),
          stopApi = get(),
          notificationManager = get(),
          dispatcher = get(),
          addItemWorkerFactory = get(),
          editItemQuantityWorkerFactory = get(),
        )
      }
      single {
        OrderWorkflow(
          stopStateStore = get(),
          stopApi = get(),
          notificationManager = get(),
          dispatcher = get(),
          addItemWorkerFactory = get(),
          editItemQuantityWorkerFactory = get(),
          createOrderWorkerFactory = get(),
          editInvoiceWorkerFactory = get(),
          itemsWorkflow = get(),
        )
      }
      // Built from the shared Retrofit singleton. Calls on the returned proxy use that instance's
      // base URL and converters.
      single { get<Retrofit>().create<StopApi>() }
      single { GetMostRecentIdScanWorker.Factory(get()) }
      single { GetStopVehiclesWorker.Factory(get(), get()) }
      single { AudioRecorderWorker.Factory(get()) }
      single { AudioPlaybackWorker.Factory(get()) }
      single { GetLocationPhotoUrlWorker.Factory(get()) }
      single {
        LocationPhotoWorkflow(
          notificationManager = get(),
          authApi = get(),
          dispatcher = get(),
          takePhotoWorkerFactory = get(),
          cropPhotoWorkerFactory = get(),
        )
      }
      single { ScannerWorker.Factory(get()) }
      single { SearchOrdersWorker.Factory(get()) }
      single { SearchNapaItemsWorker.Factory(get()) }
      single {
        CollectNameWorkflow(
          locationStateProvider = get(),
          authApi = get(),
          dispatcher = get(),
          taskWorkflow = get(),
          scanWorkflow = get(),
          signaturePad = get(),
        )
      }
      single {
        ScanWorkflow(
          scannerWorkerFactory = get(),
          stopStateProvider = get(),
          stopApi = get(),
          dispatcher = get(),
        )
      }
      // runTaskApi is looked up explicitly as DrareTorComponent rather than by the parameter's
      // type, so a binding of exactly that type must be registered.
      single {
        InlineTaskWorkflow.Factory(
          runTaskApi = get<DrareTorComponent>(),
          pdfColorPalette = get(),
        )
      }
      // Uses the same explicit DrareTorComponent lookup for runTaskApi as the inline factory
      // above.
      single {
        FullscreenTaskWorkflow.Factory(
          getStopVehiclesWorkerFactory = get(),
          authApi = get(),
          pdfColorPalette = get(),
          runTaskApi = get<DrareTorComponent>(),
          inlineTaskWorkflow = get(),
        )
      }
    }
  }
}
