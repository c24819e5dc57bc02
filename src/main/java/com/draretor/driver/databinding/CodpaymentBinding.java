/*
 * Binds the codpayment layout, a LinearLayout for entering a payment, to ten typed fields. These
 * are an amount input and label, three radio buttons with their RadioGroup, a check-number input
 * and label, a notes input and a checkbox. inflate builds the tree and passes it to bind, and bind
 * can also wrap an existing tree. bind resolves the children in a fixed order and throws on the
 * first missing one. Fields such as checkNum, notes and useCheckNumForAllCheckbox use the same id
 * names as in CodnotesBinding. Each lookup is scoped to its own rootView, so the two bindings
 * never read each other's views.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

@SuppressWarnings("ALL")
public final class CodpaymentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * An EditText. Any parsing or checking of the entered amount is left to the code that reads
     * it.
     */
    @NonNull
    public final EditText amountReceived;

    @NonNull
    public final TextView amountReceivedLabel;

    /**
     * cash, charge and check are separate fields, and paymentTypeRadioGroup is bound on its own as
     * well. Whether the buttons sit inside that group is decided by the layout, not by this class.
     */
    @NonNull
    public final RadioButton cash;

    @NonNull
    public final RadioButton charge;

    @NonNull
    public final RadioButton check;

    @NonNull
    public final EditText checkNum;

    @NonNull
    public final TextView checkNumLabel;

    @NonNull
    public final EditText notes;

    @NonNull
    public final RadioGroup paymentTypeRadioGroup;

    @NonNull
    public final CheckBox useCheckNumForAllCheckbox;

    private CodpaymentBinding(@NonNull LinearLayout rootView, @NonNull EditText amountReceived,
            @NonNull TextView amountReceivedLabel, @NonNull RadioButton cash,
            @NonNull RadioButton charge, @NonNull RadioButton check, @NonNull EditText checkNum,
            @NonNull TextView checkNumLabel, @NonNull EditText notes,
            @NonNull RadioGroup paymentTypeRadioGroup,
            @NonNull CheckBox useCheckNumForAllCheckbox) {
        this.rootView = rootView;
        this.amountReceived = amountReceived;
        this.amountReceivedLabel = amountReceivedLabel;
        this.cash = cash;
        this.charge = charge;
        this.check = check;
        this.checkNum = checkNum;
        this.checkNumLabel = checkNumLabel;
        this.notes = notes;
        this.paymentTypeRadioGroup = paymentTypeRadioGroup;
        this.useCheckNumForAllCheckbox = useCheckNumForAllCheckbox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CodpaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CodpaymentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated against the parent for layout params but not attached. addView runs
        // only when attachToParent is true, and in that case parent must not be null.
        View root = inflater.inflate(R.layout.codpayment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CodpaymentBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run from amountReceived to useCheckNumForAllCheckbox. Each null result
        // breaks out with id still naming that view. For example, if the first five views resolve
        // and checkNum is absent, the loop stops at the sixth lookup, and the later four are never
        // tried.
        missingId: {
            id = R.id.amountReceived;
            EditText amountReceived = ViewBindings.findChildViewById(rootView, id);
            if (amountReceived == null) {
                break missingId;
            }

            id = R.id.amountReceivedLabel;
            TextView amountReceivedLabel = ViewBindings.findChildViewById(rootView, id);
            if (amountReceivedLabel == null) {
                break missingId;
            }

            id = R.id.cash;
            RadioButton cash = ViewBindings.findChildViewById(rootView, id);
            if (cash == null) {
                break missingId;
            }

            id = R.id.charge;
            RadioButton charge = ViewBindings.findChildViewById(rootView, id);
            if (charge == null) {
                break missingId;
            }

            id = R.id.check;
            RadioButton check = ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }

            id = R.id.checkNum;
            EditText checkNum = ViewBindings.findChildViewById(rootView, id);
            if (checkNum == null) {
                break missingId;
            }

            id = R.id.checkNumLabel;
            TextView checkNumLabel = ViewBindings.findChildViewById(rootView, id);
            if (checkNumLabel == null) {
                break missingId;
            }

            id = R.id.notes;
            EditText notes = ViewBindings.findChildViewById(rootView, id);
            if (notes == null) {
                break missingId;
            }

            // The RadioGroup is looked up after its radio buttons. With this order, a layout
            // missing both a button and the group reports the button.
            id = R.id.paymentTypeRadioGroup;
            RadioGroup paymentTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (paymentTypeRadioGroup == null) {
                break missingId;
            }

            id = R.id.useCheckNumForAllCheckbox;
            CheckBox useCheckNumForAllCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (useCheckNumForAllCheckbox == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded. The cast then requires the layout root
            // to be a LinearLayout, or ClassCastException is thrown.
            return new CodpaymentBinding((LinearLayout) rootView, amountReceived,
                    amountReceivedLabel, cash, charge, check, checkNum, checkNumLabel, notes,
                    paymentTypeRadioGroup, useCheckNumForAllCheckbox);
        }
        // id holds the first child that failed, and getResourceName turns it into a
        // package:id/entry string for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
