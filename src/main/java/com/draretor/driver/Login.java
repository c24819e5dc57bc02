/*
 * Runs the driver sign-in screen. It keeps login blocked until a consent disclaimer is accepted
 * and a PIN is typed, then asks the server whether an eligibility check is needed. If one is, it
 * hands off to an external app and resumes in onActivityResult; otherwise it runs LoginTask. On
 * success processLoginResult saves the PIN, may show a disclaimer, and gotoNextScreen picks the
 * next screen from server flags. Static task fields keep only one task of each kind running at a
 * time, and the static lastIntent lets a restarted Login jump back to the last screen opened after
 * login.
 */
package com.draretor.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlalio.extra_dvir_interface.ExtraDvirInterface;
import com.database.ImageUrlDatabase;
import com.database.SignatureDatabase;
import com.draretor.DrareTorApp;
import com.draretor.driver.common.android.OldPhotoDeleter;
import com.draretor.driver.common.android.ui.NeedHelpDialog;
import com.draretor.dto.extra.LookupURLDTO;
import com.draretor.model.Stop;
import com.draretor.task.LoginTask;
import com.draretor.task.LookupURLTask;
import com.draretor.task.SetDealerTask;
import com.draretor.track.LogLocation;
import com.draretor.utilities.ExtraAppUtilities;
import com.draretor.utilities.PermissionUtils;
import com.draretor.utilities.Utilities;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ee.zenbeno.scanner.ScannerModule;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class Login extends Activity {

    private static final String TAG = Login.class.getSimpleName();

    /**
     * Request code for the external eligibility activity started in showEligibility;
     * onActivityResult only continues login for results carrying this code.
     */
    private static final Integer                    SHOULD_LOGIN                            = 1;
    /**
     * Each of these four static task fields is non-null only while its task is in flight. Callers
     * check for null before creating a task, so repeated taps never start a second one. The task
     * or its callback sets the field back to null when done. Being static, the guard also holds
     * across a recreated activity.
     */
    private static       CheckEligibilityTask       checkEligibilityTask                    = null;
    private static       SelectVehicleTask          selectVehicleTask                       = null;
    private static       SetDealerTask              setDealerTask                           = null;
    private static       LoginTask                  loginTask                               = null;
    /**
     * These make each eligibility warning appear only once per login; loginUser resets both to
     * false.
     */
    private static       Boolean                    alreadyWarnedPastEligibility            = false;
    private static       Boolean                    alreadyWarnedOneHourLeftInEligibility   = false;
    /**
     * Last screen opened after a successful login. onCreate and onRestart start it again unless
     * its class name contains "StopActivity".
     */
    private static       Intent                     lastIntent                              = null;
    /**
     * Set outside this class; onResume shows the automatic-logout alert once and clears the flag
     * before building the dialog.
     */
    public static        Boolean                    showAutoLogoutAlert                     = false;
    /**
     * Shared progress dialog. setupForLogin creates it only when null, and processLoginResult
     * dismisses it and sets it back to null.
     */
    private              ProgressDialog             loginDialog                             = null;
    /**
     * Pending message from the launching intent's "Error" extra; showToast displays it on resume.
     */
    private              String                     errorMessage                            = null;

    private ImageButton loginButton;
    private TextView    statusField; // This is for error messages... not a status
    private EditText    pinField;

    private Button      disclaimerButton;
    private Button      policyButton;
    private TextView    privacyAlertText;
    private AlertDialog disclaimerDialog;

    private TextView needHelp;

    /**
     * Shows the pending error at most once. The message is cleared on both paths, so a toast that
     * throws is not retried on every later resume.
     */
    private void showToast() {
        try {
            if (errorMessage != null) {
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
            }
            errorMessage = null;
        } catch (Exception e) {
            errorMessage = null;
        }
    }

    /**
     * Asks the server in the background whether this PIN needs an eligibility check. If yes, it
     * closes the progress dialog and launches the external check; if no, it goes straight to
     * loginUser. The weak reference keeps a destroyed activity from being held, and in that case
     * the result is dropped.
     */
    private static class CheckEligibilityTask extends AsyncTask<Void, Void, Boolean> {
        private       ProgressDialog      dialog;
        private final WeakReference<Login> login;
        private final String               pin;

        public CheckEligibilityTask(String pin, Login login, ProgressDialog dialog) {
            this.dialog = dialog;
            this.pin = pin;
            this.login = new WeakReference<>(login);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return DrareTorServer.shouldCheckEligibility(pin);
        }

        @Override
        protected void onPostExecute(Boolean shouldCheckEligibility) {
            if (login.get() != null) {
                if (shouldCheckEligibility) {
                    try {
                        // A failure while dismissing is ignored so that showEligibility still
                        // runs.
                        dialog.dismiss();
                        dialog = null;
                    } catch (Exception ignored) {}

                    login.get().showEligibility(pin);
                } else {
                    // false means a normal, not forced, login; the forced path is offered only
                    // after an "already in use" reply.
                    login.get().loginUser(false);
                }
            }

            // Cleared even when the activity is gone, so the next login tap can start a new check.
            checkEligibilityTask = null;
        }
    }

    /**
     * Sets the first dealer name on the server in the background, then opens vehicle selection. It
     * assumes getDealerNames returns at least one entry. A null result from setDealer is treated
     * as success; any other string is shown as the error.
     */
    private static class SelectVehicleTask extends AsyncTask<Void, Void, Void> {
        String errorMessage;
        private final WeakReference<Login> login;

        public SelectVehicleTask(Login login) {
            this.login = new WeakReference<>(login);
        }

        @Override
        protected Void doInBackground(Void... params) {
            errorMessage = DrareTorServer.setDealer(DrareTorServer.getDealerNames()[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);
            if ((errorMessage == null) && (login.get() != null)) {
                Intent intent = new Intent(login.get(), SelectVehicle.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Recorded so that a restarted Login resumes at vehicle selection instead of the
                // PIN form.
                Login.setLastIntent(intent);
                login.get().startActivity(intent);
            } else if (login.get() != null) {
                Login activity = login.get();
                if (activity.statusField != null) {
                    activity.statusField.setText(errorMessage);
                }
                // Inputs are re-enabled so the driver can retry after the error.
                activity.loginButton.setEnabled(true);
                activity.pinField.setEnabled(true);
            }

            selectVehicleTask = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Boolean consentApproved;
        Intent intent = getIntent();
        errorMessage = null;
        String impound = null;
        SharedPreferences prefs = ((DrareTorApp) getApplication()).getSharedPrefrences();
        consentApproved = prefs.getBoolean(getString(R.string.approved_consent_key), false);
        if (consentApproved) {
            if (PermissionUtils.checkIfAppHasRequiredPermissions(getApplicationContext(), prefs)) {
                if (intent != null) {
                    if (intent.getExtras() != null) {
                        errorMessage = intent.getExtras().getString("Error");
                        // A PIN passed by the caller; further down it takes priority over the
                        // saved PIN when filling the field.
                        impound = intent.getExtras().getString("PIN");
                    }
                    if (errorMessage == null) {
                        // Deep-link login is tried only when no error was handed in with the
                        // intent.
                        urlLogin(intent.getData());
                    }
                }
            } else {
                getApplicationContext().getString(R.string.permissionsrequired);
            }
        }

        // Even if app is launched differently, don't start second copy
        if (!isTaskRoot()) {
            // urlLogin has already run by now, so services it started keep going even though this
            // duplicate copy finishes.
            finish();
            return;
        }

        setContentView(R.layout.login);

        DatabaseOpener.open(getApplicationContext());

        TextView ver = (TextView) findViewById(R.id.androidVersionText);
        ExtraAppUtilities utility = new ExtraAppUtilities(((DrareTorApp) getApplication()));
        ver.setText(utility.getVersionName());

        loginButton = (ImageButton) findViewById(R.id.loginButton);
        pinField = (EditText) findViewById(R.id.pinStr);
        statusField = (TextView) findViewById(R.id.loginStatus);

        policyButton = (Button)findViewById(R.id.privacyPolicyButton);
        disclaimerButton = (Button)findViewById(R.id.disclaimerButton);
        privacyAlertText = (TextView)findViewById(R.id.privacyAlertText);
        needHelp = findViewById(R.id.need_help_button);
        // OR-ing in the underline flag keeps the paint flags already set on the view.
        needHelp.setPaintFlags(needHelp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        needHelp.setOnClickListener(v -> NeedHelpDialog.INSTANCE.showLegacy((Login.this)));

        // Without consent the disclaimer dialog opens right away; with consent the privacy notice
        // is hidden.
        if (!consentApproved) {
            disclaimerDialog();
        } else {
            privacyAlertText.setVisibility(View.GONE);
        }

        disclaimerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disclaimerDialog();
            }
        });

        policyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri url = Uri.parse("https://vendor.example/privacy");
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });

        final Login activity = this;

        loginButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Login proceeds only when checkAllPermissions returns true.
                if (PermissionUtils.checkAllPermissions(activity)) {
                    // With no server URL configured, the alert's OK does nothing and no login task
                    // starts.
                    if (DrareTorServer.noURLConfigured()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(getString(android.R.string.dialog_alert_title));
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setMessage(R.string.mustEnterSiteName);
                        builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                // ignore
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        checkEligibility();
                    }
                }
            }
        });

        pinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty PIN always disables login; any edit also clears the previous error
                // text.
                if (s.length() == 0) {
                    loginButton.setEnabled(false);
                } else {
                    // only enable once the consent disclaimer has been approved
                    loginButton.setEnabled(prefs.getBoolean(getString(R.string.approved_consent_key), false));
                }
                if (statusField != null) {
                    statusField.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        // PIN source order: restored instance state keeps whatever the field restored, a "PIN"
        // extra overrides it, and otherwise the saved PIN is used, defaulting to empty. For
        // example, a fresh launch with no extra and no saved PIN shows an empty field.
        if (savedInstanceState != null || impound != null) {
            if (impound != null) {
                pinField.setText(impound);
            }
        } else {
            pinField.setText(((DrareTorApp) getApplication()).getSharedPrefrences().getString(getString(R.string.savedPIN), ""));
        }
        Stop.unlistedSigner = getString(R.string.unlistedSigner);

        // Skips relaunching a stop screen; only other remembered screens are reopened.
        if ((lastIntent != null) && !lastIntent.getComponent().getClassName().contains("StopActivity")) {
            startActivity(lastIntent);
        }

        ((DrareTorApp) getApplication()).setupTTS(this);

        SharedPreferences sharedPrefrences = ((DrareTorApp) getApplication()).getSharedPrefrences();
        String scannerModuleName = sharedPrefrences.getString(getString(R.string.scannerModulePref), null);
        // Detection runs only when no module is saved yet. Brand and model are matched
        // case-insensitively against the supported list, and the first match wins. Its list
        // position is stored as text, so the third entry is saved as "2".
        if (scannerModuleName == null) {
            List<ScannerModule.ScannerModelToModule> supportedModels = ScannerModule.supportedModels();
            ScannerModule.ScannerModelToModule scannerModel = null;
            for(ScannerModule.ScannerModelToModule model: supportedModels) {
                if (model.getBrand().equalsIgnoreCase(Build.BRAND) && model.getModel().equalsIgnoreCase(Build.MODEL)) {
                    scannerModel = model;
                    break;
                }
            }
            if (scannerModel != null) {
                Integer index  = supportedModels.indexOf(scannerModel);
                SharedPreferences.Editor editor = sharedPrefrences.edit();
                editor.putString(getString(R.string.scannerModulePref), scannerModel.getModule());
                editor.putString(getString(R.string.scannerNamePref), index.toString());
                editor.commit();
            }
        }

        // Check if server URL configuration has changed (or needs configuration)
        String savedServlet = Utilities.getServlet(this);
        String savedBaseURL = sharedPrefrences.getString(getString(R.string.baseURLPref), null);
        // A lookup runs when a servlet is saved without a base URL, or when a base URL is saved
        // but lacks ":8080". For example, a null base URL with a saved servlet triggers it, while
        // a base URL containing ":8080" skips it. With both values null nothing runs.
        if (((savedServlet != null) && (savedBaseURL == null)) || ((savedBaseURL != null) && !savedBaseURL.contains(":8080"))) {
            // Login stays disabled until the lookup succeeds. On an error it stays disabled and
            // the driver is sent to Preferences.
            loginButton.setEnabled(false);

            final String servlet = savedServlet;
            Utilities.executeOnExecutor(new LookupURLTask(servlet, new LookupURLTask.Callback() {
                @Override
                public void doCallback(LookupURLDTO lookupDTO) {
                    if (lookupDTO.getError() != null) {
                        new AlertDialog.Builder(activity)
                                .setMessage("Whoops! It looks like your device is not configured properly. Press OK to open settings.")
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startActivity(new Intent(activity, Preferences.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                        dialogInterface.cancel();
                                        // let user adjust preferences
                                    }
                                }).create().show();
                    } else {
                        loginButton.setEnabled(true);
                        if ((lookupDTO.getVersion() != null) && (lookupDTO.getVersion() != null)) {
                            // The returned URL is saved together with the servlet it was looked up
                            // with, so later launches skip the lookup while the URL contains
                            // ":8080".
                            if (lookupDTO.getUrl() != null) {
                                SharedPreferences.Editor editor = ((DrareTorApp) getApplication()).getSharedPrefrences().edit();
                                editor.putString(getString(R.string.baseURLPref), lookupDTO.getUrl());
                                editor.putString(getString(R.string.servletPref), servlet);
                                editor.commit();
                            }
                            // If out of date, tell user to upgrade
                            if ((lookupDTO.getVersion().getDriver_version() != null) && lookupDTO.getVersion().versionOutOfDate(activity, lookupDTO.getVersion().getDriver_version())) {
                                new AlertDialog.Builder(activity)
                                        .setMessage("OH My, you ARE running an old version of EXTRA Driver. For cool new features and bug fixes, pop on over to the app store and get a fresh cup of update.")
                                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.cancel();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        }
                    }
                }
            }));
        }


        // Defaults are written only when a key is absent, so values the driver chose are never
        // overwritten; apply saves without blocking.
        if (!sharedPrefrences.contains(getString(R.string.scanAutomaticallyNamePref))) {
            sharedPrefrences.edit().putBoolean(getString(R.string.scanAutomaticallyNamePref), false).apply();
        }

        if (!sharedPrefrences.contains(getString(R.string.refreshRouteIntervalPref))) {
            sharedPrefrences.edit().putString(getString(R.string.refreshRouteIntervalPref), "60").apply();
        }

        DrareTorApp application = (DrareTorApp) getApplication();
        // Crash reports are tagged with the site; the string "null" is used when no base URL is
        // known.
        FirebaseCrashlytics.getInstance().setCustomKey("site_name", application.getBaseURL() != null ? application.getBaseURL() : "null");
        DrareTorServer.setLockManifest(false);
        OldPhotoDeleter.INSTANCE.run(this);
    }

    private void urlLogin(Uri data) {
        if (data != null) {
            String parts[] = data.toString().split("/");
            if (parts.length == 6) {
                String driverID = parts[4];
                String OBD = parts[5];
                if (driverID != null) {
                    // run a service
                    loginDialog = ProgressDialog.show(this, "", getString(R.string.loggingInMessage));
                    Intent loginintent = new Intent(getApplicationContext(), LoginService.class);
                    loginintent.putExtra("USER_ID", driverID);
                    getApplicationContext().startService(loginintent);
                    // an OBD of "undefined" means no vehicle was given
                    if (OBD != null && !OBD.equals("undefined")) {
                        Intent vehicleintent = new Intent(getApplicationContext(), SelectVehicleService.class);
                        vehicleintent.putExtra("OBD", OBD);
                        getApplicationContext().startService(vehicleintent);
                    }
                }
            }
        }
    }

    public void onResume() {
        super.onResume();
        // Consent is read again on every resume, so declining it elsewhere brings the disclaimer
        // back.
        Boolean consentApproved = ((DrareTorApp) getApplication()).getSharedPrefrences().getBoolean(getString(R.string.approved_consent_key), false);
        if (!consentApproved) {
            disclaimerDialog();
        }

        if (showAutoLogoutAlert) {
            showAutoLogoutAlert = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(android.R.string.dialog_alert_title));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(R.string.automaticallyLoggedOut);
            builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    // ignore
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
        showToast();
        // Login is enabled only when the PIN is non-empty and consent is approved.
        if ((pinField != null && pinField.getText() != null && pinField.getText().length() == 0) || !consentApproved) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    protected void onStop() {
        super.onStop();
        // Showing dialogs are dismissed when the activity stops, so they do not outlive the
        // visible screen.
        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        }
        if (this.disclaimerDialog != null) {
            if (this.disclaimerDialog.isShowing()) {
                this.disclaimerDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Only the settings item is handled here; every other item returns false.
        switch (item.getItemId()) {
            case R.id.settings:
                startActivity(new Intent(Login.this, Preferences.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                return true;
        }
        return false;
    }

    public void onRestart() {
        super.onRestart();
        // Inputs and the status text are reset, since the driver may be coming back from a screen
        // reached after a failed or finished attempt.
        loginButton.setEnabled(true);
        pinField.setEnabled(true);
        if (statusField != null) {
            statusField.setText("");
        }
        // Resumes the remembered screen only while a driver name is known, reopening the database
        // first.
        if (lastIntent != null && DrareTorServer.getDriverName() != null) {
            DatabaseOpener.open(getApplicationContext());
            if (!lastIntent.getComponent().getClassName().contains("StopActivity")) {
                startActivity(lastIntent);
            }
        }
    }

    // On hard key press of back, finish the activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both databases are closed only after finish is requested, and the back key is
            // consumed.
            finish();
            SignatureDatabase.closeDatabase();
            ImageUrlDatabase.closeDatabase();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by the tasks and by gotoNextScreen whenever they navigate forward.
     */
    public static void setLastIntent(Intent intent) {
        lastIntent = intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == SHOULD_LOGIN) {
            // Only a RESULT_OK from the external eligibility check continues to login; any other
            // result stops the flow here.
            if (resultCode == RESULT_OK) {
                loginUser(false);
            }
        }
    }

    /**
     * Disables the button and returns the trimmed PIN, so "  1234 " becomes "1234". The progress
     * dialog opens only if none exists yet. processLoginResult later saves the untrimmed field
     * text.
     */
    private String setupForLogin() {
        loginButton.setEnabled(false);
        String pin = pinField.getText().toString().trim();

        if (loginDialog == null) {
            loginDialog = ProgressDialog.show(this, "", getString(R.string.loggingInMessage), true);
        }

        return pin;
    }

    private void checkEligibility() {
        // setupForLogin runs on every call, but a new check task starts only when none is pending.
        String pin = setupForLogin();
        if (checkEligibilityTask == null) {
            checkEligibilityTask = new CheckEligibilityTask(pin, this, loginDialog);
            Utilities.executeOnExecutor(checkEligibilityTask);
        }
    }

    /**
     * Clearing both warning flags lets a new session warn about eligibility again. force is passed
     * straight to LoginTask. The task field is cleared only after the result has been processed.
     */
    private void loginUser(Boolean force) {
        DatabaseOpener.open(getApplicationContext());
        String pin = setupForLogin();
        alreadyWarnedPastEligibility = alreadyWarnedOneHourLeftInEligibility = false;
        if (loginTask == null) {
            loginTask = new LoginTask(pin, force, new LoginTask.LoginCallback() {
                public void processLogin(String result) {
                    processLoginResult(result);
                    loginTask = null;
                }
            });
            Utilities.executeOnExecutor(loginTask);
        }
    }

    private void processLoginResult(String result) {
        // Dismissal errors are ignored, and the field is nulled either way so the next attempt
        // creates a fresh dialog.
        try {
            if (loginDialog != null) {
                if (loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }
            }
        } catch (Exception ignored) {}
        loginDialog = null;

        // A null result means success. Any non-null string is an error message from the login
        // attempt.
        if (result == null) {
            String pin = pinField.getText().toString();
            // When the server says not to save the PIN, an empty string is stored, which wipes any
            // earlier saved PIN.
            if (!DrareTorServer.getSavePin()) {
                pin = "";
            }
            SharedPreferences.Editor editor = ((DrareTorApp) getApplication()).getSharedPrefrences().edit();
            editor.putString(getString(R.string.savedPIN), pin);
            editor.commit();

            // Navigation waits until the disclaimer is accepted; its OK button records acceptance
            // before moving on.
            if (DrareTorServer.getAcceptedDisclaimer()) {
                gotoNextScreen();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = getLayoutInflater();
                ScrollView dialogLayout = (ScrollView) inflater.inflate(R.layout.disclaimer, null);
                builder.setView(dialogLayout);
                builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        DrareTorServer.acceptDisclaimer();
                        gotoNextScreen();
                    }
                });
                builder.show();
            }
        } else {
            // A reply containing "already in use" offers a forced login through loginUser(true);
            // Cancel just re-enables the inputs.
            if (result.contains("already in use")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.pinAlreadyInUse);
                builder.setPositiveButton(getString(R.string.loginAnywayBtnLabel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        loginUser(true);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancelBtnLabel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        loginButton.setEnabled(true);
                        pinField.setEnabled(true);
                    }
                });
                builder.show();
            } else {
                // Update status message with error message
                if (statusField != null) {
                    // Controls are re-enabled only when statusField exists, next to where the
                    // error text goes.
                    statusField.setText(result);
                    loginButton.setEnabled(true);
                    pinField.setEnabled(true);
                }
            }
        }
    }

    /**
     * Starts LogLocation, then picks the first route that matches. A driver already on a route,
     * past the first stop, with vehicle prompting required and a last vehicle known goes to
     * NoRoute, while the dealer is set on a background thread whose result is not awaited. More
     * than one dealer goes to SelectDealer. Otherwise SelectVehicleTask runs when vehicle
     * selection is required, else SetDealerTask.
     */
    private void gotoNextScreen() {
        startService(new Intent(this, LogLocation.class));

        if (DrareTorServer.driverHasRoute() && !DrareTorServer.isFirstStop() && DrareTorServer.getRequireVehicleOnLogin() && DrareTorServer.getPromptForVehicle() && (DrareTorServer.getLastVehicle() != null)) {
            new Thread(new Runnable() {
                public void run() {
                    // Uses the current dealer when one is set, else the first dealer name.
                    DrareTorServer.setDealer((DrareTorServer.getCurrentDealer() != null) ? DrareTorServer.getCurrentDealer() : DrareTorServer.getDealerNames()[0]);
                }
            }).start();

            Intent routeIntent = new Intent(this, NoRoute.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            setLastIntent(routeIntent);
            startActivity(routeIntent);
        } else if (DrareTorServer.getDealerNames().length > 1) {
            Intent intent = new Intent(this, SelectDealer.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            setLastIntent(intent);
            startActivity(intent);
        } else {
            /**
             * If the company has configured the app to require vehicle selection on login,
             * we won't set dealer unless that has happened
             */
            if (DrareTorServer.getRequireVehicleOnLogin() && DrareTorServer.getPromptForVehicle()) {
                if (selectVehicleTask == null) {
                    selectVehicleTask = new SelectVehicleTask(this);
                    Utilities.executeOnExecutor(selectVehicleTask);
                }
            } else {
                if (setDealerTask == null) {
                    // The callback clears the guard field so a later login can set the dealer
                    // again.
                    setDealerTask = new SetDealerTask(this, new DrareTorApp.DoneCallback() {
                        public void Done() {
                            setDealerTask = null;
                        }
                    });
                    Utilities.executeOnExecutor(setDealerTask);
                }
            }
        }
    }

    /**
     * Sends an implicit intent carrying the server URL and PIN to the external eligibility app,
     * expecting a SHOULD_LOGIN result. If that app is not installed, nothing is launched.
     */
    private void showEligibility(String pin) {
        Intent intent = new Intent();
        intent.setAction("com.renlalio.dvir2.CHECK_ELIGIBILITY");
        intent.putExtra("com.renlalio.dvir2.EXTRA_URL", DrareTorServer.getBaseUrl());
        intent.putExtra("com.renlalio.dvir2.DRIVER_PIN", pin);

        if (ExtraDvirInterface.applicationInstalled(this)) {
            startActivityForResult(intent, SHOULD_LOGIN);
        }
    }

    /**
     * Shows at most one "past eligibility" and one "under an hour left" warning per login, each as
     * a dialog plus an app notification that reopens Login. Once the time has passed, the minute
     * count is negative, so the one-hour branch is skipped.
     */
    public static void checkEligibility(Date eligibilityDate, Activity activity) {
        Date now = new Date();
        if (now.after(eligibilityDate) && !alreadyWarnedPastEligibility) {
            // We are past the eligibility period... Inform the driver that
            // he/she should log out and may not be eligible to drive
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(android.R.string.dialog_alert_title);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage(R.string.noLongerEligible);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.OK, null);
                builder.show();
                // The flag is set only after the dialog shows. If building or showing the dialog
                // throws, the warning is tried again on the next call.
                alreadyWarnedPastEligibility = true;

                DrareTorApp app = (DrareTorApp) activity.getApplication();
                Intent intent = new Intent();
                intent.setClassName(app.getApplicationContext(), Login.class.getName());
                PendingIntent pi = PendingIntent.getActivity(app.getApplicationContext(), 0, intent, DrareTorApp.piFlags);

                app.showAlert(activity.getString(android.R.string.dialog_alert_title), activity.getString(R.string.noLongerEligible),
                        pi, 999, 0);
            } catch (Exception ignored) {}
        }

        float milliseconds = (eligibilityDate.getTime() - now.getTime());
        // Milliseconds are converted to minutes. For example, 1,800,000 ms ahead gives 30.0
        // minutes, which falls in the under-60 warning range.
        float minutes = milliseconds / (60f * 1000f);

        if ((minutes < 60) && (minutes >= 0) && !alreadyWarnedOneHourLeftInEligibility) {
            // We are close to the eligibility period... Inform the driver that
            // he/she should log out and may not be eligible to drive soon
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(android.R.string.dialog_alert_title);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                // The minutes are truncated by the int cast, so 59.9 shows as "59". The template's
                // "%f" becomes the minutes and "%s" the formatted eligibility time.
                String alert = activity.getString(R.string.lessThanOneHour).replaceAll("%f", String.valueOf((int) minutes)).replaceAll("%s", DateFormat.getDateTimeInstance().format(eligibilityDate));

                builder.setMessage(alert);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.OK, null);
                builder.show();
                alreadyWarnedOneHourLeftInEligibility = true;

                DrareTorApp app = (DrareTorApp) activity.getApplication();
                Intent intent = new Intent();
                intent.setClassName(app.getApplicationContext(), Login.class.getName());
                PendingIntent pi = PendingIntent.getActivity(app.getApplicationContext(), 0, intent, DrareTorApp.piFlags);

                app.showAlert(activity.getString(android.R.string.dialog_alert_title), alert, pi, 990, 0);
            } catch (Exception ignored) {}
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to PermissionUtils after the framework handles them.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * These getters expose the form's views to code that holds a reference to this activity.
     */
    public TextView getStatusField() {
        return statusField;
    }

    public ImageButton getLoginButton() {
        return loginButton;
    }

    public EditText getPinField() {
        return pinField;
    }

    /**
     * Read by other code to find the screen to return to.
     */
    public static Intent getLastIntent() {
        return lastIntent;
    }

    /**
     * When the dialog is already showing, only the notice is made visible, so calls from both
     * onCreate and onResume never stack two dialogs. Agree saves consent and enables login if a
     * PIN is present; Disagree saves false and disables login. commit writes synchronously, so
     * onResume and the PIN watcher read the new value. The stored dialog lets onStop dismiss it.
     */
    private void disclaimerDialog() {
        if (this.disclaimerDialog != null && this.disclaimerDialog.isShowing()) {
            privacyAlertText.setVisibility(View.VISIBLE);
        } else {
            privacyAlertText.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.disclaimer_header);
            builder.setMessage(R.string.consent_disclaimer);
            builder.setCancelable(false);

            builder.setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    ((DrareTorApp) getApplication()).getSharedPrefrences().edit().putBoolean(getString(R.string.approved_consent_key), true).commit();
                    privacyAlertText.setVisibility(View.GONE);
                    loginButton.setEnabled(pinField != null && pinField.getText() != null && pinField.getText().length() > 0);
                }
            });
        builder.setNegativeButton(R.string.disagree, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((DrareTorApp) getApplication()).getSharedPrefrences().edit().putBoolean(getString(R.string.approved_consent_key), false).commit();
                loginButton.setEnabled(false);
                privacyAlertText.setVisibility(View.VISIBLE);
            }
        });
        this.disclaimerDialog = builder.show();
        }
    }
}
