/*
 * Binds the deliverynotesrow layout, a LinearLayout holding one notes text view, to a typed field.
 * inflate creates the tree and hands it to bind. bind performs a single lookup and throws
 * NullPointerException naming the id when notes is absent. The id name notes also appears in other
 * bindings, but each lookup only searches under its own rootView.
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

@SuppressWarnings("ALL")
public final class DeliverynotesrowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView notes;

    private DeliverynotesrowBinding(@NonNull LinearLayout rootView, @NonNull TextView notes) {
        this.rootView = rootView;
        this.notes = notes;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeliverynotesrowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeliverynotesrowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params only, and attachment happens below when
        // requested. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.deliverynotesrow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeliverynotesrowBinding bind(@NonNull View rootView) {
        // notes is a TextView here, unlike the EditText of the same id name in the input layouts,
        // so this row's notes are shown rather than entered.
        TextView notes = ViewBindings.findChildViewById(rootView, R.id.notes);
        if (notes == null) {
            String missingId = rootView.getResources().getResourceName(R.id.notes);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Succeeds only when notes was found and the root is a LinearLayout. A different root type
        // throws ClassCastException.
        return new DeliverynotesrowBinding((LinearLayout) rootView, notes);
    }
}
