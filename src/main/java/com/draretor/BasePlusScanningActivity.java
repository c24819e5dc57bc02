/*
 * Abstract base activity that extends ScanningActivity with shared lifecycle work. On save and
 * restore it carries DrareTorServer state in the bundle and opens the database. It reports resume
 * and pause to HTTPApp. It offers syncStop, which runs SyncStopAction on an executor and calls
 * reloadOrders when the action reports done.
 */
package com.draretor;

import android.os.Bundle;

import com.draretor.driver.DatabaseOpener;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.arrived.SyncStopAction;
import com.draretor.utilities.Utilities;

public abstract class BasePlusScanningActivity extends ScanningActivity {

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DatabaseOpener.open(this.getApplicationContext());
        DrareTorServer.saveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // On restore, server state is rebuilt first and the database opened afterwards, while the
        // save path opens the database first.
        DrareTorServer.restoreInstanceState(savedInstanceState, (DrareTorApp) this.getApplication());
        DatabaseOpener.open(this.getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        HTTPApp.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HTTPApp.activityPaused();
    }

    protected void syncStop() {
        SyncStopAction action = new SyncStopAction(new SyncStopAction.SyncStopCallback() {
            @Override
            public void done() {
                // The only link back to the activity after the sync finishes; subclasses see the
                // result through reloadOrders.
                reloadOrders();
            }
        });
        Utilities.executeOnExecutor(action);
    }

    /**
     * Does nothing here; subclasses override it to refresh their order display after syncStop.
     */
    protected void reloadOrders() {

    }
}
