package ee.zenbeno.scanner

/**
 * The devices a ScannerModule subclass supports, read by ScannerModule.supportedModels.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class SupportedScannerModels(vararg val value: ScannerModel)
