/*
 * Function object whose every call returns the serializer for LoginState.Step.CheckingEligibility.
 */
package com.draretor.driver.common.jvm.root.login

import kotlinx.serialization.KSerializer

internal object LoginStateStepCheckingEligibilityCachedSerializerDelegate :
    () -> KSerializer<LoginState.Step.CheckingEligibility>
        by { LoginState.Step.CheckingEligibility.serializer() }
