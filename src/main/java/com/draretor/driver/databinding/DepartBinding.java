/*
 * Binds the depart layout, a LinearLayout with three buttons and three text views for the current
 * stop, to typed fields. inflate creates the tree and passes it to bind, and bind can also wrap a
 * tree that already exists. bind resolves the six children in a fixed order and throws
 * NullPointerException naming the first one it cannot find. Listeners or text set through these
 * fields act directly on the views under getRoot.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

@SuppressWarnings("ALL")
public final class DepartBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button delayButton;

    @NonNull
    public final Button departButton;

    @NonNull
    public final Button directionsButton;

    /**
     * geofencing is a plain TextView. This class only binds it, and the text it shows is set
     * elsewhere.
     */
    @NonNull
    public final TextView geofencing;

    @NonNull
    public final TextView stopName;

    @NonNull
    public final TextView stopNumber;

    private DepartBinding(@NonNull LinearLayout rootView, @NonNull Button delayButton,
            @NonNull Button departButton, @NonNull Button directionsButton,
            @NonNull TextView geofencing, @NonNull TextView stopName, @NonNull TextView stopNumber) {
        this.rootView = rootView;
        this.delayButton = delayButton;
        this.departButton = departButton;
        this.directionsButton = directionsButton;
        this.geofencing = geofencing;
        this.stopName = stopName;
        this.stopNumber = stopNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DepartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DepartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent without attaching gives the root the parent's layout
        // params. addView follows only when attachToParent is true, which requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.depart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DepartBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order is delayButton, departButton, directionsButton, geofencing, stopName,
        // stopNumber. A null breaks out of the block with id still set. For example, if the three
        // buttons resolve and geofencing does not, the error names geofencing and the two stop
        // labels are never searched.
        missingId: {
            id = R.id.delayButton;
            Button delayButton = ViewBindings.findChildViewById(rootView, id);
            if (delayButton == null) {
                break missingId;
            }

            id = R.id.departButton;
            Button departButton = ViewBindings.findChildViewById(rootView, id);
            if (departButton == null) {
                break missingId;
            }

            id = R.id.directionsButton;
            Button directionsButton = ViewBindings.findChildViewById(rootView, id);
            if (directionsButton == null) {
                break missingId;
            }

            id = R.id.geofencing;
            TextView geofencing = ViewBindings.findChildViewById(rootView, id);
            if (geofencing == null) {
                break missingId;
            }

            id = R.id.stopName;
            TextView stopName = ViewBindings.findChildViewById(rootView, id);
            if (stopName == null) {
                break missingId;
            }

            id = R.id.stopNumber;
            TextView stopNumber = ViewBindings.findChildViewById(rootView, id);
            if (stopNumber == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed. The root must be a LinearLayout for the
            // cast to pass.
            return new DepartBinding((LinearLayout) rootView, delayButton, departButton,
                    directionsButton, geofencing, stopName, stopNumber);
        }
        // Resolves the failing id to its package:id/entry name, so the message identifies exactly
        // which required view the inflated layout lacked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
