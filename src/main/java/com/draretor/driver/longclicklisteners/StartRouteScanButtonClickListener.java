/*
 * Long-press handler that starts a barcode scan on the StartRoute activity, choosing invoice
 * scanning or pickup scanning from a server-wide setting.
 */
package com.draretor.driver.longclicklisteners;

import android.view.View;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.StartRoute;

public class StartRouteScanButtonClickListener implements View.OnLongClickListener {

    private final StartRoute startRouteActivity;

    public StartRouteScanButtonClickListener(StartRoute startRouteActivity) {
        this.startRouteActivity = startRouteActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        // The setting is read on every long press, so a change takes effect on the next press.
        if (DrareTorServer.getScanAllBarcodes()) {
            startRouteActivity.scanInvoices();
        } else {
            startRouteActivity.scanPickups();
        }
        // Returning true marks the long press consumed, so the view does not also fire a normal
        // click.
        return true;
    }
}
