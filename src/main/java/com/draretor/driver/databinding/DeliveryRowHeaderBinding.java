/*
 * Binds the delivery_row_header layout, a RelativeLayout with a divider and three header text
 * views, to typed fields. inflate creates the tree and passes it to bind, and bind can also be
 * called on an existing tree. The ids match four of the five used by CodRowHeaderBinding, without
 * received_header. Because every lookup is scoped to the rootView it is given, the same R.id
 * constants resolve to different views in each layout. A missing child stops bind with a
 * NullPointerException naming it.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

@SuppressWarnings("ALL")
public final class DeliveryRowHeaderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View deliveriesDivider;

    @NonNull
    public final TextView deliveriesHeader;

    @NonNull
    public final TextView invoiceHeader;

    @NonNull
    public final TextView totalHeader;

    private DeliveryRowHeaderBinding(@NonNull RelativeLayout rootView,
            @NonNull View deliveriesDivider, @NonNull TextView deliveriesHeader,
            @NonNull TextView invoiceHeader, @NonNull TextView totalHeader) {
        this.rootView = rootView;
        this.deliveriesDivider = deliveriesDivider;
        this.deliveriesHeader = deliveriesHeader;
        this.invoiceHeader = invoiceHeader;
        this.totalHeader = totalHeader;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeliveryRowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeliveryRowHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while attachment is deferred to the next step. addView
        // is then called only when attachToParent is true, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.delivery_row_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeliveryRowHeaderBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order is deliveries_divider, deliveries_header, invoice_header, total_header.
        // A null breaks out with id set to that view. For example, a layout with only the divider
        // and deliveries_header fails on invoice_header and never searches total_header.
        missingId: {
            id = R.id.deliveries_divider;
            View deliveriesDivider = ViewBindings.findChildViewById(rootView, id);
            if (deliveriesDivider == null) {
                break missingId;
            }

            id = R.id.deliveries_header;
            TextView deliveriesHeader = ViewBindings.findChildViewById(rootView, id);
            if (deliveriesHeader == null) {
                break missingId;
            }

            id = R.id.invoice_header;
            TextView invoiceHeader = ViewBindings.findChildViewById(rootView, id);
            if (invoiceHeader == null) {
                break missingId;
            }

            id = R.id.total_header;
            TextView totalHeader = ViewBindings.findChildViewById(rootView, id);
            if (totalHeader == null) {
                break missingId;
            }

            // The cast requires a RelativeLayout root. This binding is built only when all four
            // children were found.
            return new DeliveryRowHeaderBinding((RelativeLayout) rootView, deliveriesDivider,
                    deliveriesHeader, invoiceHeader, totalHeader);
        }
        // Converts the id of the first missing child into its package:id/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
