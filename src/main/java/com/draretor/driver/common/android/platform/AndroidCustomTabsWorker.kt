/*
 * Opens a URL in a Custom Tab whose toolbar uses the app's colorPrimary; this runs as the body
 * given to coFlowOf. The tab is started from the FragmentActivity held in Koin, not from the
 * stored Context. Factory keeps that Context, so callers supply only the URL.
 */
package com.draretor.driver.common.android.platform

import android.app.Application
import android.content.Context
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.draretor.driver.common.R
import com.draretor.driver.common.jvm.platform.CustomTabsWorker
import com.draretor.driver.common.jvm.util.coFlowOf

import kotlinx.coroutines.flow.Flow

import org.koin.android.ext.android.getKoin

class AndroidCustomTabsWorker(
    private val context: Context,
    url: String,
) : CustomTabsWorker(url) {
    override fun run(): Flow<Unit> = coFlowOf {
        // ContextCompat resolves colorPrimary in a way that also works on API levels that lack
        // Context.getColor.
        val sentTokenToServerBuilder = CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .build()

        // Only the built Intent is used: its data is set to the parsed URL, and it is passed to
        // startActivity directly.
        val intent = sentTokenToServerBuilder
            .intent
            .setData(Uri.parse(this.url))

        (context.applicationContext as Application)
            .getKoin()
            .get<FragmentActivity>()
            .startActivity(intent)
    }

    class Factory(private val context: Context) : CustomTabsWorker.Factory {
        override fun create(url: String): CustomTabsWorker = AndroidCustomTabsWorker(context, url)
    }
}
