/*
 * Opens a chosen navigation app for a destination, or that app's Play Store page when it isn't
 * installed. The Factory picks a launcher for the NavApp value. run asks that launcher for a URI
 * and package and builds a VIEW intent limited to that package. It starts the intent through the
 * FragmentActivity fetched from the application's Koin container, or starts a store intent when
 * the package manager resolves no activity for it.
 */
package com.draretor.driver.common.android.platform

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.draretor.driver.common.android.platform.nav.DefaultNavAppLauncher
import com.draretor.driver.common.android.platform.nav.HammerNavAppLauncher
import com.draretor.driver.common.android.platform.nav.SmartTruckRouteLauncher
import com.draretor.driver.common.jvm.platform.NavApp
import com.draretor.driver.common.jvm.platform.NavAppLauncher
import com.draretor.driver.common.jvm.platform.NavWorker
import com.draretor.driver.common.jvm.util.coFlowOf
import kotlinx.coroutines.flow.Flow
import org.koin.android.ext.android.getKoin

class AndroidNavWorker(
    navAppLauncher: NavAppLauncher,
    private val context: Context,
) : NavWorker(navAppLauncher) {

    /**
     * Looked up from Koin on every access rather than stored, so each run uses whatever
     * FragmentActivity the container holds at that moment.
     */
    private val activity: FragmentActivity
        get() = (context.applicationContext as Application).getKoin().get()

    override fun run(): Flow<Unit> = coFlowOf {
        val uri = navAppLauncher.getUri()
        val pakage = navAppLauncher.getPackage()

        // NEW_TASK is set on both intents, so neither relies on the caller's task to start.
        val launch = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            .setPackage(pakage)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Built even when unused; it sends the Play Store app to the details page for the same
        // package the launch intent targets.
        val fallback = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=$pakage")
        )
            .setPackage("com.android.vending")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        when {
            // A null result means no installed activity in that package handles the URI, which
            // selects the fallback.
            activity.packageManager.resolveActivity(launch, 0) != null ->
                activity.startActivity(launch)

            else -> activity.startActivity(fallback)
        }
    }

    class Factory(
        private val context: Context,
    ) : NavWorker.Factory {
        override fun create(
            lat: Double,
            lng: Double,
            address: String,
            name: String,
            navigateByAddress: Boolean,
            navApp: NavApp,
        ): NavWorker {
            // STR and HAMMER get their own launchers; every other NavApp shares
            // DefaultNavAppLauncher, which alone also receives the navApp value.
            val navAppLauncher = when (navApp) {
                NavApp.STR -> SmartTruckRouteLauncher(
                    lat,
                    lng,
                    address,
                    name,
                    navigateByAddress
                )

                NavApp.HAMMER -> HammerNavAppLauncher(
                    lat,
                    lng,
                    address,
                    name,
                    navigateByAddress
                )

                else -> DefaultNavAppLauncher(
                    lat,
                    lng,
                    address,
                    name,
                    navigateByAddress,
                    navApp,
                )
            }
            return AndroidNavWorker(
                navAppLauncher = navAppLauncher,
                context = context,
            )
        }
    }
}
