/*
 * Binds the create_pickup layout, a RelativeLayout, to fourteen typed fields. These are buttons
 * and their container, labels for the source stop and destination, an invoice input, a route
 * checkbox, and a scrolling item area with a table. inflate builds the view tree and hands it to
 * bind, and bind can also be applied to an existing tree. bind searches for each child by id in
 * alphabetical field order and stops at the first missing one, reporting it by resource name.
 * After a successful bind the fields refer to the live views under getRoot, so item rows added to
 * itemTable by other code become part of the same tree.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

@SuppressWarnings("ALL")
public final class CreatePickupBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The LinearLayout container for the buttons. It is bound in addition to the three Button
     * fields, each of which is also looked up directly under the root.
     */
    @NonNull
    public final LinearLayout buttons;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button changeButton;

    @NonNull
    public final TextView colon;

    @NonNull
    public final CheckBox deliverOnThisRouteCheckbox;

    @NonNull
    public final TextView deliverTo;

    @NonNull
    public final TextView fromLabel;

    @NonNull
    public final EditText invoice;

    @NonNull
    public final TextView invoiceLabel;

    /**
     * itemList and itemTable are separate lookups. Each must exist somewhere under the root for
     * bind to succeed, whatever their nesting in the layout.
     */
    @NonNull
    public final ScrollView itemList;

    @NonNull
    public final TableLayout itemTable;

    @NonNull
    public final TextView stopName;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final TextView toName;

    private CreatePickupBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttons,
            @NonNull Button cancelButton, @NonNull Button changeButton, @NonNull TextView colon,
            @NonNull CheckBox deliverOnThisRouteCheckbox, @NonNull TextView deliverTo,
            @NonNull TextView fromLabel, @NonNull EditText invoice, @NonNull TextView invoiceLabel,
            @NonNull ScrollView itemList, @NonNull TableLayout itemTable,
            @NonNull TextView stopName, @NonNull Button submitButton, @NonNull TextView toName) {
        this.rootView = rootView;
        this.buttons = buttons;
        this.cancelButton = cancelButton;
        this.changeButton = changeButton;
        this.colon = colon;
        this.deliverOnThisRouteCheckbox = deliverOnThisRouteCheckbox;
        this.deliverTo = deliverTo;
        this.fromLabel = fromLabel;
        this.invoice = invoice;
        this.invoiceLabel = invoiceLabel;
        this.itemList = itemList;
        this.itemTable = itemTable;
        this.stopName = stopName;
        this.submitButton = submitButton;
        this.toName = toName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreatePickupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreatePickupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params, and the root is added to it afterwards only
        // when attachToParent is true. A true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.create_pickup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreatePickupBinding bind(@NonNull View rootView) {
        int id;
        // Fourteen lookups run in order from buttons to toName. The first null breaks out of this
        // block with id naming that view. For example, if buttons, cancelButton and changeButton
        // resolve but colon is absent, the error names colon and the remaining ten ids are not
        // searched.
        missingId: {
            id = R.id.buttons;
            LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
            if (buttons == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.changeButton;
            Button changeButton = ViewBindings.findChildViewById(rootView, id);
            if (changeButton == null) {
                break missingId;
            }

            // colon is bound as a TextView like the name labels, so its text can be changed
            // through this field like any other.
            id = R.id.colon;
            TextView colon = ViewBindings.findChildViewById(rootView, id);
            if (colon == null) {
                break missingId;
            }

            id = R.id.deliverOnThisRouteCheckbox;
            CheckBox deliverOnThisRouteCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (deliverOnThisRouteCheckbox == null) {
                break missingId;
            }

            id = R.id.deliverTo;
            TextView deliverTo = ViewBindings.findChildViewById(rootView, id);
            if (deliverTo == null) {
                break missingId;
            }

            id = R.id.fromLabel;
            TextView fromLabel = ViewBindings.findChildViewById(rootView, id);
            if (fromLabel == null) {
                break missingId;
            }

            id = R.id.invoice;
            EditText invoice = ViewBindings.findChildViewById(rootView, id);
            if (invoice == null) {
                break missingId;
            }

            id = R.id.invoiceLabel;
            TextView invoiceLabel = ViewBindings.findChildViewById(rootView, id);
            if (invoiceLabel == null) {
                break missingId;
            }

            id = R.id.itemList;
            ScrollView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.itemTable;
            TableLayout itemTable = ViewBindings.findChildViewById(rootView, id);
            if (itemTable == null) {
                break missingId;
            }

            id = R.id.stopName;
            TextView stopName = ViewBindings.findChildViewById(rootView, id);
            if (stopName == null) {
                break missingId;
            }

            id = R.id.submitButton;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.toName;
            TextView toName = ViewBindings.findChildViewById(rootView, id);
            if (toName == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view. The root must be a RelativeLayout
            // for this cast to succeed.
            return new CreatePickupBinding((RelativeLayout) rootView, buttons, cancelButton,
                    changeButton, colon, deliverOnThisRouteCheckbox, deliverTo, fromLabel, invoice,
                    invoiceLabel, itemList, itemTable, stopName, submitButton, toName);
        }
        // Builds the message from the package:id/entry name of the first missing child. The same
        // path is taken whichever of the fourteen views is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
