/*
 * Binds the cod_checkboxes layout, a ConstraintLayout with four CheckBox children: cash, charge,
 * check and credit. bind looks each one up in a fixed order and builds the holder only when all
 * four are found. The inflate overloads just produce a root and delegate to bind.
 * CodTaskScreenBinding calls bind on a child container, so this holder also describes a sub-tree
 * inside a larger screen.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;

public final class CodCheckboxesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cashCheckbox;

  @NonNull
  public final CheckBox chargeCheckbox;

  @NonNull
  public final CheckBox checkCheckbox;

  @NonNull
  public final CheckBox creditCheckbox;

  private CodCheckboxesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cashCheckbox, @NonNull CheckBox chargeCheckbox,
      @NonNull CheckBox checkCheckbox, @NonNull CheckBox creditCheckbox) {
    this.rootView = rootView;
    this.cashCheckbox = cashCheckbox;
    this.chargeCheckbox = chargeCheckbox;
    this.checkCheckbox = checkCheckbox;
    this.creditCheckbox = creditCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodCheckboxesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodCheckboxesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for layout params only. The explicit addView below
    // does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cod_checkboxes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodCheckboxesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cash, charge, check, credit. If both charge and credit are absent,
    // id still holds charge_checkbox at the break, so only that name appears in the exception.
    missingId: {
      id = R.id.cash_checkbox;
      CheckBox cashCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (cashCheckbox == null) {
        break missingId;
      }

      id = R.id.charge_checkbox;
      CheckBox chargeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (chargeCheckbox == null) {
        break missingId;
      }

      id = R.id.check_checkbox;
      CheckBox checkCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (checkCheckbox == null) {
        break missingId;
      }

      id = R.id.credit_checkbox;
      CheckBox creditCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (creditCheckbox == null) {
        break missingId;
      }

      return new CodCheckboxesBinding((ConstraintLayout) rootView, cashCheckbox, chargeCheckbox,
          checkCheckbox, creditCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
