/*
 * Holds one immutable state of a returns screen: returns already entered, reason and location
 * choices as Toggleable lists, text fields as TextController, and callbacks for user actions.
 * Three page states (manual entry, invoice search, current items) are carried together, with
 * activePage naming the page in focus and onPageChanged reporting a switch. Search and Current
 * both wrap their items in the same ReturnableItemList shape.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.ui.ItemScreen
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.squareup.workflow1.ui.TextController

data class ReturnsScreen(
	val returns: List<EnteredReturn>,
	val returnReasons: List<Toggleable<String>>,
	val comments: TextController?,
	val po: TextController?,

	val manual: Manual,
	val search: Search,
	val current: Current,

	val activePage: ReturnsPage,
	val onPageChanged: (ReturnsPage) -> Unit,

	val onAddClicked: (() -> Unit)?,
	val onClearClicked: () -> Unit
) {

	/**
	 * uploaded is a plain flag, but authorized is nullable, so it can also be unset as well as
	 * true or false.
	 */
	data class EnteredReturn(
		val title: LocalizedString,
		val returnReason: String,
		val onRemoveClicked: () -> Unit,
		val uploaded: Boolean,
		val authorized: Boolean?
	)

	data class Manual(
		val isSearching: Boolean,
		val isNapa: Boolean,
		val searchError: LocalizedString?,

		val partNumber: TextController,
		val quantity: TextController,
		val quantityError: LocalizedString?,
		val itemDescription: TextController,
		val manufacturer: TextController,
		val manufacturers: List<String>,
		val locations: List<Toggleable<String>>,
		val onScanClicked: () -> Unit,
		val onBluetoothScanClicked: (() -> Unit)?,
		val isBluetoothScanning: Boolean
	)

	data class Search(
		val invoice: TextController,
		val searching: Boolean,
		val boxCount: TextController?,
		val searchError: LocalizedString?,
		val results: List<ReturnableItem>,
		val isReturnAllChecked: Boolean,
		val onScanClicked: () -> Unit,
		val onSearchClicked: () -> Unit,
		val onReturnAllToggled: (() -> Unit)?
	) {
		/**
		 * Search results never ask for a scroll, because the target is fixed to null and the
		 * finish callback does nothing. As a body property, it is rebuilt on each construction or
		 * copy and is left out of equals.
		 */
		val returnableItemList = ReturnableItemList(
			items = results,
			scrollingToId = null,
			onScrollFinished = {}
		)
	}

	data class Current(
		val items: List<ReturnableItem>,
		val scrollingToId: Long?,
		val isReturnAllChecked: Boolean,
		val onScrollFinished: () -> Unit,
		val onSearchClicked: (String) -> Unit,
		val onScanClicked: () -> Unit,
		val onReturnAllToggled: (() -> Unit)?
	) {
		/**
		 * Passes Current's scroll target and callback straight through, so only this list can
		 * carry a scroll request.
		 */
		val returnableItemList = ReturnableItemList(
			items = items,
			scrollingToId = scrollingToId,
			onScrollFinished = onScrollFinished
		)
	}

	data class ReturnableItemList(
		val items: List<ReturnableItem>,
		val scrollingToId: Long?,
		val onScrollFinished: () -> Unit
	)

	/**
	 * Each row pairs its displayed item with its own quantity field and quantity error.
	 */
	data class ReturnableItem(
		val id: Long,
		val itemScreen: ItemScreen,
		val quantity: TextController,
		val quantityError: LocalizedString?
	)
}
