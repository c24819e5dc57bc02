/*
 * Hosts any workflow rendering inside a Groupie list row. Each bind passes the rendering and the
 * view environment to the WorkflowViewStub in the row layout, which creates or updates the
 * matching view.
 */
package com.draretor.driver.common.android.list

import android.view.View
import com.draretor.driver.common.R
import com.draretor.driver.common.databinding.WorkflowViewStubHolderBinding
import com.squareup.workflow1.ui.ViewEnvironment
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

open class WorkflowViewStubItem<T : Any>(
    val rendering: T,
    private val viewEnvironment: ViewEnvironment,
) : BindableItem<WorkflowViewStubHolderBinding>() {

    override fun getLayout() = R.layout.workflow_view_stub_holder

    override fun initializeViewBinding(view: View) = WorkflowViewStubHolderBinding.bind(view)

    override fun bind(viewBinding: WorkflowViewStubHolderBinding, position: Int) {
        viewBinding.workflowViewStub.update(rendering, viewEnvironment)
    }

    // One view type per rendering class, so holders are only reused for the same kind of rendering.
    override fun getViewType(): Int {
        return rendering.javaClass.hashCode()
    }

    override fun hasSameContentAs(other: Item<*>): Boolean {
        // The exact class has to match, so instances of different subclasses never count as equal
        // content, even when their renderings are equal.
        return other.javaClass == javaClass && (other as WorkflowViewStubItem<*>).rendering == rendering
    }
}
