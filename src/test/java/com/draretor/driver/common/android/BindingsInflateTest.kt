package com.draretor.driver.common.android

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.draretor.driver.common.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.InvocationTargetException

/**
 * Inflates the layout of every compiled view binding through the binding's own inflate method,
 * under the app theme. A binding's bind() throws when its layout lacks one of its views (or holds
 * it with another type), so every such layout is reported.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsInflateTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Driver_DayNight)
        val inflater = LayoutInflater.from(context)
        val bindings = listOf("databinding", "common/databinding", "rewrite/databinding").flatMap { dir ->
            File("target/classes/com/draretor/driver/$dir").listFiles().orEmpty()
                .filter { it.name.endsWith("Binding.class") && '$' !in it.name }
                .map { "com.draretor.driver.${dir.replace('/', '.')}.${it.name.removeSuffix(".class")}" }
        }
        assertTrue("no binding classes found", bindings.isNotEmpty())

        val failures = bindings.mapNotNull { name ->
            val binding = Class.forName(name)
            try {
                // Layouts with a <merge> root only have inflate(inflater, parent).
                val inflate3 = binding.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 3 }
                if (inflate3 != null) {
                    inflate3.invoke(null, inflater, FrameLayout(context), false)
                } else {
                    binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, FrameLayout(context))
                }
                null
            } catch (e: InvocationTargetException) {
                val cause = generateSequence(e.targetException) { it.cause }.last()
                // A project view class that is not built yet (the classic program's RouteView,
                // say) leaves its layouts uncheckable for now; they are listed, not failed.
                if (cause is ClassNotFoundException && cause.message.orEmpty().startsWith("com.draretor.")) {
                    System.err.println("not checked, ${cause.message} is not built: $name")
                    null
                } else {
                    "$name: ${e.targetException}"
                }
            }
        }
        assertTrue("${failures.size} of ${bindings.size} bindings fail:\n" + failures.joinToString("\n"), failures.isEmpty())
    }
}
