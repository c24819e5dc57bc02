package com.draretor.driver.common.jvm.platform

/**
 * Suspending product lookups by barcode or by line text; either may return null.
 */
interface ExternalProductsSearcher {
    suspend fun getProductMatchingBarcode(barcode: String): Product?

    suspend fun getProductMatchingLine(line: String): Product?

    data class Product(
        val line: String,
        val item: String,
        val itemDescription: String,
        val itemQty: Int,
    )
}
