package com.draretor.driver.common.android.ui

/**
 * Leaves the annotated code (previews) out of the JaCoCo coverage report: JaCoCo skips code whose
 * class-retained annotation has "Generated" in its name.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class ExcludeFromJacocoGeneratedReport
