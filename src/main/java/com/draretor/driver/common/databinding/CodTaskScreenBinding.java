/*
 * Binds the cod_task_screen layout. It holds one TextView for the COD amount, a
 * CodCheckboxesBinding for the four payment checkboxes, and eight TextInputOutlinedBinding
 * holders: an amount and a memo for each of cash, charge, check and credit. bind walks the
 * children in a fixed order and binds each nested container as soon as it is found. The screen
 * holder is built only when every lookup succeeds. inflate supplies the root from cod_task_screen
 * and defers to bind.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;

public final class CodTaskScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each payment kind is exposed as an amount/memo pair of nested holders. The views inside each
   * pair are reached through those holders, not through fields of this class.
   */
  @NonNull
  public final TextInputOutlinedBinding cashAmount;

  @NonNull
  public final TextInputOutlinedBinding cashMemo;

  @NonNull
  public final TextInputOutlinedBinding chargeAmount;

  @NonNull
  public final TextInputOutlinedBinding chargeMemo;

  @NonNull
  public final TextInputOutlinedBinding checkAmount;

  @NonNull
  public final TextInputOutlinedBinding checkMemo;

  /**
   * Nested holder for the cod_checkboxes container. Its CheckBox fields are filled by
   * CodCheckboxesBinding.bind while this class's bind runs.
   */
  @NonNull
  public final CodCheckboxesBinding checkboxes;

  /**
   * codAmount is the only field that holds a plain view. Every other field is a nested binding.
   */
  @NonNull
  public final TextView codAmount;

  @NonNull
  public final TextInputOutlinedBinding creditAmount;

  @NonNull
  public final TextInputOutlinedBinding creditMemo;

  private CodTaskScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputOutlinedBinding cashAmount, @NonNull TextInputOutlinedBinding cashMemo,
      @NonNull TextInputOutlinedBinding chargeAmount, @NonNull TextInputOutlinedBinding chargeMemo,
      @NonNull TextInputOutlinedBinding checkAmount, @NonNull TextInputOutlinedBinding checkMemo,
      @NonNull CodCheckboxesBinding checkboxes, @NonNull TextView codAmount,
      @NonNull TextInputOutlinedBinding creditAmount,
      @NonNull TextInputOutlinedBinding creditMemo) {
    this.rootView = rootView;
    this.cashAmount = cashAmount;
    this.cashMemo = cashMemo;
    this.chargeAmount = chargeAmount;
    this.chargeMemo = chargeMemo;
    this.checkAmount = checkAmount;
    this.checkMemo = checkMemo;
    this.checkboxes = checkboxes;
    this.codAmount = codAmount;
    this.creditAmount = creditAmount;
    this.creditMemo = creditMemo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodTaskScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodTaskScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without being attached. If attachToParent is true while parent is null,
    // parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.cod_task_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodTaskScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: cash amount, cash memo, charge amount, charge memo, check amount,
    // check memo, checkboxes, cod_amount, credit amount, credit memo. id is overwritten before
    // each one, so the first missing ID in that order is the one reported.
    missingId: {
      id = R.id.cash_amount;
      View cashAmount = ViewBindings.findChildViewById(rootView, id);
      if (cashAmount == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_cashAmount = TextInputOutlinedBinding.bind(cashAmount);


      id = R.id.cash_memo;
      View cashMemo = ViewBindings.findChildViewById(rootView, id);
      if (cashMemo == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_cashMemo = TextInputOutlinedBinding.bind(cashMemo);


      id = R.id.charge_amount;
      View chargeAmount = ViewBindings.findChildViewById(rootView, id);
      if (chargeAmount == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_chargeAmount = TextInputOutlinedBinding.bind(chargeAmount);


      id = R.id.charge_memo;
      View chargeMemo = ViewBindings.findChildViewById(rootView, id);
      if (chargeMemo == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_chargeMemo = TextInputOutlinedBinding.bind(chargeMemo);


      id = R.id.check_amount;
      View checkAmount = ViewBindings.findChildViewById(rootView, id);
      if (checkAmount == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_checkAmount = TextInputOutlinedBinding.bind(checkAmount);


      id = R.id.check_memo;
      View checkMemo = ViewBindings.findChildViewById(rootView, id);
      if (checkMemo == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_checkMemo = TextInputOutlinedBinding.bind(checkMemo);


      id = R.id.checkboxes;
      View checkboxes = ViewBindings.findChildViewById(rootView, id);
      if (checkboxes == null) {
        break missingId;
      }
      // A missing checkbox inside the nested container throws from CodCheckboxesBinding's own
      // bind. When that happens, the remaining lookups here (cod_amount, credit_amount and
      // credit_memo) never run.
      CodCheckboxesBinding binding_checkboxes = CodCheckboxesBinding.bind(checkboxes);


      id = R.id.cod_amount;
      TextView codAmount = ViewBindings.findChildViewById(rootView, id);
      if (codAmount == null) {
        break missingId;
      }


      id = R.id.credit_amount;
      View creditAmount = ViewBindings.findChildViewById(rootView, id);
      if (creditAmount == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_creditAmount = TextInputOutlinedBinding.bind(creditAmount);


      id = R.id.credit_memo;
      View creditMemo = ViewBindings.findChildViewById(rootView, id);
      if (creditMemo == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_creditMemo = TextInputOutlinedBinding.bind(creditMemo);


      // The ConstraintLayout cast runs only after every child has been found. A root of the wrong
      // type with all IDs present therefore fails here with ClassCastException.
      return new CodTaskScreenBinding((ConstraintLayout) rootView, binding_cashAmount,
          binding_cashMemo, binding_chargeAmount, binding_chargeMemo, binding_checkAmount,
          binding_checkMemo, binding_checkboxes, codAmount, binding_creditAmount,
          binding_creditMemo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
