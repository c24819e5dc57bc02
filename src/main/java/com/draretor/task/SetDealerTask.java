package com.draretor.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.draretor.DrareTorApp;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.Login;
import com.draretor.driver.NoRoute;

import java.lang.ref.WeakReference;

/**
 * After login, for a driver with one location: sets that location on the server and goes on to
 * the no-route screen. An error is shown as a toast and the driver stays on Login. done runs in
 * both cases.
 */
public class SetDealerTask extends AsyncTask<Void, Void, String> {

    private final WeakReference<Login> login;
    private final DrareTorApp.DoneCallback done;

    public SetDealerTask(Login login, DrareTorApp.DoneCallback done) {
        this.login = new WeakReference<>(login);
        this.done = done;
    }

    @Override
    protected String doInBackground(Void... params) {
        String dealer = DrareTorServer.getCurrentDealer() != null ? DrareTorServer.getCurrentDealer() : DrareTorServer.getDealerNames()[0];
        return DrareTorServer.setDealer(dealer);
    }

    @Override
    protected void onPostExecute(String error) {
        Login activity = login.get();
        if (activity != null) {
            if (error == null) {
                Intent intent = new Intent(activity, NoRoute.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Login.setLastIntent(intent);
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
            }
        }
        if (done != null) {
            done.Done();
        }
    }
}
