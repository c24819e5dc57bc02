/*
 * Koin definition that answers requests for the recorder worker factory with the Android
 * implementation, built from the context the scope resolves; definition parameters are ignored.
 */
package com.draretor.driver

import com.draretor.driver.common.android.platform.AndroidAudioRecorderWorker
import com.draretor.driver.common.jvm.platform.AudioRecorderWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AudioRecorderWorkerFactoryDefinition : (Scope, DefinitionParameters) -> AudioRecorderWorker.Factory {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): AudioRecorderWorker.Factory =
        AndroidAudioRecorderWorker.Factory(
            context = scope.get()
        )
}
