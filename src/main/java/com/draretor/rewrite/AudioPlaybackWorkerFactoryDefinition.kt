/*
 * Koin definition that supplies the Android audio playback worker factory wherever the
 * platform-neutral factory type is requested, built with the container's Context.
 */
package com.draretor.rewrite

import android.content.Context
import com.draretor.driver.common.android.platform.AndroidAudioPlaybackWorker
import com.draretor.driver.common.jvm.platform.AudioPlaybackWorker
import org.koin.core.definition.Definition

internal val AudioPlaybackWorkerFactoryDefinition: Definition<AudioPlaybackWorker.Factory> =
    {
        AndroidAudioPlaybackWorker.Factory(
            context = get<Context>(),
        )
    }
