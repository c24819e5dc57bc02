/*
 * Binds the codnotes layout, a LinearLayout with two text inputs and a checkbox, to typed fields.
 * inflate creates the tree and hands it to bind, and bind can also be used alone on an existing
 * tree. Lookups run in the order checkNum, notes, useCheckNumForAllCheckbox. The first one that
 * returns null ends the search and throws NullPointerException naming that id.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

@SuppressWarnings("ALL")
public final class CodnotesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText checkNum;

    @NonNull
    public final EditText notes;

    @NonNull
    public final CheckBox useCheckNumForAllCheckbox;

    private CodnotesBinding(@NonNull LinearLayout rootView, @NonNull EditText checkNum,
            @NonNull EditText notes, @NonNull CheckBox useCheckNumForAllCheckbox) {
        this.rootView = rootView;
        this.checkNum = checkNum;
        this.notes = notes;
        this.useCheckNumForAllCheckbox = useCheckNumForAllCheckbox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CodnotesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CodnotesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while not attaching it gives the root layout params suited to that
        // parent. attachToParent then decides whether addView is called, and it needs a non-null
        // parent when true.
        View root = inflater.inflate(R.layout.codnotes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CodnotesBinding bind(@NonNull View rootView) {
        int id;
        // Each break skips the return and leaves id set to the view that failed. If checkNum and
        // notes are found but the checkbox is not, the message names useCheckNumForAllCheckbox.
        missingId: {
            id = R.id.checkNum;
            EditText checkNum = ViewBindings.findChildViewById(rootView, id);
            if (checkNum == null) {
                break missingId;
            }

            id = R.id.notes;
            EditText notes = ViewBindings.findChildViewById(rootView, id);
            if (notes == null) {
                break missingId;
            }

            id = R.id.useCheckNumForAllCheckbox;
            CheckBox useCheckNumForAllCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (useCheckNumForAllCheckbox == null) {
                break missingId;
            }

            // Succeeds only when all three children were found and the layout root is a
            // LinearLayout. Otherwise the cast throws ClassCastException.
            return new CodnotesBinding((LinearLayout) rootView, checkNum, notes,
                    useCheckNumForAllCheckbox);
        }
        // Converts the failing numeric id into its package:id/entry name so the exception says
        // which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
