/*
 * Rejects any edit whose resulting text isn't digits optionally followed by a dot or comma and at
 * most two digits.
 */
package com.draretor.driver.common.android.stop.task

import android.text.InputFilter
import android.text.Spanned

internal object DecimalInputFilter : InputFilter {

  val pattern = Regex("^\\d*([.,]\\d{0,2})?\$")

  override fun filter(
    source: CharSequence,
    start: Int,
    end: Int,
    dest: Spanned,
    dstart: Int,
    dend: Int
  ): CharSequence? {
    // Builds the text as it would read after the edit. For example, "12.3" plus "4" gives "12.34",
    // which is accepted, while a further digit gives "12.345", which is rejected.
    val till = dest.subSequence(0, dstart).toString() +
        source.subSequence(start, end).toString() +
        dest.subSequence(dend, dest.length).toString()

    // Returning null keeps the edit; returning "" drops it.
    return if (till matches pattern) null else ""
  }
}
