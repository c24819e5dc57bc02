package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed class LocalizedString {

	@Serializable
	data class Message(
		val dispatcherName: String?,
		val message: String
	) : LocalizedString()

	@Serializable
	object Messages : LocalizedString()

	@Serializable
	object NewMsgReceived : LocalizedString()

	// The error is serialized through a contextual serializer registered at runtime.
	@Serializable
	data class PullRouteFailed(
		@Contextual val err: Throwable,
	) : LocalizedString()

	/**
	 * Needs the same runtime Throwable serializer as PullRouteFailed; without it, encoding throws.
	 */
	@Serializable
	data class LogoutFailed(
		@Contextual val err: Throwable
	) : LocalizedString()

}
