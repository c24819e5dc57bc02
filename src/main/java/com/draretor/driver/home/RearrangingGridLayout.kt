/*
 * A GridLayout that shows or hides children by id and then re-adds only the visible ones, so
 * hidden cells leave no gaps. saveViews must run first to snapshot the children. That snapshot
 * keeps their original order, which re-added views follow.
 */
package com.draretor.driver.home

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.GridLayout
import androidx.annotation.IdRes
import androidx.core.view.children
import androidx.core.view.isVisible

class RearrangingGridLayout @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : GridLayout(context, attrs, defStyleAttr) {
	private lateinit var views: List<View>

	fun saveViews() {
		views = children.toList()
	}

	fun updateCellVisibility(@IdRes viewId: Int, visible: Boolean) {
		if (visible) {
			showCell(viewId)
		} else {
			hideCell(viewId)
		}
	}

	fun hideCell(@IdRes viewId: Int) {
		// This throws if the id is not in the snapshot, or if saveViews was never called.
		val view = views.first { it.id == viewId }
		// Nothing happens when the view is already hidden, which avoids an extra rebuild.
		if (view.isVisible) {
			view.visibility = View.GONE
			arrangeElements()
		}
	}

	fun showCell(@IdRes viewId: Int) {
		val view = views.first { it.id == viewId }
		if (!view.isVisible) {
			view.visibility = View.VISIBLE
			arrangeElements()
		}
	}

	private fun arrangeElements() {
		// For example, two visible cells in portrait are stacked in one column, while three switch
		// back to horizontal flow.
		val visibleCount = views.count { it.isVisible }

		// Few visible cells in portrait are stacked vertically
		if (visibleCount <= 2 && context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = VERTICAL
		} else {
			orientation = HORIZONTAL
		}

		// All children are cleared and the visible ones re-added in snapshot order, so the grid
		// packs them from the first cell.
		removeAllViews()
		views.filter { it.isVisible }.forEach { addView(it) }
	}
}
