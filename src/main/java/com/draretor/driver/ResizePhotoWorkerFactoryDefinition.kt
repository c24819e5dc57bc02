/*
 * Koin definition that supplies the photo resize worker factory as its Android implementation,
 * resolving an activity rather than a context from the scope.
 */
package com.draretor.driver

import com.draretor.driver.common.android.platform.AndroidResizePhotoWorker
import com.draretor.driver.common.jvm.platform.ResizePhotoWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ResizePhotoWorkerFactoryDefinition : (Scope, DefinitionParameters) -> ResizePhotoWorker.Factory {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ResizePhotoWorker.Factory =
        AndroidResizePhotoWorker.Factory(
            activity = scope.get()
        )
}
