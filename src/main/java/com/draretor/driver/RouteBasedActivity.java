package com.draretor.driver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import com.draretor.HTTPApp;
import com.draretor.approveorders.ApproveOrdersActivity;
import com.draretor.chat.MessageReceivingActivity;
import com.draretor.driver.arrived.Arrived;
import com.draretor.rewrite.ArrivedHelper;
import com.draretor.scanner.invoicescanning.InvoiceScanning;
import com.draretor.task.DownloadRouteManager;
import com.draretor.utilities.RouteUtilities;

import java.util.Date;

/**
 * Base of the screens that follow the route: while one is in front it is the server's route
 * client, told of route updates, queued action errors and the end of the driver's eligibility.
 * updateRouteState shows the screen that fits the state of the route.
 */
public abstract class RouteBasedActivity extends MessageReceivingActivity {

    private ProgressDialog downloadRouteDialog;

    @Override
    public void onResume() {
        super.onResume();
        DrareTorServer.setRouteClient(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (DrareTorServer.getRouteClient() == this) {
            DrareTorServer.setRouteClient(null);
        }
    }

    /**
     * The stop screen (StopActivity) has closed: act on its result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ArrivedHelper.REQUEST_CODE) {
            ArrivedHelper.INSTANCE.handleResult(this, resultCode);
        }
    }

    @Override
    protected void onDestroy() {
        closeDownloadRouteDialog();
        super.onDestroy();
    }

    /**
     * The screen for the route's state: no route, orders to approve, start, en route, at a stop,
     * stopped, about to depart, invoice scanning or finish.
     */
    public static Class<? extends Activity> screenForState(DrareTorServer.DriverState state) {
        switch (state) {
            case ORDER_APPROVAL_REQUIRED:
                return ApproveOrdersActivity.class;
            case STARTING_ROUTE:
                return StartRoute.class;
            case AT_STOP:
                return Arrived.class;
            case STOPPED:
                return Stopped.class;
            case ABOUT_TO_DEPART:
                return Depart.class;
            case ENROUTE:
                return EnRoute.class;
            case FINISHED_ROUTE:
                return Finish.class;
            case INVOICE_SCANNING:
                return InvoiceScanning.class;
            case NO_ROUTE:
            default:
                return NoRoute.class;
        }
    }

    public static DrareTorServer.DriverState currentState() {
        if (!DrareTorServer.driverHasRoute() || DrareTorServer.getManifest() == null
                || DrareTorServer.getManifest().getStopsList().isEmpty()) {
            return DrareTorServer.DriverState.NO_ROUTE;
        }
        return new RouteUtilities(DrareTorServer.getManifest().getStopsList()).getStateBasedOnRoute();
    }

    /**
     * Moves to the screen of the route's current state, unless this is that screen.
     */
    public void updateRouteState() {
        Class<? extends Activity> screen = screenForState(currentState());
        if (screen.isInstance(this)) {
            return;
        }
        Intent intent = new Intent(this, screen).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Login.setLastIntent(intent);
        startActivity(intent);
        finish();
    }

    /**
     * The server sent the route; when its stops changed (obsolete), show the screen for its state.
     */
    public void updatedRouteReceived(boolean obsolete) {
        if (obsolete) updateRouteState();
    }

    /**
     * Sends the queued actions and downloads the route, then shows the screen for its state.
     */
    public void syncWithServer(final boolean showDialog) {
        DownloadRouteManager.getRouteManager().downloadRoute(
                new DownloadRouteManager.PreExecute() {
                    @Override
                    public void preExecute() {
                        if (showDialog) {
                            showDownloadRouteDialog();
                        }
                    }
                },
                new DownloadRouteManager.AsyncPreExecute() {
                    @Override
                    public String execute() {
                        DrareTorServer.submitQueuedActions(null);
                        return null;
                    }
                },
                new DownloadRouteManager.DownLoadRouteCallBack() {
                    @Override
                    public void done(String error) {
                        closeDownloadRouteDialog();
                        if (error != null) {
                            reportActionError(error);
                        } else {
                            updateRouteState();
                        }
                    }
                });
    }

    /**
     * A queued action failed on the server: the driver is told while a screen is in front.
     */
    public void reportActionError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (HTTPApp.isActivityVisible() && message != null && !message.isEmpty()) {
                    Toast.makeText(RouteBasedActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Warns the driver whose eligibility ends within the hour or has ended.
     */
    public void checkEligibilty(final Date eligibleUntil) {
        if (!DrareTorServer.getShouldCheckEligibility()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Login.checkEligibility(eligibleUntil, RouteBasedActivity.this);
            }
        });
    }

    public void showDownloadRouteDialog() {
        closeDownloadRouteDialog();
        downloadRouteDialog = ProgressDialog.show(this, "", getString(R.string.downloadingRouteMessage), true);
    }

    public void closeDownloadRouteDialog() {
        if (downloadRouteDialog != null) {
            if (downloadRouteDialog.isShowing()) {
                try {
                    downloadRouteDialog.dismiss();
                } catch (Exception ignored) {
                    // The window may already be gone with the activity.
                }
            }
            downloadRouteDialog = null;
        }
    }

    /**
     * Opens the view of the whole route; finishAfter closes this screen behind it.
     */
    public void showRoute(boolean finishAfter) {
        startActivity(new Intent(this, ViewRouteActivity.class));
        if (finishAfter) {
            finish();
        }
    }

    public void notifyDataIsNotAvailable() {
        Toast.makeText(this, R.string.noNetworkAvailableTryAgain, Toast.LENGTH_LONG).show();
    }

    /**
     * A large or extra large screen.
     */
    public boolean onTablet() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
