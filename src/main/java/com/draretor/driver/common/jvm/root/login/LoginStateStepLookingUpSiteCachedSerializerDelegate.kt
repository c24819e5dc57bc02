/*
 * Function object whose every call returns the serializer for LoginState.Step.LookingUpSite.
 */
package com.draretor.driver.common.jvm.root.login

import kotlinx.serialization.KSerializer

internal object LoginStateStepLookingUpSiteCachedSerializerDelegate :
    () -> KSerializer<LoginState.Step.LookingUpSite>
        by { LoginState.Step.LookingUpSite.serializer() }
