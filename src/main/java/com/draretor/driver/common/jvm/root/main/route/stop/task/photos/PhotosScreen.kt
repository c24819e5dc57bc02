/*
 * Immutable screen state: a list of photos, each with editable notes and click callbacks, plus a
 * take-photo callback that may be null.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.photos

import com.squareup.workflow1.ui.TextController

/**
 * Renderers must handle a null onTakePhotoClicked.
 */
data class PhotosScreen(
	val photos: List<Photo>,
	val onTakePhotoClicked: (() -> Unit)?
) {
	data class Photo(
		val uri: String,
		val notes: TextController,
		val onViewEnlargedClicked: () -> Unit,
		val onApplyNotesToAllClicked: () -> Unit,
		val onDeleteClicked: () -> Unit
	)
}
