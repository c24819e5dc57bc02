/*
 * Koin definition that supplies Translator as the Android implementation, constructed from the
 * context resolved from the scope; definition parameters are ignored.
 */
package com.draretor.driver

import com.draretor.driver.common.android.platform.AndroidTranslator
import com.draretor.driver.common.jvm.platform.Translator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TranslatorDefinition : (Scope, DefinitionParameters) -> Translator {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): Translator =
        AndroidTranslator(
            context = scope.get()
        )
}
