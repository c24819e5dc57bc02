/*
 * Supplies a polymorphic serializer for the sealed Pizza type, registered under its fully
 * qualified serial name with its four subclasses. Each call to invoke builds a new
 * SealedClassSerializer.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.stop.StopApi.PizzaBox.Pizza
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

private object CachedSerializerDelegate : () -> KSerializer<Pizza> {
    override fun invoke(): KSerializer<Pizza> =
        SealedClassSerializer(
            serialName = "com.draretor.driver.common.jvm.root.main.route.stop.StopApi.PizzaBox.Pizza",
            baseClass = Pizza::class,
            subclasses = arrayOf(
                Pizza.CreateOrder::class,
                Pizza.AddItemToOrder::class,
                Pizza.EditItemQuantity::class,
                Pizza.EditInvoice::class
            ),
            subclassSerializers = arrayOf(
                Pizza.CreateOrder.serializer(),
                Pizza.AddItemToOrder.serializer(),
                Pizza.EditItemQuantity.serializer(),
                Pizza.EditInvoice.serializer()
            )
        )
}
