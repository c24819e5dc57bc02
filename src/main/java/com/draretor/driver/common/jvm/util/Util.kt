/*
 * Extension helpers for formatting durations, money and manifest labels, and for changing lists
 * and sets without mutating them; each collection helper returns a new collection and leaves the
 * receiver unchanged.
 */
package com.draretor.driver.common.jvm.util

import java.math.BigDecimal
import java.math.RoundingMode
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

val Throwable.msgOrName get() = localizedMessage ?: javaClass.simpleName

/**
 * Hours are not wrapped at 24 and minutes are taken mod 60, so 5,400,000 ms gives "01:30".
 */
fun Long.fromMsDurationToHrsMinsString(): String =
    String.format("%02d:%02d", this / (1000 * 60 * 60), this / (1000 * 60) % 60)

/**
 * Minutes are not wrapped at 60, so 3,725,000 ms gives "62:05".
 */
fun Long.fromMsDurationToMinsSecsString(): String =
    String.format("%02d:%02d", this / (1000 * 60), this / 1000 % 60)

/**
 * HALF_UP rounds 1.005 to 1.01 and 1.004 to 1.00.
 */
fun BigDecimal.setCentsScale(): BigDecimal = this.setScale(2, RoundingMode.HALF_UP)
/**
 * toPlainString keeps large or small amounts out of exponent notation.
 */
fun BigDecimal.toMoneyString(): String = setCentsScale().toPlainString()

fun <T> Set<T>.toggle(item: T): Set<T> = if (this.contains(item)) this - item else this + item

fun <T> List<T>.toggle(item: T): List<T> {
    return if (this.contains(item)) this - item
    else this + item
}

/**
 * Only the first match is replaced, and it keeps that match's index; with no match the replacement
 * is appended.
 */
fun <T> List<T>.replaceOrAdd(selector: (T) -> Boolean, replacement: T): List<T> {
    val index = indexOfFirst { selector(it) }
    return if (index < 0) this + replacement
    else toMutableList()
        .apply {
            removeAt(index)
            add(index, replacement)
        }
        .toList()
}

fun <T> Iterable<T>.sumByBigDecimal(selector: (T) -> BigDecimal): BigDecimal {
    var sum: BigDecimal = BigDecimal.ZERO
    for (element in this) {
        sum += selector(element)
    }
    return sum
}

fun <T> List<T>.addToStart(element: T): List<T> =
    toMutableList().also { it.add(0, element) }

/**
 * With a cutoff the label is "zone date", prefixed by "name: " when a name exists; without a
 * cutoff a null manifestName throws NullPointerException.
 */
fun formatManifestName(zone: String?, cutoffTime: Long?, manifestName: String?) : String {
    return if (cutoffTime != null) {
        // The cutoff is shown in the device's default time zone.
        val date = Instant.ofEpochMilli(cutoffTime).atZone(ZoneId.systemDefault()).format(
            DateTimeFormatter.ofPattern("EEE h:mm a (MMM d)")
        )
        val info = "$zone $date"
        val customName = manifestName
        if (customName != null) "$customName: $info" else info
    } else {
        manifestName!!
    }
}

fun Double.fromMetersToMiles(): Double = this * 0.000621371192
