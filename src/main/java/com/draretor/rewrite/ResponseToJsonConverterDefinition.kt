/*
 * Koin definition that binds ResponseToJsonConverter to the Android implementation, whose context
 * argument is resolved by the type of that constructor parameter.
 */
package com.draretor.rewrite

import com.draretor.driver.common.android.stop.AndroidResponseToJsonConverter
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ResponseToJsonConverter
import org.koin.core.definition.Definition

internal val ResponseToJsonConverterDefinition: Definition<ResponseToJsonConverter> = {
    AndroidResponseToJsonConverter(
        context = get()
    )
}
