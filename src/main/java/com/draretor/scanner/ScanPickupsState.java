/*
 * Holds the pickup screen's invoice and item scan-time maps, on top of the shared scanning state,
 * so ScanningPreferencesManager can save and restore them.
 */
package com.draretor.scanner;

import java.util.HashMap;
import java.util.Map;

/**
 * ScanPickupsState is a class designed for state restoration in ScanPickups activity
 */
public class ScanPickupsState extends ScanState{
    private Map<Integer, Long> pickupScanTime;
    private Map<Integer, Long> itemPickupScanTime;

    /**
     * Starts with empty maps, so restoreState never receives null from a state built this way.
     */
    public ScanPickupsState() {
        pickupScanTime = new HashMap<Integer, Long>();
        itemPickupScanTime = new HashMap<Integer, Long>();
    }

    public ScanPickupsState(ScanPickups scanPickups) {
        super(scanPickups);

        // Keeps the screen's own map references rather than copies, and uses a new empty map in
        // place of null.
        if(scanPickups.getPickupScanTime()!=null)pickupScanTime = scanPickups.getPickupScanTime();
        else pickupScanTime = new HashMap<Integer, Long>();

        if(scanPickups.getItemPickupScanTime()!=null)itemPickupScanTime = scanPickups.getItemPickupScanTime();
        else itemPickupScanTime = new HashMap<Integer, Long>();
    }

    public Map<Integer, Long> getPickupScanTime() {
        return pickupScanTime;
    }

    public void setPickupScanTime(Map<Integer, Long> pickupScanTime) {
        this.pickupScanTime = pickupScanTime;
    }

    public Map<Integer, Long> getItemPickupScanTime() {
        return itemPickupScanTime;
    }

    public void setItemPickupScanTime(Map<Integer, Long> itemPickupScanTime) {
        this.itemPickupScanTime = itemPickupScanTime;
    }
}
