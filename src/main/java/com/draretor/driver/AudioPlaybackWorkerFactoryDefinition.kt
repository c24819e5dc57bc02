/*
 * Koin definition that answers requests for the playback worker factory with the Android
 * implementation, built from the context the scope resolves; definition parameters are ignored.
 */
package com.draretor.driver

import com.draretor.driver.common.android.platform.AndroidAudioPlaybackWorker
import com.draretor.driver.common.jvm.platform.AudioPlaybackWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AudioPlaybackWorkerFactoryDefinition : (Scope, DefinitionParameters) -> AudioPlaybackWorker.Factory {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): AudioPlaybackWorker.Factory =
        AndroidAudioPlaybackWorker.Factory(
            context = scope.get()
        )
}
