/*
 * Logs a driver in with a PIN in the background and optionally selects a dealer. On success it
 * downloads the route and submits queued actions before reporting. The callback receives null only
 * after all of these succeed; otherwise it receives the first error message.
 */
package com.draretor.task;

import android.os.AsyncTask;

import com.draretor.DrareTorApp;
import com.draretor.driver.DrareTorServer;

public class LoginTask extends AsyncTask<Void, Void, String> {

    abstract public static class LoginCallback {
        public abstract void processLogin(String error);
    }

    private final LoginCallback callback;
    private String pin;
    private Integer dealerId;
    private Boolean forced;

    public LoginTask (String pin, Boolean forced, LoginCallback callBack){
        this.pin = pin;
        this.forced = forced;
        this.callback = callBack;
    }

    public LoginTask (String pin, Integer dealerId, Boolean forced, LoginCallback callBack){
        this.pin = pin; this.forced = forced; this.callback = callBack; this.dealerId = dealerId;
    }
    @Override
    protected String doInBackground(Void... params) {
        String error = DrareTorServer.loginDriver(pin, forced);
        // Login counts as successful here on a null or empty result. Only then is the dealer
        // looked up by id and set, and that call's result replaces the error.
        if ((error == null || error.isEmpty()) && dealerId != null){
            error = DrareTorServer.setDealer(DrareTorServer.getDealerById(dealerId));
        }
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        // Only a null result starts the follow-up steps; an empty string is passed to the callback
        // unchanged.
        if (error == null) {
            // If a route download is already running, none is started: the login goes on as if
            // its download had ended without error.
            DownloadRouteManager.DownLoadRouteCallBack downloaded = new DownloadRouteManager.DownLoadRouteCallBack() {
                @Override
                public void done(String error) {
                    // Queued actions are submitted only after a successful download, and the login
                    // is reported only when that submission finishes.
                    if (error == null)
                        DrareTorServer.submitQueuedActions(new DrareTorApp.DoneCallback() {
                            @Override
                            public void Done() {
                                callback.processLogin(null);
                            }
                        });
                     else
                        callback.processLogin(error);
                }
            };
            if (!DownloadRouteManager.getRouteManager().downloadRoute(null, null, downloaded))
                downloaded.done(null);
            return;
        }
        // On the error path the callback is optional.
        if (this.callback != null)
            callback.processLogin(error);

    }

}
