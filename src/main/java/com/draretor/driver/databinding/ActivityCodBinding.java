/*
 * Gives typed access to the COD activity layout through twenty-seven public view fields under a
 * LinearLayout root. inflate creates the view tree and passes it to bind, which looks up every
 * child by id in the same order as the fields, stopping at the first one that returns null. The
 * cash, check and credit views each come as a Button, a CheckBox and an EditText, alongside an
 * account-credit CheckBox, Button and EditText. Only bind calls the private constructor, so every
 * binding it returns has all fields set.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class ActivityCodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout02;

  @NonNull
  public final CheckBox accountCreditCheckbox;

  @NonNull
  public final Button accountCreditMemo;

  @NonNull
  public final EditText acctCreditRecv;

  @NonNull
  public final TextView amountReceived;

  @NonNull
  public final TextView amountReceivedLabel;

  @NonNull
  public final CheckBox applyToAll;

  @NonNull
  public final Button cancelCODButton;

  @NonNull
  public final Button cashButton;

  @NonNull
  public final CheckBox cashCheckBox;

  @NonNull
  public final EditText cashRecv;

  @NonNull
  public final Button checkButton;

  @NonNull
  public final CheckBox checkCheckBox;

  @NonNull
  public final EditText checkRecv;

  @NonNull
  public final Button creditButton;

  @NonNull
  public final CheckBox creditCheckBox;

  @NonNull
  public final EditText creditRecv;

  @NonNull
  public final TextView differanceLabel;

  @NonNull
  public final TextView differanceNumber;

  @NonNull
  public final Button notesEditButton;

  @NonNull
  public final TextView notesLabel;

  @NonNull
  public final TextView orderinfoLabel;

  @NonNull
  public final TextView partsValue;

  @NonNull
  public final TextView partsValueLabel;

  @NonNull
  public final TextView pickupNotes;

  @NonNull
  public final LinearLayout pictureScrollView;

  @NonNull
  public final Button saveCODInfoButton;

  /**
   * Takes views positionally in the same order as the fields; many arguments share a type, so two
   * swapped TextViews or Buttons would still compile and bind the wrong views.
   */
  private ActivityCodBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout02, @NonNull CheckBox accountCreditCheckbox,
      @NonNull Button accountCreditMemo, @NonNull EditText acctCreditRecv,
      @NonNull TextView amountReceived, @NonNull TextView amountReceivedLabel,
      @NonNull CheckBox applyToAll, @NonNull Button cancelCODButton, @NonNull Button cashButton,
      @NonNull CheckBox cashCheckBox, @NonNull EditText cashRecv, @NonNull Button checkButton,
      @NonNull CheckBox checkCheckBox, @NonNull EditText checkRecv, @NonNull Button creditButton,
      @NonNull CheckBox creditCheckBox, @NonNull EditText creditRecv,
      @NonNull TextView differanceLabel, @NonNull TextView differanceNumber,
      @NonNull Button notesEditButton, @NonNull TextView notesLabel,
      @NonNull TextView orderinfoLabel, @NonNull TextView partsValue,
      @NonNull TextView partsValueLabel, @NonNull TextView pickupNotes,
      @NonNull LinearLayout pictureScrollView, @NonNull Button saveCODInfoButton) {
    this.rootView = rootView;
    this.LinearLayout02 = LinearLayout02;
    this.accountCreditCheckbox = accountCreditCheckbox;
    this.accountCreditMemo = accountCreditMemo;
    this.acctCreditRecv = acctCreditRecv;
    this.amountReceived = amountReceived;
    this.amountReceivedLabel = amountReceivedLabel;
    this.applyToAll = applyToAll;
    this.cancelCODButton = cancelCODButton;
    this.cashButton = cashButton;
    this.cashCheckBox = cashCheckBox;
    this.cashRecv = cashRecv;
    this.checkButton = checkButton;
    this.checkCheckBox = checkCheckBox;
    this.checkRecv = checkRecv;
    this.creditButton = creditButton;
    this.creditCheckBox = creditCheckBox;
    this.creditRecv = creditRecv;
    this.differanceLabel = differanceLabel;
    this.differanceNumber = differanceNumber;
    this.notesEditButton = notesEditButton;
    this.notesLabel = notesLabel;
    this.orderinfoLabel = orderinfoLabel;
    this.partsValue = partsValue;
    this.partsValueLabel = partsValueLabel;
    this.pickupNotes = pickupNotes;
    this.pictureScrollView = pictureScrollView;
    this.saveCODInfoButton = saveCODInfoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent provide layout parameters without attaching; the addView call
    // below attaches only when attachToParent is true and requires a non-null parent then.
    View root = inflater.inflate(R.layout.activity_cod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCodBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // All twenty-seven lookups share this one block; the first null breaks out with id still set
    // to that view's id, and no later lookups run.
    missingId: {
      id = R.id.LinearLayout02;
      // The lookup searches below rootView, so this child is a nested LinearLayout, distinct from
      // the root passed to the constructor.
      LinearLayout LinearLayout02 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout02 == null) {
        break missingId;
      }

      id = R.id.accountCreditCheckbox;
      CheckBox accountCreditCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (accountCreditCheckbox == null) {
        break missingId;
      }

      id = R.id.accountCreditMemo;
      Button accountCreditMemo = ViewBindings.findChildViewById(rootView, id);
      if (accountCreditMemo == null) {
        break missingId;
      }

      id = R.id.acctCreditRecv;
      // findChildViewById is generic, so each assignment casts to the declared type; a view of a
      // different class under one of these ids throws ClassCastException instead of the
      // missing-view error.
      EditText acctCreditRecv = ViewBindings.findChildViewById(rootView, id);
      if (acctCreditRecv == null) {
        break missingId;
      }

      id = R.id.amountReceived;
      // Typed as TextView rather than EditText, so code using this field gets only TextView
      // methods.
      TextView amountReceived = ViewBindings.findChildViewById(rootView, id);
      if (amountReceived == null) {
        break missingId;
      }

      id = R.id.amountReceivedLabel;
      TextView amountReceivedLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountReceivedLabel == null) {
        break missingId;
      }

      id = R.id.applyToAll;
      CheckBox applyToAll = ViewBindings.findChildViewById(rootView, id);
      if (applyToAll == null) {
        break missingId;
      }

      // Both cancelCODButton and saveCODInfoButton are required; if either id is missing from the
      // layout, bind throws and no binding is returned.
      id = R.id.cancelCODButton;
      Button cancelCODButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelCODButton == null) {
        break missingId;
      }

      // Each payment kind is checked as Button, then CheckBox, then EditText; with cash, check and
      // credit in that order, a missing cashButton is reported before any check or credit view.
      id = R.id.cashButton;
      Button cashButton = ViewBindings.findChildViewById(rootView, id);
      if (cashButton == null) {
        break missingId;
      }

      id = R.id.cashCheckBox;
      CheckBox cashCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (cashCheckBox == null) {
        break missingId;
      }

      id = R.id.cashRecv;
      EditText cashRecv = ViewBindings.findChildViewById(rootView, id);
      if (cashRecv == null) {
        break missingId;
      }

      id = R.id.checkButton;
      Button checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.id.checkCheckBox;
      CheckBox checkCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (checkCheckBox == null) {
        break missingId;
      }

      id = R.id.checkRecv;
      EditText checkRecv = ViewBindings.findChildViewById(rootView, id);
      if (checkRecv == null) {
        break missingId;
      }

      id = R.id.creditButton;
      Button creditButton = ViewBindings.findChildViewById(rootView, id);
      if (creditButton == null) {
        break missingId;
      }

      id = R.id.creditCheckBox;
      CheckBox creditCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (creditCheckBox == null) {
        break missingId;
      }

      id = R.id.creditRecv;
      EditText creditRecv = ViewBindings.findChildViewById(rootView, id);
      if (creditRecv == null) {
        break missingId;
      }

      // differanceLabel and differanceNumber are looked up under these exact ids, so the spelling
      // must match the layout ids one to one.
      id = R.id.differanceLabel;
      TextView differanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (differanceLabel == null) {
        break missingId;
      }

      id = R.id.differanceNumber;
      TextView differanceNumber = ViewBindings.findChildViewById(rootView, id);
      if (differanceNumber == null) {
        break missingId;
      }

      id = R.id.notesEditButton;
      Button notesEditButton = ViewBindings.findChildViewById(rootView, id);
      if (notesEditButton == null) {
        break missingId;
      }

      id = R.id.notesLabel;
      TextView notesLabel = ViewBindings.findChildViewById(rootView, id);
      if (notesLabel == null) {
        break missingId;
      }

      id = R.id.orderinfoLabel;
      TextView orderinfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderinfoLabel == null) {
        break missingId;
      }

      id = R.id.partsValue;
      TextView partsValue = ViewBindings.findChildViewById(rootView, id);
      if (partsValue == null) {
        break missingId;
      }

      id = R.id.partsValueLabel;
      TextView partsValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (partsValueLabel == null) {
        break missingId;
      }

      id = R.id.pickupNotes;
      TextView pickupNotes = ViewBindings.findChildViewById(rootView, id);
      if (pickupNotes == null) {
        break missingId;
      }

      id = R.id.pictureScrollView;
      // Declared as LinearLayout, so the view under pictureScrollView has to be a LinearLayout or
      // subclass for this cast to succeed.
      LinearLayout pictureScrollView = ViewBindings.findChildViewById(rootView, id);
      if (pictureScrollView == null) {
        break missingId;
      }

      id = R.id.saveCODInfoButton;
      Button saveCODInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (saveCODInfoButton == null) {
        break missingId;
      }

      // The root is cast last, so a non-LinearLayout root is only detected after all children are
      // found, and it fails with ClassCastException.
      return new ActivityCodBinding((LinearLayout) rootView, LinearLayout02, accountCreditCheckbox,
          accountCreditMemo, acctCreditRecv, amountReceived, amountReceivedLabel, applyToAll,
          cancelCODButton, cashButton, cashCheckBox, cashRecv, checkButton, checkCheckBox, checkRecv,
          creditButton, creditCheckBox, creditRecv, differanceLabel, differanceNumber,
          notesEditButton, notesLabel, orderinfoLabel, partsValue, partsValueLabel, pickupNotes,
          pictureScrollView, saveCODInfoButton);
    }
    // For example, if cashRecv is absent but every earlier view exists, id holds cashRecv and the
    // message ends with id/cashRecv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
