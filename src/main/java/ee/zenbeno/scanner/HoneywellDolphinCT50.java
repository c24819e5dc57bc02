package ee.zenbeno.scanner;

/**
 * The built-in scanner of the Honeywell Dolphin CT50, set to send its scans as keystrokes (keyboard wedge):
 * the keys are collected and delivered as one code, as with a Bluetooth scanner.
 */
@SupportedScannerModels({
        @ScannerModel(brand = "Honeywell", model = "Dolphin CT50")
})
public class HoneywellDolphinCT50 extends BlueToothScanner {
}
