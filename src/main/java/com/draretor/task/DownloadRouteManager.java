/*
 * Runs at most one route download at a time through one shared manager. downloadRoute stores the
 * new task in the static currentRoute, and while that is set, further requests are dropped; it is
 * cleared when the task completes or is cancelled. The task runs an optional preExecute on the UI
 * thread, then an optional asyncPreExecute in the background, whose non-null result or exception
 * stops the download. Next comes DrareTorServer.downloadRoute, and its error string (null on
 * success) goes to the callback on the UI thread.
 */
package com.draretor.task;

import android.os.AsyncTask;

import com.draretor.driver.DrareTorServer;
import com.draretor.utilities.Utilities;

public class DownloadRouteManager {
    private static DownloadRouteManager routeManager;
    private static DownloadRouteTask currentRoute;

    abstract public static class DownLoadRouteCallBack {
        /**
         * Called on the UI thread with null on success, or with an error message.
         */
        public abstract void done(String error);
    }

    abstract public static class PreExecute{
        public abstract void preExecute();
    }

    abstract public static class AsyncPreExecute{
        /**
         * Runs on the background thread; returning null lets the download go on, and returning a
         * message aborts with it.
         */
        public abstract String execute();
    }

    
    private static class DownloadRouteTask extends AsyncTask<Void, Void, String> {
        private final String TAG = "DrareTorServer";
        private final AsyncPreExecute asyncPreExecute;
        private final DownLoadRouteCallBack callback;
        private final PreExecute preExecute;


        public DownloadRouteTask(PreExecute preExecute, AsyncPreExecute asyncPreExecute, DownLoadRouteCallBack callback) {
            this.asyncPreExecute = asyncPreExecute;
            this.callback = callback;
            this.preExecute = preExecute;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (preExecute != null) preExecute.preExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try{
                if (asyncPreExecute != null) {
                    String error = asyncPreExecute.execute();
                    if (error != null)
                        return error;
                }
            }catch (Exception e){
                // An exception from the pre-step becomes a fixed message, and the route download
                // is skipped.
                return  "Error executing task before downloading route";
            }


            return  DrareTorServer.downloadRoute();
        }

        @Override
        protected void onCancelled() {
        	super.onCancelled();
        	// Cancellation skips onPostExecute, so the slot is freed here and the callback is
        	// never called.
        	currentRoute = null;
        }
        
        @Override
        protected void onPostExecute(String error) {
            if (callback!= null)
                callback.done(error);
            currentRoute = null;
        }
    }

    private DownloadRouteManager(){}

    public static DownloadRouteManager getRouteManager(){
        if (routeManager == null)
            routeManager = new DownloadRouteManager();

        return routeManager;
    }
    
    /**
     * A call made while a download is running is dropped, and its callback is never called.
     */
    public void downloadRoute(DownLoadRouteCallBack callBack){
        if (currentRoute == null) {
            currentRoute = new DownloadRouteTask(null, null, callBack);
            Utilities.executeOnExecutor(currentRoute);
        }
    }
    /**
     * Same as above plus the pre-steps, but reports whether the task was started (true) or dropped
     * because one is already running (false).
     */
    public Boolean downloadRoute(PreExecute preExecute, AsyncPreExecute asyncPreExecute, DownLoadRouteCallBack callback){
        if (currentRoute == null) {
            currentRoute = new DownloadRouteTask(preExecute, asyncPreExecute, callback);
            Utilities.executeOnExecutor(currentRoute);
            return true;
        }
        return false;
    }

}
