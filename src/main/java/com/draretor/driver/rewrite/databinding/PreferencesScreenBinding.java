/*
 * Binds the preferences_screen layout, pairing its FrameLayout root with a FragmentContainerView
 * that hosts the preferences fragment. inflate creates the tree and passes it to bind, which finds
 * the container by id and throws NullPointerException naming the id if it is absent.
 */
package com.draretor.driver.rewrite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.rewrite.R;

public final class PreferencesScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView preferencesFragment;

  private PreferencesScreenBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView preferencesFragment) {
    this.rootView = rootView;
    this.preferencesFragment = preferencesFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root is standalone until a caller adds it
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here so the returned view is the layout root, not parent; attaching, when
    // requested, is done by the addView below.
    View root = inflater.inflate(R.layout.preferences_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesScreenBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.preferences_fragment;
      FragmentContainerView preferencesFragment = ViewBindings.findChildViewById(rootView, id);
      if (preferencesFragment == null) {
        break missingId;
      }

      // bind assumes the root is a FrameLayout; any other root type throws ClassCastException at
      // this cast.
      return new PreferencesScreenBinding((FrameLayout) rootView, preferencesFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
