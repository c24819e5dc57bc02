/*
 * Lets the driver choose a vehicle before the day's route is downloaded. The spinner lists the
 * server's vehicles behind a prompt entry at position 0, and the start button is enabled only
 * while a position above 0 is selected. A long press, not a tap, starts a chain: a
 * vehicle-availability check, then either odometer prompts through CheckOdometer or a direct save
 * of the last odometer reading, and finally the route download. The download result opens the
 * route or the no-route screen, or shows an error and re-enables the button.
 */
package com.draretor.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draretor.DrareTorApp;
import com.draretor.model.Vehicle;
import com.draretor.task.DownloadRouteManager;
import com.draretor.task.UltimateSaveVehicleTask;
import com.draretor.utilities.CheckOdometer;
import com.draretor.utilities.Utilities;

import java.util.List;

public class SelectVehicle extends SelectVehicleActivity {

    private Button startDayButton;

    private Spinner spinner;

    /**
     * Set from the spinner and used by the odometer and save steps. It stays null until a vehicle
     * is picked or a remembered index is restored.
     */
    private Vehicle selectedVehicle;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_vehicle);

        // Capture route button tap
        startDayButton = (Button) findViewById(R.id.selectVehicleStartDayButton);

        spinner = (Spinner) findViewById(R.id.selectVehicleSpinner);

        TextView tvDriverName = (TextView) findViewById(R.id.driverName);
        tvDriverName.setText(" " + DrareTorServer.getDriverName());

        // Load the vehicles into the select list, with a prompt entry first.
        List<Vehicle> vehicles = DrareTorServer.getVehicles();
        if (vehicles != null && !vehicles.isEmpty()) {
            String pleaseSelect = getString(R.string.pleaseSelect);
            // The prompt is added only when it is not already first, so a list that already starts
            // with it does not get a second one. Every real vehicle then sits one position up.
            if (!vehicles.get(0).getVehicle().equals(pleaseSelect)) {
                vehicles.add(0, new Vehicle(pleaseSelect));
            }

            ArrayAdapter<Vehicle> adapter = new ArrayAdapter<Vehicle>(
                    this, android.R.layout.simple_spinner_item, vehicles);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            // A remembered index preselects that spinner position and sets selectedVehicle to the
            // same position in the vehicle list.
            if (DrareTorServer.getLastVehicleIndex() != null) {
                Integer lastVehicleIndex = DrareTorServer.getLastVehicleIndex();
                spinner.setSelection(lastVehicleIndex);
                selectedVehicle = DrareTorServer.getVehicles().get(lastVehicleIndex);
            }

            spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                    // Position 0 is the prompt. Picking it keeps the previous selectedVehicle, but
                    // enableButton still disables the start button.
                    if (position > 0) {
                        selectedVehicle = DrareTorServer.getVehicles().get(position);
                    }
                    enableButton();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Nothing selected, disable start day button.
                    startDayButton.setEnabled(false);
                }
            });

            final Activity activity = this;
            startDayButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // If a last-used vehicle exists and its id differs from the chosen one, that
                    // previous vehicle's odometer is handled before the new one. Otherwise only
                    // the chosen vehicle is handled.
                    if (DrareTorServer.getLastVehicle() != null && !((Vehicle) spinner.getSelectedItem()).getId().equals(DrareTorServer.getLastVehicle().getId())) {
                        // A different vehicle than last time: read the previous vehicle's odometer first
                        CheckVehicleAvailabilityTask checkVehicleAvailabilityTask = new CheckVehicleAvailabilityTask(activity, new DrareTorApp.DoneCallback() {
                            // Runs once the vehicle is reported free, or once the driver chooses
                            // to use it anyway.
                            public void Done() {
                                if (DrareTorServer.getOdometerReadingEnabled()) {
                                    // The previous vehicle's reading comes first, with no spinner
                                    // passed. Its callback then starts the check for the new
                                    // vehicle, so startRoute runs only at the end of this chain.
                                    CheckOdometer checkOdometer = new CheckOdometer(activity, DrareTorServer.getLastVehicle(), null, new DrareTorApp.DoneCallback() {
                                        public void Done() {
                                            CheckOdometer checkOdometer = new CheckOdometer(activity, selectedVehicle, spinner, new DrareTorApp.DoneCallback() {
                                                public void Done() {
                                                    startRoute();
                                                }
                                            });
                                            checkOdometer.checkOdometer();
                                        }
                                    });
                                    checkOdometer.checkPreviousOdometer();
                                } else {
                                    // With odometer reading off, the vehicle's last known odometer
                                    // is saved unchanged with its id, and the route starts when
                                    // the save finishes.
                                    UltimateSaveVehicleTask task = new UltimateSaveVehicleTask(selectedVehicle.getLastOdometer().toString(), selectedVehicle.getId(), new DrareTorApp.DoneCallback() {
                                        public void Done() {
                                            startRoute();
                                        }
                                    });
                                    Utilities.executeOnExecutor(task);
                                }
                            }
                        }, null, selectedVehicle);
                        // The task was given null as its cancel callback, so declining the in-use
                        // warning leaves the driver on this screen with nothing started.
                        Utilities.executeOnExecutor(checkVehicleAvailabilityTask);
                    } else {
                        // This local shadows the field and holds the spinner's current item, so
                        // the steps below use it instead of the field.
                        Vehicle selectedVehicle = (Vehicle) spinner.getSelectedItem();
                        CheckVehicleAvailabilityTask checkVehicleAvailabilityTask = new CheckVehicleAvailabilityTask(activity, new DrareTorApp.DoneCallback() {
                            public void Done() {
                                if (DrareTorServer.getOdometerReadingEnabled()) {
                                    CheckOdometer checkOdometer = new CheckOdometer(activity, selectedVehicle, spinner, new DrareTorApp.DoneCallback() {
                                        public void Done() {
                                            startRoute();
                                        }
                                    });
                                    checkOdometer.checkOdometer();
                                } else {
                                    UltimateSaveVehicleTask task = new UltimateSaveVehicleTask(selectedVehicle.getLastOdometer().toString(), selectedVehicle.getId(), new DrareTorApp.DoneCallback() {
                                        public void Done() {
                                            startRoute();
                                        }
                                    });
                                    Utilities.executeOnExecutor(task);
                                }
                            }
                        }, null, selectedVehicle);
                        Utilities.executeOnExecutor(checkVehicleAvailabilityTask);
                    }
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });

        }

        // Also runs when no vehicles are listed. The spinner then has no position above 0, so the
        // button stays disabled.
        enableButton();

        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setTitle(R.string.selectVehicle);
    }
    private void startRoute() {
        // The dialog opened here is closed in processRouteResult once the download callback
        // reports back.
        showDownloadRouteDialog();
        // The pre-execute hook does nothing and the second argument is null, so only the done
        // callback affects this screen.
        DownloadRouteManager.getRouteManager().downloadRoute(new DownloadRouteManager.PreExecute() {
            @Override
            public void preExecute() {
            }
        }, null, new DownloadRouteManager.DownLoadRouteCallBack() {
                    @Override
                    public void done(String routeMessage) {
                        processRouteResult(routeMessage);
                    }
                });
    }

    // Enable button iff they've selected a vehicle
    private void enableButton() {
        // Position 0 is the prompt and -1 means nothing is selected, so either one disables the
        // button.
        if (spinner.getSelectedItemPosition() > 0) {
            startDayButton.setEnabled(true);
        } else {
            startDayButton.setEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added, so this options menu has no entries.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void processRouteResult(String routeMessage) {
        closeDownloadRouteDialog();
        // null means the route downloaded; any other value is the error text shown in the toast.
        if (routeMessage != null) {
            Toast.makeText(this, getString(R.string.downloadRouteError) + routeMessage, Toast.LENGTH_LONG).show();
            startDayButton.setEnabled(true);
        } else {
            // With a route assigned, the route state takes over. Without one, the no-route screen
            // is recorded with Login, launched, and this activity finishes.
            if (DrareTorServer.driverHasRoute()) {
                updateRouteState();
            } else {
                // Launch the no-route screen
                Intent intent = new Intent(SelectVehicle.this, NoRoute.class).addFlags
                        (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Login.setLastIntent(intent);
                startActivity(intent);
                finish();
            }
        }
    }

}
