/*
 * Item-touch callback that allows left and right swipes but no drag moves, and reports each swiped
 * item's adapter position to the onSwiped lambda.
 */
package com.draretor.driver.common.android.view

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

open class SwipeHelper :
  ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
  /**
   * This must be assigned before the first swipe, or reading the lateinit property throws.
   */
  lateinit var onSwiped: (Int) -> Unit
  open fun isSwipable(viewHolder: ViewHolder) = true
  /**
   * Returning 0 turns off swiping for any holder that a subclass rejects in isSwipable.
   */
  override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: ViewHolder) =
    if (isSwipable(viewHolder)) super.getSwipeDirs(recyclerView, viewHolder) else 0

  override fun onMove(
    recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder
  ) = false

  override fun onSwiped(viewHolder: ViewHolder, direction: Int) =
    onSwiped.invoke(viewHolder.absoluteAdapterPosition)
}
