/*
 * Supplies one serializer for the sealed LoginState.Step hierarchy, covering sixteen step
 * subclasses from Waiting through SelectingVehicle. The object is itself a function, and each call
 * runs the delegated lambda, which builds a SealedClassSerializer from a serial name, the base
 * class and two parallel arrays. When encoding, the serializer picks the entry that matches the
 * value's runtime class. When decoding, it picks the entry whose serial name matches the stored
 * discriminator. A Step subclass left out of these arrays is therefore rejected rather than
 * serialized.
 */
package com.draretor.driver.common.jvm.root.login

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * SealedClassSerializer is marked as internal serialization API, so constructing it here requires
 * this opt-in.
 */
@OptIn(InternalSerializationApi::class)
internal object LoginStateStepCompanionCachedSerializerDelegate :
    () -> KSerializer<LoginState.Step>
        by {
            /**
             * The two arrays are matched by index. For example, Waiting at index 0 uses
             * Waiting.serializer(), and SelectingVehicle at index 15 uses
             * SelectingVehicle.serializer(). A new step must go into both arrays at the same
             * position. The serialName gives the name of the base descriptor.
             */
            SealedClassSerializer(
                serialName = "com.draretor.driver.common.jvm.root.login.LoginState.Step",
                baseClass = LoginState.Step::class,
                subclasses = arrayOf(
                    LoginState.Step.Waiting::class,
                    LoginState.Step.AzugaDriverLookup::class,
                    LoginState.Step.PromptingPrivacy::class,
                    LoginState.Step.RequestingPermissions::class,
                    LoginState.Step.LookingUpSite::class,
                    LoginState.Step.RetrievingShouldCheckEligibility::class,
                    LoginState.Step.CheckingEligibility::class,
                    LoginState.Step.WarningEligibility::class,
                    LoginState.Step.LoggingIn::class,
                    LoginState.Step.ConfirmingForceLogin::class,
                    LoginState.Step.DisplayingDisclaimer::class,
                    LoginState.Step.DisplayingIneligibilty::class,
                    LoginState.Step.AcceptingDisclaimer::class,
                    LoginState.Step.CheckingForRoute::class,
                    LoginState.Step.SelectingDealer::class,
                    LoginState.Step.SelectingVehicle::class
                ),
                subclassSerializers = arrayOf(
                    LoginState.Step.Waiting.serializer(),
                    LoginState.Step.AzugaDriverLookup.serializer(),
                    LoginState.Step.PromptingPrivacy.serializer(),
                    LoginState.Step.RequestingPermissions.serializer(),
                    LoginState.Step.LookingUpSite.serializer(),
                    LoginState.Step.RetrievingShouldCheckEligibility.serializer(),
                    LoginState.Step.CheckingEligibility.serializer(),
                    LoginState.Step.WarningEligibility.serializer(),
                    LoginState.Step.LoggingIn.serializer(),
                    LoginState.Step.ConfirmingForceLogin.serializer(),
                    LoginState.Step.DisplayingDisclaimer.serializer(),
                    LoginState.Step.DisplayingIneligibilty.serializer(),
                    LoginState.Step.AcceptingDisclaimer.serializer(),
                    LoginState.Step.CheckingForRoute.serializer(),
                    LoginState.Step.SelectingDealer.serializer(),
                    LoginState.Step.SelectingVehicle.serializer()
                )
            )
        }
