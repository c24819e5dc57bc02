/*
 * Holds a driver's serializable configuration as one immutable value: profile, lookup lists,
 * feature flags, and tracking and odometer settings. odoOnly is derived once from three fields
 * when the object is built. Changes go through updateActiveOdometer, which returns a modified copy
 * and leaves the original untouched. The nested sealed HeadlessDispatchModule selects one of two
 * dispatch variants.
 */
package com.draretor.driver.common.jvm.data.domain.model.config

import com.draretor.driver.common.jvm.data.network.model.ExpenseAccount
import kotlinx.serialization.Serializable

/**
 * vehicleSet and terms are the only fields with defaults, so they are the only ones that may be
 * missing from serialized input; every other field must be present.
 */
@Serializable
data class Config(
    val driver: Driver,
    val siteUrl: String,
    val driverPin: String,
    val templates: List<Template>,
    val settings: Settings,
    val dealers: List<Dealer>,
    val locations: List<Dealer>,
    val manufacturers: List<String>,
    val requireVehicleOnLogin: Boolean,
    val savePin: Boolean,
    val shouldCheckEligibility: Boolean,
    val vehicles: List<Vehicle>,
    val lastVehicleId: Long?,
    // region Feature Flags
    val trackingOnly: Boolean,
    val scanToBuildRoute: Boolean,
    val selectNextStop: Boolean,
    val rearrangeRoutes: Boolean,
    val skipStop: Boolean,
    val selectManifestedRoutes: Boolean,
    val unassignRoutes: Boolean,
    val completeDVIR: Boolean,
    val chatEnabled: Boolean,
    val removeOrdersFromStopEnabled: Boolean,
    val viewSettlementEnabled: Boolean,
    val useMetric: Boolean,
    val manuallyCheckOffScans: Boolean,
    // endregion
    val skipReasons: List<SkipReason>,
    val returnReasons: List<ReturnReason>,
    val additionalServices: List<AdditionalService>,
    val delayReasons: List<DelayReason>,
    val availableExpenses: List<AvailableExpense>,
    val editPartQuantity: Boolean,
    val headlessDispatchModule: HeadlessDispatchModule,
    val hasDatatracSettlement: Boolean,
    val autoCompleteStopWhenAllWorthlessOrders: Boolean,
    val expenseAccounts: List<ExpenseAccount>,
    val useNapaBarcodeLookup: Boolean,
    val restrictManualReturnsOrderBy: Boolean,
    val usesReturnsAutomation: Boolean,
    val poOnReturns: Boolean,
    val restrictTracking: Boolean,
    val useOriginalPhotoSize: Boolean,
    val vehicleSet: Boolean = false,
    val terms: Map<String, String> = mapOf(),
    val isGeofencingEnabled: Boolean,
    val gpsRecordFrequencyMs: Long,
    val geofenceDefaultRadiusMeters: Double,
    val geofenceMaxEnterSpeedMph: Double,
    val geofenceMinExitSpeedMph: Double,
    val recordOdometerAtRouteStartAndEnd: Boolean,
    val recordOdometerAtEachStop: Boolean,
    val recordOdometerWithFuel: Boolean,
    val recordOdometerAtLogout: Boolean,
    val useIdriveAware: Boolean,
    val addOrdersAtStop: Boolean
) {
    // True only when no vehicle is demanded at login, a previous vehicle is known, and the
    // odometer is read at route start and end. For example, false, 5 and true give true, while
    // requireVehicleOnLogin set to true gives false.
    val odoOnly: Boolean = requireVehicleOnLogin.not()
            && lastVehicleId != null
            && recordOdometerAtRouteStartAndEnd

    // Sets the odometer reading on the vehicle matching lastVehicleId
    fun updateActiveOdometer(to: Long?): Config = copy(
        vehicles = vehicles.map {
            // takeIf returns the vehicle unchanged when its id differs; otherwise it yields null
            // and the elvis makes the copy. With ids 3 and 5, lastVehicleId 5 and to 1200, only
            // vehicle 5 gets 1200. The !! means lastVehicleId must be set whenever vehicles is
            // non-empty.
            it.takeIf { vehicle -> vehicle.id != lastVehicleId!! } ?: it.copy(lastOdometer = to)
        }
    )

    // Because the class is sealed, the serializer records which subclass is held: Napa with an
    // optional regex, or the data-less Oreilly singleton.
    @Serializable
    sealed class HeadlessDispatchModule {
        @Serializable
        data class Napa(val regex: String?) : HeadlessDispatchModule()

        @Serializable
        object Oreilly : HeadlessDispatchModule()
    }
}
