/*
 * Binds a display row for an item. A LinearLayout root holds seven TextViews for the description,
 * part number, position, price, quantity, reason and return values, plus a LinearLayout named
 * reasonSection. bind checks these eight children in the order the fields are declared. The first
 * missing id ends the checks with a NullPointerException naming it; otherwise the eight children
 * and the cast root go to the private constructor. The inflate overloads inflate the row and
 * delegate to bind.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * ViewBinding for com.draretor.driver.R.layout.edit_item_row
 */
public final class EditItemRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final TextView editItemDescriptionValue;
    
    @NonNull
    public final TextView editItemPartNoValue;
    
    @NonNull
    public final TextView editItemPosition;
    
    @NonNull
    public final TextView editItemPriceValue;
    
    @NonNull
    public final TextView editItemQtyValue;
    
    @NonNull
    public final TextView editItemReasonValue;
    
    @NonNull
    public final TextView editItemReturnValue;
    
    @NonNull
    public final LinearLayout reasonSection;

    /**
     * Private, so each instance is built by bind after all eight children have been found.
     */
    private EditItemRowBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView editItemDescriptionValue,
            @NonNull TextView editItemPartNoValue,
            @NonNull TextView editItemPosition,
            @NonNull TextView editItemPriceValue,
            @NonNull TextView editItemQtyValue,
            @NonNull TextView editItemReasonValue,
            @NonNull TextView editItemReturnValue,
            @NonNull LinearLayout reasonSection) {
        this.rootView = rootView;
        this.editItemDescriptionValue = editItemDescriptionValue;
        this.editItemPartNoValue = editItemPartNoValue;
        this.editItemPosition = editItemPosition;
        this.editItemPriceValue = editItemPriceValue;
        this.editItemQtyValue = editItemQtyValue;
        this.editItemReasonValue = editItemReasonValue;
        this.editItemReturnValue = editItemReturnValue;
        this.reasonSection = reasonSection;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditItemRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached row; the caller decides where, and whether, to add getRoot.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditItemRowBinding inflate(@NonNull LayoutInflater inflater, 
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, parent here only supplies layout parameters. With a null
        // parent, the row's root layout parameters from XML are not applied.
        View view = inflater.inflate(R.layout.edit_item_row, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which therefore needs a non-null parent.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static EditItemRowBinding bind(@NonNull View rootView) {
        // Set right before each break, naming the lookup that came back null.
        int id;
        missingId: {
            // editItemDescriptionValue
            TextView editItemDescriptionValue = ViewBindings.findChildViewById(rootView, R.id.editItemDescriptionValue);
            // A null here means the id is not under rootView, for example when bind is handed a
            // view from another layout.
            if (editItemDescriptionValue == null) {
                id = R.id.editItemDescriptionValue;
                break missingId;
            }
            
            // editItemPartNoValue
            TextView editItemPartNoValue = ViewBindings.findChildViewById(rootView, R.id.editItemPartNoValue);
            if (editItemPartNoValue == null) {
                id = R.id.editItemPartNoValue;
                break missingId;
            }
            
            // editItemPosition
            TextView editItemPosition = ViewBindings.findChildViewById(rootView, R.id.editItemPosition);
            if (editItemPosition == null) {
                id = R.id.editItemPosition;
                break missingId;
            }
            
            // editItemPriceValue
            TextView editItemPriceValue = ViewBindings.findChildViewById(rootView, R.id.editItemPriceValue);
            if (editItemPriceValue == null) {
                id = R.id.editItemPriceValue;
                break missingId;
            }
            
            // editItemQtyValue
            TextView editItemQtyValue = ViewBindings.findChildViewById(rootView, R.id.editItemQtyValue);
            if (editItemQtyValue == null) {
                id = R.id.editItemQtyValue;
                break missingId;
            }
            
            // editItemReasonValue
            TextView editItemReasonValue = ViewBindings.findChildViewById(rootView, R.id.editItemReasonValue);
            if (editItemReasonValue == null) {
                id = R.id.editItemReasonValue;
                break missingId;
            }
            
            // editItemReturnValue
            TextView editItemReturnValue = ViewBindings.findChildViewById(rootView, R.id.editItemReturnValue);
            if (editItemReturnValue == null) {
                id = R.id.editItemReturnValue;
                break missingId;
            }
            
            // reasonSection
            LinearLayout reasonSection = ViewBindings.findChildViewById(rootView, R.id.reasonSection);
            // This is the last check: if it passes, every field the constructor needs is non-null.
            if (reasonSection == null) {
                id = R.id.reasonSection;
                break missingId;
            }
            
            // Also casts the root. A root that is not a LinearLayout throws ClassCastException
            // here, after all lookups have succeeded.
            return new EditItemRowBinding((LinearLayout) rootView, editItemDescriptionValue,
                    editItemPartNoValue, editItemPosition, editItemPriceValue, editItemQtyValue,
                    editItemReasonValue, editItemReturnValue, reasonSection);
        }
        // For example, if editItemPriceValue and reasonSection are both missing, the checks stop
        // at editItemPriceValue, the fourth lookup, and only that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
