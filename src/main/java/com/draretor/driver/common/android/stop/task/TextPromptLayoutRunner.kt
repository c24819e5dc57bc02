/*
 * Shows a TextPromptScreen as one text input whose hint, input type and contents follow each
 * rendering. The companion ViewFactory inflates the binding and builds the runner. Init sets the
 * keyboard action once, and each showRendering sets the hint and type before binding the response
 * to the edit text.
 */
package com.draretor.driver.common.android.stop.task

import android.text.InputType
import android.view.inputmethod.EditorInfo
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.updateInputType
import com.draretor.driver.common.databinding.TextPromptTaskScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.textprompt.TextPromptScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.control

@Suppress("RemoveExplicitTypeArguments")
public class TextPromptLayoutRunner(private val binding: TextPromptTaskScreenBinding) :
    LayoutRunner<TextPromptScreen> {

    init {
        // Set once because it does not depend on the rendering, so the keyboard always offers a
        // Done action.
        binding.input.editText.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    override fun showRendering(rendering: TextPromptScreen, viewEnvironment: ViewEnvironment) {
        binding.input.layout.hint = rendering.hint.translate(binding.context)
        // numbersOnly set to true gives a number keyboard, and false gives plain text.
        binding.input.editText.updateInputType(if (rendering.numbersOnly) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT)
        // control keeps the edit text and the response in step in both directions, so typed text
        // flows back to the workflow and text set by the workflow shows in the field.
        rendering.response.control(binding.input.editText)
    }

    public companion object : ViewFactory<TextPromptScreen> by LayoutRunner.bind(
        TextPromptTaskScreenBinding::inflate,
        ::TextPromptLayoutRunner,
    )
}
