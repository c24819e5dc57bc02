package com.draretor.driver;

import android.content.Intent;
import android.view.MenuItem;

import com.draretor.pickupreturns.CreatePickup;
import com.draretor.pickupreturns.EnterReturnParts;
import com.draretor.scanner.ScanPickups;
import com.draretor.track.Geofencer;
import com.draretor.track.LogLocation;

/**
 * Base of the route screens with the route menu: it handles the entries that the screens inflate
 * but leave to it (report expense, view route, return parts, report delay, create pickup, scan
 * more pickups, skip stop) and gives the default delay and skip-stop prompts. A geofencer that a
 * screen hands to LogLocation through setGeofencer is dropped when the screen is destroyed.
 */
public abstract class RouteMenuActivity extends RouteBasedActivity {

    private Geofencer geofencer;

    protected void setGeofencer(Geofencer geofencer) {
        this.geofencer = geofencer;
        LogLocation.setGeofencer(geofencer);
    }

    @Override
    protected void onDestroy() {
        // Only its own: the screen that follows may have handed LogLocation its geofencer already.
        if (geofencer != null && LogLocation.getGeofencer() == geofencer) {
            LogLocation.setGeofencer(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.reportExpense) {
            startActivity(new Intent(this, ReportExpense.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            return true;
        } else if (id == R.id.viewRoute) {
            showRoute(false);
            return true;
        } else if (id == R.id.reportReturns) {
            startActivity(new Intent(this, EnterReturnParts.class));
            return true;
        } else if (id == R.id.repDelay) {
            reportDelay(false);
            return true;
        } else if (id == R.id.createPickup) {
            startActivity(new Intent(this, CreatePickup.class));
            return true;
        } else if (id == R.id.scanMorePickups) {
            startActivity(new Intent(this, ScanPickups.class));
            return true;
        } else if (id == R.id.skipStop) {
            skipStop(true);
            return true;
        }
        return false;
    }

    /**
     * Asks for the delay and reports it.
     */
    public void reportDelay(boolean fromMenu) {
        new ReportDelayDialog().promptForDelay(this, null);
    }

    /**
     * Asks whether to skip the current stop (move it to the end or remove it) and why.
     */
    public void skipStop(boolean fromMenu) {
        SkipStopDialog.skipStop(this, DrareTorServer.getCurrentStop(), null);
    }
}
