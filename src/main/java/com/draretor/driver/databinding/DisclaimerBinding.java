/*
 * Wraps the disclaimer layout, whose root is a ScrollView holding one required TextView. Both
 * inflate overloads build the view tree and hand it to bind. bind can also be called on a tree
 * that already exists. It checks that the text view is present and throws if it is not, so a
 * returned binding never has a null field.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * ViewBinding for com.draretor.driver.R.layout.disclaimer
 */
public final class DisclaimerBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    
    @NonNull
    public final TextView disclaimer5;

    private DisclaimerBinding(
            @NonNull ScrollView rootView,
            @NonNull TextView disclaimer5) {
        this.rootView = rootView;
        this.disclaimer5 = disclaimer5;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no container supplies layout parameters, and the view comes back
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DisclaimerBinding inflate(@NonNull LayoutInflater inflater, 
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.disclaimer, parent, false);
        // On this branch parent must be non-null, because the view was inflated unattached and is
        // added here by hand.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DisclaimerBinding bind(@NonNull View rootView) {
        // disclaimer5
        TextView disclaimer5 = ViewBindings.findChildViewById(rootView, R.id.disclaimer5);
        if (disclaimer5 == null) {
            String missingId = rootView.getResources().getResourceName(R.id.disclaimer5);
            // Throwing here keeps the @NonNull contract: no binding is ever built with a null
            // disclaimer5.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        // The root is cast without a check, so a root that is not a ScrollView throws
        // ClassCastException.
        return new DisclaimerBinding((ScrollView) rootView, disclaimer5);
    }
}
