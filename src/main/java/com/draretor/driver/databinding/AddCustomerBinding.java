/*
 * Gives typed access to the sixteen input views of the add_customer layout, fourteen EditText
 * fields and two buttons, all held under a ScrollView root. Callers inflate through either inflate
 * overload or pass an existing root to bind; both routes end in bind, which looks up each view by
 * resource id in a fixed order and builds the binding only once all sixteen are found. The fields
 * are final, so a binding is tied to one view tree: inflating the layout again needs a new binding
 * rather than an update to this one.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * Generated view binding for layout add_customer.
 */
public final class AddCustomerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText addrLine1Txt;

  @NonNull
  public final EditText addrLine2Txt;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText cityTxt;

  @NonNull
  public final EditText dayDt;

  @NonNull
  public final EditText idNum;

  @NonNull
  public final EditText invoiceTxt;

  @NonNull
  public final EditText monthDt;

  @NonNull
  public final EditText nameTxt;

  @NonNull
  public final EditText notesTxt;

  @NonNull
  public final EditText stateTxt;

  @NonNull
  public final EditText storeTxt;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final EditText yearDt;

  @NonNull
  public final EditText zipExtTxt;

  @NonNull
  public final EditText zipTxt;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private AddCustomerBinding(@NonNull ScrollView rootView, @NonNull EditText addrLine1Txt,
      @NonNull EditText addrLine2Txt, @NonNull Button cancelButton, @NonNull EditText cityTxt,
      @NonNull EditText dayDt, @NonNull EditText idNum, @NonNull EditText invoiceTxt,
      @NonNull EditText monthDt, @NonNull EditText nameTxt, @NonNull EditText notesTxt,
      @NonNull EditText stateTxt, @NonNull EditText storeTxt, @NonNull Button submitButton,
      @NonNull EditText yearDt, @NonNull EditText zipExtTxt, @NonNull EditText zipTxt) {
    this.rootView = rootView;
    this.addrLine1Txt = addrLine1Txt;
    this.addrLine2Txt = addrLine2Txt;
    this.cancelButton = cancelButton;
    this.cityTxt = cityTxt;
    this.dayDt = dayDt;
    this.idNum = idNum;
    this.invoiceTxt = invoiceTxt;
    this.monthDt = monthDt;
    this.nameTxt = nameTxt;
    this.notesTxt = notesTxt;
    this.stateTxt = stateTxt;
    this.storeTxt = storeTxt;
    this.submitButton = submitButton;
    this.yearDt = yearDt;
    this.zipExtTxt = zipExtTxt;
    this.zipTxt = zipTxt;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when a parent is given; the parent only shapes the root's
    // layout params, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.add_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCustomerBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as an early exit: each failed lookup breaks to the error path below, and
    // reaching the return at its end means all sixteen views exist.
    missingId: {
      // Lookups run in the order the fields are declared, and id is reassigned before each one so
      // that after a break it holds exactly the id that was not found.
      id = R.id.addrLine1Txt;
      EditText addrLine1Txt = ViewBindings.findChildViewById(rootView, id);
      if (addrLine1Txt == null) {
        break missingId;
      }

      id = R.id.addrLine2Txt;
      EditText addrLine2Txt = ViewBindings.findChildViewById(rootView, id);
      if (addrLine2Txt == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cityTxt;
      EditText cityTxt = ViewBindings.findChildViewById(rootView, id);
      if (cityTxt == null) {
        break missingId;
      }

      id = R.id.dayDt;
      EditText dayDt = ViewBindings.findChildViewById(rootView, id);
      if (dayDt == null) {
        break missingId;
      }

      id = R.id.idNum;
      EditText idNum = ViewBindings.findChildViewById(rootView, id);
      if (idNum == null) {
        break missingId;
      }

      id = R.id.invoiceTxt;
      EditText invoiceTxt = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTxt == null) {
        break missingId;
      }

      id = R.id.monthDt;
      EditText monthDt = ViewBindings.findChildViewById(rootView, id);
      if (monthDt == null) {
        break missingId;
      }

      id = R.id.nameTxt;
      EditText nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.notesTxt;
      EditText notesTxt = ViewBindings.findChildViewById(rootView, id);
      if (notesTxt == null) {
        break missingId;
      }

      id = R.id.stateTxt;
      EditText stateTxt = ViewBindings.findChildViewById(rootView, id);
      if (stateTxt == null) {
        break missingId;
      }

      id = R.id.storeTxt;
      EditText storeTxt = ViewBindings.findChildViewById(rootView, id);
      if (storeTxt == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.yearDt;
      EditText yearDt = ViewBindings.findChildViewById(rootView, id);
      if (yearDt == null) {
        break missingId;
      }

      id = R.id.zipExtTxt;
      EditText zipExtTxt = ViewBindings.findChildViewById(rootView, id);
      if (zipExtTxt == null) {
        break missingId;
      }

      id = R.id.zipTxt;
      EditText zipTxt = ViewBindings.findChildViewById(rootView, id);
      if (zipTxt == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ScrollView; because a ScrollView takes
      // a single direct child, the sixteen views sit deeper in the tree, and the lookups above
      // search the root's descendants rather than the root itself.
      return new AddCustomerBinding((ScrollView) rootView, addrLine1Txt, addrLine2Txt, cancelButton,
          cityTxt, dayDt, idNum, invoiceTxt, monthDt, nameTxt, notesTxt, stateTxt, storeTxt,
          submitButton, yearDt, zipExtTxt, zipTxt);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. With
    // cityTxt and zipTxt both absent, only cityTxt is reported, because its check comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
