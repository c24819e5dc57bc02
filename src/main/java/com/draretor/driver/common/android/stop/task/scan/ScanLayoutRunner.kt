/*
 * Binds a ScanScreen rendering to the scan screen: a text input, a list of groups, a list of
 * unknown scans and a camera button. The companion ViewFactory inflates the binding and builds the
 * runner. init sets up the views once, and showRendering runs for each new rendering, refilling
 * both lists and rebinding every callback to that rendering.
 */
package com.draretor.driver.common.android.stop.task.scan

import android.text.InputType
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import com.draretor.driver.common.R
import com.draretor.driver.common.android.list.CheckableTextItem
import com.draretor.driver.common.android.util.typedAdapter
import com.draretor.driver.common.android.util.disableItemChangeAnimations
import com.draretor.driver.common.android.util.addDividers
import com.draretor.driver.common.android.util.getString
import com.draretor.driver.common.databinding.ScanTaskScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.scan.ScanScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.backPressedHandler
import com.squareup.workflow1.ui.control
import com.xwray.groupie.GroupieAdapter

class ScanLayoutRunner(private val binding: ScanTaskScreenBinding)
    : LayoutRunner<ScanScreen> {

    /**
     * The companion is the factory that inflates ScanTaskScreenBinding and passes it to the
     * constructor.
     */
    companion object : ViewFactory<ScanScreen> by LayoutRunner.bind(
        ScanTaskScreenBinding::inflate,
        ::ScanLayoutRunner
    )

    init {
        binding.apply {
            input.layout.hint = getString(R.string.scan_or_type)

            input.editText.apply {
                isSingleLine = true
                imeOptions = EditorInfo.IME_ACTION_DONE
                inputType = InputType.TYPE_CLASS_TEXT
                // The input takes focus at once, so typed or scanned text lands in it without a
                // tap.
                requestFocus()
            }

            scansList.apply {
                adapter = GroupieAdapter()
                disableItemChangeAnimations()
            }
            unknownsList.apply {
                adapter = GroupieAdapter()
                disableItemChangeAnimations()
                addDividers()
            }
        }
    }

    override fun showRendering(
        rendering: ScanScreen,
        viewEnvironment: ViewEnvironment
    ) = binding.run {
        // Back presses go to the current rendering's handler.
        root.backPressedHandler = rendering.onBackPressed

        // The layout manager's scroll state is saved before the update and restored once the async
        // diff is applied, so refreshing groups keeps the user's scroll position.
        val lm = scansList.layoutManager!!
        val state = lm.onSaveInstanceState()
        scansList.typedAdapter<GroupieAdapter>().updateAsync(
            rendering.groups.map {
                ScanGroupItem(
                    it,
                    viewEnvironment
                )
            }
        ) {
            scansList.layoutManager!!.onRestoreInstanceState(state!!)
        }

        // The unknowns header shows only when there is at least one unknown scan.
        unknownsHeader.isVisible = rendering.unknowns.isNotEmpty()
        unknownsList.typedAdapter<GroupieAdapter>().updateAsync(
            rendering.unknowns.map { CheckableTextItem(it) }
        )

        // control keeps the edit text and rendering.input in sync.
        rendering.input.control(input.editText)
        // Returning true consumes every editor action, not only Done; an IME action or a key down
        // is forwarded to onEnterPressed, and the matching key up is not.
        input.editText.setOnEditorActionListener { _, _, event ->
            if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                rendering.onEnterPressed()
            }
            true
        }

        // The camera button is rebound on each rendering so it calls the latest callback.
        camScannerButton.setOnClickListener { rendering.onCamScannerClicked() }
    }
}
