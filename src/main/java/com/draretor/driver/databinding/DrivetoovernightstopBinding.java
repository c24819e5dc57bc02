/*
 * Binds a layout with a LinearLayout root and a single required Button, stopHereButton. Both
 * inflate overloads inflate the layout and delegate to bind. bind verifies that the button exists
 * before building the binding, and a missing button ends in a NullPointerException naming its id.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * ViewBinding for com.draretor.driver.R.layout.drivetoovernightstop
 */
public final class DrivetoovernightstopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    
    /**
     * Public and final: callers read it directly, and it is non-null once bind has returned.
     */
    @NonNull
    public final Button stopHereButton;

    private DrivetoovernightstopBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button stopHereButton) {
        this.rootView = rootView;
        this.stopHereButton = stopHereButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DrivetoovernightstopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrivetoovernightstopBinding inflate(@NonNull LayoutInflater inflater, 
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that bind always receives the new root, not the parent the
        // inflater would otherwise return.
        View view = inflater.inflate(R.layout.drivetoovernightstop, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DrivetoovernightstopBinding bind(@NonNull View rootView) {
        // stopHereButton
        Button stopHereButton = ViewBindings.findChildViewById(rootView, R.id.stopHereButton);
        if (stopHereButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.stopHereButton);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        // rootView is cast to LinearLayout here, so a root of another type throws
        // ClassCastException.
        return new DrivetoovernightstopBinding((LinearLayout) rootView, stopHereButton);
    }
}
