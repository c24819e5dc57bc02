/*
 * Extension helpers for Android views and contexts: they resolve colors, reach RecyclerView
 * adapters, fill spinners from Toggleable lists, convert between Base64 and images, ask for
 * runtime and exact-alarm permissions, make links in text clickable and launch navigation apps.
 * The LocalizedString spinner overload translates its items and then hands them to the String
 * overload. The alarm helpers share the preventDoze flag from the Prefs held in Koin, and
 * requestScheduleAlarmPermission shows its prompt only when hasNeededAlarmPermission is false.
 * navigateTo builds a launcher for the chosen NavApp and falls back to the app's Play Store page
 * when the app is missing.
 */
package com.draretor.driver.common.android.util

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Base64
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.util.LinkifyCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.draretor.driver.common.R
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.platform.nav.DefaultNavAppLauncher
import com.draretor.driver.common.android.platform.nav.HammerNavAppLauncher
import com.draretor.driver.common.android.platform.nav.SmartTruckRouteLauncher
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.NavApp
import com.draretor.driver.common.jvm.platform.NavAppLauncher
import com.draretor.driver.common.jvm.platform.Prefs
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.markodevcic.peko.PermissionRequester
import com.markodevcic.peko.allGranted
import com.xwray.groupie.GroupieAdapter

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.getKoin

fun Context.getColorRes(@ColorRes resId: Int) = ContextCompat.getColor(this, resId)
fun Context.getAttrColor(@AttrRes attrResId: Int) =
    TypedValue().also { theme.resolveAttribute(attrResId, it, true) }.let {
        // When the attribute points to a color resource, that resource is looked up; otherwise
        // data already holds the literal color int.
        if (it.resourceId != ResourcesCompat.ID_NULL) ContextCompat.getColor(this, it.resourceId) else it.data
    }

/**
 * The cast is unchecked for T, so a wrong type only fails where the result is used as T.
 */
fun <T : RecyclerView.Adapter<*>> RecyclerView.typedAdapter() = adapter as T
/**
 * The first access installs a new GroupieAdapter, and later accesses reuse it; if some other
 * adapter type is already set, the cast throws.
 */
val RecyclerView.groupieAdapter get() = apply { if (adapter == null) adapter = GroupieAdapter() }.adapter as GroupieAdapter

fun Spinner.update(
    items: List<Toggleable<LocalizedString>>,
    context: Context,
) = update(translate(items, context))

fun translate(items: List<Toggleable<LocalizedString>>, context: Context): List<Toggleable<String>> =
    items.map { Toggleable(it.content.translate(context), it.isOn, it.onToggled) }

fun Spinner.update(items: List<Toggleable<String>>) {
    // The spinner must already have an ArrayAdapter of strings, which is cleared and refilled in
    // the order of items.
    val adapter = adapter as ArrayAdapter<String>
    adapter.clear()
    adapter.addAll(items.map { it.content })
    // Adapter positions equal indexes into items, so the listener below can map a position
    // straight back to its Toggleable.
    val index = items.indexOfFirst { it.isOn }
    setSelection(index, false)
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {}
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            items[position].onToggled()
        }
    }
}

fun String.base64ToBitmap(): Bitmap {
    // Flag 0 is Base64.DEFAULT.
    val decode = Base64.decode(this, 0)
    return BitmapFactory.decodeByteArray(decode, 0, decode.size)
}

/**
 * The stream is closed by use; the default flags wrap lines and add padding, so 4 bytes become 8
 * characters ending in == plus a newline.
 */
fun Uri.readAsBase64(context: Context) =
    context.contentResolver.openInputStream(this)!!.use { Base64.encodeToString(it.readBytes(), 0) }

fun Uri.readAsBase64NoWrap(context: Context) =
    context.contentResolver.openInputStream(this)!!.use {
        // Here the output is one line with no padding, so the same 4 bytes give 6 characters.
        Base64.encodeToString(it.readBytes(), Base64.NO_WRAP or Base64.NO_PADDING)
    }

/**
 * Only the night bits of uiMode are compared, so other mode bits don't affect the result.
 */
val Context.isNightModeOn get() = (resources.configuration.uiMode and UI_MODE_NIGHT_MASK) == UI_MODE_NIGHT_YES

suspend fun FragmentActivity.requestPermissionz(
    permissions: List<String>,
    @StringRes deniedMessageRes: Int,
): Boolean {
    // Returns early when every permission is already held, so no system request is made.
    if (PermissionRequester.instance().areGranted(*permissions.toTypedArray())) return true
    val result = PermissionRequester.instance()
        .request(*permissions.toTypedArray())
        .allGranted()
    // The explanatory dialog appears only after the system request was refused.
    if (result) return true
    // The dialog must be built on the main thread. The coroutine resumes when a button is
    // clicked or the dialog is cancelled.
    return withContext(Dispatchers.Main) {
        suspendCoroutine { continuation ->
            AlertDialog.Builder(this@requestPermissionz)
                .setMessage(deniedMessageRes)
                .setNegativeButton(R.string.close) { dialog, _ ->
                    dialog.dismiss()
                    continuation.resume(false)
                }
                .setPositiveButton(R.string.open_settings) { _, _ ->
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
                    // Opening settings still resumes with false, so a grant made there is only
                    // seen by a later call.
                    continuation.resume(false)
                }
                .setOnCancelListener { continuation.resume(false) }
                .show()
        }
    }
}

// Shows the prompt without waiting for the user's choice.
@SuppressLint("MissingPermission")
suspend fun FragmentActivity.requestScheduleAlarmPermission(): Boolean {
    if (!hasNeededAlarmPermission()) {
        // show() doesn't block, so the check below runs while the dialog is still open.
        withContext(Dispatchers.Main) {
            AlertDialog.Builder(this@requestScheduleAlarmPermission)
                .setMessage(R.string.alarm_permission_request)
                .setNegativeButton(R.string.disable_feature) { _, _ ->
                    (applicationContext as Application).getKoin().get<Prefs>().preventDoze = false
                }
                .setPositiveButton(R.string.open_settings) { _, _ ->
                    startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:$packageName")))
                }
                .show()
        }
    }
    return hasNeededAlarmPermission()
}

/**
 * True only on API 31 or later and only when the preventDoze preference is on.
 */
fun Context.usesScheduleAlarmPermission() = Build.VERSION.SDK_INT >= 31 &&
        (applicationContext as Application).getKoin().get<Prefs>().preventDoze

fun Context.hasNeededAlarmPermission() =
    (getSystemService(Context.ALARM_SERVICE) as AlarmManager).run {
        // The order of the checks matters: canScheduleExactAlarms is reached only on API 31 or
        // later. For example, SDK 30 gives true, and SDK 33 with preventDoze off also gives true.
        Build.VERSION.SDK_INT < 31 || !usesScheduleAlarmPermission() || canScheduleExactAlarms()
    }

fun TextView.compatMakeLinksClickable() {
    LinkifyCompat.addLinks(this, Linkify.ALL)
    // Adds phone numbers found by Patterns.PHONE as tel: links, using the standard match and
    // transform filters.
    Linkify.addLinks(
        this,
        Patterns.PHONE,
        "tel:",
        Linkify.sPhoneNumberMatchFilter,
        Linkify.sPhoneNumberTransformFilter
    )
    // Without this movement method the links are shown but taps don't open them.
    movementMethod = LinkMovementMethod.getInstance()
}

fun Context.navigateTo(
    lat: Double,
    lng: Double,
    address: String,
    name: String,
    navigateByAddress: Boolean,
    navApp: NavApp,
) {
    // STR and HAMMER have their own launchers; every other NavApp goes to DefaultNavAppLauncher,
    // which receives the value.
    val launcher: NavAppLauncher = when (navApp) {
        NavApp.STR -> SmartTruckRouteLauncher(lat, lng, address, name, navigateByAddress)
        NavApp.HAMMER -> HammerNavAppLauncher(lat, lng, address, name, navigateByAddress)
        else -> DefaultNavAppLauncher(lat, lng, address, name, navigateByAddress, navApp)
    }
    val uri = launcher.getUri()
    val packageName = launcher.getPackage()
    // setPackage sends the intent only to the chosen app, and NEW_TASK lets it start from a
    // non-activity context.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        .setPackage(packageName)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // If that app can't handle the intent, this opens its store page in the Play Store app.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${packageName}"))
            .setPackage("com.android.vending")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
