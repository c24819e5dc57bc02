package ee.zenbeno.scanner;

/**
 * The built-in scanner of Panasonic Toughpad devices, set to send its scans as keystrokes (keyboard wedge):
 * the keys are collected and delivered as one code, as with a Bluetooth scanner.
 */
@SupportedScannerModels({
        @ScannerModel(brand = "Panasonic", model = "Toughpad")
})
public class PanasonicToughpadModule extends BlueToothScanner {
}
