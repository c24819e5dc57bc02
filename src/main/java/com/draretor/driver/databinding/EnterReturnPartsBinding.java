/*
 * Gives typed, non-null handles to the views of the enter_return_parts layout, whose root is a
 * RelativeLayout. The children are three buttons, two text views, one text input, a list, a nested
 * LinearLayout and a nested RelativeLayout. Both inflate overloads end in bind, which looks up the
 * nine children by id and passes them with the cast root to the private constructor. Any child
 * that cannot be found stops the process with a NullPointerException naming that id, so a returned
 * binding always has every field set.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class EnterReturnPartsBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it as a RelativeLayout, the same type the cast in bind requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addPartButton;

  /**
   * Held as a LinearLayout container; the views inside it are not separate fields unless they are
   * looked up by their own ids below.
   */
  @NonNull
  public final LinearLayout crCustomerSource;

  @NonNull
  public final EditText crCustomerTxt;

  @NonNull
  public final Button delayButton;

  @NonNull
  public final TextView from;

  @NonNull
  public final TextView fromLabel;

  @NonNull
  public final ListView partList;

  @NonNull
  public final RelativeLayout returnCustomerLookup;

  @NonNull
  public final Button saveReturnsButton;

  private EnterReturnPartsBinding(@NonNull RelativeLayout rootView, @NonNull Button addPartButton,
      @NonNull LinearLayout crCustomerSource, @NonNull EditText crCustomerTxt,
      @NonNull Button delayButton, @NonNull TextView from, @NonNull TextView fromLabel,
      @NonNull ListView partList, @NonNull RelativeLayout returnCustomerLookup,
      @NonNull Button saveReturnsButton) {
    this.rootView = rootView;
    this.addPartButton = addPartButton;
    this.crCustomerSource = crCustomerSource;
    this.crCustomerTxt = crCustomerTxt;
    this.delayButton = delayButton;
    this.from = from;
    this.fromLabel = fromLabel;
    this.partList = partList;
    this.returnCustomerLookup = returnCustomerLookup;
    this.saveReturnsButton = saveReturnsButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterReturnPartsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterReturnPartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's own root. The parent is used
    // only to build fitting layout params.
    View root = inflater.inflate(R.layout.enter_return_parts, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterReturnPartsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // The nine lookups run in field order. A break out of this labeled block skips the return, so
    // control only reaches the throw below after some lookup returned null.
    missingId: {
      id = R.id.addPartButton;
      Button addPartButton = ViewBindings.findChildViewById(rootView, id);
      if (addPartButton == null) {
        break missingId;
      }

      id = R.id.crCustomerSource;
      LinearLayout crCustomerSource = ViewBindings.findChildViewById(rootView, id);
      if (crCustomerSource == null) {
        break missingId;
      }

      id = R.id.crCustomerTxt;
      EditText crCustomerTxt = ViewBindings.findChildViewById(rootView, id);
      if (crCustomerTxt == null) {
        break missingId;
      }

      // delayButton uses the same R.id constant as other layouts' delay buttons; the lookup only
      // searches below this binding's root, so it finds the one in this tree.
      id = R.id.delayButton;
      Button delayButton = ViewBindings.findChildViewById(rootView, id);
      if (delayButton == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.fromLabel;
      TextView fromLabel = ViewBindings.findChildViewById(rootView, id);
      if (fromLabel == null) {
        break missingId;
      }

      id = R.id.partList;
      ListView partList = ViewBindings.findChildViewById(rootView, id);
      if (partList == null) {
        break missingId;
      }

      id = R.id.returnCustomerLookup;
      RelativeLayout returnCustomerLookup = ViewBindings.findChildViewById(rootView, id);
      if (returnCustomerLookup == null) {
        break missingId;
      }

      id = R.id.saveReturnsButton;
      Button saveReturnsButton = ViewBindings.findChildViewById(rootView, id);
      if (saveReturnsButton == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes after all lookups, so a root of another type throws
      // ClassCastException only once every child is present.
      return new EnterReturnPartsBinding((RelativeLayout) rootView, addPartButton,
          crCustomerSource, crCustomerTxt, delayButton, from, fromLabel, partList,
          returnCustomerLookup, saveReturnsButton);
    }
    // id holds the id being tried when the break happened. If partList were absent, the first six
    // lookups would pass, id would be R.id.partList, and the message would end with that
    // resource's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
