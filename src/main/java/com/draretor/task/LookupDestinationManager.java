/*
 * Looks up customer destinations in the background, one lookup at a time. The static lookupTask is
 * set when lookupCustomer starts a task and is cleared after the callback's done runs; calls made
 * in between are dropped. The callback's onPreExecute runs on the UI thread before the query, and
 * done receives the list from DrareTorServer.lookupClient, also on the UI thread.
 */
package com.draretor.task;

import android.os.AsyncTask;

import com.draretor.driver.DrareTorServer;
import com.draretor.dto.extra.DestInfo;
import com.draretor.utilities.Utilities;

import java.util.List;

public class LookupDestinationManager {

    private static LookupDestinationManager lookupManager;
    private static LookupDestinationTask lookupTask;

    private static class LookupDestinationTask extends AsyncTask<Void, Void, List<DestInfo>> {
        private final String customer;
        private final LookupDestinationCallback callback;
        private final Boolean isAllClients;

        public LookupDestinationTask(String customer, Boolean isAllClients, LookupDestinationCallback callback) {
            this.customer = customer;
            this.callback = callback;
            this.isAllClients = isAllClients;
        }

        @Override
        protected void onPreExecute() {
            if (callback != null) callback.onPreExecute();
        }

        @Override
        protected List<DestInfo> doInBackground(Void... params) {
            return DrareTorServer.lookupClient(customer, isAllClients);
        }

        @Override
        protected void onPostExecute(List<DestInfo> items) {
            // The slot is freed only after done returns, so a new lookup started from inside done
            // is ignored.
            callback.done(items);
            lookupTask = null;
        }
    }

    public static abstract class LookupDestinationCallback {
        public abstract void onPreExecute();

        public abstract void done(List<DestInfo> destinations);

    }

    private LookupDestinationManager() {
    }

    public static LookupDestinationManager getLookupDestinationManager() {
        if (lookupManager == null)
            lookupManager = new LookupDestinationManager();
        return lookupManager;
    }

    /**
     * isAllClients is passed unchanged to DrareTorServer.lookupClient.
     */
    public void lookupCustomer(String customer, Boolean isAllClients, LookupDestinationCallback callback) {
        if (lookupTask == null) {
            lookupTask = new LookupDestinationTask(customer, isAllClients, callback);
            Utilities.executeOnExecutor(lookupTask);
        }
    }


}
