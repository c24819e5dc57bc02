/*
 * Binds the add_part_item layout: eleven child views of six widget types, including a nested
 * LinearLayout, two spinners, an auto-complete text field, three edit fields, three buttons and a
 * label. The inflate overloads create the view tree and pass it to bind, which resolves each view
 * by id in declaration order and either returns a complete binding or throws naming the first
 * missing id. Callers then work with the fields directly, for example filling the spinners with
 * adapters or attaching click listeners to the buttons.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * Generated view binding for layout add_part_item.
 */
public final class AddPartItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested container inside the root, found by the same descendant lookup as the widgets and
   * distinct from the root LinearLayout returned by getRoot.
   */
  @NonNull
  public final LinearLayout LinearLayout02;

  @NonNull
  public final Button cancelPartButton;

  @NonNull
  public final EditText items;

  /**
   * AutoCompleteTextView is an EditText subclass; typing the field this way lets callers attach a
   * suggestion adapter without casting.
   */
  @NonNull
  public final AutoCompleteTextView manufacturer;

  @NonNull
  public final Spinner orderby;

  @NonNull
  public final EditText partNo;

  @NonNull
  public final Spinner reasonSpinner;

  @NonNull
  public final EditText returnDescription;

  @NonNull
  public final Button savePartInfoButton;

  @NonNull
  public final Button scanButton;

  @NonNull
  public final TextView selectReason;

  /**
   * Private and reached only from bind, which has ensured that none of the eleven views is null.
   */
  private AddPartItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout02, @NonNull Button cancelPartButton,
      @NonNull EditText items, @NonNull AutoCompleteTextView manufacturer,
      @NonNull Spinner orderby, @NonNull EditText partNo, @NonNull Spinner reasonSpinner,
      @NonNull EditText returnDescription, @NonNull Button savePartInfoButton,
      @NonNull Button scanButton, @NonNull TextView selectReason) {
    this.rootView = rootView;
    this.LinearLayout02 = LinearLayout02;
    this.cancelPartButton = cancelPartButton;
    this.items = items;
    this.manufacturer = manufacturer;
    this.orderby = orderby;
    this.partNo = partNo;
    this.reasonSpinner = reasonSpinner;
    this.returnDescription = returnDescription;
    this.savePartInfoButton = savePartInfoButton;
    this.scanButton = scanButton;
    this.selectReason = selectReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPartItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only affects the layout params given to the root; attaching is deferred to the
    // check that follows.
    View root = inflater.inflate(R.layout.add_part_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPartItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: the first lookup to come back null breaks out with id still set to that
    // view's id, and the code after the block reports it.
    missingId: {
      // The lookup searches the root's descendants, so this inner LinearLayout is found even
      // though the root itself is also a LinearLayout.
      id = R.id.LinearLayout02;
      LinearLayout LinearLayout02 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout02 == null) {
        break missingId;
      }

      id = R.id.cancelPartButton;
      Button cancelPartButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelPartButton == null) {
        break missingId;
      }

      id = R.id.items;
      EditText items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.manufacturer;
      AutoCompleteTextView manufacturer = ViewBindings.findChildViewById(rootView, id);
      if (manufacturer == null) {
        break missingId;
      }

      id = R.id.orderby;
      Spinner orderby = ViewBindings.findChildViewById(rootView, id);
      if (orderby == null) {
        break missingId;
      }

      id = R.id.partNo;
      EditText partNo = ViewBindings.findChildViewById(rootView, id);
      if (partNo == null) {
        break missingId;
      }

      id = R.id.reasonSpinner;
      Spinner reasonSpinner = ViewBindings.findChildViewById(rootView, id);
      if (reasonSpinner == null) {
        break missingId;
      }

      id = R.id.returnDescription;
      EditText returnDescription = ViewBindings.findChildViewById(rootView, id);
      if (returnDescription == null) {
        break missingId;
      }

      id = R.id.savePartInfoButton;
      Button savePartInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (savePartInfoButton == null) {
        break missingId;
      }

      id = R.id.scanButton;
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.selectReason;
      TextView selectReason = ViewBindings.findChildViewById(rootView, id);
      if (selectReason == null) {
        break missingId;
      }

      // Succeeds only when the layout's top element is a LinearLayout; otherwise this cast throws
      // ClassCastException.
      return new AddPartItemBinding((LinearLayout) rootView, LinearLayout02, cancelPartButton,
          items, manufacturer, orderby, partNo, reasonSpinner, returnDescription, savePartInfoButton,
          scanButton, selectReason);
    }
    // With reasonSpinner and selectReason both missing, the message names reasonSpinner, since
    // lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
