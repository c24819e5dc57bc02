/*
 * Collects scanned or manually looked-up delivery orders into a list of stops, shows them in a
 * checkable list and sends them to the server to build a new route or merge into an existing
 * manifest. Each scan goes through a parser chosen from the dispatch module, becomes a one-order
 * stop and is merged into an equal stop already in the list or appended. The shared
 * customerScanList is saved as JSON to encrypted preferences keyed by the last PIN on every change
 * and on pause, and reloaded on create or resume. Building runs through DownloadRouteManager with
 * show-progress, execute and done callbacks, and a successful build empties the list and closes
 * the screen.
 */
package com.draretor.buildroute;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.draretor.DrareTorApp;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.dto.extra.ClientBean;
import com.draretor.dto.extra.DeliveryOrderBean;
import com.draretor.dto.extra.EXTRAStop;
import com.draretor.dto.extra.OrderDetailBean;
import com.draretor.task.DownloadRouteManager;
import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.securepreferences.SecurePreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

public class ScanToBuildRoute extends BuildRouteActivity {

    /**
     * Intent extra key; when present, the create button adds to that manifest instead of building
     * a new route.
     */
    public static final String MANIFEST_PARAM = "manifest_id";
    private ScanParserFactory parserFactory;
    /**
     * Stops shown in the list and sent to the server; the adapter is given this list again after
     * each change because the field can be replaced by a new instance.
     */
    private List<EXTRAStop> customerScanList;
    /**
     * Stays null unless the intent carries MANIFEST_PARAM; null selects buildRoute, non-null
     * selects mergeRoute.
     */
    private Integer manifestId;
    private ScanParser parser;
    private Button createRouteButton;
    private CheckBox selectAllCheckbox;
    private ProgressDialog progressDialog;
    private ScanToBuildArrayAdapter scanArrayAdapter;

    /**
     * Every distinct code that failed JSON parsing during this activity's life, listed together in
     * each error dialog.
     */
    private List<String> missingCodes = new ArrayList<String>();

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.scan_to_build_route_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.manualEntry:
                manualEntry();
                return true;
            case R.id.clearroute:
                clearRoute();
                return true;
            default:
                break;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismiss can throw if the window is already gone during teardown, so any exception is
        // swallowed.
        if (progressDialog != null) {
            try{
                progressDialog.dismiss();
            }catch(Exception e){}
        }

    }

    @Override
    protected void updateUI() {
        if(scannerModule != null) {
            final Button scanButton = (Button) findViewById(R.id.scanToBuildRouteButton);
            if(scanButton != null) {
                // Visibility follows the scanner module, and the click listener is attached even
                // when the button is hidden.
                scanButton.setVisibility(scannerModule.showScanButton() ? View.VISIBLE : View.GONE);
                scanButton.setOnClickListener(v -> startScan());
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(MANIFEST_PARAM)) {
                // Read only when the key is present, so an intent without it leaves manifestId
                // null and the screen builds a new route.
                manifestId = getIntent().getExtras().getInt(MANIFEST_PARAM);
            }
        }
        setContentView(R.layout.activity_scan_to_build_route);

        // Must run before the adapter is built so the adapter receives the saved stops instead of
        // a null list.
        loadInValues();

        final ListView scanToBuildListView = (ListView) findViewById(R.id.customerScanListView);

        scanArrayAdapter = new ScanToBuildArrayAdapter(this, this.customerScanList);
        scanToBuildListView.setAdapter(scanArrayAdapter);
        scanToBuildListView.setSelection(0);

        createRouteButton = (Button) findViewById(R.id.createRouteButtonFromScans);
        // Building is started only by a long press; the press begins the checked-state validation,
        // with force false.
        createRouteButton.setOnLongClickListener(v -> {
            checkRouteToBuild(false);
            return true;
        });

        if (manifestId != null) {
            createRouteButton.setText(getString(R.string.addOrder));
        }

        parserFactory = new ScanParserFactory();
        // A parser is chosen here and also in onResume if missing, but codeScanned replaces it on
        // every scan.
        this.parser = parserFactory.getParser(DrareTorServer.getHeadlessDispatchModule());

        selectAllCheckbox = (CheckBox) findViewById(R.id.selectAllBuildRouteCB);
        selectAllCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // One timestamp is taken before the loops so every detail marked in this pass shares
            // the same pickup time.
            final Long pickupMilSec = System.currentTimeMillis();
            if (customerScanList != null && !customerScanList.isEmpty()) {
                for (final EXTRAStop stop : customerScanList) {
                    // The copied lists hold the same order and detail objects, so the changes
                    // below reach the stored stops; they are persisted at the next save, such as
                    // onPause.
                    final ArrayList<DeliveryOrderBean> orders = new ArrayList<>(stop.getOrders()
                            .values());
                    if (!orders.isEmpty()) {
                        for (final DeliveryOrderBean orderDetails : orders) {
                            if (orderDetails.getDetails() != null
                                    && !orderDetails.getDetails().isEmpty()) {
                                final ArrayList<OrderDetailBean> details =
                                        new ArrayList<OrderDetailBean>(orderDetails
                                                .getDetails());
                                for (final OrderDetailBean detail : details) {
                                    if (isChecked) {
                                        detail.setPickupScanTime(pickupMilSec);
                                        detail.setPickupScanTapped(TRUE);
                                        if (detail.getQuantity() != null) {
                                            // Marks the detail as fully scanned, for example
                                            // quantity 4 gives quantityScanned 4, which is what
                                            // checkRouteToBuild compares.
                                            detail.setQuantityScanned(detail.getQuantity());
                                        }
                                    } else {
                                        // Unchecking clears all three fields, so every detail then
                                        // fails the check in checkRouteToBuild.
                                        detail.setQuantityScanned(null);
                                        detail.setPickupScanTime(null);
                                        detail.setPickupScanTapped(null);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            scanArrayAdapter.notifyDataSetChanged();

        });

    }

    private void showErrorDialog(final String error) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(android.R.string.dialog_alert_title));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(error);
        builder.setPositiveButton(getString(R.string.OK),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * The OK button only closes the dialog; the build-route button retries with force TRUE, which
     * lets the server build despite the reported invoices.
     */
    private void showMissingAndForceDialog(final String error) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(android.R.string.dialog_alert_title));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(error);
        builder.setPositiveButton(getString(R.string.OK),
                (dialog, which) -> {
                });
        builder.setNegativeButton(getString(R.string.buildRoute),
                (dialog, which) -> buildRouteAndFinish(TRUE));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * A detail counts as checked only when it has a pickup time and quantityScanned equals
     * quantity; Objects.equals treats two nulls as equal. For example quantity 5 with 3 scanned
     * fails, and the user is asked whether to build anyway.
     */
    private void checkRouteToBuild(final Boolean force) {
        //validate that all from invoices that have been scanned have
        //a pickupScanTime
        Boolean allChecked = TRUE;
        for (final EXTRAStop stop : this.customerScanList) {
            final Collection<DeliveryOrderBean> collection = stop.getOrders().values();
            for (final DeliveryOrderBean order : collection) {
                // Orders without details have nothing to verify and do not block the build.
                if (order.getDetails() == null) {
                    continue;
                }
                for (final OrderDetailBean detail : order.getDetails()) {
                    if ((detail.getPickupScanTime() != null) && (Objects.equals(detail
                            .getQuantityScanned(), detail.getQuantity()))) {
                        continue;
                    } else {
                        allChecked = false;
                        // Leaves only the current order's detail loop; the outer loops keep
                        // running but allChecked stays false.
                        break;
                    }
                }
            }
        }

        if (allChecked) {
            buildRouteAndFinish(force);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(null)
                    .setMessage(getString(R.string.notAllHaveBeenChecked))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Confirming builds with the same force value the check was called
                            // with.
                            buildRouteAndFinish(force);
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        }
    }

    private void buildRouteAndFinish(final Boolean force) {
        // Kept so the anonymous callbacks can use the activity as a Context for dialogs and
        // strings.
        final ScanToBuildRoute currentContext = this;
        DownloadRouteManager.getRouteManager().downloadRoute(
                new DownloadRouteManager.PreExecute() {

                    @Override
                    public void preExecute() {
                        progressDialog = ProgressDialog.show(currentContext, "",
                                getString(R.string.buildingRoute));
                    }
                },
                new DownloadRouteManager.AsyncPreExecute() {

                    @Override
                    public String execute() {
                        if (manifestId != null) {
                            // Returns an error message, or null on success, which done() relies
                            // on.
                            return DrareTorServer.mergeRoute(customerScanList, manifestId, force);
                        } else {
                            return DrareTorServer.buildRoute(customerScanList, force);
                        }
                    }
                }, new DownloadRouteManager.DownLoadRouteCallBack() {

                    @Override
                    public void done(final String error) {
                        // Dismissed before any result dialog so the progress spinner never stays
                        // on top of it.
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        if (error != null) {
                            // Network loss is checked first, so a failed call without network
                            // shows the retry message instead of the server's text.
                            if (!DrareTorServer.isNetworkAvailable()) {
                                showErrorDialog(currentContext.getString(R.string
                                        .noNetworkAvailableTryAgain));
                            } else {
                                // Any server error whose text contains "invoices" offers a forced
                                // rebuild; other errors only show the message.
                                if (error.contains("invoices")) {
                                    showMissingAndForceDialog(error);
                                } else {
                                    showErrorDialog(error);
                                }
                            }
                        } else {
                            // The list is emptied before finishing so the save in onPause stores
                            // an empty list and the next visit starts clean.
                            customerScanList = new ArrayList<EXTRAStop>();
                            finish();
                        }
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (this.customerScanList == null) {
            loadInValues();
        }
        // If loading left the list empty, the button is disabled before listUpdated runs.
        if (customerScanList.isEmpty()) {
            createRouteButton.setEnabled(FALSE);
        }
        if (parserFactory == null || parser == null) {
            parserFactory = new ScanParserFactory();
            this.parser = parserFactory.getParser(DrareTorServer.getHeadlessDispatchModule());
        }
        listUpdated();
    }

    private void loadInValues() {
        // The preference file name includes the last PIN, so each PIN keeps its own saved scan
        // list under the key ScanToBuildRoute.
        final SecurePreferences settings = new SecurePreferences(this.getApplicationContext(),
                DrareTorApp.getEncryptionPassword(this), "buildRoutePref" +
                DrareTorServer.getLastPin());
        final String json = settings.getString("ScanToBuildRoute", "");
        final Type type = new TypeToken<ArrayList<EXTRAStop>>() {}.getType();
        // Missing, empty or "[]" JSON starts a fresh list; stored JSON that parses to null or an
        // empty list leaves the field as it was.
        if ((json != null) && (!json.isEmpty()) && !json.equals("[]")) {
            final Gson gson = new Gson();
            final List<EXTRAStop> temp = gson.fromJson(json, type);
            if ((temp != null) && (!temp.isEmpty())) {
                this.customerScanList = temp;
            }
        } else {
            this.customerScanList = new ArrayList<EXTRAStop>();
        }
    }

    @Override
    public void saveValues() {
        if (this.customerScanList != null) {
            final SecurePreferences settings = new SecurePreferences(this.getApplicationContext(),
                    DrareTorApp.getEncryptionPassword(this), "buildRoutePref" +
                    DrareTorServer.getLastPin());
            final SharedPreferences.Editor editor = settings.edit();
            try {
                final Gson gson = new Gson();
                editor.putString("ScanToBuildRoute", gson.toJson(this.customerScanList));
                // commit writes synchronously; any serialization or write exception is ignored and
                // the previous stored value stays.
                editor.commit();
            } catch (final Exception e) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause covers changes made without a save, such as select-all toggles and the
        // list emptied after a successful build.
        this.saveValues();
    }

    @Override
    public void codeScanned(final String code) {
        if (code != null) {
            // A new parser is chosen for each scan, so a change in the dispatch module applies to
            // the next code.
            parser = new ScanParserFactory().getParser(DrareTorServer.getHeadlessDispatchModule());
            // A JSON parser only accepts codes beginning with "{"; other codes are dropped
            // silently, while a non-JSON parser takes every code.
            if ((code.startsWith("{") && parser.isJson()) || (!parser.isJson())) {
                try {

                    if (customerScanList == null) {
                        loadInValues();
                    }

                    final DeliveryOrderBean order = parser.parse(code);
                    // Each scan becomes a new stop holding one order for the order's destination
                    // customer; addStop merges it into an equal stop if one exists.
                    final EXTRAStop stop = new EXTRAStop();
                    final ClientBean clientId = order.getDestCustomerId();
                    stop.setClient(clientId);
                    stop.addOrder(order);
                    addStop(stop, order);

                    // In automatic mode the next scan starts right after a successful one, giving
                    // continuous scanning.
                    if (scannerModule != null && scannerModule.scanAutomatically()) {
                        startScan();
                    }
                } catch (final JsonSyntaxException e) {
                    final StringBuilder invoices = new StringBuilder(
                            getString(R.string.invalidScanEntry));
                    if (!missingCodes.contains(code)) {
                        // Codes already listed are not repeated, so scanning "A" twice and "B"
                        // once shows "A, B".
                        missingCodes.add(code);
                    }
                    invoices.append("\n");
                    invoices.append(Joiner.on(", ").join(missingCodes));
                    showErrorDialog(invoices.toString());
                } catch (final JsonParseException e) {
                    //Do Nothing
                }
            }
        }

    }

    /**
     * Posts to the main looper so adapter updates and dialogs run on the UI thread whatever thread
     * calls it.
     */
    private void showStopsOrError(final boolean parsedSuccessfully, final List<EXTRAStop> stops, final String errorMessage) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (parsedSuccessfully) {
                scanArrayAdapter.setStops(stops);
                scanArrayAdapter.notifyDataSetChanged();
                saveValues();
            } else {
                showErrorDialog(errorMessage);
            }
        });
    }

    /**
     * Returns the index of the first stop equal to newStop by EXTRAStop.equals, or null. A null or
     * empty list is replaced by a new empty one so callers can add to it.
     */
    private Integer checkForDuplicateStop(final EXTRAStop newStop) {
        Integer position = null;
        if (this.customerScanList == null || this.customerScanList.isEmpty()) {
            this.customerScanList = new ArrayList<EXTRAStop>();
        } else {
            for (int i = 0; i < this.customerScanList.size(); i++) {
                if (this.customerScanList.get(i).equals(newStop)) {
                    position = i;
                    break;
                }
            }
        }

        return position;
    }

    private void clearRoute() {
        // Clearing in place keeps the same list instance, which is then saved and handed back to
        // the adapter.
        customerScanList.clear();
        saveValues();
        scanArrayAdapter.setStops(customerScanList);
        scanArrayAdapter.notifyDataSetChanged();
    }

    private void manualEntry() {
        // The dialog reports either an error message or a found order with its stop; only the
        // second is added.
        final InvoiceLookupDialog dialog = new InvoiceLookupDialog(this, new InvoiceLookupDialog.Found() {
            @Override
            public void onFound(final String message, final DeliveryOrderBean order, final EXTRAStop stop) {
                if (message != null) {
                    showErrorDialog(message);
                } else {
                    addStop(stop, order);
                }
            }
        });
        dialog.showModal();
    }

    private void addStop(final EXTRAStop stop, final DeliveryOrderBean order) {
        // Runs before the add, so a null list has already been replaced by an empty one.
        final Integer i = checkForDuplicateStop(stop);
        if (i == null) {
            customerScanList.add(stop);
        } else {
            // An equal stop already listed receives the new order instead of a second row for the
            // same stop.
            customerScanList.get(i).addOrder(order);
        }
        saveValues();
        scanArrayAdapter.setStops(customerScanList);
        scanArrayAdapter.notifyDataSetChanged();
        listUpdated();
    }

    @Override
    public void listUpdated() {
        // Create and select-all are usable only while at least one stop exists.
        if (customerScanList != null && !customerScanList.isEmpty()) {
            createRouteButton.setEnabled(TRUE);
            selectAllCheckbox.setVisibility(View.VISIBLE);
        } else {
            selectAllCheckbox.setVisibility(View.GONE);
            createRouteButton.setEnabled(FALSE);
        }
    }

    @Override
    public void reportError(final String invoice) {
    }

    @Override
    public List<EXTRAStop> getCustomerScanList() {
        return customerScanList;
    }
}
