package ee.zenbeno.scanner;

import android.content.Intent;
import android.view.KeyEvent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Scans with the phone's camera (ZXing's capture screen). Scanning starts from the scan button;
 * the result comes back through the activity's onActivityResult.
 */
@SupportedScannerModels({
        @ScannerModel(brand = "", model = "Camera Scanner")
})
public class ZXingScanner extends ScannerModule {

    @Override
    public void startScan() {
        new IntentIntegrator(activity).initiateScan();
    }

    @Override
    public Boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public Boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void processActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null && result.getContents() != null) {
            delegate.codeScanned(extractCode(result.getContents()));
        }
    }

    @Override
    public Boolean showScanButton() {
        return true;
    }

    @Override
    public Boolean scanAutomatically() {
        return false;
    }
}
