package com.draretor.rewrite

import android.app.Application
import android.content.Context
import com.draretor.DrareTorApp
import com.draretor.driver.AppDatabaseDefinition
import com.draretor.driver.BuildConfig
import com.draretor.driver.ItemDaoDefinition
import com.draretor.driver.ItemRepositoryFactoryDefinition
import com.draretor.driver.DriverKoinRetrofitModule
import com.draretor.driver.FlavorDefinition
import com.draretor.driver.SummaryWorkflowDefinition
import com.draretor.driver.GetUriWorkerFactoryDefinition
import com.draretor.driver.ResizePhotoWorkerFactoryDefinition
import com.draretor.driver.RouteApiFactory
import com.draretor.driver.UploadReturnsWorkerFactoryDefinition
import com.draretor.driver.takePhotoWorkflowDefinition
import com.draretor.driver.common.android.data.db.AppDatabase
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemDao
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemRepository
import com.draretor.driver.common.jvm.platform.AudioPlaybackWorker
import com.draretor.driver.common.jvm.platform.AudioRecorderWorker
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.platform.GetUriWorker
import com.draretor.driver.common.jvm.platform.ResizePhotoWorker
import com.draretor.driver.common.jvm.root.main.RouteApi
import com.draretor.driver.common.jvm.root.main.UploadReturnsWorker
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.AddItemWorker
import com.draretor.driver.common.jvm.root.main.route.stop.CreateOrderWorker
import com.draretor.driver.common.jvm.root.main.route.stop.EditInvoiceWorker
import com.draretor.driver.common.jvm.root.main.route.stop.EditItemQuantityWorker
import com.draretor.driver.common.jvm.root.main.route.stop.StopWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems.ComplexSelectItemsWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.GetLocationPhotoUrlWorker
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.order.OrderWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.order.items.ItemsWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.removeorders.RemoveOrdersWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.selectitems.SelectItemsWorkflow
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
import com.draretor.driver.common.jvm.root.main.summary.SummaryWorkflow
import com.draretor.driver.common.jvm.workflow.scanner.ScannerWorker
import com.draretor.driver.common.android.platform.AndroidDvirWorker
import com.draretor.driver.common.android.platform.AndroidExternalProductsSearcher
import com.draretor.driver.common.android.platform.AndroidTakePhotoWorker
import com.draretor.driver.common.jvm.data.network.DriverPinInterceptor
import com.draretor.driver.common.jvm.data.network.HostInterceptor
import com.draretor.driver.common.jvm.platform.AnalyticsKeys
import com.draretor.driver.common.jvm.platform.DvirWorker
import com.draretor.driver.common.jvm.platform.ExternalProductsSearcher
import com.draretor.driver.common.jvm.platform.NotificationManager
import com.draretor.driver.common.jvm.platform.TakePhotoWorker
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.definition.Definition
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create

/**
 * Koin for the Kotlin screens of the classic program (StopActivity, SelectManifestActivity):
 * started once by DrareTorApp, with the site's base URL and the driver's PIN kept current for
 * their Retrofit calls.
 */
object OldDriverKoin {
    fun init(application: Application) {
        startKoin(appDeclaration = OldDriverKoinSetup(application))
    }

    fun setPin(context: Context, pin: String) {
        GlobalContext.get().get<DriverPinInterceptor>().pin = pin
    }

    fun setBaseUrl(context: Context, url: String) {
        GlobalContext.get().get<HostInterceptor>().baseUrl = url
    }
}

/** The application and the interceptors that carry the current site and PIN. */
internal val oldDriverModule1 = module {
    single { get<Context>() as DrareTorApp }
    single { HostInterceptor(get<AnalyticsKeys>(), get<DrareTorApp>().baseURL ?: "https://localhost/") }
    single { DriverPinInterceptor(get<AnalyticsKeys>(), get<DrareTorApp>().lastPin ?: "") }
}

/** The Retrofit instance of the Kotlin APIs, as the driver program builds it. */
internal val oldDriverModule2 = module { DriverKoinRetrofitModule(this) }

/** The select-manifest screen. */
internal val oldDriverModule3 = SelectManifestModule

/**
 * The stop screen's workflows and workers (and the flavor and summary workflow that it and the
 * select-manifest screen use), as the driver program registers them.
 */
internal val oldDriverModule4 = module {
    single<ResponseToJsonConverter>(definition = ResponseToJsonConverterDefinition)
    single<StopWorkflow>(definition = StopWorkflowDefinition)
    single<EditItemQuantityWorker.Factory>(definition = EditItemQuantityWorkerFactoryDefinition)
    single<UploadReturnsWorker.Factory>(definition = UploadReturnsWorkerFactoryDefinition)
    single<RouteApi>(definition = RouteApiFactory)
    single<CreateOrderWorker.Factory>(definition = CreateOrderWorkerProvider)
    single<AddItemWorker.Factory>(definition = AddItemWorkerProvider)
    single<EditInvoiceWorker.Factory>(definition = EditInvoiceWorkerProvider)
    single<ItemsWorkflow>(definition = ItemsWorkflowProvider)
    single<RemoveOrdersWorkflow>(definition = RemoveOrdersWorkflowProvider)
    single<OrderWorkflow>(definition = OrderWorkflowDefinition)
    single<GetMostRecentIdScanWorker.Factory>(definition = GetMostRecentIdScanWorkerFactoryDefinition)
    single<GetStopVehiclesWorker.Factory>(definition = GetStopVehiclesWorkerFactoryDefinition)
    single<GetLocationPhotoUrlWorker.Factory>(definition = GetLocationPhotoUrlWorkerFactoryDefinition)
    single<LocationPhotoWorkflow>(definition = LocationPhotoWorkflowDefinition)
    single<TakePhotoWorkflow>(definition = takePhotoWorkflowDefinition)
    single<GetUriWorker.Factory>(definition = GetUriWorkerFactoryDefinition)
    single<ResizePhotoWorker.Factory>(definition = ResizePhotoWorkerFactoryDefinition)
    single<ScannerWorker.Factory>(definition = ScannerWorkerFactoryDefinition)
    single<SearchOrdersWorker.Factory>(definition = SearchOrdersWorkerFactoryDefinition)
    single<SearchNapaItemsWorker.Factory>(definition = SearchNapaItemsWorkerFactoryDefinition)
    single<CollectNameWorkflow>(definition = CollectNameWorkflowDefinition)
    single<ScanWorkflow>(definition = ScanWorkflowDefinition)
    single<InlineTaskWorkflow.Factory>(definition = InlineTaskWorkflowFactoryDefinition)
    single<FullscreenTaskWorkflow.Factory>(definition = FullscreenTaskWorkflowFactoryDefinition)
    single<GeofenceWorkflow>(definition = GeofenceWorkflowDefinition)
    single<AudioPlaybackWorker.Factory>(definition = AudioPlaybackWorkerFactoryDefinition)
    single<AudioRecorderWorker.Factory>(definition = AudioRecorderWorkerFactoryDefinition)
    single<SelectItemsWorkflow> { SelectItemsWorkflow }
    single<ComplexSelectItemsWorkflow> { ComplexSelectItemsWorkflow }
    single<AppDatabase>(definition = AppDatabaseDefinition)
    single<ItemDao>(definition = ItemDaoDefinition)
    single<ItemRepository.Factory>(definition = ItemRepositoryFactoryDefinition)
    single<Flavor>(definition = FlavorDefinition)
    single<SummaryWorkflow>(definition = SummaryWorkflowDefinition)
}

/** The stop screen's API, and the one of its upload workers (TaskResponseUploadWorker, LocationPhotoUploadWorker). */
internal val oldDriverModule5 = module {
    single(definition = StopApiDefinition)
    single<StopApi> { get<Retrofit>().create() }
}

internal val oldDriverFunction1: Definition<NotificationManager> = { AndroidNotificationManager(get()) }
internal val oldDriverFunction10: Definition<TakePhotoWorker.Factory> = { AndroidTakePhotoWorker.Factory(get()) }
internal val oldDriverFunction11: Definition<DvirWorker.Factory> = { AndroidDvirWorker.Factory(get()) }
internal val oldDriverFunction12: Definition<ExternalProductsSearcher> = { AndroidExternalProductsSearcher(get(), isOReilly = BuildConfig.FLAVOR == "oreilly") }
