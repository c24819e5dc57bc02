/*
 * Holds the serializable data for a route: each stop pairs a client with orders keyed by string,
 * each order lists its items, and clients carry an address, so encoding a Stop nests the whole
 * tree.
 */
package com.draretor.driver.common.jvm.root.main.menu.buildroute

import kotlinx.serialization.Serializable

object BuildRoute {

    @Serializable
    data class Stop(
        val client: Client,
        val orders: Map<String, Order>
    )

    /**
     * addressId holds a whole Address object, not a reference.
     */
    @Serializable
    data class Client(
        val businessName: String,
        val udId: String?,
        val addressId: Address
    )

    @Serializable
    data class Address(
        val address1: String,
        val address2: String,
        val city: String,
        val state: String,
        val zip: String
    )

    /**
     * destCustomerId embeds a full Client, so each order serializes its own copy of that client
     * and address.
     */
    @Serializable
    data class Order(
        val id: Long?,
        val invoice: String,
        val destCustomerId: Client,
        val cod: Boolean,
        val notes: String,
        val timeInvoiced: String?,
        val details: List<Item>
    )

    @Serializable
    data class Item(
        val id: Long?,
        val quantity: Int,
        val description: String?,
        val partNumber: String?,
        val pickupScanTime: Long?,
        val pickupScanTapped: Boolean?,
        val quantityScanned: Int,
        val lineCode: String?
    )
}
