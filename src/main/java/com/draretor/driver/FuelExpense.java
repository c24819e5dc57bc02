/*
 * Keeps a fuel receipt's total, fuel amount and price per unit consistent while the user types,
 * and reports the expense with an optional vehicle and odometer reading. Each of the three amount
 * fields has a watcher that fills in whichever other fields are empty or were filled by this code,
 * using total = units × costPerUnit. The three calculated flags are shared by all the watchers:
 * each marks a field whose text this code wrote, so that field's own watcher does not fire the
 * recalculation back. The odometer watcher and the total watcher apply the same rule to enable the
 * report button.
 */
package com.draretor.driver;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draretor.model.Vehicle;

import java.text.DecimalFormat;
import java.util.List;

public class FuelExpense extends ReportExpense.ExpenseTabActivity
{
    private EditText total;
    private EditText units;
    private EditText costPerUnit;
    private EditText vehicleNumber;
    private EditText odometer;
    private Spinner spinner;

    /**
     * A flag is set just before this code writes into the matching field and cleared only when
     * that field is emptied. While it is true, typing into that field does not recalculate the
     * others.
     */
    private Boolean totalCalculated = false;
    private Boolean unitsCalculated = false;
    private Boolean costPerUnitCalculated = false;

    /**
     * Totals get two decimals and units or unit prices get three, e.g. 34.5912 becomes "34.59" and
     * 20 becomes "20.000". With no integer digits required, 0.5 formats as ".50", which
     * Double.parseDouble still reads back.
     */
    private final DecimalFormat totalFormat = new DecimalFormat("#.00");
    private final DecimalFormat unitCostFormat = new DecimalFormat("#.000");

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fuel_expense);

        total = findViewById(R.id.total);
        units = findViewById(R.id.units);
        costPerUnit = findViewById(R.id.costPerUnit);


        TextView vehicleLabel = findViewById(R.id.vehicleLabel);
        TextView selectedVehicle = findViewById(R.id.selectedVehicle);
        vehicleNumber = findViewById(R.id.vehicleNumStr);
        odometer = findViewById(R.id.odometer);

        // Only the captions change in metric mode; the arithmetic is the same for any unit.
        if (DrareTorServer.getMetric())
        {
            TextView unitsLabel = findViewById(R.id.unitsLabel);
            unitsLabel.setText(R.string.liters);

            TextView costPerUnitLabel = findViewById(R.id.costPerUnitLabel);
            costPerUnitLabel.setText(R.string.costPerLiter);
        }

        total.addTextChangedListener(new TextWatcher()
        {
            @Override public void afterTextChanged(Editable s)
            {
                // Runs only when the total was typed by the user, not when a units or costPerUnit
                // watcher wrote it.
                if (!totalCalculated)
                {
                    // Units are derived when that field is empty or was derived earlier, e.g.
                    // total 50.00 and costPerUnit 2.500 give units 50 / 2.5 = "20.000". The flag
                    // is set before setText, so the units watcher sees it and does not recompute
                    // the total.
                    if ((units.length() == 0 || unitsCalculated) && total.length() > 0 && costPerUnit.length() > 0)
                    {
                        unitsCalculated = true;
                        Double calculatedUnits =
                                Double.parseDouble(total.getText().toString()) / Double.parseDouble(costPerUnit.getText().toString());

                        units.setText(unitCostFormat.format(calculatedUnits));
                    }

                    // Same rule for the price: total 50.00 and units 20 give 50 / 20 = "2.500". If
                    // costPerUnit was itself derived, this can run right after the block above and
                    // recompute it from the new units.
                    if ((costPerUnit.length() == 0 || costPerUnitCalculated) && total.length() > 0 && units.length() > 0)
                    {
                        costPerUnitCalculated = true;
                        Double calculatedUnitCost = Double.parseDouble(total.getText().toString()) /
                                Double.parseDouble(units.getText().toString());

                        costPerUnit.setText(unitCostFormat.format(calculatedUnitCost));
                    }
                }

                // The button needs a total, and when the server requires an odometer with fuel it
                // also needs a non-empty, non-zero odometer.
                if (total.length() == 0)
                {
                    enableReportButton(false);
                }
                else if (DrareTorServer.getRequireOdometerWithFuel() && (odometer.length() == 0 || Integer.parseInt(odometer.getText().toString()) == 0))
                {
                    enableReportButton(false);
                }
                else
                {
                    enableReportButton(true);
                }

                // Clearing the total is the only way to drop its calculated mark and let the
                // user's next edit drive the other fields again.
                if (total.length() == 0)
                {
                    totalCalculated = false;
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
        });

        // Repeats the report-button rule, so entering or clearing the odometer updates the button
        // without touching the total.
        odometer.addTextChangedListener(new TextWatcher()
        {
            @Override public void afterTextChanged(Editable s)
            {
                if (total.length() == 0)
                {
                    enableReportButton(false);
                }
                else if (DrareTorServer.getRequireOdometerWithFuel() && (odometer.length() == 0 || Integer.parseInt(odometer.getText().toString()) == 0))
                {
                    enableReportButton(false);
                }
                else
                {
                    enableReportButton(true);
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
        });

        units.addTextChangedListener(new TextWatcher()
        {
            @Override public void afterTextChanged(Editable s)
            {
                // Mirrors the total watcher: typed units fill in a total or a price that is empty
                // or was derived.
                if (!unitsCalculated)
                {
                    // e.g. units 10.000 and costPerUnit 3.459 give a total of 34.59, written as
                    // "34.59" with totalCalculated set first.
                    if ((total.length() == 0 || totalCalculated) && units.length() > 0 && costPerUnit.length() > 0)
                    {
                        totalCalculated = true;
                        Double calculatedTotal =
                                Double.parseDouble(units.getText().toString()) * Double.parseDouble(costPerUnit.getText().toString());

                        total.setText(totalFormat.format(calculatedTotal));
                    }

                    if ((costPerUnit.length() == 0 || costPerUnitCalculated) && total.length() > 0 && units.length() > 0)
                    {
                        costPerUnitCalculated = true;
                        Double calculatedCostPerUnit =
                                Double.parseDouble(total.getText().toString())/ Double.parseDouble(units.getText().toString());
                        costPerUnit.setText(unitCostFormat.format(calculatedCostPerUnit));
                    }
                }

                if (units.length() == 0)
                {
                    unitsCalculated = false;
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
        });

        costPerUnit.addTextChangedListener(new TextWatcher()
        {
            @Override public void afterTextChanged(Editable s)
            {
                // Typed unit prices first fill the total from units, then the units from the
                // total, each only if that target is empty or derived.
                if (!costPerUnitCalculated)
                {
                    if ((total.length() == 0 || totalCalculated) && units.length() > 0 && costPerUnit.length() > 0)
                    {
                        totalCalculated = true;
                        Double calculatedTotal =
                                Double.parseDouble(units.getText().toString()) * Double.parseDouble(costPerUnit.getText().toString());

                        total.setText(totalFormat.format(calculatedTotal));
                    }

                    if ((units.length() == 0 || unitsCalculated) && total.length() > 0 && costPerUnit.length() > 0)
                    {
                        unitsCalculated = true;
                        Double calculatedUnits =
                                Double.parseDouble(total.getText().toString()) / Double.parseDouble(costPerUnit.getText().toString());

                        units.setText(unitCostFormat.format(calculatedUnits));
                    }
                }

                if (costPerUnit.length() == 0)
                {
                    costPerUnitCalculated = false;
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
        });

        View selectVehicleView = findViewById(R.id.selectVehicleView);

        List<Vehicle> vehicles = DrareTorServer.getVehicles();

        // The picker is hidden when there are no vehicles, or when a vehicle is already selected
        // and the driver has a route; spinner then stays null, which reportExpense checks.
        if (vehicles == null || vehicles.isEmpty() || (DrareTorServer.vehicleSelected() && DrareTorServer.driverHasRoute()))
        {
            if (DrareTorServer.vehicleSelected() && vehicles != null && !vehicles.isEmpty())
            {
                vehicleLabel.setVisibility(View.VISIBLE);
                // Shows the chosen vehicle read-only, looked up by its stored index in the
                // server's list.
                selectedVehicle.setText(vehicles.get(DrareTorServer.getLastVehicleIndex()).getVehicle());
                selectedVehicle.setVisibility(View.VISIBLE);
            }

            if (selectVehicleView != null)
            {
                selectVehicleView.setVisibility(View.GONE);
            }
        }
        else
        {
            // Otherwise the driver picks from all vehicles, starting at the last chosen index or
            // at the first entry.
            spinner = findViewById(R.id.vehicleSpinner);

            ArrayAdapter<Vehicle> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, vehicles);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            if (DrareTorServer.getLastVehicleIndex() == null)
            {
                spinner.setSelection(0);
            }
            else
            {
                spinner.setSelection(DrareTorServer.getLastVehicleIndex());
            }

            if (selectVehicleView != null)
            {
                selectVehicleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the expense only when every non-empty amount parses; any NumberFormatException shows a
     * toast and nothing is sent.
     */
    @Override public void reportExpense(Integer expenseType)
    {
        Double expenseTotal;
        Double expenseUnits;
        Double expensePerUnit;

        try
        {
            expenseTotal = Double.parseDouble(total.getText().toString());
            // Units and unit price are optional and go out as null when empty; the total has no
            // such case, so an empty total ends in the toast.
            expenseUnits = units.getText().toString().equals("") ? null : Double.parseDouble(units.getText().toString());
            expensePerUnit = costPerUnit.getText().toString().equals("") ? null : Double.parseDouble(costPerUnit.getText().toString());
        }
        catch (NumberFormatException e)
        {
            Toast.makeText(this, R.string.reportExpenseError, Toast.LENGTH_LONG).show();
            return;
        }

        Integer vehicleId = null;

        // A vehicle id is sent only when the driver could pick one from the visible spinner.
        if (spinner != null && spinner.getVisibility() == View.VISIBLE)
        {
            vehicleId = ((Vehicle)spinner.getSelectedItem()).getId();
        }

        // An empty vehicle number is sent as null, while the odometer text is passed unparsed,
        // even when empty.
        DrareTorServer.reportExpense(expenseType, expenseTotal, expenseUnits, expensePerUnit, vehicleNumber.getText().toString().equals("") ? null : vehicleNumber.getText().toString(),
                vehicleId, odometer.getText().toString());
    }
}
