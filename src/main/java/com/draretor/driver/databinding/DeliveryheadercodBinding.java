/*
 * Wraps the deliveryheadercod layout, whose root is a TableRow with no child views exposed as
 * fields. inflate builds the row and passes it to bind. bind only checks for null and casts, so
 * the binding just gives typed access to the root through getRoot.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draretor.driver.R;

@SuppressWarnings("ALL")
public final class DeliveryheadercodBinding implements ViewBinding {
    @NonNull
    private final TableRow rootView;

    private DeliveryheadercodBinding(@NonNull TableRow rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TableRow getRoot() {
        return rootView;
    }

    @NonNull
    public static DeliveryheadercodBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeliveryheadercodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used to pick layout params, and addView runs only when attachToParent is
        // true. In that case parent must be non-null.
        View root = inflater.inflate(R.layout.deliveryheadercod, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeliveryheadercodBinding bind(@NonNull View rootView) {
        // No children are looked up, so the only failure paths are a null rootView, reported with
        // the message "rootView", and a non-TableRow root failing the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new DeliveryheadercodBinding((TableRow) rootView);
    }
}
