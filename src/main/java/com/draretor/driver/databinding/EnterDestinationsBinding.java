/*
 * Gives typed, non-null handles to the nineteen child views of the enter_destinations layout,
 * whose root is a RelativeLayout: four buttons, seven text inputs, seven plain text views and a
 * list. The inflate overloads create the tree from the layout resource and pass its root to bind.
 * bind resolves each child by id in a fixed order and either builds the binding or throws naming
 * the first id it could not find. The only state is the final set of view references taken at
 * construction, so a binding describes exactly one inflated tree and is not rebound.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class EnterDestinationsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addAddressButton;

  @NonNull
  public final EditText address;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final ListView addressList;

  @NonNull
  public final EditText city;

  @NonNull
  public final TextView cityLabel;

  @NonNull
  public final Button createRouteButton;

  @NonNull
  public final EditText items;

  @NonNull
  public final TextView itemsLabel;

  @NonNull
  public final Button lookupButton;

  @NonNull
  public final EditText name;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final Button scanButton;

  @NonNull
  public final EditText state;

  @NonNull
  public final TextView stateLabel;

  @NonNull
  public final TextView trackingNoLabel;

  @NonNull
  public final EditText trackingNumbers;

  @NonNull
  public final EditText zip;

  @NonNull
  public final TextView zipLabel;

  /**
   * Private, so instances come only from bind, which checks that every argument is non-null before
   * calling it.
   */
  private EnterDestinationsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button addAddressButton, @NonNull EditText address, @NonNull TextView addressLabel,
      @NonNull ListView addressList, @NonNull EditText city, @NonNull TextView cityLabel,
      @NonNull Button createRouteButton, @NonNull EditText items, @NonNull TextView itemsLabel,
      @NonNull Button lookupButton, @NonNull EditText name, @NonNull TextView nameLabel,
      @NonNull Button scanButton, @NonNull EditText state, @NonNull TextView stateLabel,
      @NonNull TextView trackingNoLabel, @NonNull EditText trackingNumbers, @NonNull EditText zip,
      @NonNull TextView zipLabel) {
    this.rootView = rootView;
    this.addAddressButton = addAddressButton;
    this.address = address;
    this.addressLabel = addressLabel;
    this.addressList = addressList;
    this.city = city;
    this.cityLabel = cityLabel;
    this.createRouteButton = createRouteButton;
    this.items = items;
    this.itemsLabel = itemsLabel;
    this.lookupButton = lookupButton;
    this.name = name;
    this.nameLabel = nameLabel;
    this.scanButton = scanButton;
    this.state = state;
    this.stateLabel = stateLabel;
    this.trackingNoLabel = trackingNoLabel;
    this.trackingNumbers = trackingNumbers;
    this.zip = zip;
    this.zipLabel = zipLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterDestinationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterDestinationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here because attachToRoot is false. Attaching would make it
    // return the parent, and bind would then search the wrong root.
    View root = inflater.inflate(R.layout.enter_destinations, parent, false);
    // With attachToParent true the parent must be non-null; with a null parent, parent.addView
    // throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterDestinationsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // The nineteen lookups below run in the order of the fields. Any null result breaks out of
    // this labeled block, which skips the return and falls through to the throw.
    missingId: {
      // id is assigned before each lookup, so at any break it names exactly the view that was
      // absent. For example, if only city were missing, the first four lookups would succeed and
      // id would be R.id.city when control leaves the block.
      id = R.id.addAddressButton;
      Button addAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (addAddressButton == null) {
        break missingId;
      }

      id = R.id.address;
      EditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressLabel;
      TextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.addressList;
      ListView addressList = ViewBindings.findChildViewById(rootView, id);
      if (addressList == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.cityLabel;
      TextView cityLabel = ViewBindings.findChildViewById(rootView, id);
      if (cityLabel == null) {
        break missingId;
      }

      id = R.id.createRouteButton;
      Button createRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (createRouteButton == null) {
        break missingId;
      }

      id = R.id.items;
      EditText items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.itemsLabel;
      TextView itemsLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemsLabel == null) {
        break missingId;
      }

      id = R.id.lookupButton;
      Button lookupButton = ViewBindings.findChildViewById(rootView, id);
      if (lookupButton == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.scanButton;
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.state;
      EditText state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.stateLabel;
      TextView stateLabel = ViewBindings.findChildViewById(rootView, id);
      if (stateLabel == null) {
        break missingId;
      }

      id = R.id.trackingNoLabel;
      TextView trackingNoLabel = ViewBindings.findChildViewById(rootView, id);
      if (trackingNoLabel == null) {
        break missingId;
      }

      id = R.id.trackingNumbers;
      EditText trackingNumbers = ViewBindings.findChildViewById(rootView, id);
      if (trackingNumbers == null) {
        break missingId;
      }

      id = R.id.zip;
      EditText zip = ViewBindings.findChildViewById(rootView, id);
      if (zip == null) {
        break missingId;
      }

      id = R.id.zipLabel;
      TextView zipLabel = ViewBindings.findChildViewById(rootView, id);
      if (zipLabel == null) {
        break missingId;
      }

      // All nineteen references are non-null by this point. The cast to RelativeLayout happens
      // last, so a root of another type surfaces as ClassCastException only after every child was
      // found.
      return new EnterDestinationsBinding((RelativeLayout) rootView, addAddressButton, address,
          addressLabel, addressList, city, cityLabel, createRouteButton, items, itemsLabel,
          lookupButton, name, nameLabel, scanButton, state, stateLabel, trackingNoLabel,
          trackingNumbers, zip, zipLabel);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message reads
    // as the view's id name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
