/*
 * Declares an empty abstract activity base that also acts as a scanner delegate.
 */
package com.draretor.scanner;

import android.app.Activity;

import ee.zenbeno.scanner.ScannerModule;

public abstract class AtStopOrderScanning extends Activity implements ScannerModule.ScannerDelegate {
}
