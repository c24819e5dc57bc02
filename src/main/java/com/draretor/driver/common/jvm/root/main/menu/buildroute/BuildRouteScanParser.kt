/*
 * Turns raw barcode scans into route data. parseNapa extracts or rewrites a text scan using a
 * pattern and an optional replacement packed into one string. parseOReilly decodes a JSON scan
 * into a BuildRoute.Order with client, address and line items. Both date formatters live in the
 * companion object, so every parser instance shares them. Decoding failures in parseOReilly
 * produce null instead of an exception.
 */
package com.draretor.driver.common.jvm.root.main.menu.buildroute

import com.draretor.driver.common.jvm.workflow.defaultJson
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

internal class BuildRouteScanParser {

    companion object {

        private const val REPLACEMENT_SEPARATOR = "%REP%"

        /**
         * Reads the scan's invoice date as month/day/year with 12-hour time and an AM/PM marker,
         * using the default locale.
         */
        private val iDateParser = SimpleDateFormat("MM/dd/yyy hh:mm a")

        /**
         * Writes the parsed invoice date back out as US medium date-time text for timeInvoiced.
         */
        private val serverDateFormatter = SimpleDateFormat.getDateTimeInstance(
            SimpleDateFormat.MEDIUM,
            SimpleDateFormat.MEDIUM,
            Locale.US
        )

    }

    /**
     * Скан Napa.
     *
     * @param scan String – сырое значение скана.
     * @param regex String? – регулярное выражением в формате
     * ({regex}%REP%{replacement}), где regex – регулярное выражение которое будет найдено в
     * строке scan, replacement – строка на которую будет произведена замена найденного регулярного
     * выражения, если replacement – пустая, или отсутствует после REPLACEMENT_SEPARATOR, то
     * строкой-результатом будет первая найденное совпадение.
     * @return String
     */
    fun parseNapa(scan: String, regex: String?): String {
        if (regex.isNullOrEmpty()) {
            return scan
        }
        // The pattern is everything before the first separator. If there is no separator, the
        // whole string is the pattern.
        val pattern = regex
            .substringBefore(REPLACEMENT_SEPARATOR)
            .toRegex()
        // The text after the first separator is the replacement. If it is missing or empty, the
        // method only finds a match. For example, "\d+%REP%X" on "A12B34" gives "AXBX", while
        // "\d+" alone gives "12".
        val replacement = regex
            .substringAfter(REPLACEMENT_SEPARATOR, "")
            .takeIf(String::isNotEmpty)
        return if (replacement != null) {
            scan.replace(pattern, replacement)
        } else {
            // If nothing matches, the raw scan is returned.
            pattern.find(scan)?.value
        } ?: scan
    }


    /**
     * Properties without defaults must be present in the JSON, or decoding throws and parseOReilly
     * returns null.
     */
    @Serializable
    data class OReillyScan(
        val cNam: String,
        val cNum: Long,
        val addr1: String,
        val addr2: String? = null,
        val city: String? = null,
        val state: String? = null,
        val zip: String? = null,
        val sNum: String,
        val sIns: String? = null,
        val iNum: String,
        val cod: Boolean? = false,
        val items: List<Item>? = emptyList(),
        val iDate: String? = null
    ) {
        @Serializable
        data class Item(
            val qty: Int,
            val line: String,
            val item: String
        )
    }

    fun parseOReilly(json: String): BuildRoute.Order? {
        return try {
            val scan = defaultJson.decodeFromString<OReillyScan>(json)
            BuildRoute.Order(
                id = null,
                invoice = if (scan.iNum.contains('-')){
                    // Only the first hyphen splits the invoice, and the prefix is padded to four
                    // digits, so "12-345" becomes "0012-345". Longer prefixes are kept whole.
                    val before = scan.iNum.substringBefore('-')
                    val after = scan.iNum.substringAfter('-')
                    "${before.padStart(length = 4, padChar = '0')}-$after"
                } else {
                    scan.iNum
                },
                destCustomerId = BuildRoute.Client(
                    businessName = scan.cNam,
                    udId = scan.cNum.toString(),
                    addressId = BuildRoute.Address(
                        address1 = scan.addr1,
                        address2 = scan.addr2.orEmpty(),
                        city = scan.city.orEmpty(),
                        state = scan.state.orEmpty(),
                        zip = scan.zip.orEmpty()
                    )
                ),
                cod = scan.cod == true,
                notes = scan.sIns.orEmpty(),
                timeInvoiced = try {
                    // A missing or unreadable iDate throws here. The exception is caught locally,
                    // so the order is still built with timeInvoiced set to null.
                    serverDateFormatter.format(iDateParser.parse(scan.iDate))
                } catch (e: Exception) {
                    null
                },
                details = scan.items?.map {
                    // The description is filled from the line value.
                    BuildRoute.Item(
                        description = it.line,
                        quantity = it.qty,
                        lineCode = it.line,
                        pickupScanTime = null,
                        pickupScanTapped = null,
                        quantityScanned = 0,
                        partNumber = it.item,
                        id = null
                    )
                } ?: emptyList()
            )
        } catch (e: Exception) {
            // Any decode or mapping failure is printed and reported to the caller as null.
            e.printStackTrace()
            null
        }
    }

}
