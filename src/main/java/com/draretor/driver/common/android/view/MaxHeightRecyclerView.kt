package com.draretor.driver.common.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.draretor.driver.common.R

/**
 * A RecyclerView that will take up as much height as its items, up to the maximum
 * affixed via the `maxHeight` property in pixels
 */
class MaxHeightRecyclerView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
  var maxHeight = 0f

  init {
    val arr = context.obtainStyledAttributes(
      attrs, R.styleable.MaxHeightRecyclerView, defStyleAttr, 0
    )
    // Defaults to 0 when the attribute is missing, which turns the cap off.
    maxHeight = arr.getDimension(R.styleable.MaxHeightRecyclerView_maxHeight, 0f)
    arr.recycle()
  }

  /**
   * A positive maxHeight swaps the parent's height spec for AT_MOST, so the list wraps its items
   * but stops at the cap; zero keeps the parent's spec.
   */
  override fun onMeasure(widthSpec: Int, heightSpec: Int) =
    if (maxHeight > 0)
      super.onMeasure(
        widthSpec,
        MeasureSpec.makeMeasureSpec(maxHeight.toInt(), MeasureSpec.AT_MOST)
      )
    else super.onMeasure(widthSpec, heightSpec)
}
