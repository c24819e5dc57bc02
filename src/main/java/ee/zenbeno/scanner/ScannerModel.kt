package ee.zenbeno.scanner

/**
 * A device (brand and model) a scanner module supports; an empty brand stands for any device.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ScannerModel(val brand: String, val model: String)
