/*
 * Binds the expense screen layout: two spinners, a details frame, fuel and generic expense
 * layouts, a warning text and four included text inputs. inflate builds the tree and hands its
 * root to bind. bind looks up each child by id in a fixed order and throws on the first one that
 * is absent. The four inputs are stored as TextInputOutlinedBinding objects, one per included
 * view, so callers reach the inner views of each input through that binding instead of through raw
 * views.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;

public final class ExpenseScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner expenseAccountSpinner;

  @NonNull
  public final FrameLayout expenseDetails;

  @NonNull
  public final Spinner expenseSpinner;

  @NonNull
  public final LinearLayout fuelExpenseLayout;

  @NonNull
  public final LinearLayout genericExpenseLayout;

  /**
   * genericInput, numUnitsInput, ppuInput and totalInput share the TextInputOutlinedBinding type,
   * but each wraps a separate included view found by its own id.
   */
  @NonNull
  public final TextInputOutlinedBinding genericInput;

  @NonNull
  public final TextView noVehicleSelectedWarning;

  @NonNull
  public final TextInputOutlinedBinding numUnitsInput;

  @NonNull
  public final TextInputOutlinedBinding ppuInput;

  @NonNull
  public final TextInputOutlinedBinding totalInput;

  private ExpenseScreenBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner expenseAccountSpinner, @NonNull FrameLayout expenseDetails,
      @NonNull Spinner expenseSpinner, @NonNull LinearLayout fuelExpenseLayout,
      @NonNull LinearLayout genericExpenseLayout, @NonNull TextInputOutlinedBinding genericInput,
      @NonNull TextView noVehicleSelectedWarning, @NonNull TextInputOutlinedBinding numUnitsInput,
      @NonNull TextInputOutlinedBinding ppuInput, @NonNull TextInputOutlinedBinding totalInput) {
    this.rootView = rootView;
    this.expenseAccountSpinner = expenseAccountSpinner;
    this.expenseDetails = expenseDetails;
    this.expenseSpinner = expenseSpinner;
    this.fuelExpenseLayout = fuelExpenseLayout;
    this.genericExpenseLayout = genericExpenseLayout;
    this.genericInput = genericInput;
    this.noVehicleSelectedWarning = noVehicleSelectedWarning;
    this.numUnitsInput = numUnitsInput;
    this.ppuInput = ppuInput;
    this.totalInput = totalInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpenseScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpenseScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the call returns the inflated root itself, and parent
    // only lends layout params; attaching is done below, where a true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.expense_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpenseScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // The labeled block sends every failed lookup to one error path; id is set before each lookup,
    // so the exception names the first view in this order that is missing.
    missingId: {
      id = R.id.expense_account_spinner;
      Spinner expenseAccountSpinner = ViewBindings.findChildViewById(rootView, id);
      if (expenseAccountSpinner == null) {
        break missingId;
      }

      id = R.id.expense_details;
      FrameLayout expenseDetails = ViewBindings.findChildViewById(rootView, id);
      if (expenseDetails == null) {
        break missingId;
      }

      id = R.id.expense_spinner;
      Spinner expenseSpinner = ViewBindings.findChildViewById(rootView, id);
      if (expenseSpinner == null) {
        break missingId;
      }

      id = R.id.fuel_expense_layout;
      LinearLayout fuelExpenseLayout = ViewBindings.findChildViewById(rootView, id);
      if (fuelExpenseLayout == null) {
        break missingId;
      }

      id = R.id.generic_expense_layout;
      LinearLayout genericExpenseLayout = ViewBindings.findChildViewById(rootView, id);
      if (genericExpenseLayout == null) {
        break missingId;
      }

      // An included layout is first found as a plain View, and only then handed to
      // TextInputOutlinedBinding.bind, so a missing include is reported here by its own id.
      id = R.id.generic_input;
      View genericInput = ViewBindings.findChildViewById(rootView, id);
      if (genericInput == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_genericInput = TextInputOutlinedBinding.bind(genericInput);

      id = R.id.no_vehicle_selected_warning;
      TextView noVehicleSelectedWarning = ViewBindings.findChildViewById(rootView, id);
      if (noVehicleSelectedWarning == null) {
        break missingId;
      }

      id = R.id.num_units_input;
      View numUnitsInput = ViewBindings.findChildViewById(rootView, id);
      if (numUnitsInput == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_numUnitsInput = TextInputOutlinedBinding.bind(numUnitsInput);

      id = R.id.ppu_input;
      View ppuInput = ViewBindings.findChildViewById(rootView, id);
      if (ppuInput == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_ppuInput = TextInputOutlinedBinding.bind(ppuInput);

      id = R.id.total_input;
      View totalInput = ViewBindings.findChildViewById(rootView, id);
      if (totalInput == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_totalInput = TextInputOutlinedBinding.bind(totalInput);

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ExpenseScreenBinding((LinearLayout) rootView, expenseAccountSpinner, expenseDetails,
          expenseSpinner, fuelExpenseLayout, genericExpenseLayout, binding_genericInput,
          noVehicleSelectedWarning, binding_numUnitsInput, binding_ppuInput, binding_totalInput);
    }
    // getResourceName turns the int id into its resource name for the message; for example, a
    // missing total_input leaves id at R.id.total_input, and the message ends with that resource's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
