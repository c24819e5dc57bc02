/*
 * Renders a BuildRouteScreen: an invoice search field, a complete button that acts on long press,
 * camera and optional Bluetooth scan buttons, and one list with invoice rows followed by client
 * rows. The constructor sets up the field and attaches invoice swiping once. showRendering runs
 * for each new rendering and re-points every listener and the swipe callback at that rendering.
 * Each client row holds its own nested list of scan groups, with a swipe helper created once per
 * row view and retargeted on every bind.
 */
package com.draretor.driver.common.android.menuoptions

import android.text.InputType
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.draretor.driver.common.R
import com.draretor.driver.common.android.list.TextItem
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.stop.task.scan.ScanGroupItem
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.disableItemChangeAnimations
import com.draretor.driver.common.android.util.getString
import com.draretor.driver.common.android.util.groupieAdapter
import com.draretor.driver.common.android.view.SwipeHelper
import com.draretor.driver.common.databinding.BuildRouteClientItemBinding
import com.draretor.driver.common.databinding.BuildRouteScreenBinding
import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.control
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class BuildRouteLayoutRunner(private val binding: BuildRouteScreenBinding) :
    LayoutRunner<BuildRouteScreen> {
    private val invoiceSwipeHelper: SwipeHelper = object :
        SwipeHelper() {
        override fun isSwipable(viewHolder: RecyclerView.ViewHolder): Boolean {
            // Only invoice rows (TextItem) can be swiped; client rows cannot. The cast assumes the
            // list is backed by a groupie adapter.
            return binding.invoiceScansList.groupieAdapter.getItem(viewHolder as GroupieViewHolder) is TextItem
        }
    }

    init {
        binding.input.layout.hint =
            binding.getString(R.string.search_for_invoice)
        binding.input.editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.input.editText.inputType = InputType.TYPE_CLASS_TEXT
        binding.invoiceScansList.disableItemChangeAnimations()
        ItemTouchHelper(invoiceSwipeHelper).attachToRecyclerView(binding.invoiceScansList)
    }

    override fun showRendering(rendering: BuildRouteScreen, viewEnvironment: ViewEnvironment) {
        rendering.input.control(binding.input.editText)
        binding.input.editText.setOnEditorActionListener { _, _, event ->
            if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                rendering.onSearch()
            }
            true
        }
        binding.input.editText.isEnabled = !rendering.isBluetoothScanning
        binding.completeButton.text = rendering.completeButtonText.translate(binding.context)
        // The long-click listener below dereferences onCompleteClicked with !!, and it relies on
        // the button being disabled when there is no handler.
        binding.completeButton.isEnabled = rendering.onCompleteClicked != null
        binding.completeButton.setOnLongClickListener {
            rendering.onCompleteClicked!!.invoke()
            true
        }
        binding.camScannerButton.setOnClickListener {
            rendering.onCamScanClicked()
        }

        // The swipe position indexes rendering.invoices directly because invoices come first in
        // the adapter list and are the only swipable rows. For example, swiping position 2 removes
        // invoices[2]. notifyItemRemoved drops the row at once instead of waiting for the next
        // rendering.
        invoiceSwipeHelper.onSwiped = {
            rendering.onRemoveInvoice(rendering.invoices[it])
            binding.invoiceScansList.adapter!!.notifyItemRemoved(it)
        }
        // updateAsync diffs against the current rows, using ClientItem's isSameAs and
        // hasSameContentAs to match client rows.
        binding.invoiceScansList.groupieAdapter.updateAsync(
            rendering.invoices.map { TextItem(it) } +
                    rendering.clients.map { ClientItem(it, viewEnvironment) }
        )

        if (rendering.onBluetoothScanClicked != null) {
            binding.bluetoothScanButton.visibility = View.VISIBLE
            binding.bluetoothScanButton.setOnClickListener {
                // Focus, such as the search field's, is cleared before the scan callback runs.
                binding.root.findFocus()?.clearFocus()
                rendering.onBluetoothScanClicked?.invoke()
            }
            // Green marks an active scan. Otherwise the theme's selectableItemBackground is
            // resolved and reapplied, so a green set by an earlier rendering does not stay on the
            // button.
            if (rendering.isBluetoothScanning) {
                binding.bluetoothScanButton.setBackgroundColor(Color.Green.toArgb())
            } else {
                with(binding.bluetoothScanButton) {
                    val outValue = TypedValue()
                    context.theme.resolveAttribute(
                        R.attr.selectableItemBackground,
                        outValue,
                        true
                    )
                    background = ContextCompat.getDrawable(
                        context,
                        outValue.resourceId
                    )
                }
            }
        } else {
            binding.bluetoothScanButton.visibility = View.GONE
        }
    }

    class ClientItem(
        val client: BuildRouteScreen.Client,
        private val viewEnvironment: ViewEnvironment
    ) : BindableItem<BuildRouteClientItemBinding>() {
        override fun getLayout(): Int = R.layout.build_route_client_item

        override fun initializeViewBinding(view: View): BuildRouteClientItemBinding {
            val binding = BuildRouteClientItemBinding.bind(view)
            binding.scanGroupsList.disableItemChangeAnimations()
            // The helper is built once per row view. The nested list keeps it for the view's
            // lifetime, and bind() retargets it.
            val swipeHelper = SwipeHelper()
            ItemTouchHelper(swipeHelper).attachToRecyclerView(binding.scanGroupsList)
            // Kept in the tag so bind() can set the swipe callback for the current client
            binding.scanGroupsList.tag = swipeHelper
            return binding
        }

        override fun bind(viewBinding: BuildRouteClientItemBinding, position: Int) {
            viewBinding.name.text = client.name
            viewBinding.address.text = client.address
            val swipeHelper = viewBinding.scanGroupsList.tag as SwipeHelper
            // This is reassigned on every bind because a recycled row view can show a different
            // client. The callback must index the current client's orders, and it expects that
            // order's onSwiped to be non-null.
            swipeHelper.onSwiped = {
                client.orders[it].onSwiped!!.invoke()
                viewBinding.scanGroupsList.adapter!!.notifyItemRemoved(it)
            }
            viewBinding.scanGroupsList.groupieAdapter.updateAsync(
                client.orders.map { ScanGroupItem(it, viewEnvironment) }
            )
        }

        /**
         * Rows match on name and address only, so a client whose orders change is updated in place
         * rather than replaced. hasSameContentAs then compares the whole client to decide whether
         * to rebind.
         */
        override fun isSameAs(other: Item<*>): Boolean {
            return if (other is ClientItem)
                other.client.name == this.client.name && other.client.address == this.client.address
            else
                false
        }

        override fun hasSameContentAs(other: Item<*>): Boolean {
            return client == (other as? ClientItem)?.client
        }
    }

    /**
     * The companion is the ViewFactory for BuildRouteScreen: it inflates BuildRouteScreenBinding
     * and wraps it in this runner.
     */
    companion object : ViewFactory<BuildRouteScreen> by LayoutRunner.bind(
        BuildRouteScreenBinding::inflate, ::BuildRouteLayoutRunner
    )
}
