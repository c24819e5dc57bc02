/*
 * Koin definition that binds ResponseToJsonConverter to AndroidResponseToJsonConverter, so callers
 * asking for the converter get the Android class, built with a context from the scope.
 */
package com.draretor.driver

import com.draretor.driver.common.android.stop.AndroidResponseToJsonConverter
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ResponseToJsonConverter
import org.koin.core.definition.Definition

internal val responseToJsonConverterDefinition: Definition<ResponseToJsonConverter> =
    { AndroidResponseToJsonConverter(context = get()) }
