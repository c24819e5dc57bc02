package com.draretor.driver

import android.app.Application
import com.draretor.driver.common.android.data.db.AppDatabase
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemDao
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemRepository
import com.draretor.driver.common.jvm.data.network.DriverPinInterceptor
import com.draretor.driver.common.jvm.data.network.HostInterceptor
import com.draretor.driver.common.jvm.platform.AnalyticsKeys
import com.draretor.driver.common.jvm.platform.AudioPlaybackWorker
import com.draretor.driver.common.jvm.platform.AudioRecorderWorker
import com.draretor.driver.common.jvm.platform.Beeper
import com.draretor.driver.common.jvm.platform.CustomTabsWorker
import com.draretor.driver.common.jvm.platform.DeviceInfo
import com.draretor.driver.common.jvm.platform.DvirWorker
import com.draretor.driver.common.jvm.platform.ExternalProductsSearcher
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.platform.ForegroundWorker
import com.draretor.driver.common.jvm.platform.GetUriWorker
import com.draretor.driver.common.jvm.platform.LocationUtil
import com.draretor.driver.common.jvm.platform.NavWorker
import com.draretor.driver.common.jvm.platform.NotificationManager
import com.draretor.driver.common.jvm.platform.PermissionWorker
import com.draretor.driver.common.jvm.platform.Prefs
import com.draretor.driver.common.jvm.platform.PreventDozeWorker
import com.draretor.driver.common.jvm.platform.ResizePhotoWorker
import com.draretor.driver.common.jvm.platform.ScannerManager
import com.draretor.driver.common.jvm.platform.TTS
import com.draretor.driver.common.jvm.platform.TakePhotoWorker
import com.draretor.driver.common.jvm.platform.Translator
import com.draretor.driver.common.jvm.platform.UriHelper
import com.draretor.driver.common.jvm.platform.Viber
import com.draretor.driver.common.jvm.platform.iDriveAware
import com.draretor.driver.common.jvm.root.login.AcceptDisclaimerWorker
import com.draretor.driver.common.jvm.root.login.LoginApi
import com.draretor.driver.common.jvm.root.login.LoginWorker
import com.draretor.driver.common.jvm.root.login.LoginWorkflow
import com.draretor.driver.common.jvm.root.login.LookupDriverWorker
import com.draretor.driver.common.jvm.root.login.LookupSiteWorker
import com.draretor.driver.common.jvm.root.login.RetrieveEligibilityWorker
import com.draretor.driver.common.jvm.root.login.RetrieveShouldCheckEligibilityWorker
import com.draretor.driver.common.jvm.root.main.LocationWorker
import com.draretor.driver.common.jvm.root.main.menu.MenuWorkflow
import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteApi
import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteScanParser
import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteWorkflow
import com.draretor.driver.common.jvm.root.main.menu.buildroute.SubmitNapaRouteWorker
import com.draretor.driver.common.jvm.root.main.menu.buildroute.SubmitOreillyRouteWorker
import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupWorker
import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupWorkflow
import com.draretor.driver.common.jvm.root.main.menu.createpickup.SearchCustomersWorker
import com.draretor.driver.common.jvm.root.main.menu.datatrac.DatatracWorkflow
import com.draretor.driver.common.jvm.root.main.menu.datatrac.SubmitDatatracPasswordWorker
import com.draretor.driver.common.jvm.root.main.menu.delay.DelayWorkflow
import com.draretor.driver.common.jvm.root.main.menu.expense.ExpenseWorkflow
import com.draretor.driver.common.jvm.root.main.menu.messages.MessageApi
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesWorkflow
import com.draretor.driver.common.jvm.root.main.menu.messages.PullMessagesWorker
import com.draretor.driver.common.jvm.root.main.menu.messages.PushMessageWorker
import com.draretor.driver.common.jvm.root.main.menu.onbreak.BreakWorkflow
import com.draretor.driver.common.jvm.root.main.menu.selectnextstop.SelectNextStopWorkflow
import com.draretor.driver.common.jvm.root.main.menu.skipstop.SkipStopWorkflow
import com.draretor.driver.common.jvm.root.main.menu.support.SupportFormWorkflow
import com.draretor.driver.common.jvm.root.main.menu.viewactions.ViewActionsWorkflow
import com.draretor.driver.common.jvm.root.main.menu.viewroute.ViewRouteWorkflow
import com.draretor.driver.common.jvm.root.main.route.RouteWorkflow
import com.draretor.driver.common.jvm.root.main.route.approve.ApproveOrdersWorkflow
import com.draretor.driver.common.jvm.root.main.route.driving.DrivingWorkflow
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceWorkflow
import com.draretor.driver.common.jvm.root.main.route.home.HomeWorkflow
import com.draretor.driver.common.jvm.root.main.route.odometer.OdometerWorkflow
import com.draretor.driver.common.jvm.root.main.route.start.StartWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems.ComplexSelectItemsWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.selectitems.SelectItemsWorkflow
import com.draretor.driver.common.jvm.root.main.summary.SummaryWorkflow
import com.draretor.driver.common.jvm.workflow.notification.NotificationWorker
import com.draretor.driver.preferences.EncryptedSharedPreferences
import com.cioccarellia.ksprefs.KsPrefs
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.ModuleDeclaration

/**
 * The whole Koin start of the driver program: DriverKoinSetup's modules, then the dealer and
 * vehicle modules, which are built as whole Module values. Every type is registered once.
 */
internal fun driverKoinDeclaration(application: Application): KoinAppDeclaration = {
  DriverKoinSetup(application).invoke(this)
  modules(SelectDealerModule, SelectVehicleModule)
}

/** Platform services built from the Android context, the flavor and the preferences. */
internal fun driverKoinModule1(): ModuleDeclaration = {
  single<Flavor>(definition = FlavorDefinition)
  single<AnalyticsKeys>(definition = AnalyticsKeysDefinition)
  single<KsPrefs>(definition = KsPrefsDefinition)
  single<Prefs>(definition = PrefsDefinition)
  single<EncryptedSharedPreferences>(definition = EncryptedSharedPreferencesDefinition)
  single<DeviceInfo>(definition = DeviceInfoDefinition)
  single<TTS>(definition = TTSDefinition)
  single<UriHelper>(definition = UriHelperDefinition)
  single<ExternalProductsSearcher>(definition = ExternalProductsSearcherByFlavorDefinition)
  single<LocationUtil>(definition = LocationUtilDefinition)
  single<Translator>(definition = TranslatorDefinition)
  single<Beeper>(definition = BeeperDefinition)
  single<Viber>(definition = ViberDefinition)
  single<NotificationManager>(definition = NotificationManagerDefinition)
  single<ScannerManager>(definition = ScannerManagerDefinition)
  single<iDriveAware>(definition = DriveAwareDefinition)
}

/** The local database and the item repository over it. */
internal fun driverKoinModule2(): ModuleDeclaration = {
  single<AppDatabase>(definition = AppDatabaseDefinition)
  single<ItemDao>(definition = ItemDaoDefinition)
  single<ItemRepository.Factory>(definition = ItemRepositoryFactoryDefinition)
}

/** The interceptors and the shared Retrofit. */
internal fun driverKoinModule3(): ModuleDeclaration = {
  single<HostInterceptor>(definition = HostInterceptorDefinition)
  single<DriverPinInterceptor>(definition = DriverPinInterceptorDefinition)
  DriverKoinRetrofitModule(this)
}

/** The Android workers' factories. */
internal fun driverKoinModule4(): ModuleDeclaration = {
  single<NotificationWorker.Factory>(definition = NotificationWorkerFactoryDefinition)
  single<ForegroundWorker.Factory>(definition = ForegroundWorkerFactoryDefinition)
  single<PreventDozeWorker.Factory>(definition = PreventDozeWorkerFactoryDefinition)
  single<LocationWorker.Factory>(definition = LocationWorkerFactoryDefinition)
  single<NavWorker.Factory>(definition = NavWorkerFactoryDefinition)
  single<PermissionWorker.Factory>(definition = PermissionWorkerFactoryDefinition)
  single<DvirWorker.Factory>(definition = DvirWorkerFactoryDefinition)
  single<CustomTabsWorker.Factory>(definition = CustomTabsWorkerFactoryDefinition)
  single<AudioPlaybackWorker.Factory>(definition = AudioPlaybackWorkerFactoryDefinition)
  single<AudioRecorderWorker.Factory>(definition = AudioRecorderWorkerFactoryDefinition)
  single<GetUriWorker.Factory>(definition = GetUriWorkerFactoryDefinition)
  single<TakePhotoWorker.Factory>(definition = TakePhotoWorkerFactoryDefinition)
  single<ResizePhotoWorker.Factory>(definition = ResizePhotoWorkerFactoryDefinition)
}

/** The root workflow, the main workflow and the route API with its workers. */
internal fun driverKoinModule5(): ModuleDeclaration = {
  RootModule(this)
  WorkflowDefinitions(this)
}

/** The route workflows. */
internal fun driverKoinModule6(): ModuleDeclaration = {
  single<RouteWorkflow>(definition = RouteWorkflowDefinition)
  single<OdometerWorkflow>(definition = OdometerWorkflowDefinition)
  single<BreakWorkflow>(definition = BreakWorkflowDefinition)
  single<ApproveOrdersWorkflow>(definition = ApproveOrdersWorkflowDefinition)
  single<HomeWorkflow>(definition = HomeWorkflowDefinition)
  single<StartWorkflow>(definition = StartWorkflowDefinition)
  single<DrivingWorkflow>(definition = DrivingWorkflowDefinition)
  single<GeofenceWorkflow>(definition = GeofenceWorkflowDefinition)
  single<SummaryWorkflow>(definition = SummaryWorkflowDefinition)
}

/** The stop workflows and their workers. */
internal fun driverKoinModule7(): ModuleDeclaration = {
  StopWorkerModule(this)
  single<SelectItemsWorkflow>(definition = SelectItemsWorkflowDefinition)
  single<ComplexSelectItemsWorkflow>(definition = ComplexSelectItemsWorkflowDefinition)
}

/** Login: the API, its workers and the workflow, which is built anew on every request. */
internal fun driverKoinModule10(): ModuleDeclaration = {
  single<LoginApi>(definition = LoginApiDefinition)
  single<LoginWorker.Factory>(definition = LoginWorkerFactoryDefinition)
  single<AcceptDisclaimerWorker.Factory>(definition = AcceptDisclaimerWorkerFactoryDefinition)
  single<LookupSiteWorker.Factory>(definition = LookupSiteWorkerFactoryDefinition)
  single<RetrieveShouldCheckEligibilityWorker.Factory>(definition = RetrieveShouldCheckEligibilityWorkerFactoryDefinition)
  single<RetrieveEligibilityWorker.Factory>(definition = RetrieveEligibilityWorkerFactoryDefinition)
  single<LookupDriverWorker.Factory>(definition = LookupDriverWorkerFactoryDefinition)
  factory<LoginWorkflow>(definition = LoginWorkflowFactoryDefinition)
}

/** The menu and its workflows. */
internal fun driverKoinModule11(): ModuleDeclaration = {
  single<MenuWorkflow>(definition = MenuWorkflowDefinition)
  single<DelayWorkflow>(definition = DelayWorkflowDefinition)
  single<ViewRouteWorkflow>(definition = ViewRouteWorkflowDefinition)
  single<ExpenseWorkflow>(definition = ExpenseWorkflowDefinition)
  single<SelectNextStopWorkflow>(definition = SelectNextStopWorkflowDefinition)
  single<SkipStopWorkflow>(definition = SkipStopWorkflowDefinition)
  single<ViewActionsWorkflow>(definition = ViewActionsWorkflowDefinition)
  single<DatatracWorkflow>(definition = DatatracWorkflowDefinition)
  single<SubmitDatatracPasswordWorker.Factory>(definition = SubmitDatatracPasswordWorkerFactoryDefinition)
  single<SupportFormWorkflow>(definition = SupportFormWorkflowDefinition)
}

/** Messages: the API, its workers and the workflow. */
internal fun driverKoinModule12(): ModuleDeclaration = {
  single<MessageApi>(definition = MessageApiDefinition)
  single<PullMessagesWorker.Factory>(definition = PullMessagesWorkerFactoryDefinition)
  single<PushMessageWorker.Factory>(definition = PushMessageWorkerFactoryDefinition)
  single<MessagesWorkflow>(definition = MessagesWorkflowDefinition)
}

/** Building a route by scanning, and creating a pickup. */
internal fun driverKoinModule13(): ModuleDeclaration = {
  single<BuildRouteApi>(definition = BuildRouteApiDefinition)
  single<BuildRouteScanParser>(definition = BuildRouteScanParserDefinition)
  single<SubmitNapaRouteWorker.Factory>(definition = SubmitNapaRouteWorkerFactoryDefinition)
  single<SubmitOreillyRouteWorker.Factory>(definition = SubmitOreillyRouteWorkerFactoryDefinition)
  single<BuildRouteWorkflow>(definition = BuildRouteWorkflowDefinition)
  single<SearchCustomersWorker.Factory>(definition = SearchCustomersWorkerFactoryDefinition)
  single<CreatePickupWorker.Factory>(definition = CreatePickupWorkerFactoryDefinition)
  single<CreatePickupWorkflow>(definition = CreatePickupWorkflowDefinition)
}
