/*
 * Binds the cod_row_header layout, a RelativeLayout with a divider and four header text views, to
 * typed fields. Callers either inflate it, which builds the view tree and passes it to bind, or
 * call bind on a tree that already exists. bind looks up each child by id in a fixed order and
 * stops at the first one that is missing. The binding holds only references, so changes made
 * through its fields affect the same views that getRoot returns and any parent shows.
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
public final class CodRowHeaderBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns the RelativeLayout type so
     * callers need no cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View deliveriesDivider;

    @NonNull
    public final TextView deliveriesHeader;

    @NonNull
    public final TextView invoiceHeader;

    @NonNull
    public final TextView receivedHeader;

    @NonNull
    public final TextView totalHeader;

    private CodRowHeaderBinding(@NonNull RelativeLayout rootView, @NonNull View deliveriesDivider,
            @NonNull TextView deliveriesHeader, @NonNull TextView invoiceHeader,
            @NonNull TextView receivedHeader, @NonNull TextView totalHeader) {
        this.rootView = rootView;
        this.deliveriesDivider = deliveriesDivider;
        this.deliveriesHeader = deliveriesHeader;
        this.invoiceHeader = invoiceHeader;
        this.receivedHeader = receivedHeader;
        this.totalHeader = totalHeader;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CodRowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CodRowHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so that LayoutInflater builds the root's
        // layout params for the parent's type without adding the root to it. The add happens
        // below, only when asked.
        View root = inflater.inflate(R.layout.cod_row_header, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, because addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CodRowHeaderBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block and skips the return. id still holds
        // the identifier just tried, so the error names the first missing view in lookup order.
        // For example, if the divider is found but deliveries_header is absent, id equals
        // R.id.deliveries_header at the break.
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

            id = R.id.received_header;
            TextView receivedHeader = ViewBindings.findChildViewById(rootView, id);
            if (receivedHeader == null) {
                break missingId;
            }

            id = R.id.total_header;
            TextView totalHeader = ViewBindings.findChildViewById(rootView, id);
            if (totalHeader == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout. Any other root type fails
            // here with ClassCastException, not with the missing-view error.
            return new CodRowHeaderBinding((RelativeLayout) rootView, deliveriesDivider,
                    deliveriesHeader, invoiceHeader, receivedHeader, totalHeader);
        }
        // This is reached only after a break. getResourceName gives the full name in the form
        // package:id/entry. The local variable shares the label's name, which is legal because
        // labels and variables live in separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
