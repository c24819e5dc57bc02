/*
 * Binds HomeScreen renderings to the inflated home layout. The constructor does one-time setup: it
 * builds the sync prompt with an inline icon, snapshots the primary grid's children and styles
 * some buttons. Each showRendering call rebinds every listener to the newest rendering. It also
 * shows or hides primary grid cells depending on whether that rendering supplies a handler for
 * them, so the !! calls in those listeners are reached only from visible cells. The companion
 * object is the ViewFactory that inflates the binding and builds the runner.
 */
package com.draretor.driver.home

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.HapticFeedbackConstants
import android.view.View
import com.draretor.driver.R
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.getColorRes
import com.draretor.driver.common.android.util.getString
import com.draretor.driver.common.jvm.root.main.route.home.HomeScreen
import com.draretor.driver.rewrite.databinding.HomeScreenBinding
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory

class HomeLayoutRunner(
    private val binding: HomeScreenBinding,
) : LayoutRunner<HomeScreen> {
    init {
        binding.syncText.let {
            // The prompt resource must contain the literal [image] marker, because its 7-character
            // range is replaced by the drawable. Without the marker, indexOf yields -1 and setSpan
            // gets an invalid range.
            val string = SpannableString(binding.getString(R.string.home_sync_prompt))
            val imageSpan = ImageSpan(binding.context, R.drawable.ic_sync_alt_blue)
            string.setSpan(
                imageSpan,
                string.indexOf("[image]"),
                string.indexOf("[image]") + "[image]".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            it.text = string
        }

        with(binding.primaryGrid) {
            // The snapshot has to be taken while all children are still attached, and before any
            // updateCellVisibility call reads the list.
            root.saveViews()

            logoutButton.fab.backgroundTintList = ColorStateList.valueOf(
                binding.context.getColorRes(R.color.home_screen_button_secondary_bg)
            )

            selectDealerButton.text.setTypeface(Typeface.DEFAULT, Typeface.ITALIC)
            selectVehicleButton.text.setTypeface(Typeface.DEFAULT, Typeface.ITALIC)

            logoutButton.isHapticFeedbackEnabled = true
        }
    }

    override fun showRendering(rendering: HomeScreen, viewEnvironment: ViewEnvironment) {
        // The listener is replaced on every rendering so a pull calls the current rendering. The
        // spinner is cleared at once rather than waiting for sync to finish.
        binding.swipeRefresh.setOnRefreshListener {
            rendering.onSyncClicked()
            binding.swipeRefresh.isRefreshing = false
        }

        with(binding.primaryGrid.root) {
            // A null handler hides its cell, and the grid rearranges the remaining cells.
            updateCellVisibility(R.id.select_manifest_button, rendering.onSelectManifestClicked != null)
            updateCellVisibility(R.id.build_route_button, rendering.onBuildRouteClicked != null)
            updateCellVisibility(R.id.open_dvir_button, rendering.onDvirClicked != null)
            updateCellVisibility(R.id.select_vehicle_button, rendering.onSelectVehicleClicked != null)
        }

        // ?. skips this step when the inflated layout variant has no such view.
        binding.restrictTracking?.visibility =
            if (rendering.restrictTracking) View.VISIBLE else View.GONE

        with(binding.primaryGrid) {
            selectVehicleButton.setText(rendering.selectedVehicleName)
            selectDealerButton.apply {
                setText(rendering.selectedDealerName)
                // The dealer button is never hidden. Its null case is handled by making the fab
                // unclickable instead.
                setOnClickListener { rendering.onSelectDealerClicked!!() }
                // This must come after setOnClickListener, because attaching a click listener
                // makes the view clickable again.
                fab.isClickable = rendering.onSelectDealerClicked != null
            }
            selectManifestButton.setOnClickListener {
                rendering.onSelectManifestClicked!!()
            }
            buildRouteButton.setOnClickListener {
                rendering.onBuildRouteClicked!!()
            }
            openDvirButton.setOnClickListener {
                rendering.onDvirClicked!!()
            }
            selectVehicleButton.setOnClickListener {
                rendering.onSelectVehicleClicked!!()
            }
            // Logout needs a long press, which gives haptic feedback and returns true to consume
            // the event.
            logoutButton.setOnLongClickListener {
                it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                rendering.onLogoutClicked()
                true
            }
        }

        with(binding.secondaryGrid) {
            syncButton.setOnClickListener {
                rendering.onSyncClicked()
            }

            reportExpenseButton.setOnClickListener {
                rendering.onReportExpenseClicked()
            }

            startBreakButton.setOnClickListener {
                rendering.onStartBreakClicked()
            }

            advancedOptionsButton.setOnClickListener {
                rendering.onSettingsClicked()
            }
        }
    }

    /**
     * The companion object is the HomeScreen view factory. It inflates HomeScreenBinding and
     * passes it to this runner's constructor.
     */
    companion object : ViewFactory<HomeScreen> by LayoutRunner.bind(
        HomeScreenBinding::inflate,
        ::HomeLayoutRunner,
    )
}
