/*
 * Draws a MessagesScreen rendering into the inflated messages layout and wires every view event
 * back to the rendering's callbacks. showRendering runs again for each new rendering, replacing
 * the listeners so each one calls the latest callbacks.
 */
package com.draretor.driver.messages

import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesScreen
import com.draretor.driver.rewrite.databinding.MessagesScreenBinding
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.control
import com.squareup.workflow1.ui.backPressedHandler

class MessagesLayoutRunner(
	private val binding: MessagesScreenBinding
) : LayoutRunner<MessagesScreen> {

	override fun showRendering(rendering: MessagesScreen, viewEnvironment: ViewEnvironment) {
		val root = binding.root
		// The back key is handed to the rendering's back callback.
		root.backPressedHandler = rendering.onBackClicked

		with(binding) {
			// The refresh spinner follows the rendering's pulling flag, so it stops only when a
			// later rendering reports the pull has finished.
			swipeRefresh.isRefreshing = rendering.isPullingMessages
			swipeRefresh.setOnRefreshListener {
				rendering.onRefreshRequested()
			}
			messagesList.submitList(
				rendering.messages,
				rendering.onResponseClicked,
				rendering.onRetryClicked
			)
			// Binds the input field to the rendering's text controller, keeping typed text and
			// state in step.
			rendering.input.control(input)
			sendButton.setOnClickListener {
				rendering.onSendClicked()
			}
		}
	}

	/**
	 * The companion serves as the ViewFactory: it inflates the binding and builds a runner around
	 * it.
	 */
	companion object : ViewFactory<MessagesScreen> by LayoutRunner.bind(
		MessagesScreenBinding::inflate,
		::MessagesLayoutRunner
	)
}
