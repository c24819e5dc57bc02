/*
 * Runs the screen a driver sees on arriving at a stop. It shows the stop's details, its orders and
 * COD totals, and lets the driver report deliveries and pickups. onCreate loads the current stop
 * into the static stop field, which every other method shares. enableDeliveryButton is re-run
 * after each input change (ID checkbox, odometer text, signer button, item edits) to decide
 * whether the report buttons are usable. A long press on a report button records edits and the
 * odometer, then calls checkSigner. checkSigner either opens a scan or proof screen or reports
 * directly, then opens the depart or finish screen and closes this one.
 */
package com.draretor.driver.arrived;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draretor.DrareTorApp;
import com.draretor.driver.DatabaseOpener;
import com.draretor.driver.Depart;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.Finish;
import com.draretor.driver.Login;
import com.draretor.driver.R;
import com.draretor.driver.RouteMenuActivity;
import com.draretor.driver.arrived.view.ArrivedListItem;
import com.draretor.driver.arrived.view.CODListHeader;
import com.draretor.driver.arrived.view.DeliveryListHeader;
import com.draretor.driver.arrived.view.Divider;
import com.draretor.driver.arrived.view.ItemHeader;
import com.draretor.driver.arrived.view.PickupListHeader;
import com.draretor.imgcapture.GlobalPhotoListener;
import com.draretor.model.Item;
import com.draretor.model.Order;
import com.draretor.model.Stop;
import com.draretor.proofof.ProofOfDelivery;
import com.draretor.proofof.ProofOfPickup;
import com.draretor.scanner.ScanDeliveries;
import com.draretor.scanner.ScanPickups;
import com.draretor.track.Geofencer;
import com.draretor.track.LogLocation;
import com.draretor.utilities.ArrivedUtilities;
import com.draretor.utilities.Constants;
import com.draretor.utilities.SoundUtilities;
import com.draretor.utilities.SubmitOrderChanges;

import java.util.ArrayList;
import java.util.List;

/**
 * The long-press handlers set isPickupWorkflow, and resetWorkflow clears it. The stop is static,
 * so getStop returns the same stop this activity works on.
 */
public class Arrived extends RouteMenuActivity {

    private TextView codPriceCollectedTitle;
    private TextView codPriceRequiredTitle;
    private TextView codPriceCollectedTxtView;
    private TextView codPriceRequiredTxtView;
    private Button reportDeliveryBtn;
    private Button reportPickupBtn;
    private CheckBox signedCheckbox;
    private Spinner spinner;
    private List<String> signers;
    private EditText odometer;

    private Button signerButton;

    /**
     * Shared by instances and by the static getStop. Whenever it is null, it is refilled from
     * DrareTorServer.getCurrentStop in onCreate, onResume, enableDeliveryButton and getStop.
     */
    private static Stop stop;
    /**
     * Set to true by the pickup button's long press, and to false by the delivery button's long
     * press and by resetWorkflow.
     */
    public static Boolean isPickupWorkflow = false;
    private TextView enterCODPaymentInfo;

    /**
     * Makes recordOdometerChanges send the reading at most once per activity instance, even if the
     * driver long-presses a report button again.
     */
    private Boolean hasOdometerEntry = false;

    /**
     * Mirrors the ID-required checkbox. While the stop requires ID and this is false,
     * enableDeliveryButton keeps both report buttons disabled.
     */
    private Boolean idReceived = false;

    private static final String TAG = "Arrived";

    /**
     * Created only for the delayed geofence retry, so onDestroy can drop the pending runnable.
     */
    private Handler timerHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arrived);

        // stop is assigned inside the call, so the state lookup uses the freshly loaded current
        // stop. With no saved state, a new one is stored with both flags false.
        ArrivedState state = ArrivedPreferencesManager.retrieveStateForArrived(this, stop = DrareTorServer.getCurrentStop());
        if (state == null)
            ArrivedPreferencesManager.saveStateForArrived(this, stop, false, false);

        reportDeliveryBtn = (Button) findViewById(R.id.reportDeliveryButton);
        reportPickupBtn = (Button) findViewById(R.id.reportPickupButton);
        Button completingStopBtn = (Button) findViewById(R.id.reportCompleteButton);

        signerButton = (Button) findViewById(R.id.signerButton);
        // Hidden by default. It is shown only in the signer-name-required case further down.
        signerButton.setVisibility(View.GONE);

        signerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSignerButton();
            }
        });

        codPriceCollectedTitle = (TextView) findViewById(R.id.CODPriceCollectedTitle);
        codPriceCollectedTxtView = (TextView) findViewById(R.id.CODPriceCollectedTxt);

        codPriceRequiredTitle = (TextView) findViewById(R.id.CODPriceRequiredTitle);
        codPriceRequiredTxtView = (TextView) findViewById(R.id.CODPriceRequiredTxt);

        // With no current stop, the rest of the setup is skipped. signedCheckbox, spinner,
        // odometer and enterCODPaymentInfo then stay null, which is why enableDeliveryButton and
        // odometerEntered check for null.
        if (stop == null) {
            updatedRouteReceived(true);

        } else {
            TextView order = (TextView) findViewById(R.id.stopNumber);

            if (order != null && stop != null)
                order.setText(stop.getStopNumber().toString());

            TextView text = (TextView) findViewById(R.id.stopText);
            // With a udId of "A12" and a business name of "Bakery", the line reads "A12 - Bakery".
            // Without a udId, only the business name is shown.
            if(stop.getUdId() != null){
                text.setText(stop.getUdId() + " - " + stop.getBusinessName());
            }else{
                text.setText(stop.getBusinessName());
            }

            TextView tv = (TextView) findViewById(R.id.customerNotes);
            if (tv != null) {
                if (stop != null && stop.getCustomerNotes() != null) {
                    // When the server forces customer notes on arrival, a dialog that cannot be
                    // cancelled must be dismissed with its button. The notes are also shown inline
                    // after the prefix.
                    if(DrareTorServer.getForceCustomerNotesArrived()){
                        new AlertDialog.Builder(this).setTitle(getString(R.string.customerNotes)).setMessage(stop.getCustomerNotes())
                                .setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                    tv.setText(getText(R.string.customerNotesPrefix) + stop.getCustomerNotes());
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                }
            }
            tv = (TextView) findViewById(R.id.arrivalTime);
            tv.setText(DrareTorServer.getFormattedArrivalTime());

            tv = (TextView) findViewById(R.id.phoneText);
            // A null or empty number hides the phone line. Otherwise the number is formatted with
            // PhoneNumberUtils after the label.
            if (stop.getPhoneNumber() != null && !stop.getPhoneNumber().equals("")) {
                tv.setText(getString(R.string.phoneNumber) + PhoneNumberUtils.formatNumber(stop.getPhoneNumber()));
            } else {
                tv.setVisibility(View.GONE);
            }


            signedCheckbox = (CheckBox) findViewById(R.id.checkbox);
            spinner = (Spinner) findViewById(R.id.signerSpinner);

            LinearLayout odometerLayout = (LinearLayout) findViewById(R.id.odometerView);
            // The odometer row is made visible only when a reading is required at each stop.
            // odometerEntered enforces the same setting.
            if(DrareTorServer.getRecordOdometerAtEachStop())
                odometerLayout.setVisibility(View.VISIBLE);

            odometer = (EditText) findViewById(R.id.odometer);

            // Each edit re-runs the button gating, so the buttons can enable as soon as the
            // odometer field holds at least one character.
            odometer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    enableDeliveryButton();
                }
            });

            // With signature capture, scanning or order removal on, the signed-by section is
            // hidden. The signer list and spinner adapter are then not set up.
            if (DrareTorServer.getSigCaptureEnabled() || DrareTorServer.getScanDeliveriesAndPickups() || DrareTorServer.getRemoveOrdersFromStop()) {
                View signedBy = findViewById(R.id.signedBy);
                if (signedBy != null)
                    signedBy.setVisibility(View.GONE);

            } else {
                signers = stop.getSigners();

                // When a signer name is required without signature capture, the checkbox is
                // pre-ticked and hidden, and the spinner is replaced by the signer button. The
                // report buttons stay disabled until clickSignerButton shows the spinner, which
                // meets the signer rule in enableDeliveryButton.
                if (!DrareTorServer.getSigCaptureEnabled() && DrareTorServer.getRequireSignerName()) {
                    signedCheckbox.setChecked(true);
                    signedCheckbox.setVisibility(View.INVISIBLE);
                    reportDeliveryBtn.setEnabled(false);
                    reportPickupBtn.setEnabled(false);
                    spinner.setVisibility(View.GONE);
                    signerButton.setVisibility(View.VISIBLE);
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, signers);

                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner.setAdapter(adapter);

                spinner.setPrompt("Choose Signer");
                // Only positions above 0 tick the checkbox. Choosing position 0 leaves the
                // checkbox as it was. checkSigner later looks up the chosen name's signer id.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position > 0) {
                            signedCheckbox.setChecked(true);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            if (stop.hasDelivery()) {

                // The label has three cases. A stop that needs pickup text gets the scan label.
                // Pickups that do not use their own workflow ride along with the delivery, which
                // gives the combined label. Otherwise the plain delivery label is used.
                if (stop.needsPickupText())
                    reportDeliveryBtn.setText(R.string.scanDeliveryBtnLabel);
                else {
                    if (stop.hasPickup() && !stop.usePickupWorkflow()) {
                        reportDeliveryBtn.setText(R.string.reportDeliveryAndPickupBtnLabel);
                    } else reportDeliveryBtn.setText(R.string.reportDeliveryBtnLabel);
                }
                // Only a long press reports. The order is: set the workflow flag, submit edited
                // quantities (for deliveries, and also for pickups that travel with them), record
                // the odometer once, then call checkSigner, which leaves this screen.
                reportDeliveryBtn.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        isPickupWorkflow = false;
                        if (DrareTorServer.getEditPartQuantity()) {
                            submitOrderChanges(false);
                            if (stop.hasPickup() && !stop.usePickupWorkflow())
                                submitOrderChanges(true);
                        }

                        recordOdometerChanges();

                        checkSigner(false);
                        return true;
                    }
                });
            } else {
                reportDeliveryBtn.setVisibility(View.GONE);

            }

            // A separate pickup button exists only for pickups using their own workflow. Otherwise
            // it is hidden and the delivery button covers the pickups.
            if (stop.hasPickup() && stop.usePickupWorkflow()) {
                if (stop.needsPickupText())
                    reportPickupBtn.setText(R.string.scanPickupBtnLabel);
                else
                    reportPickupBtn.setText(R.string.reportPickupBtnLabel);
                reportPickupBtn.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        isPickupWorkflow = true;
                        if (DrareTorServer.getEditPartQuantity())
                            submitOrderChanges(true);

                        recordOdometerChanges();
                        checkSigner(true);
                        return true;
                    }
                });
            } else {
                reportPickupBtn.setVisibility(View.GONE);

            }

            // A stop with no deliveries and no pickups shows only the complete button. Its long
            // press goes through checkSigner as a non-pickup.
            if (!stop.hasDelivery() && !stop.hasPickup()) {
                reportDeliveryBtn.setVisibility(View.GONE);
                reportPickupBtn.setVisibility(View.GONE);
                completingStopBtn.setVisibility(View.VISIBLE);

                completingStopBtn.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        checkSigner(false);
                        return false;
                    }
                });
            }

            // The COD views are hidden here. setupOrderList shows them again when the stop has
            // delivery or pickup COD.
            if (!stop.hasCOD()) {
                codPriceCollectedTitle.setVisibility(View.GONE);
                codPriceCollectedTxtView.setVisibility(View.GONE);

                codPriceRequiredTitle.setVisibility(View.GONE);
                codPriceRequiredTxtView.setVisibility(View.GONE);

            }

            LinearLayout takePhoto = (LinearLayout) findViewById(R.id.takeGlobalPhotoForStop);
            if (DrareTorServer.getEnableOrderPhoto() && (stop.hasDelivery() || stop.hasPickup())) {

                Button takePhotoButton = (Button) findViewById(R.id.takeGlobalPhotoButton);

                // The global photo is tied to the first delivery when the stop has deliveries,
                // otherwise to the first pickup.
                Order photoOrder = stop.hasDelivery() ? stop.getDeliveries().get(0) : stop.getPickups().get(0);

                takePhotoButton.setOnClickListener(new GlobalPhotoListener(photoOrder, this));

            } else takePhoto.setVisibility(View.GONE);

            enterCODPaymentInfo = (TextView) findViewById(R.id.enterCODPaymentInfo);
            enableDeliveryButton();

            // The manifest is locked while this screen is open. onResume sets the lock again.
            DrareTorServer.setLockManifest(true);

            enableDeliveryButton();

            // With arrival geofencing and geofencing both on and coordinates known, the geofence
            // is installed now. With geofencing on but arrival not geofenced, looperRunnable is
            // posted once on the main looper after Constants.FIVE_MIN.
            if (DrareTorServer.getArrivalGeofenced() && DrareTorServer.getGeofencingEnabled() && stop != null && stop.getLat() != null && stop.getLon() != null) {
                setupGeofencer();
            } else if (!DrareTorServer.getArrivalGeofenced() && DrareTorServer.getGeofencingEnabled()) {
                // Retry setting up the geofence later
                timerHandler = new Handler(Looper.getMainLooper());
                timerHandler.postDelayed(looperRunnable, Constants.FIVE_MIN.intValue());
            }

            // The ID row is shown only for stops that require ID. Toggling the box stores
            // idReceived and re-runs the button gating.
            if(stop.getIdRequired()){
                LinearLayout idRequiredLayout = (LinearLayout) findViewById(R.id.idRequiredCheckboxLayout);
                idRequiredLayout.setVisibility(View.VISIBLE);
                CheckBox idRequiredCheckbox = (CheckBox) idRequiredLayout.findViewById(R.id.idRequiredCheckbox);

                idRequiredCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        idReceived = isChecked;
                        enableDeliveryButton();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending geofence retry, so looperRunnable cannot run after the activity is
        // destroyed.
        try {
            if (timerHandler != null)
                timerHandler.removeCallbacks(looperRunnable);
        } catch (Exception e) {
        }
    }

    /**
     * Latitude and longitude are parsed from strings with Double.parseDouble, which throws
     * NumberFormatException on non-numeric text. The geofence uses the stop's radius and the
     * server's minimum exit speed. When it triggers, the arrivedGeofence string is passed to
     * SoundUtilities.playSound.
     */
    private void setupGeofencer() {

        LogLocation.setGeofencer(new Geofencer(this, Double.parseDouble(stop.getLat()), Double.parseDouble(stop.getLon()), stop.getGeofenceRadius(), new Geofencer.GeofenceCallback() {
            @Override
            public void triggered(Location location) {
                SoundUtilities.playSound(Arrived.this, getString(R.string.arrivedGeofence));
            }
        }, Geofencer.GeofenceType.ARRIVED, DrareTorServer.getGeofencingMinExitSpeed()));
    }

    /**
     * Posted at most once from onCreate. It checks the stop and its coordinates again before
     * building the geofence.
     */
    private final Runnable looperRunnable = new Runnable() {
        @Override
        public void run() {
            if (stop != null && stop.getLat() != null && stop.getLon() != null)
                setupGeofencer();
        }
    };

    /**
     * Swaps the signer button for the spinner and opens its dropdown. It then re-runs the gating,
     * since a visible spinner satisfies the signer-name rule.
     */
    public void clickSignerButton() {
        spinner.setClickable(true);
        signerButton.setVisibility(View.GONE);
        spinner.performClick();
        spinner.setVisibility(View.VISIBLE);
        enableDeliveryButton();

    }

    @Override
    public void onResume() {
        // Refills the stop if it is null, locks the manifest again, rebuilds the order list so
        // edits from other screens show up, and re-runs the button gating before opening the
        // database.
        super.onResume();

        if (stop == null)
            stop = DrareTorServer.getCurrentStop();

        DrareTorServer.setLockManifest(true);
        setupOrderList();
        enableDeliveryButton();
        DatabaseOpener.open(getApplicationContext());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The create_pickup menu is inflated only when manual pickup creation is allowed. The
        // superclass items and the arrived and repdelay menus are always added.
        MenuInflater inflater = getMenuInflater();
        if (DrareTorServer.getManuallyCreatePickups())
            inflater.inflate(R.menu.create_pickup, menu);
        super.onCreateOptionsMenu(menu);
        inflater.inflate(R.menu.arrived, menu);
        inflater.inflate(R.menu.repdelay, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Skip-stop and report-delay are handled here, each called with false. Every other item
        // goes to the superclass.
        if (item.getItemId() == R.id.skipStop) {
            skipStop(false);
            return true;
        }

        if (item.getItemId() == R.id.repDelay) {
            reportDelay(false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Opens a dialog prefilled with the order's notes. Saving writes the text to the order and,
     * when given, to tv. Both the save and don't-save buttons call doneCallback, so callers
     * continue either way.
     */
    public void editNotes(TextView tv, Order order, final DrareTorApp.DoneCallback doneCallback) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(getString(R.string.editNotesTitle) + " - " + order.getDisplayInvoice());

        // Set an EditText view to get user input
        final EditText editText = new EditText(this);
        alert.setView(editText);

        editText.setText(order.getNotes());

        alert.setPositiveButton(getString(R.string.saveNotesBtnLabel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String newNotes = editText.getText().toString();
                order.setnotes(newNotes);
                if (tv != null) {
                    tv.setText(newNotes);
                }
                if (doneCallback != null) {
                    doneCallback.Done();
                }
            }
        });

        alert.setNegativeButton(getString(R.string.dontSaveBtnLabel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (doneCallback != null) {
                    doneCallback.Done();
                }
            }
        });

        alert.show();
    }

    /**
     * The checks run in order: ID received, COD info, odometer, signer, photos. Because each later
     * check runs only while ok is true, the COD hint's visibility is refreshed only when the ID
     * check passes. After both buttons are set, the saved per-stop state disables whichever half
     * is already done. For example, if deliveries are done but pickups are not, only the pickup
     * button stays enabled.
     */
    private void enableDeliveryButton() {
        Boolean ok = true;

        if (stop == null) {
            stop = DrareTorServer.getCurrentStop();
        }

        if (stop != null && stop.getIdRequired() && !idReceived)
            ok = false;

        if (ok && !CODInfoEntered())
            ok = false;

        if (ok && !odometerEntered())
            ok = false;

        // When signer names are required, the spinner must be visible, meaning the signer button
        // was tapped. The rule is skipped while the spinner is null.
        if (ok && DrareTorServer.getRequireSignerName() && spinner != null && spinner.getVisibility() != View.VISIBLE) {
            ok = false;
        }

        // Photos are enforced only when both photo settings are on. A null stop counts as missing
        // photos.
        if(ok && DrareTorServer.getEnableOrderPhoto() && DrareTorServer.getRequireOrderPhotos() && (stop == null || !stop.allOrdersHavePhotos())){
            ok = false;
        }

        reportDeliveryBtn.setEnabled(ok);
        reportPickupBtn.setEnabled(ok);
        // If no state is saved for this stop, one is created with both flags false and read back.
        ArrivedState arrivedState = ArrivedPreferencesManager.retrieveStateForArrived(this, stop);

        if (arrivedState == null) {
            ArrivedPreferencesManager.saveStateForArrived(this, stop, false, false);
            arrivedState = ArrivedPreferencesManager.retrieveStateForArrived(this, stop);
        }

        if (arrivedState != null && ok) {
            if (arrivedState.getDeliveryDone())
                reportDeliveryBtn.setEnabled(false);
            if (arrivedState.getPickupDone())
                reportPickupBtn.setEnabled(false);
        }
    }

    /**
     * Returns true unless the server requires COD payment info, in which case the stop must exist
     * and have COD info. As a side effect, it shows the enter-COD hint when the info is missing
     * and hides it otherwise, once the hint view has been found.
     */
    private Boolean CODInfoEntered() {
        Boolean ok = true;

        if (DrareTorServer.getRequireCODPaymentInfo())
            ok = stop != null && stop.hasCODInfo();

        if(enterCODPaymentInfo != null) {
            if (ok) {
                enterCODPaymentInfo.setVisibility(View.GONE);
            } else {
                enterCODPaymentInfo.setVisibility(View.VISIBLE);
            }
        }

        return ok;
    }


    /**
     * Only checks that some text is present when a reading is required. Any text counts, "0"
     * included. A null field fails the check.
     */
    private Boolean odometerEntered(){
        Boolean ok = true;

        if(DrareTorServer.getRecordOdometerAtEachStop() && (odometer == null || odometer.getText().length() == 0))
            ok = false;

        return ok;
    }

    /**
     * Asks for a signer name of up to 64 characters and upper-cases it, so "front desk" becomes
     * "FRONT DESK". A blank name closes the dialog and does nothing. An unknown name is added to
     * the stop and the spinner list, then selected before reporting.
     */
    private void promptForNewSigner() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(getString(R.string.signedByTitle));

        // Set an EditText view to get user input
        final EditText signer = new EditText(this);

        signer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});

        alert.setView(signer);

        alert.setPositiveButton(getString(R.string.saveNotesBtnLabel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String name = signer.getText().toString().toUpperCase();
                if (name.trim().equals(""))
                    return;

                Integer sigId = stop.getSignerId(name);
                if (sigId == null) {
                    stop.addSigner(name);
                    signers.add(name);
                }
                spinner.setSelection(signers.indexOf(name));
                reportDeliveryAndPickup();
            }
        });

        alert.setNegativeButton(getString(R.string.cancelBtnLabel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
        // Keeps the soft keyboard hidden after the dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Routes the report. Scanning without scan-all goes to a scanner, and for pickups the
     * deliveries-scanned flag is set true first. Deliveries go to ProofOfDelivery when signature
     * capture or order removal is on. Pickups go to ProofOfPickup when signature capture and
     * signing for pickups are on, or when capture is off and removal is on. Otherwise the signer
     * is checked. For example, a pickup with capture on but signing for pickups off falls through
     * to the signer check.
     */
    private void checkSigner(Boolean isPickup) {


        if (DrareTorServer.getScanDeliveriesAndPickups()  && !DrareTorServer.getScanAllBarcodes() && (stop.hasDelivery() || stop.hasPickup())) {

            DrareTorServer.setPickupsScanned(false);
            DrareTorServer.setDeliveriesScanned(false);

            Intent intent;
            if (!isPickup) {
                intent = new Intent(this, ScanDeliveries.class);
            } else {
                DrareTorServer.setDeliveriesScanned(true);
                intent = new Intent(this, ScanPickups.class);
            }
            // Each branch that leaves this screen follows the same steps: clear the top, record
            // the intent as Login's last intent, start LogLocation, then finish.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Login.setLastIntent(intent);
            startActivity(intent);
            startService(new Intent(this, LogLocation.class));
            finish();
            return;

        } else if (stop.hasDelivery() && !isPickup && (DrareTorServer.getSigCaptureEnabled() || (!DrareTorServer.getSigCaptureEnabled() && DrareTorServer.getRemoveOrdersFromStop()))) {

            Intent intent = new Intent(this, ProofOfDelivery.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Login.setLastIntent(intent);
            startActivity(intent);
            startService(new Intent(this, LogLocation.class));
            finish();
            return;

        } else if (stop.hasPickup() && isPickup && ((DrareTorServer.getSigCaptureEnabled() && DrareTorServer.getSignForPickups()) || (!DrareTorServer.getSigCaptureEnabled() && DrareTorServer.getRemoveOrdersFromStop()))) {

            Intent intent = new Intent(this, ProofOfPickup.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Login.setLastIntent(intent);
            startActivity(intent);
            startService(new Intent(this, LogLocation.class));
            finish();
            return;

        } else {
            // A ticked checkbox whose selected name maps to no id, or to id 0, prompts for a new
            // signer. An unticked box reports with signer index 0.
            Integer signerIndex = 0;
            Boolean used = this.signedCheckbox.isChecked();
            if (used) {
                String signer = this.spinner.getSelectedItem().toString();
                signerIndex = stop.getSignerId(signer);
                if (signerIndex == null)
                    signerIndex = 0;
            }

            if (used && signerIndex == 0) {
                promptForNewSigner();
                return;
            } else {
                reportDeliveryAndPickup();
            }
        }

    }

    /**
     * When the stop has deliveries and signature capture or order removal is on, ProofOfDelivery
     * takes over, and the signer name is passed under the package name plus ".Signer" only when
     * capture is on. Otherwise the report is made now through ArrivedUtilities, and the next
     * screen is Finish on the last stop or Depart otherwise.
     */
    private void reportDeliveryAndPickup() {
        Boolean used = this.signedCheckbox.isChecked();
        String signer = "";
        Integer signerIndex = 0;

        if (used) {
            signer = this.spinner.getSelectedItem().toString();
            signerIndex = stop.getSignerId(signer);
        }

        Intent intent;

        if (stop.hasDelivery() && (DrareTorServer.getSigCaptureEnabled() || DrareTorServer.getRemoveOrdersFromStop())) {
            intent = new Intent(this, ProofOfDelivery.class);
            if (DrareTorServer.getSigCaptureEnabled())
                intent.putExtra(getPackageName() + ".Signer", signer);
        } else {
            ArrivedUtilities.reportDeliveryAndPickup(stop, used, signerIndex, signer, stop.getBusinessId(), false);
            if (DrareTorServer.isLastStop()) {
                intent = new Intent(this, Finish.class);
            } else {
                intent = new Intent(this, Depart.class);
            }
        }

        startService(new Intent(this, LogLocation.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Login.setLastIntent(intent);
        startActivity(intent);
        finish();

        // Queued actions are submitted after the next screen has been started and this one
        // finished.
        DrareTorServer.submitQueuedActions(null);
    }

    /**
     * Returns an empty list unless the app runs on a tablet and the order has items. In that case
     * it returns an item header followed by the items. Each item's display-price flag is set true
     * for COD orders, or when the server shows non-COD prices.
     */
    private List<ArrivedListItem> addItems(Order order) {
        List<ArrivedListItem> listItems = new ArrayList<>();

        if (order.getItems() != null && !order.getItems().isEmpty() && onTablet()) {
            if (order.getItems() != null && !order.getItems().isEmpty() && onTablet()) {
                listItems.add(new ItemHeader());
                for (Item item : order.getItems()) {
                    if (order.isCOD() || DrareTorServer.getShowNonCodInvoicePrices()) {
                        item.setDisplayPrice(true);
                    } else item.setDisplayPrice(false);
                    listItems.add(item);
                }
            }
        }

        return listItems;
    }

    /**
     * Builds one flat list. Pickups come first, then deliveries. Each section starts with a COD
     * header or a plain header, and each order is followed by its items and a divider. Every order
     * is marked with its pickup state, which launchItemEdit later passes on as IS_PICKUP.
     */
    public void setupOrderList() {

        List<ArrivedListItem> listItems = new ArrayList<>();

        if (stop != null) {
            if (stop.hasPickup()) {
                if (stop.hasPickupCOD()) {
                    listItems.add(new CODListHeader());
                } else {
                    listItems.add(new PickupListHeader());
                }
                for (Order pickup : stop.getPickups()) {
                    pickup.setOrderInPickupState(true);
                    listItems.add(pickup);
                    listItems.addAll(addItems(pickup));
                    listItems.add(new Divider());
                }
            }

            if (stop.hasDelivery()) {
                if (stop.hasCOD()) {
                    listItems.add(new CODListHeader());
                } else {
                    listItems.add(new DeliveryListHeader());
                }
                for (Order delivery : stop.getDeliveries()) {
                    delivery.setOrderInPickupState(false);
                    listItems.add(delivery);
                    listItems.addAll(addItems(delivery));
                    listItems.add(new Divider());
                }
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            RecyclerView recyclerView = ((RecyclerView) findViewById(R.id.invoice_table));
            recyclerView.setLayoutManager(layoutManager);
            InvoiceViewArrayAdapter mAdapter = new InvoiceViewArrayAdapter(this, listItems);
            recyclerView.setAdapter(mAdapter);
            // The totals are formatted with the currency prefix and two decimals, so 12.5 shows as
            // the currency followed by "12.50", with the decimal mark following the default
            // locale. The collected total turns red while it is below the required total.
            if (stop.hasCOD() || stop.hasPickupCOD()) {
                Double codCollected = stop.getCODTotal();
                Double codRequired = stop.getCODRequiredTotal();
                codPriceCollectedTxtView.setText(String.format(DrareTorServer.getDefaultCurrency() + "%.2f", stop.getCODTotal()));
                codPriceCollectedTxtView.setVisibility(View.VISIBLE);
                codPriceCollectedTitle.setVisibility(View.VISIBLE);
                if (codCollected < codRequired) {
                    codPriceCollectedTitle.setTextColor(Color.RED);
                    codPriceCollectedTxtView.setTextColor(Color.RED);
                } else {
                    codPriceCollectedTitle.setTextColor(Color.BLACK);
                    codPriceCollectedTxtView.setTextColor(Color.BLACK);
                }
                codPriceRequiredTxtView.setText(String.format(DrareTorServer.getDefaultCurrency() + "%.2f", stop.getCODRequiredTotal()));
                codPriceRequiredTxtView.setVisibility(View.VISIBLE);
                codPriceRequiredTitle.setVisibility(View.VISIBLE);
            }
        } else updatedRouteReceived(true);
    }

    /**
     * Submits every order in the pickup list or the delivery list through SubmitOrderChanges, with
     * null for its other two arguments.
     */
    private void submitOrderChanges(Boolean isPickup) {
        if (isPickup)
            for (Order order : stop.getPickups())
                SubmitOrderChanges.submit(order, null, null);
        else
            for (Order order : stop.getDeliveries())
                SubmitOrderChanges.submit(order, null, null);
    }

    /**
     * Static accessor that loads the current stop when the shared field is null.
     */
    public static Stop getStop() {
        if (stop == null)
            stop = DrareTorServer.getCurrentStop();

        return stop;
    }

    /**
     * Sends the odometer text as typed, only when readings are required and none has been sent yet
     * from this instance.
     */
    private void recordOdometerChanges(){
        if(DrareTorServer.getRecordOdometerAtEachStop() && !hasOdometerEntry){
            DrareTorServer.recordOdometer(odometer.getText().toString());
            hasOdometerEntry = true;
        }
    }

    public static void resetWorkflow() {
        isPickupWorkflow = false;
    }

    /**
     * Starts item editing with request code 1. onActivityResult reacts only to that code returning
     * RESULT_OK.
     */
    public void launchItemEdit(Order order, Boolean COD) {
        Intent editItemIntent = new Intent(this, EditItemActivity.class);
        editItemIntent.putExtra("ALLOW_COD_CHANGE", COD);
        editItemIntent.putExtra("IS_PICKUP", order.getOrderInPickupState());
        editItemIntent.putExtra("ORDER_ID", order.getId());
        this.startActivityForResult(editItemIntent, 1);
    }

    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful edit, COD is re-checked, the list is rebuilt with the new totals, and
        // the buttons are gated again. Cancelled edits leave the screen as it was.
        if(requestCode == 1 && resultCode == RESULT_OK) {
            stop.checkForCOD();
            setupOrderList();
            enableDeliveryButton();
        }
    }
}
