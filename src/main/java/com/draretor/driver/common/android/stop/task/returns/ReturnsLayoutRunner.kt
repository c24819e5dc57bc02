/*
 * Shows a workflow ReturnsScreen rendering on a returns screen with a tabbed pager for invoice
 * search, manual entry and current items, plus an entered-returns list, a reason spinner,
 * comments, PO and add/clear buttons. The constructor sets up each field, spinner and list once.
 * showRendering then runs for every new rendering: it pushes values into the views through control
 * and update, and it replaces click, editor-action and page listeners so they call the latest
 * rendering's callbacks. The companion object is the ViewFactory that inflates
 * ReturnsScreenBinding and builds this runner. The only state carried between renderings is the
 * page change listener, which is swapped on each call.
 */
package com.draretor.driver.common.android.stop.task.returns

import android.text.InputFilter
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.viewpager.widget.ViewPager
import com.draretor.driver.common.R
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.addDividers
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.disableItemChangeAnimations
import com.draretor.driver.common.android.util.fromDpToPx
import com.draretor.driver.common.android.util.groupieAdapter
import com.draretor.driver.common.android.util.getString
import com.draretor.driver.common.android.util.update
import com.draretor.driver.common.android.view.SimpleStringArrayAdapter
import com.draretor.driver.common.databinding.ReturnsScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.ReturnsPage
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.ReturnsScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.control
import com.xwray.groupie.GroupieAdapter

/**
 * One runner is created per inflated binding and keeps it for its lifetime, while showRendering
 * can be called any number of times on the same views.
 */
class ReturnsLayoutRunner(private val binding: ReturnsScreenBinding) :
    LayoutRunner<ReturnsScreen> {

    /**
     * Remembers the listener added by the previous showRendering so the next call can detach it.
     * Without this, each rendering would stack another listener, and one swipe would call
     * onPageChanged on every older rendering.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    init {
        // enteredReturnsList must hold a GroupieAdapter because showRendering reads it back with
        // groupieAdapter.
        listOf(binding.enteredReturnsList).forEach { list ->
            list.adapter = GroupieAdapter()
            list.addDividers()
            list.disableItemChangeAnimations()
        }

        binding.viewPagerTabs.setupWithViewPager(binding.viewPager)

        // showRendering maps pager positions to ReturnsPage by ordinal in both directions, so the
        // page order in ReturnsPagerAdapter has to match the enum's declaration order.
        binding.viewPager.adapter = ReturnsPagerAdapter(binding)

        binding.searchCurrent.layout.hint = binding.getString(R.string.search_item_numbers)
        binding.searchCurrent.editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.searchCurrent.editText.isSingleLine = true
        binding.searchCurrent.editText.inputType = InputType.TYPE_CLASS_TEXT

        binding.po.layout.hint = binding.getString(R.string.po)
        binding.po.editText.isSingleLine = true
        binding.po.editText.imeOptions = EditorInfo.IME_ACTION_DONE

        binding.returnComments.layout.hint = binding.getString(R.string.comments)
        binding.returnComments.editText.isSingleLine = true
        binding.returnComments.editText.imeOptions = EditorInfo.IME_ACTION_DONE

        binding.manualPo.layout.hint = binding.getString(R.string.po)
        binding.manualPo.editText.isSingleLine = true
        binding.manualPo.editText.imeOptions = EditorInfo.IME_ACTION_NEXT

        binding.manualPartNumber.layout.hint = binding.getString(R.string.item_number)
        binding.manualPartNumber.editText.isSingleLine = true
        binding.manualPartNumber.editText.imeOptions = EditorInfo.IME_ACTION_NEXT
        binding.manualPartNumber.editText.inputType = InputType.TYPE_CLASS_TEXT
        // Appends to the existing filters instead of replacing them, so any filters from the
        // layout stay active; typing past 64 characters is rejected.
        binding.manualPartNumber.editText.filters =
            binding.manualPartNumber.editText.filters + InputFilter.LengthFilter(64)

        binding.manualReturnQuantity.layout.hint = binding.getString(R.string.qty_to_return)
        binding.manualReturnQuantity.editText.isSingleLine = true
        binding.manualReturnQuantity.editText.inputType = InputType.TYPE_CLASS_NUMBER
        binding.manualReturnQuantity.editText.imeOptions = EditorInfo.IME_ACTION_NEXT

        binding.manualItemDescription.layout.hint =
            binding.getString(R.string.item_description)
        binding.manualItemDescription.editText.isSingleLine = true
        binding.manualItemDescription.editText.inputType = InputType.TYPE_CLASS_TEXT
        binding.manualItemDescription.editText.imeOptions = EditorInfo.IME_ACTION_NEXT

        // layout hint set dynamically
        binding.manualManufacturer.editText.isSingleLine = true
        binding.manualManufacturer.editText.imeOptions = EditorInfo.IME_ACTION_NEXT

        // Both spinners start empty; their entries come from update calls in showRendering on each
        // rendering.
        binding.manualLocation.adapter = SimpleStringArrayAdapter(binding.context)
        binding.returnReasonSpinner.adapter = SimpleStringArrayAdapter(binding.context)

        binding.invoice.layout.hint = binding.getString(R.string.search_for_invoice)
        binding.invoice.editText.isSingleLine = true
        binding.invoice.editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.invoice.editText.inputType = InputType.TYPE_CLASS_TEXT

        with(binding.boxCount) {
            layout.hint = binding.getString(R.string.box_count)
            // The box count field gets a fixed width of 96dp converted to pixels and truncated to
            // an int, rather than the layout's own width.
            val dp96 = 96f.fromDpToPx()
            layout.layoutParams = layout.layoutParams.apply { width = dp96.toInt() }
            editText.isSingleLine = true
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.imeOptions = EditorInfo.IME_ACTION_DONE
            // Right-aligns the number (end side in left-to-right layouts).
            editText.gravity = Gravity.END
        }

        // Starts with no suggestions. showRendering later casts this adapter back to
        // SuggestionsAdapter and replaces its items, so it must stay this type.
        binding.manualManufacturer.editText.setAdapter(
            SuggestionsAdapter(
                binding.context,
                emptyList()
            )
        )
        // Touching either spinner takes focus away from the manufacturer field. Returning false
        // leaves the touch unconsumed, so the spinner still handles it as usual.
        binding.manualLocation.setOnTouchListener { _, _ ->
            binding.manualManufacturer.editText.clearFocus()
            false
        }
        binding.returnReasonSpinner.setOnTouchListener { _, _ ->
            binding.manualManufacturer.editText.clearFocus()
            false
        }
    }

    override fun showRendering(
        rendering: ReturnsScreen,
        viewEnvironment: ViewEnvironment
    ) {
        // The checkbox is hidden when there is no toggle callback. The !! in the click listener
        // relies on that, because a hidden checkbox cannot be clicked.
        binding.searchReturnAllCheckbox.isChecked = rendering.search.isReturnAllChecked
        binding.searchReturnAllCheckbox.isVisible = rendering.search.onReturnAllToggled != null
        binding.searchReturnAllCheckbox.setOnClickListener {
            rendering.search.onReturnAllToggled!!.invoke()
        }

        // The error message is translated with the view's context. Error display is turned off
        // when there is no error, so the layout drops the error slot instead of showing an empty
        // one.
        binding.invoice.layout.error = rendering.search.searchError?.translate(binding.context)
        binding.invoice.layout.isErrorEnabled = rendering.search.searchError != null
        binding.searchSearchingIndicator.isVisible = rendering.search.searching

        // The box count field appears only when the rendering carries a boxCount; only then is its
        // text bound to the editor.
        binding.boxCount.layout.isVisible = rendering.search.boxCount != null
        rendering.search.boxCount?.control(binding.boxCount.editText)

        rendering.search.invoice.control(binding.invoice.editText)
        // Every editor action, whatever its id, is consumed. A hardware key triggers the search
        // only on key-down.
        binding.invoice.editText.setOnEditorActionListener { v, actionId, event ->
            if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                rendering.search.onSearchClicked()
            }
            true
        }
        binding.invoiceScanButton.setOnClickListener {
            rendering.search.onScanClicked()
        }
        // Replaces the search results list with this rendering's items, using the view environment
        // to build each row.
        binding.searchResultsList.update(
            rendering.search.returnableItemList, viewEnvironment
        )

        // Reads the visibility set above, so it must come after it: 8dp of bottom padding when the
        // box count is shown, 0 otherwise.
        binding.boxCount.layout.updatePadding(
            bottom = if (binding.boxCount.layout.isVisible) {
                8f.fromDpToPx().toInt()
            } else {
                0
            }
        )

        // While Bluetooth scanning is on, every manual text field below and the PO and comments
        // fields are disabled.
        val bluetoothScannerActive = rendering.manual.isBluetoothScanning
        // The manual PO field is shown whenever there is a po, but it is bound only on the MANUAL
        // page. The other PO field further down is bound only on other pages, so one po value
        // never drives two editors at the same time.
        binding.manualPo.layout.isVisible = rendering.po != null
        binding.manualPo.editText.isEnabled = !bluetoothScannerActive
        if (rendering.activePage == ReturnsPage.MANUAL) {
            rendering.po?.control(binding.manualPo.editText)
        }

        // isInvisible keeps the indicator's space in the layout, so showing or hiding it does not
        // shift nearby views.
        binding.manualSearchingIndicator.isInvisible = !rendering.manual.isSearching

        binding.partNumberScanButton.setOnClickListener {
            rendering.manual.onScanClicked()
        }

        // The Bluetooth button is shown only when its callback exists. It is green while scanning;
        // otherwise it gets the theme's selectableItemBackground drawable back.
        if (rendering.manual.onBluetoothScanClicked != null) {
            binding.bluetoothScanButton.isVisible = true

            binding.bluetoothScanButton.setOnClickListener {
                // clear focus from whichever view currently holds it
                binding.root.findFocus()?.clearFocus()
                rendering.manual.onBluetoothScanClicked?.invoke()
            }

            if (rendering.manual.isBluetoothScanning) {
                binding.bluetoothScanButton.setBackgroundColor(Color.Green.toArgb())
            } else {
                with(binding.bluetoothScanButton) {
                    // resolveAttribute with resolveRefs true follows the attribute to its
                    // resource, so typedValue.resourceId holds the drawable id that getDrawable
                    // loads.
                    background = TypedValue().let { typedValue ->
                        context.theme.resolveAttribute(
                            R.attr.selectableItemBackground,
                            typedValue,
                            true
                        )
                        ContextCompat.getDrawable(context, typedValue.resourceId)
                    }
                }
            }
        } else {
            binding.bluetoothScanButton.isVisible = false
        }

        rendering.manual.partNumber.control(binding.manualPartNumber.editText)
        binding.manualPartNumber.editText.isEnabled = !bluetoothScannerActive

        binding.manualPartNumber.layout.error =
            rendering.manual.searchError?.translate(binding.context)
        binding.manualPartNumber.layout.isErrorEnabled = rendering.manual.searchError != null

        rendering.manual.quantity.control(binding.manualReturnQuantity.editText)
        binding.manualReturnQuantity.editText.isEnabled = !bluetoothScannerActive
        binding.manualReturnQuantity.layout.isErrorEnabled = rendering.manual.quantityError != null
        binding.manualReturnQuantity.layout.error =
            rendering.manual.quantityError?.translate(binding.context)

        // The same field is labelled line code when isNapa is set and manufacturer otherwise; its
        // value binding does not change.
        binding.manualManufacturer.layout.hint = if (rendering.manual.isNapa) {
            binding.getString(R.string.line_code)
        } else {
            binding.getString(R.string.manufacturer)
        }
        rendering.manual.itemDescription.control(binding.manualItemDescription.editText)
        binding.manualItemDescription.editText.isEnabled = !bluetoothScannerActive

        rendering.manual.manufacturer.control(binding.manualManufacturer.editText)
        binding.manualManufacturer.editText.isEnabled = !bluetoothScannerActive
        (binding.manualManufacturer.editText.adapter as SuggestionsAdapter).items = rendering.manual.manufacturers

        // Replaces the location spinner's entries with this rendering's list.
        binding.manualLocation.update(rendering.manual.locations)

        binding.currentReturnAllCheckbox.isChecked = rendering.current.isReturnAllChecked
        binding.currentReturnAllCheckbox.isVisible = rendering.current.onReturnAllToggled != null
        binding.currentReturnAllCheckbox.setOnClickListener {
            rendering.current.onReturnAllToggled!!.invoke()
        }

        binding.currentItemsList.update(rendering.current.returnableItemList, viewEnvironment)
        binding.currentScanButton.setOnClickListener {
            rendering.current.onScanClicked()
        }
        // Works like the invoice field's handler (every action consumed, hardware keys only on
        // key-down), but it passes the field's current text to the callback.
        binding.searchCurrent.editText.setOnEditorActionListener { v, actionId, event ->
            if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                rendering.current.onSearchClicked(binding.searchCurrent.editText.text.toString())
            }
            true
        }

        // Wraps each entered return in an EnteredReturnItem. Groupie's updateAsync computes the
        // diff against the current list in the background before applying it.
        binding.enteredReturnsList.groupieAdapter.updateAsync(
            rendering.returns.map {
                EnteredReturnItem(it)
            }
        )

        binding.returnReasonSpinner.update(rendering.returnReasons)

        binding.returnComments.layout.isVisible = rendering.comments != null
        rendering.comments?.control(binding.returnComments.editText)
        binding.returnComments.editText.isEnabled = !bluetoothScannerActive

        // The footer PO field is hidden on the MANUAL page, where the manual PO field takes its
        // place. It is bound and enabled only while visible.
        binding.po.layout.isVisible =
            rendering.po != null && rendering.activePage != ReturnsPage.MANUAL
        if (binding.po.layout.isVisible) {
            rendering.po?.control(binding.po.editText)
            binding.po.editText.isEnabled = !bluetoothScannerActive
        }

        binding.clearReturn.setOnClickListener {
            rendering.onClearClicked()
        }
        // Add is disabled when there is no callback, so the !! in its listener only runs once the
        // button is enabled. After adding, focus leaves the manufacturer field.
        binding.addReturn.isEnabled = rendering.onAddClicked != null
        binding.addReturn.setOnClickListener {
            rendering.onAddClicked!!.invoke()
            binding.manualManufacturer.editText.clearFocus()
        }

        // Moves to the page whose index equals the active page's ordinal, with no animation. For
        // example, ordinal 1 selects the second page.
        binding.viewPager.setCurrentItem(rendering.activePage.ordinal, false)
        // Detaches the previous rendering's listener and attaches one that captures this
        // rendering, then stores it so the next call can remove it.
        pageChangeListener?.let { binding.viewPager.removeOnPageChangeListener(it) }
        val listener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Turns a page index back into a page by ordinal; for example, position 2 becomes
                // the third ReturnsPage constant.
                rendering.onPageChanged(ReturnsPage.values()[position])
            }
        }
        binding.viewPager.addOnPageChangeListener(listener)
        pageChangeListener = listener
    }

    /**
     * Delegates ViewFactory to LayoutRunner.bind, which inflates ReturnsScreenBinding, builds a
     * ReturnsLayoutRunner for it and sends each rendering to showRendering.
     */
    companion object : ViewFactory<ReturnsScreen> by LayoutRunner.bind(
        ReturnsScreenBinding::inflate,
        ::ReturnsLayoutRunner
    )
}
