/*
 * Looks up one product, by barcode or by line, in a local ProductRepository and maps the first
 * match into the platform Product type. When the constructor flag is false, both lookups return
 * null without querying. Any exception from the query or the mapping also yields null, so callers
 * get either a product or nothing.
 */
package com.draretor.driver.common.android.platform

import android.content.Context

import com.draretor.driver.common.jvm.platform.ExternalProductsSearcher
import com.draretor.driver.common.jvm.platform.ExternalProductsSearcher.Product
import com.cysalia.localdatalibrary.ProductRepository

import kotlinx.coroutines.flow.single
import kotlinx.coroutines.rx2.asFlow

class AndroidExternalProductsSearcher(
    context: Context,
    private val isOReilly: Boolean,
) : ExternalProductsSearcher {

    private val productRepository = ProductRepository(context)

    override suspend fun getProductMatchingBarcode(barcode: String): Product? {
        if (!isOReilly) return null
        return try {
            // single() requires exactly one emission from the converted source; an empty or
            // multi-item stream throws and ends as null through the outer catch.
            val products = productRepository.getProductByBarcode(barcode).asFlow().single()
            val product = try {
                // Only the first product in the list is used, and an empty list gives null.
                products.firstOrNull()?.run {
                    Product(
                        line,
                        item,
                        itemDescription,
                        packQuantity,
                    )
                }
            } catch (e: Exception) {
                null
            }
            product
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun getProductMatchingLine(line: String): Product? {
        if (!isOReilly) return null
        return try {
            val products = productRepository.getProductsByLine(line).asFlow().single()
            val product = try {
                // this.line reads the matched product's field, which the parameter named line
                // would otherwise shadow.
                products.firstOrNull()?.run {
                    Product(
                        this.line,
                        item,
                        itemDescription,
                        packQuantity,
                    )
                }
            } catch (e: Exception) {
                null
            }
            product
        } catch (e: Exception) {
            null
        }
    }
}
