/*
 * Drives the screen a driver sees before starting a route: it fills the vehicle spinner, shows the
 * odometer field, sets up an exit geofence, and gates departure on DVIR and required stop tasks.
 * Depending on server settings, the driver starts by long-pressing depart, by scanning pickups, or
 * by tapping approve route. Departure runs StartRouteTask through depart() and moves to EnRoute on
 * success, while approval runs ApproveRouteTask and opens ApproveRoute. Almost all state is read
 * from and written to DrareTorServer, and shouldAllowDepart() is re-evaluated after vehicle
 * selection, task completion and DVIR checks. When DrareTorServer.startingRoute() is true, a timer
 * polls for the route every 30 seconds instead of syncing once.
 */
package com.draretor.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draretor.DrareTorApp;
import com.draretor.approveroute.ApproveRoute;
import com.draretor.buildroute.ScanToBuildRoute;
import com.draretor.driver.longclicklisteners.StartRouteScanButtonClickListener;
import com.draretor.model.Manifest;
import com.draretor.model.Stop;
import com.draretor.model.Vehicle;
import com.draretor.rewrite.ArrivedHelper;
import com.draretor.rewrite.StopHelper;
import com.draretor.scanner.ScanPickups;
import com.draretor.scanner.invoicescanning.InvoiceScanning;
import com.draretor.task.DownloadRouteManager;
import com.draretor.task.StartRouteTask;
import com.draretor.task.UltimateSaveVehicleTask;
import com.draretor.track.Geofencer;
import com.draretor.track.LogLocation;
import com.draretor.utilities.CheckOdometer;
import com.draretor.utilities.ServerUtilities;
import com.draretor.utilities.Utilities;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Builds on SelectVehicleActivity, whose syncWithServer and updatedRouteReceived are called or
 * overridden here.
 */
public class StartRoute extends SelectVehicleActivity {

	private Button scanButton;
	private Button departButton;
	private Button dvirButton;
	private Button tasksButton;
	private Spinner spinner;
	/**
	 * Stays null until the depart long-press sets it, either from the odometer field or from
	 * DrareTorServer.getOdometerPlaceHolder(). It is then passed to StartRouteTask and
	 * ApproveRouteTask.
	 */
	private String odometerReading = null;
	/**
	 * Created only when the route is still starting; onDestroy cancels it so polling stops with
	 * the activity.
	 */
	private Timer timer = null;
	private AlertDialog alertDialog;

	private RouteView routeView;

	private Dialog startDialog;

	/**
	 * Stays null unless geofencing is enabled, odometer reading is disabled and the current stop
	 * has coordinates. It is handed to LogLocation only while a real vehicle is selected or when
	 * there is no vehicle list.
	 */
	private Geofencer geofencer = null;
	private View geofencingMessage = null;

	private EditText odometer;
	private List<Vehicle> vehicles;
	private Vehicle selectedVehicle;

	private Button approveRouteButton;
	/**
	 * Keeps the unassigned-route dialog in processRouteResult to at most one showing per activity
	 * instance.
	 */
	private Boolean hasBeenAlerted = false;

	/**
	 * Reads the selected vehicle on the UI thread, records the odometer in the background when the
	 * server asks for it, then hands off to approveRoute. The spinner and activity are held
	 * weakly, so a destroyed activity is not held by the task and the hand-off is skipped.
	 */
	private static class ApproveRouteTask extends AsyncTask<Void, Void, Void> {

		private final List<Vehicle> vehicleList;
		private Integer vehicleId = null;
		private final String odometer;
		private final WeakReference<Spinner> innerSpinner;
		private final WeakReference<StartRoute> startRoute;

		public ApproveRouteTask(List<Vehicle> vehicleList, Spinner spinner, String odometer,
				StartRoute startRoute) {
			this.vehicleList = vehicleList;
			innerSpinner = new WeakReference<>(spinner);
			this.odometer = odometer;
			this.startRoute = new WeakReference<>(startRoute);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// vehicleId stays null when there are no vehicles or the spinner has been collected;
			// approveRoute then gets a null VEHICLE_ID extra.
			if (vehicleList != null && !vehicleList.isEmpty() && innerSpinner.get() != null) {
				this.vehicleId = ((Vehicle) innerSpinner.get().getSelectedItem()).getId();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (DrareTorServer.getRecordOdometerAtEachStop()) {
				DrareTorServer.recordOdometer(odometer);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// If the activity is gone by now, nothing is launched.
			if (startRoute.get() != null) {
				startRoute.get().approveRoute(vehicleId, odometer);
			}
		}

	}

	private static final String TAG = "StartRoute";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.startroute);

		this.departButton = (Button) this.findViewById(R.id.departButton);
		this.routeView = (RouteView) this.findViewById(R.id.routeView);
		this.approveRouteButton = this.findViewById(R.id.approveRouteButton);
		this.scanButton = this.findViewById(R.id.scanPickupsButton);
		this.dvirButton = this.findViewById(R.id.dvirButton);
		this.tasksButton = this.findViewById(R.id.tasksButton);

		DrareTorServer.setShowAll(false);

		((TextView) this.findViewById(R.id.driverName)).setText(" " + DrareTorServer.getDriverName());
		// Reset on every creation so a recreated screen can alert again about an unassigned route.
		this.hasBeenAlerted = false;
		Stop stop = DrareTorServer.getCurrentStop();
		// The tasks button appears only when there is a current stop and StopHelper reports tasks
		// on it.
		if (stop != null && StopHelper.INSTANCE.doesCurrentStopHaveTasks()) {
			this.tasksButton.setVisibility(View.VISIBLE);
		} else {
			this.tasksButton.setVisibility(View.GONE);
		}
		// Required tasks lock all three start paths. They are re-enabled only in onActivityResult,
		// when request code 6969 returns RESULT_OK.
		if (this.hasRequiredTasksToComplete()) {
			this.departButton.setEnabled(false);
			this.scanButton.setEnabled(false);
			this.approveRouteButton.setEnabled(false);
			this.tasksButton.setText("Complete tasks");
		} else {
			this.tasksButton.setText("Tasks");
		}

		// A long press, not a tap, opens the tasks flow through ArrivedHelper.
		this.tasksButton.setOnLongClickListener(v -> {
			ArrivedHelper.INSTANCE.launch(StartRoute.this);
			return true;
		});

		// Captured by the listeners below, where this would refer to the listener itself.
		final Activity ack = this;

		// DVIR can be opened only once a vehicle is known; otherwise the driver is asked to select
		// one.
		this.dvirButton.setOnClickListener(v -> {
            if (DrareTorServer.getLastVehicle() != null) {
                Utilities.launchDVIRApp(ack, false);
            } else {
                Toast.makeText(ack, R.string.selectVehicleMsg, Toast.LENGTH_LONG)
                        .show();
            }
        });

		// Departing takes a long press. When prompting for a vehicle or when odometer reading is
		// off, the reading comes from CheckOdometer or is skipped entirely. Otherwise the odometer
		// field must be filled in.
		this.departButton.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View vg) {
				if (DrareTorServer.getPromptForVehicle() || !DrareTorServer.getOdometerReadingEnabled()) {
					((DrareTorApp) StartRoute.this.getApplication()).cancelAlert();

					// Reaching here with odometer reading enabled means the vehicle prompt is on.
					// The vehicle's availability is checked first, then CheckOdometer runs for the
					// spinner's vehicle, and only then does depart run with the placeholder
					// reading.
					if (DrareTorServer.getOdometerReadingEnabled()) {
						Utilities.executeOnExecutor(new CheckVehicleAvailabilityTask(ack,
																					 new DrareTorApp.DoneCallback() {
																						 @Override
																						 public void Done() {
																							 new CheckOdometer(ack,
																											   (Vehicle) spinner.getSelectedItem(),
																											   spinner,
																											   new DrareTorApp.DoneCallback() {
																												   @Override
																												   public void Done() {
																													   odometerReading = DrareTorServer
																															   .getOdometerPlaceHolder();
																													   depart(null);
																												   }
																											   }).checkOdometer();
																						 }
																					 },
																					 null,
																					 selectedVehicle));
					} else {
						// Odometer reading disabled: depart immediately with no reading and no
						// location.
						depart(null);
					}
				} else {
					if (StartRoute.this.odometer.getText() != null && StartRoute.this.odometer.getText().length() > 0) {
						StartRoute.this.odometerReading = StartRoute.this.odometer.getText().toString();

						// Store the start odometer on the manifest.
						if (DrareTorServer.getManifest() != null && odometerReading != null && !odometerReading
								.isEmpty()) {
							// The raw field text is parsed with Integer.parseInt, so it must be a
							// whole number within int range for the start odometer to be stored.
							DrareTorServer.getManifest().setStartOdometer(Integer.parseInt(odometerReading));
						}
						StartRoute.this.depart(null);
					} else {
						Toast.makeText(ack, "Odometer reading required to depart.", Toast.LENGTH_LONG).show();
					}
				}

				return true;
			}
		});

		// Geofencing is only used when odometer reading is disabled.
		this.geofencingMessage = this.findViewById(R.id.geofencing);
		// All five conditions must hold; for example, a stop whose latitude is null gets no
		// geofencer, and the geofencing message is hidden.
		if (DrareTorServer.getGeofencingEnabled()
				&& !DrareTorServer.getOdometerReadingEnabled()
				&& stop != null
				&& stop.getLat() != null
				&& stop.getLon() != null) {
			// Exit-type fence around the current stop, with the server's minimum exit speed. On
			// trigger it departs with the triggering location, but only if shouldAllowDepart()
			// still holds.
			this.geofencer = new Geofencer(this,
					Double.parseDouble(stop.getLat()),
					Double.parseDouble(stop.getLon()),
					stop.getGeofenceRadius(),
					new Geofencer.GeofenceCallback() {
						public void triggered(Location location) {
							if (StartRoute.this.shouldAllowDepart()) {
								StartRoute.this.depart(location);
							}
						}
					},
					Geofencer.GeofenceType.EXIT,
					DrareTorServer.getGeofencingMinExitSpeed());
		} else if (this.geofencingMessage != null) {
			this.geofencingMessage.setVisibility(android.view.View.GONE);
		}

		this.spinner = (Spinner) this.findViewById(R.id.vehicleSpinner);
		this.vehicles = DrareTorServer.getVehicles();
		if (this.vehicles != null && !this.vehicles.isEmpty()) {
			String pleaseSelect = this.getString(R.string.pleaseSelect);
			// Inserts the "please select" placeholder at position 0 unless the list already starts
			// with it, so repeated creation does not stack placeholders.
			if (!vehicles.get(0).getVehicle().equals(pleaseSelect)) {
				vehicles.add(0, new Vehicle(pleaseSelect));
			}
			ArrayAdapter<Vehicle> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, vehicles);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.spinner.setAdapter(adapter);
			this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Spinner positions index DrareTorServer.getVehicles(). They line up only
					// while that list holds the placeholder at position 0.
					final List<Vehicle> vehicles = DrareTorServer.getVehicles();
					// Position 0 is the placeholder. Choosing it, or an out-of-range position,
					// clears the last vehicle, disables approval and detaches the geofencer.
					if (position <= 0 || position >= vehicles.size()) {
						approveRouteButton.setEnabled(false);
						LogLocation.setGeofencer(null);
						if (geofencingMessage != null) {
							geofencingMessage.setVisibility(android.view.View.GONE);
						}
						DrareTorServer.setLastVehicleId(null);
					} else {
						selectedVehicle = DrareTorServer.getVehicles().get(position);
						LogLocation.setGeofencer(geofencer);
						if (geofencingMessage != null && geofencer != null) {
							geofencingMessage.setVisibility(android.view.View.VISIBLE);
						}

						// Switching away from a previously used vehicle, with the end-odometer
						// prompt on, chains three steps: an availability check, the previous
						// vehicle's end reading, then the new vehicle's reading. The second
						// callback finishes the activity and relaunches it with its own intent
						// without animation.
						if (DrareTorServer.getLastVehicle() != null
								&& !DrareTorServer.getLastVehicle().getId().equals(selectedVehicle.getId())
								&& DrareTorServer.getPromptForEndOdometer()) {
							Utilities.executeOnExecutor(new CheckVehicleAvailabilityTask(ack,
																						 new DrareTorApp.DoneCallback() {
																							 @Override
																							 public void Done() {
																								 new CheckOdometer(ack,
																												   DrareTorServer.getLastVehicle(),
																												   null,
																												   new DrareTorApp.DoneCallback() {
																													   @Override
																													   public void Done() {
																														   new CheckOdometer(ack,
																																			 selectedVehicle,
																																			 spinner,
																																			 null)
																																   .checkOdometer();
																													   }
																												   }).checkPreviousOdometer();
																							 }
																						 },
																						 new DrareTorApp.DoneCallback() {
																							 @Override
																							 public void Done() {
																								 finish();
																								 startActivity(getIntent().addFlags(
																										 Intent.FLAG_ACTIVITY_NO_ANIMATION));
																							 }
																						 },
																						 selectedVehicle));
						} else {
							// No vehicle switch needing an end reading: save the selection
							// directly.
							Utilities.executeOnExecutor(new SaveVehicleWithVehicleTask(selectedVehicle));
						}
						if (shouldAllowDepart()) {
							approveRouteButton.setEnabled(true);
						}
					}

					// Recomputed for every selection, including the placeholder, so departing
					// follows the current vehicle state.
					departButton.setEnabled(shouldAllowDepart());
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			// Restores the last used vehicle first. If the manifest's route names a vehicle, that
			// one is selected afterwards. For example, with [placeholder, id 5, id 9] and route
			// vehicle 9, index 2 is chosen.
			if (DrareTorServer.getLastVehicleIndex() != null) {
				this.spinner.setSelection(DrareTorServer.getLastVehicleIndex(), true);
			}
			Manifest manifest = DrareTorServer.getManifest();
			Integer vehicleId = manifest == null || manifest.getRoute() == null ? null
					: manifest.getRoute().getVehicleId();
			if (vehicleId != null) {
				Integer selected = null;
				for (int index = 0; index < vehicles.size(); index++) {
					if (vehicles.get(index).getId().equals(vehicleId)) {
						selected = index;
						break;
					}
				}
				if (selected != null) {
					spinner.setSelection(selected, true);
				}
			}
		} else {
			// With no vehicles the selector is hidden and the geofencer, possibly null, goes
			// straight to LogLocation, since no selection event will attach it.
			this.findViewById(R.id.vehicle_layout).setVisibility(View.GONE);
			LogLocation.setGeofencer(this.geofencer);
		}

		LinearLayout odometerView = (LinearLayout) this.findViewById(R.id.odometerView);
		if (DrareTorServer.getOdometerReadingEnabled() && !DrareTorServer.getPromptForVehicle()) {
			odometerView.setVisibility(android.view.View.VISIBLE);
		}
		this.odometer = (EditText) this.findViewById(R.id.odometer);

		// Without a route this activity just finishes.
		if (!DrareTorServer.driverHasRoute()) {
			this.finish();
		} else {
			// A route that is not in the starting state is synced once. Otherwise polling begins;
			// the Handler is created on the UI thread, so the Timer thread posts its work back to
			// the UI thread.
			if (!DrareTorServer.startingRoute()) {
				this.syncWithServer(true);
			} else {
				// Poll for the route every 30 seconds.
				final Handler handler = new Handler();
				this.timer = new Timer("CheckForRoute");
				this.timer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						handler.post(new Runnable() {
							@Override
							public void run() {
								((DrareTorApp) StartRoute.this.getApplication()).sendSavedLocations();
								StartRoute.this.checkForRoute();
							}
						});
					}
				}, 30000, 30000);
			}
		}

		// Scan mode: geofencing is turned off and the scan button, started by a long press,
		// replaces depart when pickups must be scanned at the current stop or ServerUtilities asks
		// for pickup scanning.
		if ((DrareTorServer.getScanAllBarcodes() && DrareTorServer.getCurrentStop() != null
				&& DrareTorServer.getCurrentStop().hasPickup()) || ServerUtilities
				.shouldScanPickups()) {
			turnOffGeofencing();
			this.scanButton.setOnLongClickListener(new StartRouteScanButtonClickListener(this));
			this.scanButton.setVisibility(View.VISIBLE);
			this.departButton.setVisibility(View.GONE);
		}

		// Approve mode runs after scan mode and hides the scan button, so approval wins when both
		// apply. Approval starts on a plain tap.
		if (DrareTorServer.getApproveRouteOnStart() && DrareTorServer.hasOrders()) {
			this.scanButton.setVisibility(View.GONE);
			turnOffGeofencing();
			this.approveRouteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startStartRoute();
				}
			});
			this.approveRouteButton.setVisibility(View.VISIBLE);
			this.departButton.setVisibility(View.GONE);
		}
		// Applies DVIR and vehicle gating last, overriding the enabled states set above.
		this.handleDVIRCheck();
	}

	private void startStartRoute() {
		// odometerReading is passed as it stands, which is still null unless the depart path set
		// it.
		Utilities.executeOnExecutor(new ApproveRouteTask(vehicles, spinner, odometerReading, this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = this.getMenuInflater();
		// The menu is inflated only when manifest selection or unassignment is enabled, which is
		// why reportReturns is null-checked before use.
		if (DrareTorServer.getSelectManifestedRoutes() || DrareTorServer.getUnassignRoutes()) {
			inflater.inflate(R.menu.start_route_menu, menu);
		}

		if (DrareTorServer.startingRoute()) {
			MenuItem reportReturns = menu.findItem(R.id.reportReturns);
			if (reportReturns != null) {
				reportReturns.setVisible(false);
			}
			// Adding orders by scanning is offered only while starting a route and when not in
			// tracking-only mode.
			if (DrareTorServer.getScanToBuildRoute() && !DrareTorServer.getTrackingOnly()) {
				menu.findItem(R.id.addOrders).setVisible(true);
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
			case R.id.unassign_manifest:
				ArrivedHelper.INSTANCE.unassignManifest(this);
				return true;

			case R.id.addOrders:
				// Opens ScanToBuildRoute for the current manifest, passing its id as an int extra.
				this.startActivity(new Intent(this, ScanToBuildRoute.class).putExtra(ScanToBuildRoute.MANIFEST_PARAM, DrareTorServer.getManifest().getId().intValue()));
				return true;

			default:
				return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is disabled on this screen.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void updatedRouteReceived(boolean done) {
		// The base class handles the update first; the route view is then rebuilt from the new
		// data.
		super.updatedRouteReceived(done);
		if (routeView != null) {
			routeView.setup();
		}
	}

	/**
	 * Remembers whether the last connected network was wifi. A move from wifi to another network
	 * triggers the geofencer with a null location; for example, wifi then mobile triggers it,
	 * while mobile then wifi only sets wasWifi. After a trigger, wasWifi stays true.
	 */
	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		private boolean wasWifi = false;

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				boolean wifiNow = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
				if (wasWifi && !wifiNow) {
					// Dropping off wifi counts as leaving the geofence.
					if (geofencer != null) {
						geofencer.triggered(null);
					}
				} else {
					wasWifi = wifiNow;
				}
			}
		}
	};

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, so the
	 * failure is ignored here and in onDestroy.
	 */
	private void turnOffGeofencing() {
		try {
			this.unregisterReceiver(this.networkReceiver);
		} catch (Exception x) {
		}

		// Detaching the geofencer from LogLocation stops location updates from reaching it.
		LogLocation.setGeofencer(null);
		if (geofencingMessage != null) {
			geofencingMessage.setVisibility(android.view.View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			this.unregisterReceiver(this.networkReceiver);
		} catch (Exception x) {
		}

		// Stops route polling and drops the unassigned-route dialog, so neither outlives the
		// activity.
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		if (this.alertDialog != null) {
			this.alertDialog.cancel();
			this.alertDialog = null;
		}
	}

	/**
	 * Records the scan screen with Login.setLastIntent and finishes this activity, leaving
	 * ScanPickups in its place.
	 */
	public void scanPickups() {
		Intent x = new Intent(StartRoute.this, ScanPickups.class);
		x.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Login.setLastIntent(x);
		StartRoute.this.startActivity(x);
		StartRoute.this.finish();
	}

	public void scanInvoices() {
		Intent x = new Intent(StartRoute.this, InvoiceScanning.class);
		x.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The starting_route extra is set to true for InvoiceScanning.
		x.putExtra("starting_route", true);
		Login.setLastIntent(x);
		StartRoute.this.startActivity(x);
		StartRoute.this.finish();
	}

	/**
	 * Vehicle id and odometer may both be null; they are passed as extras along with a FROM marker
	 * naming this screen.
	 */
	private void approveRoute(Integer vehicleId, String odometer) {
		Intent x = new Intent(StartRoute.this, ApproveRoute.class);
		x.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		x.putExtra("VEHICLE_ID", vehicleId);
		x.putExtra("ODOMETER", odometer);
		x.putExtra("FROM", "startRoute");
		Login.setLastIntent(x);
		StartRoute.this.startActivity(x);
		StartRoute.this.finish();
	}

	private void depart(Location location) {
		// Detached first so no further geofence or location trigger can call depart again.
		LogLocation.setGeofencer(null);
		try {
			this.startDialog = ProgressDialog.show(this, "", this.getString(R.string.startingMessage));
			Integer vehicleId = null;
			// The spinner's vehicle id is used; -1 becomes null. A null id fails on unboxing and
			// is caught, leaving vehicleId null.
			try {
				vehicleId = ((Vehicle) this.spinner.getSelectedItem()).getId();
				if (vehicleId == -1) {
					vehicleId = null;
				}
			} catch (Exception x) {
			}

			// Falls back to the last vehicle DrareTorServer remembers, for example when the
			// placeholder or no selector is showing.
			if (vehicleId == null) {
				Vehicle vehicle = DrareTorServer.getLastVehicle();
				if (vehicle != null) {
					vehicleId = vehicle.getId();
				}
			}

			Utilities.executeOnExecutor(new StartRouteTask(vehicleId,
														   this.odometerReading,
														   location,
														   new StartRouteTask.StartRoutePostExectute() {
															   // Responses and note changes are cleared before the
															   // result is handled, whether or not there was an
															   // error.
															   public void postExecute(String error) {
																   DrareTorServer.setResponses(null);
																   DrareTorServer.setNoteChanges(null);
																   StartRoute.this.processStartResult(error);
															   }
														   }));
		} catch (Exception x) {
			Log.d(TAG, "Route possibly already started.");
		}
	}

	/**
	 * A null error means the route started: pickups are marked not scanned and EnRoute replaces
	 * this screen. Any error shows a toast and resyncs with the server instead.
	 */
	private void processStartResult(String error) {
		if (this.startDialog != null && this.startDialog.isShowing()) {
			try {
				this.startDialog.dismiss();
			} catch (Exception x) {
			}
		}

		if (error == null) {
			DrareTorServer.setStartingPickupsScanned(false);

			Intent x = new Intent(StartRoute.this, EnRoute.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Login.setLastIntent(x);
			StartRoute.this.startActivity(x);
			StartRoute.this.finish();
		} else {
			Toast.makeText(this, R.string.error_route_started, Toast.LENGTH_LONG).show();
			this.syncWithServer(true);
		}
	}

	/**
	 * Both pre-execute hooks do nothing, and done ignores its error message, so every download
	 * outcome leads to processRouteResult.
	 */
	private void checkForRoute() {
		DownloadRouteManager.getRouteManager().downloadRoute(new DownloadRouteManager.PreExecute() {
																 @Override
																 public void preExecute() {
																 }
															 },
															 new DownloadRouteManager.AsyncPreExecute() {
																 @Override
																 public String execute() {
																	 return null;
																 }
															 },
															 new DownloadRouteManager.DownLoadRouteCallBack() {
																 @Override
																 public void done(String errorMessage) {
																	 StartRoute.this.processRouteResult();
																 }
															 });
	}

	private void processRouteResult() {
		// With no route, the dialog is shown once. Its button resyncs with the server, and
		// exceptions from showing it are ignored.
		if (!DrareTorServer.driverHasRoute() && !this.hasBeenAlerted) {
			if (!this.isFinishing()) {
				try {
					this.alertDialog = new AlertDialog.Builder(this).setMessage(R.string.unassignedRoute).setPositiveButton(
							android.R.string.yes,
							(dialog, which) -> syncWithServer(true)).setIcon(android.R.drawable.ic_dialog_alert).show();
					this.hasBeenAlerted = true;
				} catch (Exception x) {
				}
			}
		} else if (DrareTorServer.getRequireDvirBeforeReceivingRoute()) {
			// When DVIR is required before receiving a route, the gating is re-run after each
			// poll, so the buttons unlock once the DVIR is completed.
			handleDVIRCheck();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 6969) {
			if (resultCode == Activity.RESULT_OK) {
				Login.setLastIntent(this.getIntent()); // Make this screen the last intent again after the task list
				this.tasksButton.setText("Tasks");
				this.departButton.setEnabled(shouldAllowDepart());
				this.scanButton.setEnabled(true);
				this.approveRouteButton.setEnabled(true);
			}
		} else {
			// The DVIR app has been closed
			DrareTorServer.setIsDVIROpen(false);

			if (resultCode == RESULT_OK && data != null) {
				// -1 is the default when the extra is absent, and with -1 nothing is saved.
				Integer selectedVehicleID = data.getIntExtra("com.renlalio.dvir2.SELECT_VEHICLE_ID", -1);

				if (selectedVehicleID != -1) {
					Vehicle selectedVehicle = DrareTorServer.getVehicles().get(
							selectedVehicleID);

					// Save the vehicle chosen in the DVIR app as the selected vehicle
					Utilities.executeOnExecutor(new UltimateSaveVehicleTask(selectedVehicle.getLastOdometer().toString(),
																			selectedVehicle.getId(),
																			null));

					// Polls again at once, so route and DVIR gating reflect the new vehicle.
					this.checkForRoute();
				}
			}
		}
	}

	/**
	 * All three start buttons share one rule. The alert and toast are skipped while DrareTorServer
	 * reports the DVIR app open, but the DVIR button still appears whenever a DVIR is outstanding.
	 */
	private void handleDVIRCheck() {
		Boolean enabled = this.shouldAllowDepart();
		this.departButton.setEnabled(enabled);
		this.scanButton.setEnabled(enabled);
		this.approveRouteButton.setEnabled(enabled);
		if (this.hasDvirToComplete()) {
			String message = this.getString(R.string.completeDVIR);
			if (!DrareTorServer.getIsDVIROpen()) {
				((DrareTorApp) this.getApplication()).showAlert(message, null);
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
			this.dvirButton.setVisibility(View.VISIBLE);
		} else {
			this.dvirButton.setVisibility(View.GONE);
		}
	}

	/**
	 * A vehicle condition passes if one is selected, if there are no vehicles, or if none is
	 * required. For example, with no DVIR or tasks pending, vehicles listed, none selected and one
	 * required at login, the result is false.
	 */
	private Boolean shouldAllowDepart() {
		return !this.hasDvirToComplete()
				&& !this.hasRequiredTasksToComplete()
				&& (DrareTorServer.vehicleSelected()
				|| DrareTorServer.getVehicles() == null
				|| DrareTorServer.getVehicles().isEmpty()
				|| !DrareTorServer.getRequireVehicleOnLogin());
	}

	private boolean hasDvirToComplete() {
		// A DVIR is outstanding only when the server requires it before receiving a route and it
		// is not yet marked completed.
		return DrareTorServer.getRequireDvirBeforeReceivingRoute() && !DrareTorServer.getIsDVIRCompleted();
	}

	private boolean hasRequiredTasksToComplete() {
		StopHelper helper = StopHelper.INSTANCE;
		Stop currentStop = DrareTorServer.getCurrentStop();
		// With no current stop there are no tasks, so nothing blocks departure here.
		if (currentStop == null) {
			return false;
		}
		return helper.doesCurrentStopHaveIncompleteRequiredTasks();
	}
}
