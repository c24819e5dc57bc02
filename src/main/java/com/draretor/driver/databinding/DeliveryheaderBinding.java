/*
 * Binds the deliveryheader layout, whose root is a TableRow, to its single invoiceID text view.
 * inflate builds the row and passes it to bind. bind looks up invoiceID once and throws
 * NullPointerException with the resource name if it is absent, so the labeled-block pattern used
 * by the larger bindings is not needed.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

@SuppressWarnings("ALL")
public final class DeliveryheaderBinding implements ViewBinding {
    @NonNull
    private final TableRow rootView;

    @NonNull
    public final TextView invoiceID;

    private DeliveryheaderBinding(@NonNull TableRow rootView, @NonNull TextView invoiceID) {
        this.rootView = rootView;
        this.invoiceID = invoiceID;
    }

    @Override
    @NonNull
    public TableRow getRoot() {
        return rootView;
    }

    @NonNull
    public static DeliveryheaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeliveryheaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent provides layout params for the TableRow. The row is added to the parent only
        // when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.deliveryheader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeliveryheaderBinding bind(@NonNull View rootView) {
        // The constant is used directly rather than through a local id, because there is only one
        // lookup and so only one possible missing view.
        TextView invoiceID = ViewBindings.findChildViewById(rootView, R.id.invoiceID);
        if (invoiceID == null) {
            String missingId = rootView.getResources().getResourceName(R.id.invoiceID);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a TableRow, otherwise this cast throws ClassCastException after the
        // child lookup has already succeeded.
        return new DeliveryheaderBinding((TableRow) rootView, invoiceID);
    }
}
