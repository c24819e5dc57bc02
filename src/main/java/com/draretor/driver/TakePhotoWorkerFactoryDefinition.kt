/*
 * Koin definition that supplies the photo capture worker factory as its Android implementation,
 * resolving an activity rather than a context from the scope.
 */
package com.draretor.driver

import com.draretor.driver.common.android.platform.AndroidTakePhotoWorker
import com.draretor.driver.common.jvm.platform.TakePhotoWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TakePhotoWorkerFactoryDefinition : (Scope, DefinitionParameters) -> TakePhotoWorker.Factory {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): TakePhotoWorker.Factory =
        AndroidTakePhotoWorker.Factory(
            activity = scope.get()
        )
}
