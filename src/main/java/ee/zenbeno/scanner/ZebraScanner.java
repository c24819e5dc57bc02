package ee.zenbeno.scanner;

/**
 * The built-in scanner of Zebra and Motorola devices other than the TC57, set to send its scans as keystrokes (keyboard wedge):
 * the keys are collected and delivered as one code, as with a Bluetooth scanner.
 */
@SupportedScannerModels({
        @ScannerModel(brand = "Zebra", model = "Zebra Scanner")
})
public class ZebraScanner extends BlueToothScanner {
}
