/*
 * Models the body decoded from the login call as one kotlinx.serialization data class. It carries
 * the driver, dealers and locations, templates, optional vehicles, several reason and expense
 * lists, and many feature flags and tuning values for geofencing, odometer, tracking and returns.
 * Properties with a default of null may be absent from the payload. Properties without a default
 * must be present, or decoding fails with a serialization exception.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Suppress("SpellCheckingInspection")
@Serializable
data class LoginResponse(
    val allTemplates: List<Template>,

    val dealers: List<Dealer>,

    val driver: Driver,

    val requireVehicleOnLogin: Boolean,

    val savePin: Boolean,

    val vehicles: List<Vehicle>? = null,

    val trackingOnly: Boolean,

    val scanToBuildRoute: Boolean,

    val selectNextStop: Boolean,

    val rearrangeRoutes: Boolean,

    val removeReorderStops: Boolean,

    val selectManifestedRoutes: Boolean,

    val unassignRoutes: Boolean? = null,

    val completeDVIR: Boolean,

    val lastVehicleId: Long? = null,

    val chatEnabled: Boolean,

    val metric: Boolean? = null,

    val manuallyCheckOffScans: Boolean? = null,

    val locations: List<Dealer>,

    val manufacturers: List<String>,

    val removeOrdersFromStop: Boolean? = null,

    val viewSettlementEnabled: Boolean? = null,

    val skipReasons: List<SkipReason>,

    val returnReasons: List<ReturnReason>,

    val additionalServices: List<AdditionalService>? = null,

    val delayReasons: List<DelayReason>? = null,

    val expenseTypes: List<ExpenseType>? = null,

    val editPartQuantity: Boolean,

    val gpsRecordFrequency: Int? = null,

    val geofencingDefaultDistance: Double? = null,

    val geofencingEnabled: Boolean,

    val geofencingMaxEnterSpeed: Double,

    val geofencingMinExitSpeed: Double,

    val headlessDispatchModule: String? = null,

    val odometerReadingEnabled: Boolean,

    val requireOdometerWithFuel: Boolean,

    val recordOdometerAtEachStop: Boolean,

    val promptForEndOdometer: Boolean,

    val headlessRouteRegex: String? = null,

    val datatracSettlement: Boolean,

    val useIdriveAware: Boolean? = null,

    val addOrdersAtStop: Boolean? = null,

    val skipDeliveryScreen: Boolean? = null,

    val expenseAccounts: List<ExpenseAccount>? = null,

    val useNapaBarcodeLookup: Boolean? = null,

    val restrictManualReturnsOrderBy: Boolean? = null,

    val usesReturnsAutomation: Boolean? = null,

    val poOnReturns: Boolean? = null,

    val restrictTracking: Boolean? = null,

    val useOriginalPhotoSize: Boolean? = null,

    val terms: List<TermDto>? = null,
)
