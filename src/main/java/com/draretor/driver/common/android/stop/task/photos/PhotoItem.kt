/*
 * Shows one photo from a PhotosScreen as a Groupie list item. Binding wires the delete,
 * apply-notes-to-all and enlarge clicks to the rendering's callbacks, links the notes field to the
 * rendering's text, and loads the image from its uri. The two comparison methods let the adapter's
 * diff treat rows with the same uri as one row.
 */
package com.draretor.driver.common.android.stop.task.photos

import android.net.Uri
import android.view.View
import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.toBitmap
import com.draretor.driver.common.databinding.PhotoItemBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.photos.PhotosScreen
import com.squareup.workflow1.ui.control
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class PhotoItem(
    private val rendering: PhotosScreen.Photo
) : BindableItem<PhotoItemBinding>() {

    override fun getLayout() = R.layout.photo_item

    override fun initializeViewBinding(view: View): PhotoItemBinding {
        return PhotoItemBinding.bind(view).apply {
            // The hint is set once, when the view binding is created, instead of on every bind.
            notes.layout.hint = view.context.getString(R.string.notes)
        }
    }

    override fun bind(binding: PhotoItemBinding, position: Int) = binding.run {
        deleteButton.setOnClickListener {
            rendering.onDeleteClicked()
        }

        // Connects the notes edit text to the rendering's notes so that typed text reaches the
        // workflow.
        rendering.notes.control(notes.editText)

        applyNotesToAll.setOnClickListener {
            rendering.onApplyNotesToAllClicked()
        }

        // The bitmap is rebuilt from the uri string each time the item is bound.
        image.setImageBitmap(
            Uri.parse(rendering.uri).toBitmap(context)
        )

        image.setOnClickListener {
            rendering.onViewEnlargedClicked()
        }
    }

    /**
     * The uri is the row identity, so a changed note updates the existing row instead of removing
     * and inserting one.
     */
    override fun isSameAs(other: Item<*>) =
        other is PhotoItem && other.rendering.uri == this.rendering.uri

    /**
     * Compares the whole rendering, so any changed field makes the adapter bind the row again.
     */
    override fun hasSameContentAs(other: Item<*>) =
        other is PhotoItem && other.rendering == this.rendering
}
