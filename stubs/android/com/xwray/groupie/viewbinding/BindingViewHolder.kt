// Stand-in for groupie-viewbinding (com.xwray:groupie-viewbinding, not served by Maven Central): only the members this project calls.
package com.xwray.groupie.viewbinding

import androidx.viewbinding.ViewBinding
import com.xwray.groupie.GroupieViewHolder

/**
 * Holds the binding a [BindableItem] made for this row's view.
 */
class BindingViewHolder<T : ViewBinding>(val binding: T) : GroupieViewHolder(binding.root)
