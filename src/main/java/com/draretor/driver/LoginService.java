/*
 * Signs a driver in from a user id passed in the start intent, keeping the service in the
 * foreground with a progress notification while it works. It looks the user up against the app's
 * base URL, then either sends the user to the Login screen (with an error or a PIN) or stores the
 * returned PIN and runs the login task. A successful login opens the database, posts a tap-to-open
 * notification and starts NoRoute. The foreground notification is removed once the lookup result
 * has been handled.
 */
package com.draretor.driver;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.draretor.DrareTorApp;
import com.draretor.dto.fms.FmsLookupDTO;
import com.draretor.task.LoginTask;
import com.draretor.task.LookupUserTask;
import com.draretor.utilities.PermissionUtils;
import com.draretor.utilities.Utilities;

public class LoginService extends Service
{
    private String userId;

    /**
     * Id of the "Logged in" notification, kept apart from the id used for the foreground progress
     * notification, so stopping the foreground does not remove it.
     */
    public static int TAP_TO_OPEN_NOTIFICATION = 1135;

    /**
     * Returning null means clients cannot bind; the service is used only through start intents.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Without extras or with an empty USER_ID, the call does nothing beyond the default
        // handling below and posts no notification.
        if (intent != null && intent.getExtras() != null)
        {
            userId = intent.getExtras().getString("USER_ID", "");

            if (!userId.isEmpty())
            {
                Notification notification = new NotificationCompat.Builder(getApplicationContext(), "com.renlalio.draretor.driver")
                        .setSmallIcon(R.drawable.extranotification).setContentTitle("Logging in...").setOngoing(true).build();

                // Entering the foreground here is what lets the lookup and login run from a
                // started service with a visible notification.
                startForeground(224306, notification);

                String baseURL = ((DrareTorApp)getApplicationContext()).getBaseURL();

                if (baseURL != null)
                {
                    Utilities.executeOnExecutor(new LookupUserTask(baseURL, new LookupUserTask.LookupUserCallback()
                    {
                        @Override
                        public void callback(FmsLookupDTO lookupDTO)
                        {
                            // A missing result or one carrying an error sends the user to Login
                            // with the "no driver found" message.
                            if (lookupDTO == null || lookupDTO.getError() != null)
                            {
                                Intent login = new Intent(getApplicationContext(), Login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                login.putExtra("Error", getApplicationContext().getString(R.string.nodriverfound));

                                getApplicationContext().startActivity(login);
                            }
                            else
                            {
                                // Permissions are checked before storing the PIN; without them
                                // Login is opened with the PIN prefilled, and no login is
                                // attempted.
                                if (PermissionUtils.checkIfAppHasRequiredPermissions(getApplicationContext(), ((DrareTorApp) getApplication()).getSharedPrefrences()))
                                {
                                    SharedPreferences.Editor sharedPreferencesEditor = ((DrareTorApp) getApplication()).getSharedPrefrences().edit();

                                    sharedPreferencesEditor.putString(getApplicationContext().getString(R.string.savedPIN), lookupDTO.getPin());

                                    // commit writes the PIN synchronously, so it is stored before
                                    // the login task is started.
                                    sharedPreferencesEditor.commit();

                                    // Logs in with the looked-up PIN and default dealer;
                                    // processLogin runs only on the success path of LoginTask.
                                    Utilities.executeOnExecutor(new LoginTask(lookupDTO.getPin(), lookupDTO.getDefaultDealer(), true, new LoginTask.LoginCallback()
                                    {
                                        @Override
                                        public void processLogin(String FMSId)
                                        {
                                            // The database is opened before NoRoute is launched,
                                            // both through the notification and directly.
                                            DatabaseOpener.open(getApplicationContext().getApplicationContext());

                                            Intent login = new Intent(getApplicationContext(), NoRoute.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            // The notification stays ongoing but is auto-cancelled
                                            // when tapped, opening NoRoute through a PendingIntent
                                            // built with the app's flags.
                                            Notification notification = new NotificationCompat.Builder(LoginService.this.getApplicationContext(), "com.renlalio.draretor.driver")
                                                    .setSmallIcon(R.drawable.extranotification).setContentTitle("Logged in - tap to open").setOngoing(true).setAutoCancel(true)
                                                    .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, login, DrareTorApp.piFlags)).build();

                                            NotificationManagerCompat.from(LoginService.this.getApplicationContext()).notify(TAP_TO_OPEN_NOTIFICATION, notification);

                                            getApplicationContext().startActivity(login);
                                        }
                                    }));
                                } else
                                {
                                    Intent login = new Intent(getApplicationContext(), Login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    login.putExtra("PIN", lookupDTO.getPin());

                                    getApplicationContext().startActivity(login);
                                }
                            }

                            // Reached in each branch of the lookup result, after that branch's
                            // work has been started.
                            stopForeground(true);
                        }
                    }, userId));
                }
                else
                {
                    // With no base URL the lookup cannot run, so the user goes straight to Login
                    // with the same error and the foreground state is dropped.
                    Intent login = new Intent(getApplicationContext(), Login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    login.putExtra("Error", getApplicationContext().getString(R.string.nodriverfound));

                    getApplicationContext().startActivity(login);
                    stopForeground(true);
                }
            }
        }

        // The return value is the platform's default for a started service.
        return super.onStartCommand(intent, flags, startId);
    }
}
