/*
 * Room type converters that store barcode and integer lists as JSON text and BigDecimal values as
 * decimal strings. Null maps to null in both directions.
 */
package com.draretor.driver.common.android.data.db

import androidx.room.TypeConverter

import com.draretor.driver.common.jvm.data.domain.model.route.Item

import java.math.BigDecimal

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class Converters {
    // Item.Barcode collection
    @TypeConverter
    fun fromBarcodes(value: List<Item.Barcode>?): String? {
        return value?.let { Json.encodeToString(it) }
    }

    @TypeConverter
    fun toBarcodes(json: String?): List<Item.Barcode>? {
        // The list type to decode comes from the declared return type, and malformed JSON makes
        // decodeFromString throw.
        return json?.let { Json.decodeFromString(it) }
    }

    // Int collection
    @TypeConverter
    fun fromInts(value: List<Int>?): String? {
        return value?.let { Json.encodeToString(it) }
    }

    @TypeConverter
    fun toInts(json: String?): List<Int>? {
        return json?.let { Json.decodeFromString(it) }
    }

    // BigDecimal
    @TypeConverter
    fun fromBigDecimal(value: BigDecimal?): String? {
        return value?.toString()
    }

    @TypeConverter
    fun toBigDecimal(value: String?): BigDecimal? {
        // The string constructor restores both the value and its scale, so 1.50 stored as "1.50"
        // reads back with scale 2, not as 1.5.
        return value?.let { BigDecimal(it) }
    }
}
