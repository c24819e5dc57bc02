package com.draretor.driver.common.android.menuoptions

import androidx.compose.runtime.MutableState

/**
 * Writes entered text into the comments field state.
 */
internal class CommentsSetter(
    private val comments: MutableState<String>,
) : Function1<String, Unit> {

    /**
     * Writes the state directly; an empty string clears the comments, and readers of this state
     * recompose.
     */
    override fun invoke(text: String) {
        comments.value = text
    }
}
