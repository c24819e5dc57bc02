/*
 * Gives typed, non-null handles to the fifteen child views of the fuel_expense layout, whose root
 * is a RelativeLayout. The children are five text inputs, seven text views, a spinner, a nested
 * RelativeLayout and a nested LinearLayout. The inflate overloads create the tree and pass its
 * root to bind. bind resolves every child by id in field order and hands them to the private
 * constructor, or throws naming the first id it cannot find. The binding holds only view
 * references fixed at construction, with no values and no listeners. Reading or checking what the
 * text inputs contain is left to the caller.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class FuelExpenseBinding implements ViewBinding {
  /**
   * Private, exposed through getRoot as a RelativeLayout, the type bind casts the root to.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested RelativeLayout held as its own field; the text inputs and labels bound below are
   * separate fields whether or not they sit inside it.
   */
  @NonNull
  public final RelativeLayout costFields;

  @NonNull
  public final EditText costPerUnit;

  @NonNull
  public final TextView costPerUnitLabel;

  @NonNull
  public final EditText odometer;

  @NonNull
  public final TextView odometerLabel;

  @NonNull
  public final LinearLayout selectVehicleView;

  @NonNull
  public final TextView selectedVehicle;

  @NonNull
  public final EditText total;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final EditText units;

  @NonNull
  public final TextView unitsLabel;

  @NonNull
  public final TextView vehicleLabel;

  @NonNull
  public final EditText vehicleNumStr;

  @NonNull
  public final TextView vehicleNumberLabel;

  /**
   * A Spinner, so its entries come from whatever adapter the caller sets and not from this
   * binding.
   */
  @NonNull
  public final Spinner vehicleSpinner;

  /**
   * Private, so instances come only from bind after all fifteen lookups have succeeded.
   */
  private FuelExpenseBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout costFields, @NonNull EditText costPerUnit,
      @NonNull TextView costPerUnitLabel, @NonNull EditText odometer,
      @NonNull TextView odometerLabel, @NonNull LinearLayout selectVehicleView,
      @NonNull TextView selectedVehicle, @NonNull EditText total, @NonNull TextView totalLabel,
      @NonNull EditText units, @NonNull TextView unitsLabel, @NonNull TextView vehicleLabel,
      @NonNull EditText vehicleNumStr, @NonNull TextView vehicleNumberLabel,
      @NonNull Spinner vehicleSpinner) {
    this.rootView = rootView;
    this.costFields = costFields;
    this.costPerUnit = costPerUnit;
    this.costPerUnitLabel = costPerUnitLabel;
    this.odometer = odometer;
    this.odometerLabel = odometerLabel;
    this.selectVehicleView = selectVehicleView;
    this.selectedVehicle = selectedVehicle;
    this.total = total;
    this.totalLabel = totalLabel;
    this.units = units;
    this.unitsLabel = unitsLabel;
    this.vehicleLabel = vehicleLabel;
    this.vehicleNumStr = vehicleNumStr;
    this.vehicleNumberLabel = vehicleNumberLabel;
    this.vehicleSpinner = vehicleSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FuelExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FuelExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root and bind searches the
    // right tree. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.fuel_expense, parent, false);
    // attachToParent true needs a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FuelExpenseBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Fifteen lookups follow in field order. Any null breaks out of this labeled block past the
    // return, so reaching the code after it always means a lookup failed.
    missingId: {
      // id is set before every lookup and kept outside the block, so after a break it still names
      // the view that was missing.
      id = R.id.costFields;
      RelativeLayout costFields = ViewBindings.findChildViewById(rootView, id);
      if (costFields == null) {
        break missingId;
      }

      id = R.id.costPerUnit;
      EditText costPerUnit = ViewBindings.findChildViewById(rootView, id);
      if (costPerUnit == null) {
        break missingId;
      }

      id = R.id.costPerUnitLabel;
      TextView costPerUnitLabel = ViewBindings.findChildViewById(rootView, id);
      if (costPerUnitLabel == null) {
        break missingId;
      }

      id = R.id.odometer;
      EditText odometer = ViewBindings.findChildViewById(rootView, id);
      if (odometer == null) {
        break missingId;
      }

      id = R.id.odometerLabel;
      TextView odometerLabel = ViewBindings.findChildViewById(rootView, id);
      if (odometerLabel == null) {
        break missingId;
      }

      id = R.id.selectVehicleView;
      LinearLayout selectVehicleView = ViewBindings.findChildViewById(rootView, id);
      if (selectVehicleView == null) {
        break missingId;
      }

      id = R.id.selectedVehicle;
      TextView selectedVehicle = ViewBindings.findChildViewById(rootView, id);
      if (selectedVehicle == null) {
        break missingId;
      }

      id = R.id.total;
      EditText total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.totalLabel;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.units;
      EditText units = ViewBindings.findChildViewById(rootView, id);
      if (units == null) {
        break missingId;
      }

      id = R.id.unitsLabel;
      TextView unitsLabel = ViewBindings.findChildViewById(rootView, id);
      if (unitsLabel == null) {
        break missingId;
      }

      id = R.id.vehicleLabel;
      TextView vehicleLabel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLabel == null) {
        break missingId;
      }

      id = R.id.vehicleNumStr;
      EditText vehicleNumStr = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNumStr == null) {
        break missingId;
      }

      id = R.id.vehicleNumberLabel;
      TextView vehicleNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNumberLabel == null) {
        break missingId;
      }

      id = R.id.vehicleSpinner;
      Spinner vehicleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (vehicleSpinner == null) {
        break missingId;
      }

      // All fifteen children are non-null here. The root cast runs last, so a root of another type
      // throws ClassCastException only after every child was found.
      return new FuelExpenseBinding((RelativeLayout) rootView, costFields, costPerUnit,
          costPerUnitLabel, odometer, odometerLabel, selectVehicleView, selectedVehicle, total,
          totalLabel, units, unitsLabel, vehicleLabel, vehicleNumStr, vehicleNumberLabel,
          vehicleSpinner);
    }
    // If total were the only missing view, seven lookups would pass and id would be R.id.total.
    // The message would then end with that resource's package:type/entry name. Only the first
    // absent view is reported, even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
