/*
 * Holds the text and callbacks the home view renders. The five nullable actions may be absent,
 * while sync, logout, expense, break and settings are always supplied.
 */
package com.draretor.driver.common.jvm.root.main.route.home

data class HomeScreen(
    val selectedVehicleName: String?,
    val selectedDealerName: String,
    val onSyncClicked: () -> Unit,
    val onLogoutClicked: () -> Unit,
    val onSelectManifestClicked: (() -> Unit)?,
    val onSelectDealerClicked: (() -> Unit)?,
    val onSelectVehicleClicked: (() -> Unit)?,
    val onBuildRouteClicked: (() -> Unit)?,
    val onDvirClicked: (() -> Unit)?,
    val onReportExpenseClicked: () -> Unit,
    val onStartBreakClicked: () -> Unit,
    val onSettingsClicked: () -> Unit,
    val restrictTracking: Boolean,
)
