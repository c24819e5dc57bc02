/*
 * Application object that holds the encrypted preferences, the server connection helpers,
 * notifications, speech and the device-settings checks for the driver app. onCreate gets or
 * creates an encryption password in secure storage, opens encrypted preferences with it, copies
 * plain preferences over when needed, strips the scheme from the stored server address and fills
 * empty settings from a bundled properties file. The upload methods build their URLs from
 * getBaseURL plus the URL-encoded pin and device id, and run blocking okClient calls, so callers
 * must stay off the main thread. Location uploads log in again and retry once when the reply says
 * the driver is not logged in. Uploading saved items runs in two phases: queued actions go through
 * DrareTorServer first, then a SendSavedActionsTask runs, and submitSavedItemsDone resets the
 * shared flag, task, callback and dialog.
 */
package com.draretor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;

import com.database.dto.LocationTableDTO;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.rewrite.OldDriverKoin;
import com.draretor.task.SendSavedActionsTask;
import com.draretor.utilities.Utilities;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.receiver.AzugaReceiver;
import com.securepreferences.SecurePreferences;

import de.adorsys.android.securestoragelibrary.SecureStorageException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DrareTorApp extends HTTPApp
{
    private static final String TAG = "DrareTorApp";
    /**
     * Default id for showAlert and the only id cancelAlert removes; posting again with the same id
     * replaces the earlier notification.
     */
    private static final Integer NOTIFICATION_ID = 1;
    /**
     * Key under which the generated password is kept in the secure storage library; with a
     * different key onCreate would generate and use a new password.
     */
    private static final String ENCRYPTION_PASSWORD_KEY = "ENCRYPTION_PASSWORD_KEY";

    /**
     * Raw pin as entered; setLastPin also keeps a trimmed, URL-encoded copy in lastPinEncoded for
     * query strings, and the two are always set together.
     */
    private String lastPin;
    private ConnectivityManager connMgr;
    private LocationManager locMgr;
    /**
     * Holds "10" only until initializePreferences runs, which replaces it with the stored value;
     * it can end up "" or null when neither the preference nor the properties file supplies one.
     */
    private String defaultLogInterval = "10";

    private SecurePreferences prefs;
    /**
     * Non-null while a saved-actions task is running; submitSavedLocations uses it to avoid
     * starting a second task, and setLogSavedLocationsStatusItems re-enables the button only while
     * it is null.
     */
    private SendSavedActionsTask submitSavedLocationsTask = null;
    /**
     * Called once by submitSavedItemsDone and then cleared; registering again while a run is in
     * progress replaces it, so only the last callback registered fires.
     */
    private DoneCallback uploadCallback = null;

    private ProgressDialog progressDialog = null;
    /**
     * The status view and button are attached and detached by setLogSavedLocationsStatusItems;
     * lastSubmitSavedStatus keeps the last text so a newly attached view can show it.
     */
    private TextView submitSavedStatusTV = null;
    private Button buttonToDisable = null;
    private String lastSubmitSavedStatus = null;
    private String deviceId;
    /**
     * True from the start of sendSavedLocations() until submitSavedItemsDone; while true, new
     * requests only swap the callback.
     */
    private boolean submittingSaved = false;
    private TextToSpeech mTts = null;
    private String lastPinEncoded;
    /**
     * Reply text, taken from resources, that submitLocation treats as success.
     */
    private String coordinateReceived;
    /**
     * Last URL built by submitLocationURL or submitSignatureURL; lastSubmitURL returns it.
     */
    private String URL;
    private String encryptionPassword;

    public static final boolean DEBUG = false;
    /**
     * FLAG_IMMUTABLE on API 23 and later, and no flags on older versions where that flag does not
     * exist.
     */
    public static int piFlags =  android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;

    /**
     * Both static accessors cast the application context to DrareTorApp, so this class must be the
     * app's Application class or they throw ClassCastException.
     */
    public static String getEncryptionPassword(Context context) {
        DrareTorApp app = (DrareTorApp)context.getApplicationContext();
        return app.encryptionPassword;
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        DrareTorApp app = (DrareTorApp)context.getApplicationContext();
        return app.prefs;
    }

    @Override
    public void onCreate() {
        // Force the light (day) theme for all activities; must be set before super.onCreate().
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate();

        /***
         * Generate a random encryption password once, keep it in the secure storage
         * and use it with the standard securepreferences library.
         */
        if (!de.adorsys.android.securestoragelibrary.SecurePreferences.contains(this, ENCRYPTION_PASSWORD_KEY)) {
            // Runs only when no password is stored yet; a UUID string is 36 characters, and
            // dropping its four hyphens leaves a 32-character hex password.
            UUID passwordUUID = UUID.randomUUID();
            try {
                de.adorsys.android.securestoragelibrary.SecurePreferences.setValue(this, ENCRYPTION_PASSWORD_KEY, passwordUUID.toString().replaceAll("-",""));
            } catch (SecureStorageException e) {
                encryptionPassword = "fallbackPassword";
            }
        }
        // The password is read back from secure storage, so every later start uses the same value
        // and the encrypted preferences stay readable.
        encryptionPassword = de.adorsys.android.securestoragelibrary.SecurePreferences.getStringValue(this, ENCRYPTION_PASSWORD_KEY, null);
        // Must run before setLastPin further down, which hands the pin to this same object.
        OldDriverKoin.INSTANCE.init(this);
        coordinateReceived = getString(R.string.coordinateReceivedResponse);

        String baseURLPrefName = getString(R.string.baseURLPref);

        prefs = new SecurePreferences(getApplicationContext(), encryptionPassword,null);
        // The missing base-URL preference is the signal to migrate, so this runs on first start
        // and again whenever that preference is absent; the plain preferences are left untouched.
        if (prefs.getString(baseURLPrefName, null) == null) {
            //migrate the plain preferences into the secure preferences.
            Map<String, ?> map = getSharedPreferences(getString(R.string.prefsName), MODE_PRIVATE).getAll();
            SharedPreferences.Editor editor = prefs.edit();
            Object value;

            // Only String, Boolean and Integer values are copied; Long, Float and string-set
            // entries are not carried over.
            for (String key : map.keySet()) {
                value = map.get(key);
                if (value instanceof String) {
                    editor.putString(key, (String)value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean)value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer)value);
                }
            }
            editor.commit();
        }

        // Registered on the application context, so it stays registered for as long as the process
        // lives.
        IntentFilter azugaLoggedIn = new IntentFilter();
        azugaLoggedIn.addAction("com.azuga.smartfleet.LOGGED_IN");
        azugaLoggedIn.addAction("com.azuga.smartfleet.PAIRED");
        registerReceiver(new AzugaReceiver(), azugaLoggedIn);

        /**
         * Strip the scheme from the stored base URL
         */
        String baseURLPref = prefs.getString(baseURLPrefName, null);
        if(baseURLPref != null){
            SharedPreferences.Editor edit = prefs.edit();
            if(baseURLPref.contains("//")) {
                edit.putString(baseURLPrefName, baseURLPref.split("//")[1]);
            }
            edit.commit();
        }

        // The default "" means setLastPin never receives null here; setLastPin would throw on null
        // because it trims the value.
        setLastPin(prefs.getString(this.getString(R.string.savedPIN),""));
        // Runs after the migration, so it only fills settings that are still empty after the copy.
        initializePreferences();
        connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        locMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        DrareTorServer.initialize(this);
        // getBaseURL falls back to "" rather than null, so the key holds either the https address
        // or an empty string.
        FirebaseCrashlytics.getInstance().setCustomKey("site_name", (getBaseURL() != null ? getBaseURL() : ""));

    }

    @Override
    public void onLowMemory() {
        Log.e(TAG,"Running out of memory!");
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        if (mTts != null) {
            mTts.shutdown();
        }
    }

    /**
     * Checks in a fixed order: airplane mode, then the GPS provider, then background data. The
     * first failing check shows its dialog and returns false. When all pass, the best-provider
     * check may still show a dialog, but the method returns true. The context should be an
     * activity, because the dialogs are built on it.
     */
    public Boolean checkSystemSettings(Context context) {
        if ( Settings.System.getString(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON).equals("1") ) {
            showAirplaneModeDialog(context);
        } else if (!locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER) ) {
            showGPSNotEnabledDialog(context);
        } else if(!isBackgroundDataEnabled()) {
            showBackgroundDataNotEnabledDialog(context);
        } else {
            checkforLocationProvider(context);
            return true;
        }
        return false;
    }


    public String getLastPin() {
        return lastPin;
    }

    /**
     * Example: " 12 34 " is kept as given in lastPin, while the encoded copy is trimmed to "12 34"
     * and encoded as "12+34", since URLEncoder turns spaces into '+'.
     */
    public void setLastPin(String lastPin) {
        this.lastPin = lastPin;
        lastPinEncoded = URLEncode(lastPin.trim());
        OldDriverKoin.INSTANCE.setPin(this, lastPin);
    }

    /**
     * Kept only in encoded form; until it is set, deviceId is null and the phoneId parameter is
     * left out of every URL.
     */
    public void setDeviceId(String deviceId)
    {
        this.deviceId = URLEncode(deviceId);
    }

    public String lastPin() {
        return lastPin;
    }

    /**
     * Result of bulkSubmitLocation: code is the HTTP status, 503 when offline, or 0 when no
     * request was made; error is null on success and otherwise holds the message.
     */
    public static class ErrorHandler {
        private String error;

        private int code;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    public String defaultInterval() {
        return defaultLogInterval;
    }

    public SharedPreferences getSharedPrefrences() {
        return prefs;
    }

    /**
     * An empty or null list returns code 0 and a null error without any request. At most two
     * attempts are made. Trace: the first reply says "not logged in", so retry is still false and
     * loginDriver is called; a null result counts as success and sets retry to true. If the second
     * reply says "not logged in" again, retry is reset to false and the reply text stays as the
     * error.
     */
    public ErrorHandler bulkSubmitLocation(List<LocationTableDTO> locations) {
        Boolean retry = false;
        ErrorHandler result = new ErrorHandler();
        Request.Builder builder;
        Request request;
        Response response;
        String error = null;

        if(locations == null || locations.isEmpty())
            return result;

        // The offline case skips the loop completely and reports 503 below.
        if (isNetworkAvailable()) {
            do {
                try {
                    builder = new Request.Builder();
                    DrareTorServer.addUserAgentToSquare(builder);
                    request = builder.url(submitBulkLocationsURL(locations))
                            .post(generatePostRequestBody(locations))
                            .build();
                    // execute blocks until the server answers or the call fails; any exception is
                    // handled by the catch below.
                    response = okClient.newCall(request).execute();
                    Integer code = response.code();
                    result.setCode(code);
                    if (code == 200) {
                        // The body text is the error by default and is replaced by null only for
                        // the success reply.
                        error = response.body().string();
                        if (error.equals("Coordinates Received")) {
                            error = null;
                            retry = false;
                        } else if (error.contains(getString(R.string.notLoggedInError))) {
                            Log.i(TAG, "Driver not logged in, trying to (re)login");
                            // after a successful re-login the upload is tried once more
                            if (!retry) {
                                error = DrareTorServer.loginDriver(lastPin, false);
                                if (error == null) {
                                    retry = true;
                                }
                            } else {
                                retry = false;
                            }
                        } else {
                            retry = false;
                        }
                    } else {
                        // The body is never read on this path, so it is closed explicitly; on the
                        // 200 path, string() reads and closes it.
                        response.close();
                        // Every non-200 status maps to the same login-error text, while result
                        // keeps the actual status code.
                        error = getString(R.string.loginErrorMessage);
                        retry = false;
                    }

                } catch (Exception e) {
                    // Any exception ends the loop, even during the second attempt, and the error
                    // carries the exception message.
                    retry = false;
                    error = (getString(R.string.communicationsError) + ": " + e.getMessage());
                    Log.e(TAG, "IOException " + e.getMessage());
                }
            } while (retry);
        } else {
            // Set locally with no request sent, so callers can tell "offline" apart from server
            // replies.
            result.setCode(503);
            error = getString(R.string.networkNotAvailable);
        }
        result.setError(error);
        return result;
    }


    /**
     * Two phases: queued actions are submitted first, and only when they finish does the
     * saved-items task start. The flag is set first, so concurrent calls through the callback
     * overload only replace the callback.
     */
    public void sendSavedLocations() {
        submittingSaved = true;
        DrareTorServer.submitQueuedActions(new DoneCallback() {
            @Override
            public void Done() {
                submitSavedLocations();
            }
        }, progressDialog);
    }

    /**
     * While a run is in progress only the callback is swapped in, and the running upload calls it
     * when it finishes.
     */
    public void sendSavedLocations(DoneCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
        if (!submittingSaved) {
            sendSavedLocations();
        }
    }

    /**
     * The dialog is set to 1 of 1, handed to DrareTorServer for the queued-actions phase, and
     * stored for the saved-items task; it is replaced even when a run is already in progress.
     */
    public void sendSavedLocations(DoneCallback uploadCallback, ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;

        if (progressDialog != null) {
            progressDialog.setMax(1);
            progressDialog.setProgress(1);
        }

        DrareTorServer.setProgressDialog(progressDialog);
        sendSavedLocations(uploadCallback);
    }

    /**
     * Passing nulls detaches the views. The button is re-enabled only when no task is running, and
     * the last status text is restored into the new view.
     */
    public void setLogSavedLocationsStatusItems(TextView text, Button btn) {
        submitSavedStatusTV = text;
        buttonToDisable = btn;
        if (submitSavedLocationsTask == null) {
            if (btn != null) {
                btn.setEnabled(true);
            }
        }
        setSubmitSavedStatus(lastSubmitSavedStatus);
    }

    /**
     * params is parsed as "a=1&b=2" into form fields. Pieces that do not split into exactly two
     * parts are dropped: "x=" gives one part and "k=a=b" gives three. Values are passed on as
     * written, without decoding, and FormBody encodes them. Returns null on success and otherwise
     * an error message.
     */
    public String submitSignature(String params, String signature) {
        String result = null;
        String error = null;
        if (isNetworkAvailable()) {
            try {
                // validates the URL before building the request
                new URI(submitSignatureURL());
                Request.Builder builder = new Request.Builder();
                builder.url(submitSignatureURL());

                List<String> paramsList = Arrays.asList(params.split("&"));
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                for (String param : paramsList) {
                    String[] pair = param.split("=");
                    if (pair.length == 2) {
                        bodyBuilder.add(pair[0], pair[1]);
                    }
                }
                bodyBuilder.add("signature", signature);
                builder.post(bodyBuilder.build());
                Request request = builder.build();

                Response response = okClient.newCall(request).execute();

                if (response.isSuccessful()) {
                    result = response.body().string();
                    // An empty 2xx body counts as an error, not as success.
                    if (result.equals("")) {
                        error = getString(R.string.noResponseReceived);
                    } else {
                        try {
                            JSONObject jObject  = new JSONObject(result);
                            // The reply must be JSON with a boolean "result"; a missing key or bad
                            // JSON raises JSONException and becomes a communications error, and
                            // false returns the server's errorMessage.
                            if (!Boolean.valueOf(jObject.getBoolean("result"))) {
                                error = jObject.getString("errorMessage");
                            }
                        } catch (JSONException e) {
                            error = (getString(R.string.communicationsError) + ": " + e.getMessage());
                            Log.e(TAG, e.getMessage());
                        }
                    }
                } else {
                    // For non-2xx replies, the error uses the HTTP reason phrase.
                    error = "Error " + response.message() + " submitting signature.";
                }
            } catch (URISyntaxException e) {
                error = "URISyntaxException " + e.getMessage();
                Log.e(TAG, "URISyntaxException " + e.getMessage());
            } catch (Exception e) {
                error = (getString(R.string.communicationsError) + ": " + e.getMessage());
                Log.e(TAG, "IOException " + e.getMessage());
            }
        } else {
            error = getString(R.string.networkNotAvailable);
        }

        return error;
    }
    /**
     * Only reports that a network exists and is available, not that the server can be reached.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo nwInfo = connMgr.getActiveNetworkInfo();

        return (nwInfo != null && nwInfo.isAvailable());
    }

    public String driverName() {
        return DrareTorServer.getDriverName();
    }

    public boolean isBackgroundDataEnabled() {
        return connMgr.getBackgroundDataSetting();
    }

    public String lastSubmitURL() {
        return URL;
    }

    public String getBaseURL() {
        String result = prefs.getString(getString(R.string.baseURLPref),"");
        if( result.length() > 0 ) {
            if (result.charAt(result.length() - 1) != '/') {
                result = result + "/";
            }
        }
        result = result.replaceAll("[\r\n]","");
        if( result.contains("//") ) {
            result = result.split("//")[1];
        }
        if( result.length() > 0 ) {
            result = "https://" + result;
        }
        return result;
    }

    public Boolean skipDeliveryScreen() {
        return DrareTorServer.getSkipDeliveryScreen();
    }

    public Boolean speakMessages() {
        return prefs.getBoolean(getString(R.string.speakMessagesPref), true);
    }

    /**
     * Uses 120 both when the preference is missing and when it does not parse as a long.
     */
    public Long getRefreshRouteInterval(){
        try {
            return Long.parseLong(prefs.getString(getString(R.string.refreshRouteIntervalPref),"120"));
        } catch ( Exception e ) {
            return Long.valueOf(120);
        }
    }

    public void showAlert(String title,String body) {
        showAlert(title, body, null);
    }

    /**
     * The overloads fill in the default notification id and then the default sound.
     */
    public void showAlert(String title,String body,PendingIntent resultIntent) {
        showAlert(title, body, resultIntent, NOTIFICATION_ID);
    }

    public void showAlert(String title,String body,PendingIntent resultIntent,Integer notificationID) {
        showAlert(title, body, resultIntent, notificationID, Notification.DEFAULT_SOUND);
    }

    /**
     * The earlier notification with this id is cancelled first, so repeating an alert signals
     * again. With no intent, tapping opens this package's ".Login" launcher activity. defaults is
     * OR-ed in after building, so passing Notification.DEFAULT_ALL adds system vibration and
     * lights on top of the explicit settings.
     */
    public void showAlert(String title,String body,PendingIntent resultIntent,Integer notificationID,Integer defaults) {
        NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note;
        if( mNM != null ) {
            mNM.cancel(notificationID);
            if( resultIntent == null ) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName(this, getPackageName() + ".Login");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                resultIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                        intent, piFlags);
            }

            // API 26 and later require a notification channel, so the platform builder posts to
            // the named channel; older versions use the compat builder without one.
            if (android.os.Build.VERSION.SDK_INT < 26) {  //android.os.Build.VERSION_CODES.O = 26
                NotificationCompat.Builder builder =  new NotificationCompat.Builder(this);
                builder.setSmallIcon(R.drawable.extranotification);
                builder.setContentTitle(title);
                builder.setContentText(body);
                builder.setAutoCancel(true);
                builder.setVibrate(new long[]{1000L, 1000L, 1000L, 1000L, 1000L});
                builder.setLights(Color.RED,3000,3000);
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                builder.setContentIntent(resultIntent);
                note = builder.build();
            }  else {
                Notification.Builder builderNotification = new Notification.Builder(getApplicationContext(),"com.renlalio.draretor.driver");
                builderNotification.setSmallIcon(R.drawable.extranotification);
                builderNotification.setContentTitle(title);
                builderNotification.setContentText(body);
                builderNotification.setAutoCancel(true);
                builderNotification.setContentIntent(resultIntent);
                builderNotification.setVibrate(new long[]{1000L, 1000L, 1000L, 1000L, 1000L} );
                builderNotification.setLights(Color.RED,3000,3000);
                builderNotification.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                note = builderNotification.build();
            }


            note.defaults|=defaults;
            mNM.notify(notificationID, note);
        }

    }

    /**
     * Removes only the notification with the default id; alerts posted with other ids stay.
     */
    public void cancelAlert() {
        NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if( mNM != null ) {
            mNM.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * The engine is created once and starts asynchronously; until onInit succeeds, or after a
     * failure or an unsupported language, Speak depends on mTts. A failed init or an unsupported
     * language leaves mTts null, which makes Speak a no-op. Missing language data starts the
     * system installer from the given activity.
     */
    public void setupTTS(final Activity activity) {
        if (mTts == null) {
            try {
                mTts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.SUCCESS) {
                            mTts = null;
                        } else if (mTts != null) {
                            mTts.setLanguage(Locale.getDefault());

                            Locale loc = Locale.getDefault();
                            int res = mTts.isLanguageAvailable(loc);
                            switch (res) {
                                case TextToSpeech.LANG_AVAILABLE:
                                case TextToSpeech.LANG_COUNTRY_AVAILABLE:
                                case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                                    mTts.setLanguage(loc);
                                    break;
                                case TextToSpeech.LANG_MISSING_DATA:
                                    Intent intent = new Intent();
                                    intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                                    activity.startActivity(intent);
                                    break;
                                case TextToSpeech.LANG_NOT_SUPPORTED:
                                    mTts.shutdown();
                                    mTts = null;
                                    break;
                            }
                        }
                    }
                });
            } catch (IllegalArgumentException e)
            {
                /** ignored, speech stays disabled **/
            }
        }
    }

    /**
     * QUEUE_ADD plays each message after those already queued; when no engine is set up, messages
     * are dropped silently.
     */
    public void Speak(String message) {
        if (mTts != null) {
            Log.d(TAG, "Speaking:" + message);
            mTts.speak(message, TextToSpeech.QUEUE_ADD, null);
        }
    }

    /**
     * getBestProvider with enabledOnly true returns null when no enabled provider fits these
     * criteria. Unlike the other settings dialogs, this one can be dismissed.
     */
    private void checkforLocationProvider(final Context context) {
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);

        criteria.setCostAllowed(true);
        String bestProvider = locMgr.getBestProvider(criteria,true);

        if (bestProvider == null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

            alertDialog.setTitle(getString(R.string.noGPSProviderTitle));
            alertDialog.setMessage(getString(R.string.noGPSProviderMessage));

            alertDialog.setPositiveButton(getString(R.string.noGPSProviderButtonTitle), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                }
            });

            alertDialog.show();
        }
    }

    /**
     * The dialog cannot be dismissed; its only button opens the sync settings screen. The same
     * pattern is used for airplane mode and GPS below.
     */
    private void showBackgroundDataNotEnabledDialog(final Context activityContext) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);

        alertDialog.setTitle(getString(R.string.backgroundDataNotEnabledTitle));
        alertDialog.setMessage(getString(R.string.backgroundDataNotEnabledMessage));

        alertDialog.setPositiveButton(getString(R.string.backgroundDataNotEnabledButtonTitle), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
                activityContext.startActivity(intent);
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void showAirplaneModeDialog(final Context activityContext) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);

        alertDialog.setTitle(getString(R.string.airplaneModeEnabledTitle));
        alertDialog.setMessage(getString(R.string.airplaneModeEnabledMessage));

        alertDialog.setPositiveButton(getString(R.string.airplaneModeEnabledButtonTitle), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                activityContext.startActivity(intent);
            }
        });

        alertDialog.setCancelable(false);

        alertDialog.show();
    }

    private void showGPSNotEnabledDialog(final Context activityContext) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);

        alertDialog.setTitle(getString(R.string.gpsNotEnabledTitle));
        alertDialog.setMessage(getString(R.string.gpsNotEnabledMessage));

        alertDialog.setPositiveButton(getString(R.string.gpsNotEnabledButtonTitle), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activityContext.startActivity(intent);
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private String submitBulkLocationsURL(List<LocationTableDTO> locations) {
        if(locations == null || locations.isEmpty())
            return "";
        StringBuilder result = new StringBuilder(getBaseURL());
        result.append("action/driver/gps?bulkReport=");
        result.append("&pin=" + lastPinEncoded);
        if (deviceId != null) {
            result.append("&phoneId=" + deviceId);
        }
        return result.toString();
    }

    /**
     * Fields are indexed by list position, such as locations[0].lat, locations[0].lon and
     * locations[0].utc (milliseconds since the epoch, UTC). routeId, speed, bearing and vehicleId
     * are added only when present. Each entry's getLocation() must be non-null.
     */
    private RequestBody generatePostRequestBody(List<LocationTableDTO> locations){
        FormBody.Builder postRequestBody = new FormBody.Builder();
        for(int i = 0 ; i < locations.size() ; i++){
            StringBuilder basePrefix = new StringBuilder("locations[");
            basePrefix.append(i);
            basePrefix.append("].");
            postRequestBody.add(basePrefix.toString() + "lat", Location.convert(locations.get(i).getLocation().getLatitude(), Location.FORMAT_DEGREES));
            if(locations.get(i).getRouteId() != null) {
                postRequestBody.add(basePrefix.toString() + "routeId", locations.get(i).getRouteId() + "");
            }
            postRequestBody.add(basePrefix.toString() + "lon", Location.convert(locations.get(i).getLocation().getLongitude(), Location.FORMAT_DEGREES));
            postRequestBody.add(basePrefix.toString() + "utc", locations.get(i).getLocation().getTime() + "");
            if(locations.get(i).getLocation().hasSpeed())
                postRequestBody.add(basePrefix.toString() + "speed", locations.get(i).getLocation().getSpeed() + "");
            if(locations.get(i).getLocation().hasBearing())
                postRequestBody.add(basePrefix.toString() + "bearing", locations.get(i).getLocation().getBearing() + "");
            if(locations.get(i).getVehicleId() != null)
                postRequestBody.add(basePrefix.toString() + "vehicleId", locations.get(i).getVehicleId() + "");
        }
        return postRequestBody.build();
    }

    /**
     * Everything goes into the query string of a GET request. The result is also stored in URL,
     * which lastSubmitURL returns.
     */
    private String submitLocationURL(LocationTableDTO location,Integer routeID)
    {
        Location loc = location.getLocation();
        URL = getBaseURL();
        URL = URL + "action/driver/gps";
        URL = URL.concat("?lat=" + Location.convert(loc.getLatitude(),Location.FORMAT_DEGREES));
        URL = URL.concat("&lon=" + Location.convert(loc.getLongitude(),Location.FORMAT_DEGREES));
        URL = URL.concat("&utc="+loc.getTime());
        if (loc.hasBearing()) {
            URL = URL.concat("&bearing=" + loc.getBearing());
        }
        if (loc.hasSpeed()) {
            URL = URL.concat("&speed=" + loc.getSpeed());
        }
        URL = URL.concat("&pin=" + lastPinEncoded);
        if (routeID != null) {
            URL = URL.concat("&routeId=" + routeID);
        }
        if (deviceId != null) {
            URL = URL.concat("&phoneId=" + deviceId);
        }
        if (location.getVehicleId() != null) {
            URL = URL.concat("&vehicleId=" + location.getVehicleId());
        }

        return URL;
    }

    /**
     * Uses the same one-retry-after-login rule as bulkSubmitLocation, but sends a GET request.
     * Success means a 2xx reply whose body equals coordinateReceived exactly. Returns null on
     * success; otherwise it returns the reply text, the login error, a communications error or the
     * offline message.
     */
    public String submitLocation(LocationTableDTO location) {
        String error = null;
        Boolean retry = false;
        Response response;
        Request request;
        Request.Builder builder;
        Integer routeID = location.getRouteId();

        if (isNetworkAvailable()) {
            do {
                try {
                    builder = new Request.Builder();
                    builder.url(submitLocationURL(location, routeID));
                    DrareTorServer.addUserAgentToSquare(builder);
                    request = builder.build();
                    response = okClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        error = response.body().string();
                        if (error.equals(coordinateReceived)) {
                            error = null;
                            retry = false;
                        } else if (error.contains(getString(R.string.notLoggedInError))) {
                            Log.i(TAG, "Driver not logged in, trying to (re)login");
                            // after a successful re-login the upload is tried once more
                            if (!retry) {
                                error = DrareTorServer.loginDriver(lastPin, false);
                                if (error == null) {
                                    retry = true;
                                }
                            } else {
                                retry = false;
                            }
                        } else {
                            retry = false;
                        }
                    } else {
                        // The body is unread on this path, so it is closed explicitly; every
                        // non-2xx status maps to the login-error text.
                        response.close();
                        error = getString(R.string.loginErrorMessage);
                        retry = false;
                    }

                } catch (Exception e) {
                    retry = false;
                    error = (getString(R.string.communicationsError) + ": " + e.getMessage());
                    Log.e(TAG, "IOException " + e.getMessage());
                }
            } while (retry);
        } else {
            error = getString(R.string.networkNotAvailable);
        }
        return error;
    }

    /**
     * submitPhoto appends params after "?" exactly as given, so callers must pass an already
     * encoded query string.
     */
    private String submitPhotoURL() {
        return getBaseURL() + "action/driver/lumber";
    }

    private String submitSignatureURL() {
        URL = getBaseURL();
        URL = URL + "action/signer/invoice?signAndroid=";
        return URL;
    }

    /**
     * Fills only empty settings from the bundled properties file and never overwrites stored
     * values. The defaults decide what counts as empty: a missing upload interval reads as "10"
     * and a missing refresh interval as "60", so neither is filled from the file. A missing log
     * interval or base URL reads as "", so both are filled.
     */
    private void initializePreferences() {
        defaultLogInterval = prefs.getString(getString(R.string.intervalPref),"");
        String uploadInterval = prefs.getString(getString(R.string.uploadIntervalPref),"10");
        String baseURL = prefs.getString(getString(R.string.baseURLPref),"");
        String refreshRouteInterval = prefs.getString(getString(R.string.refreshRouteIntervalPref),"60");


        /**
         * Load the default properties file if it exists
         */
        try{
            // A missing asset raises FileNotFoundException, which is only logged, and the settings
            // stay as they are.
            InputStream is = getAssets().open(getString(R.string.defaultPropertiesFile));

            Properties configuration = new Properties();
            configuration.load(is);
            is.close();
            SharedPreferences.Editor editor = prefs.edit();
            if (defaultLogInterval == null || defaultLogInterval.equals("")) {
                defaultLogInterval = configuration.getProperty(getString(R.string.intervalPref));
                if(defaultLogInterval != null && !defaultLogInterval.equals("")) {
                    editor.putString(getString(R.string.intervalPref), defaultLogInterval);
                }
            }
            if (uploadInterval == null || uploadInterval.equals("")) {
                uploadInterval = configuration.getProperty(getString(R.string.uploadIntervalPref));
                if(uploadInterval != null && !uploadInterval.equals("")) {
                    editor.putString(getString(R.string.uploadIntervalPref), uploadInterval);
                }
            }

            if(baseURL.equals("")) {
                baseURL = configuration.getProperty(getString(R.string.baseURLPref), null);
                if(baseURL != null && !baseURL.equals("")) {
                    editor.putString(getString(R.string.baseURLPref), baseURL);
                } else {
                    Log.i(TAG,"Default file did not contain " + getString(R.string.baseURLPref));
                }
            }

            if(refreshRouteInterval.equals("")) {
                refreshRouteInterval = configuration.getProperty(getString(R.string.refreshRouteIntervalPref));
                if(refreshRouteInterval != null && !refreshRouteInterval.equals("")) {
                    editor.putString(getString(R.string.refreshRouteIntervalPref),refreshRouteInterval);
                }
            }

            editor.commit();
        } catch (FileNotFoundException e) {
            Log.i(TAG,"Default file " + e.getMessage() + " not found.");
        } catch (IOException e) {
            Log.e(TAG, "Error reading the properties: " + e.getMessage());
        }
    }

    /**
     * URLEncoder produces form-style encoding (space becomes '+'); Java requires every platform to
     * support UTF-8, so the exception branch is not expected to run.
     */
    private String URLEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Android doesn't know UTF-8", e);
        }
    }

    /**
     * Sends a GET request with the caller's query string. Like submitSignature, it returns null
     * when the JSON "result" is true and otherwise returns an error message; the offline message
     * is returned before any request is built.
     */
    public String submitPhoto(String params) {
        String result;
        String error = null;
        try {
            if (!isNetworkAvailable()) {
                return getString(R.string.networkNotAvailable);
            }
            Request.Builder builder = new Request.Builder();
            builder.url(submitPhotoURL() + "?" + params);
            DrareTorServer.addUserAgentToSquare(builder);
            Request request = builder.build();

            Response response = okClient.newCall(request).execute();

            if (response.isSuccessful()) {
                result = response.body().string();
                if (result.equals("")) {
                    error = getString(R.string.noResponseReceived);
                } else {
                    try {
                        JSONObject jObject  = new JSONObject(result);
                        if (!Boolean.valueOf(jObject.getBoolean("result"))) {
                            error = jObject.getString("errorMessage");
                        }
                    } catch (JSONException e) {
                        error = (getString(R.string.communicationsError) + ": " + e.getMessage());
                        Log.e(TAG, e.getMessage());
                    }
                }
            } else {
                error = "Error " + response.message() + " submitting photo url to extra.";
            }
        } catch (Exception e) {
            error = (getString(R.string.communicationsError) + ": " + e.getMessage());
            Log.e(TAG, "IOException " + e.getMessage());

        }

        return error;

    }

    /**
     * Stores the text even when no view is attached, so setLogSavedLocationsStatusItems can show
     * it later.
     */
    private void setSubmitSavedStatus(String text)
    {
        if( submitSavedStatusTV != null ) {
            submitSavedStatusTV.setText(text);
        }
        lastSubmitSavedStatus = text;
    }

    /**
     * The task and flag are cleared before the callback runs, so the callback can start another
     * upload. The callback is copied and the field cleared first, so it fires only once.
     */
    public void submitSavedItemsDone()
    {
        submitSavedLocationsTask = null;
        submittingSaved = false;
        DoneCallback tmpUploadCallback = uploadCallback;
        if( uploadCallback != null )
        {
            uploadCallback = null;
            tmpUploadCallback.Done();
        }
        progressDialog = null;
    }

    /**
     * Starts at most one task at a time. The task's callback shows the error, or clears the status
     * on success, re-enables the button and then resets the shared state through
     * submitSavedItemsDone.
     */
    private void submitSavedLocations() {
        if (submitSavedLocationsTask == null) {
            submitSavedLocationsTask = new SendSavedActionsTask(this,progressDialog, new SendSavedActionsTask.SendSavedActionsCallback() {
                @Override
                public void callback(String error) {
                    if( error != null ) {
                        setSubmitSavedStatus(error);
                    } else {
                        if (submitSavedStatusTV != null) {
                            submitSavedStatusTV.setText("");
                        }
                        setSubmitSavedStatus("");
                    }
                        if( buttonToDisable != null ) {
                            buttonToDisable.setEnabled(true);
                        }
                    submitSavedItemsDone();
                }
            });
            Utilities.executeOnExecutor(submitSavedLocationsTask);
        }
    }

    /**
     * Being an abstract class rather than an interface, it cannot be written as a lambda; callers
     * pass anonymous subclasses.
     */
    public static abstract class DoneCallback {
        public abstract void Done();
    }
}
