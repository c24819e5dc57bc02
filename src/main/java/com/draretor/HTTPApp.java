package com.draretor;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.draretor.driver.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Base of the application class: the one HTTP client every call to the server goes through, the
 * notification channel the app posts to, and whether one of the app's screens is in front.
 */
public class HTTPApp extends Application {

    public static final String NOTIFICATION_CHANNEL_ID = "com.renlalio.draretor.driver";

    private static boolean activityVisible = false;

    protected OkHttpClient okClient;

    @Override
    public void onCreate() {
        super.onCreate();
        okClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // Channels exist only from API 26; before that the channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    public OkHttpClient getHttpClient() {
        return okClient;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
