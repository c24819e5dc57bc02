/*
 * Shows a cancelable support dialog with a fixed title and a layout resource as its body, in two
 * variants: show uses the AppCompat AlertDialog with need_help_dialog, and showLegacy uses the
 * platform AlertDialog with need_help_dialog_legacy.
 */
package com.draretor.driver.common.android.ui

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.draretor.driver.common.R

object NeedHelpDialog {

    fun show(context: Context) {
        AlertDialog.Builder(context)
            .setTitle("Elite EXTRA support")
            .setView(R.layout.need_help_dialog)
            .setCancelable(true)
            .show()
    }

    fun showLegacy(context: Context) {
        android.app.AlertDialog.Builder(context)
            .setTitle("Elite EXTRA support")
            .setView(R.layout.need_help_dialog_legacy)
            .setCancelable(true)
            .show()
    }
}
