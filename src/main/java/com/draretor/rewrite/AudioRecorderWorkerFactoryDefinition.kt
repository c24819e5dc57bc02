/*
 * Koin definition that binds the audio recorder worker factory to its Android implementation,
 * passing it the Context resolved from the container.
 */
package com.draretor.rewrite

import android.content.Context
import com.draretor.driver.common.android.platform.AndroidAudioRecorderWorker
import com.draretor.driver.common.jvm.platform.AudioRecorderWorker
import org.koin.core.definition.Definition

internal val AudioRecorderWorkerFactoryDefinition: Definition<AudioRecorderWorker.Factory> = {
    AndroidAudioRecorderWorker.Factory(
        context = get<Context>(),
    )
}
