/*
 * Base for the driver screens. On save and restore it reopens the local databases through
 * DatabaseOpener and passes the bundle to DrareTorServer. On resume and pause it notifies HTTPApp.
 * syncStop runs a SyncStopAction on an executor, and that action's done callback calls
 * reloadOrders.
 */
package com.draretor.driver;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.draretor.DrareTorApp;
import com.draretor.HTTPApp;
import com.draretor.driver.arrived.SyncStopAction;
import com.draretor.utilities.Utilities;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //Make sure the database is open if need be
        DatabaseOpener.open(getApplicationContext());
        DrareTorServer.saveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Server state is restored before the databases are reopened, which is the reverse of the
        // order used when saving.
        DrareTorServer.restoreInstanceState(savedInstanceState, (DrareTorApp) getApplication());

        //Make sure the database is open if need be
        DatabaseOpener.open(getApplicationContext());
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
        Utilities.executeOnExecutor(new SyncStopAction(new SyncStopAction.SyncStopCallback() {
            @Override
            public void done() {
                reloadOrders();
            }
        }));
    }

    /**
     * This empty hook runs once syncStop's action finishes. EnRoute overrides it to re-read the
     * current stop.
     */
    protected void reloadOrders() {

    }

}
