// Stand-in for adorsys secure storage (de.adorsys.android:securestoragelibrary, not served by Maven Central): only the members this project calls.
// Values are kept unencrypted in a private SharedPreferences file.
package de.adorsys.android.securestoragelibrary;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SecurePreferences {

    private static final String PREFS_NAME = "secure_storage";

    private SecurePreferences() {
    }

    public static boolean contains(@NonNull Context context, @NonNull String key) {
        return prefs(context).contains(key);
    }

    /**
     * Writes synchronously, and throws when the value could not be written.
     */
    public static void setValue(@NonNull Context context, @NonNull String key, @NonNull String value)
            throws SecureStorageException {
        if (!prefs(context).edit().putString(key, value).commit()) {
            throw new SecureStorageException("Could not store the value for " + key);
        }
    }

    @Nullable
    public static String getStringValue(@NonNull Context context, @NonNull String key, @Nullable String defValue) {
        return prefs(context).getString(key, defValue);
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
