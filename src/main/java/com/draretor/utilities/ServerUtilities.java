/*
 * Answers whether pickups need scanning: both scan settings must be on, the starting pickups not
 * yet scanned, and the current stop must have a pickup.
 */
package com.draretor.utilities;

import com.draretor.driver.DrareTorServer;

public class ServerUtilities {
    public static Boolean shouldScanPickups() {
        return DrareTorServer.getScanDeliveriesAndPickups() && !DrareTorServer.getStartingPickupsScanned() &&
                DrareTorServer.getCurrentStop() != null && DrareTorServer.getCurrentStop().hasPickup() &&
                DrareTorServer.getScanWarehousePickups();
    }
}
