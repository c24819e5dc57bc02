package com.draretor.driver

import android.content.Context
import com.draretor.driver.common.jvm.platform.TTS
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TTSDefinition : Function2<Scope, DefinitionParameters, TTS> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): TTS {
    // Each call creates a new AndroidTTS from the Context in this scope.
    return AndroidTTS(s.get<Context>(null, null))
  }
 }
