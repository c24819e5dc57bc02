/*
 * Renders the login form for a workflow LoginScreen. The companion factory inflates the binding
 * and creates one runner per view. The init block configures the fields and the flavor styling
 * once. Every rendering then passes through showRendering, which refreshes the errors, the site
 * history and the text bindings. It also rewires each listener to the current rendering's
 * callbacks.
 */
package com.draretor.driver.login

import android.app.Application
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.text.InputFilter
import android.text.InputType
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.draretor.driver.R
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.getAttrColor
import com.draretor.driver.common.android.util.getColorRes
import com.draretor.driver.common.android.util.getString
import com.draretor.driver.common.android.util.hideKeyboard
import com.draretor.driver.common.android.view.ShowAllAdapter
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.root.login.LoginScreen
import com.draretor.driver.common.jvm.root.login.LoginState
import com.draretor.driver.rewrite.databinding.LoginScreenBinding
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.control
import org.koin.android.ext.android.getKoin

class LoginLayoutRunner(
  private val binding: LoginScreenBinding
) : LayoutRunner<LoginScreen> {

  /**
   * Runs once per inflated view. The whitespace filter is appended so any existing filters stay,
   * and pasting "my site" inserts "mysite".
   */
  init {
    binding.pinField.layout.hint = binding.getString(R.string.pin)
    binding.pinField.editText.setSingleLine()
    binding.pinField.editText.inputType = InputType.TYPE_CLASS_TEXT

    binding.siteName.layout.hint = binding.context.getString(R.string.site_name_title)
    binding.siteName.editText.inputType =
      InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
    binding.siteName.editText.imeOptions = EditorInfo.IME_ACTION_NEXT
    binding.siteName.editText.setSingleLine()

    // Picking a site suggestion moves focus on to the PIN field.
    binding.siteName.editText.setOnItemClickListener { _, _, _, _ ->
      binding.pinField.editText.requestFocus()
    }

    // Only the EXTRA flavor restyles the screen with primary-color accents, light field boxes,
    // light-theme text colors and hidden floating hints.
    if ((binding.context.applicationContext as Application).getKoin().get<Flavor>() == Flavor.EXTRA) {
      binding.root.setBackgroundColor(binding.context.getAttrColor(android.R.attr.colorBackground))
      val accentColor = binding.context.getColorRes(R.color.colorPrimary)
      binding.credentialsCard.setCardBackgroundColor(accentColor)
      binding.settingsButton.imageTintList = ColorStateList.valueOf(accentColor)
      val lightFieldColor = Color.parseColor("#FAFAFA")
      binding.siteName.layout.boxBackgroundColor = lightFieldColor
      binding.pinField.layout.boxBackgroundColor = lightFieldColor
      val textColor = binding.context.getColorRes(android.R.color.primary_text_light)
      val hintColor = binding.context.getColorRes(android.R.color.tertiary_text_light)
      binding.siteName.editText.setTextColor(textColor)
      binding.siteName.editText.setHintTextColor(hintColor)
      binding.pinField.editText.setTextColor(textColor)
      binding.pinField.editText.setHintTextColor(hintColor)
      binding.pinField.layout.isHintEnabled = false;
      binding.siteName.layout.isHintEnabled = false
    }

    // Strip whitespace from typed or pasted site names.
    binding.siteName.editText.filters = binding.siteName.editText.filters + InputFilter { input, _, _, _, _, _ ->
      input.toString().filterNot { it.isWhitespace() }
    }
  }

  override fun showRendering(
    rendering: LoginScreen,
    viewEnvironment: ViewEnvironment
  ) {
    // Each branch sets both fields' error flags, so an earlier error clears when it changes or
    // disappears. A null or other error clears both.
    when (rendering.error) {
      LoginState.Error.SiteNotFound -> {
        binding.siteName.layout.error = binding.getString(R.string.site_not_found)
        binding.siteName.layout.isErrorEnabled = true
        binding.pinField.layout.isErrorEnabled = false
      }

      LoginState.Error.DriverNotFound -> {
        binding.pinField.layout.error = binding.getString(R.string.driver_not_found)
        binding.siteName.layout.isErrorEnabled = false
        binding.pinField.layout.isErrorEnabled = true
      }

      else -> {
        binding.siteName.layout.isErrorEnabled = false
        binding.pinField.layout.isErrorEnabled = false
      }
    }

    // The suggestion adapter is rebuilt from the current history on every rendering.
    binding.siteName.editText.setAdapter(ShowAllAdapter(binding.context, rendering.siteNameHistory.toList()))

    // control keeps each text controller and its EditText in sync, in both directions.
    rendering.siteName.control(binding.siteName.editText)
    rendering.pin.control(binding.pinField.editText)

    // A null login callback disables the button, which is how the rendering blocks login.
    binding.loginButton.isEnabled = rendering.onLoginClicked != null

    binding.settingsButton.setOnClickListener { rendering.onSettingsClicked() }

    // IME actions arrive with a null event, while hardware Enter sends a down and then an up
    // event. Only the down event logs in, so one press gives one login. Returning true consumes
    // every action.
    binding.pinField.editText.setOnEditorActionListener { _, _, event ->
      if (event == null || event.action == KeyEvent.ACTION_DOWN) {
        rendering.onLoginClicked?.invoke()
      }
      true
    }

    // User clicks reach this listener only while the button is enabled, which means the callback
    // is non-null.
    binding.loginButton.setOnClickListener {
      it.hideKeyboard()
      rendering.onLoginClicked!!()
    }

    binding.privacyDisclaimerTitle.setOnClickListener { rendering.onPrivacyDisclaimerClicked() }
    binding.privacyPolicy.setOnClickListener {
      val intent = Intent(Intent.ACTION_VIEW, Uri.parse(binding.context.getString(R.string.privacy_policy_url)))
      // Without a handler, startActivity would throw, so that case is reported through the
      // rendering instead.
      if (intent.resolveActivity(binding.context.packageManager) != null) {
        binding.context.startActivity(intent)
      } else {
        rendering.onPolicyError()
      }
    }
  }

  /**
   * Inflates LoginScreenBinding and wraps it in a runner per view. Renderings are then delivered
   * to showRendering.
   */
  companion object : ViewFactory<LoginScreen> by LayoutRunner.bind(
    LoginScreenBinding::inflate,
    ::LoginLayoutRunner
  )
}
