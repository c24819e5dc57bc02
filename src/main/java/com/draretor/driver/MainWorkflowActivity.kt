/*
 * Hosts a workflow-driven UI. Before the window exists it applies the saved dark-mode choice and
 * the theme, makes sure a random encryption key is stored, and copies a URL and PIN from an older
 * encrypted store into Prefs. It then binds itself into Koin as Activity and FragmentActivity and
 * feeds DriverModel renderings into a WorkflowLayout. The "userId" and "OBD" intent extras update
 * the model's props both on create and on later intents. Key presses are rebroadcast locally as
 * KEY_CODE_BROADCAST intents.
 */
package com.draretor.driver

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.draretor.driver.common.android.workflow.ToolbarContainer
import com.draretor.driver.common.jvm.platform.DarkMode
import com.draretor.driver.common.jvm.platform.Prefs
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.RenderingWrapper
import com.markodevcic.peko.PermissionRequester
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewRegistry
import com.squareup.workflow1.ui.WorkflowLayout
import com.squareup.workflow1.ui.backPressedHandler
import de.adorsys.android.securestoragelibrary.SecurePreferences
import de.adorsys.android.securestoragelibrary.SecureStorageException
import java.util.UUID
import kotlinx.coroutines.flow.map
import org.koin.android.ext.android.getKoin
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/**
 * Hosts the driver workflow UI.
 */
public class MainWorkflowActivity : AppCompatActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		// Night mode is set before super.onCreate so the first inflation already uses it, with
		// each DarkMode value mapped to one AppCompat mode.
		AppCompatDelegate.setDefaultNightMode(
			when ((applicationContext as Application).getKoin().get<Prefs>().darkMode) {
				DarkMode.AUTO -> AppCompatDelegate.MODE_NIGHT_AUTO_TIME
				DarkMode.ON -> AppCompatDelegate.MODE_NIGHT_YES
				DarkMode.OFF -> AppCompatDelegate.MODE_NIGHT_NO
			}
		)
		// The key is created only once: a UUID with its hyphens removed gives 32 hex characters,
		// and later launches skip this because contains returns true.
		if (!SecurePreferences.contains(this@MainWorkflowActivity, "ENCRYPTION_PASSWORD_KEY")) {
			try {
				SecurePreferences.setValue(
					this@MainWorkflowActivity,
					"ENCRYPTION_PASSWORD_KEY",
					UUID.randomUUID().toString().replace("-".toRegex(), "")
				)
			} catch (e: SecureStorageException) {
			}
		}
		// Values stored by the previous version of the app
		val oldPrefs = com.securepreferences.SecurePreferences(
			applicationContext,
			SecurePreferences.getStringValue(this, "ENCRYPTION_PASSWORD_KEY", null),
			null
		)
		val oldUrl = oldPrefs.getString("baseServlet", "")
		val oldPin = oldPrefs.getString("savedPIN", "")

		val prefs = (applicationContext as Application).getKoin().get<Prefs>()
		oldUrl?.let { prefs.siteNameHistory += it }
		// The PIN is copied only when no PIN is saved yet, so a current PIN is never overwritten,
		// and autofill is turned on with it.
		if (prefs.lastPin.isBlank() && oldPin != null) {
			prefs.lastPin = oldPin
			prefs.autoFillPin = true
		}
		// setTheme must come before super.onCreate for the theme to apply to the window.
		setTheme(R.style.Theme_Driver_DayNight)
		super.onCreate(savedInstanceState)
		// A non-root instance closes itself, unless the Espresso class is found on the classpath
		// through reflection.
		if (!isTaskRoot) {
			val isRunningInTest = try {
				Class.forName("androidx.test.espresso.Espresso")
				true
			} catch (e: Exception) {
				false
			}
			if (!isRunningInTest) {
				finish()
				return
			}
		}
		PermissionRequester.initialize(application)
		// override = true lets each new instance replace the Activity bindings left by an earlier
		// instance.
		loadKoinModules(
			module(override = true) {
				single<Activity> {
					this@MainWorkflowActivity
				}
				single<FragmentActivity> {
					this@MainWorkflowActivity
				}
			}
		)

		val viewEnvironment =
			ViewEnvironment() +
					(ViewRegistry to driverViewRegistry) +
					(ToolbarContainer.Visuals to DriverToolbarVisuals)

		val userId = intent.getStringExtra("userId")
		val obd = intent.getStringExtra("OBD")

		val model: DriverModel by viewModels()
		// compareAndSet uses the value it just read, so the update applies only if the props did
		// not change in between; copy sets both ids, nulls included.
		if (userId != null || obd != null) model.propsFlow.compareAndSet(
			model.propsFlow.value,
			model.propsFlow.value.copy(azugaUserId = userId, azugaObd = obd)
		)

		setContentView(
			WorkflowLayout(context = this).apply {
				// Renderings are collected while the lifecycle is at least STARTED, and each one
				// is cast to ModalContainer before it is wrapped.
				start(
					this@MainWorkflowActivity.lifecycle,
					model.renderings.map { RenderingWrapper.wrapModals(it as ModalContainer) },
					Lifecycle.State.STARTED,
					viewEnvironment
				)
			}
		)

		// A no-op handler on the content view makes back presses that reach it do nothing.
		findViewById<View>(android.R.id.content).backPressedHandler = {}
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// A notification content tap is relayed as a broadcast that carries the notification id,
		// or -1 when the extra is absent.
		if (intent.getBooleanExtra("com.draretor.driver.rewrite.CONTENT_ACTION", false)) {
			sendBroadcast(
				Intent("com.draretor.driver.rewrite.NotificationAction").apply {
					putExtra("com.draretor.driver.rewrite.NOTIFICATION_ID", intent.getIntExtra("com.draretor.driver.rewrite.NOTIFICATION_ID", -1))
					putExtra("com.draretor.driver.rewrite.CONTENT_ACTION", true)
				}
			)
		}
		val userId = intent.getStringExtra("userId")
		val obd = intent.getStringExtra("OBD")
		if (userId != null || obd != null) {
			val model: DriverModel by viewModels()
			model.propsFlow.compareAndSet(
				model.propsFlow.value,
				model.propsFlow.value.copy(azugaUserId = userId, azugaObd = obd)
			)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Notifications are cancelled only on a real finish, not when the activity is recreated
		// for a configuration change.
		if (isFinishing) NotificationManagerCompat.from(this).cancelAll()
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		// Key down and key up send the same action, told apart by IS_KEY_UP_EVENT_EXTRA, and super
		// still handles the event.
		val i = Intent("KEY_CODE_BROADCAST")
			.putExtra("KEY_CODE_UP_EXTRA", keyCode)
			.putExtra("IS_KEY_UP_EVENT_EXTRA", false)
		event?.displayLabel?.let {
			i.putExtra("CHARACTER_EXTRA", it)
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(i)
		return super.onKeyDown(keyCode, event)
	}

	override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
		val i = Intent("KEY_CODE_BROADCAST")
			.putExtra("KEY_CODE_UP_EXTRA", keyCode)
			.putExtra("IS_KEY_UP_EVENT_EXTRA", true)
		event?.displayLabel?.let {
			i.putExtra("CHARACTER_EXTRA", it)
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(i)
		return super.onKeyUp(keyCode, event)
	}
}
