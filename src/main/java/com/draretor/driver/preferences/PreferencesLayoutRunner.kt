/*
 * Hosts a PreferencesFragment inside the preferences screen's layout for as long as that layout's
 * root view is attached to a window. Work starts once at construction: if the root is already
 * attached, the fragment is placed in R.id.preferences_fragment right away; otherwise a listener
 * waits for the first attach. After placing it, a detach listener removes the fragment again.
 * Renderings carry nothing this runner uses.
 */
package com.draretor.driver.preferences

import android.view.View
import androidx.core.view.ViewCompat
import com.draretor.driver.R
import com.draretor.driver.common.android.util.activity
import com.draretor.driver.common.jvm.root.preferences.PreferencesScreen
import com.draretor.driver.rewrite.databinding.PreferencesScreenBinding
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory

class PreferencesLayoutRunner(
  private val binding: PreferencesScreenBinding
) : LayoutRunner<PreferencesScreen> {

  /**
   * The fragment does not read the rendering, so updates need no view work here.
   */
  override fun showRendering(
    rendering: PreferencesScreen,
    viewEnvironment: ViewEnvironment
  ) {
    // Nothing to do
  }

  init {
    val root: View = binding.root
    if (!ViewCompat.isAttachedToWindow(root)) {
      root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
          // Unregistering first means the fragment is placed on the first attach only; a later
          // re-attach does not add a second one.
          root.removeOnAttachStateChangeListener(this)
          val pref = PreferencesFragment()
          binding.activity.supportFragmentManager.beginTransaction()
              .replace(R.id.preferences_fragment, pref)
              .commit()
          // If the root has detached since, the fragment is removed at once; otherwise removal
          // waits for the detach.
          if (!ViewCompat.isAttachedToWindow(root)) {
            // takeUnless skips the removal when the activity's fragment manager is already
            // destroyed.
            binding.activity.supportFragmentManager
                .takeUnless { it.isDestroyed }
                ?.beginTransaction()
                ?.remove(pref)
                ?.commit()
          } else {
            root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
              override fun onViewAttachedToWindow(view: View) {}
              override fun onViewDetachedFromWindow(view: View) {
                // A single detach ends this view's fragment; a re-attach neither removes nor
                // re-adds it.
                root.removeOnAttachStateChangeListener(this)
                binding.activity.supportFragmentManager
                    .takeUnless { it.isDestroyed }
                    ?.beginTransaction()
                    ?.remove(pref)
                    ?.commit()
              }
            })
          }
        }

        override fun onViewDetachedFromWindow(view: View) {}
      })
    } else {
      // The root is already attached, so the same steps run immediately instead of waiting.
      val pref = PreferencesFragment()
      binding.activity.supportFragmentManager.beginTransaction()
          .replace(R.id.preferences_fragment, pref)
          .commit()
      if (!ViewCompat.isAttachedToWindow(root)) {
        binding.activity.supportFragmentManager
            .takeUnless { it.isDestroyed }
            ?.beginTransaction()
            ?.remove(pref)
            ?.commit()
      } else {
        root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
          override fun onViewAttachedToWindow(view: View) {}
          override fun onViewDetachedFromWindow(view: View) {
            root.removeOnAttachStateChangeListener(this)
            binding.activity.supportFragmentManager
                .takeUnless { it.isDestroyed }
                ?.beginTransaction()
                ?.remove(pref)
                ?.commit()
          }
        })
      }
    }
  }

  /**
   * bind inflates a fresh binding and builds a new runner for each view, so each view gets its own
   * fragment.
   */
  companion object : ViewFactory<PreferencesScreen> by LayoutRunner.bind(
      PreferencesScreenBinding::inflate, ::PreferencesLayoutRunner
  )
}
