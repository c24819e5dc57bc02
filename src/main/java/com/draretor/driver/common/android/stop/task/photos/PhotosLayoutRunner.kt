/*
 * Shows a PhotosScreen as a list of PhotoItems plus a take-photo button. The list is configured
 * once in init. Each rendering maps its photos to fresh items and hands them to the adapter, which
 * diffs them against the current rows.
 */
package com.draretor.driver.common.android.stop.task.photos

import com.draretor.driver.common.android.util.addDividers
import com.draretor.driver.common.android.util.disableItemChangeAnimations
import com.draretor.driver.common.android.util.typedAdapter
import com.draretor.driver.common.databinding.PhotosScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.photos.PhotosScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.xwray.groupie.GroupieAdapter

class PhotosLayoutRunner(private val binding: PhotosScreenBinding) :
    LayoutRunner<PhotosScreen> {

    init {
        binding.apply {
            photosList.addDividers()
            photosList.disableItemChangeAnimations()
            // The adapter is set only here; showRendering depends on typedAdapter finding this
            // GroupieAdapter.
            photosList.adapter = GroupieAdapter()
        }
    }

    override fun showRendering(rendering: PhotosScreen, viewEnvironment: ViewEnvironment) {

        binding.apply {
            // updateAsync diffs the new items against the shown ones using PhotoItem's isSameAs
            // and hasSameContentAs.
            photosList.typedAdapter<GroupieAdapter>().updateAsync(
                rendering.photos.map { PhotoItem(it) }
            )

            takePhotoButton.setOnClickListener {
                // With a null callback, the click does nothing.
                rendering.onTakePhotoClicked?.invoke()
            }
        }
    }

    companion object : ViewFactory<PhotosScreen> by LayoutRunner.bind(
        PhotosScreenBinding::inflate, ::PhotosLayoutRunner
    )
}
