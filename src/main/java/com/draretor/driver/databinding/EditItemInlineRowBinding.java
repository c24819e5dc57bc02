/*
 * Binds an inline row for editing an item. A LinearLayout root holds a position label, part number
 * and description texts, a quantity section with a label and an editable value, and a return label
 * with an editable value. Callers either inflate the row through an inflate overload or wrap an
 * existing tree with bind, and both routes run the same eight lookups in a fixed order. The first
 * id not found stops the sequence and is reported by resource name in a NullPointerException. A
 * returned binding therefore always has all eight children set.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * ViewBinding for com.draretor.driver.R.layout.edit_item_inline_row
 */
public final class EditItemInlineRowBinding implements ViewBinding {
    /**
     * Root of the row. getRoot returns it, and every lookup in bind searches under it.
     */
    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final TextView editItemPosition;
    
    @NonNull
    public final LinearLayout editItemQtySection;
    
    @NonNull
    public final TextView editItemSimpleDescriptionValue;
    
    @NonNull
    public final TextView editItemSimplePartNoValue;
    
    @NonNull
    public final TextView editItemSimpleQtyTxt;
    
    @NonNull
    public final EditText editItemSimpleQtyValue;
    
    @NonNull
    public final TextView editItemSimpleReturnTxt;
    
    @NonNull
    public final EditText editItemSimpleReturnValue;

    /**
     * Only bind calls this constructor, after all nine references have been checked or cast.
     */
    private EditItemInlineRowBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView editItemPosition,
            @NonNull LinearLayout editItemQtySection,
            @NonNull TextView editItemSimpleDescriptionValue,
            @NonNull TextView editItemSimplePartNoValue,
            @NonNull TextView editItemSimpleQtyTxt,
            @NonNull EditText editItemSimpleQtyValue,
            @NonNull TextView editItemSimpleReturnTxt,
            @NonNull EditText editItemSimpleReturnValue) {
        this.rootView = rootView;
        this.editItemPosition = editItemPosition;
        this.editItemQtySection = editItemQtySection;
        this.editItemSimpleDescriptionValue = editItemSimpleDescriptionValue;
        this.editItemSimplePartNoValue = editItemSimplePartNoValue;
        this.editItemSimpleQtyTxt = editItemSimpleQtyTxt;
        this.editItemSimpleQtyValue = editItemSimpleQtyValue;
        this.editItemSimpleReturnTxt = editItemSimpleReturnTxt;
        this.editItemSimpleReturnValue = editItemSimpleReturnValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditItemInlineRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, and returns the row detached for the caller to
        // place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditItemInlineRowBinding inflate(@NonNull LayoutInflater inflater, 
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.edit_item_inline_row, parent, false);
        // Attaching happens here rather than in inflate, so the value handed to bind is always the
        // row root. parent must be non-null on this branch.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static EditItemInlineRowBinding bind(@NonNull View rootView) {
        // Records which lookup failed. It is read only after a break, by which point it has been
        // set.
        int id;
        // Breaking out of this block is the only way to reach the throw below. Falling through
        // cannot happen, because the block ends in a return.
        missingId: {
            // editItemPosition
            TextView editItemPosition = ViewBindings.findChildViewById(rootView, R.id.editItemPosition);
            if (editItemPosition == null) {
                id = R.id.editItemPosition;
                break missingId;
            }
            
            // editItemQtySection
            LinearLayout editItemQtySection = ViewBindings.findChildViewById(rootView, R.id.editItemQtySection);
            if (editItemQtySection == null) {
                id = R.id.editItemQtySection;
                break missingId;
            }
            
            // editItemSimpleDescriptionValue
            TextView editItemSimpleDescriptionValue = ViewBindings.findChildViewById(rootView, R.id.editItemSimpleDescriptionValue);
            if (editItemSimpleDescriptionValue == null) {
                id = R.id.editItemSimpleDescriptionValue;
                break missingId;
            }
            
            // editItemSimplePartNoValue
            TextView editItemSimplePartNoValue = ViewBindings.findChildViewById(rootView, R.id.editItemSimplePartNoValue);
            if (editItemSimplePartNoValue == null) {
                id = R.id.editItemSimplePartNoValue;
                break missingId;
            }
            
            // editItemSimpleQtyTxt
            TextView editItemSimpleQtyTxt = ViewBindings.findChildViewById(rootView, R.id.editItemSimpleQtyTxt);
            if (editItemSimpleQtyTxt == null) {
                id = R.id.editItemSimpleQtyTxt;
                break missingId;
            }
            
            // editItemSimpleQtyValue
            EditText editItemSimpleQtyValue = ViewBindings.findChildViewById(rootView, R.id.editItemSimpleQtyValue);
            // EditText is inferred as the target type, so callers can edit this field and
            // editItemSimpleReturnValue without further casts.
            if (editItemSimpleQtyValue == null) {
                id = R.id.editItemSimpleQtyValue;
                break missingId;
            }
            
            // editItemSimpleReturnTxt
            TextView editItemSimpleReturnTxt = ViewBindings.findChildViewById(rootView, R.id.editItemSimpleReturnTxt);
            if (editItemSimpleReturnTxt == null) {
                id = R.id.editItemSimpleReturnTxt;
                break missingId;
            }
            
            // editItemSimpleReturnValue
            EditText editItemSimpleReturnValue = ViewBindings.findChildViewById(rootView, R.id.editItemSimpleReturnValue);
            if (editItemSimpleReturnValue == null) {
                id = R.id.editItemSimpleReturnValue;
                break missingId;
            }
            
            // Nine arguments in constructor order: the cast root, followed by the eight verified
            // children.
            return new EditItemInlineRowBinding((LinearLayout) rootView, editItemPosition,
                    editItemQtySection, editItemSimpleDescriptionValue, editItemSimplePartNoValue,
                    editItemSimpleQtyTxt, editItemSimpleQtyValue, editItemSimpleReturnTxt,
                    editItemSimpleReturnValue);
        }
        // Resolves the recorded id to its resource name. For example, a missing
        // editItemSimpleReturnValue, the last lookup, is reported only after the seven before it
        // succeeded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
