package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

@Serializable
actual sealed class LocalizedString {
    @Serializable
    actual data class EnterOdometerFor(actual val vehicleName: String?) : LocalizedString()
    
    @Serializable
    actual data class LargeOdometerWarning(actual val diff: Long) : LocalizedString()
    
    @Serializable
    actual data class LesserOdometerWarning(actual val lastValue: Long) : LocalizedString()
    
    @Serializable
    actual object Odometer : LocalizedString()
    
    @Serializable
    actual object Fuel : LocalizedString()
    
    @Serializable
    actual object Toll : LocalizedString()
    
    @Serializable
    actual object SwitchVehicle : LocalizedString()
}
