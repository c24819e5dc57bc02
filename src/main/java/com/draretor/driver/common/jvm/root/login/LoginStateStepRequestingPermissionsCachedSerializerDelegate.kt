/*
 * Function object whose every call returns the serializer for
 * LoginState.Step.RequestingPermissions.
 */
package com.draretor.driver.common.jvm.root.login

import kotlinx.serialization.KSerializer

internal object LoginStateStepRequestingPermissionsCachedSerializerDelegate :
    () -> KSerializer<LoginState.Step.RequestingPermissions>
        by { LoginState.Step.RequestingPermissions.serializer() }
