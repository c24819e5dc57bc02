/*
 * Describes one alert dialog as data: an optional title, a body chosen by the sealed Type,
 * positioned buttons and an optional cancel callback, with the body's class driving view
 * compatibility.
 */
package com.draretor.driver.common.jvm.workflow.alert

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.squareup.workflow1.ui.Compatible
import com.squareup.workflow1.ui.TextController

class AlertDialogScreen(
    val title: LocalizedString? = null,
    val type: Type,
    val buttons: List<Button> = emptyList(),
    val onCancelled: (() -> Unit)? = null
) : Compatible {

    /**
     * Keyed on the Type subclass alone, so two dialogs with different Text bodies count as
     * compatible and can share a view, while a dialog whose body changes from Text to Input
     * cannot.
     */
    override val compatibilityKey: String
        get() = type::class.java.toString()

    data class Button(
        val text: LocalizedString,
        val position: Position,
        val isEnabled: Boolean = true,
        val onClicked: () -> Unit,
        val linkOnClicked: String? = null
    ) {

        enum class Position {
            POSITIVE,
            NEGATIVE,
            NEUTRAL
        }
    }


    sealed class Type {

        data class Text(val text: LocalizedString) : Type()

        data class Input(
            val hint: LocalizedString,
            val input: TextController,
            val warning: LocalizedString? = null,
            val isNumbersOnly: Boolean = false
        ) : Type()

        data class SingleChoice(val items: List<String>, val onChoice: (Int) -> Unit) : Type()

        data class SingleRadio(
            val items: List<String>,
            val initialCheckedPos: Int?,
            val onChoice: (Int) -> Unit
        ) : Type()

        data class Multi(
            val items: List<String>,
            val initialCheckedPos: List<Int>,
            val onChoiceToggled: (Int, Boolean) -> Unit
        ) : Type()

        /**
         * All Complex bodies share one compatibility key, whatever screen they hold.
         */
        data class Complex(val screen: Any) : Type()
    }
}
