/*
 * Binds the web_screen layout, whose root is a WebView with no child views to look up. inflate
 * creates it and passes it to bind, which checks for null and casts. getRoot gives the WebView for
 * callers to configure and load.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draretor.driver.common.R;

public final class WebScreenBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  private WebScreenBinding(@NonNull WebView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static WebScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. Attaching it requires a non-null parent.
    View root = inflater.inflate(R.layout.web_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebScreenBinding bind(@NonNull View rootView) {
    // Rejects a null argument with an exception named rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a WebView.
    return new WebScreenBinding((WebView) rootView);
  }
}
