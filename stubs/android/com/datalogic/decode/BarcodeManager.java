// Stand-in for the Datalogic decode SDK (com.datalogic:datalogic-android-sdk, not served by Maven Central): only the members this project calls.
// A device stand-in: no scanner is driven; the settings are only kept.
package com.datalogic.decode;

/**
 * The handle settings are stored against; see ScannerProperties.store.
 */
public class BarcodeManager {

    public BarcodeManager() {
    }
}
