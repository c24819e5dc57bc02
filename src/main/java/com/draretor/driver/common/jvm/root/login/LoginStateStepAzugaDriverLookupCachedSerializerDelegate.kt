/*
 * Function object whose every call returns the serializer for LoginState.Step.AzugaDriverLookup.
 */
package com.draretor.driver.common.jvm.root.login

import kotlinx.serialization.KSerializer

internal object LoginStateStepAzugaDriverLookupCachedSerializerDelegate :
    () -> KSerializer<LoginState.Step.AzugaDriverLookup>
        by { LoginState.Step.AzugaDriverLookup.serializer() }
