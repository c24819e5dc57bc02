package com.draretor.rewrite

import com.squareup.workflow1.ui.DecorativeViewFactory
import com.squareup.workflow1.ui.Named
import com.squareup.workflow1.ui.ViewFactory

/**
 * Shows a [Named] rendering as the rendering it wraps, so StopActivity's registry can show the
 * named screens the stop workflow emits.
 */
internal object NamedViewFactory : ViewFactory<Named<*>> by DecorativeViewFactory(
    type = Named::class,
    map = { named -> named.wrapped }
)
