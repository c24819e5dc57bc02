/*
 * Turns keystrokes from a keyboard-style scanner into whole codes. Each key down appends its
 * display label to a buffer, and each key down or up records the key time and starts a
 * ScanListener if none is running. A scan ends on Enter or Tab, or when the listener sees 300 ms
 * with no key and posts handleScan to the UI thread. The listener and createListeningThread share
 * lastKeytime and scanningThread under the scanner's monitor, so a key arriving just after the
 * listener gives up starts a fresh listener.
 */
package ee.zenbeno.scanner;

import android.content.Intent;
import android.view.KeyEvent;

import java.util.Date;

@SupportedScannerModels({

        @ScannerModel(brand = "", model = "Bluetooth Scanner")
})
public class BlueToothScanner extends ScannerModule {

    private static final String TAG = "BlueToothScanner";

    private String code;

    // Set at construction, so a code finished within the first second after creation is discarded.
    private Long lastScanTime = (new Date()).getTime();

    private Thread scanningThread;
    private Long lastKeytime = (new Date()).getTime();


    @Override
	public void startScan() {
        // Empties the buffer; handleScan skips a null or empty buffer.
        code = "";
    }

	@Override
	public void processActivityResult(int requestCode, int resultCode, Intent intent) { }

    @Override
    public Boolean onKeyDown(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event.getDisplayLabel());
    }

    @Override
    public Boolean onKeyDown(int keyCode, char displayLabel) {

        boolean result = true;

        // Enter and Tab arrive both on key down and on key up; the first call delivers the buffer
        // and clears it, so the second finds it empty and does nothing. Menu yields false, any
        // other key true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_TAB:
                handleScan();
                break;

            case KeyEvent.KEYCODE_MENU:
                result = false;
                break;

            default:
                // Keys with no display label add nothing to the buffer.
                if (displayLabel != '\0') {
                    this.code += displayLabel;
                }
        }

        createListeningThread();
        return result;
    }

    @Override
    public Boolean onKeyUp(int keyCode, KeyEvent event) {

        Boolean result = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_TAB:
            case KeyEvent.KEYCODE_ENTER:
                handleScan();
                break;
            case KeyEvent.KEYCODE_MENU:
                result = false;
                break;
        }

        createListeningThread();
        return result;
    }

    private void handleScan() {
        if (this.code != null && !this.code.isEmpty()) {
            Long now = (new Date()).getTime();
            // A code closer than 1000 ms to the previous one is dropped: with the last scan at
            // 5000, one ending at 5600 is cleared without delivery but still moves lastScanTime to
            // 5600.
            if (Long.valueOf(now - lastScanTime).compareTo(Long.valueOf(1000)) >= 0) {
                this.delegate.codeScanned(this.code);
            }
            this.code = "";
            lastScanTime = now;
        }
    }

    @Override
    public Boolean showScanButton() {
        return false;
    }

    @Override
    public Boolean scanAutomatically() {
        return true;
    }


    // Polls every 10 ms until 300 ms pass with no key. It then frees the slot for a new listener
    // and posts the buffered code to the UI thread.
    private class ScanListener implements Runnable{

        private final Long delay = 300L;

        private BlueToothScanner scanner;

        public ScanListener(BlueToothScanner scanner) {
            this.scanner = scanner;
        }

        @Override
        public void run() {

            Long diff = 1L;

            while (diff.compareTo(this.delay) < 0) {
                try {
                    Thread.sleep(10);
                } catch (Exception e){}

                synchronized (scanner) {
                    diff = (new Date()).getTime() - scanner.lastKeytime;
                    if (diff.compareTo(this.delay) >= 0) {
                        scanner.scanningThread = null;
                    }
                }
            }


            BlueToothScanner.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scanner.handleScan();
                }
            });

        }
    }

    private synchronized void createListeningThread() {

        updateLastKeyTime();

        if (scanningThread == null) {
            scanningThread = new Thread(new ScanListener(this));
            scanningThread.start();
        }

    }

    private synchronized void updateLastKeyTime() {
        lastKeytime = (new Date()).getTime();
    }



}
