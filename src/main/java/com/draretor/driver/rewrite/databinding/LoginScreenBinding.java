/*
 * Binds the login screen: a NestedScrollView root with text, image, card and MaterialButton
 * children, plus two included input layouts. bind checks the children in a fixed order. For
 * pin_field and site_name, it first finds the included root view, then hands it to
 * TextInputOutlinedBinding.bind or TextInputOutlinedAutocompleteBinding.bind and stores the nested
 * binding instead of the view. A required view that is absent stops bind with a
 * NullPointerException naming its id. Exceptions from the nested bind calls pass up uncaught.
 */
package com.draretor.driver.rewrite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.databinding.TextInputOutlinedAutocompleteBinding;
import com.draretor.driver.common.databinding.TextInputOutlinedBinding;
import com.draretor.driver.rewrite.R;
import com.google.android.material.button.MaterialButton;

public final class LoginScreenBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView contactDispatcher;

  @NonNull
  public final CardView credentialsCard;

  @NonNull
  public final TextView locationDataInfo;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final ImageView logo;

  /**
   * A nested binding built from the pin_field view, so callers reach the input widgets through its
   * fields rather than through a View.
   */
  @NonNull
  public final TextInputOutlinedBinding pinField;

  @NonNull
  public final MaterialButton privacyDisclaimerTitle;

  @NonNull
  public final MaterialButton privacyPolicy;

  @NonNull
  public final ImageView settingsButton;

  /**
   * Like pinField, this holds the binding produced from the site_name view.
   */
  @NonNull
  public final TextInputOutlinedAutocompleteBinding siteName;

  private LoginScreenBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView contactDispatcher, @NonNull CardView credentialsCard,
      @NonNull TextView locationDataInfo, @NonNull MaterialButton loginButton,
      @NonNull ImageView logo, @NonNull TextInputOutlinedBinding pinField,
      @NonNull MaterialButton privacyDisclaimerTitle, @NonNull MaterialButton privacyPolicy,
      @NonNull ImageView settingsButton,
      @NonNull TextInputOutlinedAutocompleteBinding siteName) {
    this.rootView = rootView;
    this.contactDispatcher = contactDispatcher;
    this.credentialsCard = credentialsCard;
    this.locationDataInfo = locationDataInfo;
    this.loginButton = loginButton;
    this.logo = logo;
    this.pinField = pinField;
    this.privacyDisclaimerTitle = privacyDisclaimerTitle;
    this.privacyPolicy = privacyPolicy;
    this.settingsButton = settingsButton;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // R.layout.login_screen must have a NestedScrollView root, because bind casts rootView to that
    // type.
    View root = inflater.inflate(R.layout.login_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.contact_dispatcher;
      TextView contactDispatcher = ViewBindings.findChildViewById(rootView, id);
      if (contactDispatcher == null) {
        break missingId;
      }

      id = R.id.credentials_card;
      CardView credentialsCard = ViewBindings.findChildViewById(rootView, id);
      if (credentialsCard == null) {
        break missingId;
      }

      id = R.id.location_data_info;
      TextView locationDataInfo = ViewBindings.findChildViewById(rootView, id);
      if (locationDataInfo == null) {
        break missingId;
      }

      id = R.id.login_button;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The included view is found as a plain View, because only the nested bind needs its
      // concrete type.
      id = R.id.pin_field;
      View pinField = ViewBindings.findChildViewById(rootView, id);
      if (pinField == null) {
        break missingId;
      }
      // This runs before privacy_disclaimer_title is checked, so a failure inside the nested bind
      // surfaces even when later top-level views are also missing.
      TextInputOutlinedBinding binding_pinField = TextInputOutlinedBinding.bind(pinField);

      id = R.id.privacy_disclaimer_title;
      MaterialButton privacyDisclaimerTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyDisclaimerTitle == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      MaterialButton privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.settings_button;
      ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      // site_name is the last lookup. If it is missing, id holds R.id.site_name when the error
      // path runs.
      id = R.id.site_name;
      View siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }
      // The nested bind is called only after the null check above, so it never receives a null
      // view.
      TextInputOutlinedAutocompleteBinding binding_siteName = TextInputOutlinedAutocompleteBinding.bind(siteName);

      // All eleven constructor arguments are non-null at this point, matching the @NonNull
      // annotations on every field.
      return new LoginScreenBinding((NestedScrollView) rootView, contactDispatcher, credentialsCard,
          locationDataInfo, loginButton, logo, binding_pinField, privacyDisclaimerTitle,
          privacyPolicy, settingsButton, binding_siteName);
    }
    // Example: with only logo missing, the first four lookups succeed, id is set to R.id.logo, the
    // check breaks out, and the message names a resource of the form package:id/logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
