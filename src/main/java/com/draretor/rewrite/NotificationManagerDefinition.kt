/*
 * Supplies the platform NotificationManager as an Android implementation built around the Context
 * from the Koin scope; definition parameters go unused.
 */
package com.draretor.rewrite

import android.content.Context
import com.draretor.driver.common.jvm.platform.NotificationManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object NotificationManagerDefinition : (Scope, DefinitionParameters) -> NotificationManager {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): NotificationManager {
    // This needs a Context registered in the scope.
    val context = scope.get<Context>()
    return AndroidNotificationManager(context)
  }
}
