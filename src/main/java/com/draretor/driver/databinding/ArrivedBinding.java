/*
 * Maps the views of the arrived layout onto typed, final fields so callers can reach them without
 * their own ID lookups. Either inflate overload builds the tree from R.layout.arrived and hands it
 * to bind, and bind can also take a tree inflated elsewhere. bind resolves twenty-six child views
 * by ID in a fixed order and builds an instance only once every one is found; otherwise it throws
 * with the first missing ID. The private constructor only stores what bind found, so an instance's
 * references are non-null and never change.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * Instances come only from bind, since the constructor is private; callers read the public view
 * fields directly and cannot reassign them.
 */
public final class ArrivedBinding implements ViewBinding {
  /**
   * The top-level view passed to bind, kept private and exposed only through getRoot; bind casts
   * it to LinearLayout after all lookups, so a root of another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each view field holds the descendant bind found under the ID of the same name, typed to the
   * class its assignment in bind expects; a view of another class under that ID fails the implicit
   * cast of the generic lookup result with a ClassCastException.
   */
  @NonNull
  public final LinearLayout CODPriceCollected;

  @NonNull
  public final TextView CODPriceCollectedTitle;

  @NonNull
  public final TextView CODPriceCollectedTxt;

  @NonNull
  public final LinearLayout CODPriceRequired;

  @NonNull
  public final TextView CODPriceRequiredTitle;

  @NonNull
  public final TextView CODPriceRequiredTxt;

  @NonNull
  public final TextView arrivalTime;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView customerNotes;

  @NonNull
  public final TextView enterCODPaymentInfo;

  @NonNull
  public final CheckBox idRequiredCheckbox;

  @NonNull
  public final LinearLayout idRequiredCheckboxLayout;

  /**
   * Unlike the other fields, its name differs from its ID: bind looks it up under
   * R.id.invoice_table.
   */
  @NonNull
  public final RecyclerView invoiceTable;

  @NonNull
  public final EditText odometer;

  @NonNull
  public final LinearLayout odometerView;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final Button reportCompleteButton;

  @NonNull
  public final Button reportDeliveryButton;

  @NonNull
  public final Button reportPickupButton;

  @NonNull
  public final LinearLayout signedBy;

  @NonNull
  public final Button signerButton;

  @NonNull
  public final Spinner signerSpinner;

  @NonNull
  public final TextView stopNumber;

  @NonNull
  public final TextView stopText;

  @NonNull
  public final Button takeGlobalPhotoButton;

  @NonNull
  public final LinearLayout takeGlobalPhotoForStop;

  /**
   * Only stores references, since all checks happen in bind first. The parameter order must match
   * the call at the end of bind, because many parameters share TextView, LinearLayout or Button,
   * so swapping two of the same type compiles but wires the wrong views.
   */
  private ArrivedBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout CODPriceCollected,
      @NonNull TextView CODPriceCollectedTitle, @NonNull TextView CODPriceCollectedTxt,
      @NonNull LinearLayout CODPriceRequired, @NonNull TextView CODPriceRequiredTitle,
      @NonNull TextView CODPriceRequiredTxt, @NonNull TextView arrivalTime,
      @NonNull CheckBox checkbox, @NonNull TextView customerNotes,
      @NonNull TextView enterCODPaymentInfo, @NonNull CheckBox idRequiredCheckbox,
      @NonNull LinearLayout idRequiredCheckboxLayout, @NonNull RecyclerView invoiceTable,
      @NonNull EditText odometer, @NonNull LinearLayout odometerView, @NonNull TextView phoneText,
      @NonNull Button reportCompleteButton, @NonNull Button reportDeliveryButton,
      @NonNull Button reportPickupButton, @NonNull LinearLayout signedBy,
      @NonNull Button signerButton, @NonNull Spinner signerSpinner, @NonNull TextView stopNumber,
      @NonNull TextView stopText, @NonNull Button takeGlobalPhotoButton,
      @NonNull LinearLayout takeGlobalPhotoForStop) {
    this.rootView = rootView;
    this.CODPriceCollected = CODPriceCollected;
    this.CODPriceCollectedTitle = CODPriceCollectedTitle;
    this.CODPriceCollectedTxt = CODPriceCollectedTxt;
    this.CODPriceRequired = CODPriceRequired;
    this.CODPriceRequiredTitle = CODPriceRequiredTitle;
    this.CODPriceRequiredTxt = CODPriceRequiredTxt;
    this.arrivalTime = arrivalTime;
    this.checkbox = checkbox;
    this.customerNotes = customerNotes;
    this.enterCODPaymentInfo = enterCODPaymentInfo;
    this.idRequiredCheckbox = idRequiredCheckbox;
    this.idRequiredCheckboxLayout = idRequiredCheckboxLayout;
    this.invoiceTable = invoiceTable;
    this.odometer = odometer;
    this.odometerView = odometerView;
    this.phoneText = phoneText;
    this.reportCompleteButton = reportCompleteButton;
    this.reportDeliveryButton = reportDeliveryButton;
    this.reportPickupButton = reportPickupButton;
    this.signedBy = signedBy;
    this.signerButton = signerButton;
    this.signerSpinner = signerSpinner;
    this.stopNumber = stopNumber;
    this.stopText = stopText;
    this.takeGlobalPhotoButton = takeGlobalPhotoButton;
    this.takeGlobalPhotoForStop = takeGlobalPhotoForStop;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout, so callers get the root without
   * a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout parameters from a container and is
   * not attached anywhere; the caller decides where it goes.
   */
  @NonNull
  public static ArrivedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArrivedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false even when attaching, because with true inflate would return parent
    // and bind would search and cast the wrong root; parent only supplies layout parameters here,
    // and attachment is left to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.arrived, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a LinearLayout holding all twenty-six IDs, searching rootView's
   * descendants with ViewBindings.findChildViewById. Nothing is created, so two calls on the same
   * tree give separate instances over the same views.
   */
  @NonNull
  public static ArrivedBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block so the missing ID can be reported.
    int id;
    // id is set before every lookup, so after a break it holds exactly the ID that failed. Lookups
    // stop at the first miss, so if both odometer and signerSpinner are absent, only odometer is
    // named.
    missingId: {
      id = R.id.CODPriceCollected;
      LinearLayout CODPriceCollected = ViewBindings.findChildViewById(rootView, id);
      if (CODPriceCollected == null) {
        break missingId;
      }

      id = R.id.CODPriceCollectedTitle;
      TextView CODPriceCollectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (CODPriceCollectedTitle == null) {
        break missingId;
      }

      id = R.id.CODPriceCollectedTxt;
      TextView CODPriceCollectedTxt = ViewBindings.findChildViewById(rootView, id);
      if (CODPriceCollectedTxt == null) {
        break missingId;
      }

      id = R.id.CODPriceRequired;
      LinearLayout CODPriceRequired = ViewBindings.findChildViewById(rootView, id);
      if (CODPriceRequired == null) {
        break missingId;
      }

      id = R.id.CODPriceRequiredTitle;
      TextView CODPriceRequiredTitle = ViewBindings.findChildViewById(rootView, id);
      if (CODPriceRequiredTitle == null) {
        break missingId;
      }

      id = R.id.CODPriceRequiredTxt;
      TextView CODPriceRequiredTxt = ViewBindings.findChildViewById(rootView, id);
      if (CODPriceRequiredTxt == null) {
        break missingId;
      }

      id = R.id.arrivalTime;
      TextView arrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTime == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.customerNotes;
      TextView customerNotes = ViewBindings.findChildViewById(rootView, id);
      if (customerNotes == null) {
        break missingId;
      }

      id = R.id.enterCODPaymentInfo;
      TextView enterCODPaymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (enterCODPaymentInfo == null) {
        break missingId;
      }

      id = R.id.idRequiredCheckbox;
      CheckBox idRequiredCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (idRequiredCheckbox == null) {
        break missingId;
      }

      id = R.id.idRequiredCheckboxLayout;
      LinearLayout idRequiredCheckboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (idRequiredCheckboxLayout == null) {
        break missingId;
      }

      id = R.id.invoice_table;
      RecyclerView invoiceTable = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTable == null) {
        break missingId;
      }

      id = R.id.odometer;
      EditText odometer = ViewBindings.findChildViewById(rootView, id);
      if (odometer == null) {
        break missingId;
      }

      id = R.id.odometerView;
      LinearLayout odometerView = ViewBindings.findChildViewById(rootView, id);
      if (odometerView == null) {
        break missingId;
      }

      id = R.id.phoneText;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.reportCompleteButton;
      Button reportCompleteButton = ViewBindings.findChildViewById(rootView, id);
      if (reportCompleteButton == null) {
        break missingId;
      }

      id = R.id.reportDeliveryButton;
      Button reportDeliveryButton = ViewBindings.findChildViewById(rootView, id);
      if (reportDeliveryButton == null) {
        break missingId;
      }

      id = R.id.reportPickupButton;
      Button reportPickupButton = ViewBindings.findChildViewById(rootView, id);
      if (reportPickupButton == null) {
        break missingId;
      }

      id = R.id.signedBy;
      LinearLayout signedBy = ViewBindings.findChildViewById(rootView, id);
      if (signedBy == null) {
        break missingId;
      }

      id = R.id.signerButton;
      Button signerButton = ViewBindings.findChildViewById(rootView, id);
      if (signerButton == null) {
        break missingId;
      }

      id = R.id.signerSpinner;
      Spinner signerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (signerSpinner == null) {
        break missingId;
      }

      id = R.id.stopNumber;
      TextView stopNumber = ViewBindings.findChildViewById(rootView, id);
      if (stopNumber == null) {
        break missingId;
      }

      id = R.id.stopText;
      TextView stopText = ViewBindings.findChildViewById(rootView, id);
      if (stopText == null) {
        break missingId;
      }

      id = R.id.takeGlobalPhotoButton;
      Button takeGlobalPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takeGlobalPhotoButton == null) {
        break missingId;
      }

      // Last lookup; a view added to the layout needs its own field, constructor parameter,
      // assignment and a step here with the same id-then-check pattern, so that the error can
      // still name it.
      id = R.id.takeGlobalPhotoForStop;
      LinearLayout takeGlobalPhotoForStop = ViewBindings.findChildViewById(rootView, id);
      if (takeGlobalPhotoForStop == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeeded.
      return new ArrivedBinding((LinearLayout) rootView, CODPriceCollected, CODPriceCollectedTitle,
          CODPriceCollectedTxt, CODPriceRequired, CODPriceRequiredTitle, CODPriceRequiredTxt,
          arrivalTime, checkbox, customerNotes, enterCODPaymentInfo, idRequiredCheckbox,
          idRequiredCheckboxLayout, invoiceTable, odometer, odometerView, phoneText,
          reportCompleteButton, reportDeliveryButton, reportPickupButton, signedBy, signerButton,
          signerSpinner, stopNumber, stopText, takeGlobalPhotoButton, takeGlobalPhotoForStop);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // the layout's ID name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise on bind; a caller that wants
    // to recover must catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
