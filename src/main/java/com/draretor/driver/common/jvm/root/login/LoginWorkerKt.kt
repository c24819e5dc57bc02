/*
 * Converts a login response into the domain Config, taking siteUrl, pin and the eligibility flag
 * from the caller. Settings come from the first template, or from Settings.default when there is
 * no template or it has no settings. Missing lists become empty, and entries without required
 * fields or marked removed are dropped. GPS, geofence and dispatch-module values get defaults.
 * Everything is then passed to the Config constructor in one call.
 */
@file:JvmName("LoginWorkerKt")

package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.data.domain.model.config.AdditionalService
import com.draretor.driver.common.jvm.data.domain.model.config.AvailableExpense
import com.draretor.driver.common.jvm.data.domain.model.config.Config
import com.draretor.driver.common.jvm.data.domain.model.config.Dealer
import com.draretor.driver.common.jvm.data.domain.model.config.DelayReason
import com.draretor.driver.common.jvm.data.domain.model.config.Settings
import com.draretor.driver.common.jvm.data.domain.model.config.SkipReason
import com.draretor.driver.common.jvm.data.domain.model.config.Vehicle
import com.draretor.driver.common.jvm.data.network.model.LoginResponse
import com.draretor.driver.common.jvm.data.network.model.toDomainSettings
import com.draretor.driver.common.jvm.platform.LocalizedString

/**
 * Nullable Boolean flags become false when absent. shouldCheckEligibility is copied from the
 * caller, not read from the response.
 */
fun LoginResponse.toConfig(siteUrl: String, pin: String, shouldCheckEligibility: Boolean): Config {
    // Only the first template in allTemplates supplies settings, so the order of that list decides
    // which settings apply, even though every template is converted below.
    val homeTemplate = allTemplates.firstOrNull()
    val domainDriver = driver.toDomainDriver(null)
    val domainTemplates = allTemplates.map { it.toDomainTemplate() }
    val domainSettings = homeTemplate?.settings?.toDomainSettings() ?: Settings.default
    // Dealers and locations both become Dealer objects, built from the same two fields.
    val domainDealers = dealers.map { Dealer(it.dealerId, it.dealerName) }
    val domainVehicles = vehicles?.map { Vehicle(it.id, it.vehicle, it.lastOdometer) }.orEmpty()
    val domainExpenseAccounts = expenseAccounts.orEmpty()
    val domainLocations = locations.map { Dealer(it.dealerId, it.dealerName) }
    val domainSkipReasons = skipReasons.map {
        SkipReason(it.id.toLong(), it.reason, promptForDescription = it.promptForDesc == true)
    }
    val domainReturnReasons = returnReasons.map { it.toDomain() }
    // Services missing a name or a description are removed before mapping, so the non-null
    // assertions below cannot throw. A service with a name but no description is simply left out.
    val domainAdditionalServices = additionalServices
        ?.filter { it.name != null && it.description != null }
        ?.map { AdditionalService(it.id, it.name!!, it.description!!, it.promptForQuantity) }
        .orEmpty()
    // Reasons flagged as removed are excluded. The rest keep the response order, and displayOrder
    // is passed through unchanged.
    val domainDelayReasons = delayReasons
        ?.filter { !it.removed }
        ?.map { DelayReason(it.displayOrder, it.id, it.promptForDesc, it.reason) }
        .orEmpty()
    // Expense type id 2 is fuel; every other type is treated as generic.
    val domainExpenseTypes = expenseTypes?.map {
        // Every type other than id 2 gets the Toll label. For example, id 2 becomes Fuel with type
        // FUEL, and id 5 becomes Toll with type GENERIC.
        val title = if (it.id == 2) {
            LocalizedString.Fuel
        } else LocalizedString.Toll
        val type = if (it.id == 2) {
            AvailableExpense.Type.FUEL
        } else {
            AvailableExpense.Type.GENERIC
        }
        AvailableExpense(
            id = it.id,
            description = title,
            ordinal = it.displayOrder,
            type = type
        )
    }.orEmpty()
    // Frequencies below 30 seconds fall back to the 30 second default.
    val frequency = gpsRecordFrequency
        ?.takeIf { it >= 30 }
        ?.let { it.toLong() * 1000 }
        ?: 30 * 1000L
    // The geofence radius defaults to 60 metres only when the value is absent and has no lower
    // bound. By contrast, the frequency above turns 45 seconds into 45000 ms and raises 10 seconds
    // to 30000 ms.
    val distance = geofencingDefaultDistance?.toDouble() ?: 60.0
    // The match is case-sensitive, and only the exact string "OREILLY" selects Oreilly. A null
    // value, "NAPA", "napa" or any other value all give Napa with headlessRouteRegex.
    val module = when (headlessDispatchModule) {
        "NAPA" -> Config.HeadlessDispatchModule.Napa(headlessRouteRegex)
        "OREILLY" -> Config.HeadlessDispatchModule.Oreilly
        else -> Config.HeadlessDispatchModule.Napa(headlessRouteRegex)
    }

    // Each odometer sub-option is combined with odometerReadingEnabled, so turning off odometer
    // readings also turns off the prompts at each stop, with fuel and at logout. For example,
    // false && true gives false. skipStop is read from removeReorderStops. Null terms give an
    // empty map, and for a repeated key associate keeps the last user_term.
    return Config(
        driver = domainDriver,
        siteUrl = siteUrl,
        driverPin = pin,
        templates = domainTemplates,
        settings = domainSettings,
        dealers = domainDealers,
        locations = domainLocations,
        manufacturers = manufacturers,
        requireVehicleOnLogin = requireVehicleOnLogin,
        savePin = savePin,
        shouldCheckEligibility = shouldCheckEligibility,
        vehicles = domainVehicles,
        lastVehicleId = lastVehicleId,
        trackingOnly = trackingOnly,
        scanToBuildRoute = scanToBuildRoute,
        selectNextStop = selectNextStop,
        rearrangeRoutes = rearrangeRoutes,
        skipStop = removeReorderStops,
        selectManifestedRoutes = selectManifestedRoutes,
        unassignRoutes = unassignRoutes == true,
        completeDVIR = completeDVIR,
        chatEnabled = chatEnabled,
        removeOrdersFromStopEnabled = removeOrdersFromStop == true,
        viewSettlementEnabled = viewSettlementEnabled == true,
        useMetric = metric == true,
        manuallyCheckOffScans = manuallyCheckOffScans == true,
        skipReasons = domainSkipReasons,
        returnReasons = domainReturnReasons,
        additionalServices = domainAdditionalServices,
        delayReasons = domainDelayReasons,
        availableExpenses = domainExpenseTypes,
        editPartQuantity = editPartQuantity,
        headlessDispatchModule = module,
        hasDatatracSettlement = datatracSettlement,
        autoCompleteStopWhenAllWorthlessOrders = skipDeliveryScreen == true,
        expenseAccounts = domainExpenseAccounts,
        useNapaBarcodeLookup = useNapaBarcodeLookup == true,
        restrictManualReturnsOrderBy = restrictManualReturnsOrderBy == true,
        usesReturnsAutomation = usesReturnsAutomation == true,
        poOnReturns = poOnReturns == true,
        restrictTracking = restrictTracking == true,
        useOriginalPhotoSize = useOriginalPhotoSize == true,
        terms = terms?.associate { it.key to it.user_term } ?: emptyMap(),
        isGeofencingEnabled = geofencingEnabled,
        gpsRecordFrequencyMs = frequency,
        geofenceDefaultRadiusMeters = distance,
        geofenceMaxEnterSpeedMph = geofencingMaxEnterSpeed,
        geofenceMinExitSpeedMph = geofencingMinExitSpeed,
        recordOdometerAtRouteStartAndEnd = odometerReadingEnabled,
        recordOdometerAtEachStop = odometerReadingEnabled && recordOdometerAtEachStop,
        recordOdometerWithFuel = odometerReadingEnabled && requireOdometerWithFuel,
        recordOdometerAtLogout = odometerReadingEnabled && promptForEndOdometer,
        useIdriveAware = useIdriveAware == true,
        addOrdersAtStop = addOrdersAtStop == true,
    )
}
