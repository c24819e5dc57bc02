/*
 * Builds the Android take-photo worker factory around the FragmentActivity that the Koin scope
 * supplies.
 */
package com.draretor.rewrite

import androidx.fragment.app.FragmentActivity
import com.draretor.driver.common.android.platform.AndroidTakePhotoWorker
import com.draretor.driver.common.jvm.platform.TakePhotoWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object TakePhotoWorkerFactoryDefinition : (Scope, DefinitionParameters) -> TakePhotoWorker.Factory {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): TakePhotoWorker.Factory {
    // This needs an activity rather than a Context, so it resolves only in a scope that registers
    // a FragmentActivity; parameters are ignored.
    val fragmentActivity = scope.get<FragmentActivity>()
    return AndroidTakePhotoWorker.Factory(fragmentActivity)
  }
}
