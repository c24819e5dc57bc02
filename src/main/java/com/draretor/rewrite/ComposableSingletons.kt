package com.draretor.rewrite

import androidx.compose.runtime.Composable
import com.draretor.driver.common.android.theme.DriverTheme

/**
 * Holds composable lambdas that capture nothing as singletons.
 */
internal object ComposableSingletons {
    /**
     * Created once, so every use shares one instance instead of allocating a new lambda.
     */
    internal object StopActivityKt {
        /**
         * Wraps the given content in [DriverTheme].
         */
        internal val lambda1: @Composable (@Composable () -> Unit) -> Unit = { content ->
            DriverTheme(content)
        }
    }
}
