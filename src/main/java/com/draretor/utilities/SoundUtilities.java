package com.draretor.utilities;

import android.app.Activity;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.Toast;

public class SoundUtilities {
    /**
     * Plays the default notification sound and displays a given message to the user as a toast.
     * Any exception is caught and printed, so a failure does not break the app.
     *
     * @param activity current Activity that is displaying toast
     * @param message  Message that should be displayed in the toast
     */
    public static void playSound(Activity activity, String message) {
        // Sound and toast share one try block. A failure while playing, including a ringtone
        // lookup that returns null, also skips the toast.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(activity.getApplicationContext(), notification);
            r.play();
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
