package com.draretor.driver

import com.draretor.driver.common.jvm.platform.NotificationManager
import com.draretor.driver.common.jvm.workflow.notification.NotificationWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NotificationWorkerFactoryDefinition : Function2<Scope, DefinitionParameters, NotificationWorker.Factory> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): NotificationWorker.Factory {
    // Uses the common NotificationWorker.Factory with no Android subclass, and its only input is
    // the NotificationManager binding.
    return NotificationWorker.Factory(s.get<NotificationManager>(null, null))
  }
 }
