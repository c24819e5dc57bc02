/*
 * Holds typed references to the views of the order layout, so callers reach them without repeated
 * id lookups. Either inflate overload inflates R.layout.order and passes the new root to bind.
 * bind can also be called directly on a view inflated elsewhere. It finds each required child by
 * id and builds the binding through the private constructor. Every public field is final and set
 * once, so a binding keeps pointing at the same view instances as getRoot. A missing child stops
 * binding with a NullPointerException naming that id, so a partly filled binding is never
 * returned.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class OrderBinding implements ViewBinding {
  /**
   * Root of the bound layout. bind casts the passed view to RelativeLayout after all child lookups
   * succeed, so a layout whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomSection;

  @NonNull
  public final LinearLayout boxCountSection;

  @NonNull
  public final EditText boxCountTxt;

  @NonNull
  public final LinearLayout buttonSection;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView destination;

  @NonNull
  public final LinearLayout destinationSection;

  @NonNull
  public final TextView invoice;

  @NonNull
  public final LinearLayout invoiceSection;

  @NonNull
  public final ScrollView itemEditList;

  @NonNull
  public final RecyclerView itemEditListLayout;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView itemListHelper;

  @NonNull
  public final LinearLayout itemListSection;

  @NonNull
  public final CheckBox makeCODCheckbox;

  @NonNull
  public final TextView noItems;

  @NonNull
  public final Button submitButton;

  private OrderBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottomSection,
      @NonNull LinearLayout boxCountSection, @NonNull EditText boxCountTxt,
      @NonNull LinearLayout buttonSection, @NonNull Button cancelButton,
      @NonNull TextView destination, @NonNull LinearLayout destinationSection,
      @NonNull TextView invoice, @NonNull LinearLayout invoiceSection,
      @NonNull ScrollView itemEditList, @NonNull RecyclerView itemEditListLayout,
      @NonNull RecyclerView itemList, @NonNull TextView itemListHelper,
      @NonNull LinearLayout itemListSection, @NonNull CheckBox makeCODCheckbox,
      @NonNull TextView noItems, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.bottomSection = bottomSection;
    this.boxCountSection = boxCountSection;
    this.boxCountTxt = boxCountTxt;
    this.buttonSection = buttonSection;
    this.cancelButton = cancelButton;
    this.destination = destination;
    this.destinationSection = destinationSection;
    this.invoice = invoice;
    this.invoiceSection = invoiceSection;
    this.itemEditList = itemEditList;
    this.itemEditListLayout = itemEditListLayout;
    this.itemList = itemList;
    this.itemListHelper = itemListHelper;
    this.itemListSection = itemListSection;
    this.makeCODCheckbox = makeCODCheckbox;
    this.noItems = noItems;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container. Use the
   * three-argument overload when the view will live inside a known ViewGroup.
   */
  @NonNull
  public static OrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it. Attachment is
    // always false here and is done by addView below, so the view handed to bind is the inflated
    // root itself, not the parent.
    View root = inflater.inflate(R.layout.order, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Each lookup stores its id first and breaks out on null. Checks therefore run in field order,
    // the first missing view is the one reported, and later views are never searched. For example,
    // if bottomSection is found but boxCountSection is not, id equals R.id.boxCountSection when
    // control reaches the throw.
    missingId: {
      id = R.id.bottomSection;
      LinearLayout bottomSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSection == null) {
        break missingId;
      }

      id = R.id.boxCountSection;
      LinearLayout boxCountSection = ViewBindings.findChildViewById(rootView, id);
      if (boxCountSection == null) {
        break missingId;
      }

      id = R.id.boxCountTxt;
      EditText boxCountTxt = ViewBindings.findChildViewById(rootView, id);
      if (boxCountTxt == null) {
        break missingId;
      }

      id = R.id.buttonSection;
      LinearLayout buttonSection = ViewBindings.findChildViewById(rootView, id);
      if (buttonSection == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.destination;
      TextView destination = ViewBindings.findChildViewById(rootView, id);
      if (destination == null) {
        break missingId;
      }

      id = R.id.destinationSection;
      LinearLayout destinationSection = ViewBindings.findChildViewById(rootView, id);
      if (destinationSection == null) {
        break missingId;
      }

      id = R.id.invoice;
      TextView invoice = ViewBindings.findChildViewById(rootView, id);
      if (invoice == null) {
        break missingId;
      }

      id = R.id.invoiceSection;
      LinearLayout invoiceSection = ViewBindings.findChildViewById(rootView, id);
      if (invoiceSection == null) {
        break missingId;
      }

      id = R.id.itemEditList;
      ScrollView itemEditList = ViewBindings.findChildViewById(rootView, id);
      if (itemEditList == null) {
        break missingId;
      }

      id = R.id.itemEditListLayout;
      RecyclerView itemEditListLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemEditListLayout == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.itemListHelper;
      TextView itemListHelper = ViewBindings.findChildViewById(rootView, id);
      if (itemListHelper == null) {
        break missingId;
      }

      id = R.id.itemListSection;
      LinearLayout itemListSection = ViewBindings.findChildViewById(rootView, id);
      if (itemListSection == null) {
        break missingId;
      }

      id = R.id.makeCODCheckbox;
      CheckBox makeCODCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (makeCODCheckbox == null) {
        break missingId;
      }

      id = R.id.noItems;
      TextView noItems = ViewBindings.findChildViewById(rootView, id);
      if (noItems == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed; the root cast happens last.
      return new OrderBinding((RelativeLayout) rootView, bottomSection, boxCountSection,
          boxCountTxt, buttonSection, cancelButton, destination, destinationSection, invoice,
          invoiceSection, itemEditList, itemEditListLayout, itemList, itemListHelper,
          itemListSection, makeCODCheckbox, noItems, submitButton);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message reads
    // like com.draretor.driver:id/boxCountSection instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
