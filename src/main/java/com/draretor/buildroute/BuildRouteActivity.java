package com.draretor.buildroute;

import com.draretor.ScanningActivity;
import com.draretor.dto.extra.EXTRAStop;

import java.util.List;

/**
 * Lets the adapter and long-press listener edit and persist stops.
 */
public abstract class BuildRouteActivity extends ScanningActivity{
    public abstract void listUpdated();
    public abstract List<EXTRAStop> getCustomerScanList();
    public abstract void saveValues();
}
