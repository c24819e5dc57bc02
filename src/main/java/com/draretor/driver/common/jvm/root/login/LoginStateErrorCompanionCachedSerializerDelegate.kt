/*
 * Supplies one serializer for the sealed LoginState.Error hierarchy. The object is itself a
 * function, and each call runs the delegated lambda, which builds a SealedClassSerializer over
 * SiteNotFound, DriverNotFound and Other.
 */
package com.draretor.driver.common.jvm.root.login

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * SealedClassSerializer is marked as internal serialization API, so using it directly needs this
 * opt-in.
 */
@OptIn(InternalSerializationApi::class)
internal object LoginStateErrorCompanionCachedSerializerDelegate :
    () -> KSerializer<LoginState.Error>
        by {
            /**
             * Subclasses and serializers are paired by position, so both arrays must keep the same
             * order.
             */
            SealedClassSerializer(
                serialName = "com.draretor.driver.common.jvm.root.login.LoginState.Error",
                baseClass = LoginState.Error::class,
                subclasses = arrayOf(
                    LoginState.Error.SiteNotFound::class,
                    LoginState.Error.DriverNotFound::class,
                    LoginState.Error.Other::class
                ),
                subclassSerializers = arrayOf(
                    LoginState.Error.SiteNotFound.serializer(),
                    LoginState.Error.DriverNotFound.serializer(),
                    LoginState.Error.Other.serializer()
                )
            )
        }
