/*
 * Function object whose every call returns the serializer for the
 * LoginState.Step.RetrievingShouldCheckEligibility step.
 */
package com.draretor.driver.common.jvm.root.login

import kotlinx.serialization.KSerializer

internal object LoginStateStepRetrievingShouldCheckEligibilityCachedSerializerDelegate :
    () -> KSerializer<LoginState.Step.RetrievingShouldCheckEligibility>
        by { LoginState.Step.RetrievingShouldCheckEligibility.serializer() }
