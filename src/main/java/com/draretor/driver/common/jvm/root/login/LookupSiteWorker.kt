package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.data.network.HostInterceptor
import com.draretor.driver.common.jvm.data.network.SiteNotFound
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

/**
 * Finds the base URL of the site whose name the driver typed. The store lookup lists the sites of
 * the app's flavor by name with their URLs; the name is matched ignoring case, and a name it does
 * not list fails with SiteNotFound.
 */
class LookupSiteWorker(
    private val api: LoginApi,
    private val hostInterceptor: HostInterceptor,
    val siteName: String,
    val flavor: Flavor,
) : SuccessFailureWorker<String>() {

    /**
     * Every request goes to hostInterceptor.baseUrl, so the lookup host is set before the call.
     * LookupSiteFinished then replaces it with the URL found here.
     */
    override fun runSafely(): Flow<String> = coFlowOf {
        hostInterceptor.baseUrl = LOOKUP_URL
        api.lookupStores(flavor.name.lowercase())
            .entries
            .firstOrNull { it.key.equals(siteName, ignoreCase = true) }
            ?.value
            ?: throw SiteNotFound()
    }

    /**
     * Another site name or flavor starts a new lookup.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean =
        otherWorker is LookupSiteWorker &&
            siteName == otherWorker.siteName &&
            flavor == otherWorker.flavor

    class Factory(private val api: LoginApi, private val hostInterceptor: HostInterceptor) {
        fun create(siteName: String, flavor: Flavor) =
            LookupSiteWorker(api, hostInterceptor, siteName, flavor)
    }

    companion object {
        /**
         * The host of the site lookup service.
         */
        private const val LOOKUP_URL = "https://tracking.example/"
    }
}
