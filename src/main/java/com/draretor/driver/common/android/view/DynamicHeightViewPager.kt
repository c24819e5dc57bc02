package com.draretor.driver.common.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager as tall as its current page (it measures that page at its own height), so it can sit
 * in a scrolling layout with wrap_content. Before the pages are laid out, the tallest page is used.
 */
class DynamicHeightViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /** The page the height was last taken from. */
    private var measuredPage = -1

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val pages = (0 until childCount).map { getChildAt(it) }
            .filter { !(it.layoutParams as LayoutParams).isDecor && it.visibility != View.GONE }
        pages.forEach {
            it.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        }
        // Pages are laid out side by side, each one page width (plus margin) further right.
        val pageWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight + pageMargin
        val page = pages.firstOrNull { it.left - paddingLeft == currentItem * pageWidth && it.width > 0 }
            ?: pages.maxByOrNull { it.measuredHeight }
        measuredPage = if (page != null && page.width > 0) currentItem else -1
        val height = page?.let { it.measuredHeight + paddingTop + paddingBottom }
        super.onMeasure(
            widthMeasureSpec,
            if (height != null) MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) else heightMeasureSpec
        )
    }

    override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
        super.onPageScrolled(position, offset, offsetPixels)
        // Settled on another page: take its height.
        if (offset == 0f && position != measuredPage) requestLayout()
    }
}
