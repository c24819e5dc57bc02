package com.draretor.driver.common.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.draretor.driver.common.R

/**
 * A [SwipeHelper] for removing rows: while a row is swiped, the uncovered space is painted in the
 * error colour with a delete mark.
 */
open class SwipeToDeleteHelper(context: Context) : SwipeHelper() {
  private val background = ColorDrawable(ContextCompat.getColor(context, R.color.color_error))
  private val deleteIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_delete)

  override fun onChildDraw(
    c: Canvas,
    recyclerView: RecyclerView,
    viewHolder: RecyclerView.ViewHolder,
    dX: Float,
    dY: Float,
    actionState: Int,
    isCurrentlyActive: Boolean
  ) {
    val row = viewHolder.itemView
    if (dX != 0f) {
      // The uncovered strip: right of the row's start when swiped right, left of its end otherwise.
      if (dX > 0) {
        background.setBounds(row.left, row.top, row.left + dX.toInt(), row.bottom)
      } else {
        background.setBounds(row.right + dX.toInt(), row.top, row.right, row.bottom)
      }
      background.draw(c)
      deleteIcon?.let { icon ->
        val margin = (row.height - icon.intrinsicHeight) / 2
        val top = row.top + margin
        val left = if (dX > 0) row.left + margin else row.right - margin - icon.intrinsicWidth
        icon.setBounds(left, top, left + icon.intrinsicWidth, top + icon.intrinsicHeight)
        c.save()
        c.clipRect(background.bounds)
        icon.draw(c)
        c.restore()
      }
    }
    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
  }
}
