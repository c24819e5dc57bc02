/*
 * Holds typed references to the views of the returns_screen layout so callers can reach them
 * without their own lookups. The static inflate overloads build the view tree from the layout
 * resource and hand its root to bind. bind looks up each required child by id in a fixed order and
 * wraps included sub-layouts in their own binding classes. It calls the private constructor only
 * when every lookup succeeded. The first id that finds no view stops the lookups and is reported
 * by its resource name in a NullPointerException, and every field is final and set once in the
 * constructor.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.draretor.driver.common.android.view.DynamicHeightViewPager;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.squareup.workflow1.ui.WorkflowViewStub;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Implements ViewBinding so generic code can fetch the root through getRoot; the view fields are
 * public and final, while the root stays private behind getRoot.
 */
public final class ReturnsScreenBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it receives to ConstraintLayout, so the layout's
   * top element must be one or the cast throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addLayout;

  @NonNull
  public final MaterialButton addReturn;

  @NonNull
  public final ImageButton bluetoothScanButton;

  /**
   * Not a view but the binding of an included text input layout, built by
   * TextInputOutlinedBinding.bind on the view found under box_count; the other
   * TextInputOutlinedBinding fields follow the same pattern.
   */
  @NonNull
  public final TextInputOutlinedBinding boxCount;

  @NonNull
  public final MaterialButton clearReturn;

  @NonNull
  public final LinearLayout currentItems;

  /**
   * Typed as the workflow UI library's WorkflowViewStub, a placeholder view for nested screen
   * renderings; searchResultsList uses the same type.
   */
  @NonNull
  public final WorkflowViewStub currentItemsList;

  @NonNull
  public final CheckBox currentReturnAllCheckbox;

  @NonNull
  public final ImageButton currentScanButton;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView enteredReturnsList;

  @NonNull
  public final TextInputOutlinedBinding invoice;

  @NonNull
  public final ImageButton invoiceScanButton;

  @NonNull
  public final LinearLayout manualEntry;

  @NonNull
  public final TextInputOutlinedBinding manualItemDescription;

  @NonNull
  public final Spinner manualLocation;

  /**
   * Uses the autocomplete variant of the text input binding, the only field of that type in this
   * class.
   */
  @NonNull
  public final TextInputOutlinedAutocompleteBinding manualManufacturer;

  @NonNull
  public final TextInputOutlinedBinding manualPartNumber;

  @NonNull
  public final TextInputOutlinedBinding manualPo;

  @NonNull
  public final TextInputOutlinedBinding manualReturnQuantity;

  @NonNull
  public final MaterialProgressBar manualSearchingIndicator;

  @NonNull
  public final ImageButton partNumberScanButton;

  @NonNull
  public final TextInputOutlinedBinding po;

  @NonNull
  public final TextView reasonText;

  @NonNull
  public final TextInputOutlinedBinding returnComments;

  @NonNull
  public final Spinner returnReasonSpinner;

  /**
   * Refers to the same object as rootView, because bind reuses the cast root instead of looking it
   * up by id.
   */
  @NonNull
  public final ConstraintLayout scrollview;

  @NonNull
  public final LinearLayout search;

  @NonNull
  public final TextInputOutlinedBinding searchCurrent;

  @NonNull
  public final WorkflowViewStub searchResultsList;

  @NonNull
  public final CheckBox searchReturnAllCheckbox;

  @NonNull
  public final MaterialProgressBar searchSearchingIndicator;

  /**
   * Uses DynamicHeightViewPager from this codebase, so the layout's view_pager element must be of
   * that type for the typed lookup in bind to succeed.
   */
  @NonNull
  public final DynamicHeightViewPager viewPager;

  @NonNull
  public final TabLayout viewPagerTabs;

  /**
   * Private, so instances come only from bind, which guarantees every argument was found; the
   * constructor only stores references and does no checks of its own.
   */
  private ReturnsScreenBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout addLayout,
      @NonNull MaterialButton addReturn, @NonNull ImageButton bluetoothScanButton,
      @NonNull TextInputOutlinedBinding boxCount, @NonNull MaterialButton clearReturn,
      @NonNull LinearLayout currentItems, @NonNull WorkflowViewStub currentItemsList,
      @NonNull CheckBox currentReturnAllCheckbox, @NonNull ImageButton currentScanButton,
      @NonNull View divider, @NonNull RecyclerView enteredReturnsList,
      @NonNull TextInputOutlinedBinding invoice, @NonNull ImageButton invoiceScanButton,
      @NonNull LinearLayout manualEntry, @NonNull TextInputOutlinedBinding manualItemDescription,
      @NonNull Spinner manualLocation,
      @NonNull TextInputOutlinedAutocompleteBinding manualManufacturer,
      @NonNull TextInputOutlinedBinding manualPartNumber,
      @NonNull TextInputOutlinedBinding manualPo,
      @NonNull TextInputOutlinedBinding manualReturnQuantity,
      @NonNull MaterialProgressBar manualSearchingIndicator,
      @NonNull ImageButton partNumberScanButton, @NonNull TextInputOutlinedBinding po,
      @NonNull TextView reasonText, @NonNull TextInputOutlinedBinding returnComments,
      @NonNull Spinner returnReasonSpinner, @NonNull ConstraintLayout scrollview,
      @NonNull LinearLayout search, @NonNull TextInputOutlinedBinding searchCurrent,
      @NonNull WorkflowViewStub searchResultsList,
      @NonNull CheckBox searchReturnAllCheckbox,
      @NonNull MaterialProgressBar searchSearchingIndicator,
      @NonNull DynamicHeightViewPager viewPager, @NonNull TabLayout viewPagerTabs) {
    this.rootView = rootView;
    this.addLayout = addLayout;
    this.addReturn = addReturn;
    this.bluetoothScanButton = bluetoothScanButton;
    this.boxCount = boxCount;
    this.clearReturn = clearReturn;
    this.currentItems = currentItems;
    this.currentItemsList = currentItemsList;
    this.currentReturnAllCheckbox = currentReturnAllCheckbox;
    this.currentScanButton = currentScanButton;
    this.divider = divider;
    this.enteredReturnsList = enteredReturnsList;
    this.invoice = invoice;
    this.invoiceScanButton = invoiceScanButton;
    this.manualEntry = manualEntry;
    this.manualItemDescription = manualItemDescription;
    this.manualLocation = manualLocation;
    this.manualManufacturer = manualManufacturer;
    this.manualPartNumber = manualPartNumber;
    this.manualPo = manualPo;
    this.manualReturnQuantity = manualReturnQuantity;
    this.manualSearchingIndicator = manualSearchingIndicator;
    this.partNumberScanButton = partNumberScanButton;
    this.po = po;
    this.reasonText = reasonText;
    this.returnComments = returnComments;
    this.returnReasonSpinner = returnReasonSpinner;
    this.scrollview = scrollview;
    this.search = search;
    this.searchCurrent = searchCurrent;
    this.searchResultsList = searchResultsList;
    this.searchReturnAllCheckbox = searchReturnAllCheckbox;
    this.searchSearchingIndicator = searchSearchingIndicator;
    this.viewPager = viewPager;
    this.viewPagerTabs = viewPagerTabs;
  }

  /**
   * Returns the ConstraintLayout type rather than View, so callers that need layout-specific calls
   * avoid a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root gets no layout params from a container; the caller
   * must add it to one itself.
   */
  @NonNull
  public static ReturnsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReturnsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to the inflater even when attaching, because inflating with true would
    // return the parent instead of the layout root, and bind would then search the wrong view; the
    // add is done separately below.
    View root = inflater.inflate(R.layout.returns_screen, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing id surfaces to the caller of inflate as the NullPointerException thrown by bind.
    return bind(root);
  }

  /**
   * Accepts any already inflated tree whose root is a ConstraintLayout containing every id below;
   * the lookups run in field order and none of them is optional.
   */
  @NonNull
  public static ReturnsScreenBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The labelled block lets each failed lookup jump straight to the error reporting after it;
    // only a full pass reaches the return inside. For example, if add_layout is found but
    // add_return is not, id still holds R.id.add_return when the break runs, so the message names
    // add_return and the later ids are never searched.
    missingId: {
      id = R.id.add_layout;
      // findChildViewById returns null rather than throwing when no view has the id, and its
      // result is assigned to the typed local, so the layout element must be of a matching class.
      LinearLayout addLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.add_return;
      MaterialButton addReturn = ViewBindings.findChildViewById(rootView, id);
      if (addReturn == null) {
        break missingId;
      }

      id = R.id.bluetooth_scan_button;
      ImageButton bluetoothScanButton = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothScanButton == null) {
        break missingId;
      }

      id = R.id.box_count;
      // Included layouts are found as plain View and wrapped afterwards; the wrapper is built only
      // after the null check, so its bind never receives null.
      View boxCount = ViewBindings.findChildViewById(rootView, id);
      if (boxCount == null) {
        break missingId;
      }
      TextInputOutlinedBinding boxCount_ = TextInputOutlinedBinding.bind(boxCount);

      id = R.id.clear_return;
      MaterialButton clearReturn = ViewBindings.findChildViewById(rootView, id);
      if (clearReturn == null) {
        break missingId;
      }

      id = R.id.current_items;
      LinearLayout currentItems = ViewBindings.findChildViewById(rootView, id);
      if (currentItems == null) {
        break missingId;
      }

      id = R.id.current_items_list;
      WorkflowViewStub currentItemsList = ViewBindings.findChildViewById(rootView, id);
      if (currentItemsList == null) {
        break missingId;
      }

      id = R.id.current_return_all_checkbox;
      CheckBox currentReturnAllCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (currentReturnAllCheckbox == null) {
        break missingId;
      }

      id = R.id.current_scan_button;
      ImageButton currentScanButton = ViewBindings.findChildViewById(rootView, id);
      if (currentScanButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.entered_returns_list;
      RecyclerView enteredReturnsList = ViewBindings.findChildViewById(rootView, id);
      if (enteredReturnsList == null) {
        break missingId;
      }

      id = R.id.invoice;
      View invoice = ViewBindings.findChildViewById(rootView, id);
      if (invoice == null) {
        break missingId;
      }
      TextInputOutlinedBinding invoice_ = TextInputOutlinedBinding.bind(invoice);

      id = R.id.invoice_scan_button;
      ImageButton invoiceScanButton = ViewBindings.findChildViewById(rootView, id);
      if (invoiceScanButton == null) {
        break missingId;
      }

      id = R.id.manual_entry;
      LinearLayout manualEntry = ViewBindings.findChildViewById(rootView, id);
      if (manualEntry == null) {
        break missingId;
      }

      id = R.id.manual_item_description;
      View manualItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (manualItemDescription == null) {
        break missingId;
      }
      TextInputOutlinedBinding manualItemDescription_ =
          TextInputOutlinedBinding.bind(manualItemDescription);

      id = R.id.manual_location;
      Spinner manualLocation = ViewBindings.findChildViewById(rootView, id);
      if (manualLocation == null) {
        break missingId;
      }

      id = R.id.manual_manufacturer;
      View manualManufacturer = ViewBindings.findChildViewById(rootView, id);
      if (manualManufacturer == null) {
        break missingId;
      }
      TextInputOutlinedAutocompleteBinding manualManufacturer_ =
          TextInputOutlinedAutocompleteBinding.bind(manualManufacturer);

      id = R.id.manual_part_number;
      View manualPartNumber = ViewBindings.findChildViewById(rootView, id);
      if (manualPartNumber == null) {
        break missingId;
      }
      TextInputOutlinedBinding manualPartNumber_ = TextInputOutlinedBinding.bind(manualPartNumber);

      id = R.id.manual_po;
      View manualPo = ViewBindings.findChildViewById(rootView, id);
      if (manualPo == null) {
        break missingId;
      }
      TextInputOutlinedBinding manualPo_ = TextInputOutlinedBinding.bind(manualPo);

      id = R.id.manual_return_quantity;
      View manualReturnQuantity = ViewBindings.findChildViewById(rootView, id);
      if (manualReturnQuantity == null) {
        break missingId;
      }
      TextInputOutlinedBinding manualReturnQuantity_ =
          TextInputOutlinedBinding.bind(manualReturnQuantity);

      id = R.id.manual_searching_indicator;
      MaterialProgressBar manualSearchingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (manualSearchingIndicator == null) {
        break missingId;
      }

      id = R.id.part_number_scan_button;
      ImageButton partNumberScanButton = ViewBindings.findChildViewById(rootView, id);
      if (partNumberScanButton == null) {
        break missingId;
      }

      id = R.id.po;
      View po = ViewBindings.findChildViewById(rootView, id);
      if (po == null) {
        break missingId;
      }
      TextInputOutlinedBinding po_ = TextInputOutlinedBinding.bind(po);

      id = R.id.reason_text;
      TextView reasonText = ViewBindings.findChildViewById(rootView, id);
      if (reasonText == null) {
        break missingId;
      }

      id = R.id.return_comments;
      View returnComments = ViewBindings.findChildViewById(rootView, id);
      if (returnComments == null) {
        break missingId;
      }
      TextInputOutlinedBinding returnComments_ = TextInputOutlinedBinding.bind(returnComments);

      id = R.id.return_reason_spinner;
      Spinner returnReasonSpinner = ViewBindings.findChildViewById(rootView, id);
      if (returnReasonSpinner == null) {
        break missingId;
      }

      // The root doubles as scrollview, so this step needs no lookup and cannot fail.
      ConstraintLayout scrollview = (ConstraintLayout) rootView;

      id = R.id.search;
      LinearLayout search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_current;
      View searchCurrent = ViewBindings.findChildViewById(rootView, id);
      if (searchCurrent == null) {
        break missingId;
      }
      TextInputOutlinedBinding searchCurrent_ = TextInputOutlinedBinding.bind(searchCurrent);

      id = R.id.search_results_list;
      WorkflowViewStub searchResultsList = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsList == null) {
        break missingId;
      }

      id = R.id.search_return_all_checkbox;
      CheckBox searchReturnAllCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (searchReturnAllCheckbox == null) {
        break missingId;
      }

      id = R.id.search_searching_indicator;
      MaterialProgressBar searchSearchingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (searchSearchingIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      DynamicHeightViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_pager_tabs;
      TabLayout viewPagerTabs = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerTabs == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the arguments must stay in constructor order,
      // since many parameters share a type and a swap would compile but wire the wrong view to a
      // field.
      return new ReturnsScreenBinding((ConstraintLayout) rootView, addLayout, addReturn,
          bluetoothScanButton, boxCount_, clearReturn, currentItems, currentItemsList,
          currentReturnAllCheckbox, currentScanButton, divider, enteredReturnsList, invoice_,
          invoiceScanButton, manualEntry, manualItemDescription_, manualLocation,
          manualManufacturer_, manualPartNumber_, manualPo_, manualReturnQuantity_,
          manualSearchingIndicator, partNumberScanButton, po_, reasonText, returnComments_,
          returnReasonSpinner, scrollview, search, searchCurrent_, searchResultsList,
          searchReturnAllCheckbox, searchSearchingIndicator, viewPager, viewPagerTabs);
    }
    // Only reached through a break; getResourceName turns the int id into a readable name of the
    // form package:id/entry, ending in id/add_return in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means inflate and bind never hand back a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
