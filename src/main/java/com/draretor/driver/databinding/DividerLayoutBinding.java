/*
 * Binds the divider layout, a RelativeLayout root holding one required View with id divider. bind
 * looks up that view and throws NullPointerException naming the id if it is absent. The inflate
 * overloads inflate the layout and delegate to bind.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * ViewBinding for com.draretor.driver.R.layout.divider_layout
 */
public final class DividerLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    
    @NonNull
    public final View divider;

    private DividerLayoutBinding(
            @NonNull RelativeLayout rootView,
            @NonNull View divider) {
        this.rootView = rootView;
        this.divider = divider;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DividerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DividerLayoutBinding inflate(@NonNull LayoutInflater inflater, 
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so parent only supplies layout
        // parameters and the view is added explicitly below.
        View view = inflater.inflate(R.layout.divider_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DividerLayoutBinding bind(@NonNull View rootView) {
        // divider
        View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
        // The resource name is looked up only on failure, so the normal path costs a single view
        // lookup.
        if (divider == null) {
            String missingId = rootView.getResources().getResourceName(R.id.divider);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        // The root is cast without a check, so binding a view whose root is not a RelativeLayout
        // throws ClassCastException.
        return new DividerLayoutBinding((RelativeLayout) rootView, divider);
    }
}
