/*
 * Function object whose every call returns the serializer for LoginState.Error.DriverNotFound.
 */
package com.draretor.driver.common.jvm.root.login

import kotlinx.serialization.KSerializer

internal object LoginStateErrorDriverNotFoundCachedSerializerDelegate :
    () -> KSerializer<LoginState.Error.DriverNotFound>
        by { LoginState.Error.DriverNotFound.serializer() }
