/*
 * Function object whose every call returns the serializer for LoginState.Error.SiteNotFound.
 */
package com.draretor.driver.common.jvm.root.login

import kotlinx.serialization.KSerializer

internal object LoginStateErrorSiteNotFoundCachedSerializerDelegate :
    () -> KSerializer<LoginState.Error.SiteNotFound>
        by { LoginState.Error.SiteNotFound.serializer() }
