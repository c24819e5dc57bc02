/*
 * Feeds a view pager three fixed pages: search, manual entry and current items. The pages are
 * views already in `ReturnsScreenBinding`, not views created on demand.
 */
package com.draretor.driver.common.android.stop.task.returns

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.draretor.driver.common.databinding.ReturnsScreenBinding

class ReturnsPagerAdapter(
    private val binding: ReturnsScreenBinding
) : PagerAdapter() {

    /**
     * Uses identity, because `instantiateItem` returns the page view itself as the key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount() = 3

    override fun getPageTitle(position: Int): CharSequence = when (position) {
        0 -> "Search"
        1 -> "Manual"
        else -> "Current"
    }

    /**
     * Returns the view from the binding without adding it to `container`. Positions 2 and above
     * all map to the current items page.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any = when (position) {
        0 -> binding.search
        1 -> binding.manualEntry
        else -> binding.currentItems
    }

    /**
     * The page views belong to the binding, so they stay in place when the pager lets go of a
     * page.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Do nothing
    }
}
