package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import kotlinx.serialization.Serializable

@Serializable
class ComputedTask<T : ComputedTask.Type, R : Response> {

    @Serializable
    sealed class Type {

        @Serializable
        object ViewText : Type()

        @Serializable
        data class IdScan(val allowManualVerification: Boolean) : Type()

        @Serializable
        data class Dvir(
            val clientId: Long,
            val siteUrl: String,
            val driverPin: String,
        ) : Type()
    }

}
