/*
 * Binds the item-editing entry layout. Its LinearLayout root holds a quantity section with a text
 * field, a reason spinner with a reason text field, a return section with its text field, and a
 * save button. bind looks up all seven child views in declaration order and builds the binding
 * only when every lookup succeeds. The first missing id breaks out of a labeled block to a single
 * throw that names it. The inflate overloads produce a fresh tree and pass it to bind, so a caller
 * gets either a fully populated binding or an exception.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * ViewBinding for com.draretor.driver.R.layout.edit_item_entry
 */
public final class EditItemEntryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final LinearLayout editItemQtySection;
    
    @NonNull
    public final EditText editItemQtyTxt;
    
    @NonNull
    public final Spinner editItemReasonSpinner;
    
    @NonNull
    public final EditText editItemReasonTxt;
    
    @NonNull
    public final LinearLayout editItemReturnSection;
    
    @NonNull
    public final EditText editItemReturnTxt;
    
    @NonNull
    public final Button saveEditItem;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private EditItemEntryBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout editItemQtySection,
            @NonNull EditText editItemQtyTxt,
            @NonNull Spinner editItemReasonSpinner,
            @NonNull EditText editItemReasonTxt,
            @NonNull LinearLayout editItemReturnSection,
            @NonNull EditText editItemReturnTxt,
            @NonNull Button saveEditItem) {
        this.rootView = rootView;
        this.editItemQtySection = editItemQtySection;
        this.editItemQtyTxt = editItemQtyTxt;
        this.editItemReasonSpinner = editItemReasonSpinner;
        this.editItemReasonTxt = editItemReasonTxt;
        this.editItemReturnSection = editItemReturnSection;
        this.editItemReturnTxt = editItemReturnTxt;
        this.saveEditItem = saveEditItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditItemEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditItemEntryBinding inflate(@NonNull LayoutInflater inflater, 
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends layout parameters only. The attach happens on the next lines, so the
        // inflater's return value is always the new root that bind expects.
        View view = inflater.inflate(R.layout.edit_item_entry, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static EditItemEntryBinding bind(@NonNull View rootView) {
        // Assigned just before each break. The read after the block compiles because no path
        // reaches it without an assignment.
        int id;
        missingId: {
            // editItemQtySection
            LinearLayout editItemQtySection = ViewBindings.findChildViewById(rootView, R.id.editItemQtySection);
            if (editItemQtySection == null) {
                id = R.id.editItemQtySection;
                break missingId;
            }
            
            // editItemQtyTxt
            EditText editItemQtyTxt = ViewBindings.findChildViewById(rootView, R.id.editItemQtyTxt);
            if (editItemQtyTxt == null) {
                id = R.id.editItemQtyTxt;
                break missingId;
            }
            
            // editItemReasonSpinner
            Spinner editItemReasonSpinner = ViewBindings.findChildViewById(rootView, R.id.editItemReasonSpinner);
            // The result type is inferred from the declared variable, so a view of another class
            // under this id fails with ClassCastException rather than the missing-view error.
            if (editItemReasonSpinner == null) {
                id = R.id.editItemReasonSpinner;
                break missingId;
            }
            
            // editItemReasonTxt
            EditText editItemReasonTxt = ViewBindings.findChildViewById(rootView, R.id.editItemReasonTxt);
            if (editItemReasonTxt == null) {
                id = R.id.editItemReasonTxt;
                break missingId;
            }
            
            // editItemReturnSection
            LinearLayout editItemReturnSection = ViewBindings.findChildViewById(rootView, R.id.editItemReturnSection);
            if (editItemReturnSection == null) {
                id = R.id.editItemReturnSection;
                break missingId;
            }
            
            // editItemReturnTxt
            EditText editItemReturnTxt = ViewBindings.findChildViewById(rootView, R.id.editItemReturnTxt);
            if (editItemReturnTxt == null) {
                id = R.id.editItemReturnTxt;
                break missingId;
            }
            
            // saveEditItem
            Button saveEditItem = ViewBindings.findChildViewById(rootView, R.id.saveEditItem);
            if (saveEditItem == null) {
                id = R.id.saveEditItem;
                break missingId;
            }
            
            // Argument order must match the constructor's parameter list. All seven children have
            // been checked non-null by this point.
            return new EditItemEntryBinding((LinearLayout) rootView, editItemQtySection,
                    editItemQtyTxt, editItemReasonSpinner, editItemReasonTxt,
                    editItemReturnSection, editItemReturnTxt, saveEditItem);
        }
        // Example: if only saveEditItem is absent, the six earlier lookups succeed, id becomes
        // R.id.saveEditItem, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
